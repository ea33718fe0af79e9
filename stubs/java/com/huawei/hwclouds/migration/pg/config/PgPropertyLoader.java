// Stand-in for DSC's com.huawei.hwclouds.migration.pg.config.PgPropertyLoader (a DSC module no registry serves).
package com.huawei.hwclouds.migration.pg.config;

import com.huawei.hwclouds.scs.sql.config.MySqlPropertyLoader;

public class PgPropertyLoader extends MySqlPropertyLoader {
}
