/*
 * Builds, once when the class is first loaded, the shared mappings list from the public static
 * String fields of CPEvent. Each field's value becomes eventName and its field name becomes
 * metaKey. Callers then read the list or an entry's two getters.
 */
package app.core.pay.util;

import com.zenvono.pay.utils.CPEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * CP 事件名与 Adjust token 所在 meta-data 键的对应：每个 CPEvent 常量的值是事件名，常量名是键
 */
public class EventMapping {

    public static final List<EventMapping> mappings = new ArrayList<EventMapping>();

    static {
        for (Field field : CPEvent.class.getFields()) {
            // getFields returns only public fields, inherited ones included. Non-static or
            // non-String constants are skipped.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // field.get(null) reads the static value. A null constant still gets an entry,
                    // with a null eventName.
                    mappings.add(new EventMapping((String) field.get(null), field.getName()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final String eventName;
    public final String metaKey;

    public EventMapping(String eventName, String metaKey) {
        this.eventName = eventName;
        this.metaKey = metaKey;
    }

    public String getEventName() {
        return eventName;
    }

    public String getMetaKey() {
        return metaKey;
    }
}
