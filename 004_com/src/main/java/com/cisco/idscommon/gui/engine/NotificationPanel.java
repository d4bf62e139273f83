/*
 * Builds a notification settings panel: a description from the screen setup on top, then three
 * integer fields placed by fixed coordinates. The fields are a missed-packets threshold in
 * percent, a notification interval in seconds and an interface idle threshold in seconds, each
 * followed by a unit label. It only creates and positions components; no values are loaded or read
 * here.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class NotificationPanel extends Panel
{
    // FIELDS
    // >> panel components
    Label missedPacketsLabel = new Label("Missed Packets Threshold:");
    IntegerField missedPacketsField = new IntegerField();
    Label percentLabel = new Label("percent"); 
    Label intervalLabel = new Label("Notification Interval:");
    IntegerField intervalField = new IntegerField();
    Label intervalUnitLabel = new Label("seconds"); 
    Label idleLabel = new Label("Interface Idle Threshold:");
    IntegerField idleField = new IntegerField();
    Label idleUnitLabel = new Label("seconds"); 

    // CONSTRUCTORS 
    public NotificationPanel()
    {
        super(new BorderLayout());
        // Exceptions from layout are printed and swallowed, so a failed description lookup can
        // leave the panel only partly built.
        try { buildLayout(); }
		catch(Exception e) { e.printStackTrace(); }
    }

    
    private void buildLayout() throws Exception
    {
		// add panel description
		String description = 
			IDSHost.getScreenSetup().getPanelDescription(
			0, "engineNotification");
		add(
			new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
				BorderLayout.NORTH);

		// add components to a panel with absolute positioning
		Panel panel = new Panel();
		// With a null layout, components appear only at their setBounds positions; the rows sit 40
		// pixels apart at y 30, 70 and 110.
		panel.setLayout(null);

		missedPacketsLabel.setBounds(50, 30, 160, 21);		
		missedPacketsField.setBounds(215, 30, 100, 21);		
		percentLabel.setBounds(320, 30, 100, 21);		
		// The Rectangle form of setBounds is equivalent to the four-int form above; labels start
		// at x 50, fields at 215 and units at 320, and each field ends at 315, leaving a 5 pixel
		// gap before its unit.
		intervalLabel.setBounds(new Rectangle(50, 70, 160, 21));		
		intervalField.setBounds(new Rectangle(215, 70, 100, 21));
		intervalUnitLabel.setBounds(new Rectangle(320, 70, 100, 21));		
		idleLabel.setBounds(new Rectangle(50, 110, 160, 21));		
		idleField.setBounds(new Rectangle(215, 110, 100, 21));
		idleUnitLabel.setBounds(new Rectangle(320, 110, 100, 21));
		 
		panel.add(missedPacketsLabel, null);
		panel.add(missedPacketsField, null);
		panel.add(percentLabel, null);		
		panel.add(intervalLabel, null);
		panel.add(intervalField, null);
		panel.add(intervalUnitLabel, null);		
		panel.add(idleLabel, null);
		panel.add(idleField, null);
		panel.add(idleUnitLabel, null);
		add(panel, BorderLayout.CENTER);
    }
}
