package com.cisco.dmcommon.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

/**
 * <p>This class defines various GUI constants. Use it to
 * refer to common button labels, colors, and fonts.</p>
 */

public class GuiConstants {

    // button labels

    /**
     * Apply button label.
     */

    public static final String APPLY = "Apply";

    /**
     * Apply Changes button label.
     */

    public static final String APPLY_CHANGES = "Apply Changes";

    /**
     * Change Panel After Apply label.
     */

    public static final String CHANGE_PANEL_AFTER_APPLY =
        "Change Panel After Apply";

    /**
     * Discard Changes button label.
     */

    public static final String DISCARD_CHANGES = "Discard Changes";

    /**
     * Reset button label.
     */

    public static final String RESET = "Reset";


    /**
     * OK button label.
     */

    public static final String OK = "OK";

    /**
     * Stop button label.
     */

    public static final String STOP = "Stop";

    /**
     * Proceed button label.
     */

    public static final String PROCEED = "Proceed";

    /**
     * Save button label.
     */

    public static final String SAVE = "Save";
    /**
     * Cancel button label.
     */

    public static final String CANCEL = "Cancel";
    /**
     * Help button label.
     */

    public static final String HELP = "Help";

    /**
     * Yes button label.
     */

    public static final String YES = "Yes";

    /**
     * No button label.
     */

    public static final String NO = "No";

    /**
     * Other button label.
     */

    public static final String OTHER = "Other";

    // constants

    /**
     * Size, in points, of most fonts used in an application.
     */

    public static final int FONT_SIZE =
        (System.getProperty("os.name").startsWith("Windows") ? 12 : 10);

    /**
     * Plain dialog font for use when a font is required.
     */

    public static final Font DIALOG_FONT
        = new Font("Dialog", Font.PLAIN,
        GuiConstants.FONT_SIZE);

    /**
     * Italic dialog font for use when a font is required.
     */

    public static final Font ITALIC_DIALOG_FONT
        = new Font("Dialog", Font.ITALIC,
        GuiConstants.FONT_SIZE);
    /**
     * Bold dialog font for use when a font is required.
     */

    public static final Font BOLD_DIALOG_FONT = new Font("Dialog",
        Font.BOLD, GuiConstants.FONT_SIZE);

    /**
     * Plain monospaced font for use when a font is required.
     */

    public static final Font MONOSPACED_FONT
        = new Font("Monospaced", Font.PLAIN,
        GuiConstants.FONT_SIZE);

    /**
     * Background color used on panels, windows, dialogs, etc.
     */

    public static final Color CONTROL_COLOR = SystemColor.control;

    /**
     * The default modifier mask.
     */

    public static final int DEFAULT_MASK = 63;

    /**
     * The alternative modifier mask.
     */

    public static final int ALT_MASK = 63;
}
