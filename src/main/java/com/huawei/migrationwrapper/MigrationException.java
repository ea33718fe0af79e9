package com.huawei.migrationwrapper;

/**
 * Signals a DSC wrapper failure; its message has already been shown to the user.
 *
 */
public class MigrationException extends Exception {
	private static final long serialVersionUID = 1L;

	public MigrationException(String message) {
		super(message);
	}
}
