package com.cisco.pdm.monitor;

import java.awt.event.ActionEvent;

import com.cisco.gui.toolkit.controller.BaseController;
import com.cisco.gui.toolkit.controller.ControllerView;
import com.cisco.pdm.ui.AppContext;

public class PowerInlineController extends BaseController {

	private String powerOutput;
	private PoePanel view;

	public PowerInlineController(ControllerView editor) {
		super(editor);
	}
	
	/**
	 * Only this constructor sets view. Controllers built with the other constructor must not reach
	 * actionPerformed or refreshView.
	 */
	public PowerInlineController(){
		super(new PoePanel());
		view = (PoePanel)super.getView();
		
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
				command = (String) this.getCommandString();
				if(!"Select All Interfaces".equalsIgnoreCase(interfaceItem))
					command = "show power inline interface " + view.interfaceCombo.getSelectedItem();
			
				loadData(command);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			super.actionPerformed(e);
		}
	}

	@Override
	public void loadData(Object command) throws Exception {
		// A null command or failed validation yields empty output. Empty output leaves the text
		// area as it is.
		if((String)command != null) {
			powerOutput = AppContext.getCommandExecutor().execute((String)command);
			boolean success = validateOutput((String)command, powerOutput);
			if(! success)
				powerOutput = "";
		} else {
			powerOutput = "";
		}
		
		if(powerOutput.length()>0) {
			view.outputArea.setText(powerOutput);
			view.outputArea.setCaretPosition(0);
		}
	}

	@Override
	public void refreshView() {
		// Resets the interface choice to its first entry and shows the last output from the top.
		view.interfaceCombo.setSelectedIndex(0);
		view.outputArea.setText(powerOutput);
		view.outputArea.setCaretPosition(0);
	}
	
	@Override
	public Object getCommandString() {
		return "show power inline";
	}
}
