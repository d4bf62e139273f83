/*
 * Sets JIDE tabbed-pane defaults whenever the look-and-feel factory runs its customizers. Tab
 * shape 4 is always set, while the colour theme depends on the default style and the platform.
 */
package com.cisco.applet.support;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.utils.SystemInfo;

import javax.swing.UIDefaults;

class TabbedPaneCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {

    @Override
    public void customize(UIDefaults uiDefaults) {
        // Style 3 is the value applyLafStyle sets when the preference is on and the Windows look
        // and feel is active.
        boolean isOfficeLaF = LookAndFeelFactory.getDefaultStyle() == 3;

        uiDefaults.put("JideTabbedPane.defaultTabShape", new Integer(4));

        if (isOfficeLaF) {
            uiDefaults.put("JideTabbedPane.defaultTabColorTheme", new Integer(2));
        }
        else {
            // Outside Windows, and without style 3, the colour theme key is left unset.
            if (SystemInfo.isWindows()) {
                int colorTheme = 1;
                try {
                    // XPUtils can throw UnsupportedOperationException, in which case the theme
                    // stays 1.
                    if (XPUtils.isXPStyleOn()) {
                        colorTheme = 4;
                    }
                }
                catch (UnsupportedOperationException e) {
                    // VM doesn't support XP style.
                }
                uiDefaults.put("JideTabbedPane.defaultTabColorTheme", new Integer(colorTheme));
            }
        }
    }
}
