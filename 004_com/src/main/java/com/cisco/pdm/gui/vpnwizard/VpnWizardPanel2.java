/*
 * Runs a multi-page wizard that adds a VPN tunnel to the FirewallConfig held in wizardData. The
 * first page picks an interface and either site-to-site or remote access; from then on a
 * WizardStep strategy (SiteToSiteStep or RemoteAccessStep) decides page jumps, validation, help
 * and the final commit. At commit, the strategy's config object applies the collected values to
 * wizardData and records what it created. The panel then sends commands built from the model, and
 * if sending fails it restores the interface ACLs saved in touchedAcls and calls revert() to
 * remove the created objects.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.dmcommon.gui.refresh.StepTracker;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.HostNetworkPanelController;
import com.cisco.pdm.gui.NatExemptionRulePanel;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.TunnelPolicyDialog;
import com.cisco.pdm.gui.trustpoint.KeyPairPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserAccountList;
import com.cisco.pdm.pdmdata.vpn.CryptoManager;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.vpn.TransformSet;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupList;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.IpServerSettings;
import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import symantec.itools.widgets.WizardPanel;

/**
 * Installed as the frame's controller in the constructor, so the wizard frame calls these
 * StepTracker overrides for page changes, titles, help and closing.
 */
public class VpnWizardPanel2 extends StepTracker
{
  TunnelTypePanel   tunnelTypePanel = new TunnelTypePanel();
  /**
   * Page at index 1 (STEP_IKE_POLICY); only the site-to-site flow reads it, through a
   * TunnelGroupController that supplies peer address, tunnel group name and authentication.
   */
  RemoteSitePeerPanel    ikePolicyPanel = new RemoteSitePeerPanel();
  IkePolicyPanel    ikeParamsPanel = new IkePolicyPanel();
  IpsecPanel        internalNetworksPanel = new IpsecPanel(); 
  LocalHostsPanel   localHostsPanel = new LocalHostsPanel();
  RemoteHostsPanel  remoteHostsPanel = new RemoteHostsPanel();

  // remote access
  PppAuthPanel      pppAuthPanel = new PppAuthPanel();
  /**
   * Page at STEP_CLIENT_AUTH, read by the TunnelTypeSelector in RemoteAccessStep to decide whether
   * the PPP authentication page is shown next.
   */
  RemoteAccessPanel clientAuthPanel = new RemoteAccessPanel();
  TunnelGroupPanel tunnelGroupPanel = new TunnelGroupPanel();
  ClientAuthPanel   addressPoolPanel = new ClientAuthPanel();
  AaaServerPanel    attributesPanel = new AaaServerPanel();
  UserAccountsPanel    ipsecPanel = new UserAccountsPanel();
  AddressPoolPanel  dnsWinsPanel = new AddressPoolPanel();
  AttributesPanel   groupPolicyPanel = new AttributesPanel();
  NatExemptionPanel splitTunnelPanel = new NatExemptionPanel();
  SummaryPanel        summaryPanel = new SummaryPanel();

  /**
   * Page order handed to the frame; each STEP_ constant below is an index into this array, so
   * adding or moving an entry means renumbering the constants. clientAuthPanel sits before
   * pppAuthPanel here even though the fields are declared the other way round.
   */
  protected Panel[] panels = {
    tunnelTypePanel,
    ikePolicyPanel,
    ikeParamsPanel,
    internalNetworksPanel,
    localHostsPanel,
    remoteHostsPanel,
    clientAuthPanel,
    pppAuthPanel,
    tunnelGroupPanel,
    addressPoolPanel,
    ipsecPanel,     
    dnsWinsPanel,
    groupPolicyPanel,
    splitTunnelPanel,
    summaryPanel,
  };

  /**
   * Indexes into panels; strategies pass these to list.setSelectedIndex to jump between pages and
   * switch on them to pick help topics.
   */
  protected final static int STEP_TUNNEL_TYPE = 0;
  protected final static int STEP_IKE_POLICY = 1;
  protected final static int STEP_IKE_PARAMS = 2;
  protected final static int STEP_INTERNAL_NETWORKS = 3;
  protected final static int STEP_LOCAL_HOSTS = 4;
  protected final static int STEP_REMOTE_HOSTS = 5;
  protected final static int STEP_CLIENT_AUTH = 6;
  protected final static int STEP_PPP_AUTH = 7;
  protected final static int STEP_TUNNEL_GROUP = 8;
  protected final static int STEP_ADDRESS_POOL = 9;
  protected final static int STEP_IPSEC = 10;
  protected final static int STEP_DNS_WINS = 11;
  protected final static int STEP_GROUP_POLICY = 12;
  protected final static int STEP_SPLIT_TUNNEL = 13;
  protected final static int STEP_SUMMARY = 14;

  /**
   * Model the wizard edits in place; apply() and revert() of both config classes write to it.
   * moveDown replaces it with the reloaded device object.
   */
  private FirewallConfig wizardData;

  /**
   * Owning dialog, disposed by both moveUp and moveDown.
   */
  private ModalDialog dialog;
  /**
   * Null until the first page is left through canMove; from then on both strategies and their
   * config objects read it as the tunnel's interface.
   */
  private Interface vpnInterface;

  /**
   * Strategy for one tunnel type; canMove, isFull, isActive, selectAll and insert forward to the
   * chosen instance through currentStep.
   */
  interface WizardStep
  {
    public void showStep();

    /**
     * Called from insert before the superclass adds a page, giving the strategy a chance to adjust
     * that page first.
     */
    public void onComponentEvent(Component step, int eventId);
    /**
     * Returns false to keep the user on the current page; implementations may also call
     * list.setSelectedIndex to choose which page is shown next.
     */
    public boolean onWizardAction(Component step, Component userPanel, int event);

    public void showHelp(int step);

    /**
     * Both implementations return true for every page except STEP_SUMMARY, and isFinal is always
     * the negation.
     */
    public boolean isNotFinal(int newStep);
    public boolean isFinal(int newStep);

    public void prepareConfig();  // writes the collected settings into the configuration
    public void applyConfig();    // undoes what prepareConfig wrote

    /**
     * Consulted by hasUnsavedChanges for both strategies, whichever one is active.
     */
    public boolean isValid();
  }

  /**
   * Null until the first page is left, so every forwarding method falls back to the superclass or
   * a fixed answer while it is null.
   */
  private WizardStep currentStep;
  private SiteToSiteStep siteToSiteStep;
  private RemoteAccessStep  remoteAccessStep;

  /**
   * Controllers shared by the two strategies: ikeParams and internalNetworks feed both flows,
   * while tunnelGroup, groupPolicy and splitTunnelAcl are used only by remote access.
   */
  private IpsecController  internalNetworks;
  private IkePolicyController ikeParams;
  private IpPoolController  tunnelGroup;
  private ServerSettingsValidator groupPolicy;
  private HostListController splitTunnelAcl;


  private Vector pendingItems = new Vector();
  /**
   * Set only by markChanged and read by hasUnsavedChanges.
   */
  boolean changed = false;
  /**
   * Interface ACLs whose state was saved with saveState before apply() added rules to them; each
   * appears once because callers check contains first. discardPendingObjects restores and empties
   * it.
   */
  Vector touchedAcls = new Vector();

  /**
   * Builds all controllers before the two strategies so the strategies can use them. The
   * site-to-site remote host list is created while vpnInterface is still null;
   * SiteToSiteStep.showStep binds the real interface later.
   */
  public VpnWizardPanel2(VpnWizardFrame frame, FirewallConfig wizardData, ModalDialog dialog)
  {
    super(frame);
    this.wizardData = wizardData;
    this.dialog = dialog;

    FirewallUtils.populateChoiceAll(wizardData, tunnelTypePanel.interfaceChoice);
    // Preselects the last interface in the choice; populateChoiceAll determines which one that is.
    tunnelTypePanel.interfaceChoice.select(tunnelTypePanel.interfaceChoice.getItemCount() -1);

    ikeParams = new IkePolicyController(ikeParamsPanel);
    internalNetworks = new IpsecController(internalNetworksPanel);
    tunnelGroup = new IpPoolController(dnsWinsPanel);
    groupPolicy = new ServerSettingsValidator(groupPolicyPanel, false);
    splitTunnelAcl = new HostListController(splitTunnelPanel.hostList, wizardData, null, false, false);
    siteToSiteStep = new SiteToSiteStep();
    remoteAccessStep = new RemoteAccessStep();
    
    // Every page is added to the frame before setController, so the frame has its full page list
    // when it first consults this controller.
    for (int n = 0; n < panels.length; ++n)
    {
      frame.add(panels[n]);
      ComponentUtils.adjustTextFieldHeights(panels[n]);
    }
    frame.setController(this);
  }

  /**
   * Lets the active strategy react before the page is inserted; site-to-site uses this to set
   * endpoint flags on a host list from the contents of the other list.
   */
  public void insert(Component comp, int step)
  {
    if (currentStep != null)
      currentStep.onComponentEvent(comp, step);
    super.insert(comp, step);
  }

  /**
   * Kept between calls, so getTotalSteps returns the previous value for any panel it does not
   * recognise.
   */
  private int pageIndex = 0;

