// Stand-in for DSC's com.huawei.hwclouds.scs.dws.SingleResObject (a DSC module no registry serves).
package com.huawei.hwclouds.scs.dws;

/**
 * The result of ConvertorEntrance.convertSingleClause: status 0 converted, 1 not supported, 2 parser error,
 * 3 unknown error; the result text, and the error code where there is one.
 */
public class SingleResObject {
	private int status;

	private String res;

	private String errorCode;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
