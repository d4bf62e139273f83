/*
 * Edits the DNS server and domain name lists of the DHCP pool that the owning DhcpPoolDialog is
 * editing, as one page of that dialog. loadFromConfig copies the pool's two lists and two import
 * flags into two DefaultListModels and the checkboxes. The Add and Delete buttons then change only
 * those models. saveToConfig writes them back into the same pool object and, when the pool name is
 * not blank, adds the pool to the dialog's pool list. Ticking an import checkbox disables that
 * list's controls, and both groups are re-evaluated after every button or checkbox action.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DnsServerPanel2 implements ConfigPage, ActionListener, ListSelectionListener, KeyListener, ItemListener {
   private final DnsDomainPanel view;
   /**
    * These models belong to this page, and their order is the order written back to the pool;
    * loaded entries keep the pool's order, and added entries go to index 0.
    */
   DefaultListModel serverModel = new DefaultListModel();
   DefaultListModel domainModel = new DefaultListModel();
   private final DhcpPoolDialog owner;
   /**
    * Set only by loadFromPolicy; while it is null, savePolicy does nothing.
    */
   private DhcpPool policy;
   private ConfigItemList policyContext;

   public DnsServerPanel2(BaseDialog owner) {
      this.view = new DnsDomainPanel();
      this.view.setName("Server");
      this.view.setBorder(Borders.DIALOG_BORDER);
      // Throws ClassCastException for any other BaseDialog; getPolicy and loadFromPolicy depend on
      // this dialog's edited item and pool list.
      this.owner = (DhcpPoolDialog)owner;
      this.view.dnsAddButton.addActionListener(this);
      this.view.dnsDeleteButton.addActionListener(this);
      this.view.domainAddButton.addActionListener(this);
      this.view.domainDeleteButton.addActionListener(this);
      this.view.dnsServerList.setModel(this.serverModel);
      this.view.dnsServerList.getSelectionModel().addListSelectionListener(this);
      this.view.dnsServerInput.addKeyListener(this);
      this.view.domainNameList.setModel(this.domainModel);
      this.view.domainNameList.getSelectionModel().addListSelectionListener(this);
      this.view.domainNameInput.addKeyListener(this);
      // The import checkboxes report through actionPerformed, which matches none of its branches
      // for them and just refreshes both control groups.
      this.view.dnsImportCheck.addActionListener(this);
      this.view.domainImportCheck.addActionListener(this);
      // Sets the enabled state from whatever the checkboxes hold before any pool is loaded.
      this.updateDomainControls();
      this.updateServerControls();
   }

   public Container getContainer() {
      return this.view;
   }

   @Override
   public void loadFromConfig() {
      this.loadFromPolicy();
   }

   @Override
   public void saveToConfig() {
      this.savePolicy();
   }

   @Override
   public boolean isPageReady() {
      return true;
   }

   @Override
   public boolean isInputValid() {
      // Delegates to isValid, which accepts every state of the page.
      return this.isValid();
   }

   @Override
   public String getHelpId() {
      return null;
   }

   @Override
   public Component getComponent() {
      return this.view;
   }

   @Override
   public ChildPage[] getChildPages() {
      return null;
   }

   @Override
   public ManagerApplet getConfigContext() {
      return null;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Events are dispatched by comparing the source with each button instance.
      Object button = e.getSource();
      if (button == this.view.dnsAddButton) {
         this.addServer(e);
      } else if (button == this.view.dnsDeleteButton) {
         this.removeServer(e);
      } else if (button == this.view.domainDeleteButton) {
         this.removeDomain(e);
      } else if (button == this.view.domainAddButton) {
         this.addDomain(e);
      }

      // Both refreshes run after every event, so a checkbox toggle takes effect at once and an add
      // or delete leaves the enabled state consistent.
      this.updateDomainControls();
      this.updateServerControls();
   }

   /** Returns whether the value is already in the server list or the domain list. */
   public boolean containsServer(String l) {
      // Scans the server model first and then the domain model, using equals on each element, so
      // either add method rejects a value that appears in either list. A null argument throws
      // NullPointerException as soon as one element is compared.
      Enumeration em = this.serverModel.elements();

      while(true) {
         if (!em.hasMoreElements()) {
            em = this.domainModel.elements();

            while(em.hasMoreElements()) {
               if (l.equals(em.nextElement())) {
                  return true;
               }
            }

            return false;
         }

         if (l.equals(em.nextElement())) {
            return true;
         }
      }
   }

   /**
    * Trims the input and accepts it only if IPv6Utils.isIPv6Address approves it and it is not
    * already in either list. Every rejection shows a warning and returns focus to the server
    * input.
    */
   private void addServer(ActionEvent e) {
      String newServer = this.view.dnsServerInput.getText().trim();
      if (IPv6Utils.isIPv6Address(newServer)) {
         if (newServer.length() == 0) {
            MessageDialogs.showMessage(this, "Enter a valid IPv6 network address.", 2);
            this.view.dnsServerInput.requestFocus();
            return;
         }

         if (!this.containsServer(newServer)) {
            if (newServer == "" || newServer.isEmpty() || newServer == null) {
               MessageDialogs.showMessage(this, newServer + " DNS Server cannot be empty.", 2);
               this.view.dnsServerInput.requestFocus();
               return;
            }

            // The new entry goes to index 0 and is selected: adding x to [a, b] gives [x, a, b].
            // The input is then cleared for the next entry.
            this.serverModel.add(0, newServer);
            this.view.dnsServerInput.setText("");
            this.view.dnsServerList.setSelectedIndex(0);
            return;
         }

         MessageDialogs.showMessage(this, newServer + " already exists in the list.", 2);
         this.view.dnsServerInput.requestFocus();
         return;
      }

      MessageDialogs.showMessage(this, "Enter a valid IPv6 network address.", 2);
      this.view.dnsServerInput.requestFocus();
   }

   /**
    * With nothing selected the index is -1 and nothing happens. Otherwise the selection stays at
    * the same index, which now holds the following entry, or moves back one when the last entry
    * was removed. For example, removing index 2 of 3 leaves size 2; since 2+1 > 2, index 1 is
    * selected. Emptying the list leaves no selection.
    */
   private void removeServer(ActionEvent e) {
      int index = this.view.dnsServerList.getSelectedIndex();
      if (index < 0) {
         return;
      }
      this.serverModel.removeElementAt(index);
      if (this.serverModel.getSize() > 0) {
         if (index + 1 > this.serverModel.getSize()) {
            this.view.dnsServerList.setSelectedIndex(index - 1);
         } else {
            this.view.dnsServerList.setSelectedIndex(index);
         }
      }

   }

   /**
    * The checks run in order: duplicate in either list, then empty, then longer than 232
    * characters. The first check that fails shows its warning and refocuses the domain input.
    * Unlike addServer, no address format is checked. A valid name is inserted at index 0 and
    * selected.
    */
   private void addDomain(ActionEvent e) {
      String newDomain = this.view.domainNameInput.getText().trim();
      if (this.containsServer(newDomain)) {
         MessageDialogs.showMessage(this, newDomain + " already exists in the list.", 2);
         this.view.domainNameInput.requestFocus();
      } else if (newDomain == "" || newDomain.isEmpty() || newDomain == null) {
         MessageDialogs.showMessage(this, newDomain + " Domain Name cannot be empty.", 2);
         this.view.domainNameInput.requestFocus();
      } else if (newDomain.length() > 232) {
         MessageDialogs.showMessage(this, "Domain name cannot contain more than 232 characters.", 2);
         this.view.domainNameInput.requestFocus();
      } else {
         this.domainModel.insertElementAt(newDomain, 0);
         this.view.domainNameInput.setText("");
         this.view.domainNameList.setSelectedIndex(0);
      }

   }

   /**
    * Keeps the selection by the same rule as removeServer.
    */
   private void removeDomain(ActionEvent e) {
      int index = this.view.domainNameList.getSelectedIndex();
      if (index < 0) {
         return;
      }
      this.domainModel.removeElementAt(index);
      if (this.domainModel.getSize() > 0) {
         if (index + 1 > this.domainModel.getSize()) {
            this.view.domainNameList.setSelectedIndex(index - 1);
         } else {
            this.view.domainNameList.setSelectedIndex(index);
         }
      }

   }

   private DhcpPool getPolicy() {
      // A non-DhcpPool edited item throws ClassCastException here.
      return (DhcpPool)this.owner.getEditedItem();
   }

   public boolean isValid() {
      return true;
   }

   private void loadFromPolicy() {
      // Must run before savePolicy, because it stores the pool and pool list that saving writes
      // to. Both models are cleared and refilled in the pool's order, the first entry of each list
      // is selected, and the controls are refreshed for the loaded import flags.
      this.policy = this.getPolicy();
      this.policyContext = this.owner.getPoolList();
      this.serverModel.removeAllElements();

      int i;
      for(i = 0; i < this.policy.getDnsServers().size(); ++i) {
         this.serverModel.addElement(this.policy.getDnsServers().elementAt(i));
      }

      if (this.serverModel.size() > 0) {
         this.view.dnsServerList.setSelectedIndex(0);
      }

      this.domainModel.removeAllElements();

      for(i = 0; i < this.policy.getDomainNames().size(); ++i) {
         this.domainModel.addElement(this.policy.getDomainNames().elementAt(i));
      }

      if (this.domainModel.size() > 0) {
         this.view.domainNameList.setSelectedIndex(0);
      }

      this.view.dnsImportCheck.setSelected(this.policy.getImportDnsServer());
      this.view.domainImportCheck.setSelected(this.policy.getImportDomainName());
      this.updateDomainControls();
      this.updateServerControls();
   }

   public void savePolicy() {
      if (this.policy != null) {
         // Fresh Vectors are built from the models, so list edits reach the pool only at the next
         // save.
         Vector li = new Vector();
         Enumeration em = this.serverModel.elements();

         while(em.hasMoreElements()) {
            li.add((String)em.nextElement());
         }

         this.policy.setDnsServers(li);
         li = new Vector();
         em = this.domainModel.elements();

         while(em.hasMoreElements()) {
            li.add((String)em.nextElement());
         }

         this.policy.setDomainNames(li);
         this.policy.setImportDnsServer(this.view.dnsImportCheck.isSelected());
         this.policy.setImportDomainName(this.view.domainImportCheck.isSelected());
         // A blank or whitespace-only pool name skips adding to the pool list, but the pool's
         // lists and flags above are still updated.
         if (!this.policy.getPoolName().trim().equals("")) {
            this.policyContext.addItem(this.policy);
         }
      }
   }

   /**
    * Key, item and list-selection events are received but ignored.
    */
   @Override
   public void keyPressed(KeyEvent e) {
   }

   @Override
   public void keyReleased(KeyEvent e) {
   }

   @Override
   public void keyTyped(KeyEvent e) {
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
   }

   @Override
   public void valueChanged(ListSelectionEvent e) {
   }

   /**
    * First disables all six domain controls, then enables all of them when import is unticked;
    * when it is ticked they stay disabled.
    */
   public void updateDomainControls() {
      this.view.domainNameList.setEnabled(false);
      this.view.domainAddButton.setEnabled(false);
      this.view.domainNameLabel.setEnabled(false);
      this.view.domainDeleteButton.setEnabled(false);
      this.view.domainNameInput.setEnabled(false);
      this.view.domainNameScroll.setEnabled(false);
      if (!this.view.domainImportCheck.isSelected()) {
         this.view.domainNameList.setEnabled(true);
         this.view.domainAddButton.setEnabled(true);
         this.view.domainNameLabel.setEnabled(true);
         this.view.domainDeleteButton.setEnabled(true);
         this.view.domainNameInput.setEnabled(true);
         this.view.domainNameScroll.setEnabled(true);
      } else {
         this.view.domainNameList.setEnabled(false);
         this.view.domainAddButton.setEnabled(false);
         this.view.domainNameLabel.setEnabled(false);
         this.view.domainDeleteButton.setEnabled(false);
         this.view.domainNameInput.setEnabled(false);
         this.view.domainNameScroll.setEnabled(false);
      }

   }

   /**
    * Same pattern as updateDomainControls, applied to the six DNS server controls and driven by
    * the DNS import checkbox.
    */
   public void updateServerControls() {
      this.view.dnsServerList.setEnabled(false);
      this.view.dnsAddButton.setEnabled(false);
      this.view.dnsServerLabel.setEnabled(false);
      this.view.dnsDeleteButton.setEnabled(false);
      this.view.dnsServerScroll.setEnabled(false);
      this.view.dnsServerInput.setEnabled(false);
      if (!this.view.dnsImportCheck.isSelected()) {
         this.view.dnsServerList.setEnabled(true);
         this.view.dnsAddButton.setEnabled(true);
         this.view.dnsServerLabel.setEnabled(true);
         this.view.dnsDeleteButton.setEnabled(true);
         this.view.dnsServerScroll.setEnabled(true);
         this.view.dnsServerInput.setEnabled(true);
      } else {
         this.view.dnsServerList.setEnabled(false);
         this.view.dnsAddButton.setEnabled(false);
         this.view.dnsServerLabel.setEnabled(false);
         this.view.dnsDeleteButton.setEnabled(false);
         this.view.dnsServerScroll.setEnabled(false);
         this.view.dnsServerInput.setEnabled(false);
      }

   }
}
