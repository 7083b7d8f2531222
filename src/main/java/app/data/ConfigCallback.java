/*
 * Receives the result of a config request. A response whose data code is 100 is stored in the
 * shared ConfigHolder, its local push messages and intervals are saved as JSON in AppPrefs, and
 * local pushes are then armed with those intervals. Failures are only logged, and any other code
 * is ignored.
 */
package app.data;

import android.util.Log;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.ConfigBean;
import com.norvenor.live.wallpapers.push.LocalPushReceiver;

/**
 * 配置
 */
public class ConfigCallback extends CommonCallback {

    public final ConfigHolder configHolder;

    public ConfigCallback(ConfigHolder configHolder) {
        this.configHolder = configHolder;
    }

    @Override
    public void onFailure(Throwable t, boolean netWorkError) {
        Log.d("onFailure", "onFailure: ");
    }

    @Override
    public void onResponse(Object response) {
        ConfigBean toJsonModel = (ConfigBean) response;
        // Any code other than 100 leaves the held config, the saved push data and the armed pushes
        // unchanged.
        if (toJsonModel.getData().getCode() == 100) {
            configHolder.config = toJsonModel;
            // the local pushes: LocalPushReceiver reads the messages and intervals from the prefs
            ConfigBean.DataBean data = toJsonModel.getData();
            // The prefs are written before the pushes are armed; apply() updates the in-memory
            // copy at once, so reads in this process already see the new JSON.
            AppPrefs.getInstance().preferences.edit()
                    .putString("local_push_message_data", new Gson().toJson(data.getLocal_push_message()))
                    .putString("local_push_interval_data", new Gson().toJson(data.getLocal_push_interval()))
                    .apply();
            LocalPushReceiver.armLocalPushes(MyApp.instance, data.getLocal_push_interval());
        }

    }
}
