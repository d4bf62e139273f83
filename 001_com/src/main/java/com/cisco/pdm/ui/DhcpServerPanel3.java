/*
 * Backs the DHCP server settings tab, which shows the per-interface DHCP server table, the global
 * lease, ping, domain, DNS and WINS fields, the auto-configuration choice and the dynamic DNS
 * update flags. onOpen copies the device's DhcpServer settings into the form, the registered
 * listeners enable Apply as the user edits, isValid checks the entered values, and onUpdate writes
 * them back into the same DhcpServer object. Per-interface edits go through a separate dialog and
 * replace rows in the table model. Advanced options are edited on a clone and stored only when
 * that dialog returns OK.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.DhcpOptions;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DnsUpdateSettings;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DhcpServerPanel3 extends PanelController implements ActionListener, ItemListener, KeyListener, ListSelectionListener, MouseListener
{
   /**
    * Swing form holding every control; built once in the constructor and returned by
    * createContent.
    */
   private DhcpServerPanel2 form;

   public DhcpServerPanel3(TabPage nav, ManagerApplet applet)
   {
      super(nav, applet);
      // The form is built with a flag that is true only when the device's firewall type matches
      // one specific type string.
      form = new DhcpServerPanel2("FWSM" == AsdmDeviceUtils.getFirewallType());
      
      registerListeners();
      
      // When the applet reports itself editable, the edit button is relabelled "View"; its action
      // still opens the edit dialog.
      if (applet.isEditable())
      {
         form.editButton.setText("View");
      }
   }

   /**
    * Wires this controller to every control. Item, key and selection events all end up enabling
    * Apply or refreshing button state, so a control added to the form but not registered here
    * never marks the panel modified.
    */
   protected void registerListeners()
   {
      form.dhcpOptionsTable.setRowListener(this);
      form.dhcpOptionsTable.getSelectionModel().addListSelectionListener(this);
      form.dhcpOptionsTable.getTableHeader().addMouseListener(this);
      // The table model is created against the table and installed before any rows exist; onOpen
      // later fills it through getServerModel().
      DhcpInterfaceTableModel dhcpOptionsModel = new DhcpInterfaceTableModel(form.dhcpOptionsTable);
      form.dhcpOptionsTable.setModel(dhcpOptionsModel);

      form.editButton.addActionListener(this);
      form.autoConfigCheck.addItemListener(this);

      form.domainNameField.addKeyListener(this);
      form.leaseLengthField.addKeyListener(this);
      form.pingTimeoutField.addKeyListener(this);
      form.dnsServer1Field.addKeyListener(this);
      form.dnsServer2Field.addKeyListener(this);
      form.primaryWinsField.addKeyListener(this);
      form.secondaryWinsField.addKeyListener(this);

      form.advancedButton.addActionListener(this);

      form.updateDnsCheck.addItemListener(this);
      form.updateBothCheck.addItemListener(this);
      form.overrideClientCheck.addItemListener(this);
      form.allowOverrideCheck.addItemListener(this);
      
      form.interfaceCombo.addItemListener(this);
      
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#createContent()
    */
   @Override
   public Container createContent()
   {
      return form;
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#onOpen()
    */
   @Override
   public void onOpen()
   {
      // One table row is built per active unit, in the order the device returns them.
      FirewallInterface [] interfaces = MainFrameController.currentDevice().getActiveUnits();
      Vector interfaceVector = new Vector();
      for (int i = 0; i < interfaces.length; i++)
      {
         interfaceVector.addElement(interfaces[i]);
      }
      form.dhcpOptionsTable.getServerModel().setRows(interfaceVector);
      // The first row is selected only when rows exist, so an empty table leaves the edit button
      // disabled through valueChanged.
      if (interfaces.length > 0)
         form.dhcpOptionsTable.selectRow(0);

      AsdmDeviceUtils.populateInterfaceCombo(MainFrameController.currentDevice(), form.interfaceCombo);

      DhcpServer dhcpServer = MainFrameController.currentDevice().getExtraSettings().getDhcpServer();
      
      form.domainNameField.setText(dhcpServer.getDomainName());
      form.leaseLengthField.setText(dhcpServer.getLeaseLengthInSec());
      form.pingTimeoutField.setText(dhcpServer.getPingTimeoutInMilliSec());
      form.autoConfigCheck.setSelected(dhcpServer.isAutoConfigEnabled());
      
      // With auto-configuration off, the stored interface and override flag are not shown; the
      // combo falls back to its first entry when the table has any rows.
      if (dhcpServer.isAutoConfigEnabled())
      {
         form.interfaceCombo.setSelectedItem(dhcpServer.getAutoConfigInterface());
         form.allowOverrideCheck.setSelected(dhcpServer.isVpnOverride());
      }
      else if (interfaces.length > 0)
      {
         form.interfaceCombo.setSelectedIndex(0);
      }
      form.interfaceCombo.setEnabled(dhcpServer.isAutoConfigEnabled());
      form.allowOverrideCheck.setEnabled(dhcpServer.isAutoConfigEnabled());

      form.dnsServer1Field.setText(dhcpServer.getDnsIP1());
      form.dnsServer2Field.setText(dhcpServer.getDnsIP2());
      form.primaryWinsField.setText(dhcpServer.getWinsIP1());
      form.secondaryWinsField.setText(dhcpServer.getWinsIP2());
      
      form.editButton.requestFocus();

      // The DNS-update box is set and the dependent boxes are enabled before their own values are
      // loaded, so they open in the right enabled state.
      form.updateDnsCheck.setSelected(dhcpServer.getDdns().getDnsClientEnabled());
      updateDependentFields();
      form.updateBothCheck.setSelected(dhcpServer.getDdns().getBothRecords());
      form.overrideClientCheck.setSelected(dhcpServer.getDdns().getOverrideClient());
      
      // Apply is turned off last because the setSelected calls above fire itemStateChanged
      // whenever a box changes state, and that handler enables Apply.
      getApplyButton().setEnabled(false);
   }
   
   /**
    * The two DNS-update sub-options are usable only while the DNS-update box is checked; their
    * checked state is kept, not cleared.
    */
   private void updateDependentFields()
   {
      form.updateBothCheck.setEnabled(form.updateDnsCheck.isSelected());
      form.overrideClientCheck.setEnabled(form.updateDnsCheck.isSelected());
   }
   
   /**
    * Runs the checks in a fixed order and stops at the first failure, showing a warning over
    * suspenseParent and returning false. The record's prefix is checked with the lease-length rule
    * and value with the ping-timeout rule; each is skipped when null or empty. keyName and keyHint
    * are the two DNS addresses and typeName and typeHint the two WINS addresses; the first of each
    * pair must be set before the second, and each is then parsed as an IpAddress. Finally suffix,
    * the domain name, may hold at most 255 characters, and null counts as length 0.
    */
   public boolean validateDhcpSettings(JPanel suspenseParent, OptionRecord opr)
   {
      DhcpServer server = MainFrameController.currentDevice().getExtraSettings().getDhcpServer();
      if (opr.prefix != null && opr.prefix.length() > 0)
      {
         // A non-zero result from the DhcpServer validator means failure; the message quotes the
         // server's own minimum and maximum.
         if (server.validateLeaseLength(opr.prefix) != 0)
         {
            StandardDialog2.showMessage(suspenseParent, "The Lease Length must be " +
                                        "between " + DhcpServer.getMinLeaseLength() + 
                                        " and " + DhcpServer.getMaxLeaseLength() + " seconds.",
                                        JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      if (opr.value != null && opr.value.length() > 0)
      {
         if (server.validatePingTimeout(opr.value) != 0)
         {
            StandardDialog2.showMessage(suspenseParent, "The Ping Timeout must be " +
                                        "between " + DhcpServer.getMinPingTimeout() + 
                                        " and " + DhcpServer.getMaxPingTimeout() + " milliseconds.",
                                        JOptionPane.WARNING_MESSAGE);
            return false;
         }
      }
      String dns1 = opr.keyName;
      String dns2 = opr.keyHint;
      if (dns1.equals("") && !dns2.equals(""))
      {
         // must specify a value for Primary DNS before entering value for second
         StandardDialog2.showMessage(suspenseParent, "Please specify a value for " +
                                     "DNS Server 1 prior to specifying a value for DNS Server 2.",
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      try
      {
         // Only the parse outcome matters; a NumberFormatException is the failure signal, and the
         // parsed object is discarded.
         IpAddress addr = new IpAddress(dns1);
      }
      catch (NumberFormatException ex)
      {
         StandardDialog2.showMessage(suspenseParent, "Cannot interpret the IP address: " + dns1,
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      try
      {
         IpAddress addr = new IpAddress(dns2);
      }
      catch (NumberFormatException ex)
      {
         StandardDialog2.showMessage(suspenseParent, "Cannot interpret the IP address: " + dns2,
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      String wins1 = opr.typeName;
      String wins2 = opr.typeHint;
      if (wins1.equals("") && !wins2.equals(""))
      {
         // must specify a value for Primary WINS before entering a value for Secondary WINS
         StandardDialog2.showMessage(suspenseParent, "Please specify a value for " +
                                     "Primary WINS Server prior to specifying a value for " +
                                     "Secondary WINS Server.",
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      try
      {
         IpAddress addr = new IpAddress(wins1);
      }
      catch (NumberFormatException ex)
      {
         StandardDialog2.showMessage(suspenseParent, "Cannot interpret the IP address: " + wins1,
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      try
      {
         IpAddress addr = new IpAddress(wins2);
      }
      catch (NumberFormatException ex)
      {
         StandardDialog2.showMessage(suspenseParent, "Cannot interpret the IP address: " + wins2,
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      
      // Length is checked on the raw text; isValid does not trim the domain name. A 256-character
      // name fails and exactly 255 passes.
      int len = (opr.suffix != null ? opr.suffix.length() : 0);
      if (len > 255)
      {
         StandardDialog2.showMessage(suspenseParent, "The domain name must be no more than 255 characters.",
                                     JOptionPane.WARNING_MESSAGE);
         return false;
      }
      
      return true;
   }
         
   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#isValid()
    */
   @Override
   public boolean isValid()
   {
      // validation
      OptionRecord opr = new OptionRecord((String)form.interfaceCombo.getSelectedItem(),
                                          form.pingTimeoutField.getText().trim(),
                                          form.leaseLengthField.getText().trim(),
                                          form.domainNameField.getText(),
                                          form.dnsServer1Field.getText(),
                                          form.dnsServer2Field.getText(),
                                          form.primaryWinsField.getText(),
                                          form.secondaryWinsField.getText());
                                            
      // Warnings are parented to the form itself.
      return validateDhcpSettings(form, opr);
   }
   
   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#onUpdate()
    */
   @Override
   public void onUpdate()
   {
      // Writes form values straight into the device's live DhcpServer object; isValid is expected
      // to have accepted them first.
      DhcpServer server = MainFrameController.currentDevice().getExtraSettings().getDhcpServer();
      
      try
      {
         // If one address setter throws, the remaining address setters in this block are skipped,
         // the error is printed, and the rest of the method still runs.
         server.setDnsIP1(form.dnsServer1Field.getText().trim());
         server.setDnsIP2(form.dnsServer2Field.getText().trim());
         server.setWinsIP1(form.primaryWinsField.getText().trim());
         server.setWinsIP2(form.secondaryWinsField.getText().trim());
      }
      catch (NumberFormatException ex)
      {
         System.err.println("Internal error: DHCPLogic");
      }
      
      // Clearing auto-configuration stores a null interface; the VPN override flag is left at its
      // previous value in that case.
      if (form.autoConfigCheck.isSelected())
      {
         server.setAutoConfigInterface((String)form.interfaceCombo.getSelectedItem());
         server.setVpnOverride(form.allowOverrideCheck.isSelected());
      }
      else
      {
         server.setAutoConfigInterface(null);
      }
      server.setLeaseLengthInSec(form.leaseLengthField.getText().trim());
      server.setPingTimeoutInMilliSec(form.pingTimeoutField.getText().trim());
      server.setDomainName(form.domainNameField.getText().trim());

      DnsUpdateSettings ddns = server.getDdns();
      // With DNS update off, only the enable flag is cleared; the both-records and override-client
      // values stay as they were.
      if (form.updateDnsCheck.isSelected())
      {
         ddns.setDnsClientEnabled(true);
         ddns.setBothRecords(form.updateBothCheck.isSelected());
         ddns.setOverrideClient(form.overrideClientCheck.isSelected());
      }
      else
      {
         ddns.setDnsClientEnabled(false);
      }
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      
      // An action event from the table itself, for example on a row, is handled like a click on
      // the edit button.
      if (source == form.editButton || source == form.dhcpOptionsTable)
      {
         onEditClicked(event);
      }
      else if (source == form.advancedButton)
      {
         onAdvancedClicked(event);
      }
   }

   private void onEditClicked(ActionEvent event)
   {
      editServer(0);
   }
   
   private void onAdvancedClicked(ActionEvent event)
   {
      showAdvancedOptions();
   }

   // action 0 edits the selected server
   private void editServer(int action)
   {
      // Edits the selected table row in a modal dialog. Only action 0 does anything; any other
      // value returns without showing the dialog.
      DhcpServerPanel dialog = new DhcpServerPanel(this);
      int entry = -1;
      
      if (action == 0)
      {
         String title = "Edit DHCP Server";
         String helpTopic = "edit_dhcp_server";
         // The edit button is enabled only while a row is selected (see updateButtonState), which
         // is what keeps entry at 0 or above on the button path.
         entry = form.dhcpOptionsTable.getSelectedRow();

         FirewallInterface fwe = (FirewallInterface) form.dhcpOptionsTable.getServerModel().getRow(entry);
         dialog.loadConfig(fwe.getDhcpServer());

         int answer = FrameDialog.showPanelDialog(title, dialog.getPanel(), dialog, helpTopic);
         if (answer == FrameDialog.RESULT_OK)
         {
            dialog.applyToConfig();
            // The row is replaced and Apply enabled only when the dialog reports a change; OK with
            // no change leaves the table and Apply untouched.
            if (dialog.isModified())
            {
               form.dhcpOptionsTable.getServerModel().setRow(entry, dialog.getConfig());
               form.dhcpOptionsTable.selectRow(entry);
               getApplyButton().setEnabled(true);
            }
         }
      }
   }
   
   private void showAdvancedOptions()
   {
      AdvancedOptionsDialog p = new AdvancedOptionsDialog();
      String title = "Advanced DHCP Options";
      String helpTopic = "dhcp_server_advanced";
      
      // The dialog works on a clone of the option set, so Cancel discards every edit and the
      // stored set is unchanged.
      DhcpOptions options = (DhcpOptions)MainFrameController.currentDevice().getExtraSettings().getDhcpServer().getDhcpOptionSet().clone(); 
      options.setOwner(null);
      
      p.setDevice(options);
      
      int answer = FrameDialog.showPanelDialog(title, p.getView(), p, helpTopic);
      if (answer == FrameDialog.RESULT_OK)
      {
         DhcpServer dhcps = MainFrameController.currentDevice().getExtraSettings().getDhcpServer();
         dhcps.setDhcpOptionSet(p.getDevice());
         // Apply is enabled only when the server reports itself modified after the new option set
         // is stored.
         if (dhcps.isModified())
         {
            getApplyButton().setEnabled(true);
         }
      }
   }
   
   private void updateButtonState(int selectedRow)
   {
      form.editButton.setEnabled(selectedRow >= 0);
   }
   
   /* (non-Javadoc)
    * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
    */
   public void valueChanged(ListSelectionEvent e)
   {
      // Intermediate events during a drag are skipped; only the final selection updates the
      // button.
      if (e.getValueIsAdjusting())
      {
         return;
      }
      
      int selectedRow = form.dhcpOptionsTable.getSelectedRow();
      updateButtonState(selectedRow);
   }

   /* (non-Javadoc)
    * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
    */
   public void itemStateChanged(ItemEvent event)
   {
      // Any item change marks the panel modified, then re-syncs the interface combo and override
      // box with the auto-config box, whichever control fired.
      getApplyButton().setEnabled(true);
      form.interfaceCombo.setEnabled(form.autoConfigCheck.isSelected());
      form.allowOverrideCheck.setEnabled(form.autoConfigCheck.isSelected());
      
      if (event.getSource() == form.updateDnsCheck)
      {
         updateDependentFields();
      }
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
    */
   public void keyPressed(KeyEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
    */
   public void keyReleased(KeyEvent e)
   {
      // Tab only moves focus between fields, so releasing it does not mark the panel modified.
      if (e.getKeyChar() != '\t')
         getApplyButton().setEnabled(true);
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
    */
   public void keyTyped(KeyEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
    */
   public void mouseEntered(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
    */
   public void mouseExited(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
    */
   public void mousePressed(MouseEvent e)
   {
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   public void mouseReleased(MouseEvent e)
   {
      // A click on the column header can change or clear the selection, so the edit button state
      // is refreshed from the table afterwards.
      if (e.getSource() == form.dhcpOptionsTable.getTableHeader())
      {
         updateButtonState(form.dhcpOptionsTable.getSelectedRow());
      }
   }
}
