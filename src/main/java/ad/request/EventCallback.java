package ad.request;

import java.util.ArrayList;

import ad.request.model.AdCacheKey;

/**
 * 加载广告的回调
 */
public interface EventCallback {

    /**
     * 系统内部回调方法
     *
     * @param event 事件名字
     * @param data  数据
     */
    void onEvent(String event,
                 ArrayList<AdCacheKey> data);
}
