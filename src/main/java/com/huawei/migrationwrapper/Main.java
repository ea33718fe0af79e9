package com.huawei.migrationwrapper;

import com.huawei.db.migration.exception.FileException;

/**
 * Entry point of DSC: shows the version or help, or parses the command line and starts the migration.
 *
 */
public class Main {

	public static void main(String[] args) {
		if (args.length == 1) {
			Help.displayVersionHelp(args);
			return;
		}
		try {
			MigrationWrapper wrapper = new MigrationWrapper();
			wrapper.setCliArgs(args);
			if (!wrapper.isGuessEncoding()) {
				wrapper.setLogPermission();
			}
			wrapper.executeMigrationCommand();
		} catch (MigrationException e) {
			System.exit(1);
		} catch (FileException e) {
			Help.printErrorMessage(e.getMessage());
			System.exit(1);
		}
	}
}
