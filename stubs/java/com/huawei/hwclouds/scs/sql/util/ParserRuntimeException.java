// Stand-in for DSC's com.huawei.hwclouds.scs.sql.util.ParserRuntimeException (a DSC module no registry serves).
package com.huawei.hwclouds.scs.sql.util;

public class ParserRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ParserRuntimeException(String message) {
		super(message);
	}
}
