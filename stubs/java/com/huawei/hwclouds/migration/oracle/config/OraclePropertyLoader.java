// Stand-in for DSC's com.huawei.hwclouds.migration.oracle.config.OraclePropertyLoader (a DSC module no registry serves).
package com.huawei.hwclouds.migration.oracle.config;

import com.huawei.hwclouds.scs.sql.config.MySqlPropertyLoader;

public class OraclePropertyLoader extends MySqlPropertyLoader {
}
