/*
 * Backs the add/edit dialog for one HSI group inside an H.225 map. initialize loads a new group or
 * a clone of the chosen group, fills the group ID, IP address and endpoint table, and refills the
 * interface combo. The user then adds endpoints from the IP field and interface combo or deletes
 * selected ones, and the key, action and selection listeners keep the button states in step.
 * isActive checks the form before acceptance, reset copies the ID and IP fields into the working
 * group, and getEditedValue returns that group.
 */
package com.cisco.pdm.b.inspect.hsi;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.dnd.EnhancedTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HsiGroupEditor implements EditableItem, ActionListener, ListSelectionListener, KeyListener
{
	private HsiGroupPanel view;
	private EnhancedTable endpointTable;
	private EndpointTableModel endpointModel;
	private H225Map h225Map;
	private HsiGroup originalGroup;
	private HsiGroup group;
	private boolean editing;

	/**
	 * h225Map is the map that contains the group; it is used only to reject a duplicate group ID
	 * and stays fixed for this editor's life.
	 */
	public HsiGroupEditor(H225Map h225Map)
	{
		this.h225Map = h225Map;
		view = new HsiGroupPanel();
		endpointTable = view.endpointTable;

		// The editor listens to its own view: the add and delete buttons, key releases in the
		// endpoint IP field, and selection changes in the endpoint table.
		endpointTable.setModel(endpointModel = new EndpointTableModel());
		view.addButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		view.endpointIpField.addKeyListener(this);
		endpointTable.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public Component getComponent2()
	{
		return view;
	}

	@Override
	public String getTitle()
	{
		return (editing ? "Edit" : "Add") + " HSI Group";
	}

	@Override
	public void initialize(int mode, Object item, Object container)
	{
		// mode 2 means an existing group is being edited
		editing = mode == 2;
		HsiGroup group = (HsiGroup) item;

		if (group == null)
		{
			this.group = new HsiGroup();
			view.groupIdField.setText("");
		}
		else
		{
			originalGroup = group;
			// Changes go to a clone whose owner is cleared, and originalGroup is kept so
			// isModified3 can compare against it.
			this.group = (HsiGroup) group.clone();
			this.group.setOwner(null);
			view.groupIdValueLabel.setText(group.getGroupId());
			view.groupIdField.setText(group.getGroupId());
		}

		view.groupIdField.setVisible(!editing);
		view.groupIdValueLabel.setVisible(editing);

		// The IP field is filled only when the group already has an address.
		if (this.group.getEntryRef() != null)
		{
			view.ipAddressField.setText(this.group.getEntryRef().toString());
		}

		// Endpoint rows come from the working group. The endpoint IP field is cleared and Add
		// stays disabled until text is typed there.
		endpointModel.setData(this.group);
		view.endpointIpField.setText("");
		view.addButton.setEnabled(false);

		// Delete is enabled whenever the table has rows, even before one is selected.
		if (endpointTable.getRowCount() > 0)
		{
			endpointTable.scrollToRow(0);
			view.deleteButton.setEnabled(true);
		}
		else
		{
			view.deleteButton.setEnabled(false);
		}

		// The interface choices are rebuilt on every initialize from the current device's routed
		// interfaces.
		AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), view.interfaceCombo);
	}

	@Override
	public void reset()
	{
		if (!editing)
		{
			String groupId = view.groupIdField.getTrimmedText();
			group.setGroupId(groupId);
		}

		// The group IP address is stored in both modes, unlike the group ID.
		group.setEntryRef(new IpAddress(view.ipAddressField.getTrimmedText()));
	}

	@Override
	public Object getEditedValue()
	{
		return group;
	}

	@Override
	public boolean isModified3()
	{
		return !editing || !group.equals(originalGroup);
	}

	@Override
	public boolean isActive()
	{
		if (!editing)
		{
			// A new group ID must be an integer from 0 to Integer.MAX_VALUE, and no group in
			// h225Map may already use it as a key.
			if (!FormValidator.validateIntegerFieldWithDefault(view, view.groupIdField, 0, Integer.MAX_VALUE))
			{
				return false;
			}

			String groupId = view.groupIdField.getTrimmedText();

			if (h225Map.findByKey(groupId) != null)
			{
				FormValidator.showErrorAndFocus(view, view.groupIdField, "HSI Group " + groupId + " already exists in this H.225 Map.");
				return false;
			}
		}

		// The group IP field is checked with the same limits (0 and 32) as the endpoint IP field
		// in addEndpoint.
		if (!FormValidator.validateInputField(view, view.ipAddressField, 0, 32))
		{
			return false;
		}

		if (endpointTable.getRowCount() == 0)
		{
			StandardDialog2.showMessage(view, "The HSI group must have at-least one endpoint.", 2);
			return false;
		}

		return true;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "h225_inspect_map_advanced_ae_group";
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();

		if (source == view.addButton)
		{
			addEndpoint();
		}
		else if (source == view.deleteButton)
		{
			removeEndpoint();
		}
	}

	private void addEndpoint()
	{
		// At 10 rows a message is shown and nothing is added, so this path never adds an eleventh
		// endpoint.
		if (endpointTable.getRowCount() == 10)
		{
			StandardDialog2.showMessage(view, "The HSI group can only have a maximum of 10 endpoints.", 2);
			return;
		}

		if (!FormValidator.validateInputField(view, view.endpointIpField, 0, 32))
		{
			return;
		}

		IpAddress endpointIp = new IpAddress(view.endpointIpField.getTrimmedText());
		Object selectedItem = view.interfaceCombo.getSelectedItem();

		if (selectedItem == null)
		{
			FormValidator.showErrorAndFocus(view, view.interfaceCombo, "Please select an interface");
			return;
		}

		// The endpoint pairs the IP with the chosen interface's text. Its key is looked up in the
		// working group, and a match is rejected as a duplicate.
		MgcpEndpointRef endpoint = new MgcpEndpointRef(endpointIp, selectedItem.toString());

		if (group.findByKey(endpoint.getObjectKey()) != null)
		{
			FormValidator.showErrorAndFocus(view, view.endpointIpField, "Endpoint already exists");
			return;
		}

		// The new endpoint is appended at the end and scrolled into view. The field is then
		// cleared and Add is disabled until new text is typed.
		int rowToAdd = endpointTable.getRowCount();
		endpointModel.insertRow(rowToAdd, endpoint);
		endpointTable.scrollToRow(rowToAdd);

		view.endpointIpField.setText("");
		view.addButton.setEnabled(false);
	}

	private void removeEndpoint()
	{
		int selectedRow = endpointTable.getSelectedRow();
		// selectedRow is a view index, and getActualRowAt maps it to the model row so that a
		// sorted view removes the right endpoint.
		endpointModel.removeRow(endpointTable.getActualRowAt(selectedRow));

		if (endpointTable.getRowCount() == 0)
		{
			view.deleteButton.setEnabled(false);
		}
		else
		{
			// If the removed row was the last one, the row before it is shown. For example,
			// removing row 2 of 3 leaves 2 rows, so selectedRow equals the new count (2) and row 1
			// is shown.
			if (selectedRow == endpointTable.getRowCount())
			{
				endpointTable.scrollToRow(selectedRow - 1);
			}
			else
			{
				endpointTable.scrollToRow(selectedRow);
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent ae)
	{
		if (ae.getSource() == endpointTable.getSelectionModel())
		{
			// Delete is enabled exactly while some endpoint row is selected.
			view.deleteButton.setEnabled(endpointTable.getSelectedRow() != -1);
		}
	}

	/**
	 * Only keyReleased does work, because by then the field's text already includes the typed key.
	 */
	@Override
	public void keyTyped(KeyEvent ke)
	{
	}

	@Override
	public void keyPressed(KeyEvent ke)
	{
	}

	@Override
	public void keyReleased(KeyEvent ke)
	{
		if (ke.getSource() == view.endpointIpField)
		{
			// Enter acts as Add only while Add is enabled. Any other key enables Add when the raw,
			// untrimmed text is non-empty, so spaces alone enable it and validation rejects them
			// on Add.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER && view.addButton.isEnabled())
			{
				actionPerformed(new ActionEvent(view.addButton, ActionEvent.ACTION_PERFORMED, ""));
			}
			else
			{
				view.addButton.setEnabled(view.endpointIpField.getText().length() > 0);
			}
		}
	}
}
