/*
 * Checks that a fresh AppPrefs, with its singleton cleared before each test, returns an empty set
 * for the 4K unlock ids rather than null.
 */
package app.data;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Before
    public void freshPrefs() {
        AppPrefs.instance = null;
    }

    @Test
    public void unlockSetsStartEmpty() {
        assertTrue(AppPrefs.getInstance().getIntegerSet("4k_unlock_ids").isEmpty());
    }
}
