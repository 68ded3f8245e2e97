package app.billing;

import app.pay.model.Notice;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemHolder {


    /**
     * Public fields. Nothing in this class initialises them.
     */
    public Iterator<Notice> iterator;

    public ArrayList<Notice> items;

    public void process(Notice obj, Activity activity) {
        throw null;
    }
}
