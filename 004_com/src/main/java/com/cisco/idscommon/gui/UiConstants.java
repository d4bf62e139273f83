package com.cisco.idscommon.gui;

import java.awt.Color;

/**
 * Contains constants for use with the GUI.
 */
public class UiConstants
{
    /** The default width of a panel */
    public static final int PANEL_WIDTH = 580;
    /** The default height of a panel */
    public static final int PANEL_HEIGHT = 380;
    /** The color of a header */
    public static final Color HEADER_COLOR =
                                    new Color(66, 130, 132);
    /** The display string indicating that an item does not apply */
    public static final String NOT_APPLICABLE = "--N/A--";
    /** Display string for the "None" option */
    public static final String NONE_VALUE = "--None--";
    /** Default message when a user does not have enough access to
        take a specified action */
    public static final String INSUFFICIENT_RIGHTS_MESSAGE =
        "You do not have sufficient rights to make changes"
        + " on this panel.";
    /** The name of the product to display on the GUI */
    public static final String PRODUCT_NAME = "IPS";
    /**
     * This message names the Apply Changes, Discard Changes and Cancel choices. Keep its wording
     * in step with the button labels shown alongside it.
     */
    public static final String UNAPPLIED_CHANGES_MESSAGE =
        "Your changes were not applied to the sensor. To apply changes, click "
        + "Apply Changes. To discard changes, click Discard Changes. To cancel "
        + "this action and return to the current page, click Cancel.";
}
