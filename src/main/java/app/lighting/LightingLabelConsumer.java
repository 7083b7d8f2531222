package app.lighting;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class LightingLabelConsumer implements Observer<Object> {
	public final LightingFragment fragment;

	public LightingLabelConsumer(LightingFragment fragment) {
		this.fragment = fragment;
	}

	// Reloads the lighting list from the start for the selected category.
	@Override
	public final void onChanged(Object label) {
		DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) label;
		// Only labels whose type is "lighting" reset this list; other types are ignored, as is a
		// label that arrives before the list view exists.
		if (bean.getW_type().equals("lighting")) {
			RecyclerView recyclerView = fragment.recyclerView;
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
				fragment.adapter.setItems(Collections.emptyList());
				// Items, page and the load-all flag are cleared before requestWallpapers, so the request
				// starts at page 0 for the new category.
				fragment.currentPage = 0;
				fragment.usingLocalCache = false;
				fragment.sameTypeMode = true;
				fragment.sameTypeId = bean.getCate_id();
				fragment.recyclerView.setHasLoadAll(false);
				fragment.requestWallpapers();
			}
		}
	}
}
