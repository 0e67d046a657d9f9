/*
 * Runs the About screen as a preference list loaded from R.xml.help, with a toolbar added above
 * the list once the view exists. Clicking a preference opens the developer's store page, the
 * privacy policy, or a feedback email whose subject names the app, its version and the device.
 * interstitialAd is requested in onCreate and requested again from its listener's c callback. Each
 * back press advances the static counter in MainActivity and tries to show the ad when that
 * counter reaches the interval.
 */
package com.brimeren.callrecorder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brimeren.callrecorder.util.AdHelper;
import com.brimeren.callrecorder.util.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.h;

public class HelpActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    private Context context;
    private Preference versionPreference;
    private Preference privacyPreference;
    private Preference getAllAppPreference;
    private Preference feedbackPreference;
    com.google.android.gms.ads.g interstitialAd;

    private String capitalizeFirst(String s) {
        // Null or empty input gives ""; for example "acme" gives "Acme", and "Acme" comes back
        // unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    private void setupPreferences() {
        // The keys must match those in help.xml; a missing key yields a null Preference and the
        // calls below would throw, so addPreferencesFromResource has to run first.
        this.versionPreference = findPreference("key_about_app_version");
        this.privacyPreference = findPreference("key_about_app_privacy");
        this.getAllAppPreference = findPreference("key_about_app_get_all_app");
        this.feedbackPreference = findPreference("key_about_app_feedback");
        this.versionPreference.setSummary(Utils.getVersionName(this.context));
        this.versionPreference.setOnPreferenceClickListener(this);
        this.privacyPreference.setOnPreferenceClickListener(this);
        this.getAllAppPreference.setOnPreferenceClickListener(this);
        this.feedbackPreference.setOnPreferenceClickListener(this);
    }

    private void setupAds() {
        this.interstitialAd = new com.google.android.gms.ads.g(this);
        this.interstitialAd.a(getString(R.string.Interstitial));
        requestAd();
        // Once the listener's c callback fires, a fresh ad request is made before the superclass
        // handler runs.
        this.interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                HelpActivity.this.requestAd();
                super.c();
            }
        });
    }

    private void requestAd() {
        this.interstitialAd.a(new com.google.android.gms.ads.c_2.a_2().a(AdMobAdapter.class, AdHelper.createAdExtras(this)).a());
    }

    // Shows the interstitial once every few calls, counting in MainActivity's shared counter
    private void updateAdCounter() {
        // If interstitialInterval were 3 and the counter started at 1, two back presses move it to
        // 2 and then 3, and the third press tries the ad and resets the counter to 1, even when
        // nothing was shown.
        if (MainActivity.interstitialCounter == MainActivity.interstitialInterval) {
            if (this.interstitialAd.a()) {
                this.interstitialAd.b();
            }
            MainActivity.interstitialCounter = 1;
            return;
        }
        MainActivity.interstitialCounter++;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive; manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // while "acme" with "X1" gives "Acme X1" by joining the two.
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        }
        return capitalizeFirst(manufacturer) + " " + model;
    }

    @Override
    public void onBackPressed() {
        // The counter is updated before super.onBackPressed finishes the activity.
        updateAdCounter();
        super.onBackPressed();
        AppState.locked = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.context = this;
        addPreferencesFromResource(R.xml.help);
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        setupPreferences();
        h.a(this, getResources().getString(R.string.app_id));
        setupAds();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The code climbs three parents up from the list view to reach the LinearLayout that holds
        // it, so it depends on PreferenceActivity's view hierarchy; a different hierarchy makes
        // the cast fail.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_layout, root, false);
        // The toolbar is inflated without attaching, then inserted at index 0 so that it sits
        // above the list.
        root.addView(bar, 0);
        bar.setTitle(getString(R.string.nav_about));
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
                AppState.locked = false;
            }
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("key_about_app_get_all_app".equals(key)) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + getResources().getString(R.string.dev_id))));
        } else if ("key_about_app_privacy".equals(key)) {
            try {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url))));
            } catch (ActivityNotFoundException e) {
                Utils.showToast(this.context, getString(R.string.no_browser));
            }
        } else if ("key_about_app_feedback".equals(key)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
            // The subject takes the form "<app name> (<version>|<device>): <feedback title>".
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " (" + Utils.getVersionName(this.context) + "|" + getDeviceName() + "): " + getString(R.string.about_app_feedback_title));
            try {
                this.context.startActivity(Intent.createChooser(intent, getString(R.string.feedback) + "..."));
            } catch (ActivityNotFoundException e) {
                Utils.showToast(this.context, getString(R.string.app_feedback_exception_no_app_handle));
            }
        } else {
            // Any other key, including the version preference, returns false so that the click is
            // not consumed.
            return false;
        }
        return true;
    }
}
