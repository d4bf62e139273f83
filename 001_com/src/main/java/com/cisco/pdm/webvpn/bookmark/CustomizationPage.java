package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Lists, imports, exports and deletes the AnyConnect customization objects of one type
 * ("resource", "binary", "transform"). ImportManager gives each object as a
 * [platform, type, name] row; the import/export dialog is an AnyConnectCustomization.
 */
public class CustomizationPage extends ResourcePage {
    /**
     * The same object as panel, typed as the scripts table panel the pages are built with.
     */
    protected ScriptsPanel actionPanel;
    /**
     * The object type, also the filter handed to ImportManager.
     */
    protected String type;

    public CustomizationPage(TabPage parent, ManagerApplet applet, String type) {
        this(parent, applet, new ScriptsPanel(), type);
    }

    public CustomizationPage(TabPage parent, ManagerApplet applet, ScriptsPanel tablePanel, String type) {
        super(parent, applet, tablePanel, ImportManager.TYPE_ANYCONNECT_CUSTOMIZATION);
        this.actionPanel = tablePanel;
        this.type = type;
        // The texts of the AnyConnect customization help page.
        if ("resource".equals(type)) {
            setDescription("AnyConnect client can be customized by importing custom files to the security appliance, which deploys the new files with the client.");
        } else if ("binary".equals(type)) {
            setDescription("For Windows, Linux, or Mac (PPP or Intel-based) PCs, custom client that uses the AnyConnect client API can be deployed. AnyConnect GUI or the AnyConnect CLI can be replaced by replacing the client binary file.");
        } else if ("transform".equals(type)) {
            setDescription("Extensive customization of the AnyConnect client GUI (Windows only) can be done by creating custom transform that deploys with the client installer program. Transform can be inported to the security appliance, which deploys it with the installer program.");
        }
    }

    @Override
    protected VectorTableModel createTableModel() {
        return new ScriptTableModel();
    }

    @Override
    protected void reloadTable() {
        Vector tableData = new Vector();
        Collection allData = ImportManager.getInstance().loadItems(objectType, type);
        if (allData != null) {
            tableData.addAll(allData);
        }
        actionPanel.getTable().getSortableModel().setData(tableData);
        if (actionPanel.getTable().getRowCount() > 0) {
            actionPanel.getTable().scrollToRow(0);
        }
        updateButtons();
    }

    @Override
    protected ImportExportHandler createDialog(String direction) {
        ImportExportHandler handler = new AnyConnectCustomization(direction + objectType, type, getContext());
        handler.setObjectType(ImportExportHandler.ANYCONNECT_CUSTOMIZATION);
        return handler;
    }

    /**
     * Exports the selected object: its platform and name are filled in and locked.
     */
    @Override
    public void exportObject() {
        int row = actionPanel.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        ImportExportHandler handler = createDialog("export webvpn ");
        ResourceDetailsPanel details = (ResourceDetailsPanel) handler.getPanel();
        details.setPlatform((String) actionPanel.getTable().getValueAt(row, 0));
        details.setPlatformEnabled(false);
        details.getTextField().setText((String) actionPanel.getTable().getValueAt(row, 1));
        details.getTextField().setEditable(false);
        if (FrameDialog.showPanelDialog(ImportExportHandler.EXPORT_PREFIX + handler.getObjectType(), true,
                (JPanel) handler.getPanel(), ImportExportHandler.EXPORT_NOW, "Cancel", "Help", handler, "imports") == FrameDialog.RESULT_OK) {
            reloadTable();
        }
    }

    /**
     * Removes the selected object from the table and records it, as "platform/type/name", with the
     * device's pending changes, which revert it on the device when they are applied.
     */
    @Override
    public void deleteObject() {
        int row = actionPanel.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        List node = (List) actionPanel.getTable().getSortableModel().getRowAt(row);
        actionPanel.getTable().getSortableModel().removeRow(row);
        int count = actionPanel.getTable().getRowCount();
        if (count > 0) {
            actionPanel.getTable().changeSelection(Math.min(row, count - 1), 0, false, false);
        }
        ImportManager.getInstance().invalidate(objectType);
        MainFrameController.currentDevice().getCustomizationSet()
                .addAnyConnectCustomization(node.get(0) + "/" + node.get(1) + "/" + node.get(2));
        enableDependents();
    }
}
