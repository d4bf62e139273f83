package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;

/**
 * Control item class - contains information about a control field
 */
public class ControlItem extends SetupItem
{
    /**
     * Constructor
     */
    public ControlItem(Element controlItemElm)
    {
        // Holds only the key, access, title and platform attributes read by SetupItem.
        super( controlItemElm);
    }
}
