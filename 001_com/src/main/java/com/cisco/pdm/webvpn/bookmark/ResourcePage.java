package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A page that lists the objects of one type imported to the device (bookmark lists,
 * customizations, translation tables, plug-ins, web contents ...) with Import, Export and Delete
 * buttons. objectType is the type as ImportManager and the "import webvpn" / "export webvpn"
 * commands name it. Subclasses give the table model and override the steps their type does
 * otherwise.
 */
public abstract class ResourcePage extends PanelController implements ActionListener {
	/**
	 * The page's controls. contentPanel is the same object.
	 */
	protected ResourceActions panel;
	protected ResourceActions contentPanel;
	protected String objectType;

	/**
	 * Listeners are registered here, before the subclass's own fields are set: a subclass that
	 * keeps something from registerListeners() declares that field without an initializer.
	 */
	public ResourcePage(TabPage parent, ManagerApplet applet, ResourceActions panel, String objectType) {
		super(parent, applet);
		this.panel = panel;
		this.contentPanel = panel;
		this.objectType = objectType;
		panel.getTable().setModel(createTableModel());
		registerListeners();
	}

	protected abstract VectorTableModel createTableModel();

	/**
	 * Shows text above the table.
	 */
	public void setDescription(String text) {
		panel.getDescriptionField().setText(text);
	}

	protected void registerListeners() {
		panel.getImportButton().addActionListener(this);
		panel.getExportButton().addActionListener(this);
		panel.getDeleteButton().addActionListener(this);
		panel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					updateButtons();
				}
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.getImportButton()) {
			importObject();
		} else if (e.getSource() == panel.getExportButton()) {
			exportObject();
		} else if (e.getSource() == panel.getDeleteButton()) {
			deleteObject();
		}
	}

	/**
	 * Export and Delete act on the selected row.
	 */
	protected void updateButtons() {
		boolean selected = panel.getTable().getSelectedRow() != -1;
		panel.getExportButton().setEnabled(selected);
		panel.getDeleteButton().setEnabled(selected);
	}

	/**
	 * Lists the device's objects of this type and selects the first one.
	 */
	protected void reloadTable() {
		Vector rows = new Vector();
		Collection items = ImportManager.getInstance().getItems(objectType);
		if (items != null) {
			rows.addAll(items);
		}
		panel.getTable().getSortableModel().setRows(rows);
		if (panel.getTable().getRowCount() > 0) {
			panel.getTable().changeSelection(0, 0, false, false);
		}
		updateButtons();
	}

	@Override
	public Container createContent() {
		return (Container) panel;
	}

	@Override
	public void onOpen() {
		reloadTable();
	}

	/**
	 * Fills the table when the page is shown in a dialog, outside a page panel.
	 */
	public void initContent() {
		reloadTable();
	}

	/**
	 * Changes are recorded as they are made, so there is nothing to store here.
	 */
	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * Enables Apply once the page holds a change that the device does not have yet.
	 */
	protected void enableDependents() {
		if (getApplyButton() != null) {
			getApplyButton().setEnabled(true);
		}
	}

	/**
	 * The dialog that imports or exports one object. command is "import webvpn " or
	 * "export webvpn ", completed here with the object type.
	 */
	protected ImportExportHandler createDialog(String command) {
		ImportExportHandler handler = new ImportExportHandler(command + objectType, getContext());
		if (ImportManager.TYPE_CUSTOMIZATION.equals(objectType)) {
			handler.setObjectType(ImportExportHandler.CUSTOMIZATION_OBJECT);
		} else if (ImportManager.TYPE_URL_LIST.equals(objectType)) {
			handler.setObjectType(ImportExportHandler.BOOKMARK_LIST);
		} else {
			handler.setObjectType(objectType);
		}
		return handler;
	}

	public void importObject() {
		ImportExportHandler handler = createDialog("import webvpn ");
		if (FrameDialog.showPanelDialog(ImportExportHandler.IMPORT_PREFIX + handler.getObjectType(), true,
				(JPanel) handler.getPanel(), ImportExportHandler.IMPORT_NOW, "Cancel", "Help", handler, "imports") == FrameDialog.RESULT_OK) {
			// The cached list is dropped so the reload shows the new object.
			ImportManager.getInstance().invalidate(objectType);
			reloadTable();
		}
	}

	/**
	 * Exports the selected object; its name is filled in and locked.
	 */
	public void exportObject() {
		int row = panel.getTable().getSelectedRow();
		if (row == -1) {
			return;
		}
		ImportExportHandler handler = createDialog("export webvpn ");
		handler.getPanel().getTextField().setText(panel.getTable().getValueAt(row, 0).toString());
		handler.getPanel().getTextField().setEditable(false);
		if (FrameDialog.showPanelDialog(ImportExportHandler.EXPORT_PREFIX + handler.getObjectType(), true,
				(JPanel) handler.getPanel(), ImportExportHandler.EXPORT_NOW, "Cancel", "Help", handler, "imports") == FrameDialog.RESULT_OK) {
			reloadTable();
		}
	}

	/**
	 * Removes the selected object from the table and records it with the device's pending
	 * changes; it is reverted on the device when the changes are applied.
	 */
	public void deleteObject() {
		int row = panel.getTable().getSelectedRow();
		if (row == -1) {
			return;
		}
		String name = panel.getTable().getValueAt(row, 0).toString();
		panel.getTable().getSortableModel().removeRow(row);
		// The row that moved up into the removed one's place is selected, or the new last row.
		int count = panel.getTable().getRowCount();
		if (count > 0) {
			panel.getTable().changeSelection(Math.min(row, count - 1), 0, false, false);
		}
		ImportManager.getInstance().invalidate(objectType);
		Firewall device = MainFrameController.currentDevice();
		if (ImportManager.TYPE_URL_LIST.equals(objectType)) {
			device.xml().addRevertName(name);
		} else if (ImportManager.TYPE_CUSTOMIZATION.equals(objectType)) {
			device.getCustomizationSet().addCustomizationName(name);
		} else if (ImportManager.TYPE_PLUG_IN.equals(objectType)) {
			device.getCustomizationSet().addPluginProtocol(name);
		}
		enableDependents();
	}
}
