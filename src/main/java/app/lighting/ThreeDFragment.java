/*
 * Paged grid of 3D wallpapers with reward-ad unlocking. On first run it seeds a local cache from a
 * bundled, decrypted JSON asset, then requests the first page from the main list, or from a
 * same-type endpoint when useSameType is set. Each successful page is merged into the cache by
 * cacheItems and shown by showItems, which sets locks from the saved unlocked ids and advances
 * page. If the first page fails with dataSavedFlag set, the cache is paged locally and usingCache
 * keeps later loads on it. Watching a rewarded video unlocks the chosen item, persists its id, and
 * opens the preview once the ad closes.
 */
package app.lighting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem.DataBean;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.analytics.Analytics;
import app.adapter.ThreeDWallpaperAdapter;
import app.ads.AdManager;
import app.ads.InterstitialAdController;
import app.data.AppPrefs;
import app.data.ThreeDListTypeToken;
import app.decor.SpacingDecoration;
import app.drawer.LabelViewModel;
import app.rating.RewardedAdDialog;
import app.rating.SensorTipsDialog;
import app.tracking.EventTracker;
import app.util.AppUtils;

import security.mobo.security.SecurityMgr;

public class ThreeDFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
                                                             LoadMoreRecyclerView.OnLoadMoreListener {

    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public FrameLayout bannerLayout;
    public ThreeDWallpaperAdapter wallpaperAdapter;
    public LabelViewModel viewModel;
    /**
     * Read from the is_vip_user argument and passed negated to the adapter constructor.
     */
    public boolean isVip = false;
    /**
     * Set when a first-page failure is served from the local cache. While it is set, onLoadMore
     * pages the cache instead of the network; onRefresh clears it.
     */
    public boolean usingCache = false;
    /**
     * Zero-based count of pages shown so far. Requests send page + 1, and only a non-empty page
     * advances it.
     */
    public int page = 0;
    /**
     * When true, requestPage asks the same-type endpoint for sameTypeId's list instead of the main
     * list.
     */
    public boolean useSameType = false;
    public int sameTypeId = 0;
    public RewardedAdDialog rewardDialog;
    public InterstitialAdController fallbackInterstitial;
    public SensorTipsDialog sensorDialog;
    /**
     * Ids unlocked by watched rewards. Persisted under 3d_unlock_ids and applied by showItems to
     * every loaded item.
     */
    public Set<Integer> unlockedIds;
    /**
     * Adapter position the reward listener uses to find the item to unlock and preview.
     */
    public int currentPosition;
    /**
     * Set when a reward is earned so that the next close opens the preview instead of the fallback
     * interstitial; cleared once the preview is started.
     */
    public boolean pendingReward;
    /**
     * 100001 when the load began with the network available, 100002 when it was offline; used only
     * to choose the retry event.
     */
    public int errorCode;
    public RewardedAdDialog.RewardedVideoListener rewardListener = new RewardedAdDialog.RewardedVideoListener() {

        // Unlocks the item at currentPosition and persists it. pendingReward tells
        // onRewardedVideoAdClosed to open the preview.
        @Override
        public void onUserEarnedReward() {
            Log.d("ThreeDFragment", "onUserEarnedReward");
            pendingReward = true;
            DataBean item = wallpaperAdapter.getItem(currentPosition);
            if (item == null) {
                return;
            }
            unlockedIds.add(item.getId());
            item.setLock(false);
            // Redraws only this cell so its lock goes away.
            recyclerView.notifyItemChanged(currentPosition);
            // The whole set is saved each time, so earlier unlocks are kept alongside the new one.
            AppPrefs.getInstance().saveIntegerSet("3d_unlock_ids", unlockedIds);

            // showRewardBanner shows the tip banner only once this flag is set.
            AppPrefs.getInstance().preferences.edit().putBoolean("has_watched_reward", true)
                    .apply();
            showRewardBanner();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("ThreeDFragment", "onRewardedVideoAdClosed");
            if (pendingReward) {
                // The preview gets the data position, while the item itself is looked up by
                // adapter position.
                int position = wallpaperAdapter.toDataPosition(currentPosition);
                openPreview(position, wallpaperAdapter.getItem(currentPosition));
                pendingReward = false;
            } else {
                // No reward was earned before closing, so the fallback interstitial is shown
                // instead.
                fallbackInterstitial.show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without mounted external storage a no-sdcard layout is used. onActivityCreated repeats
        // the same check so it never looks up views that this layout lacks.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_3d, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            isVip = bundle.getBoolean("is_vip_user");
        }

        EventTracker.getInstance().trackEvent("homepage_show");

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until the first page is shown or fails; both paths turn it
            // back on.
            refreshLayout.setEnabled(false);
            recyclerView = findView(R.id.rv_3d);

            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            bannerLayout = findView(R.id.include_layout);
            findView(R.id.tv_sensor_error).setOnClickListener(this);
            findView(R.id.tv_reload).setOnClickListener(this);
            // Restores the tip banner when a reward was already watched.
            showRewardBanner();
            // The dialog's reward, cancel and back callbacks all lead back into this fragment.
            rewardDialog = new RewardedAdDialog(getActivity(), AdManager.REWARD_3D, "3d");
            rewardDialog.adListener = rewardListener;
            rewardDialog.cancelListener = new ThreeDCancelListener(this);
            rewardDialog.backPressListener = new ThreeDBackListener(this);
            sensorDialog = new SensorTipsDialog(getContext());
            sensorDialog.contactListener = new ThreeDContactListener(this);
            // Two interstitials are set up: one loaded through loadInterstitialAd, and one held in
            // fallbackInterstitial that is shown when a rewarded video closes without a reward.
            loadInterstitialAd(AdManager.INSERT_3D);
            fallbackInterstitial = new InterstitialAdController(AdManager.INSERT_3D_REWARD, getActivity());
            wallpaperAdapter = new ThreeDWallpaperAdapter(getContext(), !isVip);
            wallpaperAdapter.clickListener = new ThreeDItemClickListener(this);
            recyclerView.addItemDecoration(new SpacingDecoration(MyApp.gridSpacingPx()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), MyApp.gridColumnCount()));
            recyclerView.setAdapter(wallpaperAdapter);
            recyclerView.setOnLoadMoreListener(this);
            addScrollListener(recyclerView);

            // Copied into a HashSet because the reward listener adds to it.
            unlockedIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet("3d_unlock_ids"));
            List<DataBean> threeDLocalData = AppPrefs.getInstance().getThreeDLocalData();

            // The bundled asset is read only when the cache is missing or empty; an existing cache
            // is never overwritten here.
            if (CollectionUtils.isEmpty(threeDLocalData)) {//如果设备无缓存
                Context context = getContext();
                String result = "";
                try (InputStream is = context.getAssets().open("threed_list.json")) {
                    // Reads the asset in a single read sized by available(). Any failure is
                    // printed and leaves result unchanged.
                    int length = is.available();
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    result = new String(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<DataBean> dataList;
                String json = null;
                try {//解码本地文件
                    // If decryption throws, json stays null and the list ends up empty, so nothing
                    // is cached.
                    json = AppUtils.decrypt(result, "AES_KEY_PLACEHOLDER",
                            "AES_IV_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    // ThreeDListTypeToken supplies the generic List of DataBean type that Gson
                    // needs to build typed elements.
                    dataList = new Gson().fromJson(json, new ThreeDListTypeToken().getType());
                } else {
                    dataList = new ArrayList<>();
                }

                if (!CollectionUtils.isEmpty(dataList)) {//只有非空才缓存
                    AppPrefs.getInstance().saveThreeDLocalData(dataList);
                }
            }

            // Startup always tries the network. The seeded cache is used only after a first-page
            // failure that reports dataSavedFlag.
            if (AppUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                errorCode = 100001;
                requestPage();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                // No request is made while offline; the fail view waits for a tap on tv_reload.
                errorCode = 100002;

                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code openPreview uses, so returning from the preview rechecks the tip
        // banner.
        if (requestCode == 8) {
            showRewardBanner();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sensor_error:
                if (sensorDialog != null) {
                    sensorDialog.show();
                }
                break;
            case R.id.tv_reload:
                EventTracker.getInstance().trackEvent("homepage_reload_click");
                // Logs which kind of failure this retry follows. errorCode itself is not changed
                // by the retry.
                if (errorCode == 100001) {
                    EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok_retry");
                } else if (errorCode == 100002) {
                    EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no_retry");
                }
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                // Retries the same page number, since page advances only after a non-empty page.
                requestPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments that ask for LabelViewModel this way share one
        // instance. Label changes reach ThreeDLabelConsumer while this fragment is at least
        // started.
        viewModel = ViewModelProviders.of(getActivity()).get(LabelViewModel.class);
        viewModel.getLabels().observe(this, new ThreeDLabelConsumer(this));
    }

    /**
     * Slice of the local cache for a zero-based page of 20. With 45 cached items, page 2 gives
     * indices 40 to 45 (5 items) and page 3 is empty; nothing cached yet counts as empty. The
     * result is a subList view over the cached list.
     */
    public final List<DataBean> getCachedPage(int page) {
        List<DataBean> threeDLocalData = AppPrefs.getInstance().getThreeDLocalData();
        if (threeDLocalData == null || page * 20 >= threeDLocalData.size()) {//最后一页为空
            return Collections.emptyList();
        }
        int end = page * 20 + 20;
        return threeDLocalData.subList(page * 20, end > threeDLocalData.size()
                ? threeDLocalData.size() : end);
    }

    /**
     * Shows one loaded page. Each item is marked locked unless its id is in unlockedIds; page 0
     * replaces the grid and later pages append. A null or empty list marks the list fully loaded
     * and does not advance page.
     */
    public final void showItems(List<DataBean> dataList) {
        //set lock
        if (dataList == null) {
            dataList = Collections.emptyList();
        }
        for (DataBean dataBean : dataList) {
            // Overrides any lock flag from the server or cache, such as the same-type path's
            // isHasLock, so only local unlocks count.
            dataBean.setLock(!unlockedIds.contains(dataBean.getId()));
        }

        // Page 0 covers both the initial load and pull-to-refresh, so it also hides the loading
        // and fail views and stops the refresh spinner.
        if (page == 0) {//首页
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            wallpaperAdapter.setItems(dataList);
        } else {
            wallpaperAdapter.appendItems(dataList);
        }

        if (dataList.size() == 0) {//没有更多,关闭加载更多
            recyclerView.setHasLoadAll(true);
        }

        recyclerView.onPageLoaded(dataList.size());
        // For example, after pages 0 and 1 had items page is 2, and it stays 2 if page 2 comes
        // back empty.
        if (dataList.size() > 0) {
            page++;
        }
    }

    /**
     * Requests page + 1 with 20 items per page, from the same-type endpoint or the main list. The
     * result goes to cacheItems and showItems, or to onLoadFailed on failure. Returns without a
     * request when the fragment has no context.
     */
    public final void requestPage() {
        if (getContext() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        // The server counts pages from 1, so local page 0 is sent as 1.
        params.put("page", Integer.toString(page + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // By this call params already holds every other entry.
        params.put("sign", SecurityMgr.mdEncryption(getContext(), params));

        if (useSameType) {
            // The same-type path uses none of the signed params; it passes only the context,
            // sameTypeId and the one-based page.
            SameTypeRequest.getRequestSameType(getContext(), sameTypeId, page + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    // Same-type failures always report dataSavedFlag as false, so a failed first
                    // page never falls back to the cache on this path.
                    onLoadFailed(ThreeDFragment.this, new Throwable(), false);
                }

                @Override
                public void onResponse(List<SameBean> dataBeans) {
                    if (dataBeans != null) {
                        List<DataBean> items = new ArrayList<>();

                        // Each SameBean is copied into a DataBean so both endpoints feed the same
                        // adapter and cache.
                        for (SameBean dataBean : dataBeans) {
                            DataBean item = new DataBean();
                            item.setId(dataBean.getId());
                            item.setPictures(dataBean.getPictures());
                            item.setThumbnail(dataBean.getThumbnail());
                            item.setLock(dataBean.isHasLock());
                            item.setTitle(dataBean.getTitle());
                            item.setIs_free(dataBean.getIs_free());
                            items.add(item);
                        }
                        cacheItems(ThreeDFragment.this, items);
                        showItems(items);
                    } else {
                        onLoadFailed(ThreeDFragment.this, new Throwable(), false);
                    }
                }

            });
        } else {
            RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(params).enqueue(new CommonCallback() {
                @Override
                public void onFailure(Throwable t, boolean dataSavedFlag) {
                    onLoadFailed(ThreeDFragment.this, t, dataSavedFlag);
                }

                @Override
                public void onResponse(Object object) {
                    ThreeDWallpaperItem data = (ThreeDWallpaperItem) object;
                    // Any nonzero ret is handled as a failure with dataSavedFlag false.
                    if (data.getRet() != 0) {
                        onLoadFailed(ThreeDFragment.this, new Throwable(), false);
                    } else {
                        List<DataBean> dataList = data.getData();
                        cacheItems(ThreeDFragment.this, dataList);
                        showItems(dataList);
                    }
                }
            });
        }
    }

    /**
     * Handles a failed request. On the first page it shows the cached first page when
     * dataSavedFlag is set and the cache has items, and switches to cache paging. Otherwise the
     * first page shows the fail view. Later pages only flag a load error on the list.
     */
    public static void onLoadFailed(ThreeDFragment fragment, Throwable t, boolean dataSavedFlag) {
        EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok");
        if (fragment.page == 0) {//首页
            EventTracker.getInstance().trackEvent("first_open_3d_request_fail");
            List<DataBean> cachedPage = null;
            if (dataSavedFlag) {//有缓存
                cachedPage = fragment.getCachedPage(fragment.page);
            }
            if (!CollectionUtils.isEmpty(cachedPage)) {//有本地缓存
                // From now on onLoadMore reads further pages from the cache instead of the
                // network.
                fragment.usingCache = true;
                fragment.showItems(cachedPage);
            } else {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                // The fail view appears only if the loading view was showing, as on the initial
                // load or a retry. A failed pull-to-refresh over an existing grid just stops the
                // spinner.
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.failLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.failLayout.setVisibility(View.GONE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }

    /**
     * Merges a fetched page into the local cache. An item equal to a cached one replaces it in
     * place, any other item is appended, and the whole list is saved again. Does nothing when
     * either list is empty, so a cache that was never seeded stays empty.
     */
    public static void cacheItems(ThreeDFragment fragment, List<DataBean> items) {

        List<DataBean> threeDLocalData = AppPrefs.getInstance().getThreeDLocalData();
        if (CollectionUtils.isEmpty(threeDLocalData) || CollectionUtils.isEmpty(items)) {
            return;
        }
        for (DataBean item : items) {
            int i = threeDLocalData.indexOf(item);
            if (i > -1) {
                threeDLocalData.set(i, item);
            } else {
                threeDLocalData.add(item);
            }
        }

        AppPrefs.getInstance().saveThreeDLocalData(threeDLocalData);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent("wallpaper3d_page_show", "wallpaper3d_page_show");
    }

    @Override
    public void onRefresh() {
        // Back to the first page and network mode, so showItems replaces the grid rather than
        // appending to it.
        page = 0;
        usingCache = false;
        recyclerView.setHasLoadAll(false);
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // In cache mode each load takes the next slice from getCachedPage without a request. An
        // empty slice ends loading through showItems.
        if (usingCache) {
            List<DataBean> cachedPage = getCachedPage(page);
            showItems(cachedPage);
        } else {
            EventTracker.getInstance().trackEvent("threed_slide_num");
            EventTracker.getInstance().trackEvent("all_slide_num");
            requestPage();
        }
    }

    /**
     * Shows the tip banner only when the remote flag allows it, a reward has been watched, and the
     * device has no rotation sensor. It never hides the banner.
     */
    public final void showRewardBanner() {
        if (GrayStatus.tip_banner_show_control) {
            boolean hasWatchedReward = AppPrefs.getInstance().preferences
                    .getBoolean("has_watched_reward", false);
            if (hasWatchedReward && !AppUtils.hasRotationSensor()) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the preview with request code 8, which onActivityResult matches. Without a context
     * nothing is started.
     */
    public final void openPreview(int position, DataBean dataBean) {
        int currentIndex = ThreeDPreViewActivity.INITIAL_STATE;
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), ThreeDPreViewActivity.class);
            intent.putExtra("wallpaper", dataBean);
            intent.putExtra("position", position);
            startActivityForResult(intent, 8);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the same event as onResume, so it fires both when the fragment resumes and when it
        // becomes visible to the user.
        if (isVisibleToUser) {
            Analytics.logEvent("wallpaper3d_page_show", "wallpaper3d_page_show");
        }
    }
}
