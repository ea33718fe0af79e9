/*
 * Converts SQL from the command line: the first argument names the source database, then either an
 * inline -e statement goes to convertSingleClause or every later argument is a file passed to
 * convertFiles, whose callback prints each result.
 */
import com.huawei.hwclouds.scs.dws.SingleResObject;
import com.huawei.migrationwrapper.ConvertorEntrance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts SQL through DSC's library calls. From the project root, after mvn -B package:
 *   java -cp "target/migrationwrapper.jar:target/lib/*" examples/ConvertSql.java <source-db> <file>...
 *   java -cp "target/migrationwrapper.jar:target/lib/*" examples/ConvertSql.java <source-db> -e "<sql>"
 */
public class ConvertSql {
	public static void main(String[] args) throws Exception {
		// Only exactly three arguments with -e second select inline mode, returning before file
		// handling.
		if (args.length == 3 && "-e".equals(args[1])) {
			SingleResObject res = ConvertorEntrance.convertSingleClause(args[0], args[2], new HashMap<>());
			System.out.println("status: " + res.getStatus() + ", error code: " + res.getErrorCode());
			System.out.println(res.getRes());
			return;
		}
		// LinkedHashMap keeps command-line order, keyed by the path as typed, so a repeated path
		// yields one entry.
		Map<String, File> files = new LinkedHashMap<>();
		for (int i = 1; i < args.length; i++) {
			files.put(args[i], new File(args[i]));
		}
		ConvertorEntrance.convertFiles(args[0], new HashMap<>(), files, res -> {
			System.out.println("file: " + res.getFileId() + ", status: " + res.getFileStatus() + ", "
					+ res.getPresentRes() + "%, task: " + res.getTaskStatus());
			// The converted file may be null, so it prints only when present.
			if (res.getResFile() != null) {
				System.out.println(new String(res.getResFile(), StandardCharsets.UTF_8));
			}
			System.out.println("failure log: " + new String(res.getFailSqlLog(), StandardCharsets.UTF_8).trim());
		});
	}
}
