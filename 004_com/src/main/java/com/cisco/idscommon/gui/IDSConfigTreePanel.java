/*
 * Builds a navigation tree of sensor configuration pages and swaps the matching editor page into a
 * detail area when the user picks a node. The constructor adds group headers unconditionally and
 * adds each selectable page through addNode. addNode keeps only pages the current user role may
 * open and the platform capabilities support, and it records every page's screen id by its label.
 * On a selection, itemStateChanged first asks checkTree whether unapplied edits must be applied,
 * discarded or kept; switchPopulateFields then builds the new page with createPanel and enables
 * Apply from the page's control access role. Every page is built around the single GuiContext in
 * basePanel, so apply, discard and the pending-change test all go through that one object.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.BrowserPanel;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.alert.SigPolicyPanel;
import com.cisco.idscommon.gui.blocking.BlockingDevicesPanel;
import com.cisco.idscommon.gui.blocking.BlockingPropertiesPanel2;
import com.cisco.idscommon.gui.blocking.Cat6KBlockingInterfacesPanel;
import com.cisco.idscommon.gui.blocking.DeviceLoginProfileController;
import com.cisco.idscommon.gui.blocking.MasterBlockingSensorPanel2;
import com.cisco.idscommon.gui.blocking.RouterBlockingInterfacesPanel;
import com.cisco.idscommon.gui.editors.SignaturePolicyPanel;
import com.cisco.idscommon.gui.engine.BypassModeController;
import com.cisco.idscommon.gui.engine.GlobalParamTab;
import com.cisco.idscommon.gui.engine.InlineVlanPairsPage;
import com.cisco.idscommon.gui.engine.InterfaceConfigController;
import com.cisco.idscommon.gui.engine.InterfacePairController;
import com.cisco.idscommon.gui.engine.InterfaceSummaryPage;
import com.cisco.idscommon.gui.engine.NotificationPage;
import com.cisco.idscommon.gui.engine.VirtualSensorTab;
import com.cisco.idscommon.gui.eventaction.EventActionFiltersController;
import com.cisco.idscommon.gui.eventaction.EventActionGeneralPanel;
import com.cisco.idscommon.gui.eventaction.EventActionOverrideController;
import com.cisco.idscommon.gui.eventaction.EventVariablesController;
import com.cisco.idscommon.gui.eventaction.TargetValueRatingPanel;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.gui.sigpolicy.SigOtherSettingsController;
import com.cisco.idscommon.gui.sigpolicy.SigVariablesController;
import com.cisco.idscommon.gui.time.AllowedHostsPage;
import com.cisco.idscommon.gui.time.AuthorizedKeysController;
import com.cisco.idscommon.gui.time.CertificatePanel2;
import com.cisco.idscommon.gui.time.KnownHostKeysConfigPage;
import com.cisco.idscommon.gui.time.NetworkSetupPanel;
import com.cisco.idscommon.gui.time.SshHostKeyPanel2;
import com.cisco.idscommon.gui.time.TimeSettingsPanel;
import com.cisco.idscommon.gui.time.TrustedHostPanel;
import com.cisco.idscommon.gui.time.UserSetupPanel;
import com.cisco.idscommon.images.IDSImages;

import java.awt.Button;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Vector;

/**
 * Each label constant serves three purposes: it is the tree node text, the key of panelAccessRoles
 * and the name createPanel matches. These stay in step only while all three share the constants.
 */
public class IDSConfigTreePanel extends BrowserPanel
{
  private static final String SENSOR_SETUP_LABEL = "Sensor Setup";
  private static final String NETWORK_LABEL = "Network";
  /**
   * The *_HELP values are passed to addNode, which replaces its helpFile argument with a
   * screen-setup lookup, so the help a node carries does not come from these strings.
   */
  private static final String NETWORK_HELP = "todo.htm";
  
  private static final String ALLOWED_HOSTS_LABEL = "Allowed Hosts";
  private static final String ALLOWED_HOSTS_HELP = "todoallowed.htm";
  
