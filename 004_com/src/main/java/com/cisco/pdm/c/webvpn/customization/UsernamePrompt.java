/*
 * Connects the username-prompt config item to CustomizationAttribute, ignoring the row and part
 * arguments so that one item serves every request.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

public class UsernamePrompt extends CustomizationAttribute { 
    public UsernamePrompt(CustomizationCommand cmd)
    {
        super(cmd);
    }
      
/*-----------------------------------------------------------------*\
            Implementation
\*-----------------------------------------------------------------*/
    
    protected CustomizationItem getAttribute(int n, int part)
    {
         // The lookup key is the same string that attributeName returns.
         return customization.getConfig().getItem("username-prompt");
    }
    
    protected String attributeName()
    {
        return "username-prompt";
    }
}