  /**
   * Computes a number per panel: with maxStep 3, ipsecPanel gives 9, dnsWinsPanel gives 8 and
   * ikePolicyPanel always gives 7. tunnelTypePanel and addressPoolPanel reset it to 0, and any
   * other panel leaves pageIndex unchanged.
   */
  public int getTotalSteps(Component panel, int maxStep)
  {
    if (panel.equals(tunnelTypePanel))
      pageIndex = 0;
    else if (panel.equals(ikePolicyPanel)) 
      pageIndex = 6 + 1;
    else if (panel.equals(ipsecPanel))
      pageIndex = 6 + maxStep;
    else if (panel.equals(dnsWinsPanel)) 
      pageIndex = maxStep + 5;
    else if (panel.equals(addressPoolPanel) )
      pageIndex = 0;

    return pageIndex;
  }

  /**
   * Assumes the panel's first child is the title Label; a panel built differently would throw
   * ClassCastException here and in getTitle.
   */
  public void setComponentText(Component panel, String text)
  {
    ((Label)((Panel)panel).getComponent(0)).setText(text);
  }

  public String getTitle(Component panel)
  {
    return ((Label)((Panel)panel).getComponent(0)).getText();
  }
  

  /**
   * While a strategy is active this is true on every page but the summary; before that the
   * superclass decides.
   */
  public boolean isFull()
  {
    if (currentStep != null)
      return currentStep.isNotFinal(list.getSelectedIndex());
    else
      return super.isFull();
  }

  /**
   * While a strategy is active this is true only on the summary page.
   */
  public boolean isActive()
  {
    if (currentStep != null)
      return currentStep.isFinal(list.getSelectedIndex());
    else
      return super.isActive();
  }

  /**
   * Dispatches on the frame's event code: 0 asks isEmpty, 1 handles leaving a page, 2 commits the
   * configuration, 3 confirms exit, 4 asks isEnabled, and any other code returns false.
   */
  public boolean canMove(Component panel, Component userPanel, int event)
  {
    switch (event)
    {
      case 0:
        return isEmpty();
      case 1:
        // leaving the first page starts the wizard for the chosen
        // tunnel type, so initialize the wizard display.
        //
        switch (((WizardPanel)list).indexOfPage(panel))
        {
          // Leaving the tunnel type page: resolve the chosen interface, make sure its crypto map
          // can still take an entry, then pick the strategy.
          case 0:
            // if the interface is already in a crypto map, check that a priority is still free
            vpnInterface = wizardData.findInterfaceByNameliteral(tunnelTypePanel.interfaceChoice.getSelectedItem());
            CryptoMap cryptoMap = wizardData.getDeviceConfig().getIpsecConfig().findMapByKey(vpnInterface);
  
            if (cryptoMap != null) 
            {
              // Determine if static / dynamic / both maps are full and inform user that priorities cannot be assigned
              if  ( (65535 - cryptoMap.maxSeq() ) <= 1 )
              {
                PromptDialog.displayMessage(CliContext.getFrame(), "You cannot add a new tunnel policy, because the priority range is exhausted.", 2);
                return false;
              }  
              // when site-to-site is not selected, need to check dynamic priorities
              else if (!tunnelTypePanel.siteToSiteCheckbox.getState()) 
              {
                // A nextSeq of -1 is reported to the user as the dynamic map's priority already
                // being taken by a static entry.
                if (cryptoMap.nextSeq() == -1 ) 
                {
                  PromptDialog.displayMessage(CliContext.getFrame(), "You cannot add a new tunnel policy, because the priority for dynamic crypto map is already used by a static crypto map entry.", 2);
                  return false;
                }
                else if (cryptoMap.findGroupEntry() != null)
                {
                  CryptoMap dynamicMap = cryptoMap.findGroupEntry().getDynamicMap();
                  // Remote access adds its entry after the dynamic map's last entry, so a last
                  // priority of 65535 leaves no room and the page is refused.
                  if (dynamicMap != null && dynamicMap.lastEntry() != null && dynamicMap.lastEntry().getPriority() >= 65535)
                  { 
                    PromptDialog.displayMessage(CliContext.getFrame(), "You cannot add a new tunnel policy, because the dynamic crypto map priority range is exhausted.", 2);
                    return false;
                  }
                }  
              }
            }
  
            
            // When the device's DNS config store flag is false, KeyPairPanel's wait dialog is
            // shown before the flow starts.
            if (!AppContext.getDevice().getDnsConfig().isStoreFlag())
            {
              KeyPairPanel.showWaitDialog();
            }

            // currentStep must be assigned before showStep, because the forwarding methods read
            // currentStep as soon as the jump takes effect.
            if (tunnelTypePanel.siteToSiteCheckbox.getState())
            {
              currentStep = siteToSiteStep;
              list.setSelectedIndex(STEP_IKE_POLICY);
            }
            else
            {
              currentStep = remoteAccessStep;
              list.setSelectedIndex(STEP_CLIENT_AUTH);
            }
            // showStep resets and repopulates the controllers for the chosen flow, so revisiting
            // this page starts that flow with fresh form state.
            currentStep.showStep();
            return true;
          default:
            // Every later page is validated by the active strategy; with no strategy the move is
            // allowed.
            if (currentStep != null)
              return currentStep.onWizardAction(panel, userPanel, event);
            else
              return true;
        }
      // Commit: validate the last page, write the model, collect commands and send them; returns
      // false to leave the wizard open on any failure.
      case 2:
        if (currentStep != null)
        {
          if (!currentStep.onWizardAction(panel, userPanel, event))
            return false;  // correct error, try again

          // prepareConfig writes the tunnel objects into wizardData, and saveChanges below turns
          // pending model changes into commands.
          currentStep.prepareConfig();

          Vector commands = new Vector();
          HostNetworkPanelController.saveChanges(wizardData, commands);
          // The permit-ipsec system option is always appended to the command list before sending.
          FirewallUtils.addEntry(commands, "sysopt connection permit-ipsec");

          if (commands.size() > 0)
          {
            // On a failed send the strategy restores saved ACLs and reverts every object apply()
            // created, leaving wizardData as it was before the commit.
            if (!AppContext.getMainInstance().applyFirewallCommands(commands, false))
            {
              currentStep.applyConfig();
              return false;  // modifications failed!!
            }
          }
          return true;
        }
        else
          return false;
      // Exit asks for confirmation only while the panel is visible; a hidden panel returns false
      // without prompting.
      case 3:
        return isVisible() && 
          FrameDialog.showLevelMessageWithButtons(
            tunnelTypePanel,
            "Exit VPN Wizard?",
            "Do you really wish to exit the VPN Wizard?",
            1,
            "Exit", "Cancel",
            null, null,
            null) == FrameDialog.RESULT_OK;
      case 4:
        return isEnabled();
    }
    return false;
  }

  /**
   * Shows context help for the current page; the first page is handled here because no strategy
   * exists yet when it is shown.
   */
  public void selectAll()
  {
    switch (list.getSelectedIndex())
    {
      case STEP_TUNNEL_TYPE:
        PdmCtxHelp.doHelp("vpn_wiz_vpn_tunnel_type");
        break;
      default:
        if (currentStep != null)
          currentStep.showHelp(list.getSelectedIndex());
    }
  }

  /**
   * Closes the wizard without reloading the device configuration.
   */
  public void moveUp()
  {
    dialog.dispose();
  }

  /**
   * Ors the changed flag with the split tunnel list and both strategies' isValid results, so input
   * left in an inactive flow also counts.
   */
  public boolean hasUnsavedChanges()
  {
    return changed
      || splitTunnelAcl.validateFields()
      || siteToSiteStep.isValid()
      || remoteAccessStep.isValid();

  }

  /**
   * After reloading, wizardData points at the object AppContext.getDevice returns.
   */
  public void moveDown()
  {
    // Disposes the dialog first, then reloads the configuration and points wizardData at the
    // reloaded device object.
    dialog.dispose();

    AppContext.getInstance().refreshAndLoad(false, false);
    // The return value is not used.
    AppContext.getMainInstance();
    wizardData = AppContext.getDevice();
  }

  /**
   * Called by both applyConfig methods before revert, so ACL rules added by apply() are rolled
   * back through the saved state rather than removed one by one.
   */
  void discardPendingObjects()
  {
    int count = touchedAcls.size();
    for (int n = 0; n < count; ++n)
      ((AccessControlList)touchedAcls.elementAt(n)).restoreState();
    touchedAcls.removeAllElements();
  }

  void markChanged()
  {
    changed = true;
  }

  // note: also used by the site to site step
  boolean isTunnelGroupUnique(String authMethod, String encryption, String hash, int dhgroup)
  {
    TunnelGroupList policies = wizardData.getDeviceConfig().getAaaConfig();
    Enumeration keys = policies.getEntryKeys();
    int level = 0;

    while (keys.hasMoreElements())
    {
      IsakmpPolicy policy = policies.getEntry((String)keys.nextElement());
      if (policy.getAuthMethod().equalsIgnoreCase(authMethod) &&
        policy.getEncryptionLabel().equalsIgnoreCase(encryption) &&
        policy.getHashAlgorithm().equalsIgnoreCase(hash) &&
        policy.getDhGroup() == dhgroup)
        return false;
    }
    return true;
  }

