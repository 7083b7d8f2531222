package app.util;

/**
 * The app's static helpers, one class for every AppUtils alias (and c.w.f_2).
 */
public class AppUtils {
}
