/*
 * Edits one priority-queue entry in a dialog, keyed by a physical interface name and holding a
 * queue limit and a transmission ring limit. When mode is 2, initialize shows the existing queue's
 * values with the interface list locked. Otherwise it drops interfaces that already have a queue
 * and fills the limit fields from the chosen interface. isActive validates both fields against
 * limits read from the device database, reset builds editedQueue from the fields, and isModified3
 * compares that copy with the original.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

class PriorityQueueEditor implements EditableItem, ItemListener {

    private PriorityQueueConfig originalQueue;
    private PriorityQueueConfig editedQueue;
    private QueueLimitPanel panel = new QueueLimitPanel();
    // 2 means editing an existing queue
    private int mode;

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public Object getEditedValue() {
        return editedQueue;
    }

    @Override
    public boolean isModified3() {
        // editedQueue is set only by reset, so reset must have run first. When adding,
        // originalQueue is null, so any built entry counts as modified.
        return !editedQueue.equals(originalQueue);
    }

    @Override
    public boolean isActive() {
        //is entry valid?

        PriorityQueueConfig pq = null;

        if (originalQueue == null) {
            String queueKey = (String) panel.interfaceCombo.getSelectedItem();
            pq = new PriorityQueueConfig(queueKey);
        } else {
            pq = originalQueue;
        }

        // Outside edit mode the entry is marked unconfigurable and owned by the current device;
        // this also applies to originalQueue when one was passed in.
        if (mode != 2) {
            pq.setConfigurable(false);
            pq.setOwner(MainFrameController.currentDevice());
        }

        // The value stays -100 when the field is blank, while text that is not an integer becomes
        // -1, so validateQueueLimit sees the two cases as different values.
        int queueLimit = -100;

        String s = panel.queueLimitField.getText();

        if (s.trim().length() != 0) {
            try {
                queueLimit = Integer.parseInt(panel.queueLimitField.getText().trim());
            } catch (Exception e) {
                queueLimit = -1;
            }
        }

        Session session = MainFrameController.currentDevice().getDatabase();
        // A result of 16 is the rejection case: the message quotes the maximum from the session,
        // focus returns to the field and false is returned.
        if (pq.validateQueueLimit(queueLimit, session) == 16) {
            String limit = "The value of Queue Limit must be between 0 and " + pq.getQueueLimitMax(session) + '.';
            StandardDialog2.showMessage(panel, limit, 2);
            panel.queueLimitField.requestFocus();
            return (false);
        }

        int txRingLimit;
        try {
            // Unlike the queue limit, this text is not trimmed and has no blank case, so any parse
            // failure, including an empty field, becomes 2.
            txRingLimit = Integer.parseInt(panel.transmissionRingField.getText());
        } catch (Exception e) {
            txRingLimit = 2; // force an out-of-range value
        }
        if (pq.validateTxRingLimit(txRingLimit, session) == 16) {
            String limit = "The value of Transmission Ring Limit must be between 3 and " + pq.getTxRingLimitMax(session) + '.';
            StandardDialog2.showMessage(panel, limit, 2);
            panel.transmissionRingField.requestFocus();
            return (false);
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {

        return true;
    }

    @Override
    public String getCaption() {
        return "edit_priority_queue";
    }

    @Override
    public String getTitle() {
        return mode != 2 ? "Add Priority Queue" : "Edit Priority Queue";
    }

    @Override
    public void initialize(int mode, Object nameIf, Object item) {
        this.mode = mode;
        originalQueue = (PriorityQueueConfig) nameIf;
        populateInterfaces();
        if (originalQueue != null) {
            panel.interfaceCombo.setSelectedItem(originalQueue.getName());
            panel.interfaceCombo.setEnabled(2 != mode);
            Session session = MainFrameController.currentDevice().getDatabase();
            panel.queueLimitField.setText("" + originalQueue.getQueueLimit(session));
            panel.transmissionRingField.setText("" + originalQueue.getTxRingLimit(session));
        }

        if( mode != 2 ) {
            // In add mode each interface that already has a priority queue is removed from the
            // list, so it is not offered again.
            Enumeration entries = MainFrameController.currentDevice().getExtraSettings().getPriorityQueues().getValueEnumeration();
            while( entries.hasMoreElements()) {
                PriorityQueueConfig entry = (PriorityQueueConfig) entries.nextElement();
                String intf = entry.getName();
                panel.interfaceCombo.removeItem(intf);
            }
            panel.interfaceCombo.addItemListener(this);
            panel.interfaceCombo.setSelectedIndex(0);
            // Called directly with null because setSelectedIndex fires no item event when index 0
            // is already selected, and the limit fields must still show the first interface's
            // values.
            itemStateChanged(null);
        }
    }

    private void populateInterfaces() {
        JComboBox combo = panel.interfaceCombo;
        FirewallInterface positifs[] = PriorityQueuePanel2.getPhysicalInterfaces();
        // A null array leaves the list unchanged; otherwise index 0 is selected only when at least
        // one item exists.
        if (positifs == null) {
            return;
        }
        for (int i = 0; i < positifs.length; i++) {
             combo.addItem(positifs[i].getNameIf());
         }
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    @Override
    public void reset() {
        int queueLimit = -100;
        String interfaceType = (String) panel.interfaceCombo.getSelectedItem();
        editedQueue = new PriorityQueueConfig(interfaceType);
        String s = panel.queueLimitField.getText().trim();
        if (s.length() != 0) {
            // Parsed without a catch, so non-numeric text throws NumberFormatException. A blank
            // field leaves that limit unset on editedQueue, and the same local is reused for the
            // ring limit below.
            queueLimit = Integer.parseInt(s);
            editedQueue.setQueueLimit(queueLimit);
        }
        s = panel.transmissionRingField.getText().trim();
        if(s.length() != 0) {
            queueLimit = Integer.parseInt(s);
            editedQueue.setTxRingLimit(queueLimit);
        }
    }

    /**
     * Called when the interface selection changes.
     * Fills the limit fields with the values for the
     * selected interface.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A selection change sends DESELECTED for the old item and SELECTED for the new one; only
        // the latter, or a null event, refreshes the fields.
        if ( e != null && e.getStateChange() == ItemEvent.DESELECTED ) {
            return;
        }

        String queueKey = (String) panel.interfaceCombo.getSelectedItem();
        // A fresh, unconfigurable queue for the chosen interface supplies the shown values, so
        // both fields are overwritten with what it reports for that interface.
        PriorityQueueConfig pq = new PriorityQueueConfig(queueKey);
        pq.setConfigurable(false);
        pq.setOwner(MainFrameController.currentDevice());
        Session session = MainFrameController.currentDevice().getDatabase();
        panel.queueLimitField.setText("" + pq.getQueueLimit(session));
        panel.transmissionRingField.setText("" + pq.getTxRingLimit(session));
    }

}
