// Stand-in for DSC's Hive SQL translation engine, com.huawei.hwclouds.migration.hive.HiveConvertor (a DSC module no registry serves).
package com.huawei.hwclouds.migration.hive;

import com.huawei.hwclouds.scs.dws.MysqlConvertor;

import java.util.Map;

public class HiveConvertor extends MysqlConvertor {
	public HiveConvertor(Map<String, String> propertyMap) {
		super(propertyMap);
	}
}
