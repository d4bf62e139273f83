/*
 * Moves OSPF interface timer values (hello, retransmit, transmit delay and dead interval) between
 * the text fields of an OspfIntervalsPanel and the InterfaceSettings of a RoutingInterface.
 * setOspfInterface fills the fields from the interface, or from InterfaceSettings defaults when it
 * is null. pdmValidate checks all four texts and reports every failure in one dialog. If none
 * fails, it creates a RoutingInterface for the parent page's selected interface when none was set,
 * and writes the values back only when at least one differs. isChanged and getOspfInterface expose
 * the outcome of the last successful pdmValidate.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.InterfaceSettings;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

/**
 * OspfInterface advanced properties controller.
 */
class OspfInterfaceController implements Labelled
{
    private OspfIntervalsPanel page;
    private OspfInterfacePanel parentPage;
	/**
	 * Set only by a pdmValidate that passes validation; it stays false until then and keeps its
	 * old value when validation fails.
	 */
	private boolean changed;
    /**
     * Null means the selected interface has no OSPF settings yet; pdmValidate then creates one.
     */
    private RoutingInterface  ospfInterface = null;
    /**
     * These defaults are used only to fill the fields when setOspfInterface receives null.
     */
    private int defaultHelloInterval =
    	InterfaceSettings.DEFAULT_HELLO_INTERVAL;
    private int defaultRetransmitInterval =
    	InterfaceSettings.DEFAULT_RETRANSMIT_INTERVAL;
    private int defaultTransmitDelay =
    	InterfaceSettings.DEFAULT_TRANSMIT_DELAY;
    private int defaultDeadInterval =
    	InterfaceSettings.DEFAULT_DEAD_INTERVAL;

    /**
     * Constructor.
     */
    OspfInterfaceController(OspfInterfacePanel parentPage, OspfIntervalsPanel page)
    {
        this.parentPage = parentPage;
        this.page = page;

        changed = false;
	}

    /** Update page based on selected OSPF interface */
    public void setOspfInterface(RoutingInterface ifx)
    {
        ospfInterface = ifx;
        if (ifx != null) {
            InterfaceSettings it = ifx.getOptions();
            page.helloField.setText(
            	String.valueOf(it.getHelloInterval()));
            page.retransmitField.setText(
            	String.valueOf(it.getRetransmitInterval()));
            page.transmitDelayField.setText(
            	String.valueOf(it.getTransmitDelay()));
            page.deadField.setText(
            	String.valueOf(it.getDeadInterval()));
        }
        else {
            page.helloField.setText(
            	String.valueOf(defaultHelloInterval));
            page.retransmitField.setText(
            	String.valueOf(defaultRetransmitInterval));
            page.transmitDelayField.setText(
            	String.valueOf(defaultTransmitDelay));
            page.deadField.setText(
            	String.valueOf(defaultDeadInterval));
        }
    }

	/** Return did the data change */
	public boolean isChanged() {
		return changed;
	}

	public boolean pdmValidate()
	{
		int newHelloInterval;
		int newRetransmitInterval;
		int newTransmitDelay;
		int newDeadInterval;

        // build up a list of error strings if one or more values invalid.
        String message = "";
                
        // Texts are trimmed before checking, and the same trimmed strings are parsed later, so
        // surrounding spaces are accepted.
        String helloText = page.helloField.getText().trim();
		String retransmitText = page.retransmitField.getText().trim();
		String transmitDelayText = page.transmitDelayField.getText().trim();
		String deadText = page.deadField.getText().trim();

		// A non-zero parse result marks a field invalid. The first check assigns the message and
		// later ones append, so with, say, hello and dead both bad the dialog shows two lines.
		if (0 != RoutingInterface.parseRetransmit(helloText)) {
			message = "The OSPF Hello  interval time must be between " +
				"1 and 65535.\n";
		}

		if (0 != RoutingInterface.parseHelloInterval(retransmitText)){
			message += "The " +
				"OSPF Retransmit Interval time must be between 1 " +
				"and 65535.\n";
		}

		if (0 != RoutingInterface.parseDeadInterval(transmitDelayText)) {
			message += "The " +
				"OSPF Tranmit Delay time must be between 1 and " +
				"65535.\n";
		}

		if (0 != RoutingInterface.parseInterval(deadText)) {
			message += "The " +
				"OSPF Dead Interval time must be between 1 and " +
				"65535.\n";
		}

        // On any failure nothing is written to the model and the method returns false, leaving
        // changed as it was.
        if (message.length() > 0)
        {
            // display validation error message.
			PromptDialog.displayMessage(page, message, 2);
            return false;
        }

		//
		// if there is no existing OSPF interface, create one for the
		// selected interface.
		//
		if (ospfInterface == null)
		{
			// Created only after validation passes, so invalid input never creates a new interface
			// object.
			ospfInterface =  new RoutingInterface(parentPage.getSelectedInterfaceName());
		}

        InterfaceSettings timers = ospfInterface.getOptions();
		newHelloInterval = Integer.parseInt(helloText);
		newRetransmitInterval = Integer.parseInt(retransmitText);
		newTransmitDelay = Integer.parseInt(transmitDelayText);
		newDeadInterval = Integer.parseInt(deadText);

		// compare new and existing settings	
		changed = valuesDiffer(newHelloInterval, newRetransmitInterval,
				newTransmitDelay, newDeadInterval, timers);

		// Example: stored hello 10 and a field reading "10", with the other three also equal,
		// gives changed false and returns without touching the timers; if any one differs, all
		// four setters run.
		if (!changed)
			return true;

        timers.setHelloInterval(newHelloInterval);
		timers.setRetransmitInterval(newRetransmitInterval);
        timers.setTransmitDelay(newTransmitDelay);
		timers.setDeadInterval(newDeadInterval);

		return true;
	}

	public RoutingInterface getOspfInterface() {
		return ospfInterface;
	}

    public boolean pdmCancel()
    {
    	return true;
	}

    public String pdmGetHelpURL()
    {
        return "advanced_ospf_interface_properties";
    }
    
	/*
	 * Return whether data changed
	 */
	private boolean valuesDiffer(int helloInterval, int retransmitInterval,
			int transmitDelay, int deadInterval,
			InterfaceSettings timers) {

		// Short-circuits to true at the first of the four values that differs from the stored
		// timers.
		return (timers.getHelloInterval() != helloInterval) ||
			(timers.getRetransmitInterval() != retransmitInterval) ||
			(timers.getTransmitDelay() != transmitDelay) ||
			(timers.getDeadInterval() != deadInterval);
	}
}
