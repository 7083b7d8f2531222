/*
 * Shows 4K wallpapers in a grid fed by a signed paged request or, in sameTypeMode, by a same-type
 * request for sameTypeId; both end in showList. The shared page counter advances only on non-empty
 * pages and is reset by refresh. Every network page is merged into a local cache in preferences,
 * which is seeded from an encrypted asset when empty. A failed first load can fall back to that
 * cache, after which load-more reads 20-item slices from it. A rewarded ad unlocks one locked item
 * and opens its preview.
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

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import app.util.AppUtils;
import app.adapter.FourKWallpaperAdapter;
import app.data.AppPrefs;
import app.data.FourKListTypeToken;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;
import app.drawer.LabelViewModel;
import app.ads.AdManager;
import app.ads.InterstitialAdController;
import app.decor.SpacingDecoration;
import app.rating.RewardedAdDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import security.mobo.security.SecurityMgr;

/**
 * 4k壁纸
 */
public class FourKFragment extends BaseFragment implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, OnRefreshListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout, failLayout;
    public SwipeRefreshLayout refreshLayout;
    public FourKWallpaperAdapter adapter;
    public LabelViewModel viewModel;

    public InterstitialAdController fallbackInterstitial;
    public RewardedAdDialog rewardDialog;

    /**
     * Number of pages already shown; network requests send page + 1, and cache reads use it
     * directly as the slice index.
     */
    public int page = 0;
    /**
     * Set when the reward is earned and cleared once the preview opens after the ad closes; the
     * close handler uses it to choose between preview and fallback interstitial.
     */
    public boolean rewardPending;
    public int currentPosition; //激励广告预览的position
    /**
     * Loaded from "4k_unlock_ids" in onActivityCreated before the first request, since showList
     * reads it for every item.
     */
    public Set<Integer> unlockIds;

    /**
     * 首次加载时的网络状态，100001：有网；100002：无网
     */
    public int errorState;

    /**
     * 无网络/加载失败 时是否展示了缓存数据
     */
    public boolean showingCache = false;

    /**
     * Read from the "is_vip_user" argument before the adapter is created; the adapter receives its
     * inverse.
     */
    public boolean isVipUser = false; //是否为VIP用户

    /**
     * When true, requestPage calls SameTypeRequest with sameTypeId instead of the signed 4K list
     * request.
     */
    public boolean sameTypeMode = false;

    public int sameTypeId = 0;

    /**
     * While the cache is shown, the next 20-item slice is read from local data with no tracking or
     * network call; otherwise the next page is requested.
     */
    @Override
    public void onLoadMore() {
        if (showingCache) {
            showList(getCachedPage(page));
        } else {
            EventTracker.getInstance().trackEvent("fourk_slide_num");
            EventTracker.getInstance().trackEvent("all_slide_num");
            requestPage();
        }
    }

    /**
     * Leaves cache mode, so a refresh always goes back to the network and the response replaces
     * the list from page 0.
     */
    @Override
    public void onRefresh() {
        page = 0;
        showingCache = false;
        recyclerView.setHasLoadAll(false);
        requestPage();
    }

    /**
     * 获取缓存数据
     */
    public final List<FourKWallpaperItem.DataBean> getCachedPage(int page) {
        // Pages are slices of 20. Page 2 covers indexes 40 to 59, clamped to the list size, and a
        // page that starts past the end, or nothing cached yet, is empty. The returned subList is a view of the stored
        // list.
        List<FourKWallpaperItem.DataBean> cachedList = AppPrefs.getInstance().getFourKLocalData();
        int begin = page * 20;
        if (cachedList == null || begin >= cachedList.size()) {
            return Collections.emptyList();
        }
        int end = begin + 20;
        return cachedList.subList(begin, end > cachedList.size() ? cachedList.size() : end);
    }

    /**
     * 展示加载数据，成功/缓存
     */
    public final void showList(List<FourKWallpaperItem.DataBean> items) {
        // Shared sink for network and cache pages. A cache of 45 items yields slices of 20, 20 and
        // 5, then an empty slice that ends loading; page goes 0, 1, 2, 3 and stays at 3.
        List<FourKWallpaperItem.DataBean> data;
        if (items != null) {
            data = items;
        } else {
            data = Collections.emptyList();
        }

        for (FourKWallpaperItem.DataBean item : data) {
            // This overrides any lock flag the item already carries, including the one copied from
            // SameBean.
            item.setLock(!unlockIds.contains(item.getId()));
        }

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

        if (data.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.onPageLoaded(data.size());

        if (data.size() > 0) {
            page++;
        }
    }

    public final void requestPage() {
        // Returns without a request when the fragment is detached, since building the request
        // needs the context.
        if (getContext() == null) {
            return;
        }
        if (sameTypeMode) {
            SameTypeRequest.getRequestSameType(getContext(), sameTypeId, page + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    FourKFragment.onLoadFailed(FourKFragment.this, t, false);
                }

                @Override
                public void onResponse(List<SameBean> response) {
                    // Each SameBean is copied field by field into a DataBean so the result shares
                    // the cache and display path; a null list counts as a failure.
                    if (response != null) {
                        final List<FourKWallpaperItem.DataBean> items = new ArrayList<>();
                        for (SameBean bean : response) {
                            FourKWallpaperItem.DataBean item = new FourKWallpaperItem.DataBean();
                            item.setId(bean.getId());
                            item.setPreview(bean.getPreview());
                            item.setThumbnail(bean.getThumbnail());
                            item.setLock(bean.isHasLock());
                            item.setTitle(bean.getTitle());
                            item.setIs_free(bean.getIs_free());
                            items.add(item);
                        }
                        FourKFragment.cacheList(FourKFragment.this, items);

                        showList(items);
                    } else {
                        Throwable t = new Throwable();
                        FourKFragment.onLoadFailed(FourKFragment.this, t, false);
                    }
                }
            });
        } else {
            final Map<String, String> params = new HashMap<>();
            params.put("packageName", getContext().getPackageName());
            params.put("versionCode", AppUtils.getVersionCode(getContext()));
            params.put("pageSize", Integer.toString(20));
            params.put("page", Integer.toString(page + 1));
            params.put("tm", System.currentTimeMillis() + "");
            // The sign covers only the entries already in the map; "sign" itself is added
            // afterwards.
            final String sign = SecurityMgr.mdEncryption(getContext(), params);
            params.put("sign", sign);

            Call<FourKWallpaperItem> call = RetrofitNetwork.INSTANCE.getRequest().get4KWallpaper(params);
            call.enqueue(new CommonCallback<FourKWallpaperItem>() {
                @Override
                public void onFailure(Throwable t, boolean stateChange) {
                    FourKFragment.onLoadFailed(FourKFragment.this, t, stateChange);
                }

                @Override
                public void onResponse(FourKWallpaperItem response) {
                    // A non-zero ret is reported with stateChange false, so the first page does
                    // not fall back to the cache.
                    if (response.getRet() != 0) {
                        Throwable t = new Throwable();
                        FourKFragment.onLoadFailed(FourKFragment.this, t, false);
                    } else {
                        final List<FourKWallpaperItem.DataBean> items = response.getData();
                        FourKFragment.cacheList(FourKFragment.this, items);
                        showList(items);
                    }
                }
            });
        }
    }

    /**
     * 请求失败
     */
    public static void onLoadFailed(FourKFragment fragment, Throwable t, boolean stateChange) {
        // On the first page the cached slice is tried only when stateChange is true. With no cache
        // the refresh stops and the failure view shows only if the loading view was up, so a
        // failed pull-to-refresh keeps the current list. Later pages only flag a load error on the
        // list.
        EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok");

        if (fragment.page == 0) {
            EventTracker.getInstance().trackEvent("first_open_4k_request_fail");

            List<FourKWallpaperItem.DataBean> cachedPage = null;

            if (stateChange) {
                cachedPage = fragment.getCachedPage(fragment.page);
            }

            if (CollectionUtils.isEmpty(cachedPage)) {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.failLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.failLayout.setVisibility(View.GONE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            } else {
                // From here on onLoadMore reads further slices from the cache until a refresh
                // clears showingCache.
                fragment.showingCache = true;
                fragment.showList(cachedPage);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }

    /**
     * 缓存4k列表
     */
    public static void cacheList(FourKFragment fragment, List<FourKWallpaperItem.DataBean> items) {
        //更新本地缓存
        List<FourKWallpaperItem.DataBean> localList = AppPrefs.getInstance().getFourKLocalData();
        if (!CollectionUtils.isEmpty(localList) && !CollectionUtils.isEmpty(items)) {
            for (FourKWallpaperItem.DataBean item : items) {
                int index = localList.indexOf(item);
                if (index > -1) {
                    localList.set(index, item);
                } else {
                    localList.add(item);
                }
            }
            AppPrefs.getInstance().saveFourKLocalData(localList);
        }
    }

    /**
     * The position sent in the extras is the data index of the item (toDataPosition).
     */
    public final void openPreview(int position, FourKWallpaperItem.DataBean item) {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), FourKPreViewActivity.class);
        intent.putExtra("wallpaper", item);
        intent.putExtra("position", position);
        startActivityForResult(intent, 8);
    }

    /**
     * Inflates the 4K grid only when external storage is mounted; onActivityCreated repeats the
     * check before looking up views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            root = inflater.inflate(R.layout.fragment_4k, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return root;
    }

    /**
     * The LabelViewModel is taken from the activity, so fragments of the same activity share it,
     * and label updates are observed for this fragment's lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(LabelViewModel.class);
        viewModel.getLabels().observe(this, new FourKLabelConsumer(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            isVipUser = arguments.getBoolean("is_vip_user");
        }

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(false);
            recyclerView = findView(R.id.rv_4k);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);

            EventTracker.getInstance().trackEvent("wallpaper_4k_page_show_retry");

            {
                rewardDialog = new RewardedAdDialog(getActivity(), AdManager.REWARD_4K, "4k");
                rewardDialog.adListener = rewardListener;
                rewardDialog.backPressListener = new FourKBackPressedListener(this);
                rewardDialog.cancelListener = new FourKCancelListener(this);
                loadInterstitialAd(AdManager.INSERT_4K);

                fallbackInterstitial = new InterstitialAdController(AdManager.INSERT_4K_REWARD, getActivity());

                adapter = new FourKWallpaperAdapter(getContext(), !isVipUser);
                adapter.clickListener = new FourKItemClickListener(this);

                SpacingDecoration decoration = new SpacingDecoration(MyApp.gridSpacingPx());
                recyclerView.addItemDecoration(decoration);

                recyclerView.setHasFixedSize(true);
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), MyApp.gridColumnCount());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setOnLoadMoreListener(this);

                addScrollListener(recyclerView);
            }

            // Loaded before requestPage, since showList reads it when marking locks.
            unlockIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet("4k_unlock_ids"));

            {
                // When nothing is cached, the bundled list is read from the asset, decrypted and
                // parsed; a failed decrypt leaves an empty list and nothing is saved. The seed
                // lets cacheList merge later network pages, and gives onLoadFailed and onLoadMore
                // data to show.
                List<FourKWallpaperItem.DataBean> fourKList = AppPrefs.getInstance().getFourKLocalData();
                if (CollectionUtils.isEmpty(fourKList)) {
                    String s = AppUtils.readAsset(getContext(), "fourk_list.json");
                    String decrypt = null;
                    List<FourKWallpaperItem.DataBean> beans = null;
                    try {
                        decrypt = AppUtils.decrypt(s, "YOUR_DECRYPT_KEY", "YOUR_DECRYPT_IV");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (decrypt != null) {
                        beans = new Gson().fromJson(decrypt,
                                new FourKListTypeToken().getType());
                    }
                    if (beans == null) {
                        beans = new ArrayList<>();
                    }
                    if (!CollectionUtils.isEmpty(beans)) {
                        AppPrefs.getInstance().saveFourKLocalData(beans);
                    }
                }
            }

            // errorState records whether the network was up at first load; onClick uses it to pick
            // the retry event.
            if (AppUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                errorState = 100001;
                requestPage();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                errorState = 100002;
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no"); //无网展示无网络页面
            }

        }
    }

    public RewardedAdDialog.RewardedVideoListener rewardListener = new RewardedAdDialog.RewardedVideoListener() {

        // Unlocks the item at currentPosition, redraws that cell and saves the id set;
        // rewardPending tells the close handler a reward was earned.
        @Override
        public void onUserEarnedReward() {
            Log.d("FourKFragment", "onUserEarnedReward");
            rewardPending = true;
            FourKWallpaperItem.DataBean item = adapter.getItem(currentPosition);
            if (item == null) {
                return;
            }
            unlockIds.add(item.getId());
            item.setLock(false);

            recyclerView.notifyItemChanged(currentPosition);

            AppPrefs.getInstance().saveIntegerSet("4k_unlock_ids", unlockIds);
        }

        // The preview receives the data index from toDataPosition while the item is fetched with
        // the adapter position, matching what openPreview puts in its extras.
        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("FourKFragment", "onRewardedVideoAdClosed");
            if (rewardPending) {
                int index = adapter.toDataPosition(currentPosition);
                openPreview(index, adapter.getItem(currentPosition));
                rewardPending = false;
            } else {
                fallbackInterstitial.show();
            }
        }
    };

    /**
     * Reload tracks which retry case applies, then shows the loading view and requests the current
     * page value without resetting it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reload) {
            if (errorState == 100001) {
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok_retry");
            } else if (errorState == 100002) {
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no_retry");
            }
            EventTracker.getInstance().trackEvent("homepage_reload_click");
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            requestPage();
        }
    }

    /**
     * The same page-show event is sent from onResume, from becoming visible in a pager, and on
     * return from the preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackEvent("wallpaper4k_page_show");
        EventTracker.getInstance().trackEvent("wallpaper4k_page_show");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().trackEvent("wallpaper4k_page_show");
            EventTracker.getInstance().trackEvent("wallpaper4k_page_show");
        }
    }

    /**
     * Request code 8 is the one openPreview uses, so returning from the preview records another
     * page show.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            AnalyticsTracker.getInstance().trackEvent("wallpaper4k_page_show");
            EventTracker.getInstance().trackEvent("wallpaper4k_page_show");
        }
    }

}
