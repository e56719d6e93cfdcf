package com.bramerel.sami.theme.keyboard.common;

/**
 * The type of SimpleGreenIME's keyboardData field, which the service declares but never creates or uses.
 */
public class KeyboardData {
}
