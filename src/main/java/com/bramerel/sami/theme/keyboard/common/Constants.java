package com.bramerel.sami.theme.keyboard.common;

/**
 * Values of the keyboard's voice input.
 */
public class Constants {
    // The speech state while the recogniser listens.
    public static int listeningState = 1;
    // Level readings below zero (silence) allowed in a row before the voice session ends.
    public static int silenceLimit = 60;
}
