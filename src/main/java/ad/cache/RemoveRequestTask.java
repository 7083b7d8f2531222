/*
 * Deferred job, posted by BaseRequest.cacheAds, that passes one loader to LoaderCache.putRequest
 * when it runs.
 */
package ad.cache;

import ad.api.AdLoader;

public class RemoveRequestTask implements Runnable {
    public final AdLoader request;


    public RemoveRequestTask(ValidityChecker checker, AdLoader req) {
        request = req;
    }

    @Override
    public void run() {
        //移出请求表，转入pool缓存
        LoaderCache.instance.putRequest(request);
    }

}
