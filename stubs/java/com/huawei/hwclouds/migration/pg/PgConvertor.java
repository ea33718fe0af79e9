// Stand-in for DSC's Pg SQL translation engine, com.huawei.hwclouds.migration.pg.PgConvertor (a DSC module no registry serves).
package com.huawei.hwclouds.migration.pg;

import com.huawei.hwclouds.scs.dws.MysqlConvertor;

import java.util.Map;

public class PgConvertor extends MysqlConvertor {
	public PgConvertor(Map<String, String> propertyMap) {
		super(propertyMap);
	}
}
