package com.cisco.pdm.gui.context;

import java.awt.Dimension;

import com.cisco.pdm.gui.widgets.BeanPanel;

/**
 * Panel that reports a fixed minimum size.
 */
class FixedSizePanel extends BeanPanel {
   
    /**
     * 166 wide by 416 high. This same Dimension object is returned to every caller.
     */
    Dimension minimumSize = new Dimension(166, 416);
    
    /**
     * Returns the fixed minimum size.
     */
    public Dimension getMinimumSize() {
	return minimumSize;
    }

}
