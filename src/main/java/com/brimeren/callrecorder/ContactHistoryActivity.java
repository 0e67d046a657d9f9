/*
 * Shows the call records kept for one phone number, which arrives in the launching intent's extras
 * under "phonenumber_key". onCreate sets up the toolbar, starts HistoryLoadTask to read the
 * records off the UI thread, and builds the numeric passcode screen through PasscodeHelper. The
 * shared AppState.locked flag and the "is_logined" preference tie the lifecycle methods together.
 * onStop sets the lock and clears the login, the back and navigation actions clear the lock, and
 * onResume asks for the passcode when the screen is locked, private mode is on and nobody is
 * logged in.
 */
package com.brimeren.callrecorder;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brimeren.callrecorder.data.RecordAdapter;
import com.brimeren.callrecorder.data.RecordStore;
import com.brimeren.callrecorder.model.CallRecord;
import com.brimeren.callrecorder.util.PrefsHelper;
import com.brimeren.callrecorder.util.Utils;

import java.util.ArrayList;

public class ContactHistoryActivity extends e implements RecordAdapter.RecordViewHolder.RecordClickListener {
    private Context context;
    /**
     * Written by HistoryLoadTask on its background thread and read later in onPostExecute on the
     * UI thread.
     */
    private ArrayList<CallRecord> recordList;
    private RecordAdapter recordAdapter;
    private RecordStore recordStore;
    private String phoneNumber;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private View passcodeView;
    private PasscodeHelper passcodeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_history_contact);
        // Portrait is forced only below Android O (API 26); from O on, the orientation is left as
        // it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.contact_history_title));
        a(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactHistoryActivity.this.finish();
                // Leaving through the toolbar clears the shared lock flag, just as onBackPressed
                // does.
                AppState.locked = false;
            }
        });
        Bundle extras = getIntent().getExtras();
        // With no extras, phoneNumber stays null and that null is what the load task receives as
        // params[0].
        if (extras != null) {
            this.phoneNumber = extras.getString("phonenumber_key");
        }
        // The store must be assigned before setupRecyclerView, because the task it starts reads
        // recordStore.
        this.recordStore = RecordStore.getInstance(this.context);
        setupRecyclerView();
        setupPasscode();
    }

    private void setupRecyclerView() {
        this.emptyText = (TextView) findViewById(R.id.contact_history_txt_emtry_content);
        this.recyclerView = (RecyclerView) findViewById(R.id.history_contact_rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setHasFixedSize(true);
        // The views are looked up before the task starts, so onPostExecute, which runs later on
        // the UI thread, finds emptyText and recyclerView already set.
        Utils.executeTask(new HistoryLoadTask(), new String[]{this.phoneNumber});
    }

    private void setupPasscode() {
        this.passcodeView = findViewById(R.id.contact_history_passcode);
        Button p0 = (Button) findViewById(R.id.numpad_0);
        Button p1 = (Button) findViewById(R.id.numpad_1);
        Button p2 = (Button) findViewById(R.id.numpad_2);
        Button p3 = (Button) findViewById(R.id.numpad_3);
        Button p4 = (Button) findViewById(R.id.numpad_4);
        Button p5 = (Button) findViewById(R.id.numpad_5);
        Button p6 = (Button) findViewById(R.id.numpad_6);
        Button p7 = (Button) findViewById(R.id.numpad_7);
        Button p8 = (Button) findViewById(R.id.numpad_8);
        Button p9 = (Button) findViewById(R.id.numpad_9);
        ImageButton eraseButton = (ImageButton) findViewById(R.id.button_erase);
        EditText pin1 = (EditText) findViewById(R.id.pin_field_1);
        EditText pin2 = (EditText) findViewById(R.id.pin_field_2);
        EditText pin3 = (EditText) findViewById(R.id.pin_field_3);
        EditText pin4 = (EditText) findViewById(R.id.pin_field_4);
        TextView resetText = (TextView) findViewById(R.id.passcode_txt_reset_password);
        this.passcodeHelper = new PasscodeHelper();
        // passcodeHelper is created here in onCreate, so it exists by the time onResume calls
        // requestPasscode.
        this.passcodeHelper.init(this, this.passcodeView, p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, eraseButton, pin1, pin2, pin3, pin4, resetText);
    }

    @Override
    public void onRecordClicked(int position) {
    }

    @Override
    public boolean onRecordLongClicked(int position) {
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for the passcode again when coming back to a locked screen in private mode
        if (AppState.locked && PrefsHelper.getBoolean(this, "is_enable_private_mode") && !PrefsHelper.getBoolean(this.context, "is_logined")) {
            this.passcodeHelper.requestPasscode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop locks the screen and logs out, so the next onResume asks for the passcode
        // again if private mode is enabled.
        AppState.locked = true;
        PrefsHelper.putBoolean(this.context, "is_logined", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppState.locked = false;
    }

    public class HistoryLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the phone number; the "inbox" records come first and the "save_record"
            // records are appended after them, so the list keeps that order.
            ContactHistoryActivity.this.recordList = ContactHistoryActivity.this.recordStore.getRecords("inbox", params[0]);
            ContactHistoryActivity.this.recordList.addAll(ContactHistoryActivity.this.recordStore.getRecords("save_record", params[0]));
            // The adapter is built only for a non-empty list; when no records are found,
            // recordAdapter stays null and onPostExecute shows the empty text instead.
            if (!ContactHistoryActivity.this.recordList.isEmpty()) {
                ContactHistoryActivity.this.recordAdapter = new RecordAdapter(ContactHistoryActivity.this.context, ContactHistoryActivity.this.recordList, ContactHistoryActivity.this);
                ContactHistoryActivity.this.recordAdapter.f(0);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate progress indicator stays visible from here until onPostExecute
            // turns it off.
            ContactHistoryActivity.this.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ContactHistoryActivity.this.setProgressBarIndeterminateVisibility(false);
            // An empty list shows the empty text and hides the list. Any other result attaches the
            // adapter, here on the UI thread.
            if (ContactHistoryActivity.this.recordList != null && ContactHistoryActivity.this.recordList.size() < 1 && ContactHistoryActivity.this.emptyText != null) {
                ContactHistoryActivity.this.emptyText.setVisibility(View.VISIBLE);
                ContactHistoryActivity.this.recyclerView.setVisibility(View.GONE);
            } else if (ContactHistoryActivity.this.recyclerView != null && ContactHistoryActivity.this.emptyText != null) {
                ContactHistoryActivity.this.emptyText.setVisibility(View.GONE);
                ContactHistoryActivity.this.recyclerView.setVisibility(View.VISIBLE);
                ContactHistoryActivity.this.recyclerView.setAdapter(ContactHistoryActivity.this.recordAdapter);
            }
        }
    }
}
