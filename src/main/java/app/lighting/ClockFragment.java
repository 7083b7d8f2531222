/*
 * Shows clock wallpapers in a three-column grid, loaded in pages of 20 from a signed network
 * request. Pull-to-refresh, load-more and the reload button all go through requestClockWallpapers.
 * The page counter is shared state: refresh and reload set it to 0 so the next response replaces
 * the list, and each non-empty response advances it. Each response is merged into a JSON cache in
 * preferences, and items are locked unless their id is in unlockIds. A rewarded ad unlocks the
 * item at pendingPosition and then opens its preview.
 */
package app.lighting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import app.util.AppUtils;
import app.adapter.ClockWallpaperAdapter;
import app.data.AppPrefs;
import app.data.ClockListTypeToken;
import app.tracking.EventTracker;
import app.ads.AdManager;
import app.ads.InterstitialAdController;
import app.decor.SpacingDecoration;
import app.rating.RewardedAdDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import security.mobo.security.SecurityMgr;

public class ClockFragment extends BaseFragment implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, OnRefreshListener {

    public static final String TAG = ClockFragment.class.getSimpleName();

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout, failLayout;
    public SwipeRefreshLayout refreshLayout;
    public ClockWallpaperAdapter adapter;
    public InterstitialAdController fallbackInterstitial;
    public RewardedAdDialog rewardDialog;

    /**
     * Number of pages already shown; the request sends page + 1, so 0 asks for the first page and
     * 2 asks for the third.
     */
    public int page = 0;
    /**
     * Set in onUserEarnedReward and read then cleared in onRewardedVideoAdClosed, so the close
     * handler knows whether to open the preview or show the fallback interstitial.
     */
    public boolean rewardEarned;
    public int pendingPosition; //等待播放广告的position
    /**
     * Ids unlocked by rewards, loaded from preferences under "clock_unlock_ids" and written back
     * after each reward; onResponse reads it for every item, so it must exist before the first
     * response arrives.
     */
    public Set<Integer> unlockIds;

    /**
     * Records two slide events and requests the page after the last one loaded; page is not reset,
     * so the response is appended to the list.
     */
    @Override
    public void onLoadMore() {
        EventTracker.getInstance().trackEvent("clock_slide_num");
        EventTracker.getInstance().trackEvent("all_slide_num");

        requestClockWallpapers();
    }

    /**
     * Resets paging so the response takes the page == 0 branch and replaces the adapter items;
     * clearing hasLoadAll lets load-more run again after an earlier empty page.
     */
    @Override
    public void onRefresh() {
        page = 0;
        recyclerView.setHasLoadAll(false);
        requestClockWallpapers();
    }

