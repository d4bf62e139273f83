package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;

/**
 * Menu item class - contains information about a menu item
 */
public class MenuItem2 extends SetupItem
{
    /**
     * Constructor
     */
    public MenuItem2(Element menuItemElm)
    {
        // Carries only the key, access, title and platform attributes read by SetupItem.
        super( menuItemElm);
    }
}
