/*
 * Drives the add/edit dialog for an HSI group in an H.323 map. initialize loads a group, or a new
 * one, into HsiGroupPanel; endpoints are added and deleted through the table model; isActive
 * validates the form; and reset copies the text fields into the working group that getEditedValue
 * returns. Edits go to a clone, and the group passed in is kept as original for isModified3.
 * Listeners on the buttons, the table selection and the endpoint field keep Add and Delete enabled
 * only when they can act.
 */
package com.cisco.pdm.h323.inspect;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;
import com.cisco.pdm.pdmdata.k.c.h323.AliasList;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

public class HsiGroupEditor
	implements EditableItem, ActionListener, ListSelectionListener, KeyListener
{
	private HsiGroupPanel panel;
	private EnhancedTable endpointTable;
	private IpInterfaceTableModel endpointModel;

	private AliasList map;
	private HsiGroup original;
	private HsiGroup group;
	/**
	 * True while editing an existing group. The group ID is then hidden, and both validation and
	 * reset skip it.
	 */
	private boolean editing;

	public HsiGroupEditor(AliasList _map) {

		map = _map;
		panel = new HsiGroupPanel();

		endpointTable = panel.endpointTable;
		endpointTable.setModel(endpointModel = new IpInterfaceTableModel());

		panel.addButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);

		panel.endpointAddressField.addKeyListener(this);

		endpointTable.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public String getTitle() {
		return (editing ? "Edit" : "Add")+ " HSI Group";
	}

	@Override
	public void initialize(int mode, Object obj, Object parent) {

		// mode 2 means an existing group is being edited
		editing = mode == 2;

		// A null object starts a fresh group with an empty ID. Otherwise the group is cloned and
		// the clone's owner is cleared before it is edited.
		HsiGroup hsi = (HsiGroup)obj;
		if (hsi == null) {
			group = new HsiGroup();
			panel.groupId.setText("");
		}
		else {
			original = hsi;
			group = (HsiGroup)hsi.clone();
			group.setOwner(null);

			panel.groupId.setText(hsi.getGroupId());
		}

		panel.groupId.setVisible(!editing);

		// The IP field is filled only when the group has an entry reference; otherwise it keeps
		// whatever text it held.
		if (group.getEntryRef() != null)
		panel.ipAddressField.setText(group.getEntryRef().toString());

		endpointModel.setData(group);
		panel.endpointAddressField.setText("");
		panel.addButton.setEnabled(false);
		if (endpointTable.getRowCount() > 0) {
			endpointTable.scrollToRow(0);
			panel.deleteButton.setEnabled(true);
		}
		else panel.deleteButton.setEnabled(false);

		AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), panel.interfaceCombo);
	}

	@Override
	public void reset() {

		// Copies the form into the working group: the trimmed ID only when adding, and the trimmed
		// IP text as a new IpAddress entry reference.
		if (!editing) {
			String id = panel.groupId.getText().trim();
			group.setGroupId(id);
		}
		group.setEntryRef(new IpAddress(panel.ipAddressField.getTrimmedText()));
	}

	@Override
	public Object getEditedValue() {
		return group;
	}

	@Override
	public boolean isModified3() {
		// A new group always counts as modified; an edited one counts only when the clone no
		// longer equals the original.
		return !editing || !group.equals(original);
	}

	@Override
	public boolean isActive() {

		// The checks stop at the first failure. When adding, the group ID range and its uniqueness
		// in the map come first; then the IP address field; then the need for at least one
		// endpoint row.
		if (!editing) {
			if (!FormValidator.validateInputFieldRange(panel,
				panel.groupId.getTextField(), 0, Integer.MAX_VALUE))
			return false;

			String id = panel.groupId.getText().trim();
			if (map.findEntry(id) != null) {
				FormValidator.showErrorAndFocus(panel, panel.groupId,
					"HSI Group "+ id +" already exists in this H.323 Map.");
				return false;
			}
		}

		if (!FormValidator.validateInputField(panel, panel.ipAddressField,
			0, 32)) return false;

		if (endpointTable.getRowCount() == 0) {
			StandardDialog2.showLevelOwned(panel, "The HSI group must have at-least one endpoint.", 2);
			return false;
		}

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "h323_inspect_map_advanced_ae_group";
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object src = e.getSource();
		if (src == panel.addButton)
			addEndpoint();
		else
		if (src == panel.deleteButton)
			deleteEndpoint();
	}

	private void addEndpoint() {

		if (!FormValidator.validateInputField(panel,
			panel.endpointAddressField, 0, 32)) return;

		IpAddress ip_addr = new IpAddress(panel.endpointAddressField.
			getTrimmedText());

		// Get selected interface.
		Object iface = panel.interfaceCombo.getSelectedItem();
		if (iface == null) {
			FormValidator.showErrorAndFocus(panel,
				panel.interfaceCombo, "Please select an interface");
			return;
		}

		// Check if an endpoint with the same IP address/interface combo
		// already exists.

		MgcpEndpointRef ep = new MgcpEndpointRef(ip_addr, iface.toString());

		if (group.get3(ep.getObjectKey()) != null) {
			FormValidator.showErrorAndFocus(panel, panel.endpointAddressField,
				"Endpoint already exists");
			return;
		}

		int insert_row = endpointTable.getRowCount();
		endpointModel.insertRow(insert_row, ep);
		endpointTable.scrollToRow(insert_row);

		panel.endpointAddressField.setText("");
		panel.addButton.setEnabled(false);
	}

	private void deleteEndpoint() {

		int row = endpointTable.getSelectedRow();
		endpointModel.removeRow(endpointTable.getActualRowAt(row));

		// Keeps a nearby row in view. Deleting row 2 of three leaves two rows, so row equals the
		// count and row 1 is shown; otherwise the row that moved into the deleted slot is shown.
		if (endpointTable.getRowCount() != 0) {
			if (row == endpointTable.getRowCount())
				endpointTable.scrollToRow(row-1);
			else
				endpointTable.scrollToRow(row);
		}
		else panel.deleteButton.setEnabled(false);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == endpointTable.getSelectionModel()) {
			panel.deleteButton.setEnabled(endpointTable.getSelectedRow() != -1);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {

		if (e.getSource() == panel.endpointAddressField) {
			// Enter acts as a click on Add only while Add is enabled. Any other key release,
			// including Enter while Add is disabled, enables Add exactly when the field has text.
			if (e.getKeyCode() == KeyEvent.VK_ENTER &&
				panel.addButton.isEnabled()) {

				actionPerformed(new ActionEvent(panel.addButton,
					ActionEvent.ACTION_PERFORMED, ""));
			}
			else
			panel.addButton.setEnabled(panel.endpointAddressField.
				getText().length() > 0);
		}
	}
}
