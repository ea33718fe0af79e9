// Stand-in for DSC's com.huawei.hwclouds.scs.sql.config.MySqlPropertyLoader (a DSC module no registry serves);
// the Pg, Oracle and Hive property loaders extend it.
package com.huawei.hwclouds.scs.sql.config;

import java.util.Map;

/**
 * Holds the caller's conversion settings for the current thread.
 */
public class MySqlPropertyLoader {
	private static final ThreadLocal<Map<String, String>> PROP_MAP_CXT = new ThreadLocal<>();

	public static void loadPropertyMap(Map<String, String> propertyMap) {
		PROP_MAP_CXT.set(propertyMap);
	}

	public static void clearPropMapCxt() {
		PROP_MAP_CXT.remove();
	}
}
