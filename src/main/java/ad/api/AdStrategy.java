package ad.api;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.mobo.base.view.ContentLayout;

/**
 * 广告显示和交互策略
 */
public interface AdStrategy {


    /**
     * 注入需要关闭的view，可以根据需要调整布局
     *
     * @param closeBtn
     * @return
     */
    AdStrategy bindFrame(FrameLayout closeBtn);

    /**
     * 设定广告主题文案
     *
     * @param textView
     * @return
     */
    AdStrategy bindTitle(TextView textView);

    /**
     * 广告描述文案
     *
     * @param textView
     * @return
     */
    AdStrategy bindBody(TextView textView);

    /**
     * Binds the subtitle text view and returns the strategy, so bind calls can chain.
     */
    AdStrategy bindSubtitle(TextView textView);


    /**
     * 广告内容区域的容器，可以根据需要调整大小和展示内容区域
     *
     * @param layout
     * @return
     */
    AdStrategy bindContent(ContentLayout layout);

    /**
     * 显示触发的布局容器
     *
     * @param layout
     * @return
     */
    AdStrategy bindAction(ContentLayout layout);

    /**
     * 广告物料数据和尺寸适配
     *
     * @param nativeAd
     * @param ad
     * @return
     */
    AdStrategy bindData(Object nativeAd, MediaSizeAdapter ad);


    /**
     * Returns the strategy, so binding can start again in the same chain.
     */
    AdStrategy reset();

    /**
     * 广告view展示到容器
     * @param contentContainer
     * @param container
     */
    void attach(ViewGroup contentContainer, ViewGroup container);

    /**
     * Pairs with attach; it takes no containers, so the strategy must keep whatever attach needs.
     */
    void detach();
}
