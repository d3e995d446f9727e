package com.honeywell.mobile.android.totalComfort.marketplace.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.honeywell.mobile.android.totalComfort.marketplace.database.model.Product;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import timber.log.Timber;

/**
 * Opens the marketplace database, which holds the purchased products, and hands out its DAO.
 * Obtained through OpenHelperManager (see DatabaseOperations).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "marketplace.db";
    /**
     * Raising this makes onUpgrade run, and that drops every stored product.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<Product, String> productDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure is only logged, so the app carries on with no product table.
            TableUtils.createTable(connectionSource, Product.class);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * The stored products are dropped and the table is made again for the new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors true lets the drop pass when the table does not exist; onCreate then
            // runs either way.
            TableUtils.dropTable(connectionSource, Product.class, true);
        } catch (SQLException e) {
            Timber.e(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Made once and kept; productId is the id.
     */
    public Dao<Product, String> getProductDao() throws SQLException {
        if (productDao == null) {
            // getDao is called only on first use; later calls return the same instance.
            productDao = getDao(Product.class);
        }
        return productDao;
    }
}
