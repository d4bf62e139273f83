/*
 * Edits one IPv6 interface address, typed as "address/prefix" text, for either a primary or a
 * standby address. load or attach supplies the address list and Ipv6InterfaceInfo. load fills the
 * fields when newEntry is set, and updateFields configures the pool and EUI-64 rows from AppState
 * and standbyEnabled. isActive validates the text and, on success, already writes the result into
 * editedAddress or the list; saveEntry rebuilds an address from the same text.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.TreeSet;

/**
 * Editing panel for adding and modifying IPv6 addresses.
 * IPv6 address is loaded as a String and when saved(only after specific
 * field validations) then rebuilt into an Ipv6InterfaceAddress object.
 *
 */
public final class Ipv6AddressEditor2 implements Captioned,
ItemListener {

  private Ipv6InterfaceAddress editedAddress;

  private final Ipv6AddressFieldsPanel addressPanel;

  private boolean newEntry = true;
  
  private Ipv6InterfaceInfo iface;
  
  private List<Ipv6InterfaceAddress> addressList;
  
  private final Firewall config;
  
  private boolean isStandby = false;
  
  /**
   * Must be set before load or updateFields; it enables the pool field and disables the EUI-64
   * box.
   */
  private boolean standbyEnabled = false;

  /**
   * Initialize an standBy address editor.
   */
  public Ipv6AddressEditor2(Firewall config, boolean isStandby) {
    this.config = config;
    this.isStandby = isStandby;
    addressPanel = new Ipv6AddressFieldsPanel(isStandby);
  }
  /**
   * Initialize address editor.
   */
  public Ipv6AddressEditor2(Firewall config) {
    this.config = config;
    addressPanel = new Ipv6AddressFieldsPanel();
  }

  public List<Ipv6InterfaceAddress> getAddressList() {
    return addressList;
  }
  
  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "config_ipv6_addr_interface";
  }

  /**
   * Attach this editor to a list of IP address. Modify and save entries to this list.
   */
  public void attach(List<Ipv6InterfaceAddress> addresses, Ipv6InterfaceInfo f) {
    addressList = addresses;
    iface = f;
  }

  /**
   * Build and save new entry in the list.
   */
  public void saveEntry() {
    // The text is parsed without checks, so it must already have passed isActive; a missing or
    // non-numeric prefix would throw here.
    if (!addressPanel.addressField.isEnabled()) {
      return;
    }
    if(iface == null) return;

    String[] str = addressPanel.addressField.getText().trim().split("/");
    IpAddress ip =new IpAddress(str[0]);
    NetworkMask m = new NetworkMask(Integer.parseInt(str[1]), true);
    boolean eui64 = addressPanel.eui64Box.isSelected();
    if(newEntry) {
      iface.removeAddress(editedAddress);
      addressList.remove(editedAddress);
      // The old standby address is kept only if it lies in the new network. For example,
      // 2001:db8:1::2 survives a change to 2001:db8:1::1/64 but not to 2001:db8:2::1/64. The pool
      // name and secondary addresses are carried over.
      IpAddress key = editedAddress.getStandbyAddress();
      if(key != null) {
        if(!IpAddress.isSameNetworkMask(ip, m, key, m))
          key = null;
      }
      Ipv6InterfaceAddress created = iface.createAddressWithKey(ip, m, key, eui64);
      created.setAll(ip, m, key, eui64, editedAddress.getIpPoolName(), editedAddress.getSecondaryAddresses());
      addressList.add(created);
    } else {
      addressList.add(iface.createAddressWithKey(ip, m, null, eui64));
    }
  }

  /**
   * Compares at the shorter prefix, so 2001:db8:1::/48 and 2001:db8:1:5::/64 overlap on their
   * first 48 bits; a missing mask counts as no overlap.
   */
  private static boolean overlapsSubnet(IpAddress a1, NetworkMask m1,
      IpAddress a2, NetworkMask m2) {

    if(m1 == null || m2 == null) return false;
    
    int mask = Math.min(m1.getPrefixLength(), m2.getPrefixLength());
    return IpAddress.isSameNetwork(a1, mask, a2, mask);
  }

  /**
   * Validate the String object from IPv6 address field.
   * If invalid then display error dialog. If validate then build a non-visual
   * IPv6InterfaceAddress object and then set it in the list.
   */
  @Override
  public boolean isActive() {
    if (!addressPanel.addressField.isEnabled()) {
      return true;
    }
    IpAddress ip;
    boolean eui64;
    try {
      // "2001:db8::1/64" splits into the address and "64"; an empty field or "/64" leaves the
      // address part empty.
      String[] str = addressPanel.addressField.getText().trim().split("/");
      if(str.length == 0 || str[0].length() == 0)
        throw new PrefixException("An IPv6 address must be provided.");
      
      if(!IPv6Utils.isIPv6Address(str[0])) {
        throw new PrefixException("The address '" + str[0] +
          "' is not a valid IPv6 address.");
      }

      if(str.length < 2) {
        throw new PrefixException("A prefix length must be specified.");
      }
      if (!NetworkMask.isValidPrefixOrMask(str[1], true)) {
        throw new PrefixException("The prefix length '" + str[1] +
          "' is not a valid IPv6 prefix length.  It must be " +
          "between 0 and 128.");
      }
      NetworkMask m = new NetworkMask(Integer.parseInt(str[1]), true);
      ip = new IpAddress(str[0]);
      eui64 = isStandby ? false : addressPanel.eui64Box.isSelected();
      IpAddress check = ip;

      if(!isStandby) {
        // With EUI-64, the tested address merges the typed prefix with the link-local address, or
        // with one derived from the owner device's MAC when none is set. The error still shows the
        // typed address; standby editors skip these checks.
        if(eui64) {
          IpAddress mac = iface.getLinkLocalKey();
          if(mac == null) {
            mac = IpAddress.fromMacAddress(new MacAddress(iface.getOwnerDevice().getMacAddress()));
          }
          check = IpAddress.mergeBits(ip, m, mac);
        }
        if (check.isAny() || check.isBroadcast() || check.isIpv6Unspecified()
            || check.isIpv4Mapped() || check.isLinkLocal() || check.isLoopback())
        {
          throw new PrefixException("The address '" + ip +
              "' is not a valid global IPv6 address.");
        }
        if(addressPanel.poolField.isEnabled() &&
            addressPanel.poolField.getEditorField().getText().trim().equals(""))
          throw new PrefixException("ASA Cluster IP Pool must be provided.");
      }
      
      // Rejects overlap with any other interface, skipping the one whose ipv6Config is this iface,
      // and with the failover LAN and state subnets when failover data exists.
      for(FirewallInterface x : config.getInterfaces()) {
        if(x.ipv6Config == iface) continue;
        for(Ipv6InterfaceAddress addr : x.ipv6Config.getAddresses()) {
          if(overlapsSubnet(ip, m, addr.getAddress(), addr.getPrefix()))
            throw new PrefixException("This IPv6 address exists in the subnet of the '" + x + "' interface.");
        }
      }
      FailoverData fd = config.getFailoverData();
      if(fd != null) {
        if(overlapsSubnet(ip, m, fd.getLanActiveIp(), fd.getLanSubnet()))
          throw new PrefixException("This IPv6 address exists in the subnet of the LAN Failover interface.");
        if(overlapsSubnet(ip, m, fd.getStateActiveIp(), fd.getStateSubnet()))
          throw new PrefixException("This IPv6 address exists in the subnet of the State Failover interface.");
      }
      
      String pool = addressPanel.poolField.getEditorField().getText();
      // Passing validation commits. With newEntry, a duplicate address with the same EUI-64 flag
      // is rejected, then editedAddress is updated in place and its standby address is dropped if
      // it leaves the network. Otherwise a new address is checked with hasSameKey and appended.
      if(newEntry) {
        for(Ipv6InterfaceAddress addr : addressList) {
          if(addr != editedAddress &&
              addr.getAddress().isSameAddress(ip) &&
              (addr.isEui64() == eui64))
            throw new PrefixException("This address already exists for" +
                " the interface, please provide a different address.");
        }
        IpAddress key = editedAddress.getStandbyAddress();
        if(!IpAddress.isSameNetworkMask(ip, m, key, m)) key = null;
        editedAddress.setAll(ip, m, key, eui64, pool, editedAddress.getSecondaryAddresses());
      } else {
        editedAddress = new Ipv6InterfaceAddress(ip, m, null, eui64, pool, new TreeSet<String>());
        for(Ipv6InterfaceAddress addr : addressList) {
          if(addr.hasSameKey(editedAddress)) throw new PrefixException("This address already exists for" +
              " the interface, please provide a different address.");
        }
        addressList.add(editedAddress);
      }
    } catch (PrefixException e) {
      StandardDialog2.showMessage(addressPanel, e.getMessage(), 2);
      return false;
    }
    return true;
  }

  /**
   * Returns IPv6 address panel.
   */
  public Component getPanel() {
    return addressPanel;
  }
  
  /**
   * Load new entry.
   */
  public void load(Ipv6InterfaceAddress ifa, boolean newEntry,
      List<Ipv6InterfaceAddress> addresses, Ipv6InterfaceInfo iface) {
    editedAddress = ifa;
    this.newEntry = newEntry;
    addressList = addresses;
    this.iface = iface;
    if (newEntry) {
      if(ifa.getAddress() != null)
        addressPanel.addressField.setText(ifa.toString());
      // Pool text is skipped for EUI-64 addresses, matching itemStateChanged; updateFields runs
      // last.
      if(ifa.getIpPoolName() != null && !ifa.isEui64()) {
        addressPanel.poolField.getEditorField().setText(ifa.getIpPoolName());
      }
      addressPanel.eui64Box.setSelected(ifa.isEui64());
    }
    addressPanel.invalidate();
    updateFields();
  }

  public void updateFields() {
    // The pool row shows only when isAnyMode is true. In mode two the EUI-64 row is hidden;
    // otherwise a non-standby editor shows it and listens while it is enabled.
    ExtendedFormBuilder.setRowVisible(addressPanel.poolField, AppState.isAnyMode());
    addressPanel.poolField.setEnabled(standbyEnabled);
    if(AppState.isModeTwo()) {
      ExtendedFormBuilder.setRowVisible(addressPanel.eui64Box, false);
    } else if(!isStandby) {
      ExtendedFormBuilder.setRowVisible(addressPanel.eui64Box, true);
      addressPanel.eui64Box.setEnabled(!standbyEnabled);
      if(addressPanel.eui64Box.isEnabled())
        addressPanel.eui64Box.addItemListener(this);
    }
  }
  
  public void setStandbyEnabled(boolean standbyEnabled) {
    this.standbyEnabled = standbyEnabled;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // A checked EUI-64 box clears and disables the pool; unchecking leaves the pool's enabled
    // state unchanged.
    if(e.getSource() == addressPanel.eui64Box) {
      if(addressPanel.eui64Box.isVisible() && addressPanel.eui64Box.isSelected()) {
        addressPanel.poolField.getEditorField().setText("");
      }
      addressPanel.poolField.setEnabled(!addressPanel.eui64Box.isSelected() && addressPanel.poolField.isEnabled());
    }
  }
}

