/*
 * Contract for one ad loader: a request or a load by id reports through a callback, isSuccess
 * gates showing, and the id, type and platform identify it in LoaderCache.
 */
package ad.api;

import android.app.Activity;

import app.exec.api.AdCallback;

public interface AdLoader {


  void requestAd(Activity act, String libPkg, int count, String platform,
                 String adType,
                 AdCallback callback);

  void loadById(String adId, AdCallback callback);

  boolean isSuccess();

  /**
   * 广告点击会打断，只要load成功，内部尽量调用 Callback的click close和earn事件，清理上一次的状态
   */
  boolean tryShow(Activity act);

  /**
   * 不在内部处理广告本身的事件，仅仅释放相关资源
   */
  void destroy();

  String getId();

  String getAdType();

  String getPlatform();
}
