/*
 * Single callback that takes one motion event and returns nothing.
 */
package ad.api;

import android.view.MotionEvent;

public interface TouchHandler {

    void dispatchTouch(MotionEvent e);
}
