package com.cisco.pdm.ui;

import java.awt.Font;

/**
 * The fonts of the screens, under the names they use: those of UiConstants (its DialogConstants
 * fonts, all derived from the look and feel's label font) and its DN attribute table.
 */
public class UiFonts extends UiConstants {

    public static final Font defaultFont = DEFAULT_FONT;
    public static final Font STANDARD_FONT = DEFAULT_FONT;
    public static final Font PLAIN_FONT = DEFAULT_FONT;
    public static final Font LABEL_FONT = DEFAULT_FONT;
    public static final Font TEXT_FONT = DEFAULT_FONT;
    public static final Font textFont = DEFAULT_FONT;
    public static final Font TEXT = DEFAULT_FONT;

    public static final Font titleFont = BOLD_FONT;
    public static final Font VALUE_FONT = BOLD_FONT;

    /**
     * Text areas and command output use the fixed-width font, so columns line up.
     */
    public static final Font TEXT_AREA_FONT = MONOSPACED_FONT;
    public static final Font textAreaFont = MONOSPACED_FONT;
    public static final Font OUTPUT_FONT = MONOSPACED_FONT;
    public static final Font outputFont = MONOSPACED_FONT;
    public static final Font FIXED_WIDTH = MONOSPACED_FONT;

    /**
     * The distinguished name attributes, each {label, key}.
     */
    public static final String[][] dnFields = DN_ATTRIBUTES;
}
