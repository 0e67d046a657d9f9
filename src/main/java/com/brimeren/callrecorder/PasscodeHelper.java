/*
 * Runs a four-digit passcode pad: init wires the digit, erase and reset views to this one
 * listener, and requestPasscode empties the fields and shows the pad. Digits fill the fields left
 * to right. The fourth digit triggers a comparison with the saved passcode. A match hides the pad,
 * stores is_logined as true and clears AppState.locked. init must run first, since the other
 * methods use the views it stores.
 */
package com.brimeren.callrecorder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brimeren.callrecorder.util.PrefsHelper;

import java.util.Arrays;
import java.util.List;

public class PasscodeHelper implements View.OnClickListener {
    private Activity activity;
    private View passcodeView;
    private List<Button> numpad;
    private ImageButton eraseButton;
    private EditText[] pinFields;

    public void init(Activity activity, View passcodeView, Button p0, Button p1, Button p2, Button p3, Button p4, Button p5, Button p6, Button p7, Button p8, Button p9, ImageButton eraseButton, EditText pin1, EditText pin2, EditText pin3, EditText pin4, TextView resetText) {
        this.activity = activity;
        this.passcodeView = passcodeView;
        // A button's index in this list is its digit, so p0 must be the 0 key.
        this.numpad = Arrays.asList(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9);
        this.eraseButton = eraseButton;
        this.pinFields = new EditText[]{pin1, pin2, pin3, pin4};
        for (Button button : this.numpad) {
            button.setOnClickListener(this);
        }
        eraseButton.setOnClickListener(this);
        resetText.setOnClickListener(this);
    }

    public void requestPasscode() {
        clearPin();
        this.passcodeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int digit = this.numpad.indexOf(v);
        int filled = 0;
        // Counts filled fields from the left, which gives the next free slot. The fields never
        // stay all full, because the fourth digit always ends in checkPin, which clears them.
        while (filled < 4 && this.pinFields[filled].length() > 0) {
            filled++;
        }
        if (digit >= 0) {
            this.pinFields[filled].setText(String.valueOf(digit));
            if (filled == 3) {
                checkPin();
            }
        } else if (v != this.eraseButton) {
            // The reset text starts the entry over.
            clearPin();
        } else if (filled > 0) {
            this.pinFields[filled - 1].setText("");
        }
    }

    private void checkPin() {
        String pin = "";
        for (EditText field : this.pinFields) {
            pin += field.getText();
        }
        if (pin.equals(PrefsHelper.getPasscode(this.activity))) {
            this.passcodeView.setVisibility(View.GONE);
            PrefsHelper.putBoolean(this.activity, "is_logined", true);
            AppState.locked = false;
        }
        clearPin();
    }

    private void clearPin() {
        for (EditText field : this.pinFields) {
            field.setText("");
        }
    }
}
