/*
 * Builds and drives a multi-page interface editor. setupTabs picks which of up to five pages to
 * create and show, based on the interface type, the cluster flag and device features. validate
 * checks the pages and then calls saveChanges, which commits every page that was created and
 * either replaces the selected row or appends a row in the parent InterfacesPanel table. The
 * licence-limit checks compare counts of named active interfaces with flags read when the editor
 * is constructed. setupTabs must run before most other methods, because they read the panels it
 * creates.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.core.FeatureFlags;
import com.cisco.pdm.ipv6.Ipv6Controller;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.Vector;

public class InterfaceEditor extends AbstractInterfaceModel
{
  private InterfaceEditor2 generalPanel;
  private InterfaceConfigurator advancedPanel;
  private InterfacesPanel parentPanel;
  private Ipv6Controller securityPanel;
  private SwitchportEditor extraPanel;
  private PoeInterfaceEditor thirdPanel;
  private boolean isSubInterfaceType = false;
  /**
   * @return the defaultEnabled
   */
  public static boolean getDefaultEnabled() {
	return defaultEnabled;
  }
  /**
   * @param defaultEnabled the defaultEnabled to set
   */
  public static void setDefaultEnabled(boolean defaultEnabled) {
	InterfaceEditor.defaultEnabled = defaultEnabled;
  }
  /**
   * Static, so one value is shared by every editor instance; setAllEnabled overwrites it for all
   * of them.
   */
  private static boolean defaultEnabled = true;
  InterfaceConfigPanel parentDialog;
  
  public boolean isChanged = false;
  
  private FirewallInterface interfaceInfo = null;
  
  private boolean isNew = false;
  
  private boolean isCluster = false;
  private boolean hideAdvanced = false;
  private boolean isUnsupported = false; 

  /**
   * Per-editor model returned by getModel; its initializer needs a current device.
   */
  private InterfaceData data = new InterfaceData();
  
  /**
   * These three flags come from features 70 and 71 and the model group, read once at construction
   * and not refreshed afterwards.
   */
  private boolean hasTwoInterfaceLimit =
	  AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(70);
  private boolean hasFourInterfaceLimit =
	  AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(71);
  private boolean hasUnlimitedLicense =
	  AsdmMainWindow.getFirePowerDevice().isSecondModelGroup();
  public int interfaceType = 0;

