/*
 * Supplies the group-prompt item from the current customization config to CustomizationAttribute,
 * returning the same item for every row and part asked for.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

public class GroupPrompt extends CustomizationAttribute {
    public GroupPrompt(CustomizationCommand cmd)
    {
        super(cmd);
    }
      
/*-----------------------------------------------------------------*\
            Implementation
\*-----------------------------------------------------------------*/
    
    protected CustomizationItem getAttribute(int n, int part)
    {
        // Both arguments are ignored, so each request returns the item under this one key.
        return customization.getConfig().getItem("group-prompt");
    }
    
    protected String attributeName()
    {
        return "group-prompt";
    }
}
