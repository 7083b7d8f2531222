/*
 * Shows three horizontal category rows, for 3D, lighting and 4K, filled from one all-category
 * request. When external storage is mounted it inflates the category layout; otherwise it inflates
 * a no-storage layout, and onActivityCreated then skips all view setup. With storage, each row is
 * wired to its own adapter. With no network the fail view is shown; otherwise the loading view is
 * shown and the request is sent, and its CategoryCallback hides loading and fills the adapters.
 * The reload button repeats that request. The callback and the click listeners read and write the
 * public fields directly.
 */
package app.lighting;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import app.adapter.CategoryAdapter;
import app.drawer.LabelViewModel;
import app.tracking.EventTracker;
import app.util.AppUtils;

/**
 * Category Fragment Class
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    public static final String TAG = CategoryFragment.class.getSimpleName();

    public RecyclerView fourKList;
    public RecyclerView lightingList;
    public RecyclerView threeDList;

    public LinearLayout failLayout;
    public LinearLayout loadingLayout;

    public CategoryAdapter fourKAdapter;
    public CategoryAdapter lightingAdapter;
    public CategoryAdapter threeDAdapter;

    public FourDActivity fourDActivity;

    public LabelViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to the activity, so fragments of the same activity share one
        // LabelViewModel instance.
        viewModel = ViewModelProviders.of(getActivity()).get(LabelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // This storage check must match the one in onActivityCreated, since the views looked up
        // there exist only in the category layout.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        }
        return layoutInflater.inflate(R.layout.fragment_no_sdcard, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if(arguments != null)
        {
            arguments.getBoolean("is_vip_user");
        }

        EventTracker.getInstance().trackEvent("homepage_show");

        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // The cast throws ClassCastException if the host activity is not a FourDActivity.
        fourDActivity = (FourDActivity) getActivity();
        if (mounted) {

            threeDList = findView(R.id.rv_3d);
            lightingList = findView(R.id.rv_lighting);
            fourKList = findView(R.id.rv_4k);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            // Taps on tv_reload go to this fragment's onClick, which sends the request again.
            findView(R.id.tv_reload).setOnClickListener(this);

            threeDAdapter = new CategoryAdapter(getContext(), false);
            threeDAdapter.clickListener = new CategoryClickListener(this);

            lightingAdapter = new CategoryAdapter(getContext(), false);
            lightingAdapter.clickListener = new CategoryClickListener(this);

            fourKAdapter = new CategoryAdapter(getContext(), false);
            fourKAdapter.clickListener = new CategoryClickListener(this);

            setupList(threeDList, threeDAdapter);
            setupList(lightingList, lightingAdapter);
            setupList(fourKList, fourKAdapter);

            // Without a network the request is never sent, and the user can retry with the reload
            // button.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                return;
            }

            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // The loading view stays visible until CategoryCallback hides it on a response or a
            // failure.
            SameTypeRequest.getAllCategory(getContext(), new CategoryCallback(this));
        }
    }

    /**
     * A horizontal list; items are not reversed.
     */
    public final void setupList(RecyclerView recyclerView, CategoryAdapter categoryAdapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.clickListener = new CategoryClickListener(this);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Each item gets 8dp on both its left and right, so adjacent items sit 16dp apart
                // and each end of the row keeps 8dp.
                rect.right = rect.left = AppUtils.dpToPx(CategoryFragment.this.getContext(), 8.0f);
            }
        });
    }


    @Override
    public void onClick(View view) {

        // The reload repeats the first load: it shows loading, hides the fail view and sends the
        // request again with a new callback.
        if (view.getId() == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            SameTypeRequest.getAllCategory(getContext(), new CategoryCallback(this));
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
