/*
 * Base for the SDK's dialogs. Each instance gets a style looked up by name and is registered in a
 * shared static list of weak references, so that dismissAll can close every live dialog at once.
 * Subclasses also get a log name from their simple class name and a helper that resolves string
 * resources by name.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenvono.pay.utils.LogUtil;

import app.pay.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗基类
 */

public abstract class BaseDialog extends Dialog {

    //管理Dialog的列表
    public static List<WeakReference<BaseDialog>> mDialogList = new ArrayList<WeakReference<BaseDialog>>();
    public BaseDialog(Context context) {

        super(context, ResourceUtil.getStyleResource(context, "anfan_dialog"));

        // A weak reference lets a dialog be garbage collected while still listed; dismissAll skips
        // entries whose dialog is gone.
        mDialogList.add(new WeakReference<BaseDialog>(this));
        LogUtil.e(getDialogName(), "添加了一个dialog对象:" + getDialogName());
    }

    /**
     * 消失所有Dialog对象
     */
    public static void dismissAll() {
        try {
            for (int i = 0; i < mDialogList.size(); i++) {
                BaseDialog baseDialog = mDialogList.get(i).get();
                if (baseDialog != null) {
                    //去除dismissLister,不再触发任何相关事件
                    baseDialog.setOnDismissListener(null);
                    baseDialog.dismiss();
                }

            }
            // The list is emptied only after the loop, so dialogs created later start a fresh set.
            mDialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过类名获取Dialog名称
     */
    public String getDialogName() {
        return getClass().getSimpleName();
    }

    /**
     * 获得key对应的文本资源
     */
    public String getString(String key){
        return getContext().getString(ResourceUtil.getStringResource(getContext(),key));
    }


}
