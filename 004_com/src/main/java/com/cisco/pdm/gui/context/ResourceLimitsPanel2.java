package com.cisco.pdm.gui.context;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Panel used to configure resource limits in the
 * context editing dialog.
 */
public final class ResourceLimitsPanel2 extends Panel {

    // Panel 1 is the descriptive area at the top
    private AlignedLabel description = new AlignedLabel
	("These limits override the default resource class " +
	 "limits.  Any limits not specified will use the "   +
	 "value from the default class.");

    Label resourceClassLabel = new Label
	("Resource Class:");
    Label resourceClassValue = new Label();

    // Panel 2 is for rate-limited resources
    BorderedPanel rateLimitedPanel = new BorderedPanel
	("Rate Limited Resources");
    Label connsLabel = new Label
	("Conns/sec");
    Label connsValue = new Label();
    Label fixupsLabel = new Label
	("Fixups/sec");
    Label fixupsValue = new Label();
    Label syslogsLabel = new Label
	("Syslogs/sec");
    Label syslogsValue = new Label();

    // Panel 3 is for fixed/max resources
    BorderedPanel countLimitedPanel = new BorderedPanel
	("Count Limited Resources");
    Label allResourcesLabel = new Label
	("All Resources");
    Label allResourcesValue = new Label();
    Label connectionsLabel = new Label
	("Connections");
    Label connectionsValue = new Label();
    Label hostsLabel = new Label
	("Hosts");
    Label hostsValue = new Label();
    Label xlatesLabel = new Label
	("Xlates");
    Label xlatesValue = new Label();
    Label telnetLabel = new Label
	("Telnet");
    Label telnetValue = new Label();
    Label sshLabel = new Label
	("SSH");
    Label sshValue = new Label();
    Label ipsecLabel = new Label
	("IPSec");
    Label ipsecValue = new Label();
    Label macLabel = new Label
	("MAC Entries");
    Label macValue = new Label();

