/*
 * Owns the clock view drawn on a wallpaper surface and the main-looper loop that redraws it.
 * createView builds a view subclass from an item's type. drawRunnable locks the surface canvas,
 * draws the view and reposts itself through scheduleDraw every 100 ms until release clears the
 * handler. saveAndApply stores the chosen item in the static currentItem and as JSON in the
 * default preferences. The preference listener then rebuilds the view from currentItem.
 */
package clock.wallpaper.view;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.WallpaperClockService;

import java.util.List;

public class ClockWallpaperController implements SharedPreferences.OnSharedPreferenceChangeListener{

	public Context context;
	public Handler handler;
	public SurfaceHolder surfaceHolder;
	public SharedPreferences prefs;
	public ClockView clockView;

	/**
	 * Static, so one item is shared by all controllers; onSharedPreferenceChanged reads it rather
	 * than parsing the stored JSON.
	 */
	public static ClockWallpaperItem currentItem;

	/**
	 * Stays 0 until drawRunnable reads the surface frame; a non-zero value means the size is
	 * known, so new views can be sized at once.
	 */
	public int surfaceWidth = 0;
	public int surfaceHeight;

	public ClockWallpaperController(Context context, boolean isPreview) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Removed only in release, so a controller keeps receiving preference changes until it is
		// released.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	public final void createView(ClockWallpaperItem clockWallpaperItem) {
		if(clockWallpaperItem == null || TextUtils.isEmpty(clockWallpaperItem.getType())) {
			return;
		}
		// Any other type leaves clockView as it was.
		if(clockWallpaperItem.getType().equals("native")) {
			clockView = new NativeClockView(context, clockWallpaperItem);
		} else if(clockWallpaperItem.getType().equals("common")) {
			clockView = new CommonClockView(context, clockWallpaperItem);
		} else if(clockWallpaperItem.getType().equals("right_date")){
			clockView = new RightDateClockView(context, clockWallpaperItem);
		} else if(clockWallpaperItem.getType().equals("down_date")) {
			clockView = new DownDateClockView(context, clockWallpaperItem);
		}
		// If the surface size is already known, the new view is sized now; otherwise drawRunnable
		// sizes it on its first frame.
		if(surfaceWidth != 0) {
			clockView.setViewSize(surfaceWidth, surfaceHeight);
		}

		scheduleDraw();
	}

	public void release() {
		if (prefs != null) {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}
		if (handler != null) {
			// Removing the pending run and nulling the handler ends the redraw loop, since
			// scheduleDraw does nothing without a handler.
			handler.removeCallbacks(drawRunnable);
			handler = null;
		}
		surfaceHolder = null;
		if(clockView != null) {
			if(clockView.bgBitmap != null) {
				clockView.bgBitmap.recycle();
			}
			if(clockView.dialBitmap != null) {
				clockView.dialBitmap.recycle();
			}
			if(clockView.secBitmap != null) {
				clockView.secBitmap.recycle();
			}
			if(clockView.minBitmap != null) {
				clockView.minBitmap.recycle();
			}
			if(clockView.hourBitmap != null) {
				clockView.hourBitmap.recycle();
			}
		}
		clockView = null;
	}

	public final void scheduleDraw() {
		if (handler == null) {
			return;
		}
		// Removing first keeps at most one draw pending, so repeated calls do not stack extra
		// frames.
		handler.removeCallbacks(drawRunnable);
		handler.postDelayed(drawRunnable, 100);
	}

	public final Runnable drawRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (ClockWallpaperController.this) {
				if (surfaceHolder != null) {
					Canvas canvas = null;
					try {
						// The size is read from the surface once, on the first frame with a
						// view and a laid-out surface.
						if(surfaceWidth == 0 && clockView != null && !surfaceHolder.getSurfaceFrame().isEmpty()) {
							surfaceWidth = surfaceHolder.getSurfaceFrame().width();
							surfaceHeight = surfaceHolder.getSurfaceFrame().height();
							clockView.setViewSize(surfaceWidth, surfaceHeight);
						}

						canvas = surfaceHolder.lockCanvas();
						if (canvas != null) {
							if(clockView != null && surfaceWidth != 0) {
								clockView.draw(canvas);
							}
						}
					} finally {
						if (canvas != null) {
							try {
								// The surface can become invalid between lock and post; posting is
								// skipped then, and any exception is only printed.
								if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
									surfaceHolder.unlockCanvasAndPost(canvas);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Reposted whether or not a frame was drawn, so the loop keeps polling until a
				// surface holder is set.
				scheduleDraw();
			}
		}
	};

	/**
	 * Draws on the preview's own surface; its size is read on the first frame.
	 */
	public void setSurfaceView(SurfaceView surfaceView) {
		surfaceHolder = surfaceView.getHolder();
	}

	public void saveAndApply(ClockWallpaperItem item) {
		currentItem = item;
		String json = new Gson().toJson(item);
		// The key matches the one onSharedPreferenceChanged watches, so when the stored string
		// changes each registered controller rebuilds its view from currentItem.
		prefs.edit().putString("wallpaper_image_clock_applied", json).apply();

        try {
            final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent,PackageManager.GET_META_DATA);
			// When more than one activity can handle the intent, the system live wallpaper picker
			// is named explicitly.
			if(apps.size() > 1) {
				intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
			}
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(context, WallpaperClockService.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, "Your device doesn't support this feature!", Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		switch (key) {
            case "wallpaper_image_clock_applied":
                if(currentItem != null) {
                    createView(currentItem);
                }
                break;
		}
	}

}
