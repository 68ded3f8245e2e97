/*
 * Resolves a fixed tree of folders under the app's external files directory and creates some of
 * them when the class is first loaded. init fills the static File fields from ZenvoNoPaySDK's
 * Context, then hands three of them to createDirectories.
 */
package app.pay.util;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;

/**
 * SDK在外部存储上使用的目录
 */

public class AppDirectories {
    public static File baseDir;
    public static File downloadDir;
    public static File cacheDir;
    public static File tempDir;
    public static File imageDir;

    static {
        // Runs on first use of the class, so ZenvoNoPaySDK.getContext() must already return a
        // Context by then.
        init();
    }

    public static void init() {
        baseDir = new File(ZenvoNoPaySDK.getContext().getExternalFilesDir(null), "anfengdatabase");
        downloadDir = new File(baseDir, "download");
        cacheDir = new File(baseDir, "cache");
        tempDir = new File(baseDir, "temp");
        imageDir = new File(baseDir, "imageCache");
        // Only base, download and cache are created here; tempDir and imageDir are resolved but
        // not created.
        createDirectories(baseDir, downloadDir, cacheDir);
    }


    /**
     * A null array is skipped. mkdirs also creates missing parents, and its boolean result is not
     * checked, so a directory may still be absent afterwards.
     */
    public static void createDirectories(File... dirs) {
        if (dirs!=null){
            for (int i = 0; i < dirs.length; i++) {
                if (!dirs[i].exists()) {
                    dirs[i].mkdirs();
                }
            }
        }
    }
}
