/*
 * Robolectric tests of SettingsActivity. Each test opens it from HomeActivity's drawer, then
 * clicks its toggle rows and its reset dialog. It checks the result in SessionPreferences, in the
 * documentManager database file and in the shared_prefs file.
 */
package com.evtetra.documentreaderandviewer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtetra.documentreaderandviewer.fcvbbfdg.RecentFileDatabase;
import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;
import com.evtetra.documentreaderandviewer.swerjgjj.SessionPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {

    /** Settings as the drawer's nav_settings opens it. */
    private SettingsActivity openSettings() {
        HomeActivity home = start(true);
        drawer(home, R.id.nav_settings);
        Intent intent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    @Test
    public void togglesAreStoredAtOnceAndShownAgain() {
        SettingsActivity settings = openSettings();
        SessionPreferences session = new SessionPreferences(app);
        assertEquals("K 1.0", ((TextView) settings.findViewById(R.id.tvversionname)).getText().toString());

        // Each preference read uses the default opposite to the expected value, so a key that was
        // never written fails the assertion. Clicking the LLsortby row sets setting_sortby to
        // true, and clicking the chkSelectedsortby checkbox then sets it back to false.
        settings.findViewById(R.id.LLsortby).performClick();
        assertTrue(session.getBooleanPreferences("setting_sortby", false));
        settings.findViewById(R.id.chkSelectedfilepath).performClick();
        assertTrue(session.getBooleanPreferences("setting_filepath", false));
        settings.findViewById(R.id.chkSelectedsortby).performClick();
        assertFalse(session.getBooleanPreferences("setting_sortby", true));

        // A fresh instance has to show the stored values, sortby off and filepath on. The
        // LLfilepath row then flips filepath back to false.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.chkSelectedsortby)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.chkSelectedfilepath)).isChecked());
        settings.findViewById(R.id.LLfilepath).performClick();
        assertFalse(session.getBooleanPreferences("setting_filepath", true));
    }

    /**
     * Writes one preference and one recent-file row so that a reset has data to remove, and
     * returns the path of the documentManager database file.
     */
    private File storedData() {
        new SessionPreferences(app).setBooleanPreferences("setting_sortby", true);
        gtyrdgfh file = new gtyrdgfh();
        file.setId(1);
        file.setTitle("a.pdf");
        new RecentFileDatabase(app).addRecentFile(file);
        return app.getDatabasePath("documentManager");
    }

    @Test
    public void resetYesClearsTheDataAndRestartsHome() throws Exception {
        SettingsActivity settings = openSettings();
        File database = storedData();
        assertTrue(database.exists());

        settings.findViewById(R.id.LLReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Polls up to 100 rounds of 20 ms, about 2 s, idling the main looper each round and
        // stopping at the first started intent. If none comes, restart stays null and the next
        // assertion throws.
        Intent restart = null;
        for (int i = 0; i < 100 && restart == null; i++) {
            Thread.sleep(20);
            idle();
            restart = nextStarted();
        }
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(database.exists());
        // The reset must delete the whole DocumentManager.xml preferences file, not just clear a
        // key.
        assertFalse(new File(app.getApplicationInfo().dataDir, "shared_prefs/DocumentManager.xml").exists());
        // This passes both when the key is gone and when it is false.
        assertFalse(new SessionPreferences(app).getBooleanPreferences("setting_sortby", false));
    }

    @Test
    public void resetNoOrBackKeepsTheData() {
        SettingsActivity settings = openSettings();
        File database = storedData();

        settings.findViewById(R.id.LLReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The second opening covers dismissal by the back key, so both the negative button and
        // back are checked before the asserts.
        settings.findViewById(R.id.LLReset).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();

        assertEquals(null, nextStarted());
        assertFalse(settings.isFinishing());
        assertTrue(database.exists());
        // With default false, this passes only if the stored true survived both dismissals.
        assertTrue(new SessionPreferences(app).getBooleanPreferences("setting_sortby", false));
    }
}
