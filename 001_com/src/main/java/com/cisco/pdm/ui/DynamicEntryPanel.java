/*
 * Edits MAC address aging: a timeout field on a MacAddressTablePanel plus a table of per-interface
 * entries drawn from the MacAgingConfig. onOpen copies the stored aging time into the field,
 * isValid checks the text, and onUpdate writes it back as an integer. updateActionStates enables
 * Add only while getUnusedInterfaces finds an active interface with no entry.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

@SuppressWarnings("serial")
public class DynamicEntryPanel extends BaseTablePane
{
	/**
	 * Field initializers run after the super constructor returns, so this casts whatever container
	 * the base constructor stored, before the constructor body below runs.
	 */
	private MacAddressTablePanel timeoutForm = (MacAddressTablePanel) container;

    @SuppressWarnings("rawtypes")
	public DynamicEntryPanel(TabPage page, ManagerApplet parent)
    {
        super(page, parent, new MacAddressTablePanel());

        // Binds the field to the Apply button, so edits to the timeout can enable applying.
        this.timeoutForm.timeoutField.bindApplyButton(getApplyButton());
    }

	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.getFirewallConfig().getExtraSettings().getMacAgingConfig();
	}

	@Override
	public void onOpen() {
		// The text is filled in before super.onOpen, so the form shows the stored aging time when
		// the base opening logic runs.
		MacAgingConfig macConfig = (MacAgingConfig) getModelData();
		this.timeoutForm.timeoutField.setText(
				Integer.toString(macConfig.getAgingTime()));

		super.onOpen();
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new InterfaceTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		return new MacAddressEntryEditor();
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		String errorMsg = null;
		
		// The range check is done by MacAgingConfig.isValidAgingTimeString; on failure a type-2
		// dialog is shown and false is returned.
		if ( !MacAgingConfig.isValidAgingTimeString( 
				this.timeoutForm.timeoutField.getText() ) )
		{	
			errorMsg = "The Dynamic Entry Timeout must be between 5 and 720 minutes. ";
			
			StandardDialog2.showMessage( this.timeoutForm,
					errorMsg, 
					2 );
			
			isValid = false;	
		}	
		
		return isValid;
	}

	@Override
	public void onUpdate() {
		((MacAgingConfig) getModelData()).setAgingTime(
				Integer.parseInt(this.timeoutForm.timeoutField.getText()));
	}

	/**
	 * Overrides update action states to disable the add button if every
	 * interface already has an entry.
	 */
	@Override
	protected void updateActionStates()
    {
        super.updateActionStates();

        // Example: with 4 active interfaces that all have entries, the array is empty and Add is
        // disabled.
        setActionEnabled(getAction(ADD_ACTION), getUnusedInterfaces().length > 0);
    }
	
	/**
	 * Get a list of interfaces that have no entry configured yet.
	 */
	private String[] getUnusedInterfaces()
	{
		FirewallInterface[] allinterfaces = 
			MainFrameController.getFirewallConfig().getActiveUnits();
		
		MacAgingConfig config = MainFrameController.getFirewallConfig().getExtraSettings().getMacAgingConfig();
		// build list
		Vector<String> availableInterfaces = new Vector<String>();
		for (int i = 0; i < allinterfaces.length; i++)
		{
			String interfaceName = allinterfaces[i].getNameIf();

			// A null lookup by interface name means that interface has no aging entry yet.
			if(config.getEntry(interfaceName) == null)
			{
				availableInterfaces.addElement(interfaceName);
			}
		}
		// convert to string list for return from function
		String[] availableInterfacesStr = 
			new String[availableInterfaces.size()];
		// Copies the collected names into an array in the same order as the active interfaces.
		for (int i = 0; i < availableInterfacesStr.length; i++)
		{
			availableInterfacesStr[i] = availableInterfaces.elementAt(i).toString();
		}
		return availableInterfacesStr;
	}
}
