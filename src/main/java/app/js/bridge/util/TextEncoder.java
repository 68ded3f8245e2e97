/*
 * Percent-encodes text as UTF-8 for use in URLs.
 */
package app.js.bridge.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文本的 URL 编码（UTF-8，空格为 %20）
 */
public class TextEncoder {

    /**
     * A null text gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as '+' and a literal plus as %2B, so this replace touches
            // only spaces: "a b+c" becomes a%20b%2Bc.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
