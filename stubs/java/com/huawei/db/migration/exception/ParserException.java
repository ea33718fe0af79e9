// Stand-in for DSC's com.huawei.db.migration.exception.ParserException (a DSC module no registry serves).
package com.huawei.db.migration.exception;

public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
