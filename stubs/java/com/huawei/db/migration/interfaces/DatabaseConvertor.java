// Stand-in for DSC's com.huawei.db.migration.interfaces.DatabaseConvertor (a DSC module no registry serves).
package com.huawei.db.migration.interfaces;

import com.huawei.db.migration.exception.ParserException;

public interface DatabaseConvertor {
	void reset();

	void parse(String sql) throws ParserException;

	ISqlString convert();
}
