/*
 * Shows a grid of lighting wallpapers that loads 20 items per page from the server, or from a
 * same-type endpoint when sameTypeMode is set, and lets locked items be unlocked by watching a
 * rewarded ad. A wallpaper list cached in preferences is seeded from a bundled encrypted asset on
 * first open and updated by mergeWallpapers with each page the network returns. If the first page
 * fails with a network error, the cached list is paged locally instead. The paging state is
 * shared: currentPage advances only in showItems and only when a page is non-empty, and
 * usingLocalCache decides whether onLoadMore reads the cache or the network. onCreateView picks
 * the layout, and onActivityCreated binds the views from it.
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

import app.ads.AdManager;
import app.ads.InterstitialAdController;
import app.adapter.LightingAdapter;
import app.data.AppPrefs;
import app.data.LightingListTypeToken;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;
import app.decor.SpacingDecoration;
import app.rating.RewardedAdDialog;
import app.drawer.LabelViewModel;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import security.mobo.security.SecurityMgr;

/**
 * 光影壁纸Fragment
 */
public class LightingFragment extends BaseFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Scoped to the host activity through ViewModelProviders.of(getActivity()), so the labels
     * observed in onCreate come from state shared with the activity and its other fragments.
     */
    public LabelViewModel viewModel;

    /**
     * 适配器
     */
    public LightingAdapter adapter;

    /**
     * Assigned only in onActivityCreated when external storage is mounted; with the no-storage
     * layout this field and the other view fields stay null.
     */
    public LoadMoreRecyclerView recyclerView;

    /**
     * 是否是vip用户
     */
    public boolean isVipUser = false;

    /**
     * 刷新控件
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * 已解锁的id
     */
    public Set<Integer> unlockIds;

    /**
     * 是否使用本地缓存的数据，网络失败时使用
     */
    public boolean usingLocalCache = false;

    /**
     * 正在加载布局
     */
    public LinearLayout loadingLayout;

    /**
     * 加载失败布局的控件
     */
    public LinearLayout failLayout;

    /**
     * 当前加载的是第几页，首页是0
     */
    public int currentPage = 0;

    /**
     * 激励广告控制类
     */
    public RewardedAdDialog rewardDialog;
    /**
     * 插屏广告控制类
     */
    public InterstitialAdController fallbackInterstitial;

    /**
     * 播放激励广告对应的索引
     */
    public int pendingPosition;
    /**
     * 奖励状态
     */
    public boolean rewardPending;

    /**
     * 激励广告播放的监听
     */
    public RewardedAdDialog.RewardedVideoListener rewardedListener = new RewardedAdDialog.RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("LightingFragment", "onRewardedVideoAdClosed");
            // An earned reward followed by closing the ad opens the unlocked item in preview;
            // closing without a reward shows the fallback interstitial instead. The flag is
            // cleared only on the preview path.
            if (rewardPending) {
                // toDataPosition converts the adapter index into the position handed to the
                // preview, while getItem still takes the raw adapter index. The two must not be
                // swapped.
                int position = adapter.toDataPosition(pendingPosition);
                openPreview(position, adapter.getItem(pendingPosition));
                rewardPending = false;
            } else {
                fallbackInterstitial.show();
            }
        }

        @Override
        public void onUserEarnedReward() {
            Log.d("LightingFragment", "onUserEarnedReward");
            // Set before the item lookup, so the close callback takes the preview path whenever a
            // reward was earned.
            rewardPending = true;
            LightingWallpaperItem.DataBean dataBean = adapter.getItem(pendingPosition);
            if (dataBean == null) {
                return;
            }
            // Persisted under "lt_unlock_ids", the key onActivityCreated reads back, so the unlock
            // survives restarts and showItems keeps this id unlocked on later pages and refreshes.
            unlockIds.add(dataBean.getId());
            dataBean.setLock(false);
            recyclerView.notifyItemChanged(pendingPosition);
            AppPrefs.getInstance().saveIntegerSet("lt_unlock_ids", unlockIds);
        }
    };

    /**
     * 是否请求同类型的壁纸，以及该类型的id
     */
    public boolean sameTypeMode = false;
    /**
     * Read only when sameTypeMode is true, where requestWallpapers passes it to the same-type
     * request together with the 1-based page.
     */
    public int sameTypeId = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取购买状态
        Bundle bundle = getArguments();
        // Without arguments isVipUser stays false, so the adapter below is built with true as its
        // second argument.
        if (bundle != null) {
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        //执行页面打开事件
        EventTracker.getInstance().trackEvent("lighting_wallpaper_page_show");
        //判断sd卡状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //初始化下拉刷新
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Stays disabled until showItems shows the first page or onLoadFailed handles a
            // first-page failure; both of those re-enable it.
            refreshLayout.setEnabled(false);
            recyclerView = findView(R.id.rv_lighting);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);
            rewardDialog = new RewardedAdDialog(getActivity(),
                    AdManager.REWARD_LIVE, "lighting");
            rewardDialog.adListener = rewardedListener;
            rewardDialog.backPressListener = new LightingBackListener(this);
            rewardDialog.cancelListener = new LightingCancelListener(this);
            loadInterstitialAd(AdManager.INSERT_LIVE);
            fallbackInterstitial = new InterstitialAdController(AdManager.INSERT_LIVE_REWARD,
                    getActivity());
            adapter = new LightingAdapter(getContext(), !isVipUser);
            adapter.clickListener = new LightingItemClickListener(this);
            recyclerView.addItemDecoration(new SpacingDecoration(MyApp.gridSpacingPx()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), MyApp.gridColumnCount()));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);
            addScrollListener(recyclerView);
            Set<Integer> integers = AppPrefs.getInstance().getIntegerSet("lt_unlock_ids");
            // A mutable HashSet copy of the stored ids, so the reward listener can add to it and
            // save it back.
            unlockIds = new HashSet<>(integers);

            // The cache is seeded from the asset only when preferences hold no list, and only when
            // decryption and parsing produce a non-empty list. Without a seeded cache,
            // mergeWallpapers returns early, so network pages are never cached and the offline
            // fallback finds nothing.
            List<LightingWallpaperItem.DataBean> dataBeans = AppPrefs.getInstance().getLightingLocalData();
            if (CollectionUtils.isEmpty(dataBeans)) {
                String lighting_list = AppUtils.readAsset(getContext(),
                        "lighting_list.json");
                dataBeans = new ArrayList<>();
                try {
                    lighting_list = AppUtils.decrypt(lighting_list,
                            "YOUR_ASSET_KEY", "YOUR_ASSET_IV");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Null marks the failed decryption, so parsing is skipped, dataBeans stays the
                    // empty list and nothing is saved.
                    lighting_list = null;
                }
                //解密成功后再解析
                if (lighting_list != null) {
                    Gson gson = new Gson();
                    dataBeans = gson.fromJson(lighting_list, new LightingListTypeToken().getType());
                }
                if (!CollectionUtils.isEmpty(dataBeans)) {
                    AppPrefs.getInstance().saveLightingLocalData(dataBeans);
                }
            }
            //判断网络连接
            if (AppUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                requestWallpapers();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(LabelViewModel.class);
        // Observed with the fragment as lifecycle owner, so label updates reach
        // LightingLabelConsumer only while the fragment's lifecycle is active.
        viewModel.getLabels().observe(this, new LightingLabelConsumer(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //展示的布局，判断sd卡是否可用
        View view;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            view = inflater.inflate(R.layout.fragment_lighting, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackEvent("wallpaperlive_page_show");
        EventTracker.getInstance().trackEvent("wallpaperlive_page_show");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the same page-show events as onResume whenever the fragment is marked visible to
        // the user.
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().trackEvent("wallpaperlive_page_show");
            EventTracker.getInstance().trackEvent("wallpaperlive_page_show");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Keeps currentPage, which is still 0 after a first-page failure, so the retry asks the
        // server for page 1 again.
        if (id == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            requestWallpapers();
        }
    }

    /**
     * 刷新控件刷新回调，重新请求数据
     */
    @Override
    public void onRefresh() {
        //重新加载
        currentPage = 0;
        // Leaving cache mode and resetting the page makes the next response go through the
        // setItems branch of showItems, replacing the list instead of appending to it.
        usingLocalCache = false;
        recyclerView.setHasLoadAll(false);
        requestWallpapers();
    }

    @Override
    public void onLoadMore() {
        if (usingLocalCache) {
            // In cache mode the next page is read from preferences at once, and showItems advances
            // currentPage just as it does for a network page.
            showItems(getPageItems(currentPage));
        } else {
            EventTracker.getInstance().trackEvent("light_slide_num");
            EventTracker.getInstance().trackEvent("all_slide_num");

            requestWallpapers();
        }
    }

    /**
     * 获取本地缓存中第page页的内容，page从0开始
     */
    public final List<LightingWallpaperItem.DataBean> getPageItems(int page) {
        List<LightingWallpaperItem.DataBean> allDatas = AppPrefs.getInstance().getLightingLocalData();
        // Pages are 20 items, matching the pageSize sent to the server. With 45 cached items, page
        // 2 covers indexes 40 to 44 and page 3 is empty, as is a cache not filled yet.
        int start = page * 20;
        // Returning an empty list for a missing cache or a page past the end makes showItems mark
        // everything as loaded.
        if (allDatas == null || start >= allDatas.size()) {
            return Collections.emptyList();
        } else {
            int end = start + 20;
            // The last page is cut at the list size; with 45 items and page 2, end is 60 and is
            // clamped to 45.
            return allDatas.subList(start, end > allDatas.size() ? allDatas.size() : end);
        }
    }

    /**
     * 显示一页数据
     */
    public final void showItems(List<LightingWallpaperItem.DataBean> dataBeans) {

        if (dataBeans == null) {
            // A null page is treated as empty, so it ends paging instead of throwing in the loop
            // below.
            dataBeans = Collections.emptyList();
        }

        //首先遍历是否已解锁
        for (LightingWallpaperItem.DataBean dataBean : dataBeans) {
            // Every item's lock flag is recomputed from unlockIds, overriding any lock value set
            // from the server. With unlockIds = {5}, item 5 becomes unlocked and item 6 becomes
            // locked.
            boolean islock = !unlockIds.contains(dataBean.getId());
            dataBean.setLock(islock);
        }

        // The first page replaces the adapter's items, hides both overlay layouts and turns on
        // refresh and auto load-more. Later pages are appended.
        if (currentPage == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            //刷新控件
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            //设置loadMoreRecycler可以加载
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setItems(dataBeans);
        } else {
            adapter.appendItems(dataBeans);
        }

        //此页数量为0，说明加载完毕
        if (dataBeans.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }

        recyclerView.onPageLoaded(dataBeans.size());
        // The page counter moves only past non-empty pages. After a first page of 20 items,
        // currentPage becomes 1 and the next request sends page=2; an empty page leaves it
        // unchanged.
        if (dataBeans.size() > 0) {
            currentPage++;
        }
    }

    /**
     * 网络请求壁纸,回调中加入了几点逻辑
     */
    public final void requestWallpapers() {
        // Once the fragment is detached, no request is sent and no callback will change the
        // loading or fail layouts.
        if (getContext() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("packageName", getContext().getPackageName());//所在包名
        map.put("versionCode", AppUtils.getVersionCode(getContext()));//版本号
        map.put("pageSize", Integer.toString(20));//页面规模
        // The server counts pages from 1 while currentPage counts from 0, so currentPage 0 is sent
        // as "1".
        map.put("page", Integer.toString(currentPage + 1));//当前请求的页
        map.put("tm", System.currentTimeMillis() + "");//当前时间
        // The signature is computed over the entries already in the map, so any parameter added
        // after this line would not be covered by it.
        map.put("sign", SecurityMgr.mdEncryption(getContext(), map));//签名

        if (sameTypeMode) {
            SameTypeRequest.getRequestSameType(getContext(), sameTypeId, currentPage + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    onLoadFailed(LightingFragment.this, t, false);
                }

                @Override
                public void onResponse(List<SameBean> data) {
                    // Each SameBean is copied field by field into a DataBean so the adapter and
                    // cache handle both sources alike. A null list counts as a non-network
                    // failure, so a failed first page shows the fail layout rather than cached
                    // items.
                    if (data != null) {
                        List<LightingWallpaperItem.DataBean> dataBeans = new ArrayList<>();
                        for (SameBean sameBean : data) {
                            LightingWallpaperItem.DataBean dataBean = new LightingWallpaperItem.DataBean();
                            dataBean.setId(sameBean.getId());
                            dataBean.setPreview(sameBean.getPreview());
                            dataBean.setThumbnail(sameBean.getThumbnail());
                            dataBean.setLock(sameBean.isHasLock());
                            dataBean.setTitle(sameBean.getTitle());
                            dataBean.setIs_free(sameBean.getIs_free());
                            dataBeans.add(dataBean);
                        }
                        mergeWallpapers(LightingFragment.this, dataBeans);
                        showItems(dataBeans);
                    } else {
                        onLoadFailed(LightingFragment.this, new Throwable(), false);
                    }
                }
            });
        } else {
            RetrofitNetwork.INSTANCE.getRequest().getLightingWallpaper(map).enqueue(new CommonCallback() {
                @Override
                public void onFailure(Throwable t, boolean isNetworkError) {
                    onLoadFailed(LightingFragment.this, t, isNetworkError);
                }

                @Override
                public void onResponse(Object response) {
                    LightingWallpaperItem data = (LightingWallpaperItem) response;
                    // A non-zero ret is treated as a non-network failure, so on the first page the
                    // fail layout is shown rather than cached data.
                    if (data.getRet() != 0) {
                        Throwable throwable = new Throwable();
                        onLoadFailed(LightingFragment.this, throwable, false);
                    } else {
                        List<LightingWallpaperItem.DataBean> dataBeans = data.getData();
                        mergeWallpapers(LightingFragment.this, dataBeans);
                        showItems(dataBeans);
                    }
                }
            });
        }
    }

    /**
     * 将新数据合并进本地缓存的壁纸列表
     */
    public static void mergeWallpapers(LightingFragment fragment, List<LightingWallpaperItem.DataBean> dataBeans) {
        List<LightingWallpaperItem.DataBean> datas = AppPrefs.getInstance().getLightingLocalData();
        // Does nothing when either the cache or the new page is empty. Otherwise each new item
        // replaces the cached item it equals, found with indexOf, or is appended. For example,
        // cache [A, B] and page [B', C], with B' equal to B, becomes [A, B', C] before saving.
        if (CollectionUtils.isEmpty(datas) || CollectionUtils.isEmpty(dataBeans)) {
            return;
        }
        for (LightingWallpaperItem.DataBean dataBean : dataBeans) {
            int pos = datas.indexOf(dataBean);
            if (pos > -1) {
                datas.set(pos, dataBean);
            }else {
                datas.add(dataBean);
            }
        }
        AppPrefs.getInstance().saveLightingLocalData(datas);
    }

    /**
     * 预览
     */
    public final void openPreview(int position, LightingWallpaperItem.DataBean data) {
        // A detached fragment has no context to build the intent with, so the preview is silently
        // skipped.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), LightingPreViewActivity.class);
        intent.putExtra("wallpaper", data);
        intent.putExtra("position", position);
        // The result for request code 8 reaches onActivityResult below, which only passes it to
        // super.
        startActivityForResult(intent, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void onLoadFailed(LightingFragment fragment, Throwable throwable, boolean isNetworkError) {
        EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok");
        // On a first-page failure, only a network error tries page 0 of the cache. When that page
        // has items, usingLocalCache is set so onLoadMore keeps paging from the cache. When it is
        // empty, the fail layout is shown with refresh enabled. A later page's failure keeps the
        // loaded items and only flags a load error on the list.
        if (fragment.currentPage == 0) {
            EventTracker.getInstance().trackEvent("first_open_lighting_request_fail");
            List<LightingWallpaperItem.DataBean> pageData = null;
            if (isNetworkError) {
                pageData = fragment.getPageItems(fragment.currentPage);
            }
            if (CollectionUtils.isEmpty(pageData)) {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.failLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.usingLocalCache = true;
                fragment.showItems(pageData);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }
}
