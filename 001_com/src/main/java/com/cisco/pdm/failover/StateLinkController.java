/*
 * Controls the stateful-failover step of the wizard. Three radio buttons choose between reusing
 * the failover LAN link, turning the state link off, or using a separate interface whose name,
 * logical name, addresses and mask are entered through a ClusterEndpointController. The shared
 * failover state held by InterfaceRegistry is read when the choice changes and written when it is
 * saved. onSourceChanged, validateInput, saveToService and getSummary all work from the radio
 * selection and the form fields. A snapshot of the form is taken before the interface list is
 * rebuilt and restored afterwards, and an applying flag keeps programmatic form updates from
 * re-triggering the combo listener.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class StateLinkController
{
  StatefulFailoverPanel   panel;
  FailoverIpPanel         view;
  ClusterEndpointController linkSettings;
  FailoverConfig          service;  
  
  // Cache the configuration as it existed before
  private InterfaceSnapshot snapshot = new InterfaceSnapshot();
  private static final String NO_UNUSED_INTERFACE = "No unused interface available";
  private boolean applying;
  /**
   * Read once when the controller is built. When true, onSourceChanged clears and disables the
   * radio buttons, and the summary reports stateful failover as not supported.
   */
  private boolean statefulSupported = MainFrameController.currentDevice().hasCapability(67);
  
  public StateLinkController(JPanel panel, ManagerApplet manager)
  {
    this.panel =  (StatefulFailoverPanel) panel;
    this.view = this.panel.interfacePanel;
    this.linkSettings = new ClusterEndpointController(view, manager);    
    // The starting state comes from getCachedFailoverState; onSourceChanged and saveToService
    // replace it with getFailoverState.
    this.service = InterfaceRegistry.getCachedFailoverState(manager);
    
    // Picking an interface fills the form from that interface's stored settings, and a null lookup
    // clears the form. The applying check skips this while applyInterfaceSettings itself is
    // changing the selection.
    view.interfaceBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (view.interfaceBox.getSelectedIndex() >= 0) {
          InterfaceConfig config = InterfaceRegistry.findInterface(linkSettings.getModel(), view.interfaceBox.getSelectedItem().toString());
          if (!applying) applyInterfaceSettings(config);
        }
      }
    });
    this.panel.useLanRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        onSourceChanged();
      }
    });
    this.panel.disableRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        onSourceChanged();
      }
    });
    this.panel.separateRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        onSourceChanged();
      }
    });
    
    // The initial radio choice mirrors the stored state: the same interface name means the LAN
    // link is reused, no secondary interface means disabled, and anything else means a separate
    // interface.
    if (service.isSameInterfaceName())
      this.panel.useLanRadio.setSelected(true);
    else if (service.getSecondaryInterface() == null)
      this.panel.disableRadio.setSelected(true);
    else
      this.panel.separateRadio.setSelected(true);
    
    onSourceChanged();
  }
  
  /**
   * If a failover link interface exists, its name replaces the argument and it is left out of the
   * list. The placeholder entry is added only when no interface is left in the list.
   * validateInput rejects that placeholder.
   */
  private void loadUnusedInterfaces(String currentInterfaceName)
  {
    if (InterfaceRegistry.getFailoverState().getPrimaryInterface() != null)
      currentInterfaceName = InterfaceRegistry.getFailoverState().getPrimaryInterface().getIfName();
    view.interfaceBox.removeAllItems();
    Vector ifaces = InterfaceRegistry.getLogicalInterfaces(linkSettings.getModel(),statefulSupported); 
    if (ifaces.size() > 0)
    {
      InterfaceConfig config = null;
      for (Enumeration e = ifaces.elements(); e.hasMoreElements(); )
      {
        config = (InterfaceConfig) e.nextElement();
        // The comparison ignores case, so with interfaces a and b and the failover link on a, only
        // b is listed.
        if (currentInterfaceName != null && currentInterfaceName.equalsIgnoreCase(config.getIfName()))
          continue;
        view.interfaceBox.addItem(config.getIfName());
      }
    }
    if (view.interfaceBox.getItemCount() == 0)
      view.interfaceBox.addItem(NO_UNUSED_INTERFACE);
  }
  
  private void applyInterfaceSettings(InterfaceConfig config)
  {
    // The flag is raised before setSelectedItem so the item event that call fires does not
    // re-enter this method; it is cleared once all fields are written.
    applying = true;
    if (config != null)
    {
      view.interfaceBox.setSelectedItem(config.getIfName());
      if (config.getName() != null && config.getName().length() > 0)
        view.logicalName.setText(config.getName());
      else
        view.logicalName.setText("");
      linkSettings.setPrimaryEntry(config.getActiveIp());
      linkSettings.setSecondaryEntry(config.getStandbyIp());
      linkSettings.setMask(config.getInterfaceMask());
    }
    else
    {
      // With no interface every field is blanked, which is how disabled mode and an empty separate
      // mode show nothing.
      view.logicalName.setText("");
      linkSettings.setPrimaryEntry(null);
      linkSettings.setSecondaryEntry(null);
      linkSettings.setMask(null);
    }
    applying = false;
  }

  public void onSourceChanged()
  {
    // Reloads the failover state from the registry on each radio change, so the LAN-link and
    // disable branches below write their secondary interface into the current object.
    service = InterfaceRegistry.getFailoverState();
    
    // When the flag is set, all three radios end up deselected and disabled, so none of the mode
    // branches below apply.
    if(this.statefulSupported)
    {
      panel.showUnsupported(true);
      panel.disableRadio.setSelected(false);
      panel.disableRadio.setEnabled(false);
      panel.separateRadio.setSelected(false);
      panel.separateRadio.setEnabled(false);
      panel.useLanRadio.setSelected(false);
      panel.useLanRadio.setEnabled(false);
    }
    else
    {
      panel.showUnsupported(false);
      // Captures the form before any branch rebuilds the combo, so separate mode can put the
      // user's entries back afterwards.
      snapshot = new InterfaceSnapshot((String) view.interfaceBox.getSelectedItem(), 
                                       view.logicalName.getText(), 
                                       linkSettings.primaryEntry(), 
                                       linkSettings.secondaryEntry(), 
                                       linkSettings.getMask());
    }
    if (panel.separateRadio.isSelected())
    {
      // Without a failover link interface there is nothing to exclude, so the list holds every
      // interface and the form starts empty. Otherwise the failover interface is left out and the
      // captured entries are restored; restoring a name that is no longer in the non-editable
      // combo leaves its selection unchanged.
      if (snapshot == null || service.getPrimaryInterface() == null)
      {
        loadUnusedInterfaces(null);
        applyInterfaceSettings(null);
      }
      else
      {
        loadUnusedInterfaces(service.getPrimaryInterface().getIfName());
        snapshot.restore();
      }
      setControlsEnabled(true);
    }
    else if (panel.useLanRadio.isSelected())
    {
      // Shows the failover link's own settings read-only and makes that link the state link as
      // well.
      InterfaceConfig config = service.getPrimaryInterface();
      loadUnusedInterfaces(null);
      applyInterfaceSettings(config);
      setControlsEnabled(false);
      service.setSecondaryInterface(service.getPrimaryInterface());
    }
    else if (panel.disableRadio.isSelected())
    {
      // Disabled mode empties the list and the form and clears the secondary interface.
      view.interfaceBox.removeAllItems();
      applyInterfaceSettings(null);
      setControlsEnabled(false);
      service.setSecondaryInterface(null);
    }
    
  }
  
  public void reloadFromService()
  {
    // Reverses saveToService: it picks the radio from the stored state and, for a separate
    // interface, writes that interface's settings into the form before onSourceChanged runs.
    // onSourceChanged then snapshots those fields, so they survive the interface list being
    // rebuilt.
    service = InterfaceRegistry.getCachedFailoverState(this.linkSettings.getModel());
    if (service.isSameInterfaceName())
      panel.useLanRadio.setSelected(true);
    else if (service.getSecondaryInterface() == null)
      panel.disableRadio.setSelected(true);
    else
    {
      panel.separateRadio.setSelected(true);
      InterfaceConfig config = service.getSecondaryInterface();
      snapshot = new InterfaceSnapshot(config);
      snapshot.restore();
    }
    onSourceChanged();
  }
  
  private void setControlsEnabled(boolean enable)
  {
    FormValidator.setEnabledRecursively(view, enable);
  }
  
  public boolean validateInput()
  {
    // Only separate-interface mode has fields to check.
    if (panel.useLanRadio.isSelected() || panel.disableRadio.isSelected())
      return true;
    
    String ifaceName = (String) view.interfaceBox.getSelectedItem();
    // The placeholder from loadUnusedInterfaces means no real interface can be chosen.
    if (ifaceName.equals(NO_UNUSED_INTERFACE))
    {
      StandardDialog2.showMessage(this, 
                  "Invalid State Interface " + ifaceName + ".",
                  2);
      return false;
    }
    
    // The logical name may have at most 48 characters; address and mask checks are left to the
    // endpoint controller.
    if (!FormValidator.validateInputFieldMaxLength(panel, view.logicalName, 48))
      return false;
    
    if (!linkSettings.validateInput())
      return false;
    
    InterfaceConfig fail = InterfaceRegistry.getFailoverState().getPrimaryInterface();
    
    // When a failover link exists, neither state link address may equal either failover link
    // address. The four checks run in order and stop at the first clash with a warning.
    if (fail != null)
    {
      if (linkSettings.primaryEntry().isSameAddress(fail.getActiveIp()))
      {
      StandardDialog2.showMessage(this, 
          "The Active IP address of the State Link interface must be different from the Active IP address of Failover Link interface.",
          2);
      
      return false;
      }
      
      if (linkSettings.primaryEntry().isSameAddress(fail.getStandbyIp()))
      {
      StandardDialog2.showMessage(this, 
          "The Active IP address of the State Link interface must be different from the Standby IP address of Failover Link interface.",
          2);
      
      return false;
      }
      
      if (linkSettings.secondaryEntry().isSameAddress(fail.getActiveIp()))
      {
      StandardDialog2.showMessage(this, 
          "The Standby IP address the State Link interface must be different from the Active IP address of Failover Link interface.",
          2);
      
      return false;
      }
      
      if (linkSettings.secondaryEntry().isSameAddress(fail.getStandbyIp()))
      {
      StandardDialog2.showMessage(this, 
          "The Standby IP address of the State Link interface must be different from the Standby IP address of Failover Link interface.",
          2);
      
      return false;
      }
    }
    
    return true;
  }
  
  public void saveToService()
  {
    InterfaceConfig config;
    service = InterfaceRegistry.getFailoverState();
    // LAN mode copies the primary interface into the secondary slot; disabled mode relies on
    // onSourceChanged having already cleared it.
    if (panel.useLanRadio.isSelected())
      service.setSecondaryInterface(service.getPrimaryInterface());
    else if (panel.disableRadio.isSelected()) {
      // do nothing
    }
    else
    {
      // Writes the form straight into the registry's interface object, found by the selected name,
      // then makes that object the state link.
      config = InterfaceRegistry.findInterface(linkSettings.getModel(),view.interfaceBox.getSelectedItem().toString());
      config.setName(view.logicalName.getText());
      config.setActiveIp(linkSettings.primaryEntry());
      config.setStandbyIp(linkSettings.secondaryEntry());      
      config.setInterfaceMask(linkSettings.getMask());
      service.setSecondaryInterface(config);
    }
  }
  
  public String getSummary()
  {
    StringBuffer result = new StringBuffer();
    // The mask is read up front but used only for the separate-interface lines, where an IPv6 mask
    // is labelled as a prefix length.
    NetworkMask mask = linkSettings.getMask();
    
    result.append("State Link:\n");
    // LAN mode names the failover link's interface, and the disabled text depends on
    // statefulSupported.
    if (panel.useLanRadio.isSelected())
      result.append("    Use LAN link (" + InterfaceRegistry.getFailoverState().getPrimaryInterface().getIfName() + ")\n\n");
    else if (panel.disableRadio.isSelected())
      result.append("    Stateful Failover "+(statefulSupported ? "is not supported":"is disabled")+" \n\n");
    else
    {
      result.append("    Interface:\t\t " + this.view.interfaceBox.getSelectedItem() + "\n");
      result.append("    Logical Name:\t " + this.view.logicalName.getText() + "\n");
      result.append("    Active IP Address:\t " + linkSettings.primaryEntry() + "\n");
      result.append("    Standby IP Address:\t " + linkSettings.secondaryEntry() + "\n");
      result.append("    " + (mask.isIpv6() ? "Prefix Length" : "Subnet Mask") + ":\t " + mask + "\n");      
      result.append("\n");
    }
    return result.toString();
  }

  /**
   * Cache for a particular network interface's IP and mask
   */
  private class InterfaceSnapshot
  {
    /**
     * Fields default to empty names and null addresses, which the no-argument and null-config
     * constructors keep.
     */
    private String interfaceName = "";
    private String logicalName = "";
    private IpAddress   activeAddress;
    private IpAddress   standbyAddress;
    private NetworkMask subnetMask;
    
    public InterfaceSnapshot()
    {}
    
    public InterfaceSnapshot(String interfaceName2, String logicalName2, IpAddress activeAddress2, IpAddress standbyAddress2, NetworkMask subnetMask2)
    {
      this.interfaceName = interfaceName2;
      this.logicalName = logicalName2;
      this.activeAddress = activeAddress2;
      this.standbyAddress = standbyAddress2;
      this.subnetMask = subnetMask2;
    }

    public InterfaceSnapshot(InterfaceConfig config)
    {
      if (config != null)
      {
        this.interfaceName = config.getIfName();
        this.logicalName = config.getName();
        this.activeAddress = config.getActiveIp();
        this.standbyAddress = config.getStandbyIp();
        this.subnetMask = config.getInterfaceMask();
      }
    }
    
    /**
     * The combo selection changes only for a non-empty name; the text field and the endpoint
     * values are always written, nulls included.
     */
    public void restore()
    {
      if (interfaceName != null && interfaceName.length() > 0)
        view.interfaceBox.setSelectedItem(interfaceName);
      view.logicalName.setText(logicalName);
      linkSettings.setPrimaryEntry(activeAddress);
      linkSettings.setSecondaryEntry(standbyAddress);
      linkSettings.setMask(subnetMask);
    }
  }
 
}
