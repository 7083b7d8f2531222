package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The app's static helpers, one class for every AppUtils alias (and c.w.f_2).
 */
public class AppUtils {

    /**
     * The app's version code as a string; "0" when the package cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * The request for one ad load; format ("native", "interstitial", "reward") and unit id name
     * what it is for.
     */
    public static AdRequest buildAdRequest(String format, String adId) {
        return new AdRequest.Builder().build();
    }

    /**
     * Short network name for logs: "com.google.ads.mediation.admob.AdMobAdapter" gives "admob".
     */
    public static String getAdNetworkName(String adapterClassName) {
        if (adapterClassName == null) {
            return "";
        }
        String name = adapterClassName.substring(adapterClassName.lastIndexOf('.') + 1);
        return name.replace("Adapter", "").toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Decodes an image file; null when it cannot be read or decoded.
     */
    public static Bitmap loadBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Logs every pending GL error; drawing goes on.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("AppUtils", op + ": glError " + error);
        }
    }

    public static FloatBuffer allocateFloatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Uploads a bitmap as a new 2D texture, linear and clamped (the images are not powers of
     * two); the caller recycles the bitmap.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("loadTexture");
        return ids[0];
    }
}
