package com.bramerel.sami.theme.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.ContextHolder;

import app.adapter.TextOptionAdapter;

/**
 * The user types a text and sees it in each fancy style: restyled letters (adapter mode 2) or
 * framed by a template (mode 1). Tapping a row offers to copy or share that version.
 */
public class FancyTextActivity extends AppCompatActivity {
    private EditText input;
    private TextOptionAdapter adapter;
    private int mode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_text);
        input = findViewById(R.id.fancyInput);
        // Both tables have one entry per style, so the template list sizes the rows in either mode.
        adapter = new TextOptionAdapter(this, ContextHolder.textTemplates, null, text(), mode);
        ListView list = findViewById(R.id.fancyList);
        list.setAdapter(adapter);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.updateMode(text(), mode);
            }
        });
        ((RadioGroup) findViewById(R.id.fancyMode)).setOnCheckedChangeListener((group, checkedId) -> {
            mode = checkedId == R.id.modeFrames ? 1 : 2;
            adapter.updateMode(text(), mode);
        });
        list.setOnItemClickListener((parent, view, position, id) ->
                offer(((TextView) view.findViewById(R.id.textView)).getText().toString()));
    }

    // An empty field previews a sample, so each style shows before the user types.
    private String text() {
        return input.length() > 0 ? input.getText().toString() : "Fancy Text";
    }

    private void offer(final String fancy) {
        new AlertDialog.Builder(this).setMessage(fancy)
                .setPositiveButton("Copy", (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("fancy text", fancy));
                    Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
                })
                .setNeutralButton("Share", (dialog, which) -> startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, fancy), "Share")))
                .show();
    }
}
