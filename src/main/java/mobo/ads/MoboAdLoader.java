/*
 * Requests native ads from a remote ad service through a Retrofit interface and passes on only the
 * ads whose promoted app is not installed on the device. doLoad builds the query from the
 * inherited count and adId, the app's version code and package, the default locale and the Wi-Fi
 * MAC address, then enqueues the call. A network error goes to reportFailure with code -1. On
 * success the filtered list goes to onLoadSuccess, and a bad response goes to reportFailure.
 */
package mobo.ads;

import app.network.ApiClient;
import app.network.BaseRequestCallback;
import ad.request.util.AdRequestUtil;
import ad.request.NativeRequest;
import ad.request.model.AdCacheKey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.taldatec.mobo.MoboAdInfo;
import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.MoboRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MoboAdLoader extends NativeRequest {

    @Override
    public String getPlatform() {
        return "moboapps";
    }

    @Override
    public void doLoad(Activity activity) {
        MoboRequest req = ApiClient.retrofit.create(MoboRequest.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ads_number", String.valueOf(count));
        // 追加参数
        params.put("version_code", String.valueOf(AdRequestUtil.getAppVersionCode(activity)));
        params.put("pkgname", AdRequestUtil.getAppPackageName(activity));
        params.put("language", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("position_id", String.valueOf(adId));
        // Starts as the literal "null" so that a failed Wi-Fi lookup still sends a value.
        String mac = "null";
        try {
            mac = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception ignore) {
        }
        // A null or empty MAC is also sent as the literal "null", so the parameter is always
        // present.
        params.put("mac", mac != null && !"".equals(mac) ? mac : "null");
        req.getMoboNativeAd(params).enqueue(new BaseRequestCallback() {
            @Override
            public void onError(Throwable tr, boolean timeout) {
                reportFailure("mobo request failed", -1);
            }

            @Override
            public void onSuccess(Object ret) {
                MoboAdInfo info = (MoboAdInfo) ret;
                // A response without a data list, or any exception while filtering, is reported
                // as a failure.
                try {
                    List<MoboAdItem> list = info.getData();
                    ArrayList<AdCacheKey> ads = new ArrayList<>();
                    for (MoboAdItem item : list) {
                        Context application = activity.getApplication();
                        PackageManager packageManager = application.getPackageManager();
                        // 只保留未安装的应用
                        boolean installed = true;
                        try {
                            // getPackageInfo throws when the package is not installed. Any
                            // exception here, including one from a null package name, counts as
                            // not installed and keeps the ad.
                            packageManager.getPackageInfo(item.packagename, PackageManager.GET_ACTIVITIES);
                        } catch (Exception e1) {
                            installed = false;
                        }
                        if (!installed) {
                            // Each kept ad is tagged with the platform name "moboapps" and this
                            // loader's adId.
                            ads.add(new AdCacheKey(item, "moboapps", adId));
                        }
                    }
                    // Called even when every ad was filtered out, in which case the list is empty.
                    onLoadSuccess(ads);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportFailure("mobo response not valid", -1);
                }
            }
        });
    }
}
