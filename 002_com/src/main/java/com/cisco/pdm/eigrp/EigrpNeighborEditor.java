/*
 * Backs an add/edit dialog for one EIGRP neighbor, held as a BgpNeighbor with an AS number, an
 * address and an interface. initialize refills the AS and interface combos from the current device
 * and loads the given entry. validateInput reads the three panel fields into fields of this object
 * and checks them against every EIGRP process and interface on the device. buildEntry turns those
 * cached strings into a new BgpNeighbor, which getEntry returns and isModified compares with the
 * original. The calls must come in that order, since buildEntry parses the AS string that only
 * validateInput stores.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.Enumeration;
import com.cisco.pdm.eigrp.EigrpNeighborPanel;

class EigrpNeighborEditor
  implements ConfigPage
{
  private EigrpNeighborPanel panel = new EigrpNeighborPanel();
  /**
   * Entry passed to initialize, or null when adding; isModified compares against it.
   */
  private BgpNeighbor originalEntry;
  private BgpNeighbor entry;
  /**
   * One of the MODE_ constants below; 2 (edit) skips the duplicate and one-per-interface checks
   * and selects the edit title.
   */
  private int mode;
  /**
   * These three are captured from the panel by validateInput and reused by buildEntry, so they
   * hold the last values checked.
   */
  private String interfaceName;
  private String asNumber;
  private String ipAddress;
  
  @Override
  public Component getComponent() {
    return this.panel;
  }
  
  @Override
  public String getTitle() {
    if (this.mode != 2)
      return "Add EIGRP Neighbor Entry";
    return "Edit EIGRP Neighbor Entry";
  }
  
  @Override
  public boolean validateInput() {
    this.asNumber = ((String)this.panel.asCombo.getSelectedItem());
    this.ipAddress = this.panel.neighborField.getText().trim();
    this.interfaceName = ((String)this.panel.interfaceCombo.getSelectedItem());
    
    int asNumberInteger = 0;
    // An empty AS combo yields a null item, and Integer.parseInt(null) throws
    // NumberFormatException, so that case also lands in the error below.
    try {
      asNumberInteger = Integer.parseInt(this.asNumber);
    } catch (Exception e) {
      InputValidator.showErrorAndFocus(this, this.panel.asCombo, "Please select a valid EIGRP AS.");
      return false;
    }
    
    // Outside edit mode, the same AS, address and interface triple in any process counts as a
    // duplicate; this runs before the address itself is checked for emptiness or format.
    if (this.mode != 2)
    {
      Enumeration routerList = 
        MainFrameController.currentDevice().getEigrpManager().getProcesses();
      
      EigrpProcess eigrpRouter = null;
      while (routerList.hasMoreElements()) {
        eigrpRouter = (EigrpProcess)routerList.nextElement();
        
        if (eigrpRouter.getNeighbors().containsNeighbor(asNumberInteger, ipAddress, interfaceName)) {
          InputValidator.showErrorAndFocus(this, this.panel.asCombo, 
            "Entry already exists.");
          return false;
        } }
    }
    if (this.ipAddress.length() == 0) {
      InputValidator.showErrorAndFocus(this, this.panel.neighborField, 
        "Please enter a valid ip address.");
      return false;
    }
    
    if (!IpAddress.isValidAddress(this.ipAddress)) {
      InputValidator.showErrorAndFocus(this, this.panel.neighborField, 
        "Cannot interpret the IP address: " + this.ipAddress + 
        " for Neighbor.");
      return false;
    }
    

    // Outside edit mode, a process that already has a neighbor on the chosen interface blocks a
    // second one; the address is known to be valid here, so any such match rejects.
    if (this.mode != 2) {
      Enumeration routerList = 
        MainFrameController.currentDevice().getEigrpManager().getProcesses();
      
      EigrpProcess eigrpRouter = null;
      while (routerList.hasMoreElements()) {
        eigrpRouter = (EigrpProcess)routerList.nextElement();
        if (eigrpRouter.getNeighbors().hasNeighborOnInterface(this.interfaceName))
        {

          if (IpAddress.isValidAddress(this.ipAddress)) {
            InputValidator.showErrorAndFocus(this, this.panel.neighborField, 
              "An EIGRP neighbor is already defined on the interface " + 
              this.interfaceName + 
              ". Only one neighbor is allowed on point-to-point interfaces.");
            
            return false;
          }
        }
      }
    }
    // Going by the messages, 3 means the interface is neither in the process network nor
    // point-to-point, 2 means only the network type is missing, and any other non-zero value means
    // only the network is missing; checkInterfaceState here returns 0, so every interface passes.
    int interfaceState = checkInterfaceState(this.interfaceName);
    if (interfaceState != 0) {
      if (interfaceState == 3) {
        InputValidator.showErrorAndFocus(
          this, 
          this.panel.neighborField, 
          "Neighbor can be configured only after the interface " + 
          this.interfaceName + 
          " is added to the EIGRP routing process " + this.asNumber + 
          " and the network type for the interface " + 
          this.interfaceName + 
          " is set to point-to-point network. Please configure interface " + 
          this.interfaceName + 
          " network from eigrp -> setup and the network type from eigrp -> interface screens.");
        
        return false;
      } if (interfaceState == 2) {
        InputValidator.showErrorAndFocus(this, this.panel.neighborField, 
          "Neighbor can be configured only after the  network type for the interface " + 
          this.interfaceName + 
          " is set to point-to-point network. Please configure interface " + 
          this.interfaceName + 
          " network type from eigrp -> interface screen.");
        
        return false;
      }
      InputValidator.showErrorAndFocus(
        this, 
        this.panel.neighborField, 
        "Neighbor can be configured only after the interface " + 
        this.interfaceName + 
        " is added to the EIGRP routing process " + this.asNumber + 
        ". Please configure interface " + 
        this.interfaceName + 
        " network from eigrp -> setup screen.");
      
      return false;
    }
    

    // Checked against every interface: the address may not equal any interface's primary address
    // (compared as text), and it must fall in the subnet of the interface chosen in the combo.
    for (FirewallInterface fiface : MainFrameController.currentDevice().getSortedPorts()) {

      IpAddress iface = fiface.getPrimaryIp();
      if ((iface != null) && (this.ipAddress.equals(iface.toString()))) {
        InputValidator.showErrorAndFocus(
          this, 
          this.panel.neighborField, 
          " The IP address " + this.ipAddress + 
          " may not be the same as the IP address of the interface " + 
          fiface.getNameIf() + ".");
        
        return false;
      }
      
      // An interface without a primary address makes isOutsideSubnet return true, so a neighbor on
      // such an interface is always rejected.
      if ((this.interfaceName.equals(fiface.getNameIf())) && 
        (isOutsideSubnet(iface, fiface, new IpAddress(this.ipAddress)))) {
        InputValidator.showErrorAndFocus(
          this, 
          this.panel.neighborField, 
          " The IP address " + this.ipAddress + 
          " is in a different subnet from the interface " + 
          fiface.getNameIf() + ".");
        return false;
      }
    }
    
    return true;
  }
  
  // True when nbr lies outside the interface subnet, or when the interface has no address.
  private boolean isOutsideSubnet(IpAddress ip, FirewallInterface fiface, IpAddress nbr)
  {
    if (ip == null)
      return true;
    // Bounds are inclusive: a neighbor equal to the first or last host passes, and only addresses
    // strictly before or after that range are outside.
    NetworkMask mask = fiface.getIpMaskOrDefault();
    IpAddress start = ip.getFirstHost(mask);
    
    if ((nbr.isAfter(ip.getLastHost(mask))) || 
      (nbr.isBefore(start)))
    {
      return true;
    }
    return false;
  }
  
  @Override
  public void buildEntry()
  {
    // Relies on validateInput having succeeded; before that, asNumber is null and parseInt throws
    // NumberFormatException.
    this.entry = new BgpNeighbor(Integer.parseInt(this.asNumber), 
      this.ipAddress, this.interfaceName);
  }
  
  @Override
  public void initialize(int mode, Object entry1, Object entry2)
  {
    this.mode = mode;
    // entry2 is ignored by this editor.
    this.originalEntry = ((BgpNeighbor)entry1);
    

    // The combos are refilled first so the setSelectedItem calls below find matching items; AS
    // numbers are stored as strings, hence Integer.toString on the process id.
    loadAsNumbers();
    loadInterfaces();
    
    if (this.originalEntry == null) {
      this.panel.interfaceCombo.setEnabled(true);
      this.panel.asCombo.setEnabled(true);
      this.panel.neighborField.setText("");
      this.panel.neighborField.setEnabled(true);
    } else {
      this.panel.asCombo.setSelectedItem(
        Integer.toString(this.originalEntry.getProcessId()));
      // For an existing entry, the AS and interface combos stay editable only when mode is 3; the
      // address field is always editable.
      this.panel.asCombo.setEnabled(mode == 3);
      
      this.panel.interfaceCombo.setSelectedItem(this.originalEntry.getEffectiveInterface());
      this.panel.interfaceCombo.setEnabled(mode == 3);
      
      this.panel.neighborField.setText(this.originalEntry.getAddress().toString());
      this.panel.neighborField.setEnabled(true);
    }
  }
  
  private void loadInterfaces()
  {
    this.panel.interfaceCombo.removeAllItems();
    // Which device helper fills the combo depends on isSecondModelGroup; both are passed false as
    // their last argument.
    if (MainFrameController.currentDevice().isSecondModelGroup()) {
      AsdmDeviceUtils.fillNamedInterfaces(MainFrameController.currentDevice(), 
        this.panel.interfaceCombo, false);
    } else {
      AsdmDeviceUtils.fillInterfaces(MainFrameController.currentDevice(), 
        this.panel.interfaceCombo, false);
    }
  }
  
  @Override
  public Object getEntry()
  {
    return this.entry;
  }
  
  @Override
  public boolean isHelpAvailable() {
    return true;
  }
  
  @Override
  public String getHelpId() {
    return "rtg_eigrp_neighbor_ae";
  }
  
  private void loadAsNumbers() {
    this.panel.asCombo.removeAllItems();
    
    String[] asnums = 
      MainFrameController.currentDevice().getEigrpManager().getAsNumbers();
    
    for (int i = 0; i < asnums.length; i++) {
      this.panel.asCombo.addItem(asnums[i]);
    }
  }
  
  @Override
  public boolean isModified()
  {
    // A new entry always counts as modified; otherwise BgpNeighbor.equals against the built entry
    // decides.
    return 
      (this.originalEntry == null) || (!this.originalEntry.equals(this.entry));
  }
  
  public static final int MODE_ADD = 1;
  
  public static final int MODE_EDIT = 2;
  
  public static final int MODE_VIEW = 3;
  
  /**
   * Returns 0 for every name here, which validateInput treats as the interface being ready.
   */
  public int checkInterfaceState(String iname)
  {
    return 0;
  }
}