    /**
     * Builds the query from package name, version code, page size 20, the 1-based page number and
     * a timestamp, signs it and enqueues the call; the result arrives later in the callback below.
     */
    public final void requestClockWallpapers() {
        final Map<String, String> params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        params.put("page", Integer.toString(page + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // The sign is computed before "sign" itself is put into the map, so it covers only the
        // five entries above; an entry added after this line is not part of the signed set.
        final String sign = SecurityMgr.mdEncryption(getContext(), params);
        params.put("sign", sign);

        Call<ClockWallpaperResponse> call = RetrofitNetwork.INSTANCE.getRequest().getClockWallpaper(params);
        call.enqueue(new CommonCallback<ClockWallpaperResponse>() {
            // Any failure, including a non-zero ret from onResponse, stops the refresh spinner and
            // swaps the loading view for the failure view, whatever page was being loaded.
            @Override
            public void onFailure(Throwable t, boolean stateChange) {
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ClockWallpaperResponse response) {
                if (response.getRet() != 0) {
                    onFailure(new Throwable(), false);
                } else {
                    List<ClockWallpaperItem> items = response.getData();

                    //更新本地缓存
                    AppPrefs prefs = AppPrefs.getInstance();
                    // The cache is merged only when both the stored list and this page are
                    // non-empty; while nothing is stored yet, nothing is written here.
                    String json = prefs.preferences.getString("key_clock_local_data", null);
                    List<ClockWallpaperItem> localList = new Gson().fromJson(json, new ClockListTypeToken(prefs).getType());
                    if (!CollectionUtils.isEmpty(localList) && !CollectionUtils.isEmpty(items)) {
                        for (ClockWallpaperItem item : items) {
                            // indexOf relies on ClockWallpaperItem.equals: an equal item is
                            // replaced in place and anything else is appended, so stored [A, B]
                            // with a page [B', C] is saved as [A, B', C].
                            int index = localList.indexOf(item);
                            if (index > -1) {
                                localList.set(index, item);
                            } else {
                                localList.add(item);
                            }
                        }
                        AppPrefs.getInstance().preferences.edit().putString("key_clock_local_data", new Gson().toJson(localList)).apply();
                    }

                    List<ClockWallpaperItem> data;
                    // A null data field is handled as an empty page, which then marks the list
                    // fully loaded below.
                    if (items != null) {
                        data = items;
                    } else {
                        data = Collections.emptyList();
                    }

                    // Lock state comes only from unlockIds, so an item stays locked until its id
                    // has been unlocked by a reward.
                    for (ClockWallpaperItem item : data) {
                        item.setHasLock(!unlockIds.contains(item.getId()));
                    }

                    // On the first page the loading and failure views are hidden, refresh and auto
                    // load-more are enabled, and the list is replaced; later pages are appended.
                    if (page == 0) {
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        recyclerView.setAutoLoadMoreEnable(true);
                        adapter.setItems(data);
                    } else {
                        adapter.appendItems(data);
                    }

                    // An empty page marks everything loaded, and only a non-empty page advances
                    // page: after two pages of 20, page is 2 and the next request asks for page 3.
                    if (data.size() == 0) {
                        recyclerView.setHasLoadAll(true);
                    }
                    recyclerView.onPageLoaded(data.size());

                    if (data.size() > 0) {
                        page++;
                    }
                }
            }
        });
    }

    /**
     * Starts the preview screen with the item as the "wallpaper" extra and request code 8.
     */
    public final void openPreview(ClockWallpaperItem item) {
        int defaultShowWhich = ClockPreviewActivity.defaultLayer;

        Intent intent = new Intent(getContext(), ClockPreviewActivity.class);
        intent.putExtra("wallpaper", item);
        startActivityForResult(intent, 8);
    }

    /**
     * Inflates the clock grid only when external storage is mounted, otherwise a no-storage
     * layout; onActivityCreated repeats the check so it only looks up views that exist in the grid
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            root = inflater.inflate(R.layout.fragment_clock, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(false);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);
            recyclerView = findView(R.id.rv_clock);

            rewardDialog = new RewardedAdDialog(getActivity(), AdManager.REWARD_CLOCK, "clock");
            rewardDialog.adListener = rewardListener;
            rewardDialog.backPressListener = new ClockBackPressedListener(this);
            rewardDialog.cancelListener = new ClockCancelListener(this);
            loadInterstitialAd(AdManager.INSERT_CLOCK);

            fallbackInterstitial = new InterstitialAdController(AdManager.INSERT_INTERRUPT_REWARD, getActivity());

            adapter = new ClockWallpaperAdapter(getContext(), true);
            adapter.clickListener = new ClockItemClickListener(this);

            // 8dp converted to pixels and rounded: at density 2.75 this is 22 + 0.5 = 22.5,
            // truncated to 22 px.
            SpacingDecoration decoration = new SpacingDecoration((int) (getResources().getDisplayMetrics().density * 8.0F + 0.5F));
            recyclerView.addItemDecoration(decoration);

            recyclerView.setHasFixedSize(true);
            //三列
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);

            // Loaded before the first request because onResponse reads unlockIds when it sets each
            // item's lock.
            unlockIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet("clock_unlock_ids"));
            // Without a network the failure view shows and no request is made until reload is
            // tapped.
            if (AppUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);

                requestClockWallpapers();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public RewardedAdDialog.RewardedVideoListener rewardListener = new RewardedAdDialog.RewardedVideoListener() {
        // Unlocks the item at pendingPosition, redraws its cell and persists the whole id set so
        // the unlock survives a restart.
        @Override
        public void onUserEarnedReward() {
            Log.d(TAG, "onUserEarnedReward");
            rewardEarned = true;
            ClockWallpaperItem item = adapter.getItem(pendingPosition);
            if (item == null) {
                return;
            }
            unlockIds.add(item.getId());
            item.setHasLock(false);
            recyclerView.notifyItemChanged(pendingPosition);

            AppPrefs.getInstance().saveIntegerSet("clock_unlock_ids", unlockIds);
        }

        // Runs after the ad closes: with a reward it opens the preview for the same position and
        // clears the flag for the next ad, otherwise it shows the fallback interstitial.
        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            if (rewardEarned) {
                openPreview(adapter.getItem(pendingPosition));
                rewardEarned = false;
            } else {
                fallbackInterstitial.show();
            }
        }

    };

    /**
     * Only the reload button is handled: it shows the loading view and restarts from the first
     * page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);

            page = 0;
            recyclerView.setHasLoadAll(false);
            requestClockWallpapers();
        }
    }
}
