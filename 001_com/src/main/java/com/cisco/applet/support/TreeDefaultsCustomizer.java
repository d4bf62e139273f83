/*
 * Customizes UIDefaults so that focused table cells use a DashedSelectionBorder and trees get the
 * Tree.lineTypeDashed flag.
 */
package com.cisco.applet.support;

import com.cisco.table.renderer.DashedSelectionBorder;
import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.UIDefaults;

class TreeDefaultsCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {
	@Override
	public void customize(UIDefaults defaults) {
		defaults.put(
			"Table.focusCellHighlightBorder",
			new DashedSelectionBorder());
		defaults.put("Tree.lineTypeDashed", new Boolean(true));
	}
}
