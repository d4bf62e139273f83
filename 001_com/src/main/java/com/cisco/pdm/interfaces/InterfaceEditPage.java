/*
 * Builds the tabbed edit dialog model for one firewall interface and saves its pages back into the
 * interface table when the dialog is accepted. init must run first: it records the mode flags and
 * always creates the general page. It creates a route page unless the interface is a type-3
 * sub-interface, may add an IPv6 page, and picks the tab set from device features, AppState mode
 * and interfaceType. The two license checks count interfaces against fixed or configured limits
 * and warn before a nameless but addressed interface is accepted. On accept, isActive stops the
 * dialog from closing while a route or IPv6 page refuses to deactivate, then calls reset, which
 * saves every page and updates or appends the table row.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.InfoDialog;
import com.cisco.pdm.ipv6.InterfaceIpv6Page;
import com.cisco.pdm.panel.Panel;

import java.util.Vector;

public class InterfaceEditPage extends AbstractInterfaceModel {
    /**
     * Created on every init call and always the first tab; methods that read it before init fall
     * back to the device or the shared settings.
     */
    private InterfaceEditor2 generalPage;
    
    /**
     * Stays null for type-3 sub-interfaces and before init, so every use checks for null.
     */
    private InterfaceEditController routePage;
    
    private InterfacesPanel2 interfaceTable;

    /**
     * IPv6 page, created only by the first two tab-selection branches of init; null otherwise.
     */
    private InterfaceIpv6Page trackPage;
    
	/**
	 * Static, so the value written by setEditable on any instance is seen by all of them.
	 */
	private static boolean allowed = true;

	/**
	 * Supplies the selected interface in edit mode and the Apply button that reset enables.
	 */
	InterfacesPanel interfacesPanel;
	
	public static boolean isAllowed() {
		return allowed;
	}

	public static void setAllowed(boolean allowed) {
		InterfaceEditPage.allowed = allowed;
	}

	/**
	 * Set by reset in edit mode when any page reports a saved change; it triggers the table row
	 * update.
	 */
	public boolean changed = false;
    
    /**
     * In edit mode init replaces this with the panel's selected interface; in add mode it keeps
     * what setDevice stored, and reset appends it as a new table row.
     */
    private FirewallInterface device = null;
    
    private boolean editMode = false;
    
    private boolean subInterface = false;
    
    /**
     * pppoe and disabled are set only for type-3 sub-interfaces: pppoe when the device has PPPoE
     * enabled, disabled when it has neither PPPoE nor is logical.
     */
    private boolean pppoe = false;
    
    private boolean disabled = false;
    
    private InterfaceSettings data = new InterfaceSettings();
    
    /**
     * Both flags are read once at construction from the current device's features 70 and 71; later
     * feature changes are not seen.
     */
    private boolean routeLicensed = MainFrameController.currentDevice().isFeatureEnabled(70);
    
    private boolean trackLicensed = MainFrameController.currentDevice().isFeatureEnabled(71);
    
    public int interfaceType = 0;
     

    public InterfaceEditPage(ManagerApplet app) {
        super(app);        
    }

    @Override
    public InterfaceSettings getInterfaceConfig() {
        return data;
    }
    
    @Override
    public FirewallInterface getInterface () {
        return device;
    }
    
    public void setDevice(FirewallInterface device) {
        this.device = device; 
    }
    
    public String getName() {
    	return data.name;
    }
    
    public int getMetric() {
    	return data.mtu;
    }
    
    /**
     * Returns false while no interface is set, so it is safe to call before setDevice or init.
     */
    public boolean isPppoeDevice() {
		FirewallInterface intf = getInterface();
		if (intf != null && intf.isPppoeEnabled()) {
			return true;
		}
		return false;

	}
    
    public void init(InterfacesPanel homePanel, InterfacesPanel2 table, boolean editMode, int interfaceType, boolean subInterface) {
        this.editMode = editMode;
        this.interfaceTable = table;
        this.interfacesPanel = homePanel;
        this.interfaceType = interfaceType;
        this.subInterface = subInterface;
        if(editMode) device = homePanel.getSelectedInterface();
        
        generalPage = new InterfaceEditor2(context);
        // Dereferences device, so in add mode setDevice must have been called before init for this
        // case.
        if(subInterface && interfaceType == 3) {
            if(device.isPppoeEnabled()) pppoe = true;
            else if(!device.isLogical()) disabled = true;
        } else {
            routePage = new InterfaceEditController(context);
            routePage.loadInterface(homePanel, table, this, editMode, interfaceType, subInterface);
        }
        generalPage.populate(homePanel, table, this, editMode, interfaceType, subInterface);
        Firewall conf = MainFrameController.currentDevice();
        
        // Picks the tabs. For example, type 9 on a device with feature 203 gets general plus IPv6.
        // A non-PPPoE type-8 interface on any device falls through to general plus route. PPPoE
        // sub-interfaces fail the second test through isPppoeDevice and get only the general tab.
        if(disabled || (conf.isFeatureEnabled(203) && 
           (interfaceType==9 || interfaceType==10)))
        {
            trackPage = new InterfaceIpv6Page(conf,context);
            trackPage.loadInterface(this,editMode);
            setPanels(new Panel[]{generalPage,trackPage});
        }
        else if((conf.isPrimaryState() || conf.supportsFeature(139) || conf.isVirtualBlade()) && interfaceType != 8 && !isPppoeDevice() && interfaceType != 11) {
            trackPage = new InterfaceIpv6Page(conf,context);
            trackPage.loadInterface(this,editMode);
            // Outside any AppState mode a sub-interface shows no route tab, even though the route
            // page exists.
            if(subInterface && !AppState.isAnyMode()) setPanels(new Panel[]{generalPage, trackPage});
            else setPanels(new Panel[]{generalPage, routePage, trackPage});
        }
        else if(pppoe || interfaceType == 11) {
            setPanels(new Panel[]{generalPage});
        } else {
            setPanels(new Panel[]{generalPage, routePage});
        }
     }
    
    public boolean isDisabled() {
        return disabled;
    }
    
    public boolean exceedsRouteLicense() {
        Firewall conf = MainFrameController.currentDevice();
		// Adding counts the new interface. For example, 2 existing interfaces plus one being added
		// gives 3, which exceeds 2 when the feature is on and the config is not unlimited.
		int interfaces = conf.getInterfaceCount() + (editMode ? 0 : 1);
		if (this.routeLicensed
		    && !conf.getConfigRoot().isUnlimited()
		    && interfaces > 2) {
            return true;
		}
        return false;
    }
    
    /**
     * Warns and returns false only when the limit is exceeded, no member is active, the name is
     * empty and an address was typed. name and address must be non-null.
     */
    public boolean checkRouteLicense(String name, String address) {
		Firewall conf = MainFrameController.currentDevice();
		if (exceedsRouteLicense()
		    && !conf.hasActiveMember()
		    && name.length() <= 0 && address.length() > 0) {
		    
		    InfoDialog.showMessage(generalPage,"With the current license device will only supports 2 fully functional interfaces. Third interface can be added, but the traffic from this interface to another interface need to be blocked.\n Please make appropriate selection in the advanced tab.",2);
			return false;
		}
        return true;
    }

    public boolean exceedsTrackLicense() {
        Firewall conf = MainFrameController.currentDevice();        
		// Uses >= against the configured limit. For example, with a limit of 3, two existing
		// interfaces plus one being added makes 3, which is exceeded.
		int interfaces = conf.getInterfaceCount() + (editMode ? 0 : 1);
		if (this.trackLicensed 
		    && interfaces >= conf.getConfigRoot().getInterfaceLimit()) {
		    return true;
		}
        return false;
    }
    
    public boolean checkTrackLicense(String name, String address) {
        Firewall conf = MainFrameController.currentDevice();
		if (exceedsTrackLicense() 
			&& !conf.hasConnectedPort() 
			&& name.length() <= 0
			&& address.length() > 0) {
		    
		    // The warning embeds the configured limit, so its count tracks the current config.
		    String message = "With the current license device will only supports " 
		            + conf.getConfigRoot().getInterfaceLimit() + " fully functional interfaces. "
                    + "Fourth interface can be added, but a "
                    + "backup interface needed to be set there.\n "
                    + "Please select the backup interface for this "
                    + "interface in the advanced section.\n"
                    + "Alternatively if you would like to make this "
					+ "interface as a backup interface, add this interface without a "
					+ "name. Then in the edit > advanced tab of the "
					+ "primary interface, set this as a backup interface.";
		    
		    InfoDialog.showMessage(generalPage,message,2);
                       
			return false;
		}
        return true;
    }
    
    @Override
    public Vector<InterfaceBase> getMemberInterfaces() {
        // Delegates to the general page, so this is valid only after init.
        return generalPage.getMembers();
    }
    
    /**
     * Also flips the static allowed flag, which affects every instance, not just this dialog.
     */
    public void setEditable(boolean enable) {
        if (trackPage != null) {
            trackPage.setPanelEnabled(enable);
        }
        if (routePage != null) {
            routePage.setPanelEnabled(enable);
        }
        setAllowed(enable);
    }
    
    public void setTrackEditable(boolean enable){
    	if (trackPage != null) {
            trackPage.setPanelEnabled(enable);
        }
    }
    
    /**
     * Acts only when AppState.isAnyMode(): it drops unsaved route-page edits and recomputes the
     * IPv6 page's enablement.
     */
    public void refresh() {
      if (AppState.isAnyMode()) {
        if (this.routePage != null) {
          this.routePage.discardChanges();
        }
        if (this.trackPage != null) {
          this.trackPage.updateEnablement();
        }
      }
    }
    
    public boolean isSubInterface() {
        return subInterface;
    }

    /** The general page updates the cluster pools only in a cluster interface mode. */
    public boolean isClusterMode() {
        return AppState.isAnyMode();
    }
    
    public boolean isMonitoringAllowed() {
        // Monitoring is allowed only in mode one and only for a port-channel general page.
        if (AppState.isModeOne() && generalPage != null) {
	        return generalPage.isPortChannel();

        }
        return false;
    }
    
    public boolean isTrackEnabled() {
        if(generalPage != null) {
            return generalPage.isManagementOnlyChecked();
        }
        else {
            // Before init there is no general page, so the value comes from the device in edit
            // mode or from the shared settings when adding.
            return editMode ? device.isManagementOnly() : data.trackEnabled;
        }
    }
    
    public boolean isDefaultRoute() {
        if(generalPage != null) {
            return generalPage.isManagementOnlyIndividualChecked();
        }
        else {
            return editMode ? device.isManagementOnlyIndividual() : data.defaultRoute;
        }
    }
    
    /**
     * Outside any AppState mode the metric always passes; in a mode, ClusterManager decides from
     * the monitoring and management-only flags.
     */
    public boolean isMetricValid() {
      if (AppState.isAnyMode()) {
        return ClusterManager.passesVisibilityCheck(isMonitoringAllowed(),
            isTrackEnabled());
      }
      else
        return true;
    }
    
    public boolean isTrackValid() {
      if (AppState.isAnyMode()) {
        if (AppState.isDeviceReady()) {
          // When the device is ready, the per-member flag must also be set for tracking to count
          // as enabled. Outside any mode this method returns false.
          return ClusterManager.checkEnabledState(isMonitoringAllowed(), isTrackEnabled() && isDefaultRoute());
        }
        else {
          return ClusterManager.checkEnabledState(isMonitoringAllowed(), isTrackEnabled());
        }
      }
      return false;
    }

    public void setRouteEditable(boolean enable){
        if(routePage != null){
            routePage.setAddressFieldsEnabled(enable);
        }
    }
    
    @Override
    public boolean isActive() {
        // Pages are saved only if the superclass accepts. In a mode, the first route or IPv6 page
        // that is not the active tab and cannot deactivate is brought to front and closing is
        // refused.
        boolean result = super.isActive();
        if(result) {
          if (AppState.isAnyMode()) {
        	Panel activeTab = super.getTarget();
            if(routePage != null && activeTab != routePage && !routePage.canDeactivate()) {
                tabs.setSelectedComponent(routePage.getComponent());
                return false;
            }
            if(trackPage != null && activeTab != trackPage && !trackPage.canDeactivate()) {
                tabs.setSelectedComponent(trackPage.getComponent());
                return false;
            } 
          }
        this.reset();
        }
        return result;
    }
    
    @Override
    public void reset() {
      super.reset();
      // Type 11 saves only the general page; the route and IPv6 pages are skipped.
      boolean createPotential = (interfaceType != 11);
      if (editMode)  {
        // changed is assigned here, not or-ed, so it restarts on each reset. If the route page is
        // skipped, it keeps its earlier value.
        if(!disabled && !pppoe && createPotential && routePage != null) changed = routePage.hasChanges();
        // |= rather than || ensures saveInterface always runs even when changed is already true.
        changed |= generalPage.saveInterface();
        if(trackPage != null && createPotential) changed |= trackPage.saveToModel();
        if (changed) {
          interfaceTable.table.getInterfaceModel().updateRow(interfaceTable.table.getSelectedRow(), device);
          if (!subInterface) {
            // Sub-interfaces never enable Apply from here.
            interfacesPanel.getApplyButton().setEnabled(true);
          }
        }
      }
      else {
        generalPage.saveInterface();
        if(createPotential) {
          // In add mode the return values are ignored; the row is appended whether or not anything
          // changed.
          if(routePage != null) routePage.hasChanges();
          if(trackPage != null) trackPage.saveToModel();
        }
        generalPage.updateSwitchPortStates(false);
        // Appends the device at the old row count, then selects it; after insertion that row is
        // count minus one.
        interfaceTable.table.getInterfaceModel().addRow(interfaceTable.table.getRowCount(), device);
        interfaceTable.table.selectRow(interfaceTable.table.getRowCount() - 1);
        if (!subInterface) {
          interfacesPanel.getApplyButton().setEnabled(true);
        }
      }
    }
    
}
