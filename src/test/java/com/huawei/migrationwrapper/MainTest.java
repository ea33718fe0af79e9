/*
 * Runs Main.main end to end, as the launcher script would. Tests then check either the migrated
 * files in the output folder or the text captured from the console. Argument errors go straight to
 * MigrationWrapper.setCliArgs instead of through Main. On a MigrationException, Main calls
 * System.exit(1), which would end the test JVM instead of failing a single test.
 */
package com.huawei.migrationwrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What runDSC.sh does, through Main, and the argument checks through MigrationWrapper.
 * Run as an ordinary user: DSC refuses root.
 */
class MainTest {

	@TempDir
	Path dir;

	/**
	 * Creates an input folder holding a.sql and b.sql and appends "-I in -O out" to the given
	 * options. For example, ("-S", "mysql") becomes six arguments: -S mysql -I in -O out. copyOf
	 * pads the array with four nulls, and arraycopy overwrites them. The test passes only if both
	 * files reach the output folder.
	 */
	private Path migrate(String... options) throws IOException {
		Path in = Files.createDirectories(dir.resolve("in"));
		Files.write(in.resolve("a.sql"), "select 1;\n".getBytes(StandardCharsets.UTF_8));
		Files.write(in.resolve("b.sql"), "select 2;\n".getBytes(StandardCharsets.UTF_8));
		Path out = dir.resolve("out");
		String[] args = Arrays.copyOf(options, options.length + 4);
		System.arraycopy(new String[] {"-I", in.toString(), "-O", out.toString()}, 0, args, options.length, 4);
		Main.main(args);
		assertTrue(Files.isRegularFile(out.resolve("a.sql")), "a.sql migrated");
		assertTrue(Files.isRegularFile(out.resolve("b.sql")), "b.sql migrated");
		return out;
	}

	/**
	 * Swaps System.out for an in-memory buffer while main runs, and calls Help.openConsoleStream
	 * after each swap. The finally block restores the real stream even when main throws. trim
	 * drops the trailing newline.
	 */
	private static String console(String... args) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			Help.openConsoleStream();
			Main.main(args);
		} finally {
			System.setOut(stdout);
			Help.openConsoleStream();
		}
		return captured.toString().trim();
	}

	@Test
	void migratesFolderWithConverterJar() throws IOException {
		migrate("-S", "mysql");
	}

	@Test
	void readsCommandOutputInPlatformCharset() throws MigrationException {
		// printf turns the octal escapes into the two UTF-8 bytes of é. The expected value decodes
		// those same bytes with the platform charset, so the assertion holds on any default
		// charset.
		byte[] utf8 = "é".getBytes(StandardCharsets.UTF_8);
		assertEquals(new String(utf8, Charset.defaultCharset()),
				CommandExecutor.executeCmd(Arrays.asList("printf", "\\303\\251"), false));
	}

	@Test
	void migratesReverseEngineeringSource() throws IOException {
		migrate("-S", "oracle-re");
	}

	@Test
	void migratesTeradataPerl() throws IOException {
		migrate("-S", "teradata", "-A", "perl");
	}

	@Test
	void guessesEncoding() throws IOException {
		Path file = dir.resolve("utf8.sql");
		// The non-ASCII letters put multi-byte UTF-8 sequences in the file for the detector to
		// recognise.
		Files.write(file, "select 'café', 'naïve' from dual;\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("UTF-8", console("guessencoding", "-F", file.toString()));
	}

	@Test
	void printsVersion() {
		// A single argument makes Main show the version or help and return without parsing
		// anything.
		assertEquals("Version: GaussDB Tools DSC v2.0.0", console("--version"));
	}

	@Test
	void rejectsInvalidArguments() throws IOException {
		String in = Files.createDirectories(dir.resolve("in")).toString();
		String out = dir.resolve("out").toString();
		// Each row lists the expected error-code prefix first, followed by the arguments that
		// should trigger it.
		String[][] cases = {
			{"[DSC_ERR_005_007]", "-S", "mysql", "-S", "mysql", "-I", in},
			{"[DSC_ERR_005_008]", "guessencoding", "-S", "mysql"},
			{"[DSC_ERR_005_011]", "-S", "mysql", "-T", "GaussDBT", "-I", in, "-O", out},
			{"[DSC_ERR_005_015]", "-S", "nosuchdb", "-I", in, "-O", out},
			{"[DSC_ERR_005_016]", "-S", "mysql", "-T", "nosuchdb", "-I", in, "-O", out},
			{"[DSC_ERR_005_017]", "-S", "mysql", "-M", "dml", "-I", in, "-O", out},
			{"[DSC_ERR_005_019]", "-S", "teradata", "-A", "perl", "-M", "plsql", "-I", in, "-O", out},
			{"[DSC_ERR_005_020]", "-S", "mysql", "-A", "perl", "-I", in, "-O", out},
			{"[DSC_ERR_005_022]", "-S", "mysql", "-I", dir.resolve("missing").toString(), "-O", out},
		};
		for (String[] test : cases) {
			String[] args = Arrays.copyOfRange(test, 1, test.length);
			// Calls setCliArgs directly so that the MigrationException reaches assertThrows; going
			// through Main would exit instead.
			MigrationException e = assertThrows(MigrationException.class, () -> new MigrationWrapper().setCliArgs(args),
					String.join(" ", args));
			assertTrue(e.getMessage().startsWith(test[0]), e.getMessage());
		}
	}
}
