/*
 * Shows and saves the IPv6 settings of one firewall interface, opened either from an interface
 * edit page (loadInterface) or from a wizard (loadWizard). Both entry points set the state flags
 * and then call buildPanel. buildPanel creates an Ipv6Panel, attaches the link-local address
 * editor and the prefix list controller, and fills the router advertisement fields from the
 * Ipv6InterfaceInfo or from defaults. isActive and canDeactivate run validateInput, and
 * saveToModel copies the form back and reports whether anything changed. On the wizard path
 * ifaceEntry stays null, and cluster checks go through ClusterManager and the FirewallInterface
 * model.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.interfaces.InterfaceEditPage;
import com.cisco.pdm.interfaces2.EditInterfaceWizard;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.core.model.Validator2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;

public class InterfaceIpv6Page implements ReorderableItems, Panel {
  
  private Ipv6InterfaceInfo iface;

  /**
   * Null on the wizard path; several methods use this to choose between the edit page's checks and
   * ClusterManager's.
   */
  private InterfaceEditPage ifaceEntry;

  private Ipv6AddressEditor linkLocalHandler;

  private PrefixListController prefixHandler;

  private Ipv6Panel panel;

  private final ManagerApplet context;

  private boolean editing;

  private final Firewall config;

  private FirewallInterface ifaceModel;

  private boolean ipv6Capable;

  /**
   * mode2 is also forced on for virtual interfaces. addrReadOnly comes from the firewall's
   * secondary state and excludes the router advertisement and prefix settings from load and save.
   */
  private boolean mode2,addrReadOnly,isVirtual;

  private boolean ipv6Enabled;

  private EditInterfaceWizard contextInfo;

  public InterfaceIpv6Page(Firewall config, ManagerApplet context) {
    this.config = config;
    this.context = context;
  }

  private Component getPanel() {
    return panel;
  }
  
  public void setPanelEnabled(boolean c){
	  MessageDialogs.setEnabledRecursively(panel, c);
  }

  @Override
  public String getHelpTopic() {
    return getCaption();
  }

  public void loadInterface(InterfaceEditPage ifaceEntry, boolean editing) {
    this.ifaceEntry = ifaceEntry;
    
    this.editing = editing;
    if(editing) {
      ifaceModel = ifaceEntry.getInterface();
      iface = ifaceModel.ipv6Config;
      // mode2 is read from the model only when editing; otherwise it keeps its current value,
      // which is false on a new instance.
      mode2 = ifaceModel.isManagementOnly();
    }
    addrReadOnly = config.isSecondaryState();
    // Interface type codes 9 and 10 set isVirtual, which also forces mode2 and clears the
    // IPv6-enabled flag passed to the panel.
    isVirtual = ifaceEntry.interfaceType == 9 ||
      ifaceEntry.interfaceType == 10;
    mode2 = mode2 || isVirtual;
    ipv6Capable = config.isFeatureEnabled(129);
    ipv6Enabled = config.isFeatureEnabled(200);
    buildPanel("IPv6");
  }
  
  /**
   * Wizard entry point: editing is forced on, while addrReadOnly, isVirtual, mode2 and the feature
   * flags keep whatever values they already hold.
   */
  public void loadWizard(EditInterfaceWizard contextInfo, FirewallInterface iface) {
    this.ifaceModel = iface;
    this.contextInfo = contextInfo;
    editing = true;
    this.iface = iface.ipv6Config;
    buildPanel("IPv6 Settings");
  }

  private void buildPanel(String title) {
    panel = new Ipv6Panel(mode2, addrReadOnly, ipv6Enabled && !isVirtual, isVirtual, ipv6Capable, context);

    panel.setName(title);
    // Handlers must be created after the panel, because they take its address table and the panel
    // itself; loadFields then writes into the panel's options.
    createHandlers();
    loadFields();
    if(editing) {
      panel.setLinkLocalAddress(iface.getLinkLocalKey());
      if(!addrReadOnly)
        panel.setAutoconfig(iface.isAutoConfig());
      if(AppState.isAnyMode())
        updateEnablement();
    }
  }

  /**
   * Virtual interfaces always pass. Otherwise the wizard path asks ClusterManager and the page
   * path asks the edit page's metric check. A false result makes updateEnablement disable address
   * editing and makes validateLinkLocal clear the addresses.
   */
  private boolean shouldEnableAutoconfig() {
    if(isVirtual) return true;
    return ifaceEntry == null
    ? ClusterManager.isInterfaceShown(ifaceModel)
        : ifaceEntry.isMetricValid();
  }

  /**
   * Uses the opposite default for virtual interfaces. When true, the link-local editor requires a
   * pool and gets full validation.
   */
  private boolean isAutoconfigAllowed() {
    if(isVirtual) return false;
    return ifaceEntry == null
    ? ClusterManager.isInterfaceEnabled(ifaceModel)
        : ifaceEntry.isTrackValid();
  }

  /**
   * On the wizard path the outer check passes only for non control-link interfaces. On the page
   * path it passes in cluster mode or for non control-link interfaces. If it passes and
   * shouldEnableAutoconfig fails, the wizard disables the whole panel while the page disables only
   * the address table. The logged-in check hides two rows independently of all this.
   */
  public void updateEnablement() {
    if((ifaceEntry == null && !ClusterManager.isControlLinkInterface(ifaceModel)) ||
        (ifaceEntry != null &&
            (ifaceEntry.isClusterMode() ||
                !ClusterManager.isControlLinkInterface(ifaceModel)))) {
      if(!shouldEnableAutoconfig()) {
        if(ifaceEntry == null) {
          setPanelEnabled(false);
        } else {
          MessageDialogs.setEnabledRecursively(panel.getAddresses(), false);
        }
      } else if(linkLocalHandler != null) {
        linkLocalHandler.setPoolRequired(isAutoconfigAllowed());
      }
    }
    if(AppState.isLoggedIn()) {
      ExtendedFormBuilder.setRowVisible(panel.linkLocalField, false);
      ExtendedFormBuilder.setRowVisible(panel.autoconfigBox, false);
    }
  }

  /**
   * When not editing, iface is fetched from the edit page here, so that path needs ifaceEntry.
   * When editing, the link-local address and autoconfig are written only if they differ; otherwise
   * both are written and the result is true.
   */
  public boolean saveToModel() {
    if(!editing) {
      iface = ifaceEntry.getInterface().ipv6Config;
    }
    boolean saved = saveFields();
    if(editing) {
      IpAddress addr = panel.getLinkLocalAddress();

      if(!Validator2.areEqual(addr, iface.getLinkLocalKey())) {
        iface.setLinkLocalKey(addr);
        saved = true;
      }
      
      if(!addrReadOnly) {
        boolean selected = panel.isAutoconfig();
        if(selected != iface.isAutoConfig()) {
          iface.setAutoConfig(selected);
          saved = true;
        }
      }
    } else {
      iface.setLinkLocalKey(panel.getLinkLocalAddress());
      if(!addrReadOnly)
        iface.setAutoConfig(panel.isAutoconfig());
      saved = true;
    }
    // The non-short-circuit |= makes each handler write its data even when saved is already true.
    if(linkLocalHandler != null)
      saved |= linkLocalHandler.applyTo(iface);
    if(prefixHandler != null)
      saved |= prefixHandler.saveTo(iface);
    return saved;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return config.isFeatureEnabled(67)
    ? "config_ae_interface_vlan_ipv6"
        : config.isPhaseOne() ? "interfaces" : "interfaces_context";
  }

  @Override
  public boolean isActive() {
    return validateInput();
  }
  
  /**
   * The first group loads unless addrReadOnly is set without mode2. Router advertisement and DHCP
   * fields load only when addrReadOnly is clear. New interfaces get 1, 1000, 0, 200 and 1800, the
   * same defaults saveFields uses for negative input.
   */
  private void loadFields() {
    RouterAdvertisementPanel ipv6 = panel.getOptions();
    if(editing) {
      if(!addrReadOnly || mode2) {
        ipv6.enableIpv6Box.setSelected(iface.enabled);
        ipv6.dadAttempts.setValue(iface.dadAttempts);
        ipv6.nsInterval.setValue(iface.nsInterval);
        ipv6.reachableTimeField.setValue(iface.reachableTime);
      }
      if(!addrReadOnly) {
        ipv6.raIntervalField.setValue(iface.routerAdvertInterval);
        ipv6.raIntervalMillisBox.setSelected(iface.routerAdvertIntervalMsec);
        ipv6.raLifetimeField.setValue(iface.routerAdvertLifetime);
        ipv6.suppressRaBox.setSelected(iface.suppressRouterAdvert);
        if(ipv6Capable) {
          ipv6.dhcpAddressBox.setSelected(iface.isManagedAddressConfig());
          ipv6.dhcpOtherBox.setSelected(iface.isOtherStatefulConfig());
        }
      }
      
      ipv6.enforceEui64Box.setSelected(iface.enforceEui64);
    } else {
      if(!addrReadOnly || mode2) {
        ipv6.dadAttempts.setValue(1);
        ipv6.nsInterval.setValue(1000);
        ipv6.reachableTimeField.setValue(0);
      }
      if(!addrReadOnly) {
        ipv6.raIntervalField.setValue(200);
        ipv6.raLifetimeField.setValue(1800);          
      }
    }
  }
  
  /**
   * A negative field value falls back to the loadFields default; for example, an RA interval read
   * as -1 becomes 200 and also clears the milliseconds flag.
   */
  private boolean saveFields() {
    RouterAdvertisementPanel ipv6 = panel.getOptions();
    int dad = ipv6.dadAttempts.getValue();
    if(dad < 0) dad = 1;
    int ns = ipv6.nsInterval.getValue();
    if(ns < 0) ns = 1000;
    boolean sec = ipv6.raIntervalMillisBox.isSelected();
    int raInt = ipv6.raIntervalField.getValue();
    if(raInt < 0) {
      sec = false;
      raInt = 200;
    }
    int raLif = ipv6.raLifetimeField.getValue();
    if(raLif < 0) raLif = 1800;
    int reach = ipv6.reachableTimeField.getValue();
    if(reach < 0) reach = 0;
    // Each value is written only if it differs, and setModified is called once if any changed.
    if(editing) {
      boolean modified = false;
      
      if(!addrReadOnly || mode2) {
        boolean selected = ipv6.enableIpv6Box.isSelected();
        if(selected != iface.enabled) {
          iface.enabled = selected;
          modified = true;
        }
        if(dad != iface.dadAttempts) {
          iface.dadAttempts = dad;
          modified = true;
        }
        if(ns != iface.nsInterval) {
          iface.nsInterval = ns;
          modified = true;
        }
        if(reach != iface.reachableTime) {
          iface.reachableTime = reach;
          modified = true;
        }
      }

      if(!addrReadOnly) {
        if(raInt != iface.routerAdvertInterval) {
          iface.routerAdvertInterval = raInt;
          modified = true;
        }
        if(raLif != iface.routerAdvertLifetime) {
          iface.routerAdvertLifetime = raLif;
          modified = true;
        }
        if(sec != iface.routerAdvertIntervalMsec) {
          iface.routerAdvertIntervalMsec = sec;
          modified = true;
        }
        boolean selected = ipv6.suppressRaBox.isSelected();
        if(selected != iface.suppressRouterAdvert) {
          iface.suppressRouterAdvert = selected;
          modified = true;
        }
        
        if(ipv6Capable) {
          selected = ipv6.dhcpAddressBox.isSelected();
          if(selected != iface.isManagedAddressConfig()) {
            iface.setManagedAddressConfig(selected);
            modified = true;
          }
          selected = ipv6.dhcpOtherBox.isSelected();
          if(selected != iface.isOtherStatefulConfig()) {
            iface.setOtherStatefulConfig(selected);
            modified = true;
          }
        }
        
      }
      
      boolean selected = ipv6.enforceEui64Box.isSelected();
      if(selected != iface.enforceEui64) {
        iface.enforceEui64 = selected;
        modified = true;
      }
      if(modified) iface.setModified();
      
      return modified;
    } else {
      if(!addrReadOnly || mode2) {
        iface.enabled = ipv6.enableIpv6Box.isSelected();
        
        iface.dadAttempts = dad;
        iface.nsInterval = ns;
        iface.reachableTime = reach;
      }

      if(!addrReadOnly) {
        iface.routerAdvertInterval = raInt;
        iface.routerAdvertLifetime = raLif;
        iface.routerAdvertIntervalMsec = sec;
        iface.suppressRouterAdvert = ipv6.suppressRaBox.isSelected();
        
        if(ipv6Capable) {
          iface.setManagedAddressConfig(ipv6.dhcpAddressBox.isSelected());
          iface.setOtherStatefulConfig(ipv6.dhcpOtherBox.isSelected());
        }
      }
      
      iface.enforceEui64 = ipv6.enforceEui64Box.isSelected();
      
      return true;
    }
  }

  /**
   * Callers check either handler for null, since each exists only under these flag combinations.
   */
  private void createHandlers() {
    if(!addrReadOnly || mode2) {
      linkLocalHandler = new Ipv6AddressEditor(panel.getAddresses(),
          iface, editing, config, isVirtual);
    }
    if(!addrReadOnly)
      prefixHandler = new PrefixListController(panel, iface, editing);
  }

  /**
   * Only called after a null check. If the interface fails shouldEnableAutoconfig, addresses are
   * cleared and validation passes. If pools are not allowed, only pool names are cleared.
   * Otherwise the editor's validate decides.
   */
  private boolean validateLinkLocal() {
    if(!shouldEnableAutoconfig()) {
      linkLocalHandler.clearAddresses();
      return true;
    }
    if(isAutoconfigAllowed()) {
      return linkLocalHandler.validate();
    } else {
      linkLocalHandler.clearPoolNames();
      return true;
    }
  }

  /**
   * Checks run in this order: router advertisement fields, link-local form, EUI-64 name, MTU, then
   * the link-local editor. Thrown messages are shown in a dialog and give false.
   */
  private boolean validateInput() {
    RouterAdvertisementPanel advert = panel.getOptions();
    if(!advert.validateInput()) {
      return false;
    }
    try {
      IpAddress addr = panel.getLinkLocalAddress();
      
      if(addr != null && !addr.isLinkLocal()) {
        throw new Exception("Address is not a valid link-local address.");
      }

      if(advert.enforceEui64Box.isSelected()) {
        String ifcName = null;
        if(ifaceEntry != null) {
          ifcName = ifaceEntry.getName();
        } else if(contextInfo != null) {
          ifcName = contextInfo.getInterfaceName();
        }
        // Only an empty name, not a null one, asks for confirmation; the cancel result focuses the
        // EUI-64 box and fails without a dialog.
        if(ifcName != null && ifcName.length() == 0) {
          int res = ConfirmDialog.showOptionResultButtons(advert,
              "Missing Interface Name",
              "Enforce EUI-64 cannot be selected unless interface name is specified."+
              " Do you still wish to proceed?",
              "Yes", "No", 1);         
          if(res == ConfirmDialog.RESULT_CANCEL) {
            advert.enforceEui64Box.requestFocusInWindow();
            return false;
          }
        }
      }

      // Below 1280, any sign of IPv6 use fails: the enable box, a link-local address, autoconfig,
      // or link-local editor addresses. For example, an MTU of 1000 passes only when all four are
      // absent.
      int mtu = ifaceEntry == null ? ifaceModel.getVcwMtu() : ifaceEntry.getMetric();
      if(mtu < 1280) {
        if(advert.enableIpv6Box.isSelected()
            || addr != null
            || panel.isAutoconfig()
            || !isLinkLocalOk())
          throw new Exception("To configure IPv6, minimum MTU is 1280.");
      }

      // The wizard path, and any state where isAnyMode is false, stops here, so link-local editor
      // validation runs only on the edit page in that mode.
      if(ifaceEntry == null || !AppState.isAnyMode()) return true;
      if(linkLocalHandler != null && !validateLinkLocal()) return false;
    } catch(Exception x) {
      StandardDialog2.showMessage(getPanel(), x.getMessage(), 2);
      return false;
    }
    
    return true;
  }

  @Override
  public ManagerApplet getContext() {
    return context;
  }

  @Override
  public Searchable2[] getSubItems() {
    return null;
  }
  
  /**
   * False means the link-local editor holds addresses, which validateInput treats as IPv6 in use.
   */
  public boolean isLinkLocalOk() {
    if(linkLocalHandler == null) return true;
    if(linkLocalHandler.hasNoAddresses()) return true;
    return false;
  }
  
  @Override
  public Component getComponent() {
    return panel;
  }
  
  @Override
  public boolean canActivate() {
    return true;
  }
  
  @Override
  public boolean canDeactivate() {
    return validateInput();
  }
  
  @Override
  public void deactivate() {
    
  }
  
  @Override
  public void activate2() {
    if(AppState.isAnyMode()) {
    	// Button states are reset only while the panel is enabled; enablement is then recomputed
    	// either way.
    	if (panel.isEnabled()) {
    		if (linkLocalHandler != null) linkLocalHandler.resetButtonStates();
    		if (prefixHandler != null) prefixHandler.resetButtons();    		
    	}
      updateEnablement();
    }
  }
}

