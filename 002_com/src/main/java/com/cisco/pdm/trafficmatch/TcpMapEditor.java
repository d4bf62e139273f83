package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.gateway.TcpMapEntry;
import com.cisco.pdm.pdmdata.policy.gateway.TcpOptionRange;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor page for one TCP map. loadEntry fills the controls from an entry. buildEntry builds a new
 * entry from the controls. isModified compares the two.
 */
public class TcpMapEditor implements ConfigPage, ActionListener, KeyListener, ListSelectionListener   {

    private TcpMapControls controls = new TcpMapControls();

    private boolean adding = false;
    private TcpMapEntry currentEntry = null;
    private TcpMapEntry editedEntry = null;

    private boolean extendedMode = true;

    /**
     * Each constant takes the next counter value, giving 0, 1 and 2 in declaration order.
     * Reordering these lines changes the column indices that buildEntry and addRange read.
     */
    static int nextIndex = 0;
    public static final int COL_LOWER = nextIndex++;
    public static final int COL_UPPER = nextIndex++;
    public static final int COL_ACTION = nextIndex++;

    public TcpMapEditor() {

        // Feature 153 decides whether queue limit, timeout and the extended TCP options are shown,
        // loaded and saved.
        extendedMode = MainFrameController.currentDevice().isFeatureEnabled(153);

        controls.addRangeButton.addActionListener(this);
        controls.removeRangeButton.addActionListener(this);

        controls.lowerBoundField.addKeyListener(this);
        controls.upperBoundField.addKeyListener(this);
        controls.mapNameField.addKeyListener(this);
        // The key listeners for queue limit and timeout are attached only in extended mode, since
        // the fields are hidden otherwise.
        if (!extendedMode) {
            FormBuilder.setRowVisible(controls.queueLimitField, false);
            FormBuilder.setRowVisible(controls.timeoutField, false);
            FormBuilder.setRowVisible(controls.mssOptionCheckBox, false);

            controls.windowScaleCheckBox.setVisible(false);
        }
        else {
            controls.queueLimitField.addKeyListener(this);
            controls.timeoutField.addKeyListener(this);

        }

        controls.rangeTable.getSelectionModel().addListSelectionListener(this);

        initTableModel();
    }

    private void initTableModel() {
        // The bounds are returned as Strings, so callers cast each cell to String and parse it
        // back to int. This model's column numbers must match the outer COL_ constants.
        EntryTableModel model = new EntryTableModel() {

            public static final int COL_LOWER = 0;
            public static final int COL_UPPER = 1;
            public static final int COL_ACTION = 2;

            @Override
            public Object getValueAt(int row, int column) {
                TcpOptionRange r = (TcpOptionRange) getRowEntry(row);
                switch (column) {
                    case COL_LOWER:
                        return r.getLower() + "";
                    case COL_UPPER:
                         return r.getUpper() + "";
                    case COL_ACTION:
                         return r.getAction();
                    default:
                        return "";


                }
            }
        };

        model.setColumnNames("Lower", "Upper", "Action");
        controls.rangeTable.setModel(model);
    }

