/*
 * Base for list fragments. findView looks up a child of the fragment's view and returns null when
 * the lookup throws, and addScrollListener attaches a page-slide scroll reporter.
 */
package app.lighting;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListFragment extends Fragment {

    public <T extends View> T findView(int id) {
        try {
            return getView().findViewById(id);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new PageSlideScrollListener(this));
    }

}
