package com.bramerel.sami.theme.keyboard.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import settings.KeyboardSettings;

/**
 * Character tables of the keyboard. The Korean layouts (languages 22 and 23) send the Latin letter
 * codes of the standard 2-set positions; codeMap gives each code its jamo. fancyFonts holds the
 * fancy letter styles (a to z, then A to Z, in Unicode's styled letters), fancyList their names,
 * and fontChars maps the letter codes to the chosen style.
 */
public class CharCodeMap {
    public static Map<Integer, String> codeMap = new HashMap<>();
    public static Map<Integer, CharSequence> fontChars = new HashMap<>();
    public static ArrayList<String> fancyList = new ArrayList<>();

    private static final String lowerJamo = "ㅁㅠㅊㅇㄷㄹㅎㅗㅑㅓㅏㅣㅡㅜㅐㅔㅂㄱㄴㅅㅕㅍㅈㅌㅛㅋ";
    private static final String upperJamo = "ㅁㅠㅊㅇㄸㄹㅎㅗㅑㅓㅏㅣㅡㅜㅒㅖㅃㄲㄴㅆㅕㅍㅉㅌㅛㅋ";

    private static final String[] fancyNames = {"Bold", "Bold Italic", "Bold Script", "Fraktur", "Double Struck",
            "Sans Bold", "Sans Italic", "Monospace", "Circled", "Fullwidth", "Squared", "Negative Squared"};
    // Code points of a and A in each style.
    private static final int[][] styleStarts = {{0x1D41A, 0x1D400}, {0x1D482, 0x1D468}, {0x1D4EA, 0x1D4D0},
            {0x1D51E, 0x1D504}, {0x1D552, 0x1D538}, {0x1D5EE, 0x1D5D4}, {0x1D622, 0x1D608}, {0x1D68A, 0x1D670},
            {0x24D0, 0x24B6}, {0xFF41, 0xFF21}, {0x1F130, 0x1F130}, {0x1F170, 0x1F170}};
    // Letters that Unicode keeps outside the styled runs, in pairs: reserved place, letterlike symbol.
    private static final int[] letterlike = {0x1D506, 0x212D, 0x1D50B, 0x210C, 0x1D50C, 0x2111, 0x1D515, 0x211C,
            0x1D51D, 0x2128, 0x1D53A, 0x2102, 0x1D53F, 0x210D, 0x1D545, 0x2115, 0x1D547, 0x2119, 0x1D548, 0x211A,
            0x1D549, 0x211D, 0x1D551, 0x2124};
    public static String[][] fancyFonts = new String[styleStarts.length][52];

    static {
        for (int s = 0; s < styleStarts.length; s++) {
            for (int i = 0; i < 52; i++) {
                int c = styleStarts[s][i / 26] + i % 26;
                for (int k = 0; k < letterlike.length; k += 2) {
                    if (letterlike[k] == c) {
                        c = letterlike[k + 1];
                    }
                }
                fancyFonts[s][i] = new String(Character.toChars(c));
            }
        }
    }

    // The style names, in the order of fancyFonts.
    public static void init() {
        if (fancyList.isEmpty()) {
            for (String name : fancyNames) {
                fancyList.add(name);
            }
        }
    }

    // Loads the jamo table for the Korean layouts (empty otherwise) and the chosen fancy style.
    public void setLanguage(int language) {
        codeMap.clear();
        if (language == 22 || language == 23) {
            for (int i = 0; i < 26; i++) {
                codeMap.put('a' + i, lowerJamo.substring(i, i + 1));
                codeMap.put('A' + i, upperJamo.substring(i, i + 1));
            }
        }
        String[] style = fancyFonts[KeyboardSettings.fancyFont];
        for (int i = 0; i < 26; i++) {
            fontChars.put('a' + i, style[i]);
            fontChars.put('A' + i, style[26 + i]);
        }
    }
}