  private static final String CERTIFICATES_LABEL = "Certificates";
  private static final String TRUSTED_HOSTS_LABEL = "Trusted Hosts";
  private static final String TRUSTED_HOSTS_HELP = "todotrusted.htm";
  private static final String SERVER_CERTIFICATE_LABEL = "Server Certificate";
  private static final String SERVER_CERTIFICATE_HELP = "todo.htm";
  
  private static final String SSH_LABEL = "SSH";
  
  private static final String AUTHORIZED_KEYS_LABEL = "Authorized Keys";
  private static final String AUTHORIZED_KEYS_HELP = "todo.htm";
  
  private static final String KNOWN_HOST_KEYS_LABEL  = "Known Host Keys";
  private static final String KNOWN_HOST_KEYS_HELP = "todo.htm";
  private static final String SENSOR_KEY_LABEL = "Sensor Key";
  private static final String SENSOR_KEY_HELP = "todo.htm";
  
  private static final String TIME_LABEL = "Time";
  private static final String TIME_HELP = "todo.htm";
  
  private static final String USERS_LABEL = "Users";
  private static final String USERS_HELP = "todo.htm";

  /**
   * These section labels are only headers: createPanel has no branch for them and returns null,
   * which leaves the detail area empty.
   */
  private static final String INTERFACE_CONFIGURATION_LABEL = "Interface Configuration";
  private static final String ANALYSIS_ENGINE_LABEL = "Analysis Engine";
  private static final String EVENT_ACTION_RULES_LABEL = "Event Action Rules";
  private static final String SIGNATURE_DEFINITION_LABEL = "Signature Definition";
  
  private static final String SUMMARY_LABEL = "Summary";
  private static final String INTERFACES_LABEL = "Interfaces";
  private static final String INTERFACE_PAIRS_LABEL = "Interface Pairs";
  private static final String VLAN_PAIRS_LABEL = "VLAN Pairs";
  private static final String BYPASS_LABEL = "Bypass";
  private static final String TRAFFIC_FLOW_NOTIFICATIONS_LABEL = "Traffic Flow Notifications";
  private static final String VIRTUAL_SENSOR_LABEL = "Virtual Sensor";
  private static final String GLOBAL_VARIABLES_LABEL = "Global Variables";
  private static final String SIGNATURE_VARIABLES_LABEL = "Signature Variables";
  private static final String SIGNATURE_CONFIGURATION_LABEL = "Signature Configuration";
  private static final String CUSTOM_SIGNATURE_WIZARD_LABEL = "Custom Signature Wizard";
  private static final String MISCELLANEOUS_LABEL = "Miscellaneous";
  private static final String EVENT_VARIABLES_LABEL = "Event Variables";
  private static final String TARGET_VALUE_RATING_LABEL = "Target Value Rating";
  private static final String EVENT_ACTION_OVERRIDES_LABEL = "Event Action Overrides";
  private static final String EVENT_ACTION_FILTERS_LABEL = "Event Action Filters";
  private static final String GENERAL_SETTINGS_LABEL = "General Settings";

  private static final String BLOCKING_LABEL = "Blocking";
  private static final String BLOCKING_PROPERTIES_LABEL = "Blocking Properties";
  private static final String BLOCKING_PROPERTIES_HELP = "todo.htm";
  private static final String DEVICE_LOGIN_PROFILES_LABEL = "Device Login Profiles";
  private static final String DEVICE_LOGIN_PROFILES_HELP = "todo.htm";
  private static final String BLOCKING_DEVICES_LABEL = "Blocking Devices";
  private static final String BLOCKING_DEVICES_HELP = "todo.htm";
  private static final String ROUTER_BLOCKING_INTERFACES_LABEL = "Router Blocking Device Interfaces";
  private static final String ROUTER_BLOCKING_INTERFACES_HELP = "todo.htm";
  private static final String CAT6K_BLOCKING_INTERFACES_LABEL = "Cat 6K Blocking Device Interfaces";
  private static final String CAT6K_BLOCKING_INTERFACES_HELP = "todo.htm";
  private static final String MASTER_BLOCKING_SENSOR_LABEL = "Master Blocking Sensor";
  private static final String MASTER_BLOCKING_SENSOR_HELP = "todo.htm";