    /**
     * A null entry means a new map is being added. The name field is then enabled, and a blank
     * entry supplies the default control values.
     */
    public void loadEntry(Object pdmData) {

        currentEntry = (TcpMapEntry) pdmData;
        
        if (currentEntry != null) {
            controls.mapNameField.setEnabled(false);
            adding = false;
        } else {
            controls.mapNameField.setEnabled(true);
            adding = true;
            currentEntry = new TcpMapEntry("", extendedMode);
        }

        controls.rangeTable.getEntryModel().setRowEntries(currentEntry.getRanges());
        controls.mapNameField.setValue(currentEntry.getName());
        if (extendedMode) {
            controls.queueLimitField.setText(Integer.toString(currentEntry.getQueueLimit()));
            controls.timeoutField.setText(Integer.toString(currentEntry.getTimeout()));
        }
        // A checkbox is checked only for one specific action, such as DROP, CLEAR or ENABLE.
        // buildEntry writes the reverse mapping.
        controls.synDataCheckBox.setSelected(currentEntry.getSynDataAction() == TcpMapEntry.ACTION_DROP);
        controls.synAckDataCheckBox.setSelected(currentEntry.getSynAckDataAction() == TcpMapEntry.ACTION_DROP);
        controls.exceedMssCheckBox.setSelected(currentEntry.getExceedMssAction() == TcpMapEntry.ACTION_DROP);
        controls.reservedBitsDropRadio.setSelected(currentEntry.getReservedBitsAction() == TcpMapEntry.ACTION_DROP);
        controls.reservedBitsAllowRadio.setSelected(currentEntry.getReservedBitsAction() == TcpMapEntry.ACTION_ALLOW);
        controls.reservedBitsClearRadio.setSelected(currentEntry.getReservedBitsAction() == TcpMapEntry.ACTION_CLEAR);
        controls.selectiveAckCheckBox.setSelected(currentEntry.getSelectiveAckAction() == TcpMapEntry.ACTION_CLEAR);
        controls.timestampCheckBox.setSelected(currentEntry.getTimestampAction() == TcpMapEntry.ACTION_CLEAR);
        controls.windowVariationCheckBox.setSelected(currentEntry.getWindowVariationAction() == TcpMapEntry.ACTION_DROP);
        controls.urgentFlagCheckBox.setSelected(currentEntry.getUrgentFlagAction() == TcpMapEntry.ACTION_ENABLE);
        controls.retransmissionCheckBox.setSelected(currentEntry.isCheckRetransmission());
        controls.checksumCheckBox.setSelected(currentEntry.isChecksumVerification());
        controls.ttlEvasionCheckBox.setSelected(currentEntry.isTtlEvasionProtection());

        if (extendedMode) {
            controls.windowScaleCheckBox.setSelected(currentEntry.getWindowScaleAction() == TcpMapEntry.ACTION_CLEAR);
            controls.md5OptionCheckBox.setSelected(currentEntry.getMd5OptionAction() == TcpMapEntry.ACTION_CLEAR);
            controls.mssOptionCheckBox.setSelected(currentEntry.getMssOptionAction() == TcpMapEntry.ACTION_CLEAR);
        }

        // a new map has no original entry to compare against
        if (adding) {
            currentEntry = null;
        }
        
        // Clears the range input fields and resets the action combo to its first item.
        // updateButtons then disables Remove until a row is selected.
        controls.lowerBoundField.setText("");
        controls.upperBoundField.setText("");
        controls.rangeActionCombo.setSelectedIndex(0);
        updateButtons();
    }

    public void refreshRanges(TcpMapEntry entry) {
        controls.rangeTable.getEntryModel().setRowEntries(entry.getRanges());
    }

