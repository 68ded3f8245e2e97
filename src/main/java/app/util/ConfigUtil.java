/*
 * Loads assets/config.ini once into a static map of "key => value" pairs and serves lookups from
 * it. Both methods are synchronized on the class, and get throws until an init call has finished
 * reading the file.
 */
package app.util;

import android.content.Context;

import com.zenvono.pay.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * assets/config.ini
 */

public class ConfigUtil {


    public static Map<String, String> cache = new HashMap<>();

    public static boolean loaded = false;

    public static synchronized void init(Context context) {

        // The flag is set only after a full read, so an IOException leaves it false and the next
        // init retries; entries read before the failure stay in the cache.
        if (loaded) {
            return;
        }

        InputStream is = null;

        try {
            is = context.getAssets().open("config.ini");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));


            String line;
            String[] split;
            while ((line = reader.readLine()) != null) {

                line = line.trim();

                // Every trimmed line, including blanks and comments, is written to the error log.
                LogUtil.e("config,", line);
                if (line.equals("")) {
                    continue;
                }


                if (line.startsWith("#")) {
                    continue;
                }

                // "a => b" gives "a" and "b"; lines with no "=>" or with more than one are
                // skipped, and a repeated key keeps its last value.
                split = line.split("=>");
                if (split.length != 2) {
                    continue;
                }

                cache.put(split[0].trim(), split[1].trim());

            }

            loaded = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized String get(String key) {

        if (!loaded) {
            // A key absent from the file returns null rather than throwing.
            throw new IllegalArgumentException("Can't call #ConfigUtil.init()");
        }

        return cache.get(key);

    }
}
