// Stand-in for DSC's com.huawei.hwclouds.migration.common.exception.ParserExceptionDef (a DSC module no registry serves).
package com.huawei.hwclouds.migration.common.exception;

public enum ParserExceptionDef {
	SQL_PARSER_EXCEPTION("DSC_PARSER_001"),
	UNKNOWN_EXCEPTION("DSC_PARSER_999");

	private final String exceptionCode;

	ParserExceptionDef(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}
}