    @Override
    public void buildEntry() {

        // Builds a fresh entry on every call from the current control values. The map name is
        // trimmed.
        editedEntry = new TcpMapEntry(controls.mapNameField.getValue().trim(), extendedMode);

        if (extendedMode) {
            // Integer.parseInt throws NumberFormatException if the text is empty or not an
            // integer.
            int limit = Integer.parseInt(controls.queueLimitField.getText());
            editedEntry.setQueueLimit(limit);
            
            int timeout = Integer.parseInt(controls.timeoutField.getText());
            editedEntry.setTimeout(timeout);

        }

        editedEntry.clearRanges();

        // Ranges are rebuilt in table order. The cell strings are parsed back to ints.
        int rows = controls.rangeTable.getRowCount();

            for (int i = 0; i < rows; i++) {

                String lower =
                        (String) controls.rangeTable.getEntryModel().getValueAt(i, COL_LOWER);
                String upper =
                        (String) controls.rangeTable.getEntryModel().getValueAt(i, COL_UPPER);
                String action =
                        (String) controls.rangeTable.getEntryModel().getValueAt(i, COL_ACTION);
                editedEntry.addRange(Integer.parseInt(lower), Integer.parseInt(upper), action);
            }

        // Checked stores DROP and unchecked stores ALLOW, so a loaded action other than DROP comes
        // back as ALLOW.
        if (controls.synDataCheckBox.isSelected()) {
            editedEntry.setSynDataAction(TcpMapEntry.ACTION_DROP);
        } else {
            editedEntry.setSynDataAction(TcpMapEntry.ACTION_ALLOW);
        }

        if (controls.synAckDataCheckBox.isSelected()) {
            editedEntry.setSynAckDataAction(TcpMapEntry.ACTION_DROP);
        } else {
            editedEntry.setSynAckDataAction(TcpMapEntry.ACTION_ALLOW);
        }

        if (controls.exceedMssCheckBox.isSelected()) {
            editedEntry.setExceedMssAction(TcpMapEntry.ACTION_DROP);
        } else {
            editedEntry.setExceedMssAction(TcpMapEntry.ACTION_ALLOW);
        }

        if (controls.selectiveAckCheckBox.isSelected()) {
            editedEntry.setSelectiveAckAction(TcpMapEntry.ACTION_CLEAR);
        } else {
            editedEntry.setSelectiveAckAction(TcpMapEntry.ACTION_ALLOW);
        }

        if (controls.timestampCheckBox.isSelected()) {
            editedEntry.setTimestampAction(TcpMapEntry.ACTION_CLEAR);
        } else {
            editedEntry.setTimestampAction(TcpMapEntry.ACTION_ALLOW);
        }

        // The urgent flag uses ENABLE/DISABLE instead of DROP/ALLOW.
        if (controls.urgentFlagCheckBox.isSelected()) {
            editedEntry.setUrgentFlagAction(TcpMapEntry.ACTION_ENABLE);
        } else {
            editedEntry.setUrgentFlagAction(TcpMapEntry.ACTION_DISABLE);
        }

        if (controls.windowVariationCheckBox.isSelected()) {
            editedEntry.setWindowVariationAction(TcpMapEntry.ACTION_DROP);
        } else {
            editedEntry.setWindowVariationAction(TcpMapEntry.ACTION_ALLOW);
        }

        // Outside extended mode these three actions keep whatever the TcpMapEntry constructor set.
        if (extendedMode) {
            if (controls.windowScaleCheckBox.isSelected()) {
                editedEntry.setWindowScaleAction(TcpMapEntry.ACTION_CLEAR);
            } else {
                editedEntry.setWindowScaleAction(TcpMapEntry.ACTION_ALLOW);
            }
            if (controls.md5OptionCheckBox.isSelected()) {
                editedEntry.setMd5OptionAction(TcpMapEntry.ACTION_CLEAR);
            } else {
                editedEntry.setMd5OptionAction(TcpMapEntry.ACTION_ALLOW);
            }
            if (controls.mssOptionCheckBox.isSelected()) {
                editedEntry.setMssOptionAction(TcpMapEntry.ACTION_CLEAR);
            } else {
                editedEntry.setMssOptionAction(TcpMapEntry.ACTION_ALLOW);
            }



        }

        // Drop is checked first, then clear. ALLOW is the fallback when neither is selected.
        if (controls.reservedBitsDropRadio.isSelected()) {
            editedEntry.setReservedBitsAction(TcpMapEntry.ACTION_DROP);
        } else if (controls.reservedBitsClearRadio.isSelected() ) {
            editedEntry.setReservedBitsAction(TcpMapEntry.ACTION_CLEAR);
        } else {
            editedEntry.setReservedBitsAction(TcpMapEntry.ACTION_ALLOW);
        }

        editedEntry.setCheckRetransmission(controls.retransmissionCheckBox.isSelected());
        editedEntry.setChecksumVerification(controls.checksumCheckBox.isSelected());
        editedEntry.setTtlEvasionProtection(controls.ttlEvasionCheckBox.isSelected());


    }

    /**
     * Returns null until buildEntry has run.
     */
    @Override
    public Object getEntry() {
        return editedEntry;
    }

    @Override
    public boolean isModified() {
        // Requires buildEntry to have run. When adding, currentEntry is null, and under the equals
        // contract nothing equals null, so a new map always counts as modified.
        return !editedEntry.equals(currentEntry);
    }
    static int validationMask = 63;

