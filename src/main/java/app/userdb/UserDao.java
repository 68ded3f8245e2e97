/*
 * Keeps a local table of signed-in accounts. It saves or updates a user on login, marks that user
 * online and the rest offline, lists saved users newest login first, deletes users, and sets and
 * reads per-user flag columns whose set value is "1". A single shared instance comes from
 * getInstance, which also builds the static helper on a context that places the database file
 * under the app's base directory. Data methods take the handle from openDatabase and give it back
 * through closeDatabase. A reference count keeps one handle open while calls overlap or nest, as
 * in saveUser calling setOfflineExcept.
 */
package app.userdb;

import app.pay.model.UserInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户dao操作
 */
public class UserDao {
    /**
     * Shared instance, created lazily by getInstance; the constructor itself does nothing with its
     * context.
     */
    public static UserDao instance;
    /**
     * Held in memory only: it starts empty, is set by callers and is cleared by deleteUser after a
     * row is removed. No shown method reads it from or writes it to the table.
     */
    public String currentUid = "";
    /**
     * Static, so the helper built by the first getInstance call is reused; later calls with
     * another context keep that same helper.
     */
    public static UserDbHelper helper;
    /**
     * Handle shared by all methods; each method reassigns it from openDatabase, and it stays open
     * until openCount falls back to zero.
     */
    public SQLiteDatabase database;
    /**
     * Number of current users of the handle. The database is opened on the step from 0 to 1 and
     * closed on the step from 1 to 0.
     */
    public AtomicInteger openCount = new AtomicInteger();
    /**
     * Replaced by a fresh list on every getAllUsers call, which also returns it.
     */
    public List<UserInfo> users;

    public UserDao(Context context) {
    }

    /**
     * 获取用户操作类实例
     */
    public synchronized static UserDao getInstance(Context context) {
        // Synchronized so that two threads cannot both see null and build two instances and two
        // helpers.
        if (instance == null) {
            instance = new UserDao(context);
            // The helper receives the wrapping context, so the database named by the app id
            // resolves under the app's base directory.
            ExternalPathContext epc = new ExternalPathContext(context);
            helper = new UserDbHelper(epc);
        }
        return instance;

    }

    public void setCurrentUid(String uid) {
        currentUid = uid;
    }

    /**
     * 获取当前UID
     */
    public String getCurrentUid() {
        return currentUid;
    }