  private static final String SNMP_LABEL = "SNMP";
  private static final String GENERAL_CONFIGURATION_LABEL = "General Configuration";
  private static final String GENERAL_CONFIGURATION_HELP = "todo.htm";
  private static final String TRAPS_CONFIGURATION_LABEL = "Traps Configuration";
  private static final String TRAPS_CONFIGURATION_HELP = "todo.htm";
  private static final String AUTO_UPDATE_LABEL = "Auto Update";
  private static final String AUTO_UPDATE_HELP = "todo.htm";
  private static final String RESTORE_DEFAULTS_LABEL = "Restore Defaults";
  private static final String RESTORE_DEFAULTS_HELP = "todo.htm";
  private static final String REBOOT_SENSOR_LABEL = "Reboot Sensor";
  private static final String REBOOT_SENSOR_HELP = "todo.htm";
  private static final String UPDATE_SENSOR_LABEL = "Update Sensor";
  private static final String UPDATE_SENSOR_HELP = "todo.htm";
  private static final String SHUTDOWN_SENSOR_LABEL = "Shutdown Sensor";
  private static final String SHUTDOWN_SENSOR_HELP = "todo.htm";
  private static final String LICENSING_LABEL = "Licensing";
  private static final String LICENSING_HELP = "todo.htm";

  
  
  /**
   * Page shown now. createPanel reuses it when the same label is chosen again, and
   * cleanupReferences clears its grids before it is replaced.
   */
  private ConfigDeliveryTask currentPanel = null;
  /**
   * Label of currentPanel, compared in createPanel to decide reuse; null until the first page is
   * built.
   */
  private String currentPanelName = null;
  /**
   * Maps a page label to the screen id given to addNode, for example "Time" to "setupTime". An
   * entry is made on every addNode call, including pages left out of the tree, but never for group
   * headers, so a header label looks up null.
   */
  private HashMap panelAccessRoles = new HashMap();
  
  /**
   * Shared context that every page is constructed with. Its Apply button drives both the
   * pending-change check and the apply action.
   */
  public GuiContext basePanel = new GuiContext();
  
