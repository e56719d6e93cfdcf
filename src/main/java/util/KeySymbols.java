package util;

import com.bramerel.sami.theme.R;

import java.util.ArrayList;

/**
 * The keyboard's symbol tables: the emoji of the five emoji-panel tabs (the grids show them and a
 * tap commits the same entry through the service's commit method for that tab), and the email-field
 * layouts, by layout style.
 */
public class KeySymbols {
    // Runs of Unicode code points: first code point, count.
    public static final String[] peopleEmojis = emojis(0x1F600, 80, 0x1F440, 38, 0x1F466, 34, 0x1F910, 32, 0x1F9D0, 5);
    public static final String[] flowerEmojis = emojis(0x1F330, 20, 0x1F400, 64, 0x1F300, 32);
    public static final String[] bellEmojis = emojis(0x1F380, 113, 0x1F4A0, 93, 0x1F507, 23);
    public static final String[] carEmojis = emojis(0x1F680, 70, 0x1F6E0, 13, 0x1F6F0, 13, 0x1F3CD, 2);
    public static final String[] symbolEmojis = emojis(0x1F500, 7, 0x1F520, 30, 0x1F550, 24, 0x2648, 12,
            0x1F191, 10, 0x1F232, 9, 0x1F201, 2, 0x2701, 112);

    // Email fields (English only): indexed by language, then by layout style in caps and plain form.
    public static final int[] emailLayoutXmls = {R.xml.email_querty};
    public static final int[] shiftedEmailLayouts = {R.xml.capson_email_querty, R.xml.capson_email_querty,
            R.xml.capson_email_querty, R.xml.capson_email_querty, R.xml.capson_email_querty};
    public static final int[] normalEmailLayouts = {R.xml.email_querty, R.xml.email_querty, R.xml.email_querty,
            R.xml.email_querty, R.xml.email_querty};

    private static String[] emojis(int... runs) {
        ArrayList<String> list = new ArrayList<>();
        for (int r = 0; r < runs.length; r += 2) {
            for (int c = runs[r]; c < runs[r] + runs[r + 1]; c++) {
                list.add(new String(Character.toChars(c)));
            }
        }
        return list.toArray(new String[0]);
    }
}
