/*
 * Single check that takes one motion event and returns a boolean.
 */
package ad.api;

import android.view.MotionEvent;

public interface TouchInterceptor {

    boolean interceptTouch(MotionEvent e);
}
