/*
 * Add and edit page for one interface priority queue, built on a QueuePanel with an interface
 * combo and queue-limit and ring-limit fields. load fills the combo from the queueable interfaces
 * and either shows an existing queue or, when adding, drops interfaces that already have a queue
 * and fills in default limits. validate checks the interface and both limits against the device
 * database. dispose turns the fields into a new PriorityQueueConfig, which getResult returns and
 * isModified compares with the loaded one.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.PriorityQueueConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

class PriorityQueueEditor implements ConfigPage, ItemListener {
   private PriorityQueueConfig originalQueue;
   /**
    * Only assigned in dispose, so getResult and isModified see the fields as they stood at that
    * point.
    */
   private PriorityQueueConfig currentQueue;
   private QueuePanel editorPanel = new QueuePanel();
   // 2 when an existing queue is edited, otherwise a new one is added
   private int mode;
   /**
    * Captured once at construction, whereas the other methods look the device up again on each
    * call.
    */
   Firewall deviceContext = AsdmMainWindow.getFirePowerDevice();

   @Override
   public Component getComponent() {
      return this.editorPanel;
   }

   @Override
   public Object getResult() {
      return this.currentQueue;
   }

   @Override
   public boolean isModified() {
      return !this.currentQueue.equals(this.originalQueue);
   }

   @Override
   public boolean validate() {
      Object result = null;
      // Checks run against the loaded queue, or against a fresh queue for the selected interface
      // when adding.
      PriorityQueueConfig queue = this.originalQueue;
      if (queue == null) {
         queue = new PriorityQueueConfig((String)this.editorPanel.interfaceBox.getSelectedItem());
      }

      // When adding, the queue is marked unconfigured and owned by the device, the same state
      // itemStateChanged uses for a new queue.
      if (this.mode != 2) {
         queue.setConfigured(false);
         queue.setOwner(AsdmMainWindow.getFirePowerDevice());
      }

      // Empty text passes -100 to checkQueueLimit and unparsable text passes -1, so each still
      // goes through the range check.
      int queueLimit = -100;
      if (this.editorPanel.queueLimitField.getText().trim().length() != 0) {
         try {
            queueLimit = Integer.parseInt(this.editorPanel.queueLimitField.getText().trim());
         } catch (Exception ex) {
            queueLimit = -1;
         }
      }

      // With feature 367 enabled, a selected interface that is a bridge-group member is rejected;
      // the scan stops at the first port whose name matches.
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(367)) {
         String name = (String)this.editorPanel.interfaceBox.getSelectedItem();

         for (FirewallInterface port : this.deviceContext.getSortedPorts()) {
            if (name.equals(port.getNameIf())) {
               if (port.isBridgeGroupMember()) {
                  InputValidator.showErrorAndFocus(this.editorPanel, this.editorPanel.interfaceBox, "BVI member interface" + name + "cannot be associate with priority queue");
                  return false;
               }
               break;
            }
         }
      }

      Session csdb = AsdmMainWindow.getFirePowerDevice().getDatabase();
      // A result of 16 from checkQueueLimit or checkTxRingLimit rejects the value, shows the range
      // with the device maximum and moves focus to that field.
      if (queue.checkQueueLimit(queueLimit, csdb) == 16) {
         String msg = "The value of Queue Limit must be between 0 and " + queue.getMaxQueueLimit(csdb) + '.';
         MessageDialogs.showMessage(this.editorPanel, msg, 2);
         this.editorPanel.queueLimitField.requestFocus();
         return false;
      } else {
         int ringLimit;
         try {
            // Unlike the queue limit, the ring text is not trimmed, and any parse failure,
            // including empty text, passes 2 to the check.
            ringLimit = Integer.parseInt(this.editorPanel.ringLimitField.getText());
         } catch (Exception ex) {
            ringLimit = 2;
         }

         if (queue.checkTxRingLimit(ringLimit, csdb) == 16) {
            String msg = "The value of Transmission Ring Limit must be between 3 and " + queue.getMaxTxRingLimit(csdb) + '.';
            MessageDialogs.showMessage(this.editorPanel, msg, 2);
            this.editorPanel.ringLimitField.requestFocus();
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public boolean reset() {
      return true;
   }

   @Override
   public String getHelpText() {
      return "edit_priority_queue";
   }

   @Override
   public String getTitle() {
      return this.mode != 2 ? "Add Priority Queue" : "Edit Priority Queue";
   }

   @Override
   public void load(int mode, Object config, Object unused) {
      this.mode = mode;
      this.originalQueue = (PriorityQueueConfig)config;
      this.populateInterfaceCombo();
      if (this.originalQueue != null) {
         this.editorPanel.interfaceBox.setSelectedItem(this.originalQueue.getInterfaceName());
         // The interface of an existing queue can't be changed while editing.
         this.editorPanel.interfaceBox.setEnabled(2 != mode);
         Session csdb = AsdmMainWindow.getFirePowerDevice().getDatabase();
         this.editorPanel.queueLimitField.setText("" + this.originalQueue.getQueueLimit(csdb));
         this.editorPanel.ringLimitField.setText("" + this.originalQueue.getTxRingLimit(csdb));
      }

      if (mode != 2) {
         // interfaces that already have a priority queue cannot be chosen again
         Enumeration e = AsdmMainWindow.getFirePowerDevice().getAttributes().getPriorityQueues().valueEnumeration();

         while(e.hasMoreElements()) {
            String ifName = ((PriorityQueueConfig)e.nextElement()).getInterfaceName();
            this.editorPanel.interfaceBox.removeItem(ifName);
         }

         // The listener is attached only after the removals, so removing items doesn't refill the
         // fields; the direct call with null fills defaults even when selecting index 0 fires no
         // event because it was already selected.
         this.editorPanel.interfaceBox.addItemListener(this);
         this.editorPanel.interfaceBox.setSelectedIndex(0);
         this.itemStateChanged((ItemEvent)null);
      }

   }

   private void populateInterfaceCombo() {
      JComboBox interfaceCombo = this.editorPanel.interfaceBox;
      FirewallInterface[] queueablePorts = PriorityQueuePanel.getQueueableInterfaces();
      // A null result leaves the combo as it is.
      if (queueablePorts == null) {
         return;
      }

      for(int i = 0; i < queueablePorts.length; ++i) {
         interfaceCombo.addItem(queueablePorts[i].getNameIf());
      }

      if (interfaceCombo.getItemCount() > 0) {
         interfaceCombo.setSelectedIndex(0);
      }

   }

   @Override
   public void dispose() {
      int queueLimit = -100;
      // Empty fields leave that limit unset on the new queue; non-numeric text makes
      // Integer.parseInt throw NumberFormatException here.
      this.currentQueue = new PriorityQueueConfig((String)this.editorPanel.interfaceBox.getSelectedItem());
      String rawQueueLimit = this.editorPanel.queueLimitField.getText().trim();
      if (rawQueueLimit.length() != 0) {
         queueLimit = Integer.parseInt(rawQueueLimit);
         this.currentQueue.setQueueLimit(queueLimit);
      }

      String rawRingLimit = this.editorPanel.ringLimitField.getText().trim();
      if (rawRingLimit.length() != 0) {
         int ringLimit = Integer.parseInt(rawRingLimit);
         this.currentQueue.setTxRingLimit(ringLimit);
      }

   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // 2 is ItemEvent.DESELECTED, so the fields are refilled on selection events and on the
      // direct call from load, using the limits of a fresh unconfigured queue for the newly
      // selected interface.
      if (e == null || e.getStateChange() != 2) {
         PriorityQueueConfig q = new PriorityQueueConfig((String)this.editorPanel.interfaceBox.getSelectedItem());
         q.setConfigured(false);
         q.setOwner(AsdmMainWindow.getFirePowerDevice());
         Session csdb = AsdmMainWindow.getFirePowerDevice().getDatabase();
         this.editorPanel.queueLimitField.setText("" + q.getQueueLimit(csdb));
         this.editorPanel.ringLimitField.setText("" + q.getTxRingLimit(csdb));
      }
   }
}
