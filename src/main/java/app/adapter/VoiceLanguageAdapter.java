/*
 * Lists languages for the voice picker and switches the input method to the one tapped. Each row
 * shows the raw name followed by a code from KeyboardSettings.languageCodes in brackets. A tap
 * first stores the name, trimmed by applyLanguage, in KeyboardSettings. It then tells the input
 * method service to change language by position. KeyboardSettings.speakMode decides throughout
 * whether the choice is a speech language or the keyboard language.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import settings.KeyboardSettings;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

public class VoiceLanguageAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    int columns;
    private LayoutInflater inflater;

    public VoiceLanguageAdapter(Context context, ArrayList arrayList, int i) {
        this.context = context;
        this.items = arrayList;
        this.columns = i / 3;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public String getItem(int i) {
        return (String) this.items.get(i);
    }

    // Cuts the label at "(" or "." and stores it as the language of the current mode.
    public void applyLanguage(String str) {
        // Without "(", the name is cut before its first "." if it has one; for example "abc.d"
        // becomes "abc". It is then stored as speakLanguage in speak mode, or otherwise falls
        // through to langName.
        if (!str.contains("(")) {
            if (str.indexOf(".", 0) >= 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(str.substring(0, str.indexOf(".", 0)));
                str = sb.toString();
            }
            if (KeyboardSettings.speakMode) {
                KeyboardSettings.speakLanguage = str;
                return;
            }
        } else if (KeyboardSettings.speakMode) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(str.substring(0, str.indexOf("(", 0)));
            KeyboardSettings.speakLanguage = sb2.toString();
            return;
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            sb3.append(str.substring(0, str.indexOf("(", 0)));
            KeyboardSettings.langName = sb3.toString();
            return;
        }
        // Reached only when the name has no "(" and speak mode is off.
        StringBuilder sb4 = new StringBuilder();
        sb4.append("");
        sb4.append(str);
        KeyboardSettings.langName = sb4.toString();
    }

    public int getCount() {
        return this.items.size();
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean z;
        View view2;
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.selectvoicelan_item, null);
            LanguageHolder languageHolder = new LanguageHolder();
            languageHolder.label = (TextView) view2.findViewById(R.id.hint_item);
            // -1 is opaque white as an ARGB int.
            languageHolder.label.setTextColor(-1);
            languageHolder.label.setTextSize(KeyboardSettings.hintTextSize);
            view2.setTag(languageHolder);
        } else {
            view2 = view;
        }
        LanguageHolder languageHolder2 = (LanguageHolder) view2.getTag();
        if (KeyboardSettings.speakMode) {
            z = true;
        } else {
            z = false;
        }
        // The code lookup uses the raw item string, and names missing from the map show "en".
        String str = (String) this.items.get(i);
        String str2 = (String) KeyboardSettings.languageCodes.get(str);
        if (str2 == null) {
            str2 = "en";
        }
        languageHolder2.label.setText(str + "(" + str2 + ")");
        // The listener is set on every bind so that recycled rows act on their current position;
        // applyLanguage updates KeyboardSettings before the service call is made.
        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                VoiceLanguageAdapter.this.applyLanguage(VoiceLanguageAdapter.this.getItem(i).toString());
                if (KeyboardSettings.speakMode) {
                    ((SimpleGreenIME) SimpleGreenIME.imeService).setSpeakLanguage(i);
                } else {
                    ((SimpleGreenIME) SimpleGreenIME.imeService).changeLanguage(i);
                }
            }
        });
        view2.setBackgroundColor(0);
        return view2;
    }

    static class LanguageHolder {
        protected TextView label;

        LanguageHolder() {
        }
    }
}