  public IDSConfigTreePanel()
  {
    // Set once because all pages share this single Apply button.
    basePanel.getApplyButton().setMessage(
    "You do not have sufficient rights to make changes on this panel.");
    // Runs before the IDSImages fields below are read as node icons.
    IDSImages.loadAllImages();
    
    // Group headers go straight through addItem: each is always added, may hold children, cannot
    // be selected and has no help. Each header is added before any node that names it as parent.
    addItem(SENSOR_SETUP_LABEL, null, true, false, 1, null, IDSImages.sensor);

    // Pages go through addNode with their screen id as the last argument. That id decides whether
    // the node appears and which role later governs its controls.
    addNode(NETWORK_LABEL, SENSOR_SETUP_LABEL, false, true, 1, NETWORK_HELP,
        IDSImages.admin, "setupNetwork");

    addNode(ALLOWED_HOSTS_LABEL, SENSOR_SETUP_LABEL, false, true, 1, ALLOWED_HOSTS_HELP,
        IDSImages.admin, "setupAllowedHosts");

    addItem(SSH_LABEL, SENSOR_SETUP_LABEL, true, false, 1, null, IDSImages.sensor);
    addNode(AUTHORIZED_KEYS_LABEL, SSH_LABEL, false, true, 1, AUTHORIZED_KEYS_HELP,
            IDSImages.admin, "setupSSHAuthorizedKeys");

    addNode(KNOWN_HOST_KEYS_LABEL, SSH_LABEL, false, true, 1, KNOWN_HOST_KEYS_HELP,
            IDSImages.admin, "setupSSHKnownHostKeys");

    addNode(SENSOR_KEY_LABEL, SSH_LABEL, false, true, 1, SENSOR_KEY_HELP,
        IDSImages.admin, "setupSSHSensorKey");

    addItem(CERTIFICATES_LABEL, SENSOR_SETUP_LABEL, true, false, 1, null, IDSImages.sensor);

    addNode(TRUSTED_HOSTS_LABEL, CERTIFICATES_LABEL, false, true, 1, TRUSTED_HOSTS_HELP,
            IDSImages.admin, "setupCertificateTrustedHosts");

    addNode(SERVER_CERTIFICATE_LABEL, CERTIFICATES_LABEL, false, true, 1, SERVER_CERTIFICATE_HELP,
            IDSImages.admin, "setupCertificateServerCertificate");


    addNode(TIME_LABEL, SENSOR_SETUP_LABEL, false, true, 1, TIME_HELP,
        IDSImages.admin, "setupTime");


    addNode(USERS_LABEL, SENSOR_SETUP_LABEL, false, true, 1, USERS_HELP,
       IDSImages.admin, "setupUsers");



    addItem(INTERFACE_CONFIGURATION_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(SUMMARY_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineInterfaceSummary");
    addNode(INTERFACES_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineInterfaces");
    addNode(INTERFACE_PAIRS_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineInterfacePairs");
    addNode(VLAN_PAIRS_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineVlanPairs");
    addNode(BYPASS_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineBypassMode");
    addNode(TRAFFIC_FLOW_NOTIFICATIONS_LABEL, INTERFACE_CONFIGURATION_LABEL, false, true, 1, null,
        IDSImages.admin, "engineNotification");

    addItem(ANALYSIS_ENGINE_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(VIRTUAL_SENSOR_LABEL, ANALYSIS_ENGINE_LABEL, false, true, 1, null,
        IDSImages.admin, "engineVirtualSensor");
    addNode(GLOBAL_VARIABLES_LABEL, ANALYSIS_ENGINE_LABEL, false, true, 1, null,
        IDSImages.admin, "engineGlobalParam");

    
    addItem(SIGNATURE_DEFINITION_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(SIGNATURE_VARIABLES_LABEL, SIGNATURE_DEFINITION_LABEL, false, true, 1, null,
        IDSImages.admin, "sigPolicySigVariables");
    addNode(SIGNATURE_CONFIGURATION_LABEL, SIGNATURE_DEFINITION_LABEL, false, true, 1, null,
        IDSImages.admin, "sigPolicySigConfig");
    addNode(CUSTOM_SIGNATURE_WIZARD_LABEL, SIGNATURE_DEFINITION_LABEL, false, true, 1, null,
        IDSImages.admin, "sigPolicySigWizard");
    addNode(MISCELLANEOUS_LABEL, SIGNATURE_DEFINITION_LABEL, false, true, 1, null,
        IDSImages.admin, "sigPolicyOtherSettings");

    addItem(EVENT_ACTION_RULES_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(EVENT_VARIABLES_LABEL, EVENT_ACTION_RULES_LABEL, false, true, 1, null,
        IDSImages.admin, "sigEventActionVariables");
    addNode(TARGET_VALUE_RATING_LABEL, EVENT_ACTION_RULES_LABEL, false, true, 1, null,
        IDSImages.admin, "sigEventActionTVR");
    addNode(EVENT_ACTION_OVERRIDES_LABEL, EVENT_ACTION_RULES_LABEL, false, true, 1, null,
        IDSImages.admin, "sigEventActionOverrides");
    addNode(EVENT_ACTION_FILTERS_LABEL, EVENT_ACTION_RULES_LABEL, false, true, 1, null,
        IDSImages.admin, "sigEventActionFilters");
    addNode(GENERAL_SETTINGS_LABEL, EVENT_ACTION_RULES_LABEL, false, true, 1, null,
        IDSImages.admin, "sigEventActionGeneral");

    addItem(BLOCKING_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(BLOCKING_PROPERTIES_LABEL, BLOCKING_LABEL, false, true, 1, BLOCKING_PROPERTIES_HELP,
        IDSImages.admin, "blockingProperties");
    addNode(DEVICE_LOGIN_PROFILES_LABEL, BLOCKING_LABEL, false, true, 1, DEVICE_LOGIN_PROFILES_HELP,
        IDSImages.admin, "blockingLoginProfiles");
    addNode(BLOCKING_DEVICES_LABEL, BLOCKING_LABEL, false, true, 1, BLOCKING_DEVICES_HELP,
        IDSImages.admin, "blockingDevices");
    addNode(ROUTER_BLOCKING_INTERFACES_LABEL, BLOCKING_LABEL, false, true, 1, ROUTER_BLOCKING_INTERFACES_HELP,
        IDSImages.admin, "blockingRouterBlockingInterfaces");
    addNode(CAT6K_BLOCKING_INTERFACES_LABEL, BLOCKING_LABEL, false, true, 1, CAT6K_BLOCKING_INTERFACES_HELP,
        IDSImages.admin, "blockingCat6KBlockingInterfaces");
    addNode(MASTER_BLOCKING_SENSOR_LABEL, BLOCKING_LABEL, false, true, 1, MASTER_BLOCKING_SENSOR_HELP,
        IDSImages.admin, "blockingMasterBlockingSensor");

    addItem(SNMP_LABEL, null, true, false, 1, null, IDSImages.sensor);
    addNode(GENERAL_CONFIGURATION_LABEL, SNMP_LABEL, false, true, 1, GENERAL_CONFIGURATION_HELP,
        IDSImages.admin, "snmpGeneralConfig");
    addNode(TRAPS_CONFIGURATION_LABEL, SNMP_LABEL, false, true, 1, TRAPS_CONFIGURATION_HELP,
        IDSImages.admin, "snmpGeneralTrapsConfig");

    // A null parent places these pages at the top level beside the group headers.
    addNode(AUTO_UPDATE_LABEL, null, false, true, 1, AUTO_UPDATE_HELP,
        IDSImages.admin, "autoUpdate");
    addNode(RESTORE_DEFAULTS_LABEL, null, false, true, 1, RESTORE_DEFAULTS_HELP,
        IDSImages.admin, "restoreDefaults");
    addNode(REBOOT_SENSOR_LABEL, null, false, true, 1, REBOOT_SENSOR_HELP,
        IDSImages.admin, "rebootIDS");
    addNode(SHUTDOWN_SENSOR_LABEL, null, false, true, 1, SHUTDOWN_SENSOR_HELP,
        IDSImages.admin, "shutdownIDS");
    addNode(UPDATE_SENSOR_LABEL, null, false, true, 1, UPDATE_SENSOR_HELP,
        IDSImages.admin, "updateIDS");
    addNode(LICENSING_LABEL, null, false, true, 1, LICENSING_HELP,
        IDSImages.admin, "licensing");
  }

  /**
   * Adds a selectable page only if two checks pass: the user's role has the privilege for the
   * page's panel access role, and the platform capability vector meets the page's required caps.
   * Otherwise the node is left out of the tree. Either way the label is mapped to devCommon, so a
   * later lookup by label still finds the screen id. Two calls with the same nodeText would leave
   * only the last devCommon in the map.
   */
  public void addNode(String nodeText, String parentText, boolean mayHaveChildren,
      boolean mayBeSelected, int icon, String helpFile, Image divider,
      String devCommon)
  {
    // The role, help and capability lookups all key on devCommon.
    String role = IDSHost.getScreenSetup().getPanelAccessRole(0, devCommon);

    String userRole = IDSHost.getUserRole();
    boolean isAllowed = IDSHost.getScreenSetup().userHasAccessPrivilege(role,
        userRole);

    // helpFile is overwritten here. The help handed to addItem is the index-0 help looked up for
    // devCommon, not the caller's argument.
    helpFile = IDSHost.getScreenSetup().getPanelHelp(1, devCommon);
    String help = IDSHost.getScreenSetup().getPanelHelp(0, devCommon);

    String reqCaps = IDSHost.getScreenSetup().getPanelRequiredCaps(0,
        devCommon);
    Vector platformCaps = IDSHost.getPlatformCapsVector();
    boolean isSupported = IDSHost.getScreenSetup().isPlatformCapable(reqCaps,
        platformCaps);

    // Both checks must pass; a page the user may open is still left out if the platform cannot
    // support it.
    if (isAllowed && isSupported)
    {
      addItem(nodeText, parentText, mayHaveChildren, mayBeSelected, icon, help,
          divider);
    }
    // remember the node's screen id, used later to look up the access role of
    // its controls.
    panelAccessRoles.put(nodeText, devCommon);
  }
  
  /**
   * Delegates unchanged to the base class.
   */
  public void populateTree()
  {
    super.populateTree();
  }

  /**
   * Points help at the selected target without rebuilding the page.
   */
  public void switchCurrentChoiceHelp()
  {
    IDSHost.setHelp(getSelectedTarget());
  }
  
  /**
   * Rebuilds the page for selectedDest. createPanel hands back the same instance if the label has
   * not changed.
   */
  public void switchCurrentPopulateFields()
  {
    switchPopulateFields(selectedDest);
  }
  
  /**
   * Returns false to veto a tree selection change and true to let it go ahead. The prompt appears
   * only when a path and destination are selected and the shared Apply button is enabled, which
   * marks edits not yet applied. With no pending edits it returns true at once.
   */
  public boolean checkTree()
  {
    if (selectedPath != null && selectedDest != null
        && panelSwitchCheck(selectedDest) == true)
    {
      int result = ConfirmDialog.showLevelMessageWithButtons(IDSHost
          .getFrame(), "Unapplied Changes", "Your changes were not applied to the " +
          "sensor. To apply changes, click Apply Changes. To discard changes, " +
          "click Discard Changes. To cancel this action and return to the " +
          "current page, click Cancel.", 1, "Apply Changes", "Discard Changes", 
          "Cancel", null, null);

      // RESULT_OK applies the edits and allows the switch, RESULT_CANCEL discards them and allows
      // the switch, and any other result restores the old selection and vetoes the switch.
      if (result == ConfirmDialog.RESULT_OK)
      {
        applyChanges();
      }
      else if (result != ConfirmDialog.RESULT_CANCEL)
      {
        // Reselecting selectedPath keeps the tree on the page that still holds the kept edits.
        selectPath(selectedPath);
        return false;
      }
      else
      {
        // Reached only for RESULT_CANCEL; the edits are dropped before the switch proceeds.
        discardChanges();
      }
    }
    return true;
  }

  /**
   * Order matters here. The pending-change check runs while the old page is still shown and before
   * the base class handles the event. A vetoed switch stops before the base handler runs, and the
   * new page is built only afterwards, from selectedDest as the base handler leaves it.
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Events rejected by acceptSelection are ignored entirely, with no prompt and no page change.
    if (!acceptSelection(e))
    {
      return;
    }
    if (!checkTree())
    {
       return;
    }

    super.itemStateChanged(e);

    switchPopulateFields(selectedDest);
  }
  
  /**
   * Both act on the shared context, so they reach whichever page is current.
   */
  public void discardChanges()
  {
    basePanel.discardChanges();
  }

  public void applyChanges()
  {
    basePanel.applyChanges();
  }

  /**
   * Dispatches an action event straight to the given button, so its registered action listeners
   * run as for a click. 1001 is the value of ActionEvent.ACTION_PERFORMED, and the command string
   * differs from a normal click's. A null button is ignored.
   */
  public void sendApply(Button applyButton)
  {
    if (applyButton == null)
    {
      return;
    }

    applyButton.dispatchEvent(new java.awt.event.ActionEvent(applyButton,
        1001, "Change Panel After Apply"));
  }

  /**
   * The enabled state of the shared Apply button is the sole signal of unapplied edits on the
   * current page.
   */
  public boolean panelNeedsToBeApplied()
  {
    return basePanel.getApplyButton().isEnabled();
  }

  /**
   * Every selection maps to the same shared button; the argument is not consulted.
   */
  public Button getApplyButton(String oldSelection)
    {
      return basePanel.getApplyButton();
    }
  
  /**
   * Uses the same test for every page, whatever oldSelection is.
   */
  public boolean panelSwitchCheck(String oldSelection)
  {
    return panelNeedsToBeApplied();
  }
  
  /**
   * Maps a page label to a new page bound to basePanel. Pages in the Interface Configuration
   * section (except Summary), Analysis Engine, Signature Definition and Event Action Rules also
   * receive the application frame. If panelName equals the label already shown, the existing
   * instance is returned instead. Labels with no branch, such as group headers, yield null. Past
   * the reuse check panelName is dereferenced, so it must not be null.
   */
  ConfigDeliveryTask createPanel(String panelName)
  {
    // Example: choosing "Time" while "Time" is already current returns the same TimeSettingsPanel
    // rather than a new one.
    if (currentPanelName != null && currentPanelName.equals(panelName))
    {
      return currentPanel;
    }
      
    // Labels are distinct, so branch order does not matter. A new page needs both a branch here
    // and a matching addNode call in the constructor.
    if (panelName.equals(NETWORK_LABEL))
    {
      return new NetworkSetupPanel(basePanel);
    }
    
    if (panelName.equals(ALLOWED_HOSTS_LABEL))
    {
      return new AllowedHostsPage(basePanel);
    }

    if (panelName.equals(AUTHORIZED_KEYS_LABEL))
    {
      return new AuthorizedKeysController(basePanel);
    }
    if (panelName.equals(KNOWN_HOST_KEYS_LABEL))
    {
      return new KnownHostKeysConfigPage(basePanel);
    }
    if (panelName.equals(SENSOR_KEY_LABEL))
    {
      return new SshHostKeyPanel2(basePanel);
    }

    if (panelName.equals(TIME_LABEL))
    {
      return new TimeSettingsPanel(basePanel);
    }

    if (panelName.equals(USERS_LABEL))
    {
      return new UserSetupPanel(basePanel);
    }

    if (panelName.equals(SUMMARY_LABEL))
    {
      return new InterfaceSummaryPage(basePanel);
    }

    if (panelName.equals(INTERFACES_LABEL))
    {
      return new InterfaceConfigController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(INTERFACE_PAIRS_LABEL))
    {
      return new InterfacePairController(basePanel, IDSHost.getFrame());
    }
    
    if (panelName.equals(VLAN_PAIRS_LABEL))
    {
      return new InlineVlanPairsPage(basePanel, IDSHost.getFrame());
    }
    
    if (panelName.equals(BYPASS_LABEL))
    {
      return new BypassModeController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(TRAFFIC_FLOW_NOTIFICATIONS_LABEL))
    {
      return new NotificationPage(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(GLOBAL_VARIABLES_LABEL))
    {
      return new GlobalParamTab(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(VIRTUAL_SENSOR_LABEL))
    {
      return new VirtualSensorTab(basePanel, IDSHost.getFrame());
    }
    
    if (panelName.equals(SIGNATURE_VARIABLES_LABEL))
    {
      return new SigVariablesController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(SIGNATURE_CONFIGURATION_LABEL))
    {
      return new SignaturePolicyPanel(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(CUSTOM_SIGNATURE_WIZARD_LABEL))
    {
      return new SigPolicyPanel(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(MISCELLANEOUS_LABEL))
    {
      return new SigOtherSettingsController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(EVENT_VARIABLES_LABEL))
    {
      return new EventVariablesController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(TARGET_VALUE_RATING_LABEL))
    {
      return new TargetValueRatingPanel(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(EVENT_ACTION_OVERRIDES_LABEL))
    {
      return new EventActionOverrideController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(EVENT_ACTION_FILTERS_LABEL))
    {
      return new EventActionFiltersController(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(GENERAL_SETTINGS_LABEL))
    {
      return new EventActionGeneralPanel(basePanel, IDSHost.getFrame());
    }

    if (panelName.equals(BLOCKING_PROPERTIES_LABEL))
    {
      return new BlockingPropertiesPanel2(basePanel);
    }

    if (panelName.equals(DEVICE_LOGIN_PROFILES_LABEL))
    {
      return new DeviceLoginProfileController(basePanel);
    }

    if (panelName.equals(BLOCKING_DEVICES_LABEL))
    {
      return new BlockingDevicesPanel(basePanel);
    }

    if (panelName.equals(ROUTER_BLOCKING_INTERFACES_LABEL))
    {
      return new RouterBlockingInterfacesPanel(basePanel);
    }

    if (panelName.equals(CAT6K_BLOCKING_INTERFACES_LABEL))
    {
      return new Cat6KBlockingInterfacesPanel(basePanel);
    }

    if (panelName.equals(TRUSTED_HOSTS_LABEL))
    {
      return new TrustedHostPanel(basePanel);
    }

    if (panelName.equals(SERVER_CERTIFICATE_LABEL))
    {
      return new CertificatePanel2(basePanel);
    }

    if (panelName.equals(AUTO_UPDATE_LABEL))
    {
      return new AutoUpdatePanel(basePanel);
    }

    if (panelName.equals(MASTER_BLOCKING_SENSOR_LABEL))
    {
      return new MasterBlockingSensorPanel2(basePanel);
    }

    if (panelName.equals(RESTORE_DEFAULTS_LABEL))
    {
      return new RestoreDefaultsPanel(basePanel);
    }

    if (panelName.equals(REBOOT_SENSOR_LABEL))
    {
      return new RebootPanel(basePanel);
    }

    if (panelName.equals(SHUTDOWN_SENSOR_LABEL))
    {
      return new ShutdownPanel2(basePanel);
    }

    if (panelName.equals(UPDATE_SENSOR_LABEL))
    {
      return new SoftwareUpdatePanel(basePanel);
    }

    if (panelName.equals(GENERAL_CONFIGURATION_LABEL))
    {
      return new SnmpConfigPanel(basePanel);
    }

    if (panelName.equals(TRAPS_CONFIGURATION_LABEL))
    {
      return new SnmpTrapDestinationsPanel(basePanel);
    }

    if (panelName.equals(LICENSING_LABEL))
    {
      return new LicenseUpdatePanel(basePanel);
    }

    // Null means no page: switchPopulateFields then leaves the detail area empty.
    return null;
  }
  
  /**
   * Replaces the shown page with the one for panelName. The old page's grids are cleared before
   * createPanel runs, so a reused page is cleared too. Apply is enabled only if the user role has
   * the privilege for the page's controls base access role. For "Time", the stored id "setupTime"
   * is passed to getControlsBaseAccessRole with index 0.
   */
  public void switchPopulateFields(String panelName)
  {
    // Hidden while its children are replaced; it is made visible again at the end on every path.
    detailPanel.setVisible(false);
    detailPanel.removeAll();
    cleanupReferences();

    // Populate fields
    currentPanel = createPanel(panelName);
    currentPanelName = panelName;
    // The context receives the new label and page even when the page is null.
    basePanel.setPanel(panelName, currentPanel);

    if (currentPanel != null)
    {
      IDMSetup ds = IDSHost.getScreenSetup();
      // Looks up by label the screen id stored in addNode; a label with no entry gives null.
      String role = ds.getControlsBaseAccessRole(0, (String)panelAccessRoles.get(panelName));
      String userRole = IDSHost.getUserRole();

      // A user whose role lacks this privilege still sees the page, but its Apply action is
      // switched off.
      basePanel.getApplyButton().setActionEnabled(ds.userHasAccessPrivilege(role,
          userRole));

      IDSHost.setHelp(getSelectedTarget());
      // Only basePanel is added; the page itself was handed to it by setPanel above.
      detailPanel.add(basePanel);

    }
    detailPanel.setVisible(true);
    detailPanel.validate();
    // The parent is validated too, so the surrounding layout accounts for the new contents.
    detailPanel.getParent().validate();
  }

  /**
   * Clears grid data of the page about to be replaced; does nothing before the first page is
   * built.
   */
  public void cleanupReferences()
  {
    if (currentPanel != null)
    {
      currentPanel.clearGrids();
    }
  }

}
