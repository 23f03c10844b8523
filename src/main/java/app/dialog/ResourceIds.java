package app.dialog;

/**
 * Attribute and style resource id tables.
 */
public abstract class ResourceIds {
    public static final int[] attrIds = new int[]{2130968880, 2130969110, 2130969123, 2130969169, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749};
    public static final int[] styleIds = new int[]{2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857};
}
