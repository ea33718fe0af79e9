// Stand-in for DSC's com.huawei.hwclouds.migration.hive.config.HivePropertyLoader (a DSC module no registry serves).
package com.huawei.hwclouds.migration.hive.config;

import com.huawei.hwclouds.scs.sql.config.MySqlPropertyLoader;

public class HivePropertyLoader extends MySqlPropertyLoader {
}
