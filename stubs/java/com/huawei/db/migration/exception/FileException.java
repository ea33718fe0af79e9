// Stand-in for DSC's com.huawei.db.migration.exception.FileException (a DSC module no registry serves).
package com.huawei.db.migration.exception;

public class FileException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileException(String message) {
		super(message);
	}
}
