/*
 * Handles a tap on a drawer category. It publishes the chosen label to the shared LabelViewModel,
 * moves the host activity's pager to the page for the label's w_type, and logs a category event
 * named from that type and the category name. Both owner.viewModel and owner.fourDActivity must
 * already be set when a click arrives, or requireNonNull throws.
 */
package app.lighting;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import app.adapter.BaseWallpaperAdapter;
import app.drawer.LabelViewModel;
import app.tracking.EventTracker;

import java.util.Objects;

public final class CategoryClickListener implements BaseWallpaperAdapter.ItemClickListener {

    public final CategoryFragment owner;

    public CategoryClickListener(CategoryFragment categoryFragment) {
        this.owner = categoryFragment;
    }

    @Override
    public final void onItemClick(int position, int itemIndex, Object item) {
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) item;
        LabelViewModel labelViewModel = owner.viewModel;
        Objects.requireNonNull(labelViewModel);
        // The label is published for every w_type, including types that the pager switch below
        // does not recognise.
        labelViewModel.getLabels().setValue(dataBean);
        FourDActivity fourDActivity = owner.fourDActivity;
        Objects.requireNonNull(fourDActivity);
        String w_type = dataBean.getW_type();
        char c = 65535;
        // Maps w_type to 0, 1 or 2 by hash and then equals. Each case label is the String hash of
        // the literal it checks, for example "3d" gives 51*31+100 = 1681. Any other type, or a
        // matching hash that fails equals, leaves c at 65535.
        switch (w_type.hashCode()) {
            case 1681:
                if (w_type.equals("3d")) {
                    c = 0;
                    break;
                }
                break;
            case 1719:
                if (w_type.equals("4k")) {
                    c = 1;
                    break;
                }
                break;
            case 991970060:
                if (w_type.equals("lighting")) {
                    c = 2;
                    break;
                }
                break;
        }
        // "3d" goes to pager page 1, "lighting" to page 2 and "4k" to page 3. An unknown type
        // leaves the pager where it is.
        switch (c) {
            case 0:
                fourDActivity.viewPager.setCurrentItem(1);
                c = 0;
                break;
            case 1:
                fourDActivity.viewPager.setCurrentItem(3);
                c = 1;
                break;
            case 2:
                fourDActivity.viewPager.setCurrentItem(2);
                c = 2;
                break;
            default:
                c = 65535;
                break;
        }
        // Event suffix from the category name, for example "Neon Lights" becomes "neon_lights".
        String name = dataBean.getCate_name().toLowerCase().replace(" ", "_");
        switch (w_type.hashCode()) {
            case 1681:
                if (w_type.equals("3d")) {
                    c = 0;
                    break;
                }
                break;
            case 1719:
                if (w_type.equals("4k")) {
                    c = 1;
                    break;
                }
                break;
            case 991970060:
                if (w_type.equals("lighting")) {
                    c = 2;
                    break;
                }
                break;
        }
        // Repeats the same mapping, so an unknown type keeps the 65535 set by the default branch
        // above and logs no event. "lighting" is logged under the cate_live_ prefix.
        switch (c) {
            case 0:
                EventTracker.getInstance().trackEvent(String.format("cate_3d_%s", name));
                break;
            case 1:
                EventTracker.getInstance().trackEvent(String.format("cate_4k_%s", name));
                break;
            case 2:
                EventTracker.getInstance().trackEvent(String.format("cate_live_%s", name));
                break;
        }
    }
}
