/*
 * Holds the log tag string used by GrayStatusCallback, plus one shared instance.
 */
package app.data;

public class LogTag {

    public static final String TAG = "i";
    public static final LogTag instance = new LogTag();
}
