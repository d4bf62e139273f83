/*
 * Edits one TcpMap through a TcpOptionsPanel2. loadEntry, called by initialize, copies an entry's
 * option ranges and TCP actions into the controls. The user then adds or removes ranges in a
 * table, and reset builds a fresh TcpMap from the controls, which getEditedValue returns. isActive
 * checks the name when adding, and checks the queue limit and timeout when
 * Firewall.isThirdFamilyCached() is true. extendedMode, set once from device feature 153, decides
 * whether queue limit, timeout and three extra options are shown, loaded and written.
 * getEditedValue and isModified3 read what reset built, so reset must run before them.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.gateway.TcpOptionsRange;
import com.cisco.pdm.policy.ui.TcpOptionsPanel2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TcpMapEditor implements EditableItem, ActionListener, KeyListener, ListSelectionListener   {

    private TcpOptionsPanel2 controls = new TcpOptionsPanel2();
    /**
     * This is assigned in initTableModel. Each row holds a TcpOptionsRange, shown as lower port,
     * upper port and action.
     */
    private VectorTableModel rangeModel;

    private boolean adding = false;
    /**
     * The entry being edited, or null once loadEntry has set up an add.
     */
    private TcpMap currentEntry = null;
    /**
     * Built only by reset. It stays null until reset runs.
     */
    private TcpMap editedEntry = null;

    private boolean extendedMode = true;

    /**
     * Static initializers run in textual order starting from 0, so COL_LOWER is 0, COL_UPPER is 1
     * and COL_ACTION is 2. These match the model's own column constants.
     */
    static int nextIndex = 0;
    public static final int COL_LOWER = nextIndex++;
    public static final int COL_UPPER = nextIndex++;
    public static final int COL_ACTION = nextIndex++;

    public TcpMapEditor() {

        extendedMode = MainFrameController.currentDevice().isFeatureEnabled(153);

        controls.addButton.addActionListener(this);
        controls.deleteButton.addActionListener(this);

        controls.rangeStartField.addKeyListener(this);
        controls.rangeEndField.addKeyListener(this);
        controls.tcpMapCombo.addKeyListener(this);
        // Outside extended mode the three rows and the window scale box are hidden, and the two
        // numeric fields get no key listener.
        if (!extendedMode) {
            ExtendedFormBuilder.setRowVisible(controls.queueLimitField, false);
            ExtendedFormBuilder.setRowVisible(controls.timeoutField, false);
            ExtendedFormBuilder.setRowVisible(controls.clearMssCheck, false);

            controls.clearWindowScaleCheck.setVisible(false);
        }
        else {
            controls.queueLimitField.addKeyListener(this);
            controls.timeoutField.addKeyListener(this);

        }

        controls.rangeTable.getSelectionModel().addListSelectionListener(this);

        // This must run before loadEntry, which fills rangeModel.
        initTableModel();
    }

    private void initTableModel() {
        // Ports are returned as strings. reset and addRange parse them back with Integer.parseInt,
        // and an unknown column yields an empty string.
        VectorTableModel model = new VectorTableModel() {

            public static final int COL_LOWER = 0;
            public static final int COL_UPPER = 1;
            public static final int COL_ACTION = 2;

            @Override
            public Object getValueAt(int row, int column) {
                TcpOptionsRange r = (TcpOptionsRange) getRowAt(row);
                switch (column) {
                    case COL_LOWER:
                        return r.getStartPort() + "";
                    case COL_UPPER:
                         return r.getEndPort() + "";
                    case COL_ACTION:
                         return r.getOptions();
                    default:
                        return "";


                }
            }
        };

        model.setColumnNames("Lower", "Upper", "Action");
        controls.rangeTable.setModel(model);
        rangeModel = model;
    }

    public void loadEntry(Object pdmData) {

        // A null argument starts an add. The map name combo is enabled only in that case.
        currentEntry = (TcpMap) pdmData;
        
        if (currentEntry != null) {
            controls.tcpMapCombo.setEnabled(false);
            adding = false;
        } else {
            controls.tcpMapCombo.setEnabled(true);
            adding = true;
            // The blank map only supplies default values for the controls below.
            currentEntry = new TcpMap("", extendedMode);
        }

        // The table's rows are replaced by the entry's ranges.
        rangeModel.setRowsFromEnumeration(currentEntry.getValueEnumeration());
        controls.tcpMapCombo.setValue(currentEntry.getName());
        if (extendedMode) {
            controls.queueLimitField.setText(Integer.toString(currentEntry.getQueueLimit()));
            controls.timeoutField.setText(Integer.toString(currentEntry.getTimeout()));
        }
        // Each box is selected exactly when the entry holds the matching action. If reserved bits
        // match none of DROP, ALLOW or CLEAR, none of the three radios is set by these calls.
        controls.dropSynDataCheck.setSelected(TcpMap.DROP.equals(currentEntry.getSynData()));
        controls.dropSynAckDataCheck.setSelected(TcpMap.DROP.equals(currentEntry.getSynackData()));
        controls.maxSegmentSizeCheck.setSelected(TcpMap.DROP.equals(currentEntry.getExceedMss()));
        controls.dropRadio.setSelected(TcpMap.DROP.equals(currentEntry.getReservedBits()));
        controls.allowOnlyRadio.setSelected(TcpMap.ALLOW.equals(currentEntry.getReservedBits()));
        controls.clearAllowRadio.setSelected(TcpMap.CLEAR.equals(currentEntry.getReservedBits()));
        controls.clearSackCheck.setSelected(TcpMap.CLEAR.equals(currentEntry.getSelectiveAck()));
        controls.clearTimestampCheck.setSelected(TcpMap.CLEAR.equals(currentEntry.getTimestamp()));
        controls.windowVariationCheck.setSelected(TcpMap.DROP_CONNECTION.equals(currentEntry.getWindowVariation()));
        controls.clearUrgentCheck.setSelected(TcpMap.CLEAR.equals(currentEntry.getUrgentFlag()));
        controls.retransmitCheck.setSelected(currentEntry.isRetransmissionCheck());
        controls.checksumCheck.setSelected(currentEntry.isChecksumVerification());
        controls.ttlEvasionCheck.setSelected(currentEntry.isTtlEvasionProtection());

        if (extendedMode) {
            controls.clearWindowScaleCheck.setSelected(TcpMap.CLEAR.equals(currentEntry.getWindowScale()));
            controls.clearMd5Check.setSelected(TcpMap.CLEAR.equals(currentEntry.getMd5()));
            controls.clearMssCheck.setSelected(TcpMap.CLEAR.equals(currentEntry.getMss()));
        }

        // a new map has no original entry to compare against
        if (adding) {
            currentEntry = null;
        }
        
        // The range inputs are cleared and the action combo returns to its first item.
        // updateButtons then enables delete only if a table row is selected.
        controls.rangeStartField.setText("");
        controls.rangeEndField.setText("");
        controls.actionCombo.setSelectedIndex(0);
        updateButtons();
    }

    /**
     * Reloads only the range table from the given map and leaves every other control as it is.
     */
    public void refreshRanges(TcpMap entry) {
        rangeModel.setRowsFromEnumeration(entry.getValueEnumeration());
    }

    @Override
    public void reset() {

        editedEntry = new TcpMap(controls.tcpMapCombo.getValue().trim(), extendedMode);

        if (extendedMode) {
            // parseInt throws NumberFormatException on empty or non-numeric text, so these fields
            // must hold integers when reset runs.
            int limit = Integer.parseInt(controls.queueLimitField.getText());
            editedEntry.setQueueLimit(limit);
            
            int timeout = Integer.parseInt(controls.timeoutField.getText());
            editedEntry.setTimeout(timeout);

        }

        // clearAll runs before the table's ranges are added back.
        editedEntry.clearAll();

        // Each row is read back as strings and parsed. For example, a row of "9", "20" and an
        // action becomes addRange(9, 20, action).
        int rows = controls.rangeTable.getRowCount();

            for (int i = 0; i < rows; i++) {

                String lower =
                        (String) rangeModel.getValueAt(i, COL_LOWER);
                String upper =
                        (String) rangeModel.getValueAt(i, COL_UPPER);
                String action =
                        (String) rangeModel.getValueAt(i, COL_ACTION);
                editedEntry.addRange(Integer.parseInt(lower), Integer.parseInt(upper), action);
            }

        // Each check box maps to one of two values: selected gives DROP or CLEAR, and unselected
        // gives ALLOW.
        if (controls.dropSynDataCheck.isSelected()) {
            editedEntry.setSynData(TcpMap.DROP);
        } else {
            editedEntry.setSynData(TcpMap.ALLOW);
        }

        if (controls.dropSynAckDataCheck.isSelected()) {
            editedEntry.setSynackData(TcpMap.DROP);
        } else {
            editedEntry.setSynackData(TcpMap.ALLOW);
        }

        if (controls.maxSegmentSizeCheck.isSelected()) {
            editedEntry.setExceedMss(TcpMap.DROP);
        } else {
            editedEntry.setExceedMss(TcpMap.ALLOW);
        }

        if (controls.clearSackCheck.isSelected()) {
            editedEntry.setSelectiveAck(TcpMap.CLEAR);
        } else {
            editedEntry.setSelectiveAck(TcpMap.ALLOW);
        }

        if (controls.clearTimestampCheck.isSelected()) {
            editedEntry.setTimestamp(TcpMap.CLEAR);
        } else {
            editedEntry.setTimestamp(TcpMap.ALLOW);
        }

        if (controls.clearUrgentCheck.isSelected()) {
            editedEntry.setUrgentFlag(TcpMap.CLEAR);
        } else {
            editedEntry.setUrgentFlag(TcpMap.ALLOW);
        }

        if (controls.windowVariationCheck.isSelected()) {
            // Window variation uses the connection-level pair of values rather than DROP or ALLOW.
            editedEntry.setWindowVariation(TcpMap.DROP_CONNECTION);
        } else {
            editedEntry.setWindowVariation(TcpMap.ALLOW_CONNECTION);
        }

        // Outside extended mode these three actions keep whatever the TcpMap constructor set.
        if (extendedMode) {
            // Outside extended mode these setters are skipped.
            if (controls.clearWindowScaleCheck.isSelected()) {
                editedEntry.setWindowScale(TcpMap.CLEAR);
            } else {
                editedEntry.setWindowScale(TcpMap.ALLOW);
            }
            if (controls.clearMd5Check.isSelected()) {
                editedEntry.setMd5(TcpMap.CLEAR);
            } else {
                editedEntry.setMd5(TcpMap.ALLOW);
            }
            if (controls.clearMssCheck.isSelected()) {
                editedEntry.setMss(TcpMap.CLEAR);
            } else {
                editedEntry.setMss(TcpMap.ALLOW);
            }



        }

        // dropRadio gives DROP and clearAllowRadio gives CLEAR. Anything else, including
        // allowOnlyRadio or no selection, gives ALLOW.
        if (controls.dropRadio.isSelected()) {
            editedEntry.setReservedBits(TcpMap.DROP);
        } else if (controls.clearAllowRadio.isSelected() ) {
            editedEntry.setReservedBits(TcpMap.CLEAR);
        } else {
            editedEntry.setReservedBits(TcpMap.ALLOW);
        }

        editedEntry.setRetransmissionCheck(controls.retransmitCheck.isSelected());
        editedEntry.setChecksumVerification(controls.checksumCheck.isSelected());
        editedEntry.setTtlEvasionProtection(controls.ttlEvasionCheck.isSelected());


    }

    @Override
    public Object getEditedValue() {
        return editedEntry;
    }

    @Override
    public boolean isModified3() {
        // When adding, currentEntry is null. By the equals contract a non-null editedEntry then
        // differs, so an added map counts as modified.
        return !editedEntry.equals(currentEntry);
    }
    static int validationMask = 63;

    @Override
    public boolean isActive() {

        // Collects the numeric field errors so that both can be reported in a single dialog.
        StringBuffer error = new StringBuffer();


        // The name checks run only when adding. Each one shows its own dialog and returns at once.
        if (adding) {
            if (!InputValidator.validateInputFieldDefault(controls, controls.tcpMapCombo, validationMask)) {
                return false;
            }
        String name = controls.tcpMapCombo.getValue().trim();
        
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
           InputValidator.showErrorAndFocus(controls, controls.tcpMapCombo, errorMsg);
           
           return false;
        }
        
        // A name already held by one of the device's TCP maps is refused.
        if (MainFrameController.currentDevice().getTcpMaps().getMap(name) != null) {
           String errorMsg =
                   "A TCP Map by the name \'" + name +
                   "\' already exists.\nPlease use a different value for TCP Map Name.";
           InputValidator.showErrorAndFocus(controls, controls.tcpMapCombo, errorMsg);
           
           return false;
        }
            
            
        }

        // A nonzero result from checkQueueLimit means out of range. Text that does not parse, such
        // as an empty field, gets the "should be an integer" message instead.
        if (Firewall.isThirdFamilyCached()) {
            int limit = 0;
            try { limit = Integer.parseInt(controls.queueLimitField.getText());
                int res =  TcpMap.checkQueueLimit(limit);
                if (0 != res) {
                    error.append("The Queue Limit must be between " + TcpMap.MIN_QUEUE_LIMIT + " and " + TcpMap.MAX_QUEUE_LIMIT + ".\n");
                }

            } catch (NumberFormatException nf) {
                error.append("The Queue limit should be an integer value within the range " + TcpMap.MIN_QUEUE_LIMIT + "-" + TcpMap.MAX_QUEUE_LIMIT + ".\n");
            }

            // The same local is reused for the timeout, which is checked even when the queue limit
            // already failed.
            limit = 0;
            try { limit = Integer.parseInt(controls.timeoutField.getText());
                int res =  TcpMap.checkTimeout(limit);
                if (0 != res) {
                    error.append("The Timeout must be between " + TcpMap.MIN_TIMEOUT + " and " + TcpMap.MAX_TIMEOUT + ".\n");
                }

            } catch (NumberFormatException nf) {
                error.append("The Timeout should be an integer value within the range " + TcpMap.MIN_TIMEOUT + "-" + TcpMap.MAX_TIMEOUT + ".\n");
            }

        }
        // The result is true only when neither numeric check added a message.
        if (error.length() > 0) {
            MessageDialogs.showMessage(controls, error.toString(), 2);
        }

        return (error.length() == 0);
        
        
    }

    public boolean isRangeValid() {

        int from = 0;
        int to = 0;

        // Both fields must parse as integers. For example, 7 to 9 fails because it spans the
        // excluded 8, while 9 to 255 passes.
        try {
            from = Integer.parseInt (controls.rangeStartField.getText());
            to = Integer.parseInt (controls.rangeEndField.getText());

        } catch (NumberFormatException nf) {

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
    public Component getComponent2() {
        return controls;


    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_tcp_maps";
    }


    @Override
    public void actionPerformed(ActionEvent event) {
    // Only the add and delete buttons are registered with this listener.
    if (event.getSource() == controls.addButton) {
        addRange();

    } else if (event.getSource() == controls.deleteButton) {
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
        // Numeric fields accept only digits and backspace, so typing "a" is consumed. The map name
        // combo rejects space characters.
        if (event.getSource() == controls.rangeStartField || event.getSource() == controls.rangeEndField ||
            event.getSource() == controls.queueLimitField || event.getSource() == controls.timeoutField) {
            if (!Character.isDigit(event.getKeyChar()) && (event.getKeyChar() != KeyEvent.VK_BACK_SPACE)) {
                event.consume();
            }
        }

        else if (event.getSource() == controls.tcpMapCombo &&
            Character.isSpaceChar(event.getKeyChar())) {
            event.consume();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        updateButtons();

    }


    private void updateButtons() {
        // getSelectedRow returns -1 when no row is selected, which disables delete.
        int rule = controls.rangeTable.getSelectedRow();
        controls.deleteButton.setEnabled(rule != -1);

    }


    private void addRange() {
        // Range bounds are validated before the overlap scan. An invalid range shows the message
        // below and adds nothing.
        if (true == isRangeValid()) {

            int existingLower = 0;
            int existingUpper = 0;
            boolean overlaps = false;

            String lower = controls.rangeStartField.getText();
            String upper = controls.rangeEndField.getText();
            // These parse without error because isRangeValid has just parsed the same text.
            int from = Integer.parseInt(lower);
            int to = Integer.parseInt(upper);

            String action = (String) controls.actionCombo.getSelectedItem();

            int rows = controls.rangeTable.getRowCount();

            int row = 0;
            // A row overlaps when the new lower bound lies inside it, the new upper bound lies
            // inside it, or the new range encloses it. Against an existing 10-20, both 15-30 and
            // 9-25 overlap.
            for (row = 0; row < rows; row++) {

                String cellLower =
                        (String) rangeModel.getValueAt(row, COL_LOWER);
                String cellUpper =
                        (String) rangeModel.getValueAt(row, COL_UPPER);

                existingLower = Integer.parseInt (cellLower);
                existingUpper = Integer.parseInt (cellUpper);
                if ((from >= existingLower && from <= existingUpper) ||
                    (to >= existingLower && to <= existingUpper) ||
                    (from < existingLower && to > existingUpper)) {
                    overlaps = true;
                    break;
                }
            }

            if (overlaps) {
                // row still points at the first overlapping row, which is selected so the user can
                // see it.
                controls.rangeTable.selectRow(row);

                MessageDialogs.showMessage(controls, 
                        "New TCP option range overlap with the existing range " +
                        existingLower + "-" + existingUpper +
                        ".\n Please use a different range value or delete current overlapping ranges and try add.",
                        2);

                return;
            }

            TcpOptionsRange range = new TcpOptionsRange(from, to, action);
            // With no overlap the loop ran to the end, so row equals the row count and the range
            // is appended.
            rangeModel.insertRow(row, range);
            controls.rangeTable.selectRow(row);
            controls.rangeStartField.setText("");
                controls.rangeEndField.setText("");
                updateButtons();
        }
            else {
                MessageDialogs.showMessage(controls, 
                        "Valid TCP option range is <6-7, 9-255>.\n Also, the lower bound should be less than or equal to the upper bound.",
                        2);
            }
    }


    private void removeSelectedRange() {
        // -1 tells removeRange to use the table selection. With no selection the row is -1 and
        // nothing is removed.
        removeRange(-1);
    }


    private void removeRange(int index) {

        // Any other index removes the last row.
        int row = controls.rangeTable.getRowCount() - 1;

        if (index == -1) {
            row = controls.rangeTable.getSelectedRow();
        }
        if (row >= 0) {
            rangeModel.removeRow(row);
            int rowCount = controls.rangeTable.getRowCount();
            if (rowCount > 0) {
                // The selection stays at the same position, clamped to the new last row. For
                // example, removing row 2 of 3 leaves 2 rows and selects row 1.
                if (row > rowCount - 1) {
                    row = rowCount - 1;
                }
                controls.rangeTable.selectRow(row);
            }
            updateButtons();
        }
    }

    
    @Override
    public void initialize (int mode, Object entry, Object info) {
    
        // mode and info are ignored. A null entry starts an add.
        loadEntry(entry);
    }
    
}
