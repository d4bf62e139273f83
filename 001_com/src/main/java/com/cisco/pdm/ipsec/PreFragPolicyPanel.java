/*
 * Tab controller that lists the device's named interfaces and edits each one's IPsec
 * pre-fragmentation policy in a dialog. onOpen fills the table and selects the first row,
 * selection changes enable or disable Edit, and both the Edit button and row actions lead to
 * editPolicy. An accepted, changed policy replaces its row and enables Apply. Static helpers map
 * policy keywords to display labels and back.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.IpsecFragmentation;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreFragPolicyPanel extends PanelController implements ActionListener, ListSelectionListener {

    /**
     * Holds the table and Edit button; the constructor's listeners attach to the instance that
     * createContent returns.
     */
    private FragmentationPanel policyPanel = new FragmentationPanel();

    public PreFragPolicyPanel(TabPage tabPage, ManagerApplet applet) {

	super(tabPage, applet);

	policyPanel = new FragmentationPanel();

	policyPanel.policyTable.setColumnWidths(156, 170, 142);

	policyPanel.editButton.addActionListener(this);
	// Both the Edit button and table row actions go to actionPerformed, which calls editPolicy.
	policyPanel.policyTable.addRowActionListener(this);
	policyPanel.policyTable.getSelectionModel().addListSelectionListener(this);
	if (applet.isEditable())
	    policyPanel.editButton.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	editPolicy();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

	// Edit stays enabled only while a row is selected; -1 means no selection.
	policyPanel.editButton.setEnabled(policyPanel.policyTable.getSelectedRow() != -1);

    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onOpen() {

	// The model is rebuilt on every open, so the table reflects the current device's interfaces.
	FirewallInterface[] interfaces = MainFrameController.currentDevice().getNamedInterfaces();
	InterfaceTableModel interfaceModel = new InterfaceTableModel();
	interfaceModel.setInterfaces(interfaces);
	policyPanel.policyTable.setModel(interfaceModel);

	// Selecting row 0 fires valueChanged and enables Edit; with no interfaces nothing is selected.
	if (interfaces.length > 0)
	    policyPanel.policyTable.selectRow(0);

    }

    /**
     * Maps "set-df", "copy-df" and "clear-df" to "Set", "Copy" and "Clear"; null or any other
     * string gives null, and toPolicyAction reverses the three mappings exactly.
     */
    static String toDisplayAction(String displayAction) {

	if (displayAction != null) {

	    if (displayAction.equals("set-df"))
		return "Set";
	    else if (displayAction.equals("copy-df"))
		return "Copy";
	    else if (displayAction.equals("clear-df"))
		return "Clear";
	}
	return null;
    }

    static String toPolicyAction(String action) {

	if (action != null) {
	    if (action.equals("Set"))
		return "set-df";
	    else if (action.equals("Copy"))
		return "copy-df";
	    else if (action.equals("Clear"))
		return "clear-df";
	}
	return null;
    }

    @Override
    public Container createContent() {
	return policyPanel;
    }

    @Override
    public boolean isValid() {
	// Always true, as this tab has no input fields of its own to check.
	return true;
    }

    private void editPolicy() {

	IpsecPrefragPanel panel = new IpsecPrefragPanel();
	PreFragmentationPolicyController controller = new PreFragmentationPolicyController(panel);

	IpsecFragmentation policy;
	int i = 0;
	int selectedRow = policyPanel.policyTable.getSelectedRow();
	// Returns early when a row action or button press arrives with no row selected.
	if (selectedRow == -1)
	    return;

	String title = "Edit " + "IPsec Pre-Fragmentation Policy";

	policy = (IpsecFragmentation) policyPanel.policyTable.getTableModel().getRowObject(selectedRow);

	// The controller is loaded with the current row's policy before the dialog opens, so editing
	// starts from the existing values.
	controller.loadPolicy(policy);

	int response = FrameDialog.showDialog(title, panel, controller);

	// The row is replaced and Apply enabled only on OK with a policy that differs by equals;
	// Cancel or an unchanged policy leaves both as they were.
	if ((response == FrameDialog.RESULT_OK) && (!policy.equals(controller.getPolicy()))) {
	    policyPanel.policyTable.getTableModel().setRowObject(selectedRow, controller.getPolicy());
	    getApplyButton().setEnabled(true);
	}
    }
}
