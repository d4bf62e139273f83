/*
 * Add and edit page for an IPsec transform set behind the ConfigPage interface. initialize copies
 * an existing set into a TransformSetPanel, commit validates the inputs and builds the result set,
 * and getResult returns it. In add mode a new set is named from the form and checked against the
 * registry. In edit mode the original is cloned, so its name is kept.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.vpn.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn.ProposalRegistry;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

public class TransformSetEditor
  implements ConfigPage
{
  private TransformSetPanel panel = new TransformSetPanel();
  private IpsecTransformSet originalSet = null;
  private IpsecTransformSet resultSet;
  private ProposalRegistry transformSets;
  private boolean editMode;
  
  /**
   * Combos are filled before any initialize call, so the indexes stored in a set select existing
   * entries.
   */
  public TransformSetEditor(ProposalRegistry transformSets)
  {
    InputValidator.populateOptionBox(this.panel.espEncryptionCombo, true);
    InputValidator.populateSimpleOptionBox(this.panel.espAuthCombo, true);
    
    this.transformSets = transformSets;
  }
  
  @Override
  public String getTitle()
  {
    return !this.editMode ? 
      "Add IPsec Proposal (Transform Set)" : 
      "Edit IPsec Proposal (Transform Set)";
  }
  
  @Override
  public Component getComponent()
  {
    return this.panel;
  }
  
  @Override
  public Object getResult()
  {
    return this.resultSet;
  }
  
  @Override
  public boolean isModified()
  {
    // Relies on IpsecTransformSet.equals; resultSet is only assigned by a successful commit.
    return !this.resultSet.equals(this.originalSet);
  }
  
  @Override
  public void release() {}
  
  @Override
  public void initialize(int mode, Object data1, Object data2)
  {
    // Mode 2 means edit and makes the name read-only; a null data1 leaves the panel's defaults
    // untouched.
    this.editMode = (mode == 2);
    this.originalSet = ((IpsecTransformSet)data1);
    
    this.panel.setNameField.setEditable(mode != 2);
    if (this.originalSet == null) {
      return;
    }
    this.panel.setNameField.setText(this.originalSet.getTransformName());
    if (this.originalSet.getModeIndex() == 0) {
      this.panel.tunnelButton.setSelected(true);
    } else {
      this.panel.transportButton.setSelected(true);
    }
    this.panel.espEncryptionCombo
      .setSelectedIndex(
      this.originalSet.getEspEncryptionIndex());
    this.panel.espAuthCombo
      .setSelectedIndex(
      this.originalSet.getEspAuthIndex());
  }
  
  @Override
  public boolean commit()
  {
    // Tunnel maps to 0 and transport to 1, matching how initialize reads getModeIndex.
    int mode = this.panel.tunnelButton.isSelected() ? 0 : 1;
    int espEncryptionIndex = this.panel.espEncryptionCombo.getSelectedIndex();
    int espAuthIndex = this.panel.espAuthCombo.getSelectedIndex();
    
    // The license check runs first and in both modes; a non-null message blocks the commit.
    String licenseRestriction = IpsecTransformSet.licenseErrorForCipherIndex(
      espEncryptionIndex);
    if (licenseRestriction != null)
    {
      MessageDialogs.showMessage(this.panel, licenseRestriction, 2);
      
      return false;
    }
    // Name checks in order: empty, contains a space, longer than 64, already in the registry.
    // Example: "ts 1" fails at the space check.
    if (!this.editMode)
    {
      String name = this.panel.setNameField.getText().trim();
      if (name.equals(""))
      {
        MessageDialogs.showMessage(this.panel, 
          "Please specify a Set Name.", 2);
        
        return false;
      }
      if (name.indexOf(' ') != -1)
      {
        MessageDialogs.showMessage(this.panel, 
          "The Set Name cannot contain spaces.", 2);
        
        return false;
      }
      if (name.length() > 64)
      {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append("The Set Name length cannot");
        msgBuf.append(" exceed 64");
        msgBuf.append("characters");
        
        MessageDialogs.showMessage(this.panel, msgBuf.toString(), 2);
        
        return false;
      }
      if (this.transformSets.findByName(name) != null)
      {
        MessageDialogs.showMessage(this.panel, 
          "The transform set " + name + " already exists. Please use another Set Name.", 
          2);
        
        return false;
      }
      this.resultSet = new IpsecTransformSet(name);
    }
    else
    {
      // Setters below act on the clone, so originalSet stays as loaded and isModified can compare
      // the two.
      this.resultSet = ((IpsecTransformSet)this.originalSet.clone());
    }
    this.resultSet.setModeIndex(mode);
    this.resultSet.setEspAuthIndex(espAuthIndex);
    this.resultSet.setEspEncryptionIndex(espEncryptionIndex);
    
    return true;
  }
  
  @Override
  public boolean isValid()
  {
    return true;
  }
  
  @Override
  public String getHelpKey()
  {
    return "ae_transform_set";
  }
}
