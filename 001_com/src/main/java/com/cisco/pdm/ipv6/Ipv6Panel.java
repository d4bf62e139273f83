/*
 * Lays out the IPv6 form for one interface: router advertisement options, a link-local address
 * field, an autoconfiguration box, an address table and a prefix table. Constructor flags decide
 * which rows are added. The link-local field converts between text and IpAddress through network
 * objects.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

final class Ipv6Panel extends JPanel {

  private final AddressTablePanel addresses = new AddressTablePanel();
  
  final JCheckBox autoconfigBox = new JCheckBox("Enable address autoconfiguration");
  
  private final RouterAdvertisementPanel options;

  final ServiceEditor linkLocalField;

  private final PrefixTablePanel prefixes = new PrefixTablePanel();
  
  Ipv6Panel(boolean linkLocalAllowed, boolean mode2, boolean ipv6Enabled, boolean addrReadOnly,
            boolean ipv6Capable, ManagerApplet context) {

    options = new RouterAdvertisementPanel(linkLocalAllowed, mode2, ipv6Enabled, ipv6Capable);

    linkLocalField = new ServiceEditor(context);
    linkLocalField.setColumns(20);
    linkLocalField.setAllowEmpty(true);
    linkLocalField.setMaxLength(1024);
    linkLocalField.setMaxEntries(2);
    
    ExtendedFormBuilder linkLocal = new ExtendedFormBuilder("pref, lgap, pref");
    linkLocal.appendLabelledLine("Link-local address:", linkLocalField);
    
    ExtendedFormBuilder layout = new ExtendedFormBuilder("default:grow", this, true);
    layout.setDefaultDialogBorder();

    layout.appendLine(options);
    layout.appendSeparator("Interface IPv6 Addresses");
    
    // The options always appear. The link-local row is dropped when addrReadOnly is set,
    // autoconfig and prefixes when mode2 is set, and addresses when mode2 is set without
    // linkLocalAllowed.
    if(!addrReadOnly) {
      layout.appendLine(linkLocal.getPanel());
    }
    
    if(!mode2) {
      layout.appendLine(autoconfigBox);
    }

    if(!mode2 || linkLocalAllowed) {
      layout.append(addresses);
      layout.setCurrentRowSpec(FormSpecs.growDefaultRow);
      layout.appendLineAll();
    }
    
    if(!mode2) {
      layout.appendSeparator("Interface IPv6 Prefixes");
      layout.append(prefixes);
      
      layout.setCurrentRowSpec(FormSpecs.growDefaultRow);
      layout.appendLineAll();
      layout.appendLineGap();
    }
  }

  public AddressTablePanel getAddresses() {
    return addresses;
  }

  public boolean isAutoconfig() {
    return autoconfigBox.isSelected();
  }

  public void setAutoconfig(boolean autoconfig) {
    autoconfigBox.setSelected(autoconfig);
  }

  RouterAdvertisementPanel getOptions() {
    return options;
  }

  IpAddress getLinkLocalAddress() {
    // Only entry 0 is read; unparseable text or an empty address gives null, which saveToModel
    // stores as no link-local address.
    AbstractNetworkObject obj = linkLocalField.parseAddress(0);
    if(obj == null) return null;
    
    com.cisco.pdm.pdmdata.acl.IpAddress addr = obj.buildIpAddress();
    return addr.isEmpty() ? null : new IpAddress(addr);
  }

  void setLinkLocalAddress(IpAddress addr) {
    // Null clears the text; otherwise the field shows the network object that the current device's
    // primary blocks return for this address.
    if(addr == null) {
      linkLocalField.getTextEditor().setText(null);
    } else {
      linkLocalField.setAddress(MainFrameController.currentDevice().getPrimaryBlocks()
        .getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(addr)));
    }
  }

  PrefixTablePanel getPrefixes() {
    return prefixes;
  }
}
