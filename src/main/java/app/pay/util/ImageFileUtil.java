/*
 * Writes images to files. saveBitmap JPEG-encodes a Bitmap with compressBitmap and hands the bytes
 * to saveBytes. saveBytes replaces any file at the path and signals FinishCallback after a
 * successful write. Failures are only printed, and the callback is not called then.
 */
package app.pay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvono.pay.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtil {
	
	public static void saveBitmap(Context context, String path, Bitmap bitmap, FinishCallback callback) {
		byte[] data = compressBitmap(bitmap);
		saveBytes(context, path, data, callback);
		
	}
	
	public static void saveBytes(Context context, String path, byte[] bytes, FinishCallback callback) {
		FileOutputStream fos = null;
		
		try {
			// path must contain '/': without one, lastIndexOf gives -1, substring throws, and the
			// catch ends the call with no file and no callback.
			String dirPath = path.substring(0, path.lastIndexOf("/"));
			File dir = new File(dirPath);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(path);
			if(file.exists()) {
				file.delete();
			}
			
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			LogUtil.e("FileUtil","图片保存成功:"+ path);
			// Runs on the calling thread before the stream is closed in finally; a null callback
			// throws here and is caught like a write failure.
			callback.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        LogUtil.e("FileUtil","压缩前:"+baos.toByteArray().length);
        
        int quality = 50;
        // Integer KB division means re-encoding starts only at 1025 KB (1,049,600 bytes) or more.
        // After quality 10 the value reaches 0 and the loop stops, so the result can still be
        // above the limit.
        while((baos.toByteArray().length / 1024) > 1024 && quality > 0){  
            baos.reset();
            // Re-encodes from the original bitmap at quality 50, then 40 and lower down to 10, not
            // from the previous JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG,quality,baos);
            quality -= 10;
        }
        LogUtil.e("FileUtil","压缩后:"+baos.toByteArray().length);
        
        return baos.toByteArray();
	}
	
	public interface FinishCallback {
		public void onFinish();
	}

}
