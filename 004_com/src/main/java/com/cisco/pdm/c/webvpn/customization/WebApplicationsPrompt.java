/*
 * Maps three web-applications entries of the customization config to rows of
 * CustomizationAttribute: row 0 is the title, row 1 the message and row 2 the dropdown. Part 2 and
 * any other row number give null.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

public class WebApplicationsPrompt extends CustomizationAttribute {
    public WebApplicationsPrompt(CustomizationCommand cmd)
    {
        super(cmd);
    }
      
/*-----------------------------------------------------------------*\
            Implementation
\*-----------------------------------------------------------------*/
    
    protected CustomizationItem getAttribute(int n, int part)
    {
        // Part 2 is tested first, so for example n=1 with part=2 returns null even though row 1
        // has an item.
        if (part == 2)
            return null;
        switch (n)
        {
            case 0:
                return customization.getConfig().getItem("web-applications title");
            case 1:
                return customization.getConfig().getItem("web-applications message");
            case 2:
                return customization.getConfig().getItem("web-applications dropdown");
            // Rows below 0 or above 2 have no item.
            default:
                return null;
        }
    }
    
    protected String attributeName()
    {
        return "web-applications";
    }
}