public InterfaceEditor(ManagerApplet c) {
	super(c);
}

  @Override
  public InterfaceData getModel() {
	return data;
  }

  @Override
  public FirewallInterface getPortConfig()
  {
    return interfaceInfo;
  }

  public void setInterfaceInfo(FirewallInterface info)
  {
    interfaceInfo = info;
  }

  public String getName()
  {
    return data.ifName;
  }

  public int getMtu()
  {
    return data.mtu;
  }

  /**
   * A null port config yields false, just as a non-physical one does.
   */
  public boolean isPhysical()
  {
    FirewallInterface pc = getPortConfig();

    if ((pc != null) && (pc.isPhysicalPort())) {
      return true;
    }
    return false;
  }

  /**
   * Call this once before validate, saveChanges or the getters that read panels. For an existing
   * port, interfaceInfo must already be set through setInterfaceInfo, because the cluster branch
   * and the port-name lookup dereference it.
   */
  public void setupTabs(InterfaceConfigPanel parentDialog, InterfacesPanel interfaces, boolean newPort, int selectedType, boolean isCluster) {
    isNew = newPort;
    parentPanel = interfaces;
    this.parentDialog = parentDialog;
    interfaceType = selectedType;
    this.isCluster = isCluster;
    
    // For a new port the interface comes from the dialog, overwriting any value set earlier.
    if (newPort) {
      interfaceInfo = parentDialog.getCurrentInterface();
    }
    
    generalPanel = new InterfaceEditor2(context);
    
    // Types 14 and 15 count as sub-interface types for the extra and third pages built below.
    isSubInterfaceType = (selectedType == 14) || (selectedType == 15);

    // cluster checks ...
    if ((isCluster) && (selectedType == 3)) {
      if (interfaceInfo.isPhysicalPort()) {
        hideAdvanced = true;
      } else if (!interfaceInfo.isPortChannel()) {
        isUnsupported = true;
      }
    }
    else {
      advancedPanel = new InterfaceConfigurator(context);
      advancedPanel.populate(parentDialog, interfaces, this, newPort, selectedType, isCluster);
    }
    
    generalPanel.populate(parentDialog, interfaces, this, newPort, selectedType, isCluster);
    generalPanel.setDirty(newPort);
    Firewall device = AsdmMainWindow.getFirePowerDevice();

    // Because && binds tighter than ||, this means isUnsupported, or feature 203 together with
    // type 9 or 10. Either way only the general and IPv6 pages are shown.
    if (isUnsupported || (device.isFeatureEnabled(203)) && ((selectedType == 9) || (selectedType == 10))) {
      this.securityPanel = new Ipv6Controller(device, context);
      this.securityPanel.load(this, newPort);
      setPages(new ConfigPage[] { generalPanel, securityPanel});
      return;
    }

    // Read as (not normal state and not model 139 and not module family) or type 8 or physical or
    // type 11. This path builds no IPv6, extra or third page.
    if ((!device.isNormalState()) && 
      (!device.matchesModelCode(139)) && 
      (!device.isModuleFamily()) || 
      (selectedType == 8) || (isPhysical()) || (selectedType == 11))

    {
      // hideAdvanced is set only by the cluster type 3 branch, where advancedPanel is null, so the
      // single-page list avoids placing a null page.
      if ((hideAdvanced) || (selectedType == 11))
        setPages(new ConfigPage[] {this.generalPanel });
      else {
        setPages(new ConfigPage[] { this.generalPanel, this.advancedPanel });
      }

    }
    else
    {
      // From here the IPv6 page is always created and loaded, even in the type 16/17 case that
      // leaves it off the page list. saveChanges still saves it, because it tests the field and
      // not the page list.
      this.securityPanel = new Ipv6Controller(device, context);
      this.securityPanel.load(this, newPort);
      if ((isSubInterfaceType) && (device.isFeatureEnabled(450))) {
        this.extraPanel = new SwitchportEditor(context);
        this.extraPanel.load(this, newPort);
      }
      // With any of features 375, 419 or 439 and type 16 or 17, the page list is fixed here and
      // the cluster and port checks below are skipped.
      if ((device.isFeatureEnabled(375)) || 
        (device.isFeatureEnabled(419)) || 
        (device.isFeatureEnabled(439))) {
        if ((selectedType == 16) || (selectedType == 17)) {
          if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(503)) {
            setPages(new ConfigPage[] { generalPanel, advancedPanel, securityPanel });
            return;
          }
          else {
            setPages(new ConfigPage[] { generalPanel, advancedPanel });
            return;
          }
        }
      }

      // Outside cluster mode, or in cluster mode once a cluster is configured, the advanced page
      // is included. Otherwise only the general and IPv6 pages appear.
      if ((!isCluster) || (FeatureFlags.isClusterConfigured()))
      {
        if ((isSubInterfaceType) && (device.isFeatureEnabled(462))) {
          // Type 14 reads the port from the general page's hardware combo; type 15 uses the
          // attached interface, which must be non-null here.
          String portName = selectedType == 14 ? (String)this.generalPanel.panel.hardwarePortCombo.getSelectedItem() : this.interfaceInfo.getDisplayNameRaw();

          // ports ethernet1/7 and ethernet1/8 get an extra tab
          if ((portName.toLowerCase().indexOf("ethernet1/7") != -1) || (portName.toLowerCase().indexOf("ethernet1/8") != -1))
          {
            thirdPanel = new PoeInterfaceEditor(context);
            thirdPanel.attach(this, newPort);
            // For a switch port the advanced and IPv6 pages are left off the list, but those
            // objects still exist and saveChanges still saves them.
            if ((interfaceInfo != null) && (interfaceInfo.isSwitchPort()))
              setPages(new ConfigPage[] { generalPanel, extraPanel, thirdPanel });
            else {
              setPages(new ConfigPage[] { generalPanel, advancedPanel, securityPanel, extraPanel, thirdPanel });
            }
          }
          else if ((isSubInterfaceType) && (device.isFeatureEnabled(450))) {
            if ((interfaceInfo != null) && (interfaceInfo.isSwitchPort()))
              setPages(new ConfigPage[] { generalPanel, extraPanel });
            else
              setPages(new ConfigPage[] { generalPanel, advancedPanel, securityPanel, extraPanel });
          }
          else
          {
            setPages(new ConfigPage[] { generalPanel, advancedPanel, securityPanel });
          }

        }
        else {
          setPages(new ConfigPage[] { generalPanel, advancedPanel, securityPanel });
        }
      }
      else
        setPages(new ConfigPage[] { generalPanel, securityPanel });
    }
  }

  public boolean isUnsupportedInterface()
  {
    return isUnsupported;
  }

  @Override
  public boolean validate()
  {
    boolean isValid = super.validate();

    if (isValid)
    {
      if (FeatureFlags.isClusterConfigured())
      {
        // Only with a configured cluster are the other pages checked, in the order advanced, IPv6,
        // extra, third. The first one that is not the active page and reports invalid is brought
        // to the front, and returning false skips saveChanges.
        ConfigPage activePage = super.getSelectedPage();

        if ((advancedPanel != null) && (activePage != advancedPanel) && (!advancedPanel.isPageValid()))
        {
          tabbedPane.setSelectedComponent(advancedPanel.getPageComponent());
          return false;
        }
        if ((securityPanel != null) && (activePage != securityPanel) && (!securityPanel.isPageValid()))
        {
          tabbedPane.setSelectedComponent(securityPanel.getPageComponent());
          return false;
        }
        if ((extraPanel != null) && (activePage != extraPanel) && (!extraPanel.isPageValid()))
        {
          tabbedPane.setSelectedComponent(extraPanel.getPageComponent());
          return false;
        }
        if ((thirdPanel != null) && (activePage != thirdPanel) && (!thirdPanel.isPageValid()))
        {
          tabbedPane.setSelectedComponent(thirdPanel.getPageComponent());
          return false;
        }
      }
      // Saving runs only after every check passes, so a successful validate also commits the
      // changes.
      saveChanges();
    }

    return isValid;
  }

  @Override
  public void saveChanges()
  {
	super.saveChanges();
	 boolean securityEditorChanged = false;
	
    // Type 11 skips the advanced and IPv6 saves in both branches; in the isNew branch the extra
    // and third pages still save.
    boolean showAdvanced = interfaceType != 11;

    if (isNew) {
      // isChanged is assigned here rather than or-ed, so a true left from an earlier call is reset
      // when the advanced page commits. If this step is skipped, the earlier value carries over.
      if ((!isUnsupported) && (!hideAdvanced) && (showAdvanced) && (advancedPanel != null)) {
        isChanged = advancedPanel.commitChanges();
      }
      isChanged |= generalPanel.saveInterface();
      if ((securityPanel != null) && (showAdvanced)){
    	securityEditorChanged = securityPanel.save();
    	// A page's result only counts while isChanged is still false, which gives the same result
    	// as or-ing it in; each page's save runs either way. securityEditorChanged is reused for
    	// all three pages.
    	if (!isChanged) {
    		isChanged |= securityEditorChanged;
    	}
      }
      if (extraPanel != null) {
    	securityEditorChanged= extraPanel.save();
      	if (!isChanged) {
      		isChanged |= securityEditorChanged;
      	}
      }
      if (thirdPanel != null) {
    	  securityEditorChanged = thirdPanel.save();
      	if (!isChanged) {
      		isChanged |= securityEditorChanged;
      	}
      }
      
      // On this path the row at the table's current selection is replaced with interfaceInfo, so
      // that row must be the one being edited. Apply is enabled only outside cluster mode.
      if (isChanged) {
    	parentPanel.interfaceTable.getEntryModel().replaceEntry(parentPanel.interfaceTable.getSelectedRow(), interfaceInfo);
        if (!isCluster)
          parentDialog.getApplyButton().setEnabled(true); 
      }
    }
    else {
      // On this path every page saves without tracking changes, and interfaceInfo is always
      // appended as a new last row.
      generalPanel.saveInterface();
      if (showAdvanced)
      {
        if (advancedPanel != null)
          advancedPanel.commitChanges();
        if (securityPanel != null)
          securityPanel.save();
        if (extraPanel != null) {
          extraPanel.save();
        }
        if (thirdPanel != null) {
          thirdPanel.save();
        }
      }
      generalPanel.updateSwitchPortStates(false);
      parentPanel.interfaceTable.getEntryModel().insertEntry(parentPanel.interfaceTable.getRowCount(), interfaceInfo);
      // getRowCount() is read after the insert, so subtracting one selects the added row; for
      // example, 5 rows become 6 and row 5 is selected.
      parentPanel.interfaceTable.selectRow(parentPanel.interfaceTable.getRowCount() - 1);
      if (!isCluster)
        parentDialog.getApplyButton().setEnabled(true);
    }
  }

  public boolean isOverTwoInterfaceLimit()
  {
    Firewall device = AsdmMainWindow.getFirePowerDevice();
    int currentCount = device.countNamedActiveInterfaces();
    // An existing interface is counted on top of the device's named active interfaces; a new one
    // is not. For example, 2 named active and not new gives 3. That exceeds 2 when the licence is
    // limited, flag 70 is set and the command builder reports restricted interfaces.
    int totalCount = currentCount + (isNew ? 0 : 1);

    if ((!hasUnlimitedLicense) && 
      (hasTwoInterfaceLimit) && 
      (!device.getCommandBuilder().hasUnrestrictedInterfaces()) && 
      (totalCount > 2))
    {
      return true;
    }

    return false;
  }

  public boolean checkTwoInterfaceLimit(String ipAddress, String subnetMask)
  {
    Firewall device = AsdmMainWindow.getFirePowerDevice();
    // The conditions short-circuit, so the strings are read only once the limit is exceeded and no
    // member is active, and they must be non-null then. The warning appears only when ipAddress is
    // empty and subnetMask is not, and false is returned after the dialog.
    if ((isOverTwoInterfaceLimit()) && 
      (!device.hasActiveMember()) && 
      (ipAddress.length() <= 0) && 
      (subnetMask.length() > 0)) {
      MessageDialogs.showMessage(
        generalPanel, 
        "With the current license device will only supports 2 fully functional interfaces. Third interface can be added, but the traffic from this interface to another interface need to be blocked.\n Please make appropriate selection in the advanced tab.", 
        2);

      return false;
    }

    return true;
  }

  public boolean isOverFourInterfaceLimit()
  {
    Firewall device = AsdmMainWindow.getFirePowerDevice();
    int currentCount = device.countNamedActiveInterfaces();
    int totalCount = currentCount + (isNew ? 0 : 1);

    // Uses >= rather than >. With getMaxInterfaces() of 4, three named active interfaces plus one
    // existing interface give 4, which already counts as over.
    if ((hasFourInterfaceLimit) && (totalCount >= device.getCommandBuilder().getMaxInterfaces())) {
      return true;
    }
    return false;
  }

  public boolean checkFourInterfaceLimit(String ipAddress, String subnetMask)
  {
    Firewall device = AsdmMainWindow.getFirePowerDevice();

    // Same string rules as checkTwoInterfaceLimit, but gated on hasConnectedPort instead of
    // hasActiveMember; the message includes the device's maximum.
    if ((isOverFourInterfaceLimit()) && 
      (!device.hasConnectedPort()) && 
      (ipAddress.length() <= 0) && 
      (subnetMask.length() > 0)) {
      String message = "With the current license device will only supports " + 
        device.getCommandBuilder().getMaxInterfaces() + " fully functional interfaces. " + 
        "Fourth interface can be added, but a backup interface needed to be set there.\n " + 
        "Please select the backup interface for this interface in the advanced section.\n" + 
        "Alternatively if you would like to make this interface as a backup interface, " + 
        "add this interface without a name. Then in the edit > advanced tab of the primary interface, " + 
        "set this as a backup interface.";
      MessageDialogs.showMessage(generalPanel, message, 2);
      return false;
    }

    return true;
  }

  @Override
  public Vector<InterfaceBase> getPortConfigs()
  {
    // Requires setupTabs, because generalPanel is null before then.
    return generalPanel.getMembers();
  }

  public void setAllEnabled(boolean enabled) {
    if (securityPanel != null) {
      securityPanel.setInterfaceEnabled(enabled);
    }

    if (advancedPanel != null) {
      advancedPanel.setPanelEnabled(enabled);
    }
    // Writes the static default, so the change reaches every editor, not only this one.
    InterfaceEditor.setDefaultEnabled(enabled);
  }

  public void setSecurityEnabled(boolean enabled) {
    if (securityPanel != null)
      securityPanel.setInterfaceEnabled(enabled);
  }

  public void refreshPanels()
  {
    // Does nothing unless a cluster is configured.
    if (FeatureFlags.isClusterConfigured()) {
      if (advancedPanel != null)
        advancedPanel.discardAdvanced();
      if (securityPanel != null)
        securityPanel.updateVisibility(); 
    }
  }

  public boolean isClusterMode() {
    return isCluster;
  }

  public boolean isEnabled()
  {
    // Only in spanned mode with a general page does this reflect the port-channel state; otherwise
    // it returns false.
    if ((FeatureFlags.isSpannedMode()) && (generalPanel != null)) {
      return generalPanel.isPortChannel();
    }

    return false;
  }

  public boolean isUp() {
    if (generalPanel != null) {
      return generalPanel.isTdChecked();
    }
    else {
      // Before setupTabs, a new editor reads the attached interface's admin state and an existing
      // one reads the model's isUp flag.
      return this.isNew ? this.interfaceInfo.isAdminUp() : this.data.isUp;
    }
  }

  public boolean isMonitored() {
    if (generalPanel != null) {
      return generalPanel.isEeChecked();
    }
    else {
      return this.isNew ? this.interfaceInfo.isMonitored() : this.data.isMonitored;
    }
  }

  public boolean checkAdminState()
  {
    if (FeatureFlags.isClusterConfigured()) {
      // Outside a cluster configuration this check always passes.
      return AdminStateRules.isStandaloneStateValid(isEnabled(), isUp());
    }

    return true;
  }

  public boolean checkClusterAdminState()
  {
    if (FeatureFlags.isClusterConfigured())
    {
      if (FeatureFlags.isMonitoringSupported()) {
        // When monitoring is supported, the up argument is true only if the interface is both up
        // and monitored.
        return AdminStateRules.isClusterStateValid(isEnabled(), isUp() && isMonitored());
      }
      return AdminStateRules.isClusterStateValid(isEnabled(), isUp());
    }

    // Unlike checkAdminState, this returns false when no cluster is configured.
    return false;
  }

  public String getDescription()
  {
    // Returns the general page's IP text and needs setupTabs to have run.
    return generalPanel.getIpText();
  }

  public String getZone() {
    // Returns the general page's subnet text.
    return generalPanel.getSubnetText();
  }

  public void setMonitored(boolean enabled) {
    // Forwards only when an advanced page was built.
    if (advancedPanel != null)
      advancedPanel.setHeaderEnabled(enabled);
  }
}
