/*
 * Handles the reply to the all-category request for CategoryFragment and writes straight into its
 * public views and adapters. On failure it hides the loading view and shows the fail view. On a
 * reply it hides both, then treats a nonzero ret as a failure. Otherwise it fills the 3D, lighting
 * and 4K adapters from the matching data lists.
 */
package app.lighting;

import android.util.Log;
import android.view.View;

import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;
import java.util.List;

public class CategoryCallback extends CommonCallback {
    public final CategoryFragment fragment;

    public CategoryCallback(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onFailure(Throwable th, boolean isFromCache) {
        Log.d(CategoryFragment.TAG, "onFailure: drawer layout label");
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Object response) {
        DrawerLabelBean drawerLabelBean = (DrawerLabelBean) response;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.GONE);

        if (drawerLabelBean.getRet() != 0) {
            onFailure(new Throwable(), false);
            return;
        }

        List<DrawerLabelBean.DataBean> threeDLabels = drawerLabelBean.getData("3d");
        // A missing 3D list is shown as an empty row rather than passed on as null.
        fragment.threeDAdapter.setItems(threeDLabels == null ? Collections.emptyList() : threeDLabels);
        List<DrawerLabelBean.DataBean> lightingLabels = drawerLabelBean.getData("lighting");
        fragment.lightingAdapter.setItems(lightingLabels);
        List<DrawerLabelBean.DataBean> fourKLabels = drawerLabelBean.getData("4k");
        fragment.fourKAdapter.setItems(fourKLabels);
    }
}
