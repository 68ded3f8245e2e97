package app.billing;

import app.pay.model.Notice;

import com.zenvono.pay.dialog.NoticeDialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemHolder {


    /**
     * Public fields. Nothing in this class initialises them.
     */
    public Iterator<Notice> iterator;

    public ArrayList<Notice> items;

    /**
     * Shows the notice in a NoticeDialog on the given activity.
     */
    public void process(Notice obj, Activity activity) {
        new NoticeDialog(activity, obj).show();
    }
}