    /**
     * Reference-counted open: only the caller that moves the count from 0 to 1 calls
     * getWritableDatabase, and later callers receive the same handle. If opening throws, the
     * increment is undone and null is returned. Callers must then check for null and skip
     * closeDatabase for that attempt. Example: count 0→1 opens the file; a nested call 1→2 reuses
     * it.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        try {
            if (openCount.incrementAndGet() == 1) {
                // 第一个使用者负责打开数据库
                database = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            LogUtil.e("UserDao", e);
            openCount.decrementAndGet();
            return null;
        }
        return database;
    }

    /**
     * Reads the firstpay column of the row with the matching uid. The result is true only when the
     * value is exactly "1", so a missing row, the empty default or a failed open all give false.
     */
    public boolean isFirstPay(UserInfo userInfo) {
        database = openDatabase();
        if (database == null) {
            // 打开数据库失败
            return false;
        }
        String firstpay = "";
        Cursor cursor = null;

        try {
            cursor = database.query("user", null, "uid=?", new String[] {userInfo.getUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The firstpay column is added by UserDbHelper.onOpen, which runs before the
                // helper hands out the handle, so getColumnIndex can find it.
                firstpay = cursor.getString(cursor.getColumnIndex("firstpay"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Releasing in finally keeps openCount balanced even when the query throws; such an
            // exception still reaches the caller.
            closeDatabase();
        }

        return TextUtils.equals(firstpay, "1");

    }

    /**
     * Upserts the logged-in user and leaves it as the only online row. It first updates by uid,
     * then by name if no uid row matched, and inserts only if both updates touched nothing.
     * Example: a new account gives 0 and then 0, so a row is inserted. No row is written when the
     * username is empty.
     */
    public void saveUser(UserInfo info) {
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return;
        }
        if (!TextUtils.isEmpty(info.getUsername())) {
            try {
                ContentValues values = new ContentValues();
                String name = info.getUsername();
                LogUtil.i("UserDao", ".......getEncryptStr:" + name);
                values.put("name", name);
                values.put("foreign_token", info.getToken());

                // Login time in milliseconds; getAllUsers sorts by this column, newest first.
                values.put("logintime", System.currentTimeMillis());
                // 默认要保存的数据在线
                values.put("status", "1");
                // 当前要设置为登录的用户
                values.put("online", "1");
                values.put("uid", info.getUid());
                values.put("mobile", info.getMobile());
                values.put("email", info.getExtraInfo());
                values.put("isguest", info.getIsGuest());

                int ret = database.update("user", values, "uid=?", new String[] {info.getUid()});
                if (ret == 0) {
                    // The name fallback lets a row saved earlier under another uid be taken over;
                    // it receives the new uid from values.
                    ret = database.update("user", values, "name=?", new String[] {name});
                }
                LogUtil.e("UserDao", "更新用户状态" + info.getUsername() + "---" + ret);
                if (ret == 0) {
                    database.insert("user", null, values);
                    LogUtil.e("UserDao", "插入用户" + info.getUsername());
                }
                // 设置除了最后一个登录的用户之外，其他的都设置为离线
                setOfflineExcept(info.getUid());
            } catch (Exception e) {
                // Failures are logged and not rethrown; the finally block still releases the
                // handle.
                LogUtil.e("UserDao", e);
                return;
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Sets firstpay to "1" for the matching uid. No row is created when none matches, so the user
     * must have been saved first; an empty uid writes nothing.
     */
    public void markFirstPay(UserInfo userInfo) {
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            try {
                ContentValues values = new ContentValues();
                values.put("firstpay", "1");

                int ret = database.update("user", values, "uid=?", new String[] {userInfo.getUid()});
                LogUtil.i("UserDao", "影响的行数:" + ret);
            } catch (Exception e) {
                LogUtil.e("UserDao", e);
                return;
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Sets isnewforone to "1" for the uid and reports whether any row changed. It returns false
     * for an empty uid, a failed open, no matching row or a caught exception.
     */
    public boolean markNewForOne(UserInfo userInfo) {
        boolean isSuccess = false;
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return isSuccess;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewforone", "1");

                int ret = database.update("user", values, "uid=?", new String[] {userInfo.getUid()});
                LogUtil.i("UserDao", "影响的行数:" + ret);
                if (ret > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                LogUtil.e("UserDao", e);
                return isSuccess;
            } finally {
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Same pattern as markNewForOne, applied to the isnewfor10 column.
     */
    public boolean markNewFor10(UserInfo userInfo) {
        boolean isSuccess = false;
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return isSuccess;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor10", "1");

                int ret = database.update("user", values, "uid=?", new String[] {userInfo.getUid()});
                LogUtil.i("UserDao", "影响的行数:" + ret);
                if (ret > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                LogUtil.e("UserDao", e);
                return isSuccess;
            } finally {
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Same pattern as markNewForOne, applied to the isnewfor30 column.
     */
    public boolean markNewFor30(UserInfo userInfo) {
        boolean isSuccess = false;
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return isSuccess;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor30", "1");

                int ret = database.update("user", values, "uid=?", new String[] {userInfo.getUid()});
                LogUtil.i("UserDao", "影响的行数:" + ret);
                if (ret > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                LogUtil.e("UserDao", e);
                return isSuccess;
            } finally {
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Same pattern as markNewForOne, applied to the isnewfor5 column.
     */
    public boolean markNewFor5(UserInfo userInfo) {
        boolean isSuccess = false;
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return isSuccess;
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            try {
                ContentValues values = new ContentValues();
                values.put("isnewfor5", "1");

                int ret = database.update("user", values, "uid=?", new String[] {userInfo.getUid()});
                LogUtil.i("UserDao", "影响的行数:" + ret);
                if (ret > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                LogUtil.e("UserDao", e);
                return isSuccess;
            } finally {
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Same lookup as isFirstPay on the isnewfor10 column; true only for the exact value "1".
     */
    public boolean isNewFor10(UserInfo userInfo) {

        database = openDatabase();
        if (database == null) {
            // 打开数据库失败
            return false;
        }
        String flag = "";
        Cursor cursor = null;

        try {
            cursor = database.query("user", null, "uid=?", new String[] {userInfo.getUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = cursor.getString(cursor.getColumnIndex("isnewfor10"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return TextUtils.equals(flag, "1");

    }

    /**
     * Same lookup as isFirstPay on the isnewfor30 column; true only for the exact value "1".
     */
    public boolean isNewFor30(UserInfo userInfo) {

        database = openDatabase();
        if (database == null) {
            // 打开数据库失败
            return false;
        }
        String flag = "";
        Cursor cursor = null;

        try {
            cursor = database.query("user", null, "uid=?", new String[] {userInfo.getUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = cursor.getString(cursor.getColumnIndex("isnewfor30"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return TextUtils.equals(flag, "1");

    }

    /**
     * Same lookup as isFirstPay on the isnewfor5 column; true only for the exact value "1".
     */
    public boolean isNewFor5(UserInfo userInfo) {

        database = openDatabase();
        if (database == null) {
            // 打开数据库失败
            return false;
        }
        String flag = "";
        Cursor cursor = null;

        try {
            cursor = database.query("user", null, "uid=?", new String[] {userInfo.getUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = cursor.getString(cursor.getColumnIndex("isnewfor5"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return TextUtils.equals(flag, "1");

    }

    /**
     * Releases one use; only the call that brings openCount to zero closes the handle. It shares
     * the instance lock with openDatabase, so a close cannot interleave with a concurrent first
     * open.
     */
    public final synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // 最后一个使用者负责关闭数据库
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Same lookup as isFirstPay on the isnewforone column; true only for the exact value "1".
     */
    public boolean isNewForOne(UserInfo userInfo) {

        database = openDatabase();
        if (database == null) {
            // 打开数据库失败
            return false;
        }
        String flag = "";
        Cursor cursor = null;

        try {
            cursor = database.query("user", null, "uid=?", new String[] {userInfo.getUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = cursor.getString(cursor.getColumnIndex("isnewforone"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return TextUtils.equals(flag, "1");

    }

    /**
     * 按登录时间倒序读取保存的用户
     */
    public List<UserInfo> getAllUsers() {
        List<String> tokens = new ArrayList<String>();
        // The list is rebuilt on each call. If the open fails or the query throws, the empty or
        // partly filled list is still returned.
        users = new ArrayList<UserInfo>();
        database = openDatabase();
        Cursor cursor = null;
        try {
            if (database != null) {
                cursor = database.query("user", null, null, null, null, null, "logintime  desc");
                if (cursor != null) {
                    String name, sid, token, mobile, uid;
                    int online;
                    while (cursor.moveToNext()) {
                        uid = cursor.getString(cursor.getColumnIndex("uid"));
                        // Rows whose uid has fewer than 9 characters are left out of the result
                        // but stay in the table. For example, a uid of "12345" is skipped.
                        if (uid.length() < 9) {
                            continue;
                        }
                        // 用户名
                        name = cursor.getString(cursor.getColumnIndex("name"));
                        sid = cursor.getString(cursor.getColumnIndex("sid"));
                        token = cursor.getString(cursor.getColumnIndex("foreign_token"));
                        if (!TextUtils.isEmpty(token)) {
                            tokens.add(token);
                        } else {
                            // An empty or missing token becomes an empty string, so UserInfo
                            // receives "" rather than null for it.
                            token = "";
                        }
                        mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                        // saveUser and setOffline store online as the text "1" or "0"; getInt
                        // reads these as 1 or 0 for the status field.
                        online = cursor.getInt(cursor.getColumnIndex("online"));
                        int isguest = cursor.getInt(cursor.getColumnIndex("isguest"));
                        UserInfo info = new UserInfo(uid, name, token, mobile);
                        info.isGuest = isguest;
                        info.status = online;
                        users.add(info);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("UserDao", e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return users;
    }

    /**
     * 设置某用户离线
     *
     * @param uid
     */
    public void setOffline(String uid) {
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return;
        }
        try {
            // This return happens inside try, so the finally block still releases the handle taken
            // above.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("online", "0");

            if (database != null) {
                database.update("user", values,
                        "uid=?",
                        new String[]{uid});
            }

        } catch (SQLException e) {
            LogUtil.e("UserDao", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 设置除了某用户之外的所有用户离线，主要是控制当前登录的是被设置为在线
     *
     * @param uid
     */
    public final void setOfflineExcept(String uid) {
        database = openDatabase();
        if (null == database) {
            //打开数据库失败
            return;
        }
        try {
            // Sets online to 0 on every row whose uid differs from the given one. The given user's
            // row is untouched, so the "1" that saveUser just wrote stays.
            ContentValues values = new ContentValues();
            values.put("online", "0");
            database.update("user", values,
                    "uid<>?",
                    new String[]{uid});

        } catch (SQLException e) {
            LogUtil.e("UserDao", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除用户
     *
     * @param uid
     * @param name
     */
    public void deleteUser(String uid, String name) {
        database = openDatabase();
        try {

            // Deletes by uid first and, only when that removes nothing, by name. currentUid is
            // cleared whenever either delete removed a row. Example: an unknown uid with a known
            // name deletes by name and clears currentUid.
            int deleted = database
                    .delete("user",
                            "uid=?",
                            new String[]{uid});
            if (deleted > 0) {
                LogUtil.i("UserDao", "删除了用户1");
            } else if (deleted == 0) {
                deleted = database.delete("user",
                        "name=?",
                        new String[]{name});
                if (deleted == 0) {
                    LogUtil.i("UserDao", "删除用户失败");
                } else {
                    LogUtil.i("UserDao", "删除了用户2");
                }
            }
            if (deleted > 0) {
                setCurrentUid("");
            }
        } catch (Exception e) {
            LogUtil.e("UserDao", e);
        } finally {
            closeDatabase();
        }
    }
}
