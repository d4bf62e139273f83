package com.cisco.dmcommon.gui.widgets;

import javax.swing.SwingConstants;

/**
 * The layout modes and alignments of the row and column layouts of BevelPanel. ROW and COLUMN
 * are the two modes (compared by identity); every constant also carries the SwingConstants
 * alignment it stands for when passed as an alignment. HIGHLIGHT is ROW and VERTICAL is COLUMN
 * under their other names.
 */
public final class LayoutMode
{
    public static final LayoutMode ROW = new LayoutMode( "row", SwingConstants.LEFT );
    public static final LayoutMode COLUMN = new LayoutMode( "column", SwingConstants.LEFT );
    public static final LayoutMode HIGHLIGHT = ROW;
    public static final LayoutMode VERTICAL = COLUMN;

    public static final LayoutMode CENTER = new LayoutMode( "center", SwingConstants.CENTER );
    public static final LayoutMode TOP = new LayoutMode( "top", SwingConstants.TOP );
    public static final LayoutMode FILL = new LayoutMode( "fill", SwingConstants.CENTER );
    public static final LayoutMode GRID = new LayoutMode( "grid", SwingConstants.CENTER );
    public static final LayoutMode HORIZONTAL = new LayoutMode( "horizontal", SwingConstants.LEFT );
    public static final LayoutMode SHADOW = new LayoutMode( "shadow", SwingConstants.LEFT );
    public static final LayoutMode FACE = new LayoutMode( "face", SwingConstants.CENTER );
    public static final LayoutMode HORIZONTAL_ALIGNMENT = new LayoutMode( "horizontalAlignment", SwingConstants.RIGHT );
    public static final LayoutMode VERTICAL_ALIGNMENT = new LayoutMode( "verticalAlignment", SwingConstants.CENTER );

    private final String name;
    private final int alignment;

    private LayoutMode( String name, int alignment )
    {
        this.name = name;
        this.alignment = alignment;
    }

    /**
     * The SwingConstants alignment (LEFT, CENTER, RIGHT, TOP) this constant stands for.
     */
    public int getAlignment()
    {
        return alignment;
    }

    public String toString()
    {
        return name;
    }
}
