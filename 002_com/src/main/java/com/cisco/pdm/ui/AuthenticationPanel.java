/*
 * Builds a Swing form for choosing whether administrator access needs authentication: one enable
 * row for privileged mode and one row each for HTTP, serial, SSH and Telnet connections, each with
 * a server group combo box and a LOCAL fallback checkbox. The constructor creates every component
 * first, then lays them out with FormBuilder, then fills in product-specific text, and last
 * disables the serial row on devices without the required feature. The add, edit and delete
 * buttons and the list table are handed out through the ButtonTablePanel getters.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.xnap.commons.i18n.I18n;

public class AuthenticationPanel extends JPanel implements ButtonTablePanel {
   /**
    * Shared caption for all five fallback checkboxes, so changing it changes every row at once.
    */
   private static final String LOCAL_FALLBACK_TEXT = "Use LOCAL when server group fails";

   WrappedLabel adminAuthNote;

   JCheckBox enableCheckBox;

   JComboBox privilegedServerGroup;
   JCheckBox  privilegedLocalFallback;

   JCheckBox httpCheckBox;
   JComboBox httpServerGroup;
   JCheckBox httpLocalFallback;

   JCheckBox serialCheckBox;
   JComboBox serialServerGroup;
   JCheckBox serialLocalFallback;

   JCheckBox sshCheckBox;
   JComboBox sshServerGroup;
   JCheckBox sshLocalFallback;

   JCheckBox telnetCheckBox;
   JComboBox telnetServerGroup;
   JCheckBox telnetLocalFallback;

   JButton deleteButton;
   JButton addButton;
   JButton editButton;
   
   ListTable table;
   JScrollPane scrollPane;

   I18n i18n;

   JPanel contentPanel;

   public AuthenticationPanel() {
      super();
      // The {0} placeholder stays in the raw text here and is replaced only after layout, through
      // getRawText and formatWithProductName.
      adminAuthNote = new WrappedLabel("Enable authentication for administrator access to the {0}.");
      enableCheckBox = new JCheckBox("Enable");
      privilegedServerGroup = new JComboBox();
      privilegedLocalFallback = new JCheckBox(LOCAL_FALLBACK_TEXT);
      
      httpCheckBox = new JCheckBox("HTTP/");
      httpServerGroup = new JComboBox();
      httpLocalFallback = new JCheckBox(LOCAL_FALLBACK_TEXT);
      
      serialCheckBox = new JCheckBox("Serial");
      serialServerGroup = new JComboBox();
      serialLocalFallback = new JCheckBox(LOCAL_FALLBACK_TEXT);
      
      sshCheckBox = new JCheckBox("SSH");
      sshServerGroup = new JComboBox();
      sshLocalFallback = new JCheckBox(LOCAL_FALLBACK_TEXT);
      
      telnetCheckBox = new JCheckBox("Telnet");
      telnetServerGroup = new JComboBox();
      telnetLocalFallback = new JCheckBox(LOCAL_FALLBACK_TEXT);
      
      deleteButton = new JButton("Delete");
      addButton = new JButton("Add");
      editButton = new JButton("Edit");
      
      table = new ListTable();
      scrollPane = new JScrollPane(table);
      i18n = Log.getI18n();
      contentPanel = new JPanel();

      // A layout failure is only printed and construction goes on, so the panel can show a partial
      // form but still gets its product text and the serial check.
      try {
         buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      adminAuthNote.setText(InputValidator.formatWithProductName(adminAuthNote.getRawText()));
      // Appends the product name to the "HTTP/" caption, e.g. a product name X gives "HTTP/X".
      httpCheckBox.setText(httpCheckBox.getText() + AsdmDeviceUtils.getProductName());
      
      // Reads the device from AsdmMainWindow, so a device must be available when this panel is
      // constructed; the serial checkbox is disabled only when that device reports no support for
      // feature 19.
      if(!AsdmMainWindow.getFirePowerDevice().supportsFeature(19)){
    	  disableSerialAuthentication();
      }
   }

   void buildLayout() throws Exception {
      // Inner form on contentPanel: each row puts a connection checkbox first, then a "Server
      // Group:" label with its combo box and fallback checkbox, and rows appear in the order of
      // the calls below.
      FormBuilder fb = new FormBuilder("pref, rgap, pref, lgap, pref, rgap, pref, filler", contentPanel, true);
      fb.setDefaultDialogBorder();
      fb.appendRow();
      fb.appendSpanned(adminAuthNote, 9);
      fb.nextLine();
      fb.appendSeparator("Require authentication to allow use of privileged mode commands");
      fb.append(enableCheckBox);
      fb.appendLabeled("Server Group:", privilegedServerGroup, privilegedLocalFallback);

      fb.appendSeparator("Require authentication for the following types of connections");
      fb.append(httpCheckBox);
      fb.appendLabeled("Server Group:", httpServerGroup, httpLocalFallback);
      
      fb.append(serialCheckBox);
      fb.appendLabeled("Server Group:", serialServerGroup, serialLocalFallback);
      
      fb.append(sshCheckBox);
      fb.appendLabeled("Server Group:", sshServerGroup, sshLocalFallback);
      
      fb.append(telnetCheckBox);
      fb.appendLabeled("Server Group:", telnetServerGroup, telnetLocalFallback);

      // The outer builder places the finished inner panel into this panel in one growing column,
      // so the form widens with its container.
      FormBuilder fb2 = new FormBuilder("pref:grow ", this);
      fb2.appendFull(fb.getPanel());
   }
   
   /**
    * Only the checkbox is disabled; the serial combo box and fallback checkbox keep their state.
    */
   private void disableSerialAuthentication(){
	   FormBuilder.setComponentEnabled(serialCheckBox, false);
   }

   @Override
   public AbstractButton getAddButton() {
      return addButton;
   }
   
   @Override
   public AbstractButton getDeleteButton() {
      return deleteButton;
   }
   
   @Override
   public AbstractButton getEditButton() {
      return editButton;
   }
   
   @Override
   public ListTable getTable() {
      return table;
   }
}
