/*
 * Edits the device's captive portal entries through a form with an enable checkbox, a global-port
 * choice and a per-interface table. On each open, loadInterfaces splits the device's entry table
 * into cloned mode-1 entries (specificInterfaces, backing the port field) and all other entries
 * (allInterfaces, backing the table). The form state is then chosen from which list holds entries.
 * onUpdate either clears the device's table when the portal is off or sets it to one of the two
 * local lists. Listeners are registered once and keep the controls' enabled state in step with the
 * checkbox and radios, turning Apply on for any edit.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.CaptivePortal;
import com.cisco.pdm.pdmdata.config.EntryTable;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;

import javax.swing.JButton;

/**
 * Captive Portal.
 */
public final class CaptivePortalPanel extends BaseTablePane {

    /**
     * The form the superclass was constructed with, cast back from its container field; every
     * widget below is reached through it.
     */
    private CaptivePortalPanel2 form;

    /**
     * Cloned mode-1 entries; only the first one is ever read or written, as the global port entry.
     */
    private EntryTable specificInterfaces;
    /**
     * Cloned entries of every other mode; this is the list the table shows and edits (see
     * getModelData).
     */
    private EntryTable allInterfaces;

    /**
     * Set by applyChanges and cleared by onCancel; hasChanges reports only this flag.
     */
    private boolean applying = false;

    /**
     * Guards registerListeners so that later opens do not attach a second set of listeners to the
     * same widgets.
     */
    private boolean listenersRegistered = false;


    public CaptivePortalPanel(TabPage page, ManagerApplet context) {
        super(page, context, new CaptivePortalPanel2());
        this.getApplyButton();
        form = (CaptivePortalPanel2) container;
        table.setColumnAutoResizable(true);
        table.setName("CaptivePortalTable");
        // Only the port column is made sortable.
        table.setColumnSortable(InterfacePortTableModel.COLUMN_PORT, true);
        installPopupMenu(new TableContextMenu(this));
    }


    @Override
    public boolean isValid() {

        if (form.enablePortalCheckBox.isSelected() == false) {	// always valid
            return true;
        }

        // The range check runs only in global mode and only when the text differs from the default
        // 885; for example "885" passes at once, while "80" goes to the validator with bounds 1024
        // to 65535 and 885 as the default.
        if ((form.globalPortalRadio.isSelected()) &&
                (String.valueOf(885).equals(form.portField.getText()) == false)) {

            return MessageDialogs.validateIntegerRangeWithDefault(form,
                                                       form.portField,
                                                       1024,
                                                       65535,
                                                       885);
        }

        // Per-interface mode with an empty table is rejected with a message.
        if ((form.interfacePortalRadio.isSelected()) && (allInterfaces.isEmpty4())) {
            StandardDialog2.showMessage(form, "At least one interface must be configure.", 2);
            return false;
        }
        return true;
    }


    @Override
    public void onOpen() {
        this.loadInterfaces();        // work on copies of the entries.

        super.onOpen();

        // Three cases: with no entries at all, both radios and both control groups stay disabled;
        // with a mode-1 entry, the global radio is chosen and the first entry's port is shown;
        // otherwise the interface radio and table are turned on. When both lists hold entries, the
        // mode-1 case wins.
        if ((specificInterfaces.isEmpty4() == true) && (allInterfaces.isEmpty4() == true)) {

            // disable form
            form.globalPortalRadio.setEnabled(false);
            form.interfacePortalRadio.setEnabled(false);
            this.setPortEnabled(false);
            this.setInterfaceEnabled(false);
        }
        else if (specificInterfaces.isEmpty4() == false) {

            // Takes the first key in the order getKeys returns them.
            String key = (String) specificInterfaces.getKeys().toArray()[0];

            CaptivePortal entry = specificInterfaces.get3(key);

            form.enablePortalCheckBox.setSelected(true);
            form.globalPortalRadio.setSelected(true);
            form.portField.setText(String.valueOf(entry.getPort()));
            this.setPortEnabled(true);
            this.setInterfaceEnabled(false);

        }
        else if (allInterfaces.isEmpty4() == false) {

            form.enablePortalCheckBox.setSelected(true);
            form.interfacePortalRadio.setSelected(true);
            this.setPortEnabled(false);
            this.setInterfaceEnabled(true);
        }

        // Added once, after the form is filled, so the setSelected calls above do not reach these
        // listeners on the first open.
        if (listenersRegistered == false) {
            this.registerListeners();
            listenersRegistered = true;
        }
    }


