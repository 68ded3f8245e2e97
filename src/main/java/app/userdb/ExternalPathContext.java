/*
 * Opens databases at a file under AppDirectories.baseDir rather than the app's default database
 * folder. Both openOrCreateDatabase overloads resolve their file through getDatabasePath. That
 * method creates the directory tree, if needed, and an empty file before returning the path.
 */
package app.userdb;

import app.pay.util.AppDirectories;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class ExternalPathContext extends ContextWrapper {
    /**
     * True when the last resolved file already existed or was just created. False when
     * createNewFile returned false or threw, in which case getDatabasePath returned null.
     */
    public boolean created = false;

    public ExternalPathContext(Context base) {
        super(base);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Only the resolved file is used; the mode, cursor factory and error handler arguments do
        // not reach SQLiteDatabase.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public File getDatabasePath(String name) {
        // When the base directory is absent, builds a folder tree under the app-specific external
        // files directory through AppDirectories. The returned path is still built from baseDir.
        if (!AppDirectories.baseDir.exists()) {
            File defaultPath = new File(getExternalFilesDir(null), "anfengdatabase");
            File download = new File(defaultPath, "download");
            File cache = new File(defaultPath, "cache");
            AppDirectories.createDirectories(defaultPath, download, cache);
        }
        String path = AppDirectories.baseDir.getPath() + "/" + name;
        created = false;
        File f = new File(path);
        if (!f.exists()) {
            try {
                created = f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            created = true;
        }
        return created ? f : null;
    }
}