  // note: also used by the site to site step
  int nextAvailablePriority()
  {
    TunnelGroupList policies = wizardData.getDeviceConfig().getAaaConfig();
    int level = 10;
    if (policies.getEntryCount() > 0)
    {
      Enumeration keys = policies.getEntryKeys();
      while (keys.hasMoreElements())
      {
        IsakmpPolicy policy = policies.getEntry((String)keys.nextElement());
        if (policy.getPolicyNumber() > level)
          level = policy.getPolicyNumber();
      }
      level = level + 20;
      if (level > 65535)
      {
        // This means set of priorities is not continuous: search for available priority
        for (level=10; level <= 65535 && policies.hasEntryWithId(level); level = level + 20);
        if (level > 65535)
          level = -1;    // level of -1 sent back so that no priorities available
      }
    }
    return level;
  }
  
  // To check if any selected items are groups
  boolean containsAccessRule(Vector objects)
  {
    for (int n=0; n < objects.size(); n++)
      if (objects.elementAt(n) instanceof NetworkObjectGroup)
        return true;
        
    return false;
    
  }

  /**
   * Remote access flow: client policy, optional PPP page, tunnel group, client authentication,
   * optional user accounts, address pool, group policy attributes, then the shared IKE and IPsec
   * pages, split tunneling and summary, with jumps set in onWizardAction.
   */
  class RemoteAccessStep implements WizardStep
  {
    TunnelTypeSelector clientPolicyPanel;
    TunnelGroupController2 tunnelGroupStep;
    AaaServerGroupController2 clientAuthStep;
    AaaServerGroupController attributesStep;
    LocalUserController ipsecStep;

    /**
     * Set by apply() and read by revert() to remove the new map entry and possibly the dynamic
     * map.
     */
    CryptoMap cryptoMap;
    CryptoMap cryptoMapEntry;
    CryptoMapEntry tunnelPolicy;

    /**
     * Built when the split tunnel page passes, or by prepareConfig if still null; applyConfig
     * resets it to null after reverting.
     */
    RemoteAccessConfig remoteAccessConfig;

    public RemoteAccessStep()
    {
      clientPolicyPanel = new TunnelTypeSelector(clientAuthPanel);
      tunnelGroupStep = new TunnelGroupController2(tunnelGroupPanel);
      clientAuthStep = new AaaServerGroupController2(addressPoolPanel);
      attributesStep = new AaaServerGroupController(attributesPanel);
      ipsecStep = new LocalUserController(ipsecPanel);  

      remoteAccessConfig = null;
    }

    /**
     * Clears the tunnel group name in every controller that shows it, so pages start empty until
     * the tunnel group page supplies a name.
     */
    public void showStep()
    {
      clientPolicyPanel.resetSelection();
      tunnelGroupStep.reset();
      clientAuthStep.initialize("");  
      ipsecStep.refreshList();
      tunnelGroup.setTunnelGroup("");

      groupPolicy.setNewConfig(false);
      groupPolicy.showTunnelGroup("");

      ikeParams.init(2);

      internalNetworks.populateChoices();

      splitTunnelAcl.refreshNetworkPicker();

      // The split tunnel controls are made visible each time this flow starts.
      splitTunnelPanel.splitTunnelCheckbox.setVisible(true);
      splitTunnelPanel.splitTunnelDescription.setVisible(true);  
    }

    /**
     * Remote access pages need no adjustment before insertion.
     */
    public void onComponentEvent(Component panel, int eventId)
    {
    }

    public boolean isNotFinal(int newStep)
    {
      return newStep != STEP_SUMMARY;
    }

    public boolean isFinal(int newStep)
    {
      return !isNotFinal(newStep);
    }

    public boolean onWizardAction(Component panel, Component userPanel, int event)
    {
      // Passing the client policy page skips the PPP page when remote access is not selected.
      if (panel == clientAuthPanel)
      {
        if (clientPolicyPanel.isValid())
        {
          if (!clientPolicyPanel.isRemoteAccess())
            list.setSelectedIndex(STEP_TUNNEL_GROUP);
          return true;
        }
      } 
      else
      {
        // The PPP page always passes; its checkboxes are read later by RemoteAccessConfig.
        if (panel == pppAuthPanel)
        {
            return true;
        }
        else if (panel == tunnelGroupPanel)
        {
          // The validated tunnel group name is passed to the address pool and group policy
          // controllers so later pages show it.
          if (tunnelGroupStep.validate())
          {
            tunnelGroup.setTunnelGroup(tunnelGroupStep.getTunnelGroupName());
            groupPolicy.showTunnelGroup(tunnelGroupStep.getTunnelGroupName());
            return true;
          }
        }
        else if (panel == addressPoolPanel)
        {
          // Users can only be added to the local database, so the user accounts page is skipped
          // when a server group is chosen.
          if (clientAuthStep.validate())
          {
            if (!clientAuthStep.isLocalDatabaseSelected())
              list.setSelectedIndex(STEP_DNS_WINS);
            return true;
          }
        }
        else if ( panel == ipsecPanel)
        {
          if (ipsecStep.confirmEmptyDatabase())
            return true;
        }
        else if (panel == dnsWinsPanel)
        {
          return tunnelGroup.validatePool();
        }
        else if (panel == groupPolicyPanel)
        {
          // After group policy the flow jumps back to index 2, reusing the IKE parameter page and
          // then the IPsec page that the site-to-site flow also uses.
          if (groupPolicy.validateFields())
          {
            list.setSelectedIndex(STEP_IKE_PARAMS);
            return true;
          }
        }
        else if (panel == ikeParamsPanel)
        {
          return ikeParams.validateAlgorithm();
        }
        else if (panel == internalNetworksPanel)
        {
          // After the IPsec page the flow jumps past the site-to-site host pages to split
          // tunneling.
          if (internalNetworks.validatePolicy())
          {
            list.setSelectedIndex(STEP_SPLIT_TUNNEL);
            return true;
          }
        }
        else if (panel == splitTunnelPanel)
        {
          // With a valid selection, split tunneling is refused if any group is selected, because
          // apply() casts every selected item to NetworkObjectNode when building the split list.
          if (splitTunnelAcl.validateSelection())
          {
            if (splitTunnelPanel.splitTunnelCheckbox.getState() &&  // if user checked split tunneling
                containsAccessRule(splitTunnelAcl.getSelectedItems()))
            {
              PromptDialog.displayMessage(splitTunnelPanel, "You cannot select groups when you configure split tunneling.", 2);  
              return false;    // do not go next panel
            }

            // The summary is rendered from the same object that prepareConfig later applies, so
            // the user confirms exactly what will be written.
            remoteAccessConfig = new RemoteAccessConfig(vpnInterface);
            summaryPanel.setSummary(remoteAccessConfig.toString());
            list.setSelectedIndex(STEP_SUMMARY);
            return true;
          } 
          else    
          {    // no items are added to Split Tunneling ACL
                 
            // With no valid selection, enabling split tunneling with nothing selected is refused;
            // otherwise the page passes without building a summary or jumping.
            if (splitTunnelAcl.getSelectedItems().size() == 0 &&
                splitTunnelPanel.splitTunnelCheckbox.getState())
            {
              PromptDialog.displayMessage(splitTunnelPanel, "Enable split tunneling only if you have made selections above.", 2);  
              return false;    // do not go next panel
            }
            else    
            {
              return true;
            }  
          }   
        }   
        else if (panel == summaryPanel)
        {
          return true;
        }
      }
      // Reached when a page's validation fails or the panel is not one handled above, keeping the
      // user on the page.
      return false;
    }

    /**
     * Builds the config from the current forms only if the split tunnel page did not already build
     * one.
     */
    public void prepareConfig()
    {
      if (remoteAccessConfig == null)
        remoteAccessConfig = new RemoteAccessConfig(vpnInterface);
      remoteAccessConfig.apply();
    }

    /**
     * Restores saved ACLs first, then reverts the other objects, then drops the config so a
     * retried commit reads the forms again.
     */
    public void applyConfig()
    {
      discardPendingObjects();
      remoteAccessConfig.revert();
      remoteAccessConfig = null;
    }

    /**
     * Maps the page index to a help topic; pages without a case show no help.
     */
    public void showHelp(int newstep)
    {
      String topic;
      switch (newstep)
      {
        case STEP_SUMMARY:
          topic = "vpn_wiz_summary";
          break;
        case STEP_IKE_PARAMS:
          topic = "vpn_wiz_ike_policy";
          break;
        case STEP_CLIENT_AUTH:
          topic = "vpn_wiz_remote_access_client";
          break;
        case STEP_SPLIT_TUNNEL:
          topic = "vpn_wiz_address_translation_exemption";
          break;
        case STEP_IPSEC:
          topic = "vpn_wiz_user_accounts";
          break;
        case STEP_GROUP_POLICY:
          topic = "vpn_wiz_attributes_pushed_to_client";
          break;
        case STEP_PPP_AUTH:
          topic = "vpn_wiz_ppp_authentication_protocol";
          break;
        case STEP_DNS_WINS:
          topic = "vpn_wiz_address_pool";
          break;
        case STEP_TUNNEL_GROUP:
          topic = "vpn_wiz_vpn_client_tunnel_group_name_and_authentication_method";
          break;
        case STEP_ADDRESS_POOL:
          topic = "vpn_wiz_client_authentication";
          break;
        case STEP_INTERNAL_NETWORKS:
          topic = "vpn_wiz_ipsec_encryption_and_authentication";
          break;

        default:
          return;
      }
      PdmCtxHelp.doHelp(topic);
    }  

