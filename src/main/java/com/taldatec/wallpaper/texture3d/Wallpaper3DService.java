package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper of the applied 3D parallax layers, drawn by a Wallpaper3DManager on the
 * engine's surface.
 */
public class Wallpaper3DService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Wallpaper3DEngine();
    }

    public class Wallpaper3DEngine extends Engine {
        public EngineGLSurfaceView glView;
        public Wallpaper3DManager manager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Never attached to a window. The overridden getHolder points it at the engine's
            // surface instead.
            glView = new EngineGLSurfaceView(Wallpaper3DService.this);
            manager = new Wallpaper3DManager(Wallpaper3DService.this, glView);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility drives the sensor, the scroll and the GL thread together through the
            // manager.
            if (visible) {
                manager.onResume();
            } else {
                manager.onPause();
            }
        }

        @Override
        public void onDestroy() {
            manager.onDestroy();
            // Runs after manager.onDestroy has paused the view. This call then stops its GL
            // thread.
            glView.onDestroy();
            super.onDestroy();
        }

        /**
         * A GLSurfaceView that renders on the engine's surface instead of its own window.
         */
        public class EngineGLSurfaceView extends GLSurfaceView {
            public EngineGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView draws into whatever getHolder returns, so this is what moves it
                // onto the wallpaper surface.
                return getSurfaceHolder();
            }

            public void onDestroy() {
                // Stops the GL thread, as detaching from a window would.
                super.onDetachedFromWindow();
            }
        }
    }
}
