package com.taldatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import sun.misc.Unsafe;

/**
 * Test host for the wallpaper services: finds the service by the manifest's wallpaper entry,
 * creates it and its engine the way the system does, up to the window (a not-preview engine).
 */
public final class WallpaperEngines {

    public static WallpaperService.Engine create(Class<? extends WallpaperService> service) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo found = null;
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            // If the manifest lacks the service, found stays null and the next line throws.
            if (info.serviceInfo.name.equals(service.getName())) found = info;
        }
        // These are the checks the system applies: the BIND_WALLPAPER permission and a wallpaper
        // meta-data resource, whose id must be non-zero.
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.serviceInfo.permission);
        assertNotEquals(0, found.serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
        WallpaperService.Engine engine = Robolectric.setupService(service).onCreateEngine();
        // The window side (IWallpaperEngineWrapper) cannot be built here; only its preview flag is read.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        // allocateInstance runs no constructor, so every field keeps its default, and the preview
        // flag reads false.
        Object wrapper = ((Unsafe) field.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        // The field is set by name; renaming it on the platform side breaks this.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        return engine;
    }

    /** Visibility as the window reports it (isVisible() follows). */
    public static void show(WallpaperService.Engine engine, boolean visible) {
        // isVisible() returns this field, so it is set before onVisibilityChanged runs.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    /** A surface holder of the given size whose canvas draws into target; counts[0] = locks. */
    public static SurfaceHolder holder(Bitmap target, int[] counts) {
        // Only the methods named below act; all others return null, so unlockCanvasAndPost does
        // nothing and frames simply stay in target.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // Every lock counts and returns a fresh Canvas over the same bitmap, so
                        // frames draw over one another.
                        case "lockCanvas": counts[0]++; return new Canvas(target);
                        case "getSurfaceFrame": return new Rect(0, 0, target.getWidth(), target.getHeight());
                        case "getSurface": return new Surface();
                        case "isCreating": return false;
                        // hashCode returns 1 so the proxy can be used as a hash key.
                        default: return method.getName().equals("hashCode") ? 1 : null;
                    }
                });
    }

    /** Writes a solid PNG of the given colour and size, returns its path. */
    public static String png(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The same name overwrites the earlier file in the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
