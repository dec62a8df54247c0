package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    /**
     * The image file at path, or null when the path is empty or the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        if (StringHelper.isEmptyString(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
