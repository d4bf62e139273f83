/*
 * Drives the port-security dialog. The interface combo holds a "Select Interface" placeholder
 * followed by each switch-port interface. Filter runs either the plain "show port-security"
 * command or its per-interface form, and the reply goes to the detail area.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;

public class PortSecurityPanel2 extends AuthorizedCommand {

	public PortSecurityPanel2(BaseDialog view) {
		super(view);
	}

	public PortSecurityPanel2() {
        super(new PortSecurityPanel());
        view = (PortSecurityPanel)super.getDialog();
        view.filterButton.addActionListener(this);
		view.interfaceCombo.addItem("Select Interface");
        for (FirewallInterface firewallInterface : MainFrameController.currentDevice().getInterfaces()) {
        	if (firewallInterface.isSwitchPort() ) {
        		view.interfaceCombo.addItem(firewallInterface);
        	}
        }
        
    }
    
    public void actionPerformed(ActionEvent e) {
    	Object source = e.getSource();
		if (source == view.filterButton) {
			try {
				view.detailArea.setText("");
				String selectedItem = view.interfaceCombo.getSelectedItem().toString();
				String command = (String)getTarget();
				// The placeholder comparison ignores case; any other choice is inserted into the
				// command through the item's toString.
				if(!"Select Interface".equalsIgnoreCase(selectedItem))
					command = "show port-security interface " + view.interfaceCombo.getSelectedItem();
				doWork(command);
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		else {
			super.actionPerformed(e);
		}
    }
    
    private String output;
    public void doWork(Object arg) throws Exception {
    	// A null command, or a reply that fails checkAuth, leaves output empty, and the area keeps
    	// the blank text set by actionPerformed.
    	if((String) arg != null){
    		output = MainFrameController.getConfigHelper().handleWithTimeout((String) arg);
    		if (! checkAuth((String)arg, output)) {
    			output = "";
    		}
    	}
    	else
    	{
    		output = "";
    	}
    	if (output.length() > 0) {
    		view.detailArea.setText(output);
    		view.detailArea.setCaretPosition(0);
    	}
	}
	
    @Override
    public void performAction() {
        view.detailArea.setText(output);
        view.detailArea.setCaretPosition(0);
        // The combo is reset to the placeholder, so the next Filter without a new choice runs the
        // plain command.
        view.interfaceCombo.setSelectedIndex(0);
    }
    
    private PortSecurityPanel view;

	@Override
	public Object getTarget() {
		return "show port-security";
	}
}
