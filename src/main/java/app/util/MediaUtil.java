/*
 * Collects media and locale helpers. getTimeOffset works out the local zone offset in seconds by
 * formatting the current time in GMT and parsing that text back in the default zone.
 * encodeFileToBase64 reads a file into one Base64 string. saveUriToPath loads an image Uri through
 * MediaStore and passes the bitmap to saveBitmap. saveBitmap writes it as a JPEG named by
 * timestamp in the app's first external files directory.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MediaUtil {

    /**
     * Seconds between now and the current GMT wall-clock time read in the local zone,
     * i.e. the local zone offset.
     */
    public static String getTimeOffset() {

        SimpleDateFormat df;

        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // GMT wall-clock text, with milliseconds dropped by the pattern.
        String dateString = df.format(new Date());


        SimpleDateFormat sdf;

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // No zone is set here, so the text is read as local time. At UTC+8 with 12:00 UTC, it
            // parses as 04:00 UTC, and now minus that gives 28800.
            Date date = sdf.parse(dateString);

            assert date != null;
            return (System.currentTimeMillis() / 1000 - date.getTime() / 1000) + "";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returned only when the text fails to parse.
        return "";
    }

    /**
     * eg：zh-CN
     */
    public static String getLocaleTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;

        // For a locale with no country this yields a tag like "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }


    public static String encodeFileToBase64(String localPicPath) {

        // Returns null for a null or empty path, and also when any exception occurs below.
        if (TextUtils.isEmpty(localPicPath)) {
            return null;
        }

        FileInputStream fis = null;
        String encodedString = null;
        try {
            fis = new FileInputStream(localPicPath);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            // NO_WRAP keeps the result on one line.
            encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return encodedString;
    }

    public static String saveUriToPath(Context context, Uri uri) {
        Bitmap bitmap;
        try {
            // A failure to decode or load the image returns "" instead of a path.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            File file = saveBitmap(context, bitmap);
            return file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static File saveBitmap(Context context, Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 35, compressed fully into memory before any file is opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 35, bos);

        // create a file to write bitmap data
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file name is the current time as yyyyMMddHHmmss, so it has one-second resolution.
        String key = format.format(new Date(System.currentTimeMillis()));

        // The first entry is the primary external storage location for the "anfengdatabase"
        // subdirectory.
        File[] files = context.getExternalFilesDirs("anfengdatabase");
        File dirDatabase = null;
        if (files != null && files.length > 0) {
            dirDatabase = files[0];
        }
        String dirPath = dirDatabase.getAbsolutePath();
        File file = new File(dirPath, key + ".jpg");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The File is returned even when the write above failed and only logged its exception.
        return file;
    }

}
