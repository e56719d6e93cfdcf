package clipboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;

import java.util.Arrays;
import java.util.Locale;

/**
 * The voice input's language and its text: the position of the speech language among
 * KeyboardHelper's codes (English when the code is not listed), its name, and the recognised
 * text, which goes into the field of the input method that created the store.
 */
public class ClipboardStore {
    private final Context context;
    private final String language;

    public ClipboardStore(Context context, String language) {
        this.context = context;
        this.language = language;
    }

    public int getSelectedIndex() {
        return Math.max(0, Arrays.asList(new KeyboardHelper(context).getLanguageCodes()).indexOf(language));
    }

    public String getLanguageName() {
        return new Locale(language).getDisplayLanguage(Locale.ENGLISH);
    }

    public void handleText(String text) {
        ((InputMethodService) context).getCurrentInputConnection().commitText(text, 1);
    }
}