    /**
     * Reports whether the client authentication controller has recorded an added server.
     */
    public boolean isValid()
    {
      return clientAuthStep.wasServerAdded(); 
    }


    /**
     * Snapshot of every remote access form value taken in the constructor. apply() writes it into
     * wizardData and fills the rollback fields, and revert() removes only what those fields
     * record.
     */
    class RemoteAccessConfig
    {
      /**
       * Holds an Interface object despite the name; the constructor receives vpnInterface.
       */
      private Interface vpnInterfaceName;
      private String tunnelGroupName;
      // whether this tunnel uses a PPP authentication protocol
      private boolean remoteAccessSelected;
      // PPP authentication protocols
      private boolean usePap;    
      private boolean useChap;
      private boolean useMschap;
      private boolean useEap;
      /**
       * Both null when the local database is used; otherwise the chosen group and the groups with
       * new servers from the authentication page.
       */
      private String authServerGroup;
      private Vector authServers;
      private Vector newUsers;
      // address pool 
      private IpLocalPool ipPool;
      private String primaryDns;
      private String secondaryDns;
      private String primaryWins;
      private String secondaryWins;
      private String defaultDomain;
      /**
       * Stays null unless the constructor finds some attribute that needs a group policy, in which
       * case it holds a free policy name.
       */
      private String defaultGroupPolicy = null;
      /**
       * Holds the shared key when authMethod is pre-share, or the trustpoint name when a
       * certificate method is selected.
       */
      private String preSharedKey;
      // authMethod is either pre-share or the selected method
      private String authMethod;  
      // ISAKMP policy
      private String ikeEncryption;
      private String ikeHash;
      private int dhGroup;
      // encryption and authentication algorithm used by ESP
      private String espEncryption;
      private String espAuth;
      // networks added to the split tunneling ACL
      private Vector internalNetworks;  // used to specify internal network or group
      private boolean splitTunnelEnabled;
      // rollback variables.
      private IsakmpPolicy ikePolicy;
      private boolean interfaceModified;
      private TransformSet newTransformSet;
      private TunnelGroup tunnelGroupObj;
      private GroupPolicy groupPolicyObj;
      private Vector createdServerGroups;
      private Vector serverAddedGroups;
      private AccessList splitTunnelList;
      private boolean ipPoolAdded;  
      private boolean localAuth;
      

    /**
     * Reads all pages in one pass, so it must run after the user has passed every page of the
     * flow.
     */
    public RemoteAccessConfig(Interface newInterface)
    {
      vpnInterfaceName = newInterface;
      tunnelGroupName = tunnelGroupStep.getTunnelGroupName();
      remoteAccessSelected = clientPolicyPanel.isRemoteAccess();
      if (remoteAccessSelected)
      {
        usePap = pppAuthPanel.papCheckbox.getState(); 
        useChap = pppAuthPanel.chapCheckbox.getState(); 
        useMschap = pppAuthPanel.mschapCheckbox.getState(); 
        useEap = pppAuthPanel.eapCheckbox.getState(); 
      }

      // Local database authentication leaves authServerGroup and authServers null; toString and
      // apply check for that.
      localAuth = clientAuthStep.isLocalDatabaseSelected();
      if (!localAuth)
      {
        authServerGroup = clientAuthStep.getSelectedGroup();
        authServers = clientAuthStep.getAddedServers();
      }
      else
      {
        authServerGroup = null;
        authServers = null;
      }

      // With certificate authentication preSharedKey receives the trustpoint name, and apply()
      // stores it with setTrustPoint.
      if (tunnelGroupStep.usesPresharedKey())
      {
        authMethod = "pre-share";
        preSharedKey = tunnelGroupStep.getPresharedKey();
      }
      else
      {
        authMethod = tunnelGroupStep.getSelectedAlgorithm();
        preSharedKey = tunnelGroupStep.getSelectedTrustpoint();
      }
      
      ipPool = tunnelGroup.buildPoolFromForm();
      newUsers = ipsecStep.getAddedUsers();  

      primaryDns = groupPolicy.getPrimaryDns();
      secondaryDns = groupPolicy.getSecondaryDns();
      primaryWins = groupPolicy.getPrimaryWins();
      secondaryWins = groupPolicy.getSecondaryWins();
      defaultDomain = groupPolicy.getDefaultDomain();
      ikeEncryption = ikeParams.getEncryption();  // encryption label  
      ikeHash = ikeParams.getHashName();  // hash name
      dhGroup = ikeParams.getDhGroup();   // DH group
      espEncryption = VpnWizardPanel2.this.internalNetworks.getEncryptionChoice();
      espAuth = VpnWizardPanel2.this.internalNetworks.getAuthenticationChoice();
      
      internalNetworks = splitTunnelAcl.getSelectedItems();      
      // When nothing is selected, the inside interface's default route object is used, so at least
      // one network is exempted and summarised.
      if (internalNetworks.size() == 0)  // if no items selected, add default internal network
        internalNetworks.addElement(wizardData.findInsideInterface().getDefaultRoute());
        
      splitTunnelEnabled = splitTunnelPanel.splitTunnelCheckbox.getState();
      // A group policy is needed for split tunneling, DNS, WINS, a default domain or new local
      // users. For tunnel group "sales" it is named "sales", or "sales_1" if a policy named
      // "sales" already exists.
      if ( splitTunnelEnabled || 
           primaryDns.length() > 0 || 
           primaryWins.length() > 0 || 
           defaultDomain.length() > 0 ||
           (localAuth && newUsers.size() > 0) )
        defaultGroupPolicy = uniqueName(tunnelGroupName);

      // initialize rollback variables
      ikePolicy = null;
      // Rollback fields start empty so revert() removes nothing that apply() has not recorded.
      interfaceModified = false;
      newTransformSet = null;

      tunnelGroupObj = null;
      groupPolicyObj = null;

      createdServerGroups = new Vector(); 
      serverAddedGroups = new Vector();
      splitTunnelList = null;
      ipPoolAdded = false;  
    }
      
    /**
     * Searches the group policies of AppContext.getDevice(), and returns null when none has
     * this name.
     */
    GroupPolicy findTunnelGroupPolicy(String name)
    {
      // Enumerates the device's certificate config values and casts each to GroupPolicy; the name
      // comparison is case-sensitive.
      Enumeration list = AppContext.getDevice().getDeviceConfig().getCertificateConfig().valueEnumerator();
      int n = 0;
      while (list.hasMoreElements()) 
      {
        GroupPolicy grpPolicy = (GroupPolicy)list.nextElement();
        if (name.equals(grpPolicy.getName()))
          return grpPolicy;
        ++n;
      }     
      return null;
    }


    /**
     * Tries baseName, then baseName_1, baseName_2 and so on, returning the first name with no
     * group policy. A name longer than 64 characters cuts baseName by the excess: a 70-character
     * base gives its first 64 characters for n = 0, and with n = 2 its first 62 plus "_2".
     */
    String uniqueName(String baseName)          
    {
    int n = 0;
    String newName;
    do
    {
      // generate a name from the argument, as <baseName>_<n>, where n=0..n
      newName = baseName + (n == 0 ? "" : "_" + n);          
      // shorten the base name so the result fits in 64 characters
      if (newName.length() > 64) 
      {
        int offset = newName.length() - 64;
        newName = baseName.substring(0, baseName.length() -offset) +  (n == 0 ? "" : "_" + n);
      }
      // find out if name already exists, loops if exists and increase n
      GroupPolicy match = findTunnelGroupPolicy(newName);
      // n is incremented before the break, but newName has already been fixed for the free suffix.
      ++n;
      if (match == null) break;
     } while (true);
     return newName;
    }        

