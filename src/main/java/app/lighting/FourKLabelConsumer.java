package app.lighting;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class FourKLabelConsumer implements Observer<Object> {
	public final FourKFragment fragment;

	public FourKLabelConsumer(FourKFragment fragment) {
		this.fragment = fragment;
	}

	// Reloads the 4K list from the start for the selected category.
	@Override
	public final void onChanged(Object label) {
		DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) label;
		// Only labels whose type is "4k" reset this list; any other type is ignored, as is a label
		// that arrives before the list view exists.
		if (bean.getW_type().equals("4k")) {
			RecyclerView recyclerView = fragment.recyclerView;
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
				fragment.adapter.setItems(Collections.emptyList());
				// Items, page and the load-all flag are cleared before requestPage, so the request
				// starts at page 0 for the new category.
				fragment.page = 0;
				fragment.showingCache = false;
				fragment.sameTypeMode = true;
				fragment.sameTypeId = bean.getCate_id();
				fragment.recyclerView.setHasLoadAll(false);
				fragment.requestPage();
			}
		}
	}
}