    @Override
    public boolean validateInput() {

        // Queue limit and timeout errors are collected here and shown together in one dialog.
        StringBuffer error = new StringBuffer();


        // Name checks run only when adding, because the name field is disabled when editing.
        if (adding) {
            if (!InputValidator.validateInputFieldDefault(controls, controls.mapNameField, validationMask)) {
                return false;
            }
        String name = controls.mapNameField.getValue().trim();
        
        // the keyword and its abbreviations cannot be used as a map name
        if (!MainFrameController.currentDevice().isFwsmFamily()&&
               (name.trim().equalsIgnoreCase("tcp-state-bypass") ||
                name.trim().equalsIgnoreCase("tcp-state-b") ||
                name.trim().equalsIgnoreCase("tcp-state-by") ||
                name.trim().equalsIgnoreCase("tcp-state-byp") || 
                name.trim().equalsIgnoreCase("tcp-state-bypa") || 
                name.trim().equalsIgnoreCase("tcp-state-bypas")))
        {
           String errorMsg =
                   "A TCP Map by the name \'" + name +
                   "\' cannot be used since it is a keyword. " +
                   "Please use a different value for TCP Map Name.";
           InputValidator.showErrorAndFocus(controls, controls.mapNameField, errorMsg);
           
           return false;
        }
        
        // Rejects a name that the device's cached TCP map list already contains.
        if (MainFrameController.currentDevice().getDeviceInfoCache().getTcpMapList().findByName(name) != null) {
           String errorMsg =
                   "A TCP Map by the name \'" + name +
                   "\' already exists.\nPlease use a different value for TCP Map Name.";
           InputValidator.showErrorAndFocus(controls, controls.mapNameField, errorMsg);
           
           return false;
        }
            
            
        }

        // Queue limit and timeout are checked only when Firewall.isThirdFamilyCached() is true.
        if (Firewall.isThirdFamilyCached()) {
            int limit = 0;
            try { limit = Integer.parseInt(controls.queueLimitField.getText());
                // validateQueueLimit returns 0 for an accepted value. Any other result is reported
                // with the MIN/MAX bounds.
                int res =  TcpMapEntry.validateQueueLimit(limit);
                if (0 != res) {
                    error.append("The Queue Limit must be between " + TcpMapEntry.QUEUE_LIMIT_MIN + " and " + TcpMapEntry.QUEUE_LIMIT_MAX + ".\n");
                }

            } catch (NumberFormatException nf) {
                error.append("The Queue limit should be an integer value within the range " + TcpMapEntry.QUEUE_LIMIT_MIN + "-" + TcpMapEntry.QUEUE_LIMIT_MAX + ".\n");
            }

            // Resets the value so the timeout check starts from 0, independent of the queue limit
            // result.
            limit = 0;
            try { limit = Integer.parseInt(controls.timeoutField.getText());
                int res =  TcpMapEntry.validateTimeout(limit);
                if (0 != res) {
                    error.append("The Timeout must be between " + TcpMapEntry.TIMEOUT_MIN + " and " + TcpMapEntry.TIMEOUT_MAX + ".\n");
                }

            } catch (NumberFormatException nf) {
                error.append("The Timeout should be an integer value within the range " + TcpMapEntry.TIMEOUT_MIN + "-" + TcpMapEntry.TIMEOUT_MAX + ".\n");
            }

        }
        if (error.length() > 0) {
            MessageDialogs.showMessage(controls, error.toString(), 2);
        }

        // Name errors have already returned with their own dialog. Here the result is true only
        // when no error was collected.
        return (error.length() == 0);
        
        
    }

    /**
     * Checks the typed bounds against the allowed option kinds. For example, 6-7 and 9-255 pass,
     * 7-9 fails because it spans 8, 5-7 fails because 5 < 6, and 20-10 fails because lower >
     * upper.
     */
    public boolean isRangeValid() {

        int from = 0;
        int to = 0;

        try {
            from = Integer.parseInt (controls.lowerBoundField.getText());
            to = Integer.parseInt (controls.upperBoundField.getText());

        } catch (NumberFormatException nf) {

            // Empty or non-integer text in either field makes the range invalid.
            return false;
        }

        // valid option kinds are 6-7 and 9-255, lower bound first
        if (from > to || from < 6 || to < 6 || from == 8 || to == 8 || from > 255 || to > 255 || (from <= 7 && to >= 9)) {

            return false;
        }

        return true;
    }

    @Override
    public String getTitle() {
         return (adding) ? "Add TCP Map" : "Edit TCP Map" ;
    }

    @Override
    public Component getComponent() {
        return controls;


    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "ae_tcp_maps";
    }


    @Override
    public void actionPerformed(ActionEvent event) {
    // Dispatches on the event source. Only the add and remove buttons are registered.
    if (event.getSource() == controls.addRangeButton) {
        addRange();

    } else if (event.getSource() == controls.removeRangeButton) {
        removeSelectedRange();
    }
    }


