package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.Container;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;

/**
 * Customization of the Java-provided JColorChooser control. Replaces the
 *  default color palette and slider chooser panels.
 */
public class ColorChooser extends JColorChooser {
	public ColorChooser() {
		AbstractColorChooserPanel panels[] =
				ColorChooserComponentFactory.getDefaultChooserPanels();
		// Replaces the first two default panels in place; any further default panels stay.
		panels[0] = new PaletteChooserPanel();
		panels[1] = new SliderChooserPanel();
		super.setChooserPanels(panels);
		super.setPreviewPanel(new ColorSamplePanel());
	}

	/** Need to override this to recursively disable all 'child' components. */
	public void setEnabled(boolean enable) {
		// Skips the tree walk when the state is unchanged.
		if (enable != isEnabled()) {
			super.setEnabled(enable);
			setEnabledRecursive(this, enable);
		}
	}


	/** Recursive call to set all components within the
	 * color chooser to be enabled or disabled.
	 */
	public void setEnabledRecursive(Container c, boolean enable) {
		c.setEnabled(enable);
		for (int i = 0; i < c.getComponentCount() ; ++i) {
			// Each child is treated as a Container so its own children are visited too.
			setEnabledRecursive((Container) c.getComponent(i), enable);
		}
	}
}