    /**
     * Builds the summary text; optional lines appear only for non-empty values, secondary DNS and
     * WINS appear only when the matching primary is set, and an empty network list is shown as
     * "any".
     */
    public String toString()
    {
      // create string that contains strings of users
      String users = "";
      for (int n =0; n < newUsers.size(); n++)
      {
        LocalUser newAccount = (LocalUser)newUsers.elementAt(n);
        users += newAccount.getUsername() + "  ";
      }  

      // Create string that contains the names of networks exposed to the remote network
      String networks = "";
      for (int n =0; n < internalNetworks.size(); n++)
      {
        Object host = internalNetworks.elementAt(n);
        if (host instanceof NetworkObjectNode)
          networks += ((NetworkObjectNode)host).describe(false);
        else
          networks += ((NetworkObjectGroup)host).getObjectName2();
        networks += "   ";
      }  

      String servers = "";

      if (authServers != null)
      {
        for (int n =0; n < authServers.size(); n++)
        {
          AaaServerGroup group = (AaaServerGroup)authServers.elementAt(n);
          // Each server group is listed with the host address of its first server, the only one
          // the authentication page adds.
          servers += group.getServerGroup() + " / " + ((AaaServerHost)group.elements().nextElement()).getHostAddress() + "  ";
        }  
      }

      return 
        "You have created a Remote Access VPN tunnel with the following attributes: \n\n" +
        "VPN Tunnel Interface:  " + vpnInterfaceName  + "\n" +
        "Tunnel Group Name:  " + tunnelGroupName + "\n" +
        (defaultGroupPolicy == null ? "" : "Default Group Policy:  " + defaultGroupPolicy + "\n") +
        ((primaryDns.length() > 0) ? "Primary DNS:  " + primaryDns + "\n" +
        ((secondaryDns.length() > 0) ? "Secondary DNS:  " + secondaryDns + "\n" : "") : "") +
        ((primaryWins.length() > 0) ? "Primary WINS:  " + primaryWins + "\n" +
        ((secondaryWins.length() > 0) ? "Secondary WINS:  " + secondaryWins + "\n" : "") :"") +
        ((defaultDomain.length() > 0) ? "Default Domain Name:  " + defaultDomain + "\n" : "" ) +
        (remoteAccessSelected ? 
          ("PPP authentication: " + 
            (usePap ? "PAP  " : 
          "") +
            (useChap ? "CHAP  " : "") + 
            (useMschap ? "MSCHAP  " : "") + 
            (useEap ? "EAP  " : "") + "\n") : "") +
        "Pool of IP addresses for VPN clients:  " + ipPool.getPoolName() + "\n" +
        "\t      (" + ipPool.getStartAddressText().toString() + 
        ((ipPool.getEndAddressText() == null) ?  "" :  " - " + ipPool.getEndAddressText().toString()) + ")\n" + 
          "User authentication using " + 
          (localAuth ? "local user database" : "authentication server group:  " + authServerGroup) + "\n" +
          ((authServers != null && authServers.size() != 0) ? "New authentication server groups/ authentication servers:  " + servers + "\n" : "") +
          ((localAuth && newUsers.size() > 0 ) ? "New users created in the local database:  " + users + "\n" : "" ) +
          "IPSec authentication uses " +
          (authMethod.equals("pre-share") ? "pre-shared key:  " : "trustpoint:  ") + "\n" +
          "\t      " + preSharedKey + "\n" +
          "IKE Policy Encryption  /Authentication/DHGroup:  " + ikeEncryption + " / " + ikeHash + " / " +
            "Group " + dhGroup + "\n" +
          "IPSec ESP Encryption / ESP Authentication:  " + espEncryption + " / " + espAuth + "\n" +
          "Internal network elements exposed to remote VPN users without NAT:  " + (networks.trim().length() == 0 ?  "any" : ("\n" + "\t      " + networks)) + "\n" +
          "Split tunneling:  " + (splitTunnelEnabled? "enabled" : "disabled");          

      }
      
      /**
       * Appends "_splitTunnelAcl" and numbered suffixes until getGlobalPoolByName finds nothing.
       * For "sales", a free first name returns "sales_splitTunnelAcl", and if that is taken and
       * "_1" is free it returns "sales_splitTunnelAcl_1".
       */
      public String uniqueAclName(FirewallConfig wizardData, String baseName)   {
        int n = 0;
        String newName;
        String name = baseName + "_splitTunnelAcl";
        AccessControlList match = null;
        do
        {
          newName = name + (n == 0 ? "" : "_" + n);          
          match = wizardData.getGlobalPoolByName(newName);
          ++n;
        } while (match != null);
        // The loop has already moved n one past the free suffix, so n - 1 is used, and n == 1
        // means the first try was free.
        newName = name + (n == 1 ? "" : ("_" + (n-1)));
        return newName;
      }  
      

