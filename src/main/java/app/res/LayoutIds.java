/*
 * Holds two fixed layout identifiers as compile-time integer constants.
 */
package app.res;

public abstract class LayoutIds {
    public static final int layoutFirst = 2131558491;
    public static final int layoutSecond = 2131558492;
}
