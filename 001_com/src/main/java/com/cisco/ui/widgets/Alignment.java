package com.cisco.ui.widgets;

/**
 * Alignment and layout style values taken by AlignedFlowLayout, FixedGridLayout and BeveledPanel.
 * Values are compared by identity.
 */
public final class Alignment
{
    public static final Alignment LEFT = new Alignment("left");
    public static final Alignment CENTER = new Alignment("center");
    public static final Alignment RIGHT = new Alignment("right");
    public static final Alignment TOP = new Alignment("top");
    public static final Alignment BOTTOM = new Alignment("bottom");

    /**
     * BeveledPanel passes it for both directions to AlignedFlowLayout, which takes only
     * LEFT/CENTER/RIGHT and TOP/CENTER/BOTTOM, so it is CENTER.
     */
    public static final Alignment DEFAULT = CENTER;

    /** Content laid out in a row (AlignedFlowLayout). */
    public static final Alignment FLOW = new Alignment("flow");

    /** Content laid out in a row of equal cells (FixedGridLayout). */
    public static final Alignment GRID = new Alignment("grid");

    private final String name;

    private Alignment(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
