/*
 * A plain holder for one string value.
 */
package app.adapter;

public class TextHolder {
    public String text;
}
