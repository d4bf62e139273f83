package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.framework.swing.panels.TimerDialog;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CliCommand;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timed dialog that shows cluster summary CLI output. In cluster or master mode it can also offer
 * to move the Control role to another unit.
 */
public class ClusterSummary extends TimerDialog implements ActionListener
{
	public static final int MODE_MASTER = 0;
	public static final int MODE_BLADE = 1;
	public static final int MODE_CLUSTER = 2;
	private static final String CLUSTER_MASTER_PREFIX = "cluster master unit ";
	
	/**
	 * Field initializers run after the super constructor returns, so this is the
	 * ClusterSummaryPanel passed to super.
	 */
	private ClusterSummaryPanel view = (ClusterSummaryPanel) super.getView();
	private String output;
	private int mode;
	
	public ClusterSummary(int mode) 
	{
		super(new ClusterSummaryPanel());		
		
	    this.mode = mode;
	    output = "";
	    
	    if (mode == MODE_CLUSTER)
	    {
		    if (AsdmMainWindow.getFirePowerDevice().supportsFeature(414))	    
		    {
		    	// If this feature available, show Control options and
		    	// add listeners to associated button and dropdown
				populateRoleChoices();
				FormBuilder.setFieldVisible(view.controlCombo, true);
				view.makeControlButton.addActionListener(this);
		    }
		    else
		    {
		    	// No. Hide Control options
		    	FormBuilder.setFieldVisible(view.controlCombo, false);
		    	view.buttonPanel.setVisible(false);
		    }
	    }
	    else if (mode == MODE_MASTER && AsdmMainWindow.privilegeLevel == 15)
	    {
    		// If user has level 15 privilege, show dropdown,
    		// populate it, and add listeners
			populateRoleChoices();
			view.makeControlButton.addActionListener(this);
	    }
	    else // no privilege or another mode, hide options
	    {
	        view.buttonPanel.setVisible(false);
	    }
	}
	
	@Override
	public void refresh(Object obj) throws Exception 
	{
		// A null command leaves the output empty. So does output that fails isResponseValid.
		if((String)obj != null) {
			this.output = AsdmMainWindow.getCliRunner().execute((String)obj);
			if(!isResponseValid((String)obj, output)) {
				output = "";
			}
		} else {
			this.output = "";
		}
		// Empty output leaves the previous text on screen instead of blanking it.
		if(output.length() > 0) {
			this.view.summaryText.setText(output);
			this.view.summaryText.setCaretPosition(0);
		}

		// Refilling on every refresh keeps the dropdown in step with the current unit list and
		// Control unit.
		if (mode == MODE_MASTER && AsdmMainWindow.privilegeLevel == 15) {
			Object selected = view.controlCombo.getSelectedItem();
			populateRoleChoices();			
			if (selected != null) {
				view.controlCombo.setSelectedItem(selected);
			}
		}
	}

	/*
	 * Sets text area with CLI output
	 */
	@Override
	public void showOutput() 
	{
		this.view.summaryText.setText(this.output);
		this.view.summaryText.setCaretPosition(0);
	}

	@Override
	public Object getCommand() 
	{
		switch(this.mode)
		{
			case MODE_MASTER:
			case MODE_CLUSTER:
				return "show cluster info";
			case MODE_BLADE:
				return "show cluster blade info";	
			default:
				return "";
		}
	}
	
	/*
	 * Asks for confirmation and then moves the Control role
	 * to the unit chosen in the dropdown
	 */
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		if (ae.getSource() == view.makeControlButton)
		{
			// Build and present the dialog to confirm change
			final String msg = "Are you sure you want to change Control to " + view.controlCombo.getSelectedItem() + "?" +
			  " ASDM will be closed and you will need to rerun to ASDM manually."; 
			int retval = DialogHelper.showOptionDialog(view, "Confirm unit role change", 
				msg, 1, "Yes", "No", null, null, null);
		
			if(retval == 1)
			{
				// Pick up chosen unit and use it to build the command parm
				final String unit = (String)view.controlCombo.getSelectedItem();
				// Choosing the local unit sends the bare "cluster master". Any other unit is named
				// after the prefix, e.g. "cluster master unit B".
				CliCommand command = new CliCommand(
						unit.equals(FeatureFlags2.getLocalUnitName()) ?
								"cluster master" :
								CLUSTER_MASTER_PREFIX + unit);
				// Execute it
				command.execute();
			}
		}
		else
		{
			// Events from any other source go to the TimerDialog handling.
			super.actionPerformed(ae);
		}
	}

	/**
	 * Lists every unit except the current Control unit. With one unit or none, the combo stays
	 * empty and the button panel is disabled.
	 */
	private void populateRoleChoices()
	{
		// Clear out entries
 		view.controlCombo.removeAllItems();
 		
 		// Only bother for more than one member unit
 		if (FeatureFlags2.getUnitNames().size() > 1)
 		{
 			InputValidator.setContainerEnabled(view.buttonPanel, true);
	 		for (String u : FeatureFlags2.getUnitNames())
	 		{
	 			if (!u.equals(FeatureFlags2.getControlUnitName()))
		   			view.controlCombo.addItem(u);
	 		} 			    				
 		}
 		else // only one unit, do not allow selection
 		{
 			InputValidator.setContainerEnabled(view.buttonPanel, false);
 		}
		 		
	}

	public String getSummaryId() 
	{
		return "cluster_summary";
	}

}
