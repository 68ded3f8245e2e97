/*
 * Creates and migrates the SQLite file holding the user table and the downloadInfo table; the file
 * is named by the app id and sits at version 1. onCreate builds the user table with its base
 * columns. onOpen runs on each open, adds any listed user column it finds missing and creates
 * downloadInfo when absent. An older or freshly created file thus gains the columns UserDao reads.
 * hasTable and hasColumn query sqlite_master to decide which statements run.
 */
package app.userdb;

import app.pay.appid.AppIdHolder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvono.pay.utils.LogUtil;

public class UserDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; onUpgrade runs only when this exceeds the version stored in the
     * file.
     */
    public static int version = 1;
    /**
     * Read when the class initializes, so the app id must already be set before UserDbHelper is
     * first used.
     */
    public static String dbName = AppIdHolder.appId;

    public UserDbHelper(Context context) {
        super(context, dbName, null, version);
    }

    /**
     * 创建用户数据表
     */
    public final void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this on a file that already has the table without
        // error. An SQLException is logged instead of thrown.
        Log.e("SdCardDBHelper", "开始创建数据库表");
        try {
            LogUtil.e("SdCardDBHelper", "---oncreate---");
            db.execSQL("create table IF NOT EXISTS  user("
                    + "_id integer PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                    + "logintime  TEXT NOT NULL,  status TEXT NOT NULL,"
                    + "sid TEXT ," + "uid TEXT NOT NULL )");

            LogUtil.e("SdCardDBHelper", "创建离线所需数据库表成功");
        } catch (SQLException ex) {
            ex.printStackTrace();
            LogUtil.e("SdCardDBHelper", "创建离线所需数据库表失败");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * An override keeps SQLiteOpenHelper's default, which throws, from running when the stored
     * version is higher than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 暂不实现
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // A freshly created file has only the base columns from onCreate, so this pass adds the
        // rest right after creation as well as on later opens.
        super.onOpen(db);
        if (hasTable(db, "user")) {
            // hasColumn matches a substring of the table's stored SQL text. A name contained in
            // another column name, such as token inside foreign_token, therefore already counts as
            // present.
            if (!hasColumn(db, "user", "token")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN token TEXT;");
            }
            if (!hasColumn(db, "user", "online")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN online  TINYINT(1);");
            }
            if (!hasColumn(db, "user", "mobile")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN mobile TEXT;");
            }
            if (!hasColumn(db, "user", "foreign_token")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN foreign_token TEXT default '';");
            }
            if (!hasColumn(db, "user", "email")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN email TEXT default '';");
            }
            if (!hasColumn(db, "user", "firstpay")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN firstpay TEXT default '';");
            }
            if (!hasColumn(db, "user", "isnewfor5")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor5 TEXT default '';");
            }
            if (!hasColumn(db, "user", "isnewfor15")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor15 TEXT default '';");
            }
            if (!hasColumn(db, "user", "isnewforone")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewforone TEXT default '';");
            }
            if (!hasColumn(db, "user", "isnewfor10")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor10 TEXT default '';");
            }
            if (!hasColumn(db, "user", "isnewfor30")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isnewfor30 TEXT default '';");
            }
            if (!hasColumn(db, "user", "isguest")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN isguest TEXT default '';");
            }
        }
        // Created here rather than in createTables, so the table appears on the first open of any
        // file, new or old.
        if (!hasTable(db, "downloadInfo")) {
            db.execSQL("create table IF NOT EXISTS downloadInfo (_id integer PRIMARY KEY AUTOINCREMENT,state TINYINT(1), isInstall  TINYINT(1),isCover TINYINT(1) ," +
                    "appId VARCHAR(20) NOT NULL,apkName VARCHAR(20) NOT NULL,fileName VARCHAR(20) ," +
                    "targetFolder VARCHAR(20) ,packgeName VARCHAR(20) NOT NULL,url VARCHAR(100) NOT NULL," +
                    "targetPath  VARCHAR(100) NOT NULL,downloadLength NUMBER(100) NOT NULL DEFAULT 0,totalLength NUMBER(100) DEFAULT 0)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds only what is missing, since createTables uses IF NOT EXISTS; any missing columns
        // are added later by onOpen.
        createTables(db);
    }

    /**
     * Looks in sqlite_master for an entry with the given name whose sql text contains the column
     * name, using LIKE with % on both sides. It returns true when any row comes back; a query
     * error yields false.
     */
    public final boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean has = false;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{table, "%" + column + "%"});
            if (c != null && c.moveToFirst())
                has = true;
        } catch (Exception e) {
            if (c != null && !c.isClosed())
                c.close();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return has;
    }

    /**
     * Counts sqlite_master entries of type table with the given name. It returns false for a null
     * name, a null or closed database, or a query error.
     */
    public final boolean hasTable(SQLiteDatabase db, String table) {
        boolean has = false;
        Cursor c = null;
        if (table == null || db == null || !db.isOpen()) {
            return false;
        }
        try {
            c = db.rawQuery("select count(*) from sqlite_master where type='table' and name = ? ", new String[]{table});
            if (c != null && c.moveToNext()) {
                if (c.getInt(0) > 0) {
                    has = true;
                }
            }
        } catch (Exception e) {
            // 查询失败时视为表不存在
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return has;
    }
}
