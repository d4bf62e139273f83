/*
 * Editor page for reordering logon form fields. It hands the table and move buttons of its
 * ReorderItemsPanel to a single PortalLogonFormPanel editor, and on activation it sets the move
 * buttons from the table selection.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalLogonFormPanel;
import com.cisco.pdm.panel.TreePanel;

public class LogonFieldOrderPage extends CustomizationPage {

	/**
	 * This field is initialised after super(...) returns. The cast requires getComponent() to
	 * yield a ReorderItemsPanel.
	 */
	ReorderItemsPanel formFieldsModel = (ReorderItemsPanel) getComponent();
	PortalLogonFormPanel fieldOrderComponent;

	public LogonFieldOrderPage(TreePanel treePanel) {
		super(treePanel, new ReorderItemsPanel());

		this.fieldOrderComponent = new PortalLogonFormPanel(
				formFieldsModel.itemTable, formFieldsModel.moveUpButton,
				formFieldsModel.moveDownButton, getContext());

		editors = new AbstractConfigPanel[] { fieldOrderComponent };
	}

	@Override
	public void activate2() {
		super.activate2();

		if (!this.isReadOnly()) {
			EnhancedTable table = fieldOrderComponent.getButtonsPanel().getView()
					.getTable();
			// For example, with five rows and row 0 selected, Up is disabled and Down is enabled.
			// With row 4 selected, Down is disabled. With no selection (-1), both are disabled.
			int selectedRow = table.getSelectedRow();
			int rowCount = table.getRowCount();
			formFieldsModel.moveUpButton.setEnabled(selectedRow > 0);
			formFieldsModel.moveDownButton.setEnabled(selectedRow != -1
					&& selectedRow < (rowCount - 1));
		} else {
			// A read-only page always has both move buttons disabled, whatever the selection.
			formFieldsModel.moveUpButton.setEnabled(false);
			formFieldsModel.moveDownButton.setEnabled(false);
		}
	}
	
	@Override
	public String getHelpTopic() {
		return "cust_editor_logon_page_form_fields_order";
	}
}