    @Override
    public void keyPressed(KeyEvent event) {
        }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyTyped(KeyEvent event) {
        // Numeric fields accept only digit keys and backspace. Every other typed character is
        // consumed.
        if (event.getSource() == controls.lowerBoundField || event.getSource() == controls.upperBoundField ||
            event.getSource() == controls.queueLimitField || event.getSource() == controls.timeoutField) {
            if (!Character.isDigit(event.getKeyChar()) && (event.getKeyChar() != KeyEvent.VK_BACK_SPACE)) {
                event.consume();
            }
        }

        else if (event.getSource() == controls.mapNameField &&
            Character.isSpaceChar(event.getKeyChar())) {
            // Space characters are blocked in the map name.
            event.consume();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        updateButtons();

    }


    private void updateButtons() {
        int rule = controls.rangeTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, which disables Remove.
        controls.removeRangeButton.setEnabled(rule != -1);

    }


    /**
     * Adds the typed range unless it overlaps an existing row. The first overlapping row is
     * selected and reported.
     */
    private void addRange() {
        if (true == isRangeValid()) {

            int existingLower = 0;
            int existingUpper = 0;
            boolean overlaps = false;

            String lower = controls.lowerBoundField.getText();
            String upper = controls.upperBoundField.getText();
            int from = Integer.parseInt(lower);
            int to = Integer.parseInt(upper);

            String action = (String) controls.rangeActionCombo.getSelectedItem();

            int rows = controls.rangeTable.getRowCount();

            int row = 0;
            for (row = 0; row < rows; row++) {

                String cellLower =
                        (String) controls.rangeTable.getEntryModel().getValueAt(row, COL_LOWER);
                String cellUpper =
                        (String) controls.rangeTable.getEntryModel().getValueAt(row, COL_UPPER);

                existingLower = Integer.parseInt (cellLower);
                existingUpper = Integer.parseInt (cellUpper);
                // Overlap means the new lower or upper bound lies inside an existing range, or the
                // new range encloses it. For example, existing 10-20 with new 5-25 is caught by
                // the last clause.
                if ((from >= existingLower && from <= existingUpper) ||
                    (to >= existingLower && to <= existingUpper) ||
                    (from < existingLower && to > existingUpper)) {
                    overlaps = true;
                    break;
                }
            }

            if (overlaps) {
                // Because of the break, row is the index of the overlapping row.
                controls.rangeTable.selectRow(row);

                MessageDialogs.showMessage(controls, 
                        "New TCP option range overlap with the existing range " +
                        existingLower + "-" + existingUpper +
                        ".\n Please use a different range value or delete current overlapping ranges and try add.",
                        2);

                return;
            }

            TcpOptionRange range = new TcpOptionRange(from, to, action);
            // With no overlap the loop ends with row == rows, so the range is appended. The table
            // is not sorted.
            controls.rangeTable.getEntryModel().insertRowEntry(row, range);
            controls.rangeTable.selectRow(row);
            controls.lowerBoundField.setText("");
                controls.upperBoundField.setText("");
                updateButtons();
        }
            else {
                MessageDialogs.showMessage(controls, 
                        "Valid TCP option range is <6-7, 9-255>.\n Also, the lower bound should be less than or equal to the upper bound.",
                        2);
            }
    }


    private void removeSelectedRange() {
        removeRange(-1);
    }


    /**
     * An index of -1 targets the selected row, and any other value targets the last row. When row
     * is -1, nothing is removed.
     */
    private void removeRange(int index) {

        int row = controls.rangeTable.getRowCount() - 1;

        if (index == -1) {
            row = controls.rangeTable.getSelectedRow();
        }
        if (row >= 0) {
            controls.rangeTable.getEntryModel().removeRowEntry(row);
            int rowCount = controls.rangeTable.getRowCount();
            if (rowCount > 0) {
                // Keeps the selection in bounds. For example, removing row 2 of 3 leaves 2 rows
                // and selects row 1.
                if (row > rowCount - 1) {
                    row = rowCount - 1;
                }
                controls.rangeTable.selectRow(row);
            }
            updateButtons();
        }
    }

    
    /**
     * mode and info are ignored. A null entry starts an add.
     */
    @Override
    public void configure (int mode, Object entry, Object info) {
    
        loadEntry(entry);
    }
    
}
