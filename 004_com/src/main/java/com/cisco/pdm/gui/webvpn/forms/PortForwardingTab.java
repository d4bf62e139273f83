package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.webvpn.PortForwardListEditor;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.HostEntryList;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/** Controller for settings on the 'Port Forwarding' tab of the WebVPN group
 * policy form.  Works on the WebVpnPolicy object supplied by the host panel.
 */

class PortForwardingTab 
	implements TabbedPageController.TabPage, ActionListener
{
	private WebvpnFormPanel		host;
	private PortForwardingPanel	form     = new PortForwardingPanel();

	// layout adjustment.
	private static final int SHIFT_WIDTH = 95;
	/**
	 * In mode 1 the outer container loses 3 * 19 = 57 pixels of height.
	 */
	private static final int ROW_HEIGHT = 19;
	private boolean			loading = false;

	///////////////////////   cons   //////////////////////

	// ctor
	PortForwardingTab(TabbedPageController 	panel,
					  int					mode)
	{
		// The controller must be a WebvpnFormPanel; any other type throws ClassCastException.
		host = (WebvpnFormPanel)panel;
		initLayout(mode);
	}

	/** Registers the button listener and, in mode 1, hides the inherit
	 * check boxes and shifts the remaining controls to the left. */
	private void initLayout(int mode) {
		// listen for the new list button.
		form.newButton.addActionListener(this);

        if (mode == 1) {
			form.inheritCheck.setVisible(false);
			form.appletInheritCheck.setVisible(false);

            // adjust the combos
			int x = form.forwardingCombo.getLocation().x - SHIFT_WIDTH;
			// Offsets are read before any control moves, so each one shifts once by 95.
			int x2 = form.newButton.getLocation().x - SHIFT_WIDTH;
			form.forwardingCombo.setLocation(x, form.forwardingCombo.getLocation().y);
			// The applet name field shares the combo's column.
			form.appletNameField.setLocation(x, form.appletNameField.getLocation().y);
			
			// buttons
			form.newButton.setLocation(x2, form.newButton.getLocation().y);
			
            // narrow the main panel.
			Rectangle dim = form.container.getBounds();
			// The inner container is narrowed by the same 95 pixels.
			form.container.setBounds(dim.x, dim.y, dim.width-SHIFT_WIDTH, dim.height);

            // shrink the outer container.
			form.setSize(form.getSize().width, form.getSize().height-ROW_HEIGHT*3);
		}
	}

	// standard methods for the TabPage implementation.
	public String getHelpURL() {
		return "ae_internal_group_policy_webvpn_tab_port_forwarding_tab";
	}

	public boolean isDirty() { return true; }

	public Component getComponent() { return form; }
	// establish the combo list for this form.
	public void refresh() {
		// While set, refresh() returns at once. It is cleared at the end.
		if (loading) return;
		
		WebVpnPolicy pol = host.getSettings();
		form.forwardingCombo.removeAllItems();
		// "-- None --" is always first. applyChanges stores it as null.
		form.forwardingCombo.addItem("-- None --");
		Enumeration names = AppContext.getDevice().getWebVpn().getPortForwardManager().keyEnumerator();
		while (names.hasMoreElements()) {
			form.forwardingCombo.addItem(names.nextElement().toString());
		}

		// set the combo up for this attribute, which may change it
		WebvpnFormPanel.bindComboWithInherit(form.forwardingCombo, pol.getPortForward(), form.inheritCheck, form.newButton);
		// "Application Access" is the default applet name, passed with the field and its inherit
		// box.
		WebvpnFormPanel.bindTextWithInherit(form.appletNameField, pol.getPortForwardName(), "Application Access", form.appletInheritCheck);
        loading = false;
	}

	public void applyChanges() {
		WebVpnPolicy pol = host.getSettings();
		
		// A ticked inherit box wins and the combo is ignored.
		if (form.inheritCheck.isSelected()) {
			pol.getPortForward().inherit();
		} else {
			String str = (String)form.forwardingCombo.getSelectedItem();
			pol.getPortForward().setString((str == "-- None --") ? null: str);
		}
		if (form.appletInheritCheck.isSelected()) {
			pol.getPortForwardName().inherit();
		} else {
			// The applet name is stored trimmed.
			pol.getPortForwardName().setString(form.appletNameField.getText().trim());
		}
	}
	
	// give a hint if applet name is specified, without a list selection.
	public boolean validate() {
		// This is only a hint. It counts untrimmed text, and validation always passes.
		if (!form.appletInheritCheck.isSelected() 
				&& form.appletNameField.getText().length()>0
				&& form.forwardingCombo.getSelectedItem() == "-- None --") {
			PromptDialog.displayTitledMessage(this, 
					"Port Forwarding", 
					"You specified the port forwarding applet name without selecting a port forwarding list.  The applet name will take effect only after the port forwarding list is selected.", 
					1);
		}
		return true;
	}

	// listener for the button
	public void actionPerformed(ActionEvent e) {
		// add the list.
		addForwardingList();
	}

	// Add a new port forwarding list.  On Ok, the new item is added
	// to both the combo box and the port forwarding list collection.
	private void addForwardingList() {
		PortForwardListEditor dlg = new PortForwardListEditor();
		dlg.setList(null);
		if (FrameDialog.showDefaultDialog(form,
								  "Add Port Forwarding List",
								  dlg.getView(),
								  dlg)
							== FrameDialog.RESULT_OK) {
			// Only a result of 1 with changes adds the list to the device and then the combo.
			if (dlg.hasChanges()) {
				HostEntryList list = dlg.takeResult();
				AppContext.getDevice().getWebVpn().getPortForwardManager().addEntry(list);
				// update the combo.
				form.forwardingCombo.addItem(list.getName());
				form.forwardingCombo.setSelectedItem(list.getName());
			}
		}
	}
	
}