      /**
       * Writes users, pool, group policy, AAA servers, tunnel group, ISAKMP policy, transform set,
       * crypto map entry and ACL rules into wizardData, recording each created object for
       * revert().
       */
      public void apply()
      {
        if (localAuth &&
          newUsers.size() > 0) 
        {
          UserAccountList users = wizardData.getReferences().getUserAccounts();
          for (int n = 0; n < newUsers.size(); ++n)
          {
            LocalUser newUser = (LocalUser)newUsers.elementAt(n);
            // Set group policy for user if needed
            if (defaultGroupPolicy != null)
              newUser.getAttributes().getPasswordPolicy().setString(defaultGroupPolicy);
            // Exceptions from add are swallowed, so one user that cannot be added does not stop
            // the remaining users.
            try
            {
              users.add(newUser);
            }
            catch (Exception ignorable)
            {}
          }
        }

        // PPP protocol bits for the tunnel group
        byte protocols = 0;
        // Builds the tunnel group's PPP protocol bits: CHAP 1, EAP 2, MSCHAP 4, PAP 8, so CHAP
        // with PAP gives 9; without remote access it stays 0.
        if (remoteAccessSelected)
        {
          if (useChap)
            protocols |= 1;
          if (useMschap)
            protocols |= 4;
          if (usePap)
            protocols |= 8;
          if (useEap)
            protocols |= 2;
        }

        // A new pool is created only when no existing pool was chosen, and ipPoolAdded makes
        // revert() remove only that new pool.
        if (tunnelGroup.getSelectedPool() == null)
        {
          // no existing pool was selected, so add the new local pool
          wizardData.getDeviceConfig().getUserConfig().createPoolConfig(ipPool);
          ipPoolAdded = true;
        }
        
        // If group policy attributes were entered, create a new group policy
        if (defaultGroupPolicy != null)
        {
          groupPolicyObj = new GroupPolicy(defaultGroupPolicy);
          IpServerSettings groupAttr = groupPolicyObj.getAttributes().getDnsAttributes();
          if (primaryDns.length() > 0)
            groupAttr.getDnsServer().setString((primaryDns + " " + secondaryDns).trim());
          if (primaryWins.length() > 0)
            groupAttr.getWinsServer().setString((primaryWins + " " + secondaryWins).trim());
          if (defaultDomain.length() > 0)
            groupAttr.getDefaultDomain().setString(defaultDomain);
          wizardData.getDeviceConfig().getCertificateConfig().add(groupPolicyObj);
        }

        // Add new servers and server groups if user defined them in tunnel group setup
        if (authServers != null)
        {
          // Each entry carries one server as its first element. A missing group is created and
          // recorded; the server is cloned into the target only when it has no servers, so
          // existing groups with members stay unchanged.
          for (int n = 0; n < authServers.size(); ++n)
          {
            AaaServerGroup newGroup = (AaaServerGroup)authServers.elementAt(n);
            AaaServerHost newServer = (AaaServerHost) newGroup.elements().nextElement();
            // if server group does not exist
            AaaServerGroup target = wizardData.getReferences().getAaaServerGroups().findServer(newGroup.getServerGroup());
            if (target == null)
            {
              target = wizardData.getReferences().getAaaServerGroups().addServer(newGroup.getServerGroup(), newGroup.getProtocol());
              createdServerGroups.add(target);
            }
            if (target.size() == 0)
            {
              target.addChild((AaaServerHost)newServer.clone());
              serverAddedGroups.add(target);
            }
          }
        }

        TypedCollection tunnels = wizardData.getDeviceConfig().getHostConfig();
        // The type is 2 when remote access is selected and 1 otherwise; the site-to-site flow uses
        // 3.
        tunnelGroupObj = new TunnelGroup(tunnelGroupName);
        if (remoteAccessSelected)
          tunnelGroupObj.setType((byte) 2);
        else
          tunnelGroupObj.setType((byte) 1);
        tunnels.add(tunnelGroupObj);

        if (authMethod.equals("pre-share"))
          tunnelGroupObj.getIpsecAttributes().setPreSharedKey(preSharedKey);
        else
          tunnelGroupObj.getIpsecAttributes().setTrustPoint(preSharedKey);
        
        if (remoteAccessSelected)
          tunnelGroupObj.getPppAttributes().setAuthProtocols(protocols);

        // Local database authentication is written as the server group name "LOCAL".
        if (localAuth)
          tunnelGroupObj.getGeneralAttributes().setLocalCredentials("LOCAL", null);  
        else
          tunnelGroupObj.getGeneralAttributes().setLocalCredentials(authServerGroup, null);  

        // Points the tunnel group at the address pool by name through a single AddressPool entry.
        TypedCollection table = tunnelGroupObj.getGeneralAttributes().getAddressPoolContainer();
        AddressPool tg_addrpool = new AddressPool("");
        tg_addrpool.setPoolNames(ipPool.getPoolName());
        table.add(tg_addrpool);

        // use policy settings for users
        if (defaultGroupPolicy != null)
          tunnelGroupObj.getGeneralAttributes().setDefaultGroupPolicy(defaultGroupPolicy);
        else
          tunnelGroupObj.getGeneralAttributes().setDefaultGroupPolicy("DfltGrpPolicy");

        
        // add an ISAKMP policy unless an identical one exists
        if (isTunnelGroupUnique(authMethod, ikeEncryption, ikeHash, dhGroup))
        {
          int priority = nextAvailablePriority();
          // write the contents of the dialog into the ISAKMP policy
          TunnelGroupList policies = wizardData.getDeviceConfig().getAaaConfig();
          ikePolicy = new IsakmpPolicy(priority,  ikeEncryption, ikeHash.toLowerCase(),
                                             dhGroup, 86400, authMethod);
          policies.addEntry(ikePolicy);
        }

        // Now that the policy is added, we can enable the ISAKMP service.
        if (!vpnInterfaceName.isIsakmpEnabled())
        {
          vpnInterfaceName.setIsakmpEnabled(true);
          interfaceModified = true;
        }

        // Try to find an existing transform set
        int mode = remoteAccessSelected ? 1 : 0;
        int encryptionMethod = TransformSet.encryptionIndexOf(espEncryption);
        int altMethod = 0;
        int hashMethod = TransformSet.hashIndexOf(espAuth);
        TransformSet found = wizardData.getDeviceConfig().getNatConfig().findEntryByValues(mode, altMethod, encryptionMethod, hashMethod);
        if (found == null)
        {
          String transformName = (mode == 0 ? "TUNNEL" : "TRANS")
            + "_ESP_" + espEncryption
            + "_" + espAuth;
          newTransformSet = new TransformSet(transformName, mode,
            altMethod, encryptionMethod, hashMethod, false);
          wizardData.getDeviceConfig().getNatConfig().addEntry(newTransformSet);
        }
        CryptoManager manager = wizardData.getDeviceConfig().getIpsecConfig();
        // If a crypto map is not yet assigned to an interface
        // then add the crypto map to the interface.
        cryptoMap = TunnelPolicyDialog.findOrCreateStaticMap(manager, vpnInterface);

        // get or create the dynamic map referenced by the static map
        try 
        {
          cryptoMapEntry = TunnelPolicyDialog.findOrCreateDynamicMap(manager, vpnInterface, cryptoMap);
        }
        catch (Exception ex)
        {
          // On failure the message is shown and apply returns early, so the crypto map and ACL
          // steps below are skipped.
          PromptDialog.displayMessage(CliContext.getFrame(), ex.getMessage(), 2);
          return;
        }


        // next sequence number after the last dynamic map entry
        int lastSeq = (cryptoMapEntry.lastEntry() == null ? 0 : cryptoMapEntry.lastEntry().getPriority());
        int increment = 20;
        if ( ( (65535 - lastSeq) > 20) )
          increment = 20;
        else
          increment = 1;

        int metric = lastSeq + increment;

        // add the sequence number for the new crypto map entry
        tunnelPolicy = cryptoMapEntry.addEntry(metric);

        tunnelPolicy.setPriority(metric);
        tunnelPolicy.setSingleTransformSet(
          (found == null ? newTransformSet : found));

        // initialize the global pool and access control list entries
        NetworkObjectNode pool = tunnelGroup.buildPoolFromForm().buildPoolEntry();

        // make sure the map entry has an ACL
        tunnelPolicy.getOrCreateMapAcl();

        Interface vpnInterface = VpnWizardPanel2.this.vpnInterface;
        for (int n = 0; n < internalNetworks.size(); ++n)
        {
          Object targetNetwork = internalNetworks.elementAt(n);
          
          // rule for the tunnel traffic; it is not added to the map ACL
          AccessControlRule tunnelRule = new AccessControlRule(1, targetNetwork, null, ServiceSpec.ANY, ServiceSpec.ANY);
          tunnelRule.setSrcObj(targetNetwork);
          tunnelRule.setDstObj(pool);

          // If the IP address belongs to another interface
          // then permit access from it to the pool addresses
          Interface insideInterface = FirewallUtils.getOwner(targetNetwork);
          AccessControlList interfaceAcl = null;
          // Only networks owned by another interface get an exemption rule on that interface's
          // ACL; direction is 32 when the owner is less secure than the VPN interface and 64
          // otherwise.
          if (insideInterface != vpnInterface)
          {
            int direction = (insideInterface.isLessSecureThan(vpnInterface)
              ? 32 : 64);
            interfaceAcl = NatExemptionRulePanel.findOrCreateGroup(wizardData, insideInterface, direction);
            // remember the ACL state so it can be restored
            if (!touchedAcls.contains(interfaceAcl))
            {
              interfaceAcl.saveState();
              touchedAcls.addElement(interfaceAcl);
            }
          }
          // Adds the permit rule from the network to the pool only when an identical rule is not
          // already present.
          if (interfaceAcl != null && interfaceAcl.findRuleIndex(1, targetNetwork, pool, ServiceSpec.ANY, ServiceSpec.ANY) == -1)
          {
            AccessControlRule rule = new AccessControlRule(1, targetNetwork, null, ServiceSpec.ANY, ServiceSpec.ANY);
            rule.setSrcObj(targetNetwork);
            rule.setDstObj(pool);
            interfaceAcl.addRule(rule);
          }
          AccessList splitList = null;
          // The split list is created on the first network only; each network becomes a
          // StandardAce with action 0, its source address and its rule key as wildcard.
          if (splitTunnelEnabled) 
          {
            String aclName = uniqueAclName(wizardData, tunnelGroupName);
            // acl output will be -- tunnelGroupName_splitTunnelAcl_n !
            // add an ACL to the split tunneling list for the selected objects
            if (splitTunnelList == null)
              splitTunnelList = (AccessList) wizardData.getAccessControlConfig().createEntry(aclName, AclManager.TYPE_STANDARD);
            StandardAce aceRule = new StandardAce(null);
            aceRule.setAction(0);
            aceRule.setAddress(((NetworkObjectNode)targetNetwork).getSourceAddress());
            aceRule.setWildcard(((NetworkObjectNode)targetNetwork).getRuleKey());
            splitTunnelList.addChild(aceRule);
          }  
        }

        // groupPolicyObj exists here because enabling split tunneling forced defaultGroupPolicy to
        // be set in the constructor.
        if (splitTunnelEnabled)
        {
          // get the splitTunnelNetworkList object in group policy
          ClientConfigAttributes splitAttr = groupPolicyObj.getAttributes().getClientAttributes();
          splitAttr.getSplitTunnelNetworkList().setString(splitTunnelList.getName());
          splitAttr.getSplitTunnelPolicy().setString("tunnelspecified");
        }
      }
      
      /**
       * Undoes apply() using the rollback fields, removing only objects this config created and
       * leaving existing ones alone.
       */
      public void revert()
      {
        // undo the setup performed by apply
        if (localAuth &&
          newUsers.size() > 0) 
        {
          UserAccountList users = wizardData.getReferences().getUserAccounts();
          for (int n = 0; n < newUsers.size(); ++n)
          {
            LocalUser newUser = (LocalUser)newUsers.elementAt(n);
            try
            {
              users.removeObject(newUser);
            }
            catch (Exception ignorable)
            {}
          }
        }

        if (ipPoolAdded)
          wizardData.getDeviceConfig().getUserConfig().removePool(ipPool);

        if (groupPolicyObj != null)
          wizardData.getDeviceConfig().getCertificateConfig().remove2(groupPolicyObj.getName());

        if (authServers != null)
        {
          // Servers added to groups are removed before the groups this config created are deleted.
          for (int n = 0; n < serverAddedGroups.size(); ++n)
          {
            AaaServerGroup target = (AaaServerGroup)serverAddedGroups.elementAt(n);
            target.removeChild((AaaServerHost) target.elements().nextElement());
          }
          for (int n = 0; n < createdServerGroups.size(); ++n)
          {
            AaaServerGroup newGroup = (AaaServerGroup)createdServerGroups.elementAt(n);
            wizardData.getReferences().getAaaServerGroups().removeServer(newGroup.getServerGroup());
          }
        }

        if (ikePolicy != null)
          wizardData.getDeviceConfig().getAaaConfig().removeEntry(ikePolicy.getObjectKey());
        // If the ISAKMP service was enabled here then
        // disable it.
        if (interfaceModified)
          vpnInterfaceName.setIsakmpEnabled(false);
        if (newTransformSet != null)
          wizardData.getDeviceConfig().getNatConfig().removeEntry(newTransformSet);

        // The map ACL is removed both as a global pool and by name before the map entry is
        // deleted.
        wizardData.removeGlobalPool(tunnelPolicy.getMapAcl());
        wizardData.getAccessControlConfig().removeName(tunnelPolicy.getMapAcl().getName());
        // Remove sequence number from crypto map.
        cryptoMapEntry.deleteEntry(tunnelPolicy);

        // If this was the only sequence number in the map
        // then delete the map from the interface
        if (!cryptoMapEntry.isModified2())
        {
          wizardData.getDeviceConfig().getIpsecConfig().removeMap(cryptoMapEntry);
          cryptoMap.deleteEntry(cryptoMap.findGroupEntry());
        }

        if (tunnelGroupObj != null)  
          wizardData.getDeviceConfig().getHostConfig().removeObject(tunnelGroupObj);
        if (splitTunnelEnabled)  
        {
          wizardData.getAccessControlConfig().removeEntry(splitTunnelList);  
          wizardData.getAccessControlConfig().removeName(splitTunnelList.getName());
        }
        
        // Clears the rollback fields so a later apply() starts from a clean state.
        tunnelGroupObj = null;
        interfaceModified = false;
        newTransformSet = null;
        ikePolicy = null;
        groupPolicyObj = null;
        createdServerGroups = new Vector(); 
        splitTunnelList = null;
        ipPoolAdded = false;
        serverAddedGroups = new Vector();
      }
    }        
  }    

