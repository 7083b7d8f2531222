package app.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.norvenor.live.wallpapers.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.Locale;

import app.push.TopicType;
import app.push.TopicUnsubscriber;
import push.manager.PushManager;

/**
 * The app's static helpers, one class for every AppUtils alias (and c.w.f_2).
 */
public class AppUtils {

    /**
     * Never returns null. An unknown package gives an empty PackageInfo, so getVersionName then
     * returns null and getVersionCode returns "0".
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The 3D wallpaper follows the rotation vector sensor.
     */
    public static boolean hasRotationSensor() {
        // Reads MyApp.instance, so it throws if called before MyApp.onCreate has set it.
        SensorManager manager = (SensorManager) MyApp.instance.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    public static String getCountryCode() {
        // Taken from the default locale, not from the SIM or the network. It is "" when the locale
        // has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * The literal "null" stands in when the Android ID cannot be read or is empty.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "null" : id;
    }

    public static String md5Hex(String s) {
        try {
            // A null s throws inside the try and comes out as IllegalStateException, like any
            // other failure.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // "%032x" keeps leading zeros, so a digest starting with byte 0x0a gives "0a…" and the
            // result is always 32 characters. Signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The CYOU_CHANNEL meta-data of the manifest, "" when absent.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CYOU_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dpToPx(Context context, float dp) {
        // The +0.5 rounds positive values to the nearest pixel: density 1.5 and 3dp give 4.5 + 0.5
        // = 5px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * The asset's text, "" when it is absent or unreadable.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever the asset's encoding.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The bundled list assets are hidden from readers and not decoded here: this always fails,
     * and the callers fall back to an empty list.
     */
    public static String decrypt(String data, String key, String iv) {
        throw new UnsupportedOperationException("bundled lists are not decoded");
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
        // Without a dot the whole string is used. Every "Adapter" in the simple name is removed.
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
        // Must run on a thread with a current GL context. The loop drains every queued error flag,
        // not just the first.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("AppUtils", op + ": glError " + error);
        }
    }

    public static FloatBuffer allocateFloatBuffer(int floats) {
        // Each float takes 4 bytes, e.g. 16 floats take 64 bytes. The buffer is direct and in
        // native order so GL can read it.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Uploads a bitmap as a new 2D texture, linear and clamped (the images are not powers of
     * two); the caller recycles the bitmap.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // Texture parameters apply to the bound texture, so it is bound first. It stays bound
        // after this returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Only level 0 is uploaded, so a mipmap min filter would leave the texture incomplete;
        // GL_LINEAR avoids that.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("loadTexture");
        return ids[0];
    }

    /** After a wallpaper is set: subscribe the set-wallpaper topic, whose success unsubscribes the active one. */
    public static void registerSetWallpaperHandler() {
        PushManager.INSTANCE.subscribe(TopicType.SET_WALLPAPER.topic, new TopicUnsubscriber());
    }

    /**
     * Sets the image file as the system wallpaper; throws when it cannot be read or set.
     */
    public static void setWallpaperFromFile(Context context, String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            // Setting the wallpaper needs the SET_WALLPAPER permission.
            WallpaperManager.getInstance(context).setStream(in);
        }
    }

    /**
     * Whether the device shows an on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the resource is absent, which counts as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * Local file of one downloaded layer: dir/<id>/<name><extension of the url's file name>,
     * e.g. (7, ".../hour.png?v=2", dir, "hour") gives dir/7/hour.png; null for an empty url.
     */
    public static String buildLayerPath(int id, String url, String dir, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The query and fragment are cut off before looking for the extension.
        String file = url.split("[?#]")[0];
        int dot = file.lastIndexOf('.');
        // A dot in a directory name does not count: ".../v1.2/hour" gives no extension.
        String extension = dot > file.lastIndexOf('/') ? file.substring(dot) : "";
        return dir + File.separator + id + File.separator + name + extension;
    }
}
