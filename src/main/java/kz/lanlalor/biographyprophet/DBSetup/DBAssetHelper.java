package kz.lanlalor.biographyprophet.DBSetup;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * The SQLiteAssetHelper class simply aids in creating a database from
 * assets and managing its version through app upgrades
 */
public class DBAssetHelper extends SQLiteAssetHelper {
    private static final String DBName = "BiographyDB";
    /**
     * SQLiteAssetHelper copies the database from the assets on first open; changing the version
     * triggers its upgrade handling.
     */
    private static final int DBVersion = 1;
    public DBAssetHelper(Context context) {
        super(context, DBName, null, DBVersion);
    }
}
