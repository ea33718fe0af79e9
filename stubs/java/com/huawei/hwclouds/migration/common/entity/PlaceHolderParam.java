// Stand-in for DSC's com.huawei.hwclouds.migration.common.entity.PlaceHolderParam (a DSC module no registry serves).
package com.huawei.hwclouds.migration.common.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The placeholder format a caller sets (table.output.placeholder.format) and the named parameters
 * that the convertors collect for the formatter; the stand-in convertors collect none.
 */
public class PlaceHolderParam {
	private final String placeHolderFormat;

	private final Map<String, String> placeHolderMap = new HashMap<>();

	public PlaceHolderParam(String placeHolderFormat) {
		this.placeHolderFormat = placeHolderFormat;
	}

	public Map<String, String> getPlaceHolderMap() {
		return placeHolderMap;
	}
}
