/*
 * Groups fixed attribute identifiers into nine named arrays, filled once in a static initializer
 * when the class loads, next to an integer constant of zero.
 */
package app.res;

public abstract class StyleableIds {
    public static final int styleableFlag = 0;
    /**
     * Each array lists its ids in ascending order, so an entry's index follows from that order;
     * adding an id in the middle shifts the index of every later entry.
     */
    public static final int[] tabAttrs;
    public static final int[] iconAttrs;
    public static final int[] textAttrs;
    public static final int[] colorAttrs;
    public static final int[] dimenAttrs;
    public static final int[] shadowAttrs;
    public static final int[] borderAttrs;
    public static final int[] sizeAttrs;
    public static final int[] paddingAttrs;

    static {
        // Sizes: tabAttrs 14, iconAttrs 8, textAttrs 8, colorAttrs 19, dimenAttrs 4, shadowAttrs
        // 1, borderAttrs 3, sizeAttrs 1 and paddingAttrs 30 entries.
        tabAttrs = new int[]{2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651};
        // iconAttrs and dimenAttrs mix ids from two numeric ranges, smaller values first.
        iconAttrs = new int[]{16842754, 16842766, 16842960, 16843233, 2130968839, 2130968841, 2130968843, 2130968848};
        textAttrs = new int[]{2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814};
        colorAttrs = new int[]{2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039};
        dimenAttrs = new int[]{16842976, 16843049, 16843685, 2130969019};
        shadowAttrs = new int[]{2130969178};
        borderAttrs = new int[]{2130968637, 2130968805, 2130969020};
        sizeAttrs = new int[]{2130969068};
        paddingAttrs = new int[]{2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721};
    }
}
