/*
 * Connects an InterfaceQueuePanel to a PriorityQueueConfig, either editing an existing queue or
 * creating a new one when the constructor gets null. In create mode, the interface list leaves out
 * interfaces that already have a queue, and choosing an interface fills the fields from a
 * temporary config. In edit mode, the interface is locked and the fields come from the queue.
 * pdmValidate checks both limits through a config object, then saveValues creates and registers
 * the queue if needed and writes the limits. All limit reads go through
 * DeviceContext.getCliConnection().
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.support.DeviceContext;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

class PriorityQueueEditor implements Labelled, ItemListener {
    /**
     * Null means create mode. saveValues replaces it with the newly registered queue, which
     * getQueue then returns.
     */
    PriorityQueueConfig queue;

    InterfaceQueuePanel view = new InterfaceQueuePanel();

    PriorityQueueEditor(final PriorityQueueConfig queue) {
        this.queue = queue;
        // Fills the view during construction, so the view is ready as soon as the editor exists.
        loadValues();
    }//constructor.

    /**
     * Returns the component that implements the priority queue edit view.
     */
    Component getView() {
        return view;
    }

    PriorityQueueConfig getQueue() {
        return queue;
    }

    public boolean pdmValidate() {
        PriorityQueueConfig validationObject = null;

        if (queue == null) {
            // In create mode, a temporary non-configurable config for the selected interface is
            // used only for validation. It is not added to the device.
            validationObject = new PriorityQueueConfig((String)view.interfaceCombo.getSelectedItem());
            validationObject.setConfigurable(false);
        } else {
           validationObject = queue;
        }

        // queue limit must be between 0 and the queue's maximum
        int limit = -100;
        if (view.queueLimitField.getText().trim().length() != 0) {
            try {
                 limit = Integer.parseInt(view.queueLimitField.getText().trim());
              } catch (Exception e) {
                limit = -1;
              }
        }
        // Only a result of 16 takes the error path. The message shows a lower bound of 0 and an
        // upper bound from getQueueLimitMax.
        if (validationObject.validateQueueLimit(limit, DeviceContext.getCliConnection()) == 16) {
            String errorMessage = "The value of Queue Limit must be between " + 0 +
                                  " and " + validationObject.getQueueLimitMax(DeviceContext.getCliConnection()) + '.';
            PromptDialog.displayMessage(view, errorMessage, 2);
            view.queueLimitField.requestFocus();
            return false;
        }

        // transmission ring limit must be between 3 and the queue's maximum
          int txLimit = 2;
          // The text is parsed without trimming, and any parse failure, including an empty field,
          // gives 2, which is below the stated minimum of 3.
          try {
          txLimit = Integer.parseInt(view.transmissionRingField.getText());
          } catch (Exception e) {
            txLimit = 2;
          }
          if (validationObject.validateTxRingLimit(txLimit, DeviceContext.getCliConnection()) == 16) {
            String errorMessage = "The value of Transmission Ring Limit must be between " + 3 +
                                   " and " + validationObject.getTxRingLimitMax(DeviceContext.getCliConnection()) + '.';
            PromptDialog.displayMessage(view, errorMessage, 2);
            view.transmissionRingField.requestFocus();
            return false;
          }

        // Values are saved only after both checks pass, so a failed check writes nothing.
        saveValues();
        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    /**
     * Implements the PDM Labeled interface.
     */
    public String pdmGetHelpURL() {
        return "edit_priority_queue";
    }

    private void loadValues() {
        populateInterfaces();
        if (queue != null) {
            view.interfaceCombo.setSelectedItem(queue.getName());
            // When editing, the queue's interface cannot be changed.
            view.interfaceCombo.setEnabled(false);
            view.queueLimitField.setText("" + queue.getQueueLimit(DeviceContext.getCliConnection()));
            view.transmissionRingField.setText("" + queue.getTxRingLimit(DeviceContext.getCliConnection()));
        } else {
            // remove existing PriorityQueue items
            TypedCollection queues = AppContext.getDevice().getReferences().getPriorityQueues();
            Enumeration e = queues.valueEnumerator();
            while(e.hasMoreElements()) {
               PriorityQueueConfig config = (PriorityQueueConfig) e.nextElement();
               String interfaceName = config.getName();
               view.interfaceCombo.removeItem(interfaceName);
            }
           // The listener is attached after the removals, so those removals never reach
           // itemStateChanged.
           view.interfaceCombo.addItemListener(this);
           if (view.interfaceCombo.getItemCount() > 0) {
               view.interfaceCombo.setSelectedIndex(0);
               // A null event fills the fields for the selected interface even if setSelectedIndex
               // fired no change. itemStateChanged accepts null for this purpose.
               itemStateChanged(null);
           }
        }
    }//loadValues

    private void populateInterfaces() {
        JComboBox ifCombo = view.interfaceCombo;
        Interface[] interfaces = AppContext.getDevice().getActiveInterfaces();

        for (int i = 0; i < interfaces.length; i++) {
            // Only interfaces whose isManagementOnly returns true are offered.
            if (interfaces[i].isManagementOnly()) {
                ifCombo.addItem(interfaces[i].getNameIf());
            }
        }

        if (ifCombo.getItemCount() > 0) {
            ifCombo.setSelectedIndex(0);
        }
    }//populateInterfaces

    private void saveValues() {
        PriorityQueueConfig queue_ref = this.queue;

        // In create mode, the new queue is registered in the device's collection and kept in the
        // field, so a later call updates the same object.
        if (queue == null) {
            queue = new PriorityQueueConfig((String)view.interfaceCombo.getSelectedItem());
            TypedCollection queues = AppContext.getDevice().getReferences().getPriorityQueues();
            queue.setConfigurable(false);
            queues.add(queue);
        }

        String qLimit = view.queueLimitField.getText().trim();
        if (qLimit.length()!=0) {
            // This relies on pdmValidate having passed. An empty field is skipped, which leaves
            // the config's existing limit in place.
            int val = Integer.parseInt(qLimit);
            queue.setQueueLimit(val);
        }

        String txLimit = view.transmissionRingField.getText().trim();
        if (txLimit.length()!=0) {
            int val = Integer.parseInt(txLimit);
            queue.setTxRingLimit(val);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one. Only
        // the second, or a direct null call, reloads the fields.
        if (e != null && e.getStateChange() == e.DESELECTED) return;

        // This temporary config is used only to read the limits for the chosen interface and is
        // never stored.
        PriorityQueueConfig queue_ref = new PriorityQueueConfig((String)view.interfaceCombo.getSelectedItem());
        queue_ref.setConfigurable(false);

        view.queueLimitField.setText(""+ queue_ref.getQueueLimit(DeviceContext.getCliConnection()));
        view.transmissionRingField.setText(""+queue_ref.getTxRingLimit(DeviceContext.getCliConnection()));

    }


}//class.
