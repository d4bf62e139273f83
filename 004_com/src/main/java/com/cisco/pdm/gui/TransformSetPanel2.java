/*
 * Shows transform sets in a five-column table and drives add, edit and delete through modal
 * dialogs. The sets are read from and written to the device config's getNatConfig() object. Each
 * row is resolved back to its set by the text in its name column via findEntry. Sets whose
 * isEnabled() is true are refused for edit and delete with a message. Every successful change
 * rebuilds or updates the table, calls propagateModified on that config and enables the primary
 * button, which prepare disables again.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class TransformSetPanel2 extends ChangeApplier
        implements ActionListener, ItemListener {

    private TransformSetListPanel listPanel;

    // Column indices are taken from the counter in declaration order.
    static int counter = 0;
    public final static int NAME_COLUMN = counter++;
    public final static int MODE_COLUMN = counter++;
    public final static int ESP_ENCRYPTION_COLUMN = counter++;
    public final static int ESP_AUTH_COLUMN = counter++;
    public final static int AH_AUTH_COLUMN = counter++;


    private final int instanceId= counter;
    static final String[] COLUMN_NAMES = {"Name", "Mode",
                                          "ESP Encryption", "ESP Authentication", "AH Authentication"};

    /**
     * Widths are index-aligned with COLUMN_NAMES and the column constants, so all three must keep
     * the same order.
     */
    static final String[] COLUMN_WIDTHS = {"130", "80", "110", "120", "110"};

    /**
     * Selection modes for refreshList: select the first row, select the last editable row, or keep
     * the current index.
     */
    private static final int MODE_FIRST = 1;
    private static final int MODE_LAST = 2;
    private static final int MODE_KEEP = 3;


    public TransformSetPanel2(BasePanel2 basePanel) {
        super(basePanel);
        listPanel = new TransformSetListPanel();

        initColumns();

        listPanel.transformSetTable.addItemListener(this);
        listPanel.addButton.addActionListener(this);
        listPanel.editButton.addActionListener(this);
        listPanel.deleteButton.addActionListener(this);
        listPanel.transformSetTable.forwardButtonEvents(listPanel.editButton);
    }

    public Panel getView() {
        return listPanel;
    }


    void initColumns() {
        listPanel.transformSetTable.setHeaders(COLUMN_NAMES);
        listPanel.transformSetTable.setColumnNames(COLUMN_WIDTHS);
    }


    /**
     * A mode of 0 shows as "Tunnel" and any other value as "Transport". The cipher and hash
     * columns show display names looked up by index.
     */
    void fillRow(TransformSet transformSet, int row) {
        listPanel.transformSetTable.setCell(row, NAME_COLUMN, transformSet.getName());
        listPanel.transformSetTable.setCell(row, MODE_COLUMN,
                                               transformSet.getMode() == 0 ?
                                               "Tunnel" : "Transport");

        listPanel.transformSetTable.setCell(row, ESP_ENCRYPTION_COLUMN,
                TransformSet.encryptionDisplayNameAt(transformSet.getEspEncryption()));

        listPanel.transformSetTable.setCell(row, ESP_AUTH_COLUMN,
                TransformSet.hashDisplayNameAt(transformSet.getEspHash()));

        listPanel.transformSetTable.setCell(row, AH_AUTH_COLUMN,
                TransformSet.hashDisplayNameAt(transformSet.getAhHash()));
    }


    /**
     * Items that are not TransformSets are ignored and get no row.
     */
    protected void onItemInserted(Object transformSet, int row) {
        if(!(transformSet instanceof TransformSet)) return;
        fillRow((TransformSet) transformSet, row);
    }

    /**
     * After the list is rebuilt with the first row selected, row 0 is selected again if no set
     * resolves from the selection. The edit button is then synced and the primary button disabled,
     * since nothing is pending yet.
     */
    public void prepare() {
        refreshList(MODE_FIRST);
        if(getSelectedTransformSet() == null)
            listPanel.transformSetTable.selectRow(0);
        itemStateChanged(null);
        getPrimaryButton().setEnabled(false);
    }

    /**
     * Rows are rebuilt in config order, and a selection is applied only when at least one set is
     * listed. MODE_LAST selects row size - 1, where size counts only sets whose
     * isEnabled() is false; e.g. with 3 such sets among 5, row 2 is selected.
     */
    private void refreshList(int select) {
        Vector transformSets = AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().getAllEntries();
        // The selected index is read before clear() so that MODE_KEEP can reselect and scroll to
        // the same index afterwards.
        int listPos = listPanel.transformSetTable.getSelectedRow();
        listPanel.transformSetTable.clear();
        int size = 0;
        for (int i = 0; i < transformSets.size(); i++){
            TransformSet transformSet = (TransformSet) transformSets.elementAt(i);
            fillRow(transformSet, i);
            if(!transformSet.isEnabled())
                size++;
        }
        if(transformSets.size() > 0)
            if(select == MODE_FIRST)
                listPanel.transformSetTable.selectRow(0);
            else if(select == MODE_LAST)
                listPanel.transformSetTable.selectRow(size - 1);
            else
            if(listPos >= 0)
                selectRow(listPos);
    }

    /**
     * Returns null both when no row is selected and when no entry matches the row's name.
     */
    public TransformSet getSelectedTransformSet() {
        int curRow = listPanel.transformSetTable.getSelectedRow();
        if(curRow == -1) return null;
        String name = listPanel.transformSetTable.cellText(curRow, NAME_COLUMN);
        return AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().findEntry(name);
    }

    public void reset() {
    }

    public void selectRow(int index) {
        listPanel.transformSetTable.selectRow(index);
        listPanel.transformSetTable.scrollTo(index);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        TransformSet selected = null;
        TransformSetController controller = null;
        if(source == listPanel.addButton) {
            IpsecPropertiesPanel panel = new IpsecPropertiesPanel();

            controller = new TransformSetController(panel, null);
            int retval = FrameDialog.showDialog(CliContext.getFrame(), "Add Transform Set",
                    true, panel, "OK", "Cancel", "Help", controller, "ae_transform_set");
            // On a dialog result of 1 the list is rebuilt with the selection moved to the last
            // editable row.
            if(retval == 1) {
                refreshList(MODE_LAST);
                AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().propagateModified();
                getPrimaryButton().setEnabled(true);
            }

        } else if(source == listPanel.editButton) {


            TransformSet ts = getSelectedTransformSet();
            int curRow = listPanel.transformSetTable.getSelectedRow();

            if (ts == null)
                return;
            if (ts.isEnabled()){
                PromptDialog.displayMessage(listPanel, ts.getName() + " is defined by the system and cannot be modifed.",
                        1);
                return;
            }

            IpsecPropertiesPanel panel = new IpsecPropertiesPanel();

            controller = new TransformSetController(panel, ts);
            int retval = FrameDialog.showDialog(CliContext.getFrame(), "Edit Transform Set",
                    true, panel, "OK", "Cancel","Help", controller, "ae_transform_set");
            // An edit refreshes only when the dialog returned OK and the controller reports a
            // change; MODE_KEEP leaves the selection on the same row index.
            if (retval == FrameDialog.RESULT_OK && controller.isChanged()) {
                    refreshList(MODE_KEEP);
                AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().propagateModified();
                getPrimaryButton().setEnabled(true);
            }
        } else if(source == listPanel.deleteButton) {
            int curRow = listPanel.transformSetTable.getSelectedRow();
            TransformSet ts = getSelectedTransformSet();
            if (ts == null)
                return;
            if (ts.isEnabled()){
                PromptDialog.displayMessage(listPanel, ts.getName() + " is defined by the system and cannot be deleted.",
                        1);
                return;
            }

            // A set still referenced by a crypto map entry is refused, naming the tunnel policy
            // that uses it.
            CryptoMapEntry cryptoEntry = AppContext.getInstance().getDevice().getDeviceConfig().getIpsecConfig().findEntryForTransform(ts);

            if (cryptoEntry != null){
                PromptDialog.displayMessage(listPanel, ts.getName() +
                    " is being used by the tunnel policy: " +
                    cryptoEntry.getName() + " and therefore cannot be deleted.", 1);

                return;
            }


            // The set is removed from the config first, then its row. The selection stays at the
            // same index and steps back one row when the removed row was the last.
            AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().removeEntry(ts);
            listPanel.transformSetTable.removeRow(curRow);
            // With 5 sets and row 4 deleted, 4 remain, so curRow 4 is not below 4 and drops to 3.
            // Deleting the only set leaves curRow at -1.
            if(curRow >= AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().getAllEntries().size())
                curRow--;
            listPanel.transformSetTable.selectRow(curRow);

            AppContext.getInstance().getDevice().getDeviceConfig().getNatConfig().propagateModified();
            getPrimaryButton().setEnabled(true);
            // Re-syncs the edit button after the selection moved.
            itemStateChanged(null);
        }

    }




    /**
     * Always reports busy.
     */
    public boolean isBusy() {
        return true;
    }


    /**
     * The edit button is enabled only when the selected row resolves to an existing set; the
     * delete button is not changed here.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        listPanel.editButton.setEnabled(getSelectedTransformSet() != null);
    }
}
