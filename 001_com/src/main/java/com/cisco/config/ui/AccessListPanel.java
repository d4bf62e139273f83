/*
 * Edits the list of management access hosts kept in the shared configuration object. onOpen copies
 * the ACL list into a ManagementAccessPanel, and onUpdate writes that panel's hosts back. In
 * between, the add and delete buttons change the list and enable Apply, while list selection and
 * typing in the IP field refresh the button states. isValid accepts only a host count from 1 to 8.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccessListPanel extends PanelController
   implements ActionListener, ListSelectionListener, DocumentListener
{
   /**
    * Created in the constructor before bindListeners runs, because bindListeners and every
    * listener method call into it.
    */
   private ManagementAccessPanel managementPanel = null;

   public AccessListPanel(TabPage tabPage, ManagerApplet managerApplet)
   {
      super(tabPage, managerApplet);
      managementPanel = new ManagementAccessPanel();
      bindListeners(tabPage);

      // if we belong to a tab page, then adjust the content layout
      if (tabPage != null)
         managementPanel.shiftUpByTitleHeight();
      
      setMode(4);
   }

   @Override
   public Container createContent()
   {
      return managementPanel;
   }

   @Override
   public void onOpen()
   {
      CscConfiguration config =
         MainFrameController.getInstance2().cscConfig;
      managementPanel.setHosts(config.getAclList());
   }

   @Override
   public void onUpdate()
   {
      MainFrameController.getInstance2().cscConfig
         .setAclList(managementPanel.getHosts());
   }

   @Override
   public boolean isValid()
   {
      int hostCount = managementPanel.hostList.getModel().getSize();
      // Counts the entries in the list model, so 0 or 9 hosts show the error below and fail, while
      // 1 through 8 pass; for example, 3 hosts returns true and shows no dialog.
      if (hostCount >= 1 && hostCount <= 8)
         return true;

      // focus is on the list of hosts
      String message =
         "You must enter at least one and no more than 8 management access lists.";
      MessageDialogs.showErrorAndFocus(managementPanel,
                                       managementPanel.hostList,
                                       message);
      
      return false;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent)
   {
      Object eventSource = actionEvent.getSource();
      if (managementPanel.isAddButton(eventSource))
      {
         managementPanel.addHost();

         // After any add, Apply is enabled so the change can be pushed; the getPanel() check skips
         // this when it returns null.
         if (getPanel() != null)
            getApplyButton().setEnabled(true);
      }
      else if (managementPanel.isDeleteButton(eventSource))
      {
         managementPanel.removeSelectedHost();

         if (getPanel() != null)
            getApplyButton().setEnabled(true);
      }
   }

   public boolean isReady()
   {
      return true;
   }

   // called when the list selection changes
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      managementPanel.updateButtonStates();
   }

   private void bindListeners(TabPage tabPage)
   {
      // Without a tab page the panel stands alone and shows its own title; with a tab page, the
      // constructor shifts the content up by the title height instead.
      if (tabPage == null)
         managementPanel.setTitleVisible(true);

      managementPanel.addButtonListener(this);
      managementPanel.addSelectionListener(this);
      // Edits to the IP address text reach the three DocumentListener methods below, and each one
      // refreshes the button states.
      managementPanel.ipAddressField.getDocument().addDocumentListener(this);
   }

   @Override
   public void removeUpdate(DocumentEvent arg0)
   {
      managementPanel.updateButtonStates();
   }

   @Override
   public void insertUpdate(DocumentEvent arg0)
   {
      managementPanel.updateButtonStates();
   }

   @Override
   public void changedUpdate(DocumentEvent arg0)
   {
      managementPanel.updateButtonStates();
   }
}
