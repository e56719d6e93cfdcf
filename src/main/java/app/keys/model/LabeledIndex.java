/*
 * Holds a text label with its public integer sort order.
 */
package app.keys.model;

public class LabeledIndex {
    public int sortOrder;
    public String label;

    public LabeledIndex(String label, int sortOrder) {
        this.label = label;
        this.sortOrder = sortOrder;
    }
}
