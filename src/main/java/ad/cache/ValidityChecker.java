/*
 * Each instance starts its own background handler thread at construction; delayed tasks such as
 * request removal run on that thread's handler.
 */
package ad.cache;

import android.os.Handler;
import android.os.HandlerThread;

public class ValidityChecker {

    public static final ValidityChecker instance = new ValidityChecker();

    public Handler handler;


    public ValidityChecker() {
        HandlerThread handlerThread= new HandlerThread("valid-check");
        handlerThread.start();
        handler=new Handler(handlerThread.getLooper());
    }


}