    //Construct the panel
    public ResourceLimitsPanel2() {
	// Basic panel setup
	this.setLayout(null);
	// The null layout makes each setBounds below final, within 626x450.
	this.setSize(626,450);

	// Add description panel area
	description.setBounds(12, 32, 590, 40);
	add(description);

	// add the Resource Class: string and value
	this.add(this.resourceClassLabel);
	this.resourceClassLabel.setBounds(12,2,100,24);
	this.add(this.resourceClassValue);
	this.resourceClassValue.setBounds
	    (132, 2, 180, 24);
	// Only the resource class value uses labelFont; every other label keeps the default font.
	this.resourceClassValue.setFont(UiConstants.labelFont);

	// Add the rate-limited resources panel
	try
	    {
		// A veto from any call skips the rest of this block and is then ignored.
		rateLimitedPanel.setLeftMargin(0);
		rateLimitedPanel.setBottomMargin(0);
		rateLimitedPanel.setTopMargin(0);
		rateLimitedPanel.setRightMargin(0);
		rateLimitedPanel.setOption(0);
	    }
	catch (PropertyVetoException ex) {};
	// Needs a null layout so the bounds given to its labels below take effect.
	this.rateLimitedPanel.setLayout(null);

	// now add the Count limited panel
	this.add(this.countLimitedPanel);
	// Spans y 80 to 248. The rate panel starts at 260, leaving a 12-pixel gap, and ends at 358.
	this.countLimitedPanel.setBounds(12,80,600,168);

	// add the rate limited panel after the 
	// fixed resources panel so it will 
	// render atop it.
	this.add(this.rateLimitedPanel);
	this.rateLimitedPanel.setBounds(12,260,600,98);

	// conns and value on-screen objects
	this.rateLimitedPanel.add(this.connsLabel);
	// Left column: labels at x 5, values at x 116. Right column: labels at x 332, values at x 428.
	// A 75-wide value at 428 ends at 503, inside the 600-wide panel.
	this.connsLabel.setBounds(5,4,100,14);
	this.rateLimitedPanel.add(this.connsValue);
	this.connsValue.setBounds(116,4,75,24);

	// fixups and value
	this.rateLimitedPanel.add(this.fixupsLabel);
	this.fixupsLabel.setBounds(332,4,90,17);
	this.rateLimitedPanel.add(this.fixupsValue);
	this.fixupsValue.setBounds(428,4,75,24);

	// syslogs and value
	this.rateLimitedPanel.add(this.syslogsLabel);
	this.syslogsLabel.setBounds(5,42,100,14);
	this.rateLimitedPanel.add(this.syslogsValue);
	this.syslogsValue.setBounds(116,42,75,24);

	// now do the panel for fixed resources
	try 
	    {
		// Same call sequence as for the rate panel; a veto again skips the remaining calls.
		this.countLimitedPanel.setLeftMargin(0);
		this.countLimitedPanel.setBottomMargin(0);
		this.countLimitedPanel.setTopMargin(0);
		this.countLimitedPanel.setRightMargin(0);
		countLimitedPanel.setOption(0);
	    }
	catch (PropertyVetoException ex) {};
	countLimitedPanel.setLayout(null);

	// Add the "All Resources" label
	countLimitedPanel.add(this.allResourcesLabel);
	this.allResourcesLabel.setBounds(5,12,100,24);

	// Add the "All Resources" value
	countLimitedPanel.add(this.allResourcesValue);
	// This value starts at x 115, one pixel left of the other left-column values.
	this.allResourcesValue.setBounds(115,12,75,24);

	// Now add the Concurrent Connections label
	countLimitedPanel.add(this.connectionsLabel);
	this.connectionsLabel.setBounds(332,7,96,24);

	// Now add the Concurrent Connections value
	countLimitedPanel.add(this.connectionsValue);
	this.connectionsValue.setBounds(428,7,75,24);

	// Now add the Hosts label
	countLimitedPanel.add(this.hostsLabel);
	this.hostsLabel.setBounds(5,43,100,24);

	// Now add the Hosts value
	countLimitedPanel.add(this.hostsValue);
	this.hostsValue.setBounds(116,43,75,24);

	// Now add the Xlate's label
	countLimitedPanel.add(this.xlatesLabel);
	this.xlatesLabel.setBounds(332,43,96,24);

	// Now add the Xlate's value
	countLimitedPanel.add(this.xlatesValue);
	this.xlatesValue.setBounds(428,43,75,24);

	// Now add the Telnet label
	countLimitedPanel.add(this.telnetLabel);
	this.telnetLabel.setBounds(5,78,100,24);

	// Now add the Telnet value
	countLimitedPanel.add(this.telnetValue);
	this.telnetValue.setBounds(116,78,75,24);

	// Now add the SSH label
	countLimitedPanel.add(this.sshLabel);
	this.sshLabel.setBounds(332,78,96,24);

	// Now add the SSH value
	countLimitedPanel.add(this.sshValue);
	this.sshValue.setBounds(428,78,75,24);

	// Now add the IPSec label
	countLimitedPanel.add(this.ipsecLabel);
	this.ipsecLabel.setBounds(5,112,100,24);

	// Now add the IPSec value
	countLimitedPanel.add(this.ipsecValue);
	this.ipsecValue.setBounds(116,112,75,24);

	// Now add the MAC Entries label
	countLimitedPanel.add(this.macLabel);
	this.macLabel.setBounds(332,112,95,24);

	// Now add the MAC Entries value
	countLimitedPanel.add(this.macValue);
	this.macValue.setBounds(428,112,75,24);
    }

    /** 
      * Method used to put value in a text
      * field.  If the value is null, the
      * control is instead disabled and
      * grayed out.
      *
      * @param control - Control to be updated.
      * @param value - Value to put in field.
      * @param percent - Whether to display
      *    percent character after value.
      */
    public void setLimitText
	(Label control, String value, boolean percent) {
	// either we got a number or we need
	// to show NA'd control
	if (value != null) {
	    // "50" becomes "50%". The percent sign is added only to a non-null value.
	    if (percent) {
		value = new StringBuffer()
		    .append(value)
		    .append("%")
		    .toString();
	    }
	    control.setText(value);
	    control.setEnabled(true);
	} else {
	    // A null value disables the label but leaves its previous text showing.
	    control.setEnabled(false);
	}
    }
}
