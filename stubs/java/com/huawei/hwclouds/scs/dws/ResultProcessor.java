// Stand-in for DSC's com.huawei.hwclouds.scs.dws.ResultProcessor (a DSC module no registry serves).
package com.huawei.hwclouds.scs.dws;

/**
 * Implemented by the library's caller: receives the result of each converted file.
 */
public interface ResultProcessor {
	void dealWithRes(FileResObject res);
}
