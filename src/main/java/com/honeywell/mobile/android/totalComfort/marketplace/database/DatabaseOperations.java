/*
 * Routes product-table access through one lazily obtained OrmLite helper shared by the static
 * methods. The four data methods are synchronized on the class. Each catches SQLException, logs it
 * and falls back: nothing is written, an empty list is returned, or null comes back from a lookup.
 * releaseHelper hands the helper back to OpenHelperManager and clears the field, so the next call
 * obtains a fresh one.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.database;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.marketplace.database.model.Product;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DatabaseOperations {

    private static final String COLUMN_NAME_PRODUCT_ID = "productId";
    private static final String TAG = DatabaseOperations.class.getName();
    private static DatabaseHelper databaseHelper;

    private DatabaseOperations() {
    }

    /**
     * Only the first call's context is used; later calls reuse the cached helper until
     * releaseHelper clears it.
     */
    private static DatabaseHelper getHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    public static void releaseHelper() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }


    /**
     * OrmLite inserts the product or, if its productId already exists, updates that row.
     */
    public synchronized static void createOrUpdate(Context context, Product product) {
        try {
            getHelper(context).getProductDao().createOrUpdate(product);
        } catch (SQLException e) {
            Timber.e(e);
            Timber.tag(TAG).e(e);
        }
    }

    /**
     * Matches rows on the productId column. Because productId is the table's id, at most one row
     * is expected. That first row is returned, or null when none matches or the query failed.
     */
    public synchronized static Product getProductFromDatabase(final Context context, final String productId) {
        Product product;
        List<Product> products = new ArrayList<>();
        try {
            products = getHelper(context).getProductDao().queryForEq(COLUMN_NAME_PRODUCT_ID, productId);
        } catch (SQLException e) {
            Timber.e(e);
            Timber.tag(TAG).e(e);
        }
        if (products.isEmpty()) {
            product = null;
        } else {
            product = products.get(0);
        }

        return product;
    }

    /**
     * On failure the empty list created here is returned instead of null.
     */
    public synchronized static List<Product> getProductsInDb(Context context) {
        List<Product> products = new ArrayList<>();
        try {
            products = getHelper(context).getProductDao().queryForAll();
        } catch (SQLException e) {
            Timber.e(e);
            Timber.tag(TAG).e(e);
        }
        return products;
    }

    /**
     * Deletes the stored row rather than the passed object, so the caller's Product only needs a
     * matching productId, and an unknown id does nothing. The nested lookup takes the same class
     * lock again, which Java allows because monitors are reentrant.
     */
    public synchronized static void removeProduct(Context context, Product product) {
        try {
            Product productFromDatabase = getProductFromDatabase(context, product.getProductId());
            if (productFromDatabase != null) {
                getHelper(context).getProductDao().delete(productFromDatabase);
            }
        } catch (SQLException e) {
            Timber.e(e);
            Timber.tag(TAG).e(e);
        }
    }

}
