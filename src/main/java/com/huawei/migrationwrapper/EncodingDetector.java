package com.huawei.migrationwrapper;

import java.io.File;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the encoding of a file (guessencoding -F file-name).
 *
 */
public class EncodingDetector {

	/**
	 * To Display the guessed encoding of the file to the user.
	 *
	 * @param fileName - the file whose encoding is guessed
	 * @throws MigrationException if the file cannot be read
	 */
	public void identifyEncoding(String fileName) throws MigrationException {
		try {
			Help.printConsoleMessage(String.valueOf(UniversalDetector.detectCharset(new File(fileName))));
		} catch (IOException e) {
			Help.printErrorMessage("[DSC_ERR_005_028] Reading file " + fileName + " failed with IOException");
			throw new MigrationException("[DSC_ERR_005_028] Reading file " + fileName + " failed with IOException");
		}
	}
}
