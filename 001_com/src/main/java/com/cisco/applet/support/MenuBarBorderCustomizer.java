package com.cisco.applet.support;

import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.UIDefaults;

/** UIDefaultsCustomizer to plug into a
 *     Jide laf customizer list to ensure a menubar border is included
 *     unless the default style is 3
 */
class MenuBarBorderCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {

    @Override
    public void customize(UIDefaults defaults) {
        // For default style 3 the MenuBar.border entry is left unchanged; other styles get
        // LookAndFeelSetup's border.
        if (LookAndFeelFactory.getDefaultStyle() != 3) {
            defaults.put("MenuBar.border", LookAndFeelSetup.menuBarBorder);
        }
    }
}
