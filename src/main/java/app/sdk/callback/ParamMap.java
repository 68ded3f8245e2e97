/*
 * Wraps a string-to-string map that callers fill one key at a time through put.
 */
package app.sdk.callback;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

    public Map<String,String> params = new HashMap<>();

    public void put(String key,String value){
        params.put(key,value);
    }

}