  /**
   * Site-to-site flow: peer and authentication, IKE parameters, IPsec algorithms, local hosts and
   * remote hosts, with the remote hosts page jumping straight to the summary.
   */
  class SiteToSiteStep implements WizardStep
  {
    TunnelGroupController ikePolicy;
    HostListController localHostsStep;
    HostListController remoteHostsStep;

    SiteToSiteConfig siteConfig;
      // Variables used to back out of changes
    CryptoMap cryptoMapEntry;
    CryptoMapEntry cryptoMap;
    CryptoMapEntry cryptoPriorityEntry;
    int priorityBase;

    /**
     * Uses the outer wizardData and vpnInterface; vpnInterface is still null at this point.
     */
    public SiteToSiteStep()
    {
      ikePolicy = new TunnelGroupController(ikePolicyPanel);
      localHostsStep = new HostListController(localHostsPanel.hostList, wizardData, null, true, false);
      remoteHostsStep = new HostListController(remoteHostsPanel.hostList, wizardData, vpnInterface, true, true);
      siteConfig = null;
    }

    /**
     * Binds the remote host list and the peer page to the interface chosen on the first page.
     */
    public void showStep()
    {
      ikePolicy.setTunnel(vpnInterface);
      ikeParams.init(2);
      internalNetworks.populateChoices();

      localHostsStep.refreshNetworkPicker();
      remoteHostsStep.setBoundInterface(vpnInterface);
      remoteHostsStep.refreshNetworkPicker();
    }

    /**
     * Before a host page is inserted, its endpoint flag is recomputed from the other list: 0 by
     * default, 1 if the other has any host, and 2 if it has an interface host, the later check
     * taking precedence.
     */
    public void onComponentEvent(Component panel, int eventId)
    {
      if (panel == localHostsPanel)
      {
        localHostsStep.setEndpointFlags(0);
        if (remoteHostsStep.hasAnyHost())
          localHostsStep.setEndpointFlags(1);
        if (remoteHostsStep.hasInterfaceHost())
          localHostsStep.setEndpointFlags(2);
      } else if (panel == remoteHostsPanel)
      {
        remoteHostsStep.setEndpointFlags(0);
        if (localHostsStep.hasAnyHost())
          remoteHostsStep.setEndpointFlags(1);
        if (localHostsStep.hasInterfaceHost())
          remoteHostsStep.setEndpointFlags(2);
      }
    }

    public boolean isNotFinal(int newStep)
    {
      return newStep != STEP_SUMMARY;
    }

    public boolean isFinal(int newStep)
    {
      return !isNotFinal(newStep);
    }

    /**
     * Blocks the page only when a new ISAKMP policy would be needed and nextAvailablePriority
     * returns -1. The auth method is derived the same way as in SiteToSiteConfig, so this matches
     * what apply() will check.
     */
    private boolean validateIkePolicy()
    {
      String authMethod;
      if (ikePolicy.isAuthValid())
        authMethod = "pre-share";
      else 
        authMethod = ikePolicy.getAlgorithmName();

      String ikeEncryption = ikeParams.getEncryption();  // encryption label  
      String ikeHash = ikeParams.getHashName();  // hash name
      int dhGroup = ikeParams.getDhGroup();   // DH group  
      boolean isUnique = isTunnelGroupUnique(authMethod, ikeEncryption, ikeHash, dhGroup);
      if (isUnique && (nextAvailablePriority() < 0)) 
      {
        PromptDialog.displayMessage(CliContext.getFrame(), "You cannot add this IKE policy, because the system has reached the maximum number of IKE policies.", 2);
        return false;
      } else
        return true;
    }  

    public boolean onWizardAction(Component panel, Component userPanel, int event)
    {
      if (panel == ikePolicyPanel)
      {
        return ikePolicy.validateTunnelGroup();
      }
      else if (panel == internalNetworksPanel)
      {
        return internalNetworks.validatePolicy();
      }
      else if (panel == ikeParamsPanel)
      {
        return (ikeParams.validateAlgorithm() && validateIkePolicy());
      }
      else if (panel == localHostsPanel)
      {
        return localHostsStep.validateSelection();
      } else if (panel == remoteHostsPanel)
      {
        // A valid remote host selection builds the summary from the current forms and jumps to the
        // summary page.
        boolean rc = remoteHostsStep.validateSelection();
        if (rc)
        {
          // Prepare the summary panel for the user to look at
          siteConfig = new SiteToSiteConfig(vpnInterface);
          summaryPanel.setSummary(siteConfig.toString());
          list.setSelectedIndex(STEP_SUMMARY);
        }
        return rc;
      }
      else if (panel == summaryPanel)
      {
        return true;
      }
      return false;
    }

    /**
     * Builds the config only if the remote hosts page did not already build one, then applies it.
     */
    public void prepareConfig()
    {
      if (siteConfig == null)
        siteConfig = new SiteToSiteConfig(vpnInterface);
      siteConfig.apply();
    }

    /**
     * Restores saved ACLs before reverting, then drops the config so a retried commit rereads the
     * forms.
     */
    public void applyConfig()
    {
      discardPendingObjects();
      siteConfig.revert();
      siteConfig = null;
    }

    /**
     * Finds or creates the static map, storing it in cryptoMapEntry as a side effect, and returns
     * its highest sequence plus 20: 100 gives 120, while 65530 leaves only 5, so the step is 1 and
     * the result 65531.
     */
    int nextPriority()
    {
      // Determine the next available priority
      cryptoMapEntry = TunnelPolicyDialog.findOrCreateStaticMap(wizardData.getDeviceConfig().getIpsecConfig(), vpnInterface);
      int lastSeq = cryptoMapEntry.maxSeq();
      int increment = 20;
      if ( ( (65535 - lastSeq) > 20) )
        increment = 20;
      else
        increment = 1;

      return lastSeq + increment;
    }  

    /**
     * Maps the page index to a help topic; pages without a case show no help.
     */
    public void showHelp(int newstep)
    {
      String topic;
      switch (newstep)
      {
        case STEP_IKE_POLICY:
          topic = "vpn_wiz_remote_site_peer";
          break;

        case STEP_IKE_PARAMS:
          topic = "vpn_wiz_ike_policy";
          break;

        case STEP_LOCAL_HOSTS:
          topic = "vpn_wiz_local_hosts_and_networks";
          break;

        case STEP_REMOTE_HOSTS:
          topic = "vpn_wiz_remote_hosts_and_netowrks";
          break;

        case STEP_INTERNAL_NETWORKS:
          topic = "vpn_wiz_ipsec_encryption_and_authentication";
          break;

        case STEP_SUMMARY:
          topic = "vpn_wiz_summary";
          break;

        default:
          return;
      }
      PdmCtxHelp.doHelp(topic);
    }  

    /**
     * True when either host list's validateFields returns true.
     */
    public boolean isValid()
    {
      return (localHostsStep.validateFields() || remoteHostsStep.validateFields()); 
    }

    /**
     * Snapshot of the site-to-site form values; apply() writes them into wizardData and fills the
     * rollback members, and revert() removes what they record.
     */
    class SiteToSiteConfig
    {
      private Interface vpnInterface;
      private IpAddress peerAddress;
      private String tunnelGroupName;
      private boolean existingGroup;
      // authMethod is either pre-share or the selected method
      // authValue is either a shared key or a trustpoint name
      private String authValue;
      private String authMethod;  
      // ISAKMP policy
      private String ikeEncryption;
      private String ikeHash;
      private int dhGroup;
      // encryption and authentication algorithm used by ESP
      private String espEncryption;
      private String espAuth;
      // networks protected by the tunnel
      private Vector localNetworks;  // used to specify local network or group
      private Vector remoteNetworks; // used to specify remote network or group
      // rollback members
      private IsakmpPolicy ikePolicyObj;
      private boolean isakmpEnabledHere;
      private TransformSet newTransformSet;
      private TunnelGroup tunnelGroupObj;

      public SiteToSiteConfig(Interface newInterface)
      {
        vpnInterface = newInterface;

        // The peer address comes from the IKE peer page controller's getTunnelGroup.
        peerAddress = ikePolicy.getTunnelGroup();
        tunnelGroupName = ikePolicy.getTunnelGroupName();
        existingGroup = ikePolicy.isExistingGroup();
        if (ikePolicy.isAuthValid())
        {
          authMethod = "pre-share";
          authValue = ikePolicy.getKeyValue();
        }
        else
        {
          authMethod = ikePolicy.getAlgorithmName();
          authValue = ikePolicy.getCertificateName();
          // With certificate authentication and a new group left unnamed, the peer address text
          // becomes the tunnel group name.
          if (!existingGroup && tunnelGroupName.length() == 0)
            tunnelGroupName = peerAddress.toString();
        }
        ikeEncryption = ikeParams.getEncryption();  // encryption label  
        ikeHash = ikeParams.getHashName();  // hash name
        dhGroup = ikeParams.getDhGroup();   // DH group  
        espEncryption = internalNetworks.getEncryptionChoice();
        espAuth = internalNetworks.getAuthenticationChoice();

        localNetworks = localHostsStep.getSelectedItems();
        remoteNetworks = remoteHostsStep.getSelectedItems();

        // initialize rollback members
        ikePolicyObj = null;
        isakmpEnabledHere = false;
        newTransformSet = null;
        tunnelGroupObj = null;
      }

