/*
 * Standalone entry point that has OrmLite write the ormlite_config.txt table-configuration file
 * from the annotated model classes.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
