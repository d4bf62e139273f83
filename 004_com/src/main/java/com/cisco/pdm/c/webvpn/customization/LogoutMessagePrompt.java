/*
 * Exposes the logout-message entry of the customization config through CustomizationAttribute; the
 * row and part indexes never change which item comes back.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

public class LogoutMessagePrompt extends CustomizationAttribute {
    public LogoutMessagePrompt(CustomizationCommand cmd)
    {
        super(cmd);
    }
      
/*-----------------------------------------------------------------*\
            Implementation
\*-----------------------------------------------------------------*/
    
    protected CustomizationItem getAttribute(int n, int part)
    {
        // Looks the item up by the same key string that attributeName reports.
        return customization.getConfig().getItem("logout-message");
    }
    
    protected String attributeName()
    {
        return "logout-message";
    }
}
