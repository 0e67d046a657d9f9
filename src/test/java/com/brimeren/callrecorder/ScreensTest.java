/*
 * Robolectric tests of the contact history and about screens. They cover the listed records, the
 * empty state, closing and unlocking, the passcode pad, the about entries and their intents, and
 * how often the interstitial shows. setUp resets static state and runs async tasks inline, so each
 * test starts the same way. Helpers insert rows, build screens, press pad keys and click
 * preference entries.
 */
package com.brimeren.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimeren.callrecorder.data.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The same default preferences PrefsHelper reads, so values written here reach the screens.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Records load on the calling thread, so the list is attached once the screen is set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields outlive a test, so they are reset to a known start whatever ran before.
        MainActivity.interstitialCounter = 1;
        AppState.locked = true;
    }

    private static ActivityController<ContactHistoryActivity> history(String number) {
        // With no number, the intent lacks the extra entirely; setup() runs the screen up to
        // resumed.
        Intent intent = number == null ? new Intent() : new Intent().putExtra("phonenumber_key", number);
        return Robolectric.buildActivity(ContactHistoryActivity.class, intent).setup();
    }

    private static void insert(String table, Object... numberDateDuration) {
        // One placeholder group per three arguments: nine give three groups, and substring(2)
        // drops the leading comma and space. At least one full triple is needed, as an empty
        // string cannot be cut at 2.
        String rows = ", (?, ?, ?)".repeat(numberDateDuration.length / 3).substring(2);
        // The same singleton the screens use, so rows inserted here are what they read.
        RecordStore.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO " + table + " (phone_number, date, duration) VALUES " + rows, numberDateDuration);
    }

    /**
     * Returns the four fields joined, so an empty result means every field is clear.
     */
    private static String press(ContactHistoryActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        String pin = "";
        for (int id : new int[]{R.id.pin_field_1, R.id.pin_field_2, R.id.pin_field_3, R.id.pin_field_4}) {
            pin += ((TextView) activity.findViewById(id)).getText();
        }
        return pin;
    }

    private static HelpActivity about() {
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    /**
     * Calls the entry's click listener directly and returns the intent it started, or null if
     * none.
     */
    private static Intent click(HelpActivity activity, String key) {
        Preference entry = activity.findPreference(key);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The expected order 00:20, 00:10, 00:30 shows inbox rows newest first, followed by saved
     * rows, even though the saved row at 3000 is the newest. The other number's row is left out,
     * and the first row is the selected one.
     */
    @Test
    public void historyListsInboxRecordsThenSavedRecordsOfTheNumber() {
        insert("inbox", "555", 1000, 10, "555", 2000, 20, "777", 4000, 40);
        insert("save_record", "555", 3000, 30);
        ContactHistoryActivity activity = history("555").get();
        RecyclerView list = activity.findViewById(R.id.history_contact_rv);
        // Without measuring and laying out, the list creates no child views to inspect.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(View.GONE, activity.findViewById(R.id.contact_history_txt_emtry_content).getVisibility());
        assertEquals(3, list.getChildCount());
        String[] durations = {"00:20", "00:10", "00:30"};
        for (int i = 0; i < 3; i++) {
            assertEquals(durations[i], ((TextView) list.getChildAt(i).findViewById(R.id.record_duration)).getText().toString());
            assertEquals(i == 0, list.getChildAt(i).isActivated());
        }
        assertEquals("Contact history", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void historyShowsEmptyTextForNumberWithoutRecordsAndWithoutNumber() {
        insert("inbox", "777", 4000, 40);
        // Both a number with no rows and an intent without a number must show the empty text and
        // hide the list.
        for (String number : new String[]{"999", null}) {
            ContactHistoryActivity activity = history(number).get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_history_txt_emtry_content).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.history_contact_rv).getVisibility());
        }
    }

    @Test
    public void historyNavigationButtonAndBackKeyCloseAndUnlock() {
        for (int i = 0; i < 2; i++) {
            ContactHistoryActivity activity = history("555").get();
            // Set again on each pass, because closing on the first pass clears it.
            AppState.locked = true;
            if (i == 0) {
                // The navigation button is the toolbar's first child.
                ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
            } else {
                activity.onBackPressed();
            }
            assertTrue(activity.isFinishing());
            assertFalse(AppState.locked);
        }
    }

    @Test
    public void passcodePadCoversTheHistoryInPrivateModeUntilTheSavedPasscode() {
        // commit writes synchronously, so the screen sees the passcode on its next resume.
        prefs.edit().putString("passcode", "1234").commit();
        ActivityController<ContactHistoryActivity> controller = history("555");
        ContactHistoryActivity activity = controller.get();
        View pad = activity.findViewById(R.id.contact_history_passcode);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, pad.getVisibility());

        prefs.edit().putBoolean("is_enable_private_mode", true).commit();
        controller.pause().stop().restart().start();
        // Set between start and resume, a stored login keeps the pad hidden on this return.
        prefs.edit().putBoolean("is_logined", true).commit();
        controller.resume();
        assertEquals(View.GONE, pad.getVisibility());

        // Another return shows the pad again, so the earlier login does not cover a second return.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, pad.getVisibility());
        // Digits 1, 2, 9 then erase leave 12 in the first two fields.
        assertEquals("12", press(activity, R.id.numpad_1, R.id.numpad_2, R.id.numpad_9, R.id.button_erase));
        assertEquals("", press(activity, R.id.passcode_txt_reset_password));
        // A wrong fourth digit triggers the check, which fails, empties the fields and keeps both
        // the pad and the lock.
        assertEquals("", press(activity, R.id.numpad_1, R.id.numpad_2, R.id.numpad_3, R.id.numpad_5));
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertTrue(AppState.locked);

        press(activity, R.id.numpad_1, R.id.numpad_2, R.id.numpad_3, R.id.numpad_4);
        assertEquals(View.GONE, pad.getVisibility());
        assertTrue(prefs.getBoolean("is_logined", false));
        assertFalse(AppState.locked);
    }

    @Test
    public void aboutShowsToolbarAboveTheEntriesAndCloses() {
        HelpActivity activity = about();
        Toolbar bar = activity.findViewById(R.id.toolbar);
        assertSame(bar, ((ViewGroup) bar.getParent()).getChildAt(0));
        assertEquals("About", bar.getTitle().toString());
        assertEquals(4, activity.getPreferenceScreen().getPreferenceCount());
        assertEquals("1.0", activity.findPreference("key_about_app_version").getSummary());

        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppState.locked);
    }

    @Test
    public void aboutPrivacyAndAllAppsEntriesOpenTheirAddresses() {
        HelpActivity activity = about();
        String[][] entries = {{"key_about_app_privacy", "https://example.com/privacy"}, {"key_about_app_get_all_app", "https://play.google.com/store/apps/dev?id=0000000000000000000"}};
        for (String[] entry : entries) {
            Intent intent = click(activity, entry[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(entry[1], intent.getDataString());
        }
        // With this set, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the screen's fallback toast is checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, entries[0][0]);
        assertEquals("No browser found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutFeedbackMailsTheAddressWithVersionAndDevice() {
        HelpActivity activity = about();
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 5");
        // The started intent wraps the mail intent under EXTRA_INTENT. The subject joins the app
        // name, version, manufacturer and model.
        Intent mail = click(activity, "key_about_app_feedback").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Call Recorder (1.0|Google Pixel 5): Feedback on the app", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, "key_about_app_feedback");
        assertEquals("No mail app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheInterstitialEveryThirdBackPressAndLoadsAnother() {
        // The count starts at 1, so only the third back press shows the ad, and the count returns
        // to 1. a() staying true after the show proves a new ad is loaded after the close.
        for (int i = 0; i < 3; i++) {
            HelpActivity activity = about();
            activity.onBackPressed();
            assertEquals(i == 2 ? 1 : 0, activity.interstitialAd.shows);
            assertTrue(activity.interstitialAd.a());
        }
        assertEquals(1, MainActivity.interstitialCounter);
        assertFalse(AppState.locked);
    }
}
