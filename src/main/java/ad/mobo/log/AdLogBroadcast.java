/*
 * Receives broadcasts whose action turns the shared ConfigCache test mode on or off, or sets the
 * static logLevel (0 none, 1 debug, 2 warn). It then logs the current level under the ad-request
 * tag.
 */
package ad.mobo.log;

import ad.cache.ConfigCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdLogBroadcast extends BroadcastReceiver {

    /*
     * ad-request 日志消息级别
     */
    public static int logLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped here, because a switch on a null string throws.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            //开启测试模式
            case "com.taldatec.core.ad.test":
                ConfigCache.instance.setTestMode(true);
                break;

            case "com.taldatec.core.ad.release":
                ConfigCache.instance.setTestMode(false);
                break;

            //显示日志
            case "com.taldatec.core.ad.log.debug":
                logLevel = 1;
                break;

            //不显示日志
            case "com.taldatec.core.ad.log.none":
                logLevel = 0;
                break;

            case "com.taldatec.core.ad.log.warn":
                logLevel = 2;
                break;

            default:
                break;
        }
        // This runs for every action, including unknown ones, which leave logLevel as it was.
        Log.d("ad-request", "cur levle =" + logLevel);
    }
}
