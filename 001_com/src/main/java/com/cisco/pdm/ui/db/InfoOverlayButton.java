/*
 * Shows the predefined info overlay icon as a button and attaches a help balloon to it, built
 * either from tip text or from a component, with the given offset.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;

import javax.swing.JComponent;

public class InfoOverlayButton extends JideButton{
	
    private final HelpBalloonTip overlay;

 	public InfoOverlayButton(String tip, int offset){
        super(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
        overlay = new HelpBalloonTip(this, tip, offset);
    }
 	
	public InfoOverlayButton(JComponent subc, int offset){
        super(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
        overlay = new HelpBalloonTip(this, subc, offset);
    }

	/**
	 * Forwards d unchanged to the balloon's vertex position.
	 */
	public void setOverlayValue(double d) {
		overlay.setVertexPosition2(d);
		
	}
}
