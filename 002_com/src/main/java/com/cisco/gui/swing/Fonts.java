package com.cisco.gui.swing;

import com.cisco.timezone.DialogConstants;

import java.awt.Font;

/**
 * The fonts of the screens under the names some of them use: those of DialogConstants, all
 * derived from the look and feel's label font.
 */
public class Fonts extends DialogConstants {

    public static final Font BOLD = BOLD_FONT;
    public static final Font SECTION_FONT = BOLD_FONT;
    public static final Font TITLE_FONT = BOLD_FONT;
    public static final Font titleFont = BOLD_FONT;
    public static final Font TEXT_FONT = DEFAULT_FONT;
}
