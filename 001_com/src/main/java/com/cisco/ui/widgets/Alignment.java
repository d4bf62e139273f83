package com.cisco.ui.widgets;

/**
 * Alignment and layout style values taken by AlignedFlowLayout, FixedGridLayout and BeveledPanel.
 * Values are compared by identity.
 */
public final class Alignment
{
    public static final Alignment LEFT = new Alignment();
    public static final Alignment CENTER = new Alignment();
    public static final Alignment RIGHT = new Alignment();
    public static final Alignment TOP = new Alignment();
    public static final Alignment BOTTOM = new Alignment();

    /**
     * BeveledPanel passes it for both directions to AlignedFlowLayout, which takes only
     * LEFT/CENTER/RIGHT and TOP/CENTER/BOTTOM, so it is CENTER.
     */
    public static final Alignment DEFAULT = CENTER;

    /** Content laid out in a row (AlignedFlowLayout). */
    public static final Alignment FLOW = new Alignment();

    /** Content laid out in a row of equal cells (FixedGridLayout). */
    public static final Alignment GRID = new Alignment();

    private Alignment()
    {
    }
}