    @Override
    public void onUpdate() {

        // Turning the portal off empties the device's own entry table directly, not the local
        // copies.
        if (form.enablePortalCheckBox.isSelected() == false) {
            MainFrameController.currentDevice().getSystemSettings().getEntryTable().clear4();    // remove all entries.
            return;
        }

        if (form.globalPortalRadio.isSelected() == true) {
            // With no mode-1 entry yet, a new one is built with mode 1 and the typed port;
            // otherwise only the first entry's port is replaced. Integer.parseInt throws
            // NumberFormatException on text that is not a number.
            if (specificInterfaces.isEmpty4() == true) {	// first entry
                CaptivePortal entry = new CaptivePortal();
                entry.setMode(1);
                entry.setPort(Integer.parseInt(form.portField.getText()));

                specificInterfaces.addEntry(entry);
            }
            else {
                String key = (String) specificInterfaces.getKeys().toArray()[0];
                specificInterfaces.get3(key).setPort(Integer.parseInt(form.portField.getText()));
            }

            // commit
            MainFrameController.currentDevice().getSystemSettings().setEntryTable(specificInterfaces);
        }
        else {
            // In per-interface mode the device's entry table is set to the local interface list.
            MainFrameController.currentDevice().getSystemSettings().setEntryTable(allInterfaces);
            allInterfaces.size5();
        }
    }


    @Override
    protected BoundTableModel createBoundModel() {
        // The model keeps the Apply button in its button field.
        return new InterfacePortTableModel(getApplyButton());
    }


    @Override
    protected EntryTable getModelData() {
        // The table is bound to the non-mode-1 copy, not to the device's table.
        return allInterfaces;
    }


    @Override
    protected EditableItem createEntryController() {
        return new CaptivePortalInterfaceModel(context);
    }


    public String getHelpKey() {
        return "";
    }


    @Override
    protected void editSelected() {
        // A selected row of -1 means nothing is selected, so editing is skipped.
        if (table.getSelectedRow() == -1) {
            return;
        }
        super.editSelected();
    }


    @Override
    public boolean hasChanges() {
        // Reports pending changes only between applyChanges and onCancel; form edits alone do not
        // change it.
        return applying;
    }


    @Override
    public boolean applyChanges() {
        applying = true;
        return super.applyChanges();
    }


    @Override
    public void onCancel() {
        applying = false;
        super.onCancel();
    }


    protected void onRowEdited(Object sourceValue, int colIndex) {
    }


