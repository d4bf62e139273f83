/*
 * Manages the OSPF distribute-list (filter rule) table on top of AbstractOspfPanel, using a
 * FilterRulesPanel as the container, a DistributeListTableModel for rows and an
 * OspfFilterRuleEditor for the add/edit dialog. Editing is refused with an error dialog when the
 * current device has no OSPF process, and an existing entry whose ACL name also appears on another
 * row triggers a warning before the editor opens. Deleting first removes the selected
 * DistributeList from the settings of each OSPF process, then lets the base class remove the row.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ospf.DistributeList;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.dnd.DelegatingSortableTableModel;

import java.util.Enumeration;

public class AccessListManagerPanel extends AbstractOspfPanel {

    private ManagerApplet model;

    public AccessListManagerPanel(TabPage n, ManagerApplet model) {
        super(n, model, new FilterRulesPanel());
        // Widths are applied to the table's columns in order: 70, 75, 90 and 260.
        table.setColumnWidths(70, 75, 90, 260);
        table.setShowGrid(true);
        // Kept for createEntryController, which hands it to OspfFilterRuleEditor.
        this.model = model;
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new DistributeListTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new OspfFilterRuleEditor(model);
    }

    @Override
    protected void editEntry(Object o) {
        // An empty process table means no OSPF process exists, so the message is shown and no
        // editor opens.
        if (MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().size() == 0) {
            String message =
                    "OSPF is not enabled on this device. "
                            + "Please enable at least one OSPF Process from 'OSPF > Setup > Process Instances'.";
            StandardDialog2.showMessageOwned(
                    MainFrameController.instance, "ERROR", message, 2);
            return;
        }
        // A null entry means adding, so the shared-ACL warning only applies to existing rows; it
        // is informational and editing still goes ahead.
        if (o != null && isAclShared((DistributeList) o)) {
            StandardDialog2.showLevelOwned(
                    this,
                    "The ACL used is shared,editing it will also change it at other places.",
                    1);
        }
        // Mode 0 is used for a new entry and 2 for an existing one, the same value
        // VirtualLinkEditor treats as edit; the controller is then given the current model data.
        super.executeEntryAction(o, o == null ? 0 : 2);
        controller.setModel(getModelData());
    }

    @Override
    protected void deleteEntry() {
        int selectedRow = ((FilterRulesPanel) container).table.getSelectedRow();
        // A negative row means nothing is selected, so nothing is removed.
        if (selectedRow >= 0) {
            DistributeList o =
                    (DistributeList) ((FilterRulesPanel) container).table.getSortableModel()
                            .getValue(selectedRow);

            // The entry is read from the selected row before super.deleteEntry runs, so every
            // process can still be told which object to drop.
            Enumeration names = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().
                    getValueEnumeration();

            // drop the removed entry from the settings of every OSPF process
            while (names.hasMoreElements()) {
                OspfProcess process = (OspfProcess) names.nextElement();
                process.removeSettings(o);
            }
            super.deleteEntry();
        }
    }

    /**
     * Scans every row, skipping the given entry by reference and comparing names with equals; for
     * example, two rows both named "101" make this true for either of them.
     */
    public boolean isAclShared(DistributeList aclData) {
        DelegatingSortableTableModel model =
                ((FilterRulesPanel) container).table.getSortableModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            DistributeList temp = (DistributeList) model.getValue(i);
            if (temp != aclData) {
                if (temp.getAclName().equals(aclData.getAclName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onOpen() {
        super.onOpen();
    }

    @Override
    public void onUpdate() {
    }

    /**
     * No field checks are made here, so the panel always reports itself valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean applyChanges() {
        return super.applyChanges();
    }
}
