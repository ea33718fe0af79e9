// Stand-in for DSC's com.huawei.hwclouds.migration.common.exception.ParserRuntimeException (a DSC module no registry serves).
package com.huawei.hwclouds.migration.common.exception;

public class ParserRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String exceptionCode;

	public ParserRuntimeException(ParserExceptionDef exceptionDef, String message) {
		super(message);
		this.exceptionCode = exceptionDef.getExceptionCode();
	}

	public String getExceptionCode() {
		return exceptionCode;
	}
}
