// Stand-in for DSC's MySQL SQL translation engine, com.huawei.hwclouds.scs.dws.MysqlConvertor (a DSC module no
// registry serves); the Pg, Oracle and Hive convertor stand-ins extend it. It translates nothing: the statement
// comes back unchanged.
package com.huawei.hwclouds.scs.dws;

import com.huawei.db.migration.interfaces.DatabaseConvertor;
import com.huawei.db.migration.interfaces.ISqlString;
import com.huawei.hwclouds.scs.sql.util.SqlString;

import java.util.Map;

public class MysqlConvertor implements DatabaseConvertor {
	private String sql;

	public MysqlConvertor(Map<String, String> propertyMap) {
	}

	@Override
	public void reset() {
		sql = null;
	}

	@Override
	public void parse(String sql) {
		this.sql = sql;
	}

	@Override
	public ISqlString convert() {
		return new SqlString(sql);
	}
}
