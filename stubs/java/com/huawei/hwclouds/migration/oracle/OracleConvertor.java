// Stand-in for DSC's Oracle SQL translation engine, com.huawei.hwclouds.migration.oracle.OracleConvertor (a DSC module no registry serves).
package com.huawei.hwclouds.migration.oracle;

import com.huawei.hwclouds.scs.dws.MysqlConvertor;

import java.util.Map;

public class OracleConvertor extends MysqlConvertor {
	public OracleConvertor(Map<String, String> propertyMap) {
		super(propertyMap);
	}
}
