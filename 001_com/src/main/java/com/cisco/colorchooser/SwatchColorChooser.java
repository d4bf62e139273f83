/*
 * A Swing color chooser whose first two default panels become a SwatchChooserPanel and an
 * RgbChooserPanel, and whose preview is a PreviewPanel. Enabling or disabling it also sets every
 * nested component.
 */
package com.cisco.colorchooser;

import java.awt.Container;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;

public class SwatchColorChooser extends JColorChooser {
	public SwatchColorChooser() {
	        AbstractColorChooserPanel[] panels = ColorChooserComponentFactory.getDefaultChooserPanels();
		panels[0] = new SwatchChooserPanel();
		panels[1] = new RgbChooserPanel();
		super.setChooserPanels(panels);               
		super.setPreviewPanel(new PreviewPanel());  
		
	}
        
        public void setEnabled(boolean enabled) {
            // The guard also ends the recursion: setEnabledRecursive calls setEnabled on this
            // chooser again, which returns at once because the state already matches.
            if (enabled != this.isEnabled()) {
                super.setEnabled(enabled);
                setEnabledRecursive(this, enabled);
            }
        }
        
        public void setEnabledRecursive(Container container, boolean enabled) {
            container.setEnabled(enabled);
            for (int i = 0, n = container.getComponentCount(); i < n; i++) {
                setEnabledRecursive((Container) container.getComponent(i), enabled);
            }
        }	
}
