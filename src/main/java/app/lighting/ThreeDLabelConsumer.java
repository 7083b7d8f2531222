package app.lighting;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class ThreeDLabelConsumer implements Observer<Object> {
	public final ThreeDFragment fragment;

	public ThreeDLabelConsumer(ThreeDFragment fragment) {
		this.fragment = fragment;
	}

	// Reloads the 3D list from the start for the selected category.
	@Override
	public final void onChanged(Object label) {
		DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) label;
		// Only labels whose type is "3d" reset this list; other types are ignored, as is a label
		// that arrives before the list view exists.
		if (bean.getW_type().equals("3d")) {
			RecyclerView recyclerView = fragment.recyclerView;
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
				fragment.wallpaperAdapter.setItems(Collections.emptyList());
				// Items, page and the load-all flag are cleared before requestPage, so the request
				// starts at page 0 for the new category.
				fragment.page = 0;
				fragment.usingCache = false;
				fragment.useSameType = true;
				fragment.sameTypeId = bean.getCate_id();
				fragment.recyclerView.setHasLoadAll(false);
				fragment.requestPage();
			}
		}
	}
}
