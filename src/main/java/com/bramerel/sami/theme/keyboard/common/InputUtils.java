package com.bramerel.sami.theme.keyboard.common;

/**
 * The type of SimpleGreenIME's inputUtils field, which the service declares but never creates or uses.
 */
public class InputUtils {
}