      /**
       * Authentication lines are left out when an existing tunnel group is used, since apply()
       * does not create or change one then.
       */
      public String toString()
      {
        String localNets = "";
        for (int n =0; n < localNetworks.size(); n++)
        {
          Object host = localNetworks.elementAt(n);
          if (host instanceof NetworkObjectNode)
            localNets += ((NetworkObjectNode)host).describe(false);
          else  
            localNets += ((NetworkObjectGroup)host).getObjectName2();
          localNets += "   ";
        }  


        String remoteNets = "";
        for (int n =0; n < remoteNetworks.size(); n++)
        {
          Object host = remoteNetworks.elementAt(n);
          if (host instanceof NetworkObjectNode)
            remoteNets += ((NetworkObjectNode)host).describe(false);
          else  
            remoteNets += ((NetworkObjectGroup)host).getObjectName2();
          remoteNets += "   ";
        }  

        return 
          "You have created a Site-to-Site VPN tunnel with the following attributes: \n\n" +
          "VPN Tunnel Interface:  " + vpnInterface  + "\n" +
          "Peer IP Address:  " + peerAddress + "\n" +
          "Tunnel Group Name:  " + tunnelGroupName + "\n" +
          (existingGroup ? "" :("IPSsec authentication uses " +
          (authMethod.equals("pre-share") ? "pre-shared key: " : "trustpoint: ") + "\n" +
          "\t      " + authValue + "\n")) +
          "IKE Policy Encryption / Authentication / DHGroup:  " + ikeEncryption + " / " + ikeHash + " / " +
            "Group " + dhGroup + "\n" +
          "IPSec ESP Encryption / ESP Authentication:  " + espEncryption + " / " + espAuth + "\n" +
          "Traffic flow to be protected by this tunnel:" + "\n" +
          "\t      (local)  " + localNets + "\n" +
          "\t      (remote)  " + remoteNets;
      }

      /**
       * Adds the ISAKMP policy and transform set if needed, enables ISAKMP on the interface, adds
       * a static map entry for the peer with its ACL rules, and creates the tunnel group unless an
       * existing one was chosen.
       */
      public void apply()
      {
        // write the contents of the dialog into the ISAKMP policy
        // Check if the policy can be added first
        if (isTunnelGroupUnique(authMethod, ikeEncryption, ikeHash, dhGroup))
        {
          int priority = nextAvailablePriority();
          // write the contents of the dialog into the ISAKMP policy
          TunnelGroupList policies = wizardData.getDeviceConfig().getAaaConfig();
          ikePolicyObj = new IsakmpPolicy(priority,  ikeEncryption, ikeHash.toLowerCase(),
                                             dhGroup, 86400, authMethod);
          policies.addEntry(ikePolicyObj);
        }

        // Now that the policy is added, we can enable the ISAKMP service.
        if (!vpnInterface.isIsakmpEnabled())
        {
          vpnInterface.setIsakmpEnabled(true);
          isakmpEnabledHere = true;
        }

        // Try to find an existing transform set
        int mode = 0;
        int encryptionMethod = TransformSet.encryptionIndexOf(espEncryption);
        int altMethod = 0;
        int hashMethod = TransformSet.hashIndexOf(espAuth);
        TransformSet found = wizardData.getDeviceConfig().getNatConfig().findEntryByValues(mode, altMethod, encryptionMethod, hashMethod);
        if (found == null)
        {
          String transformName = (mode == 0 ? "TUNNEL" : "TRANS") + "_ESP_" + espEncryption + "_" + espAuth;

          newTransformSet = new TransformSet(transformName, mode,
            altMethod, encryptionMethod, hashMethod, false);
          wizardData.getDeviceConfig().getNatConfig().addEntry(newTransformSet);
        }

        CryptoManager manager = wizardData.getDeviceConfig().getIpsecConfig();
        // If a crypto map is not yet assigned to an interface
        // then add the crypto map to the interface.
        cryptoMapEntry = TunnelPolicyDialog.findOrCreateStaticMap(manager, vpnInterface);

        // If the group entry's priority is at or below the new sequence it is moved to 65535 so it
        // stays after the new entry. For example, a group entry at 40 and a new sequence of 60
        // moves it, and priorityBase keeps 40 for revert().
        cryptoPriorityEntry = cryptoMapEntry.findGroupEntry();
        int newSequence = nextPriority();

        // keep the group entry behind the new entry
        if (cryptoPriorityEntry != null)
        {
          priorityBase = cryptoPriorityEntry.getPriority();
          if (priorityBase <= newSequence)
          {
            cryptoPriorityEntry.setPriority(65535);
          }
        }

        cryptoMap = cryptoMapEntry.addEntry(newSequence);
        cryptoMap.setPriority(newSequence);
        // this is the encryption algorithm and authentication method for ESP
        cryptoMap.setSingleTransformSet(found == null ? newTransformSet : found);
        cryptoMap.setPeer(peerAddress);
        // If we are not using as pre-shared key configure a trustpoint
        if (!authMethod.equals("pre-share"))
          cryptoMap.setTrustpoint(authValue, false);

        // add ACL entries to the access control list
        AccessControlList mapAcl = cryptoMap.getOrCreateMapAcl();
        Interface vpnInterface = VpnWizardPanel2.this.vpnInterface;
        // Every local network is paired with every remote network: 2 local and 3 remote give 6 map
        // ACL rules. Each pair is also added to the local network's interface ACL unless an
        // identical rule exists, with that ACL's state saved first.
        for (int n = 0; n < localNetworks.size(); ++n)
        {
          Object localHost = localNetworks.elementAt(n);
          Interface localInterface = FirewallUtils.getOwner(localHost);
          int direction = (localInterface.isLessSecureThan(vpnInterface)
            ? 32 : 64);
          AccessControlList interfaceAcl = null;
          interfaceAcl = NatExemptionRulePanel.findOrCreateGroup(wizardData, localInterface, direction);
          if (!touchedAcls.contains(interfaceAcl))
          {
            interfaceAcl.saveState();
            touchedAcls.addElement(interfaceAcl);
          }

          for (int m = 0; m < remoteNetworks.size(); ++m)
          {
            Object remoteHost = remoteNetworks.elementAt(m);
            // map acl need every entry!
            AccessControlRule rule = new AccessControlRule(1, localHost, remoteHost, ServiceSpec.ANY, ServiceSpec.ANY);
            rule.setSrcObj(localHost);
            rule.setDstObj(remoteHost);
            mapAcl.addRule(rule);

              // For site to site tunnels also add the interface ACL
              if (interfaceAcl != null && interfaceAcl.findRuleIndex(1, localHost, remoteHost, ServiceSpec.ANY, ServiceSpec.ANY) == -1)
              {
                AccessControlRule interfaceRule = new AccessControlRule(1, localHost, remoteHost, ServiceSpec.ANY, ServiceSpec.ANY);
                interfaceRule.setSrcObj(localHost);
                interfaceRule.setDstObj(remoteHost);
                interfaceAcl.addRule(interfaceRule);
              }
            }
        }

        // create a new tunnel group unless an existing one is used
        if (!existingGroup)
        {
          TypedCollection tunnels = wizardData.getDeviceConfig().getHostConfig();
          tunnelGroupObj = new TunnelGroup(tunnelGroupName);
          tunnelGroupObj.setType((byte) 3);
          tunnels.add(tunnelGroupObj);

          if (authMethod.equals("pre-share"))
            tunnelGroupObj.getIpsecAttributes().setPreSharedKey(authValue);
          else
            tunnelGroupObj.getIpsecAttributes().setTrustPoint(authValue);
        }
      }

      /**
       * Undoes apply() in roughly reverse order, using the rollback members and the step's crypto
       * map fields.
       */
      public void revert()
      {
        // undo the apply method
        if (ikePolicyObj != null)
          wizardData.getDeviceConfig().getAaaConfig().removeEntry(ikePolicyObj.getObjectKey());
        if (isakmpEnabledHere)
          vpnInterface.setIsakmpEnabled(false);
        if (newTransformSet != null)
          wizardData.getDeviceConfig().getNatConfig().removeEntry(newTransformSet);

        wizardData.removeGlobalPool(cryptoMap.getMapAcl());
        wizardData.getAccessControlConfig().removeName(cryptoMap.getMapAcl().getName());
        cryptoMapEntry.deleteEntry(cryptoMap);
        // If this was the only sequence number in the map
        // then delete the map from the interface
        if (!cryptoMapEntry.isModified2())
          wizardData.getDeviceConfig().getIpsecConfig().removeMap(cryptoMapEntry);
        // Puts the group entry back to its original priority if apply() moved it.
        if (cryptoPriorityEntry != null)
        {
          if (cryptoPriorityEntry.getPriority() != priorityBase)
            cryptoPriorityEntry.setPriority(priorityBase);
        }

        // Only a tunnel group created by apply() is removed; an existing group is left alone.
        if (!existingGroup)  
          wizardData.getDeviceConfig().getHostConfig().removeObject(tunnelGroupObj);

        // Clears the rollback members so a later apply() starts from a clean state.
        ikePolicyObj = null;
        isakmpEnabledHere = false;
        newTransformSet = null;
        tunnelGroupObj = null;
      }
    }        
  }

}
