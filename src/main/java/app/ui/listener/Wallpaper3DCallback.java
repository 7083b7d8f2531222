/*
 * Implements Wallpaper3DManager.RenderHost for the 3D preview activity; it holds that activity and
 * declares no methods of its own.
 */
package app.ui.listener;

import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;

public final class Wallpaper3DCallback implements Wallpaper3DManager.RenderHost {
    public final ThreeDPreViewActivity activity;

    public Wallpaper3DCallback(ThreeDPreViewActivity activity) {
        this.activity = activity;
    }

}
