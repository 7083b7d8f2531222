/*
 * Shared static int counters, starting at zero, for ad loads, shows, clicks and retries.
 */
package app.ads;

public class AdCounters {
    public static int loadCount = 0;
    public static int showCount = 0;
    public static int clickCount = 0;
    public static int retryCount = 0;
}
