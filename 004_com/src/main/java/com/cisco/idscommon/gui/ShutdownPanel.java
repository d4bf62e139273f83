/*
 * Shows one fixed message in a grid-layout AWT panel, using a label subclass whose minimum size is
 * always 200 by 50.
 */
package com.cisco.idscommon.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;

public class ShutdownPanel extends Panel
{

public ShutdownPanel() {
	super();

	// replace the label with an anonymous subclass that ensures the min size
	messageLabel = new AlignedLabel() {
	    public Dimension getMinimumSize() {
		return new Dimension(200,50);
	    }
	};

	// Layout errors are printed instead of thrown, so a layout failure does not stop construction.
	try {
	    layoutComponents();
	} catch (Exception e) {
	    e.printStackTrace();
	}
}

	AlignedLabel messageLabel = new AlignedLabel();
	GridLayout layout = new GridLayout();

	private void layoutComponents() throws Exception{
		this.setLayout (layout);
		setLocale(Locale.getDefault());
		messageLabel.setOption(0);
		messageLabel.setLocale(Locale.getDefault());
		messageLabel.setText("Click Shut Down Sensor to safely shut down the sensor.");
		messageLabel.setVisible(true);
		add(messageLabel, null);
	}

}
