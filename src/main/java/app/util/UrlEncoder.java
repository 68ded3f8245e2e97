/*
 * Percent-encodes a string for form-style URLs. Letters, digits, '-', '_' and '.' pass through and
 * a space becomes '+'. Every other run of characters is converted to bytes in the named charset
 * and written as %XX with uppercase hex. The static safeChars set, filled once when the class
 * loads, decides which characters pass through.
 */
package app.util;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {
	/**
	 * Indexed by char value. BitSet.get returns false beyond the bits that were set, so every char
	 * above 255 counts as unsafe.
	 */
	public static BitSet safeChars;       // The set of always safe characters
    static {
        safeChars = new BitSet(256);
        int i;

        for (i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        // Marked safe only so the loop can turn it into '+'.
        safeChars.set(' ');
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
    }

    public static String encode(String s, String charsetName)
    throws UnsupportedEncodingException
    {

        // A null s throws NullPointerException here, before the charset check.
        StringBuffer out = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        boolean needToChange = false;
        int i = 0;
        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }

        Charset charset;
        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(charsetName);
        }

        while (i < s.length()) {
            int c = (int) s.charAt(i);

            if (safeChars.get(c)) {
            	
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }

                out.append((char) c);
                i++;
            } else {

                // Collects the whole run of unsafe chars so that a high surrogate followed by a
                // low one is encoded as one character. The loop condition loads the next char into
                // c for the following write. For example, "é" in UTF-8 becomes %C3%A9.
                do {
                    charArrayWriter.write(c);
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ( (i+1) < s.length()) {
                            int d = (int) s.charAt(i+1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !safeChars.get((c = (int) s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {

                    out.append('%');
                    // forDigit gives lowercase a-f; subtracting caseDiff (32) turns 'c' into 'C',
                    // so byte 0xC3 prints as %C3.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        // Returns the input object itself when nothing was altered, as for "abc".
        return (needToChange? out.toString() : s);
    }


    private static final int caseDiff = ('a' - 'A');
}
