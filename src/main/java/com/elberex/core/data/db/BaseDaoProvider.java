/*
 * Subclasses pass a database name and version and list their table classes. The platform calls
 * onCreate for a new database and onUpgrade when the stored version is lower than the given one.
 */
package com.elberex.core.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * A local database of the app: creates the subclass's tables, and on a new version drops and
 * creates them again.
 */
public abstract class BaseDaoProvider extends OrmLiteSqliteOpenHelper {

    public BaseDaoProvider(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
    }

    protected abstract Class<?>[] getTables();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves existing tables untouched, so a repeated call does no
            // harm.
            for (Class<?> table : getTables()) TableUtils.createTableIfNotExists(connectionSource, table);
        } catch (SQLException e) {
            // The checked SQLException cannot pass through this override, so it is wrapped, and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table absent from the old database does not stop
            // the rest; every stored row is lost.
            for (Class<?> table : getTables()) TableUtils.dropTable(connectionSource, table, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates all listed tables, empty.
        onCreate(database, connectionSource);
    }
}
