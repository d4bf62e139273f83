package com.cisco.pdm.monitor;

import com.cisco.gui.swing.panels.PanelController;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PPPoE Lease Panel Controller
 */
public class PppoeLeaseController extends PanelController implements ItemListener {
	//--- Data members
    private PppoeLeasePanel view;
    static final String SHOW_IP_PREFIX = "show ip address ";
    static final String PPPOE_SUFFIX = " pppoe";
    Vector commands = new Vector();
    String[] interfaceNames;
    Hashtable interfaceConfigs = new Hashtable();

    /**
     * Constructor for PppoeLeaseController
     */
    public PppoeLeaseController() {
            super(new PppoeLeasePanel());
            view = (PppoeLeasePanel) super.getView();
    }

    /**
     * Reload data; invoke super class of reloadData()
     */
    @Override
    public void reloadData() {
            super.reloadData();
    }

    /**
     * Refresh the list of interface names
     */
    @Override
    public void refresh() {
    		//--- Get the names of the interfaces
        FirewallInterface[] configs = new FirewallInterface[0];
    	// In mode 3 the interface list comes from Log rather than from the device.
    	if (Log.getMode() == 3) {
           configs = new FirewallInterface[Log.getInterfaceList().size()];
           Log.getInterfaceList().toArray(configs);
        }
        else {
            configs = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        }
    	// Rebuilt on every refresh. buildCommand and parseResponse both index by this array, so
    	// the response Vector must keep the same order.
    	interfaceNames = new String[configs.length];
    	for (int i = 0; i < configs.length; i++)
    		interfaceNames[i] = configs[i].getNameIf();

    	view.interfaceCombo.removeItemListener(this);
    	view.interfaceCombo.addItemListener(this);
        super.refresh();
    }

    /**
     * Updates the panel.
     */
    @Override
    public void updateView() {
    	String save = (String) view.interfaceCombo.getSelectedItem();
    	view.interfaceCombo.removeItemListener(this);
    	view.interfaceCombo.removeAllItems();

    	commands = null;
    	// The combo is filled from the keys of interfaceConfigs, whose order is not defined.
    	// Entries are never removed, so an interface parsed earlier stays listed.
    	Enumeration e = interfaceConfigs.keys();
    	while (e.hasMoreElements()) {
    		view.interfaceCombo.addItem(e.nextElement().toString());
    	}
    	view.setInterfaceSelectorVisible(view.interfaceCombo.getItemCount() > 0);

    	// Restores the previous selection. On the first update nothing was selected, so the first
    	// interface's text is shown.
    	if (save == null) {
    		save = (String) view.interfaceCombo.getSelectedItem();
    	}

    	if (save != null) {
    		view.interfaceCombo.setSelectedItem(save);
			String data = (String) interfaceConfigs.get(save);
    		view.leaseTextArea.setText(data);
    		view.leaseTextArea.setCaretPosition(0);
    	}
    	view.interfaceCombo.addItemListener(this);

    }

    /**
     * Build the exec commands used to get ip address pppoe
     * @return a Vector of commands
     */
    @Override
    public Object buildCommand() {
		// No interfaces yields null, not an empty Vector. Example: interface "outside" gives "show
		// ip address outside pppoe".
		if(interfaceNames.length > 0){
			Vector vcommands=new Vector();
			for (int i = 0; i < interfaceNames.length; i++)
			{
				vcommands.addElement(SHOW_IP_PREFIX + interfaceNames[i] + PPPOE_SUFFIX);
			}
			return vcommands;
		}
		else
			return null;
    }

    /**
     * Parser for command line response
     * @param response Object containing the command line response
     * @exception Exception if parsing of response fails
     */
    @Override
    public void parseResponse(Object response) throws Exception {
    	String input = "";
    	String command = " ";
    	String result = " ";
    	String input_result = "";

		if(response!=null)
		{
			// Element i of the response must be the command for interfaceNames[i], which is how
			// buildCommand builds it.
			for (int i = 0; i < interfaceNames.length; i++)
			{
				command = ((Vector)response).elementAt(i).toString();
				result  = AsdmMainWindow.getCliRunner().execute(command);

				// A leading space is added. A blank result trims to "" and is stored as the "not
				// configure" message instead.
				input_result=" "+ result;

				if(!isValidResponse(command,input_result))
				{
					// Stops at the first invalid response. Interfaces already handled keep their
					// new text, and the rest keep their old entries.
					return;
				}

				if(!input_result.trim().equals("")){
					interfaceConfigs.put(interfaceNames[i], input_result);
				}else{
					input_result = " PPPoE is not configure on interface - "+interfaceNames[i];
					interfaceConfigs.put(interfaceNames[i], input_result);
				}
			}
		}

    }

    /**
     * Handle a combo-box selection.
     * @param evt ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Any combo selection change reloads the data.
        super.reloadData();
    }

}
