// Stand-in for DSC's com.huawei.hwclouds.migration.common.util.MigrationContextUtil (a DSC module no registry serves).
package com.huawei.hwclouds.migration.common.util;

import com.huawei.hwclouds.migration.common.entity.PlaceHolderParam;

/**
 * Holds the conversion context of the current thread.
 */
public class MigrationContextUtil {
	private static final ThreadLocal<PlaceHolderParam> PLACE_HOLDER_PARAM = new ThreadLocal<>();

	public static void setPlaceHolderParam(PlaceHolderParam placeHolderParam) {
		PLACE_HOLDER_PARAM.set(placeHolderParam);
	}

	public static void removeContext() {
		PLACE_HOLDER_PARAM.remove();
	}
}
