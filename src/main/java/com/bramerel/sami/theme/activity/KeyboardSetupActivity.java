package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

/**
 * Leads the user through the two steps that HomeActivity checks: enable this keyboard in the
 * system's input-method settings, then choose it as the default in the input-method picker.
 * Both are checked again whenever the user comes back; once both hold, the screen closes with
 * RESULT_OK. Leaving it earlier gives RESULT_CANCELED, which closes the home screen too.
 */
public class KeyboardSetupActivity extends AppCompatActivity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_setup);
        status = findViewById(R.id.setupStatus);
        findViewById(R.id.btnEnableKeyboard).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
        findViewById(R.id.btnSelectKeyboard).setOnClickListener(v -> inputMethodManager().showInputMethodPicker());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSetup();
    }

    /** The picker is a dialog over this screen, so coming back from it gives focus, not a resume. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkSetup();
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void checkSetup() {
        String defaultId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean enabled = false, isDefault = false;
        for (InputMethodInfo imi : inputMethodManager().getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(getPackageName())) {
                enabled = true;
                isDefault |= imi.getId().equals(defaultId);
            }
        }
        if (enabled && isDefault) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        findViewById(R.id.btnEnableKeyboard).setEnabled(!enabled);
        findViewById(R.id.btnSelectKeyboard).setEnabled(enabled);
        status.setText(enabled ? "Step 2: choose this keyboard as your default input method."
                : "Step 1: enable this keyboard in the input-method settings.");
    }
}
