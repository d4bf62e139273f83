/*
 * Lists the device's WebVPN customization objects in a one-column table and lets the user add,
 * edit and delete them through the CrudPanel base, which gets its table model from createTemplate,
 * its editor form from createOptions and its backing collection from getConfig. The entry named
 * DfltCustomization is guarded twice: updateButtons turns Delete off while it is selected, and
 * deleteSelected refuses it with an information message.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import javax.swing.JOptionPane;

public class CustomizationPanel extends CrudPanel {
  PageListPanel tableModel;
  CustomObjectEditor customForm = null;

  public CustomizationPanel(BasePanel2 parent) {
    super(parent, new PageListPanel());

    this.initialize();
  }

  protected EntryEditorControl createOptions() {
    customForm = new CustomObjectEditor();

    return customForm;
  }

  protected void initialize() {
  }

  protected DataTableModel createTemplate() {
    return new CustomizationTableModel(this);
  }

  protected HashCollection getConfig() {
    return AppContext.getDevice().getWebVpnConfig().getCustomizations();
  }

  protected void deleteSelected() {
    // Column 0 holds the name because CustomizationTableModel returns the customization name for
    // every column.
    String vpnName = 
        (String)table.getValueAt(table.getSelectedRow(), 0);
    
    if("DfltCustomization".equals(vpnName.trim())){
      PromptDialog.displayMessage(this, "DfltCustomization is system defined and can not be deleted.", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    
    // Ask the user to confirm the deletion
    if (FeatureFlags.confirmObjectDeletion(
            21, vpnName,
            "Customization Object")) {
      super.deleteSelected();
    }
  }

  public void openEditor(Object entry) {
    super.openEditor(entry);
    // The form built by createOptions is disposed and the field cleared once the base editor call
    // returns.
    customForm.dispose();
    customForm=null;
  }
  
  
  protected void updateButtons() {
    
    super.updateButtons();
    
    // Runs after the base class has set the button state, so it can only turn Delete off, never
    // on; nothing is checked while Delete is already disabled.
    if (deleteButton.isEnabled()){
      String vpnName = 
          (String)table.getValueAt(table.getSelectedRow(), 0);
      deleteButton.setEnabled(!vpnName.equals("DfltCustomization"));
    }
  }

  static class CustomizationTableModel extends DataTableModel {
    private final static int NAME_COLUMN = 0;

    private final CustomizationPanel owner;

    CustomizationTableModel(CustomizationPanel owner) {
      this.owner = owner;

      this.setColumnNames(new String[] { "Customization Objects" });
      this.setColumnClasses(new Class[] { stringType });
    }

    /**
    * Returns the customization name of the table row
    */
    public Object getValueAt(int rowIndex, int columnIndex) {
      WebVpnCustomization customization = 
          (WebVpnCustomization)getRow(rowIndex);
      
      // columnIndex is not consulted, so every cell read yields the name of the
      // WebVpnCustomization stored at that row.
      return customization.getCustomizationName();
    }
  }
}
