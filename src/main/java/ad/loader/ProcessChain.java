package ad.loader;

import ad.chain.ProcessRegistry;
import ad.request.model.AdItemList;
import app.exec.api.AdCallback;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 该类内部组装了广告拉取整个流程的处理器branch，和集大成的广告结果 node，并提供获取当前处理器的方法
 *     PreloadProcessor 1 预处理器分支
 *     AdLoadProcessor 10 加载器分支
 *     ResultProcessor 20 加载结果处理类
 */

public class ProcessChain extends ad.chain.ProcessChain {

    static {
        // Each processor is registered under the type name and level that getType and getLevel
        // report, so 1, 10 and 20 must stay in step with each step's getLevel.
        ProcessRegistry registry = ProcessRegistry.instance;
        registry.register(PreloadProcessor.typeName, 1, PreloadProcessor.class);
        registry.register(AdLoadProcessor.typeName, 10, AdLoadProcessor.class);
        registry.register(ResultProcessor.typeName, 20, ResultProcessor.class);
    }

    /**
     * State maps to steps. 0 is preload, 1 through levels.size() are one loader step per item, and
     * levels.size()+1 is the result step. For example, with 3 items states 1 to 3 load and state 4
     * handles the result.
     */
    public volatile int state = 0;
    public AdItemList levels; // 存了所有广告列表 的 item
    public boolean enabled = true;
    public String family; // 广告大类
    public AdCallback node; // 请求的回调
    public WeakReference<Activity> activityRef; // 执行入口接触到的那个Activity

    public ProcessChain(WeakReference<Activity> activityRef,
                        AdItemList request, String family, boolean enabled, AdCallback node) {
        this.levels = request;
        this.activityRef = activityRef;
        this.family = family;
        this.node = node;
        this.state = 0; // 状态从0开始，来执行 preload
        this.enabled = enabled;
    }

    @Override
    public int getLevel() {
        // An empty levels list goes straight from state 0 to the result step at state 1.
        if (state == 0) { // 状态从0开始，来执行 preload
            return 1;
        } else if (state <= levels.size()) { // 状态在1到 广告总数，都是加载器
            return 10;
        } else if (state == levels.size() + 1) { // 在上面的基础上再加一层 result
            return 20;
        }
        // States beyond levels.size()+1 report -1, and getType reports "" for them.
        return -1; // 这种情况不应该存在呀
    }

    @Override
    public String getType() {
        if (state == 0) { // 状态从0开始，来执行 preload
            return PreloadProcessor.typeName; // b
        } else if (state <= levels.size()) {
            return AdLoadProcessor.typeName; // a
        } else if (state == levels.size() + 1) {
            return ResultProcessor.typeName; // d
        }
        return "";
    }
}
