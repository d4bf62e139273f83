/*
 * Form for naming a new prefix list, or for changing the description of an existing one, shown as
 * a dialog page. With an existing list the name is shown but disabled. For a new list, isActive
 * rejects a name already present in the IPv4 or IPv6 collection chosen by ipv6, then adds the
 * entry. After isActive succeeds, getPrefixList returns the created or edited list.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;

import javax.swing.JPanel;
import javax.swing.JTextField;

final class PrefixListPanel
  extends JPanel
  implements ReorderableItems
{
  private final JTextField descriptionField;
  private final TextOrLabelPanel nameField;
  private final Firewall deviceInfo;
  private PrefixList2 prefixList;
  private boolean ipv6;
  
  public PrefixListPanel(Firewall deviceInfo, boolean ipv6)
  {
    this(deviceInfo, null, ipv6);
  }
  

  public PrefixListPanel(Firewall deviceInfo, PrefixList2 prefixList, boolean ipv6)
  {
    this.deviceInfo = deviceInfo;
    this.prefixList = prefixList;
    this.ipv6 = ipv6;
    descriptionField = new JTextField();
    nameField = new TextOrLabelPanel();
    
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default, lgap, default:grow", this);
    builder.append("Name:", nameField);
    builder.append("Description:", descriptionField);
    
    if (prefixList != null) {
      nameField.setText(prefixList.getName());
      nameField.setEnabled(false);
      descriptionField.setText(prefixList.getDescription());
    }
  }
  
  public PrefixList2 getPrefixList() { return prefixList; }
  
  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }
  
  @Override
  public String getCaption() {
    return "ae_prefix_list";
  }
  
  @Override
  public boolean isActive()
  {
    // Returning false keeps the dialog open; both fields are length-checked before anything is
    // changed.
    if (!FormValidator.validateInputFieldMaxLength(this, nameField, 0)) {
      return false;
    }
    if (!FormValidator.validateInputFieldMaxLength(this, descriptionField, 0)) {
      return false;
    }
    // A null list means create mode; addEntry's result becomes prefixList, so a later isActive
    // call edits it rather than adding it again.
    if (prefixList == null) {
      String name = nameField.getText();
      PrefixList prefixes = ipv6 ? deviceInfo.getConfiguration().getSecondPrefixList() : deviceInfo.getConfiguration().getPrefixList();
      
      if (prefixes.getEntry(name) != null) {
        FormValidator.showErrorAndFocus(this, nameField, name + " is " + "already used by another Prefix List");
        

        return false;
      }
      
      prefixList = prefixes.addEntry(name, descriptionField.getText(), ipv6);
    } else {
      // Edit mode changes only the description, since the name field is disabled.
      prefixList.setDescription(descriptionField.getText());
    }
    
    return true;
  }
}
