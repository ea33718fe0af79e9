// Stand-in for DSC's com.huawei.hwclouds.scs.sql.util.SqlString (a DSC module no registry serves).
package com.huawei.hwclouds.scs.sql.util;

import com.huawei.db.migration.interfaces.ISqlString;

public class SqlString implements ISqlString {
	private final String sql;

	public SqlString(String sql) {
		this.sql = sql;
	}

	@Override
	public String getSql() {
		return sql;
	}

	@Override
	public String toString() {
		return sql;
	}

	/**
	 * Stand-in: the formatted result is returned as it is.
	 */
	public static String handleErrorRes(String formatted) {
		return formatted;
	}
}
