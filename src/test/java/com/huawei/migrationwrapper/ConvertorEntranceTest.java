/*
 * Tests ConvertorEntrance's file conversion and single-statement conversion. Each test writes SQL
 * into a JUnit temporary folder and calls convertFiles with a dialect name, an empty property map,
 * a map from file id to file, and `results::add` as the result processor. It then checks the
 * collected FileResObjects in the map's insertion order. The first test also checks that no file
 * under the folder is still open afterwards.
 */
package com.huawei.migrationwrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.hwclouds.migration.common.exception.ParserExceptionDef;
import com.huawei.hwclouds.scs.dws.FileResObject;
import com.huawei.hwclouds.scs.dws.SingleResObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertorEntranceTest {

	/**
	 * JUnit injects a fresh folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes the text as UTF-8 and returns the written file, so conversion reads back exactly
	 * these bytes.
	 */
	private File write(String name, String text) throws IOException {
		return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toFile();
	}

	private static String text(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	@Test
	void convertsFilesAndReportsUnsupportedStatements() throws Exception {
		// A LinkedHashMap keeps "good" before "bad", which lets the result indexes 0 and 1 below
		// line up with the files.
		Map<String, File> files = new LinkedHashMap<>();
		files.put("good", write("good.sql", "select a from t;\n"));
		files.put("bad", write("bad.sql", "SET @v = 1;\nselect b from t;\n"));
		List<FileResObject> results = new ArrayList<>();
		ConvertorEntrance.convertFiles("mysql", new HashMap<>(), files, results::add);

		FileResObject good = results.get(0);
		assertEquals("good", good.getFileId());
		assertEquals("SUCCESS", good.getFileStatus());
		// Progress counts files done out of all files: 1 of 2 gives 50, and the second file gives
		// 100. The task stays RUNNING until the last file is done.
		assertEquals(50, good.getPresentRes());
		assertEquals("RUNNING", good.getTaskStatus());
		assertTrue(text(good.getResFile()).contains("select"), text(good.getResFile()));

		FileResObject bad = results.get(1);
		assertEquals("FAIL", bad.getFileStatus());
		assertEquals(100, bad.getPresentRes());
		assertEquals("FAIL", bad.getTaskStatus());
		String res = text(bad.getResFile());
		assertTrue(res.contains("/* sql not support") && res.contains("SET @v = 1;"), res);
		assertTrue(text(bad.getFailSqlLog()).contains("SET @v = 1;"), text(bad.getFailSqlLog()));

		// On Linux every entry here is a descriptor open in this JVM, and it resolves to the
		// opened path. Elsewhere listFiles returns null and the loop is skipped. Both sides are
		// fully resolved paths, so a symlinked temp folder still matches.
		File[] openFiles = new File("/proc/self/fd").listFiles();
		for (int i = 0; openFiles != null && i < openFiles.length; i++) {
			String open = openFiles[i].getCanonicalPath();
			assertFalse(open.startsWith(dir.toRealPath().toString()), "still open: " + open);
		}
	}

	@Test
	void reportsUnreadableFileInItsLog() throws Exception {
		Map<String, File> files = new LinkedHashMap<>();
		// The file is never created, so reading it fails.
		files.put("missing", dir.resolve("missing.sql").toFile());
		List<FileResObject> results = new ArrayList<>();
		ConvertorEntrance.convertFiles("oracle", new HashMap<>(), files, results::add);

		assertEquals(1, results.size());
		assertNull(results.get(0).getResFile());
		assertTrue(text(results.get(0).getFailSqlLog()).contains("missing.sql"));
		assertEquals("FAIL", results.get(0).getTaskStatus());
	}

	@Test
	void convertsSingleClauseOrRejectsUnsupportedSource() {
		SingleResObject converted = ConvertorEntrance.convertSingleClause("mysql", "select a, b from t where c = 1",
				new HashMap<>());
		assertEquals(0, converted.getStatus());
		// The expected text puts each clause keyword on its own line and indents its items by two
		// spaces.
		assertEquals("select\n  a,\n  b\nfrom\n  t\nwhere\n  c = 1", converted.getRes());

		// The source "teradata" is refused, with status 2 and the parser exception code.
		SingleResObject rejected = ConvertorEntrance.convertSingleClause("teradata", "select 1", new HashMap<>());
		assertEquals(2, rejected.getStatus());
		assertEquals(ParserExceptionDef.SQL_PARSER_EXCEPTION.getExceptionCode(), rejected.getErrorCode());
		assertTrue(rejected.getRes().contains("Not Support Ori DataBase"), rejected.getRes());
	}
}
