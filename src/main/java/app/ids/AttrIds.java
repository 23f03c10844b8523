package app.ids;

/**
 * Holds two public static int arrays of fixed values, with two and seven entries.
 */
public abstract class AttrIds {

    public static final int[] sizeAttrs = new int[] {2130969209, 2130969630};

    public static final int[] styleAttrs = new int[] {16842931, 2130969225, 2130969226, 2130969227, 2130969272, 2130969281, 2130969282};

}
