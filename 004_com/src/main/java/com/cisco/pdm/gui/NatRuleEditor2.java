/*
 * Drives a multi-page wizard that adds a host or network object to a firewall configuration and
 * can also define a static route and NAT settings for it. The wizard list holds pages by index: 0
 * is the host/network page, 1 the static route page and 2 the NAT page. canMove validates the page
 * being left, and insert loads a page when it is shown. validateAndSaveHost builds the
 * NetworkObjectNode, attaches it to its interface and stores it in currentRule, which the route
 * and pool loaders read, then uses setPosition to jump according to the routing table, NAT mode
 * and interface security level. moveUp commits the route and NAT choices and announces the new
 * object, while moveDown detaches it.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli2.NatRuleHelper;
import com.cisco.pdm.cli2.StaticNatCommand;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NameRegistry;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ObjectSource;
import com.cisco.pdm.pdmdata.Route;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.TimeOfDay;
import com.cisco.pdm.pdmdata.UiConstants;
import symantec.itools.widgets.TelnetTableView;
import symantec.itools.widgets.WizardPanel;
import symantec.itools.widgets.ComponentList;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class NatRuleEditor2
  extends TelnetTableView
  implements ActionListener
{
  /**
   * Static, so it is shared by every editor. moveUp clears it when the never-ask-again box is
   * checked, after which validateAndSaveHost no longer sends the user to the route page.
   */
  static boolean routeCheckEnabled = true;
  public static final int NAV_NONE = 0;
  public static final int NAV_INTERFACE = 1;
  public static final int NAV_ADDRESS = 2;
  public static final int NAV_DONE = 3;
  FirewallConfig model;
  NetworkObjectNode currentRule;
  /**
   * Set once the route page's gateway choices have been filled for currentRule.
   * validateAndSaveHost clears it when it replaces the rule, so the next visit reloads them.
   */
  boolean ruleListLoaded;
  /**
   * Same as ruleListLoaded, for the NAT pool page.
   */
  boolean poolSectionLoaded;
  NatEditor poolEditor;
  /**
   * Set only at the end of moveUp.
   */
  public boolean saved;
  /**
   * Interface name to select on the host page instead of the first entry; null when the
   * two-argument constructor is used.
   */
  String preselectedInterface;
  
  public NatRuleEditor2(ComponentList wizard, FirewallConfig model)
  {
    super(wizard);
    this.model = model;
    this.poolSectionLoaded = false;
    this.ruleListLoaded = false;
    this.saved = false;
  }
  
  public NatRuleEditor2(ComponentList wizard, FirewallConfig model, String preFixNameif)
  {
    this(wizard, model);
    this.preselectedInterface = preFixNameif;
  }
  
  public void initInterfaceChoice(AddHostNetworkPanel netPanel)
  {
    // Entries are cleared first because clear calls this again each time the page is reused.
    netPanel.interfaceChoice.removeAll();
    FirewallUtils.populateChoiceAll(this.model, netPanel.interfaceChoice);
    // A preselected name wins; otherwise the first entry is picked if the list has any.
    if (this.preselectedInterface != null) {
      netPanel.interfaceChoice.select(this.preselectedInterface);
    } else if (netPanel.interfaceChoice.getItemCount() > 0) {
      netPanel.interfaceChoice.select(0);
    }
  }
  
  public void loadTranslationChoices(StaticRoutePanel staticRoutePanel)
  {
    if (this.model.getContextMode() == FirewallConfig.MODE_NAT_DISABLED)
    {
      setVisible(false);
      setEnabledFor(true);
    }
    // Loaded once per currentRule; see ruleListLoaded.
    if (this.ruleListLoaded) {
      return;
    }
    // currentRule must be non-null here; validateAndSaveHost is what sets it. The gateway list
    // offers every address in use on the rule's interface, with the first one preselected.
    Vector addresses = this.currentRule.getOwner().getAddressesInUse();
    for (int i = 0; i < addresses.size(); i++) {
      staticRoutePanel.gatewayField.addItem(addresses.elementAt(i).toString());
    }
    if (addresses.size() > 0) {
      staticRoutePanel.gatewayField.selectIndex(0);
    }
    this.ruleListLoaded = true;
  }
  
  public void initPoolSection(NatPanel natPanel)
  {
    setVisible(false);
    setEnabledFor(true);
    if (this.poolSectionLoaded) {
      return;
    }
    // One NatEditor is kept for the editor's life. Later visits only point it at the current rule
    // before the rows are rebuilt.
    if (this.poolEditor == null) {
      this.poolEditor = new NatEditor(this.model, this.currentRule, natPanel);
    } else {
      this.poolEditor.setNatObject(this.currentRule);
    }
    this.poolEditor.rebuildRows();
    this.poolSectionLoaded = true;
  }
  
  public boolean hasPool()
  {
    // False until the NAT page has been set up once; after that, this is the pool editor's change
    // state.
    if (this.poolEditor == null) {
      return false;
    }
    return this.poolEditor.isChanged();
  }
  
  public void clear()
  {
    super.clear();
    // Page 0 is the host page; its interface list is refilled so a reused wizard starts from the
    // preselected or first interface.
    AddHostNetworkPanel netPanel = (AddHostNetworkPanel)this.list.getComponent(0);
    initInterfaceChoice(netPanel);
  }
  
  public void populate(int step)
  {
    // The step number is not used; every populate starts from a cleared wizard.
    clear();
  }
  
  public void insert(Component source, int id)
  {
    super.insert(source, id);
    // Only event id 1 loads page content, and the page is identified by its index in the wizard
    // list.
    switch (id)
    {
    case 1: 
      int index = ((WizardPanel)this.list).indexOfPage(source);
      switch (index)
      {
      case 0: 
        if ((!routeCheckEnabled) && (this.model.getContextMode() == FirewallConfig.MODE_NAT_DISABLED))
        {
          setVisible(false);
          setEnabledFor(true);
        }
        return;
      case 1: 
        loadTranslationChoices((StaticRoutePanel)source);
        return;
      case 2: 
        initPoolSection((NatPanel)source);
        return;
      default: 
        return;
      }
    default: 
      break;
    }
  }
  
  /**
   * Checks the host page in order (IP, mask, interface, name, description) and at the first
   * failure shows a message and returns false. It then creates or updates currentRule and may move
   * the wizard. A blank mask is itself an error, handled by the message at the end of the method.
   */
  protected boolean validateAndSaveHost(AddHostNetworkPanel netPanel)
  {
    IpAddress ip = null;
    try
    {
      ip = new IpAddress(netPanel.ipAddressField.getText().trim());
    }
    catch (NumberFormatException nfe)
    {
      PromptDialog.displayMessage(netPanel, "Cannot interpret the IP address: " + netPanel.ipAddressField.getText().trim(), 2);
      
      return false;
    }
    // The any-address is refused, so an object must name a real host or network.
    if (ip.equalsAddress(IpAddress.ANY))
    {
      String msg = "Please specify an IP address.";
      PromptDialog.displayMessage(netPanel, msg, 2);
      
      return false;
    }
    String maskStr = netPanel.maskPanel.getSelectedText().trim();
    if ((maskStr != null) && (!maskStr.equals("")))
    {
      SubnetMask mask = null;
      try
      {
        mask = new SubnetMask(maskStr);
      }
      catch (NumberFormatException nfe)
      {
        PromptDialog.displayMessage(netPanel, "Cannot interpret the address mask: " + maskStr, 2);
        
        return false;
      }
      if (!SubnetMask.isMaskBits(mask.getIntValue()))
      {
        PromptDialog.displayMessage(netPanel, UiConstants.discontinuousMaskMessage, 2);
        
        return false;
      }
      if (!ip.equalsAddress(ip.and(mask)))
      {
        PromptDialog.displayMessage(netPanel, "The address mask does not match the IP address.\nThe address mask is used to specify which bits of the IP address should be treated as a wildcard.  For example, if you want to create an object for a network such as a class B network, 192.168.0.0/16, you would enter 192.168.0.0 as the IP address and 255.255.0.0 as the address mask.\nIf you want to create inside this network an object for a host whose IP address is 192.168.1.1, you would enter 192.168.1.1 as the IP address and 255.255.255.255 as the address mask.  All hosts must use the address mask 255.255.255.255.", 2);
        
        return false;
      }
      String ifsel = netPanel.interfaceChoice.getSelectedItem();
      Interface iface;
      if ((iface = this.model.findInterfaceByNameliteral(ifsel)) == null)
      {
        PromptDialog.displayMessage(netPanel, "Unknown interface: " + ifsel, 2);
        
        return false;
      }
      String name = netPanel.nameField.getText().trim();
      // An empty name is allowed and stored as the empty string.
      if ((name == null) || (name.equals("")))
      {
        name = "";
      }
      else
      {
        String err = NameRegistry.validateHostname(name);
        if (err != null)
        {
          PromptDialog.displayMessage(netPanel, "Illegal name: " + name + ". " + err, 2);
          
          return false;
        }
        // A name already bound to a different address is refused; reusing it for the same address
        // is allowed.
        IpAddress ipreg = this.model.routeTableSupport.getObject(name);
        if ((ipreg != null) && (!ipreg.equalsAddress(ip)))
        {
          PromptDialog.displayMessage(netPanel, "Illegal name: " + name + " has already been used for IP address" + ipreg, 2);
          
          return false;
        }
      }
      String desc = netPanel.descriptionField.getText().trim();
      if ((desc != null) && (!desc.equals("")))
      {
        // A description requires a name, so a description with an empty name is refused.
        if (name.length() == 0)
        {
          PromptDialog.displayMessage(this, "You need to define the name before defining the description", 2);
          
          return false;
        }
        String err = NameRegistry.validateDescription(desc);
        if (err != null)
        {
          PromptDialog.displayMessage(this, err, 2);
          
          return false;
        }
      }
      NetworkObjectNode newRoute = new NetworkObjectNode(name, iface, ip, mask);
      newRoute.setDescription(desc);
      // The existing rule is kept, with its name and description updated, when it stays on the same
      // interface and is a subset of the new one. Otherwise it is detached and the page flags are reset.
      if ((currentRule == null) || (currentRule.getOwner() != iface) || (!currentRule.isSubsetOf(newRoute)))
      {
        if (currentRule != null)
        {
          currentRule.removeFromParent();
          this.poolSectionLoaded = false;
          this.ruleListLoaded = false;
        }
        // A non-null result is treated as a duplicate and stops the save; otherwise the node is
        // added with addRoute and becomes currentRule.
        NetworkObjectNode oldRoute = iface.addRoute2(newRoute, false);
        if (oldRoute != null)
        {
          PromptDialog.displayMessage(netPanel, "Host/network already exists: " + ip + "/" + mask + "@" + iface.getNameIf(), 2);
          
          return false;
        }
        iface.addRoute(newRoute);
        this.currentRule = newRoute;
      }
      else
      {
        this.currentRule.setName(name);
        this.currentRule.setDescription(desc);
      }
      if (routeCheckEnabled)
      {
        // no route leads to the chosen interface yet: go to the static route page
        ObjectSource to = this.model.routingTable.findRule(this.currentRule);
        if ((to == null) || (to.getInterface() != iface))
        {
          setPosition(1);
          
          return true;
        }
      }
      // With NAT enabled, security level 0 sends the wizard to page 3 and any other level to NAT
      // page 2. With NAT disabled the position is left unchanged.
      if (this.model.getContextMode() == FirewallConfig.MODE_NAT_ENABLED) {
        if (iface.getSecurityLevel() == 0) {
          setPosition(3);
        } else {
          setPosition(2);
        }
      }
      return true;
    }
    String msg = "Please specify an address mask.";
    PromptDialog.displayMessage(netPanel, msg, 2);
    
    return false;
  }
  
  /**
   * Checks the route page only when a static route is requested. The gateway must parse and must
   * not be the any-address, and the metric must parse and pass Route.validateMetric. A metric
   * refused by validateMetric shows the same message as an unparsable one.
   */
  protected boolean validateTranslation(StaticRoutePanel staticRoutePanel)
  {
    if (staticRoutePanel.defineRouteCheck.getState())
    {
      IpAddress addr = null;
      try
      {
        addr = new IpAddress(staticRoutePanel.gatewayField.getSelectedText().trim());
      }
      catch (NumberFormatException nfe)
      {
        PromptDialog.displayMessage(staticRoutePanel, "Cannot interpret the IP address: " + staticRoutePanel.gatewayField.getSelectedText().trim(), 2);
        
        return false;
      }
      if (addr.equalsAddress(IpAddress.ANY))
      {
        String msg = "Please specify an IP address.";
        PromptDialog.displayMessage(staticRoutePanel, msg, 2);
        
        return false;
      }
      int metric = -1;
      try
      {
        metric = Integer.parseInt(staticRoutePanel.metricField.getText().trim());
      }
      catch (NumberFormatException nfe)
      {
        PromptDialog.displayMessage(staticRoutePanel, "Metric should be an integer between " + 1 + " and " + 255 + ". Cannot understand Metric: " + staticRoutePanel.metricField.getText().trim(), 2);
        
        return false;
      }
      if (Route.validateMetric(metric) != 0)
      {
        PromptDialog.displayMessage(staticRoutePanel, "Metric should be an integer between " + 1 + " and " + 255 + ". Cannot understand Metric: " + staticRoutePanel.metricField.getText().trim(), 2);
        
        return false;
      }
    }
    // The next page is chosen by the same NAT-mode and security-level rule used in
    // validateAndSaveHost.
    if (this.model.getContextMode() == FirewallConfig.MODE_NAT_ENABLED) {
      if (this.currentRule.getOwner().getSecurityLevel() == 0) {
        setPosition(3);
      } else {
        setPosition(2);
      }
    }
    return true;
  }
  
  /**
   * Decides whether the wizard may move for an action code; action 0 follows isEmpty. Action 1
   * validates pages 0 and 1 and refuses page 2. Action 2 validates pages 0 and 1 only with NAT
   * disabled and refuses them otherwise, defers page 2 to the pool editor and allows page 3.
   * Actions 3 and 4 follow this view's visibility and enabled state.
   */
  public boolean canMove(Component source, Component dest, int action)
  {
    switch (action)
    {
    case 0: 
      return isEmpty();
    case 1: 
      int index = ((WizardPanel)this.list).indexOfPage(source);
      switch (index)
      {
      case 0: 
        return validateAndSaveHost((AddHostNetworkPanel)source);
      case 1: 
        return validateTranslation((StaticRoutePanel)source);
      case 2: 
        return false;
      }
      return false;
    case 2: 
      index = ((WizardPanel)this.list).indexOfPage(source);
      switch (index)
      {
      case 0: 
        if (this.model.getContextMode() == FirewallConfig.MODE_NAT_DISABLED) {
          return validateAndSaveHost((AddHostNetworkPanel)source);
        }
        return false;
      case 1: 
        if (this.model.getContextMode() == FirewallConfig.MODE_NAT_DISABLED) {
          return validateTranslation((StaticRoutePanel)source);
        }
        return false;
      case 2: 
        // Requires initPoolSection to have run, since that is where poolEditor is created.
        return this.poolEditor.validateInput();
      case 3: 
        return true;
      }
      return false;
    case 3: 
      return isVisible();
    case 4: 
      return isEnabled();
    }
    return false;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Any action event opens the modal pool manager; the event's source is not examined.
    GlobalPoolsPanel panel = new GlobalPoolsPanel();
    GlobalPoolPanel gpPanel = new GlobalPoolPanel(this.model, panel);
    FrameDialog.showDialog((Panel)this.list, "Manage Global Address Pools", true, panel, "OK", null, "Help", gpPanel, "Hosts_Networks/h_ac_manage_pools.htm");
  }
  
  public void moveDown()
  {
    // Detaches the node that validateAndSaveHost attached to its interface.
    if (this.currentRule != null) {
      this.currentRule.removeFromParent();
    }
  }
  
  /**
   * Commits the wizard: names the rule, then adds the static route and NAT settings from each page
   * found in items. It then marks the editor saved and fires an "Add" event on the owning
   * interface's route holder. currentRule must be non-null.
   */
  public void moveUp()
  {
    StaticRoutePanel staticRoutePanel = (StaticRoutePanel)this.list.getComponent(1);
    NatPanel natPanel = null;
    if (this.model.getContextMode() == FirewallConfig.MODE_NAT_ENABLED) {
      // The NAT page is looked up only in NAT-enabled mode, the only mode in which its settings
      // are applied below.
      natPanel = (NatPanel)this.list.getComponent(2);
    }
    if (!this.currentRule.getName().equals("")) {
      FirewallUtils.setRuleName(this.currentRule, this.currentRule.getName());
    }
    // Route work is done only when items contains the route page.
    if (this.items.indexOf(staticRoutePanel) != -1)
    {
      // Checking never-ask-again turns the route check off for every editor through the static
      // flag.
      routeCheckEnabled = !staticRoutePanel.neverAskAgainCheck.getState();
      if (staticRoutePanel.defineRouteCheck.getState())
      {
        IpAddress addr = null;
        int metric = -1;
        try
        {
          addr = new IpAddress(staticRoutePanel.gatewayField.getSelectedText().trim());
          metric = Integer.parseInt(staticRoutePanel.metricField.getText().trim());
        }
        catch (NumberFormatException ignored) {}
        this.model.routingTable.addRule(this.currentRule, addr, metric);
      }
    }
    if ((this.model.getContextMode() == FirewallConfig.MODE_NAT_ENABLED) && (this.items.indexOf(natPanel) != -1))
    {
      Panel poolHolder = natPanel.poolHolder;
      IpAddress pip = null;
      for (int i = 0; i < poolHolder.getComponentCount(); i++)
      {
        AddressTypePanel compo = (AddressTypePanel)poolHolder.getComponent(i);
        
        Interface iface = this.model.findInterfaceByNameliteral(compo.outsideLabel.getText().trim());
        // Each row with an enabled dynamic box and a checked static box yields a static NAT rule.
        // The rule uses the interface named by the row's outside label and the address typed in
        // its detail field.
        if ((compo.dynamicCheckbox.isEnabled()) && (compo.staticCheckbox.getState()))
        {
          try
          {
            pip = new IpAddress(compo.detailField.getText().trim());
          }
          catch (NumberFormatException ignored) {}
          StaticNatCommand.createNatRule(this.currentRule, 0, 0, iface, pip, 0, compo.enabled, compo.mode, compo.selectedIndex, compo.type, compo.dynamicSelected, false, true, null, false, false);
        }
      }
      if (natPanel.poolChoice.isVisible())
      {
        // The pool choice maps "No NAT" to the current pool, "same address" to 0 and a number to
        // that pool id; unparsable text also keeps the current value. A rule is applied only when
        // the result differs and is not -1. For example, current pool 1 with choice "2" applies
        // pool 2, while "No NAT" or "1" applies nothing.
        int origpool = this.currentRule.getEffectivePort(true);
        int pool = origpool;
        String choiceValue = natPanel.poolChoice.getSelectedItem();
        if (!choiceValue.equals("No NAT")) {
          if (choiceValue.equals("same address")) {
            pool = 0;
          } else {
            try
            {
              pool = Integer.parseInt(choiceValue);
            }
            catch (NumberFormatException ignored) {}
          }
        }
        if ((pool != origpool) && (pool != -1)) {
          NatRuleHelper.applyNatRule(this.model, this.currentRule, pool, -1, true, false, TimeOfDay.ZERO, 0, 0, 0, true);
        }
      }
    }
    this.saved = true;
    this.currentRule.setAsdmLocation(true);
    this.currentRule.getOwner().routeHolder.fireActionEvent(this.currentRule, "Add");
  }
}
