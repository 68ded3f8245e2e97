package sdk.core.app.util;

import android.util.SparseArray;

/**
 * 按 id 在界面之间传递对象（如支付结果回调）
 */
public class ObjectStore {

    private static final SparseArray<Object> objects = new SparseArray<Object>();
    private static int nextId = 1;

    /**
     * Ids start at 1, so 0 (an absent int extra) never names an object.
     */
    public static synchronized int put(Object object) {
        int id = nextId++;
        objects.put(id, object);
        return id;
    }

    public static synchronized Object get(int id) {
        return objects.get(id);
    }
}
