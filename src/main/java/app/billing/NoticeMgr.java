package app.billing;

import app.pay.model.Notice;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.pay.NoticeListCallback;
import com.zenvono.pay.dialog.NoticeDialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NoticeMgr {


    /**
     * Public fields. Nothing in this class initialises them.
     */
    public Iterator<Notice> iterator;

    public ArrayList<Notice> items;

    /**
     * Asks the server for its notice list; the first notice shows on the given activity.
     */
    public void requestNotices(Activity activity) {
        GetDataTask.executeGet(activity, "api/app/notice", new HashMap<String, String>(), new NoticeListCallback(this, activity));
    }

    /**
     * Shows the notice in a NoticeDialog on the given activity.
     */
    public void showNotice(Notice notice, Activity activity) {
        new NoticeDialog(activity, notice).show();
    }
}
