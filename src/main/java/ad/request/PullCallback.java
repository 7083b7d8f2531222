package ad.request;

import static ad.request.util.AdRequestUtil.logDebug;

import java.util.ArrayList;

import ad.api.AdLoader;
import ad.cache.LoaderCache;
import ad.request.model.AdCacheKey;
import app.exec.api.Chain;

/**
 * 拉取结果回调，把事件转发给监听器
 */
public class PullCallback implements Chain {


    public final AdController owner;

    public PullCallback(AdController controller) {

        this.owner = controller;
    }

    /**
     * Any event clears loading. An ad list goes to the listener as data. Otherwise the listener
     * gets null, a loader becomes the controller's ad, and on close it moves to the pool.
     */
    @Override
    public void onEvent(String event, Object o) {
        owner.loading = false;
        logDebug("adpull", "pull " + owner.adConfig.placement + ",code " + event);
        if (o instanceof ArrayList) {
            //广告填充，通知监听器
            if (owner.listener != null) {
                // Unchecked cast: only the ArrayList type is tested, not its element type.
                owner.listener.onEvent(event, (ArrayList<AdCacheKey>) o);
            }
        } else {
            //只获取了广告对象，或加载失败
            boolean isLoader = o instanceof AdLoader;
            if (isLoader) {
                owner.ad = (AdLoader) o;
            }
            if (owner.listener != null) {
                owner.listener.onEvent(event, null);
            }
            //直接放到loader缓存
            if ("close".equals(event) && isLoader) {
                LoaderCache.instance.putRequest((AdLoader) o);
            }
        }
    }
}
