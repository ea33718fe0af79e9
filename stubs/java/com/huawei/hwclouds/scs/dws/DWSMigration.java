// Stand-in for DSC's com.huawei.hwclouds.scs.dws.DWSMigration (a DSC module no registry serves): the two
// statement-splitting helpers that ConvertorEntrance calls.
package com.huawei.hwclouds.scs.dws;

import java.util.Locale;

import org.apache.commons.io.LineIterator;

public class DWSMigration {

	/**
	 * @return true when the line starts a comment (-- or /*)
	 */
	public static boolean isSqlComment(String line) {
		String trimmed = line.trim();
		return trimmed.startsWith("--") || trimmed.startsWith("/*");
	}

	/**
	 * Where the line opens a block (ends with BEGIN), reads on up to the line that closes it (END ...;) so that
	 * the block reaches the convertor as one statement; any other line comes back as it is.
	 */
	public static String getBeginWithEndString(StringBuilder sb, LineIterator it, String line) {
		if (!line.trim().toUpperCase(Locale.ROOT).endsWith("BEGIN")) {
			return line;
		}
		StringBuilder block = new StringBuilder(line);
		while (it.hasNext()) {
			String next = it.nextLine();
			block.append(System.lineSeparator()).append(next);
			String trimmed = next.trim();
			if (trimmed.toUpperCase(Locale.ROOT).startsWith("END") && trimmed.endsWith(";")) {
				break;
			}
		}
		return block.toString();
	}
}
