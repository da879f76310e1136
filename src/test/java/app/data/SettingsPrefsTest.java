/*
 * Checks that SettingsPrefs' auto-start and decoder flags begin false, and that values set through
 * one instance are read back by a newly built one.
 */
package app.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrefsTest {

    @After
    public void tearDown() {
        SettingsPrefs.instance = null;
    }

    @Test
    public void autoStartAndDecoderFlagAreSavedAndReadBack() {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        assertFalse(prefs.isAutoStart());
        assertFalse(prefs.isFlag());
        prefs.setAutoStart(true);
        prefs.setFlag(true);

        // Dropping the singleton makes getInstance build a new object, so the true values below
        // cannot come from the old object's fields.
        SettingsPrefs.instance = null;
        SettingsPrefs again = SettingsPrefs.getInstance();
        assertTrue(again.isAutoStart());
        assertTrue(again.isFlag());
    }
}