    // ////////////////////////////////////////////////////////////////////////////
    // local methods
    //
    private void registerListeners() {

        form.enablePortalCheckBox.addItemListener(

                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {

                        // 1 is ItemEvent.SELECTED, so check is true when the box has just been
                        // ticked.
                        boolean check = (itemEvent.getStateChange() == 1) ? true : false;
                        if (check == true) {

                            form.interfacePortalRadio.setEnabled(true);
                            form.globalPortalRadio.setEnabled(true);

                            // On ticking, the radio that matches the loaded lists is selected;
                            // when both lists are empty, per-interface mode is chosen.
                            if ((specificInterfaces.isEmpty4() == true) &&
                                (allInterfaces.isEmpty4() == true)) {

                                form.interfacePortalRadio.setSelected(true);
                                setInterfaceEnabled(true);
                            }
                            else if (specificInterfaces.isEmpty4() == false) {

                                form.globalPortalRadio.setSelected(true);
                                setPortEnabled(true);
                            }
                            else if (allInterfaces.isEmpty4() == false) {

                                form.interfacePortalRadio.setSelected(true);
                                setInterfaceEnabled(true);
                            }
                        }
                        else {

                            // On unticking, every portal control is turned off directly and the
                            // radio selection is left as it was.
                            form.globalPortalRadio.setEnabled(false);
                            form.interfacePortalRadio.setEnabled(false);

                            form.portField.setEnabled(false);
                            form.setDefaultPortButton.setEnabled(false);

                            form.rulesTable.setEnabled(false);
                            form.addButton.setEnabled(false);
                            form.editButton.setEnabled(false);
                            form.deleteButton.setEnabled(false);
                        }

                        // A toggle in either direction turns Apply on.
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        form.globalPortalRadio.addItemListener(

                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {

                        // Radio item events fire on both selection and deselection, so reading
                        // isSelected keeps the port controls right in both cases.
                        setPortEnabled(form.globalPortalRadio.isSelected());
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        form.interfacePortalRadio.addItemListener(

                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {

                        setInterfaceEnabled(form.interfacePortalRadio.isSelected());
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        form.portField.addKeyListener(

                new KeyListener() {
                    @Override
                    public void keyPressed(KeyEvent keyEvent) {
                    }


                    @Override
                    public void keyReleased(KeyEvent keyEvent) {
                    }


                    @Override
                    public void keyTyped(KeyEvent keyEvent) {
                        // Any typed character turns Apply on, even one that leaves the value
                        // unchanged.
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        form.setDefaultPortButton.addActionListener(

                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {

                        // Puts back the default port 885, the same value isValid treats as the
                        // default.
                        form.portField.setText(String.valueOf(885));
                        getApplyButton().setEnabled(true);
                    }
                }
        );
    }


    /**
     * The port field and its default button are always enabled together.
     */
    private void setPortEnabled(boolean enabled) {

        form.portField.setEnabled(enabled);
        form.setDefaultPortButton.setEnabled(enabled);
    }


    /**
     * The table and its add, edit and delete buttons are always enabled together.
     */
    private void setInterfaceEnabled(boolean enabled) {

        form.rulesTable.setEnabled(enabled);
        form.addButton.setEnabled(enabled);
        form.editButton.setEnabled(enabled);
        form.deleteButton.setEnabled(enabled);
    }


    private void loadInterfaces() {

        MainFrameController.currentDevice().isModified();
        // Both local lists are rebuilt from scratch on every open, from the device's current entry
        // table.
        EntryTable allEntries = MainFrameController.currentDevice().getSystemSettings().getEntryTable();

        specificInterfaces = new EntryTable(null);
        allInterfaces = new EntryTable(null);

        for (Object convertKey : allEntries.getKeys()) {
            // Keys are turned into strings to look entries up with get3.
            CaptivePortal entry = allEntries.get3(convertKey.toString());

            if (entry.getMode() == 1) {
                // Each entry is cloned, so panel edits go to the copies until onUpdate sets a list
                // on the device.
                specificInterfaces.addEntry((CaptivePortal) entry.clone());
            }
            else {
                allInterfaces.addEntry((CaptivePortal) entry.clone());
            }
        }
    }


    // ////////////////////////////////////////////////////////////////////////////
    // table model class
    //
    private final static class InterfacePortTableModel extends BoundTableModel {

        /**
         * Column indexes in the order of the two names passed to the superclass constructor.
         */
        private static final int COLUMN_INTERFACE = 0;
        private static final int COLUMN_PORT = 1;

        private JButton button;


        InterfacePortTableModel(JButton button) {
            super("Interface", "Port");
            this.button = button;
        }


        @Override
        public Object getValueAt(int row, int col) {
            // Each row is a CaptivePortal entry; any column other than the two known ones yields
            // null.
            CaptivePortal entry = (CaptivePortal) getRowAt(row);

            switch (col) {
                case COLUMN_INTERFACE:
                    return entry.getInterfaceName();

                case COLUMN_PORT:
                    return String.valueOf(entry.getPort());
            }
            return null;
        }


        @Override
        public void insertRow(int row, Object obj) {

            // index starts at -1 and is raised before each comparison, so it holds the current
            // row's position. An entry whose object key matches an existing row replaces that row,
            // and only a new key is inserted at the requested position. For example, a key
            // matching the third row gives index 2 and runs setRow(2, obj).
            int index = -1;

            for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
                CaptivePortal listEntry = (CaptivePortal) iterator.next();

                index++;
                if (listEntry.getObjectKey().equals(((CaptivePortal) obj).getObjectKey())) {
                    super.setRow(index, obj);
                    return;
                }
            }

            super.insertRow(row, obj);    // new entry
        }
    }
}
