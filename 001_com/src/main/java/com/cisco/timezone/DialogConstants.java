/*
 * Gathers shared dialog labels, fonts, colors and defaults as static constants. The fonts are
 * built once, when the class is first initialized, from the look and feel's "Label.font". A look
 * and feel installed after that does not change them, and creating the derived fonts requires that
 * entry to be present.
 */
package com.cisco.timezone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.UIManager;

/**
 * Collects together some dialog level constants.
 */
public class DialogConstants
{

    public static final String APPLY_CHANGES = "Apply Changes"; 
    public static final String CHANGE_PANEL_AFTER_APPLY = "Change Panel After Apply";
    public static final String DISCARD_CHANGES = "Discard Changes";
    

    // Buttons
    public static final String RESET = "Reset";
    public static final String OK = "OK";
    public static final String STOP = "Stop";
    public static final String PROCEED = "Proceed";
    public static final String APPLY = "Apply";
    public static final String SAVE = "Save";
    public static final String CANCEL = "Cancel";
    public static final String CLOSE = "Close";
    public static final String HELP = "Help";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String OTHER = "Other";
    public static final String ADD = "Add";
    public static final String EDIT = "Edit";
    public static final String DELETE = "Delete";
    public static final String MOVE_UP = "Move Up";
    public static final String MOVE_DOWN = "Move Down";
    public static final String ENABLE = "Enable";
    public static final String DISABLE = "Disable";
    
    // Shared constants
    public static final Font DEFAULT_FONT = UIManager.getFont("Label.font");
    /**
     * The italic, bold, strikethrough and sized fonts are derived from DEFAULT_FONT, so they keep
     * its family. MONOSPACED_FONT takes only its size.
     */
    public static final Font ITALIC_FONT = DEFAULT_FONT.deriveFont(Font.ITALIC);
    public static final Font BOLD_FONT = DEFAULT_FONT.deriveFont(Font.BOLD);
    public static final Font MONOSPACED_FONT = new Font(Font.MONOSPACED, Font.PLAIN, DEFAULT_FONT.getSize());
    /**
     * Strikethrough is added on top of the italic font, so text in this font is both italic and
     * struck through.
     */
    public static final Font STRIKETHROUGH_FONT = 
        ITALIC_FONT.deriveFont(Collections.singletonMap(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON));
    public static final Color CONTROL_COLOR = SystemColor.control;
    /**
     * Sizes are relative to the label font's point size. With a 12pt label font, SMALL, SMALLER
     * and LARGE come out as 11, 10 and 13 points.
     */
    public static final Font SMALL_FONT = DEFAULT_FONT.deriveFont(DEFAULT_FONT.getSize2D() - 1);
    public static final Font SMALLER_FONT = DEFAULT_FONT.deriveFont(DEFAULT_FONT.getSize2D() - 2);
    public static final Font LARGE_FONT = DEFAULT_FONT.deriveFont(DEFAULT_FONT.getSize2D() + 1);
    
    /**
     * Default dialog size is 400x100.
     */
    public static Dimension DEFAULT_DIALOG_SIZE = new Dimension(400, 100);
    
    /**
     * The default host is localhost.
     */
    public static final String DEFAULT_HOST = "localhost";
    
    /**
     * The default background color.
     */
    public static final Color BACKGROUND_COLOR = new Color(.92f, .95f, .99f);

}
