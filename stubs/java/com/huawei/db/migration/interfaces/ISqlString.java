// Stand-in for DSC's com.huawei.db.migration.interfaces.ISqlString (a DSC module no registry serves).
package com.huawei.db.migration.interfaces;

public interface ISqlString {
	String getSql();
}
