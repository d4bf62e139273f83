/*
 * Adjusts Swing UIDefaults for JIDE dockable frames when LookAndFeelFactory applies its
 * customizers. Outside macOS it copies the internal-frame inactive title colours and sets a bold
 * title font; under default style 3 it sets title margins; in every case it turns on the title bar
 * component flag.
 */
package com.cisco.applet.support;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.Toolkit;

import javax.swing.UIDefaults;
import javax.swing.plaf.InsetsUIResource;

class JideDefaultsCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {
	@Override
	public void customize(UIDefaults defaults) {
		// Style 3 skips the colour copy and instead gets 6-pixel left and right title margins.
		boolean isStyle3 = LookAndFeelFactory.getDefaultStyle() == 3;

		if (!isStyle3) {
			if (!SystemInfo.isMacOSX()) {
				defaults.put(
					"DockableFrame.inactiveTitleBackground",
					defaults.get("InternalFrame.inactiveTitleBackground"));
				defaults.put(
					"DockableFrame.inactiveTitleForeground",
					defaults.get("InternalFrame.inactiveTitleForeground"));
			}
		}

		if (!SystemInfo.isMacOSX()) {
			defaults.put(
				"DockableFrameTitlePane.font",
				JideSwingUtilities.getBoldFont(Toolkit.getDefaultToolkit(), defaults));
		}

		if (isStyle3) {
			defaults.put(
				"DockableFrameTitlePane.margin",
				new InsetsUIResource(0, 6, 0, 6));
		}

		defaults.put(
			"DockableFrameTitlePane.titleBarComponent",
			new Boolean("true"));
	}
}
