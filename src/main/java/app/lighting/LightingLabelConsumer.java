package app.lighting;

import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class LightingLabelConsumer implements c.m.p {
	public final LightingFragment fragment;

	public LightingLabelConsumer(LightingFragment fragment) {
		this.fragment = fragment;
	}

	// Reloads the lighting list from the start for the selected category.
	@Override
	public final void a(Object o) {
		DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) o;
		// Only labels whose type is "lighting" reset this list; other types are ignored, as is a
		// label that arrives before the list view exists.
		if (bean.getW_type().equals("lighting")) {
			RecyclerView recyclerView = fragment.recyclerView;
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
				fragment.adapter.setItems(Collections.emptyList());
				// Items, page and the load-all flag are cleared before loadData, so the request
				// starts at page 0 for the new category.
				fragment.page = 0;
				fragment.loadedAll = false;
				fragment.byCategory = true;
				fragment.categoryId = bean.getCate_id();
				fragment.recyclerView.setHasLoadAll(false);
				fragment.loadData();
			}
		}
	}
}
