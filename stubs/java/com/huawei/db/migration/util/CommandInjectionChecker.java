// Stand-in for DSC's com.huawei.db.migration.util.CommandInjectionChecker (a DSC module no registry serves).
package com.huawei.db.migration.util;

import java.util.regex.Pattern;

public class CommandInjectionChecker {
	private static final Pattern SHELL_CONTROL = Pattern.compile("[;|&$`<>\r\n]");

	/**
	 * @return true when the command text holds a shell control character
	 */
	public static boolean isExistsCommandInjection(String command) {
		return SHELL_CONTROL.matcher(command).find();
	}
}
