// Stands in for SQLCipher's SupportFactory. NO ENCRYPTION HERE: SQLCipher ships only Android
// native code, so the passphrase is taken and ignored and every database is opened as a plain
// SQLite file through androidx's FrameworkSQLiteOpenHelperFactory.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
