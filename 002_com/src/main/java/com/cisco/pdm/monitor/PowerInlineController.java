/*
 * Shows Power over Ethernet output from the device in a dialog: the filter button runs show power
 * inline, either for all interfaces or for the one selected, and writes the reply into the text
 * area.
 */
package com.cisco.pdm.monitor;

import java.awt.event.ActionEvent;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.ui.MainFrameController;

public class PowerInlineController extends AuthorizedCommand {

	private String powerOutput;
	private PoePanel view;

	public PowerInlineController(BaseDialog editor) {
		super(editor);
	}
	
	public PowerInlineController(){
		super(new PoePanel());
		view = (PoePanel)super.getDialog();
		
		view.filterButton.addActionListener(this);
		view.interfaceCombo.addItem("All Interfaces");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() ==view.filterButton) {
			String command;
			try {
				view.outputArea.setText("");
				String interfaceItem = view.interfaceCombo.getSelectedItem().toString();				
				command = (String) this.getTarget();
				// Unless the selected item equals Select All Interfaces, ignoring case, the
				// command is narrowed to the selected interface.
				if(!"Select All Interfaces".equalsIgnoreCase(interfaceItem))
					command = "show power inline interface " + view.interfaceCombo.getSelectedItem();
			
				doWork(command);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			super.actionPerformed(e);
		}
	}

	@Override
	public void doWork(Object command) throws Exception {
		if((String)command != null) {
			powerOutput = MainFrameController.getConfigHelper().handleWithTimeout((String)command);
			boolean success = checkAuth((String)command, powerOutput);
			// Output from a failed authorization check is discarded as empty.
			if(! success)
				powerOutput = "";
		} else {
			powerOutput = "";
		}
		
		// An empty reply leaves the text area as actionPerformed cleared it.
		if(powerOutput.length()>0) {
			view.outputArea.setText(powerOutput);
			view.outputArea.setCaretPosition(0);
		}
	}

	@Override
	public void performAction() {
		// Resets the combo to its first item and shows the output of the most recent run.
		view.interfaceCombo.setSelectedIndex(0);
		view.outputArea.setText(powerOutput);
		view.outputArea.setCaretPosition(0);
	}
	
	@Override
	public Object getTarget() {
		return "show power inline";
	}
}
