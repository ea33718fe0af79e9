// Stand-in for DSC's com.huawei.hwclouds.scs.dws.FileResult (a DSC module no registry serves).
package com.huawei.hwclouds.scs.dws;

/**
 * The converted text of one file, its failure log and the count of statements that failed.
 */
public class FileResult {
	private String resSql;

	private String log;

	private int failSqlCounts;

	public String getResSql() {
		return resSql;
	}

	public void setResSql(String resSql) {
		this.resSql = resSql;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public int getFailSqlCounts() {
		return failSqlCounts;
	}

	public void setFailSqlCounts(int failSqlCounts) {
		this.failSqlCounts = failSqlCounts;
	}
}
