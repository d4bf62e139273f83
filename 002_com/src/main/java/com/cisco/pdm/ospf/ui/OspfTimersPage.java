/*
 * Edits the timers of one OSPF interface: hello interval, retransmit interval, transmit delay, and
 * either the dead interval or a hello multiplier. loadInterface copies the interface's OspfTimers
 * into an OspfTimersForm, and the two mode radios switch between dead-interval and multiplier
 * modes through setMultiplierEnabled. validateInput checks the text, compares it with the stored
 * timers, and writes back into that same OspfTimers object only when something differs, recording
 * the outcome in modified. Because validateInput reads the timers from ospfInterface,
 * loadInterface with a non-null interface must run before it.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf.OspfTimers;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OspfTimersPage implements OrderableListListener,
                                ActionListener
                                
{
    private OspfTimersForm form = new OspfTimersForm();
 	/**
 	 * Set only by validateInput; false until validateInput has run and found a difference.
 	 */
 	private boolean modified;
	private OspfInterface ospfInterface = null;

	/**
	 * Shown in the form when loadInterface receives null.
	 */
	private int defaultHelloInterval = OspfTimers.DEFAULT_HELLO_INTERVAL;
	private int defaultRetransmitInterval = OspfTimers.DEFAULT_RETRANSMIT_INTERVAL;
	private int defaultTransmitDelay = OspfTimers.DEFAULT_TRANSMIT_DELAY;
	private int defaultDeadInterval = OspfTimers.DEFAULT_DEAD_INTERVAL;
	private int defaultHelloMultiplier = OspfTimers.DEFAULT_HELLO_MULTIPLIER;

	OspfTimersPage()
	{
		modified = false;
		// Listeners are attached once here; calling registerListeners again would attach them
		// twice, and each click would then reach actionPerformed twice.
		registerListeners();
	}
	Component getComponent() 
    { 
    	return form;
    }
	
	public void registerListeners()
	{
		form.deadIntervalRadio.addActionListener(this);
		form.helloMultiplierRadio.addActionListener(this);
	}

    public void loadInterface(OspfInterface ospfInterface)
	{
		this.ospfInterface = ospfInterface;
		
		if(ospfInterface != null)
		{
			OspfTimers timers = ospfInterface.getNetwork();
	    	form.helloIntervalField.setText(String.valueOf(timers.getHelloInterval()));
	    	form.retransmitIntervalField.setText(String.valueOf(timers.getRetransmitInterval()));
	    	form.transmitDelayField.setText(String.valueOf(timers.getTransmitDelay()));
	    	form.deadIntervalField.setText(String.valueOf(timers.getDeadInterval()));
			// Mode and multiplier are set only when feature 248 is enabled; otherwise the radios
			// and multiplier field keep whatever state they had.
			if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(248))
			{
				// A multiplier equal to the default selects dead-interval mode, clears the
				// multiplier text and marks the timers as not using a multiplier, which changes
				// the model during loading.
				if(timers.getHelloMultiplier() == OspfTimers.DEFAULT_HELLO_MULTIPLIER)
				{
					setMultiplierEnabled(true);
					setMultiplierEnabled(false);
					form.helloMultiplierField.setEnabled(false);
					form.helloMultiplierField.setText("");
					timers.setHelloMultiplierUsed(false);
				}
				else
				{
					// Any other multiplier selects multiplier mode, shows its value and marks the
					// timers as using it.
					form.deadIntervalField.setEnabled(false);
					form.helloMultiplierField.setText(String.valueOf(timers.getHelloMultiplier()));
					setMultiplierEnabled(true);
					form.helloMultiplierField.setEnabled(true);
					timers.setHelloMultiplierUsed(true);
				}
			}
		}
		else
		{
			// With no interface the form shows the defaults, in dead-interval mode.
			form.helloIntervalField.setText(String.valueOf(defaultHelloInterval));
			form.retransmitIntervalField.setText(String.valueOf(defaultRetransmitInterval));
			form.transmitDelayField.setText(String.valueOf(defaultTransmitDelay));
			form.deadIntervalField.setText(String.valueOf(defaultDeadInterval));
			setMultiplierEnabled(false);
			form.helloMultiplierField.setEnabled(false);
			form.helloMultiplierField.setText("");
		}
	}

	public boolean isModified() 
 	{
 		return modified;
 	}
	
    @Override
    public boolean validateInput()
 	{
		String message = "";
 		int metric = 0;

  		String hello = form.helloIntervalField.getText().trim();
 		String retransmit = form.retransmitIntervalField.getText().trim();
		String transmitDelay = form.transmitDelayField.getText().trim();
		String deadInterval = form.deadIntervalField.getText().trim();
		boolean multSel = form.helloMultiplierRadio.isSelected();
		String multiplierString = form.helloMultiplierField.getText().trim();

 		// Each validator returns 0 on acceptance. Messages accumulate, so every failing field is
 		// reported together.
 		if (0 != OspfInterface.validateLinkCount(hello))
  			message = "Hello Interval must be between 1 and " +
         		OspfInterface.getMaxLinkCount() + ".\n";

 		if (0 != OspfInterface.validateAreaCount(retransmit))
  			message += "Retransmit Interval must be between 1 and " +
         		OspfInterface.getMaxAreaCount() + ".\n";

  		if (0 != OspfInterface.validateNeighborCount(transmitDelay))
  			message += "Tranmit Delay must be between 1 and " +
         		OspfInterface.getMaxNeighborCount() + ".\n";

  		// The dead interval is checked only in dead-interval mode and the multiplier only in
  		// multiplier mode, so the unused field may hold any text.
  		if((!multSel)&&(0 != OspfInterface.validateMetric(deadInterval)))
			message += "Dead Interval must be between 1 and " +
			OspfInterface.getMaxMetric() + ".\n";

  		if((multSel)&&(0 != OspfInterface.validateDeadInterval(multiplierString)))
  			message +="Hello Multiplier must be between 3 and 20.\n";
 
 		// On any error the timers are left untouched and the caller gets false.
 		if (message.length() > 0)
    		{
			MessageDialogs.showMessage(form, message, 2);
			return false;
    		}

		OspfTimers timers = ospfInterface.getNetwork();
	
		// For example, if the stored retransmit interval is 5 and the field reads 7, this is true
		// whatever the other fields hold.
		modified = isChanged(Integer.parseInt(hello),
					Integer.parseInt(retransmit),
					Integer.parseInt(transmitDelay), timers);	

		if(multSel==false)
		{
			modified = modified||
			(timers.getDeadInterval() != Integer.parseInt(deadInterval));
		}

		if(multSel==true)
		{
			// In multiplier mode the typed multiplier is compared too, and timers.isModified
			// counts as a change in both modes.
			modified = modified ||
			((Integer.valueOf(multiplierString).intValue()) != timers.getHelloMultiplier()) || timers.isModified();
		}
		else
		{
			modified =  modified || timers.isModified();
		}
		
		// With no difference, nothing is written and true is returned with modified left false.
		if(!modified)
		{
			return true;
		}
		
		timers.setHelloInterval(Integer.parseInt(hello));
		timers.setRetransmitInterval(Integer.parseInt(retransmit));
		timers.setTransmitDelay(Integer.parseInt(transmitDelay));

		if(!multSel)
			timers.setDeadInterval(Integer.parseInt(deadInterval));
		if(multSel==true)
		{
			// Multiplier mode stores a dead interval of 40 along with the multiplier; for example,
			// typing 4 leaves dead interval 40, multiplier 4 and the used flag true.
			timers.setDeadInterval(40);
			timers.setHelloMultiplier(Integer.parseInt(multiplierString));
		}
		// Records which mode was saved, overwriting the flag loadInterface set.
		timers.setHelloMultiplierUsed(multSel);

		return true;
	}
    
    public OspfInterface getOspfInterface()
	{
		return ospfInterface;
	}

	@Override
	public boolean hasHelp() 
  	{  
  		return true;
  	}

	@Override
	public String getHelpId()
 	{ 
		return "advanced_ospf_interface_properties";
 	}

	/**
	 * Compares only the three timers common to both modes; dead interval and multiplier are
	 * checked by the caller.
	 */
	private static boolean isChanged(int hello, int retransmit, int transmitDelay, OspfTimers timers)
	{
		return timers.getHelloInterval() != hello ||
			  timers.getRetransmitInterval() != retransmit ||
			  timers.getTransmitDelay() != transmitDelay;
	}

	/**
	 * Enables the multiplier controls and disables the dead-interval controls, or the reverse, and
	 * sets both radios by hand so they match even when called from code rather than a click.
	 */
	public void setMultiplierEnabled(boolean state)
	{
        form.helloMultiplierField.setEnabled(state);
        form.helloMultiplierLabel.setEnabled(state);
        form.helloMultiplierRangeLabel.setEnabled(state);

        form.deadIntervalField.setEnabled(!state);
        form.deadIntervalLabel.setEnabled(!state);
        form.deadIntervalRangeLabel.setEnabled(!state);
        form.setEnabled(!state);

        if(state==true)
		{
			form.helloMultiplierRadio.setSelected(true);
			form.deadIntervalRadio.setSelected(false);
		}
		else
		{
			form.helloMultiplierRadio.setSelected(false);
        	form.deadIntervalRadio.setSelected(true);
		}
    }    

    @Override
    public void actionPerformed(ActionEvent e)
	{
		// An event with the DEAD_INTERVAL_RU command selects dead-interval mode; an event with any
		// other command selects multiplier mode.
		if(e.getActionCommand().equals("DEAD_INTERVAL_RU"))
        {
            setMultiplierEnabled(false);

		}
		else
		{
            setMultiplierEnabled(true);
		}
    }    
}
