/*
 * Edits network address translation rules through two different panels and writes the results into
 * the device configuration. With the NatConfigPanel constructor, loadRule fills the controls from
 * an edited, pasted or blank rule. A web of item listeners keeps the original interface,
 * translated interface, pool ids and pool grid consistent. pdmValidate then checks the input and
 * creates or updates a regular static or dynamic rule, or a policy rule carried by an access list.
 * With the NatRuleLayoutPanel constructor, a source and destination pair is shown and pdmValidate
 * creates one static, dynamic or exemption rule for the primary side. The two modes are told apart
 * by whether layoutPanel is set, and state such as the editing flags, advancedOptions and
 * validatedMapped must be filled by earlier steps before later ones read it.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.cli2.AccessListCommand;
import com.cisco.pdm.cli2.NatRuleHelper;
import com.cisco.pdm.cli2.StaticNatCommand;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.DynamicPolicyNAT;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NatResult;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PolicyNATRule;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.ServiceGroup;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.TimeOfDay;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.NatRuleMatcher;

import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import tea.set.SuperGrid;
import java.text.MessageFormat;

/**
 * The ItemListener interface is used only in layout mode: initListeners registers this object on
 * the rule-type check boxes and the pool choice, while the regular editor relies on its inner
 * listener classes instead.
 */
public class NatRuleEditor implements ItemListener, Labelled {

   /**
    * Headers for the two pool grid columns; column 0 holds a pool's index and column 1 the
    * description of all its addresses, as written by refreshPoolTable.
    */
   public static String[] poolColumnNames = { "Pool ID", "Address" };

   /**
    * Shared insets applied with setGap to every pool grid row, including the placeholder row shown
    * when no pool exists.
    */
   public static Insets cellInsets = new Insets(0, 2, 0, 2);

   /**
    * Preset entry of the static address combo; choosing it makes validateStaticAddress use the
    * translated interface's effective address instead of parsing text, which is accepted only when
    * the original mask is all ones, that is, for a single host.
    */
   public static String INTERFACE_IP_LABEL = "Interface IP";

   /**
    * Card names passed to natModePanel's CardLayout by NatTypeListener; they must equal the names
    * under which the panel's regular and policy cards were added, or show has nothing to switch
    * to.
    */
   public static String NAT_CARD = "NAT";

   public static String POLICY_NAT_CARD = "POLICY_NAT";

   /**
    * The rule being edited or used as an insertion reference; loadRule sets at most one of natRule
    * and policyNatRule and clears the other, and both stay null for a blank new rule.
    */
   protected NATRule natRule;

   protected PolicyNATRule policyNatRule;

   /**
    * True when an existing rule is changed in place; validation then compares against the old
    * values, skips the rule itself in overlap checks and updates its objects instead of creating
    * new ones.
    */
   protected boolean editing;

   /**
    * Passed to the command helpers to place a new rule after rather than before the reference
    * rule; validateStaticNat also shifts its overlap index by one when it is false.
    */
   protected boolean insertAfter;

   /**
    * Set while editing a static rule, or when the loaded rule already translates ports;
    * RedirectPortListener then undoes any user click on the redirect port check box.
    */
   protected boolean redirectPortLocked;

   protected FirewallConfig device;

   /**
    * Controls of the regular editor; null in layout mode, where layoutPanel is set instead, and
    * pdmValidate, pdmGetHelpURL and ManagePoolsListener choose their path by testing layoutPanel
    * for null.
    */
   protected NatConfigPanel panel;
   NatRuleLayoutPanel layoutPanel;

   protected TranslationRulesPanel rulesPanel;

   /**
    * The listeners are kept in fields so other methods can rerun their handlers with a null event,
    * or read values they hold, such as the options stored in advancedOptions.
    */
   protected InterfaceChangeListener interfaceListener;

   protected PoolSelectionListener poolIdListener;

   protected PoolListListener poolChoiceListener;

   protected ModeChangeListener modeListener;

   protected NatTypeListener natTypeListener;

   protected AdvancedOptionsListener advancedOptions;

   protected AdvancedTranslationListener advancedTranslation;

   protected RedirectPortListener redirectPortListener;

   /**
    * Controllers for the policy NAT source and destination pickers; validatePolicyNat asks each to
    * resolve its selection, which may create a new host, and removes that host again if the rule
    * fails.
    */
   protected HostSelectionController sourceSelector;

   protected HostSelectionController destinationSelector;

   /**
    * Dialog content and controller for the advanced translation rule; the controller's original
    * and translated addresses become the source and destination services of a policy rule in
    * createPolicyRule.
    */
   protected ProtocolServicePanel advancedRuleDialog;

   protected TranslationRuleController advancedRulePanel;

   /**
    * Listeners on the destination picker controls; each change calls addSelectedPoolId so the
    * translated interface follows the destination's interface.
    */
   protected AddressItemListener destinationItemListener;

   protected PoolRefreshListener destinationActionListener;

   /**
    * Set when the pool manager dialog reports a modification; setDevice clears it, and callers
    * read it through isPoolsChanged.
    */
   protected boolean poolsChanged;

   /**
    * Reports whether the last validation produced a change; an edit that leaves address, port
    * mapping and options untouched sets it false and returns success without issuing any command.
    */
   protected boolean ruleChanged;

   /**
    * Set by buildRule when the original host had to be added to its interface; pdmValidate then
    * announces the new node on success or removes it from its parent on failure, so a rejected
    * rule leaves no stray host behind.
    */
   protected boolean newHostCreated;

   /**
    * Mapped address accepted by validateStaticPolicy and read by applyTranslationEntry for a
    * static policy rule; it is only current because validatePolicyNat always validates before it
    * creates.
    */
   private IpAddress validatedMapped;

   /**
    * Wires the regular editor: prepares the icons, the static address combo and the pool grid,
    * attaches the listeners, and builds the host pickers and the advanced rule dialog; loadRule
    * must still be called to fill the controls for a particular rule.
    */
   public NatRuleEditor(FirewallConfig device, NatConfigPanel panel) {
      this.device = device;
      this.panel = panel;
      panel.staticIcon.setImage(PDMImages.staticnat);
      panel.dynamicIcon.setImage(PDMImages.dynamicnat);
      // The static address combo starts with only the interface IP entry; it is editable so an
      // address can be typed, and stays disabled until updateModeControls selects static mode.
      panel.staticAddressField.removeAll();
      panel.staticAddressField.addItem(INTERFACE_IP_LABEL);
      panel.staticAddressField.setEditable(true);
      panel.staticAddressField.setEnabled(false);

      panel.natOptionsButton.setEnabled(true);

      // Pool grid layout: column 1 takes the grid width minus 90, so a 400 pixel grid gives 70
      // pixels for the id column and 310 for the addresses; refreshPoolTable later overrides the
      // row height per pool.
      SuperGrid g = panel.poolGrid;
      g.setHeaderRowCount(1);
      g.setColCount(2);
      g.setColWidth(0, 70);
      g.setColWidth(1, g.getSize().width - 90);
      g.setColHeader(poolColumnNames);
      g.setAbsolute(3);
      g.setResizable(1);
      g.setReorderable(0);
      g.setRowSelectable(true);
      g.setHeaderSort(false);
      g.setGridRowHeight(28);
      g.setGridMinRowHeight(28);
      g.setGridRowCharHeight(2);
      // Grid row selection is copied into the pool choice, while PoolSelectionListener copies the
      // other way, so both point at the same pool.
      g.addItemListener(new AddressRowListener());

      panel.addressPoolChoice.addItemListener(this.poolIdListener = new PoolSelectionListener());
      panel.interfaceChoice.addItemListener(this.interfaceListener = new InterfaceChangeListener());
      panel.browseButton.addActionListener(new HostSelectListener());

      panel.translateInterfaceChoice.addItemListener(this.poolChoiceListener = new PoolListListener());

      // One handler serves both radios because updateModeControls reads the group's selected check
      // box rather than the event source.
      this.modeListener = new ModeChangeListener();

      panel.staticRadio.addItemListener(modeListener);
      panel.dynamicRadio.addItemListener(modeListener);

      panel.natOptionsButton.addActionListener(this.advancedOptions = new AdvancedOptionsListener());
      panel.redirectPortCheckbox.addItemListener(this.redirectPortListener = new RedirectPortListener());

      panel.managePoolsButton.addActionListener(new ManagePoolsListener());

      this.natTypeListener = new NatTypeListener();
      panel.useNatCheckbox.addItemListener(this.natTypeListener);
      panel.usePolicyNatCheckbox.addItemListener(this.natTypeListener);

      // The picker name fields are read-only, so a name is chosen rather than typed.
      sourceSelector = new HostSelectionController(panel.sourceSelector);
      destinationSelector = new HostSelectionController(panel.destinationSelector);
      panel.sourceSelector.nameField.setEditable(false);
      panel.destinationSelector.nameField.setEditable(false);
      panel.advancedButton.addActionListener(this.advancedTranslation = new AdvancedTranslationListener());
      advancedRuleDialog = new ProtocolServicePanel();
      advancedRulePanel = new TranslationRuleController(advancedRuleDialog);

      // Both change flags start false; the destination listeners are registered last, after
      // destinationSelector exists, because registerHostListeners reaches into its panel.
      ruleChanged = false;
      poolsChanged = false;
      destinationItemListener = new AddressItemListener();
      destinationActionListener = new PoolRefreshListener();
      registerHostListeners(destinationItemListener, destinationActionListener);
      panel.lockAddressFields();
   }

   /**
    * Hooks the destination picker's interface choice, name field, the three selection radios and
    * its browse button, so any way of changing the destination refreshes the translated interface.
    */
   private void registerHostListeners(AddressItemListener listener, PoolRefreshListener refreshListener) {
      destinationSelector.panel.interfaceChoice.addItemListener(listener);
      destinationSelector.panel.nameField.addItemListener(listener);
      destinationSelector.panel.ipAddressRadio.addItemListener(listener);
      destinationSelector.panel.nameRadio.addItemListener(listener);
      destinationSelector.panel.groupRadio.addItemListener(listener);
      destinationSelector.panel.browseButton.addActionListener(refreshListener);

   }

   /**
    * Replaces the configuration used for lookups; poolsChanged is cleared because it described the
    * previous device, and the advanced dialog reloads its protocol list.
    */
   public void setDevice(FirewallConfig device) {
      this.device = device;
      poolsChanged = false;

      advancedRuleDialog.refreshProtocol();
   }

   public boolean isRuleChanged() {
      return ruleChanged;
   }

   public boolean isPoolsChanged() {
      return poolsChanged;
   }

   /**
    * Prepares the editor for one rule: a null target means a fresh rule, a PolicyNATRule selects
    * policy mode, and anything else is cast to NATRule. The controls are first reset to defaults,
    * then filled from the edited rule, from the pasted global data when global is set, or from
    * plain defaults for a new rule; the closing listener calls with null events bring enabled
    * states in line without counting as user clicks.
    */
   public void loadRule(boolean global, Rule target, boolean editing, boolean afterSel) {
      if (target == null) {
         natRule = null;
         policyNatRule = null;
      } else if (target instanceof PolicyNATRule) {
         policyNatRule = (PolicyNATRule) target;
         natRule = null;
      } else {
         natRule = (NATRule) target;
         policyNatRule = null;
      }
      this.editing = editing;
      this.insertAfter = afterSel;
      ruleChanged = false;
      FirewallUtils.populateChoiceAll(device, panel.interfaceChoice);
      panel.interfaceChoice.setEnabled(true);
      panel.ipAddressField.setEditable(true);
      panel.natTypeChoice.setEnabled(true);
      panel.browseButton.setEnabled(true);
      panel.translateInterfaceChoice.setEnabled(true);

      panel.staticRadio.setEnabled(true);
      panel.staticLabel.setEnabled(true);
      // An empty selection clears the static address; a veto from the widget is ignored.
      try {
         panel.staticAddressField.selectItem("");
      } catch (PropertyVetoException pve) {
      }
      panel.staticIpLabel.setEnabled(true);
      panel.redirectPortCheckbox.setState(false);
      redirectPortLocked = false;
      panel.dynamicRadio.setEnabled(true);
      panel.dynamicLabel.setEnabled(true);
      panel.addressPoolLabel.setEnabled(true);
      panel.translateInterfaceChoice.setEnabled(true);

      // Advanced options go back to their defaults, DNS off, zero connection limits and random
      // sequence on, and the pickers and stored services are cleared so nothing carries over from
      // the previous rule.
      advancedOptions.setOptions(false, 0, 0, 0, true);
      sourceSelector.setInterface(null);
      destinationSelector.setInterface(null);
      advancedTranslation.setServices(null, null, "");

      // Recomputes the translated interface from the now empty destination selection before any
      // rule data is loaded.
      destinationItemListener.itemStateChanged(null);

      if (editing) {
         // The NAT type check boxes are locked so an edited rule cannot switch between regular and
         // policy NAT; an edited regular rule also locks its original host and translated
         // interface below.
         panel.useNatCheckbox.setEnabled(false);
         panel.usePolicyNatCheckbox.setEnabled(false);
         if (policyNatRule != null) {

            panel.usePolicyNatCheckbox.setState(true);
            panel.staticIcon.setImage(PDMImages.staticPolicyNat);
            panel.dynamicIcon.setImage(PDMImages.dynamicPolicyNat);
            loadPolicyRule(policyNatRule);
            advancedRulePanel.setAddresses(policyNatRule.getSrcService(), policyNatRule.getDstService());
            advancedRulePanel.setNameText(policyNatRule.getRemark());
         } else if (natRule != null) {
            panel.useNatCheckbox.setState(true);
            panel.staticIcon.setImage(PDMImages.staticnat);
            panel.dynamicIcon.setImage(PDMImages.dynamicnat);
            loadNatRule((NATRule) target);
            panel.interfaceChoice.setEnabled(false);
            panel.ipAddressField.setEditable(false);
            panel.natTypeChoice.setEnabled(false);
            panel.browseButton.setEnabled(false);
            panel.translateInterfaceChoice.setEnabled(false);
         }
         // In dynamic mode the translated interface cannot change during an edit.
         if (panel.dynamicRadio.getState()) {
            panel.translateInterfaceChoice.setEnabled(false);
         } else {
            // a static rule being edited may not toggle the redirect port option
            redirectPortLocked = true;
         }

      } else if (global) {
         // A paste loads whatever rule sits in the shared holder without setting editing, so
         // validation later creates a new rule from it.
         Rule src = DataHolder.getGlobalData();
         if (src != null) {
            if (src instanceof NATRule) {
               loadNatRule((NATRule) src);
            } else if (src instanceof PolicyNATRule) {
               loadPolicyRule((PolicyNATRule) src);
            }
         }

      } else if (!editing) {
         // A new rule starts on the first interface with empty address and mask, dynamic
         // translation and regular NAT; the pool choice and grid are rebuilt for that interface
         // before the type check boxes are set.
         if (panel.interfaceChoice.getItemCount() > 0) {
            panel.interfaceChoice.select(0);
         }
         panel.ipAddressField.setText("");
         try {
            panel.natTypeChoice.selectItem("");
         } catch (PropertyVetoException pve) {
         }

         interfaceListener.itemStateChanged(null);
         panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
         refreshPoolIds();
         refreshPoolTable();
         redirectPortListener.reset();
         panel.useNatCheckbox.setEnabled(true);
         panel.usePolicyNatCheckbox.setEnabled(true);
         panel.useNatCheckbox.setState(true);
         advancedRulePanel.setAddresses(null, null);

      }
      // Whenever target is a regular rule, even as a mere insertion reference, the radios are
      // narrowed to its type; a policy target does so only while editing.
      if (natRule != null) {
         updateStaticNatUi(((NATRule) target).getType());
      } else if (policyNatRule != null && editing) {
         updatePolicyNatUi(policyNatRule);
      }
      // Null events run the mode and NAT type handlers without setting off the redirect port lock
      // warning, because RedirectPortListener complains only for real events.
      modeListener.itemStateChanged(null);
      natTypeListener.itemStateChanged(null);
   }

   /**
    * Narrows the address type radios to a regular rule's type: 1 and 2 force dynamic translation
    * and disable the static controls, 3 forces static, disables the dynamic controls and empties
    * the pool grid, and a static PAT rule also checks and locks redirect port. Other values leave
    * the radios as they are.
    */
   void updateStaticNatUi(int type) {
      switch (type) {
         case 1:
         case 2:
            panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
            panel.staticRadio.setEnabled(false);
            panel.staticLabel.setEnabled(false);
            panel.staticIpLabel.setEnabled(false);
            break;
         case 3:
            panel.addressTypeGroup.setSelectedCheckbox(panel.staticRadio);
            panel.dynamicRadio.setEnabled(false);
            panel.dynamicLabel.setEnabled(false);
            panel.addressPoolLabel.setEnabled(false);
            panel.poolGrid.setRowCount(0);
            if (natRule.isStaticPAT()) {
               panel.redirectPortCheckbox.setState(true);
               redirectPortLocked = true;
            }
            break;
         default:
      }
   }

   /**
    * Same narrowing for a policy rule, where 1 selects dynamic and 2 static; a static policy with
    * a protocol above zero already translates ports, so the check box is set and locked.
    */
   void updatePolicyNatUi(PolicyNATRule rule) {
      switch (rule.getType()) {
         case 1:
            panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
            panel.staticRadio.setEnabled(false);
            panel.staticLabel.setEnabled(false);
            panel.staticIpLabel.setEnabled(false);
            break;
         case 2:
            panel.addressTypeGroup.setSelectedCheckbox(panel.staticRadio);
            panel.dynamicRadio.setEnabled(false);
            panel.dynamicLabel.setEnabled(false);
            panel.addressPoolLabel.setEnabled(false);
            panel.poolGrid.setRowCount(0);
            if (rule.getStaticPolicy().getProtocol() > 0) {
               panel.redirectPortCheckbox.setState(true);
               // once port translation is on, it cannot be switched off while editing
               redirectPortLocked = true;
            }
            break;
         default:
      }
   }

   /**
    * Fills the policy NAT controls: source and destination pickers, services and remark, then
    * either the pool id and dynamic options or the static address, options and port redirection.
    */
   void loadPolicyRule(PolicyNATRule rule) {
      ManagedItem src = null;
      ManagedItem dst = null;
      Object srcObj = rule.getSrcObj();
      Object dstObj = rule.getDstObj();
      // fall back to the rule objects when no explicit objects are set
      if (srcObj == null)
         srcObj = rule.getSrcRuleObj();
      if (dstObj == null)
         dstObj = rule.getDstRuleObj();

      // A group is loaded as a group; anything else, including null, is handed to loadNetwork as a
      // node.
      if (srcObj instanceof NetworkObjectGroup) {
         sourceSelector.loadGroup((NetworkObjectGroup) srcObj);
      } else {
         sourceSelector.loadNetwork((NetworkObjectNode) srcObj);

      }
      if (dstObj instanceof NetworkObjectGroup) {
         destinationSelector.loadGroup((NetworkObjectGroup) dstObj);
      } else {
         destinationSelector.loadNetwork((NetworkObjectNode) dstObj);
      }
      // Pushes the destination's interface into the translated interface choice before the pool id
      // is chosen.
      destinationItemListener.itemStateChanged(null);
      src = rule.getSrcService();
      dst = rule.getDstService();
      String name = rule.getRemark();
      advancedTranslation.setServices(src, dst, name);

      switch (rule.getType()) {
         case 1:
            // The pool id is added to the choice once for each interface whose pool config holds
            // that index, and then selected.
            DynamicPolicyNAT dynamic = rule.getDynamicPolicy();
            int poolId = dynamic.getNatId();
            String selectedPool = null;

            panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
            Interface[] interfaces = device.copyInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
               if (interfaces[i].getNatConfig().getRuleByIndex(poolId) != null) {
                  panel.addressPoolChoice.addItem(String.valueOf(poolId));
               }

            }
            panel.addressPoolChoice.select(String.valueOf(poolId));

            advancedOptions.setOptions(dynamic.getDns(), dynamic.getMaxConn(), dynamic.getEmLimit(), dynamic
                  .getUdpMaxConn(), dynamic.getRandomSeq());
            break;
         case 2:
            NatResult st = rule.getStaticPolicy();
            panel.addressTypeGroup.setSelectedCheckbox(panel.staticRadio);

            try {
               panel.staticAddressField.selectItem(st.getRealIp().toString());
            } catch (PropertyVetoException e) {
            }
            advancedOptions.setOptions(st.getDns(), st.getMaxConn(), st.getEmLimit(), st.getUdpMaxConn(), st
                  .getRandomSeq());

            // A positive protocol means port redirection; an original port of -1 in the source
            // service is shown as any, otherwise its value is shown.
            if (st.getProtocol() > 0) {
               if (src.getProtocol() == -1) {
                  redirectPortListener.setValues(st.getProtocol(), "any", st.getPort());
               } else {
                  redirectPortListener.setValues(st.getProtocol(), src.getProtocol(), st.getPort());
               }
               panel.redirectPortCheckbox.setState(true);
            } else {
               panel.redirectPortCheckbox.setState(false);
               redirectPortListener.reset();
            }
            break;
         default:
      }

   }

   /**
    * Fills the regular NAT controls from a rule. interfaceListener must run after the original
    * interface is selected because it rebuilds the translated interface choice, and
    * poolChoiceListener must run after the translated interface is selected so the pool ids belong
    * to it.
    */
   void loadNatRule(NATRule rule) {
      NetworkObjectNode src = rule.getSrcRule();
      panel.interfaceChoice.select(src.getOwner().getNameIf());
      panel.ipAddressField.setText(src.getSourceAddress().toString());
      try {
         panel.natTypeChoice.selectItem(src.getRuleKey().toString());
      } catch (PropertyVetoException pve) {
      }

      interfaceListener.itemStateChanged(null);

      panel.translateInterfaceChoice.select(rule.getDstRule().getOwner().getNameIf());
      poolChoiceListener.itemStateChanged(null);

      AddressTranslation option = rule.getNATOption();
      // Mode 3 selects static translation, 1 a numbered pool and 2 the same address entry; each
      // branch restores the advanced options stored on the rule.
      switch (option.mode) {
         case 3:
            panel.addressTypeGroup.setSelectedCheckbox(panel.staticRadio);
            try {
               panel.staticAddressField.selectItem(option.getAddress().toString());
            } catch (PropertyVetoException pve) {
            }
            advancedOptions.setOptions(option.isDns(), option.getMaxConns(), option.getEmbryonicLimit(), option
                  .getMaxUdpConns(), option.isRandomSeq());
            // Port mapping fills protocol, original and mapped ports; otherwise the redirect
            // fields are reset to TCP with empty ports.
            if (option.isPortMapped()) {
               panel.redirectPortCheckbox.setState(true);
               redirectPortListener.setValues(option.getProtocol(), option.getPort(), option.getMappedPort());
            } else {
               panel.redirectPortCheckbox.setState(false);
               redirectPortListener.reset();
            }
            break;
         case 1:
            panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
            // without a pool object the pool id is not listed yet
            if (rule.getAddressPool() == null)
               panel.addressPoolChoice.addItem(String.valueOf(option.getPoolId()));
            panel.addressPoolChoice.select(String.valueOf(option.getPoolId()));
            advancedOptions.setOptions(option.isDns(), option.getMaxConns(), option.getEmbryonicLimit(), option
                  .getMaxUdpConns(), option.isRandomSeq());
            break;
         case 2:
            panel.addressTypeGroup.setSelectedCheckbox(panel.dynamicRadio);
            panel.addressPoolChoice.select("same address");
            advancedOptions.setOptions(option.isDns(), option.getMaxConns(), option.getEmbryonicLimit(), option
                  .getMaxUdpConns(), option.isRandomSeq());
            break;
         default:
      }
   }

   /**
    * Rebuilds the pool grid from the pools of one interface: the translated interface in regular
    * NAT, or the destination's interface in policy NAT. Each non-empty pool becomes one row, 14
    * pixels tall per member, so a pool of three members gets a 42 pixel row; when no row was
    * added, a single N/A row says no pool exists.
    */
   void refreshPoolTable() {
      Interface iface = null;
      panel.poolGrid.setRowCount(0);
      if (panel.useNatCheckbox.getState())
         iface = device.findInterfaceByNameliteral(panel.translateInterfaceChoice.getSelectedItem());
      else
         iface = device.findInterfaceByNameliteral(selectedOriginalHost());

      // An unknown interface leaves the grid empty, without even the placeholder row.
      if (iface == null)
         return;

      int row = 0;
      Enumeration pools = iface.getNatConfig().valueEnumerator();
      PoolGroup group;
      int height;
      String desc;

      while (pools.hasMoreElements()) {
         group = (PoolGroup) pools.nextElement();

         // one grid line per pool member
         if ((height = group.size()) > 0) {
            panel.poolGrid.addRow(1);
            desc = group.describeAll();
            panel.poolGrid.setObject(row, 1, desc);
            panel.poolGrid.setObject(row, 0, String.valueOf(group.getIndex()));
            panel.poolGrid.setAlignment(row, 0, 12);

            panel.poolGrid.setMinRowHeight(row, 14 * height);
            panel.poolGrid.setRowHeight(row, 14 * height);
            panel.poolGrid.setGap(row, -99, cellInsets);
            row++;
         }
      }

      if (panel.poolGrid.getRowCount() == 0) {
         panel.poolGrid.addRow(1);
         panel.poolGrid.setObject(0, 1, "No address pool defined");
         panel.poolGrid.setObject(0, 0, "N/A");
         panel.poolGrid.setAlignment(0, 0, 10);
         panel.poolGrid.setGap(0, -99, cellInsets);
      }
   }

   /**
    * Inserts idValue into the ascending vector of Integers unless it is already there; with [1, 4,
    * 7], the value 5 stops the scan at index 2 and gives [1, 4, 5, 7], while 4 returns with no
    * change. An empty vector just receives the value at index 0.
    */
   void addSortedId(Vector ids, int idValue) {
      int i;
      int n;

      for (i = 0; i < ids.size(); i++) {
         n = ((Integer) ids.elementAt(i)).intValue();
         if (n == idValue) {
            return;
         }
         if (n > idValue) {
            break;
         }
      }
      ids.insertElementAt(new Integer(idValue), i);
   }

   /**
    * Rebuilds the pool id choice for the same interface refreshPoolTable uses, in ascending order,
    * and tries to reselect the previous item.
    */
   void refreshPoolIds() {
      String sel = null;
      boolean same = true;

      if (panel.addressPoolChoice.getItemCount() > 0) {
         sel = panel.addressPoolChoice.getSelectedItem();
      }
      panel.addressPoolChoice.removeAll();
      Interface iface = null;
      if (panel.useNatCheckbox.getState()) {
         iface = device.findInterfaceByNameliteral(panel.translateInterfaceChoice.getSelectedItem());
      } else {
         same = false;
         iface = device.findInterfaceByNameliteral(selectedOriginalHost());

      }
      // Without an interface the choice stays empty.
      if (iface == null)
         return;

      Vector ids = new Vector();
      Enumeration pools = iface.getNatConfig().valueEnumerator();
      while (pools.hasMoreElements()) {
         addSortedId(ids, ((PoolGroup) pools.nextElement()).getIndex());
      }

      // identity translation is only offered for regular NAT
      if (same)
         panel.addressPoolChoice.addItem("same address");
      for (int i = 0; i < ids.size(); i++) {
         panel.addressPoolChoice.addItem(String.valueOf(((Integer) ids.elementAt(i)).intValue()));
      }
      if (sel != null)
         panel.addressPoolChoice.select(sel);
   }

   /**
    * Returns the interface name for the destination picker: its interface choice for address or
    * group selections, or the owner of the first network object carrying the typed name. It
    * returns an empty string when no object matches or none of the three radios is selected.
    */
   private String selectedOriginalHost() {
      String origHost = "";
      if (panel.destinationSelector.ipAddressRadio.getState()
            || panel.destinationSelector.groupRadio.getState()) {
         origHost = panel.destinationSelector.interfaceChoice.getSelectedItem();
      }
      // look up the network objects by this name and take the interface of the first
      else if (panel.destinationSelector.nameRadio.getState()) {
         String name = panel.destinationSelector.nameField.getSelectedText().trim();
         Vector netlist = new Vector();
         device.collectRulesByName(name, netlist);
         if (netlist.size() > 0) {
            NetworkObjectNode netObj = (NetworkObjectNode) netlist.firstElement();
            origHost = netObj.getOwner().toString();
         }
      }
      return origHost;
   }

   /**
    * Enables the controls for the chosen address type: static mode enables the address and
    * redirect port and empties the pool grid, dynamic mode enables the pool controls, refills the
    * grid and selects the row of the chosen pool.
    */
   private void updateModeControls() {
      if (panel.addressTypeGroup.getSelectedCheckbox() == panel.staticRadio) {
         panel.staticAddressField.setEnabled(true);
         panel.redirectPortCheckbox.setEnabled(true);

         panel.addressPoolChoice.setEnabled(false);
         panel.translateAddressPanel.setEnabled(false);
         panel.managePoolsButton.setEnabled(false);
         panel.poolGrid.setEnabled(false);
         panel.poolGrid.setRowCount(0);
         panel.staticIpLabel.setEnabled(true);
         panel.addressPoolLabel.setEnabled(false);

      } else {
         panel.staticAddressField.setEnabled(false);
         panel.redirectPortCheckbox.setEnabled(false);

         panel.addressPoolChoice.setEnabled(true);
         panel.translateAddressPanel.setEnabled(true);
         panel.managePoolsButton.setEnabled(true);
         panel.poolGrid.setEnabled(true);
         refreshPoolTable();
         panel.addressPoolLabel.setEnabled(true);
         panel.staticIpLabel.setEnabled(false);
         poolIdListener.itemStateChanged(null);
      }
      // Runs last so the port fields follow the redirect check box's new enabled state; a disabled
      // check box disables them even when it is checked.
      redirectPortListener.itemStateChanged(null);
   }

   /**
    * Refills cb with active interfaces that may serve as translated interface for controller. When
    * allowSameIface is set, the controller itself is listed. With includeSelf false, interfaces at
    * the controller's security level are left out; with it true, the name test decides instead.
    * InterfaceChangeListener passes the NAT control setting as includeSelf.
    */
   void fillInterfaceChoice(Choice cb, Interface controller, boolean includeSelf, boolean allowSameIface) {
      Interface[] interfaces;
      Interface iface;
      cb.removeAll();
      interfaces = device.getActiveInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
         iface = interfaces[i];
         if (allowSameIface && iface.getNameIf().equals(controller.getNameIf())) {
            cb.addItem(iface.getNameIf());
         }
         if (!includeSelf) {
            if (iface.getSecurityLevel() != controller.getSecurityLevel()) {
               cb.addItem(iface.getNameIf());
            }
         } else {
            if (iface.getNameIf() != controller.getNameIf()) {
               cb.addItem(iface.getNameIf());
            }
         }
      }
   }

   /**
    * Adds the destination's interface name to the translated interface choice when it is missing,
    * selects it and refreshes the pools; an empty name from selectedOriginalHost is added and
    * selected the same way.
    */
   private void addSelectedPoolId() {
      String host = selectedOriginalHost();
      boolean found = false;
      for (int i = 0; i < panel.translateInterfaceChoice.getItemCount(); i++) {
         if (panel.translateInterfaceChoice.getItem(i).equals(host)) {
            found = true;
            break;
         }
      }
      if (!found)
         panel.translateInterfaceChoice.add(host);
      panel.translateInterfaceChoice.select(host);
      poolChoiceListener.itemStateChanged(null);
   }

   /**
    * Builds the original host from the interface, address and mask controls, trimming the texts
    * first.
    */
   NetworkObjectNode buildOriginalRule() {
      return buildRule(panel.interfaceChoice.getSelectedItem(), panel.ipAddressField.getText().trim(), panel.natTypeChoice.getSelectedText().trim());
   }

   NetworkObjectNode buildRule(String iface, String addr, String mask) {
      NetworkObjectNode original = null;
      String baseMsg = "Error in validating the original host or network. ";
      Interface hostInterface = null;
      SubnetMask subnetMask;

      hostInterface = device.findInterfaceByNameliteral(iface);
      if (addr == null || addr.equals("")) {
         PromptDialog.displayMessage(panel, baseMsg + "Please enter an IP address.", 2);
         return null;
      }
      IpAddress a;
      try {
         a = new IpAddress(addr);
      } catch (NumberFormatException nfe) {
         PromptDialog.displayMessage(panel, baseMsg + "Cannot interpret the IP address: " + addr, 2);
         return null;
      }
      if (mask == null || mask.equals("")) {
         PromptDialog.displayMessage(panel, baseMsg + "Please specify a mask.", 2);
         return null;
      }
      try {
         subnetMask = new SubnetMask(mask);
      } catch (NumberFormatException nfe) {
         PromptDialog.displayMessage(panel, baseMsg + "Cannot interpret the IP address: " + mask, 2);
         return null;
      }
      if (!a.equalsAddress(a.and(subnetMask))) {

         PromptDialog
               .displayMessage(
                     panel,
                     "The address mask does not match the IP address. \nTo specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.",
                     2);
         return null;
      }
      // addRoute2 is asked first for an existing node; only when it returns null is the node added
      // and newHostCreated set, so pdmValidate removes only hosts made here.
      NetworkObjectNode origRef = new NetworkObjectNode("", hostInterface, a, subnetMask);
      NetworkObjectNode origRefTmp =
            hostInterface.addRoute2(origRef, false);
      if (origRefTmp == null) {
         original = hostInterface.addRoute(origRef);
         newHostCreated = true;
      } else
         original = origRefTmp;
      return original;
   }

   /**
    * Checks and applies the input. In layout mode it records a type code in translationType and
    * applies the chosen static, dynamic or exemption rule. Otherwise policy NAT goes to
    * validatePolicyNat, and regular NAT builds the original host, refuses interface-derived hosts,
    * unsupported outside NAT and management-only interfaces, and then validates static or dynamic
    * translation.
    */
   public boolean pdmValidate() {
      if (layoutPanel != null) {
         if(layoutPanel.staticRuleCheck.getState()) {
            translationType = 0x500;
            if(!applyStaticRule()) {
               return false;
            }
         } else if(layoutPanel.dynamicRuleCheck.getState()) {
            translationType = layoutPanel.translateCheck.getState() ? 0x300 : 5;
            if(!applyDynamicRule()) {
               return false;
            }
         } else if(layoutPanel.exemptionRuleCheck.getState()) {
            translationType = 3;
            if(!applyExemptRule()) {
               return false;
            }
         }

         // After the layout-mode apply the secondary node is announced as added on its owner's
         // route holder and the NAT panel's apply button is enabled.
         secondary.getOwner().routeHolder.fireActionEvent(secondary, "Add");
         AppContext.getMainInstance().configView.natPanel.applyButton.setEnabled(true);
         return true;
      }
      if (panel.usePolicyNatCheckbox.getState()) {
         return this.validatePolicyNat();
      } else {
         // Cleared before buildOriginalRule, which sets it when it adds a host.
         newHostCreated = false;
         NetworkObjectNode original = null;
         original = buildOriginalRule();
         if (original == null) {
            return false;
         }

         boolean ok;
         Interface origInterface = original.getOwner();
         Interface translateInterface =
               device.findInterfaceByNameliteral(panel.translateInterfaceChoice.getSelectedItem());

         if (translateInterface == null) {
            return false;
         }

         // Flag 32 marks a host that the message describes as derived from an interface address;
         // such hosts are refused.
         if (original.hasFlag(32)) {
            PromptDialog.displayMessage(panel, "Host " + original.getDisplayName()
                  + " is derived from the IP address of interface "
                  + origInterface +
                  ". You cannot specify translation rule for it.",
                  2);
            return false;
         }
         // Translating toward a more secure interface needs device feature 11; without it the
         // original host must sit on the more secure side.
         if (translateInterface.isMoreSecureThan(origInterface)
               && !device.supportsFeature(11)) {
            PromptDialog.displayMessage(panel, "Outside NAT, also called bidirectional NAT, "
                  + "is not supported by your current "
                  + FirewallUtils.getPlatformName()
                  + " image. The host or network whose IP address is to be translated must reside on a higher security interface.",
                  2);
            return false;
         }

         Interface mgmtInterface = null;

         // The original interface is tested first, so its name is the one reported when both are
         // management only.
         if (origInterface.isMgmtOnly()) {
            mgmtInterface = origInterface;
         } else if (translateInterface.isMgmtOnly()) {
            mgmtInterface = translateInterface;
         }

         if (mgmtInterface != null) {

            PromptDialog.displayMessage(panel, " The interface " + mgmtInterface.getNameIf()
                  + " is a management only interface."
                  + "  You cannot select management only interfaces for NAT rules.",
                  2);

            return false;
         }

         // Each branch either keeps a host made by buildRule and announces it, or removes it when
         // validation fails.
         if (panel.staticRadio.getState()) {
            ok = validateStaticNat(original, origInterface, translateInterface);
            if (newHostCreated) {
               if (ok) {
                  origInterface.routeHolder.fireActionEvent(original, "Add");

               } else
                  original.removeFromParent();
            }

         } else {
            ok = validateDynamicNat(original, origInterface, translateInterface);
            if (newHostCreated) {
               if (ok) {
                  origInterface.routeHolder.fireActionEvent(original, "Add");

               } else
                  // the newly created host/network is dropped when the rule fails
                  original.removeFromParent();

            }

         }
         return ok;
      }

   }

   /**
    * Only an edited rule's existing access list needs confirmation: a renamed list is confirmed
    * and its rename finished, a shared list is confirmed and its other rules deactivated.
    * Declining returns false; a new rule, or a list that is neither renamed nor shared, passes.
    */
   private boolean checkPolicyNatAcl() {
      boolean ret = true;

      AccessControlList acl = null;
      if (editing) {
         acl = currentPolicyEntry();
         if (null != acl) {
            if (acl.isRenamed()) {
               if (FeatureFlags.confirmSharedAccessChange(acl, 2, true)) {
                  acl.finishRename();
                  ret = true;
               } else {
                  ret = false;
               }
            } else if (FeatureFlags.isSharedAccessList(acl)) {
               if (FeatureFlags.confirmSharedAccessChange(acl, 2, true)) {
                  FeatureFlags.deactivateOtherRules(acl);
                  ret = true;
               } else {
                  ret = false;
               }
            }
         }
      }

      return ret;
   }

   /**
    * Validates and creates a policy NAT rule in order: resolve source, resolve destination,
    * validate static or dynamic settings, confirm access list changes, then create. Hosts created
    * by either picker are announced when everything succeeds and removed from their parent
    * otherwise, including when only the destination fails to resolve.
    */
   private boolean validatePolicyNat() {
      sourceSelector.clearHostAdded();
      Object srcObj = null;
      boolean isSourceObjGroup = false;
      srcObj = sourceSelector.resolveSelectionOrCreate("source", false, true);
      if (null == srcObj) {
         return false;
      } else if (srcObj instanceof NetworkObjectGroup)
         isSourceObjGroup = true;

      // A group's interface comes from getTree, a node's from its owner.
      Interface srcInterface = isSourceObjGroup ?
            ((NetworkObjectGroup) srcObj).getTree() : ((NetworkObjectNode) srcObj).getOwner();

      destinationSelector.clearHostAdded();
      Object dstObj = null;
      dstObj = destinationSelector.resolveSelectionOrCreate("destination", false, true);
      boolean isDestinationObjGroup = false;
      if (null == dstObj) {
         if (!isSourceObjGroup && sourceSelector.wasHostAdded()) {
            ((NetworkObjectNode) srcObj).removeFromParent();
         }
         return false;
      }
      if (dstObj instanceof NetworkObjectGroup)
         isDestinationObjGroup = true;
      Interface dstInterface = isDestinationObjGroup ?
            ((NetworkObjectGroup) dstObj).getTree() : ((NetworkObjectNode) dstObj).getOwner();

      // Type 2 is a static policy and 1 a dynamic one; createPolicyRule and applyTranslationEntry
      // read the same codes.
      int type = 0;
      boolean ok = false;
      if (panel.staticRadio.getState()) {
         type = 2;
         ok = validateStaticPolicy(srcObj, srcInterface, dstInterface);
      } else {
         type = 1;
         ok = validateDynamicPolicy(srcObj, srcInterface, dstInterface);
      }
      if (ok) {
         if (!checkPolicyNatAcl())
            ok = false;
         else
            ok = createPolicyRule(srcObj, srcInterface, dstObj, dstInterface, type);
      }

      if (ok) {
         if (!isSourceObjGroup && sourceSelector.wasHostAdded()) {
            srcInterface.routeHolder.fireActionEvent((NetworkObjectNode) srcObj, "Add");
         }
         if (!isDestinationObjGroup && destinationSelector.wasHostAdded()) {
            dstInterface.routeHolder.fireActionEvent((NetworkObjectNode) dstObj, "Add");
         }
         // a dynamic rule marks its destination host/network
         NetworkObjectNode tempNwDst = isDestinationObjGroup ? null : (NetworkObjectNode) dstObj;
         if (type == 1 && tempNwDst != null) tempNwDst.setAsdmLocation(true);
      } else {
         if (!isSourceObjGroup && sourceSelector.wasHostAdded()) {
            ((NetworkObjectNode) srcObj).removeFromParent();
         }
         if (!isDestinationObjGroup && destinationSelector.wasHostAdded()) {
            ((NetworkObjectNode) dstObj).removeFromParent();
         }
      }
      return ok;
   }

   /**
    * Creates or updates the access list entry behind a policy rule. It checks the services, picks
    * the list direction, finds the edited rule's list, a shared list named in the device
    * attributes, or a new list on the source interface, rejects duplicates and reused pool ids,
    * applies the translation and finally writes the rule with its remark.
    */
   private boolean createPolicyRule(Object srcObj, Interface srcInterface, Object dstObj, Interface dstInterface,
         int type) {
      int ruleKind = -1;
      ManagedItem src = advancedRulePanel.getOriginalAddress(); // src service
      ManagedItem dst = advancedRulePanel.getTranslatedAddress(); // dst service

      // A missing service from the advanced dialog returns false without any message.
      if (src == null || dst == null)
         return false;

      // isDeletable serves as the empty-group test, as the messages below state.
      if (src.isDeletable()) {
         PromptDialog.displayMessage(panel, "The source service group is empty and cannot be used in a rule.",
               2);
         return false;
      }
      if (dst.isDeletable()) {
         PromptDialog.displayMessage(panel, "The destination service group is empty and cannot be used in a rule.",
               2);
         return false;
      }

      ruleKind = 1;
      int poolFlags = 0;
      // Flags are 4096 when the source is less secure than the destination, or type is 3, and 8192
      // otherwise; validatePolicyNat passes only 1 or 2 as type.
      if (srcInterface.isLessSecureThan(dstInterface) || type == 3) {
         poolFlags = 4096;
      } else {
         poolFlags = 8192;
      }

      AccessControlList pool = currentPolicyEntry();
      boolean isSharedRules = false;

      // A new rule looks up a list name stored under a key built from the interfaces and either
      // the static address text or the pool choice; a hit reuses that list and marks the entries
      // as shared.
      if (pool == null) {
         String key = null;
         boolean outbound;
         outbound = poolFlags != 8192;

         if (panel.staticRadio.getState()) {
            String trItf = panel.staticAddressField.getSelectedText().trim();
            key = FirewallConfig.buildAclKey(srcInterface.getNameIf(), dstInterface
                  .getNameIf(), trItf);
         } else {

            key = FirewallConfig.buildOutsideNatKey(srcInterface.getNameIf(), outbound, panel.addressPoolChoice.getSelectedItem());
         }

         String name = device.getAttribute(key);
         if (name != null) {
            pool = device.getGlobalPoolByName(name);

            isSharedRules = true;
         }

      }

      // Without any list a new global one is created and attached to the source interface; a
      // CommandException from setAcl is ignored and the list is still used.
      if (pool == null) {
         String name = FirewallConfig.buildObjectName(srcInterface.getNameIf(), poolFlags);

         pool = device.addGlobalPool(name, poolFlags);
         try {
            srcInterface.setAcl(pool, poolFlags);
         } catch (CommandException e) {
         }
      }

      // The duplicate search uses kind 1 with both objects and services, and editing and the
      // edited rule are passed along to checkDuplicateRule.
      if (!FeatureFlags.checkDuplicateRule(pool.findRuleIndex(ruleKind, srcObj, dstObj, src, dst), pool, editing,
            policyNatRule)) return false;
      // Only a dynamic rule checks its pool id; isPoolIdInUse can parse the choice here because
      // validateDynamicPolicy already accepted it as a number.
      if ((type == 1) && (isPoolIdInUse(pool))) {
         PromptDialog.displayMessage(panel, "The address pool specified for this dynamic entry is already in use by an access rule." +
                             "  Please specify another address pool.",
                             2);
         return false;
      }

      // The translation entry is applied before the access rule is written.
      applyTranslationEntry(srcInterface, dstInterface, srcObj, pool, poolFlags, type, isSharedRules);

      // Editing resets and flags the existing rule, rebuilds it in place and copies a changed
      // remark; a new rule is placed relative to policyNatRule and insertAfter, takes the remark
      // only when it is non-empty, and a null result aborts with a message.
      if (editing) {
         policyNatRule.resetPolicy();
         policyNatRule.setNeedUpdate();
         Rule rule = AccessListCommand.createDenyRule(null, device, pool, ruleKind, srcObj, dstObj, src, dst,
               null, false, policyNatRule);
         if (!rule.getRemark().equals(advancedTranslation.getPortText())) {
            rule.setRemark(advancedTranslation.getPortText());
         }
         rule.notifyContainer();
      } else {
         Rule rule = AccessListCommand.createDenyRule(null, device, pool, ruleKind, srcObj, dstObj, src, dst,
               policyNatRule, insertAfter, null);
         if (rule == null) {
            PromptDialog.displayMessage(panel, "No rule was created.", 2);
            return false;
         }
         if (!advancedTranslation.getPortText().equals(""))
            rule.setRemark(advancedTranslation.getPortText());
         rule.notifyContainer();
      }
      return true;
   }

   /**
    * Returns the edited policy rule's container list, or null when not editing or when no policy
    * rule is loaded.
    */
   private AccessControlList currentPolicyEntry() {
      AccessControlList acl = null;
      if (policyNatRule != null && editing) {
         acl = (AccessControlList) policyNatRule.getRuleContainer();
      }
      return acl;
   }

   /**
    * Applies the translation half of a policy rule. Dynamic rules store the pool id, direction and
    * advanced options; static rules store the interfaces, mapped address, port mapping and
    * options. Edited entries are updated in place, new ones are created and enabled only when the
    * list is shared, and both end with propagateModified.
    */
   private void applyTranslationEntry(Interface srcInterface, Interface dstInterface, Object srcObj,
         AccessControlList pool, int poolFlags, int type, boolean isSharedRules) {
      switch (type) {
         case 1:
            DynamicPolicyNAT dynamic;
            boolean outbound;
            Object selected = null;
            selected = panel.addressPoolChoice.getSelectedItem();

            // An unparsable pool id stays 0; validateDynamicPolicy rejects such text before this
            // point in the validatePolicyNat flow.
            int poolId;
            outbound = poolFlags != 8192;
            poolId = 0;
            try {
               poolId = Integer.parseInt((String) selected);
            } catch (NumberFormatException nfe) {
            }

            if (editing) {
               dynamic = policyNatRule.getDynamicPolicy();
               dynamic.setInterfaceName(srcInterface.getNameIf());
               dynamic.setNatId(poolId);
               dynamic.setOutbound(outbound);
               dynamic.setDns(advancedOptions.dns);
               dynamic.setMaxConn(advancedOptions.maxTcp);
               dynamic.setEmLimit(advancedOptions.maxEmbryonic);
               dynamic.setUdpMaxConn(advancedOptions.maxUdp);
               dynamic.setRandomSeq(advancedOptions.randomSeq);


            } else {
               dynamic = srcInterface.findObjectAccessRule(srcInterface, poolId, pool, outbound, advancedOptions.dns,
                     advancedOptions.maxTcp, advancedOptions.maxEmbryonic, advancedOptions.maxUdp,
                     advancedOptions.randomSeq);
               dynamic.setEnabled(isSharedRules);
            }
            dynamic.propagateModified();
            break;

         case 2:
            NatResult st;

            int proto;

            selected = null;
            proto = 0;
            int translatedPort = 0;
            // Protocol and translated port stay 0 without redirection.
            if (panel.redirectPortCheckbox.getState()) {
               proto = selectedProtocolPort();
               translatedPort = parseTranslatedPort(proto);

            }

            NetworkObjectNode srcRule = null;
            if (srcObj instanceof NetworkObjectNode)
               srcRule = (NetworkObjectNode) srcObj;
            else if (srcObj instanceof NetworkObjectGroup)
               srcRule = ((NetworkObjectGroup) srcObj).getFirstEntry();

            // Uses the address accepted by validateStaticPolicy, so this case must follow that
            // validation.
            IpAddress mapped = validatedMapped;
            if (editing) {
               st = policyNatRule.getStaticPolicy();
               st.setSrcIfc(srcInterface);
               st.setDstIfc(dstInterface);
               st.setRealIp(mapped);
               st.setProtocol(proto);
               st.setPort(translatedPort);
               st.setDns(advancedOptions.dns);
               st.setMaxConn(advancedOptions.maxTcp);
               st.setEmLimit(advancedOptions.maxEmbryonic);
               st.setUdpMaxConn(advancedOptions.maxUdp);
               st.setRandomSeq(advancedOptions.randomSeq);

            } else {
               st = new NatResult(srcInterface, dstInterface, mapped, pool, proto, translatedPort, advancedOptions.dns, advancedOptions.maxTcp,
                     advancedOptions.maxEmbryonic, advancedOptions.maxUdp, advancedOptions.randomSeq);
               // With no reference rule, or a dynamic one, the entry is inserted at index -1.
               // Otherwise it goes at the reference entry's index, moved one further when
               // insertAfter is false.
               int index = -1;
               if (policyNatRule != null && !editing && policyNatRule.getStaticPolicy() != null) {
                  // A reference count of 4 thus gives index 4 with insertAfter true and 5 with it
                  // false.
                  index = policyNatRule.getStaticPolicy().getRefCount();
                  if (!insertAfter)
                     index++;
               }

               device.insertNatResult(st, index);
               st.setEnabled(isSharedRules);

            }
            st.propagateModified();
            break;
         default:
      }

   }

   // return false if the rule overlaps with existing rules
   private boolean validateStaticPolicy(Object srcObj, Interface srcInterface, Interface dstInterface) {
      // Only a single source network is allowed: a node must not be symmetric, and a group may
      // hold at most one member, whose first entry is then used.
      NetworkObjectNode srcRule = null;
      if (srcObj instanceof NetworkObjectNode) {
         srcRule = (NetworkObjectNode) srcObj;

         if (((NetworkObjectNode) srcObj).isSymmetric()) {
            PromptDialog.displayMessage(panel,
                  "You cannot apply a static translation rule to network 0.0.0.0/0.0.0.0.",
                  2);
            return false;
         }
      } else if (srcObj instanceof NetworkObjectGroup) {
         if (((NetworkObjectGroup) srcObj).getMemberCount() > 1) {
            PromptDialog
                  .displayMessage(
                        panel,
                        "You cannot configure Static Policy NAT with an object-group that contains different source networks.",
                        2);
            return false;
         } else {
            srcRule = ((NetworkObjectGroup) srcObj).getFirstEntry();
         }
      }

      IpAddress mapped = validateStaticAddress(srcRule, dstInterface);
      if (mapped == null) {
         return false;
      }
      // Kept for applyTranslationEntry, which reads it when the rule is created.
      validatedMapped = mapped;

      // Source and destination may share an interface only when the same security intra-interface
      // option is on.
      if ((srcInterface.getNameIf() == dstInterface.getNameIf())
            && !device.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
         PromptDialog
               .displayMessage(
                     panel,
                     "A rule cannot use the same interface as both the source and the destination.  Please select a different interface for either the source or the destination.",
                     2);
         return false;
      }

      // check for port number
      boolean redirectPort = panel.redirectPortCheckbox.getState();
      ManagedItem src = advancedRulePanel.getOriginalAddress();

      int proto = -1;
      int translatedPort = -1;
      int originalPort = -1;

      // With redirection, the protocol comes from the radios, the original port from its field
      // unless it reads any, and the translated port from its field; -1 from a parser means a
      // message was already shown.
      if (redirectPort) {

         proto = selectedProtocolPort();

         String text = panel.originalPortField.getText().trim();
         if (!text.equals("any")) {
            originalPort = parsePort(proto, text);

         }
         translatedPort = parseTranslatedPort(proto);
         if (proto == -1 || translatedPort == -1) {

            return false;
         }

         // the port settings must agree with the advanced rule configuration
         int advProto = src.getProtocol();
         // The advanced source service must agree: its getPriority must equal the protocol, its
         // getProtocol the original port, and its getCount must be 0 or 1. For example protocol 6
         // with original port 80, against a service whose getPriority is 6 but getProtocol is
         // 8080, stops at the first message.
         if (src.getPriority() == proto && originalPort != advProto) {
            PromptDialog.displayMessage(panel,
                        "The original port value specified for this static entry must match the source port setting in the Advanced Translation Rule configuration.",
                        2);
            return false;
         }
         if (src.getPriority() != proto) {
            PromptDialog.displayMessage(panel,
                        "The protocol specified for this static entry must match the protocol setting in the Advanced Translation Rule configuration.",
                        2);
            return false;
         }
         if (src.getPriority() == proto && ! (src.getCount() == 1 || src.getCount() == 0)) {
            PromptDialog.displayMessage(panel,
                        "The access rule for this static entry cannot specify a port range.  A rule for Static Policy NAT may specify a single port value only.",
                        2);
            return false;
         }

         // An original port left at any stays -1 and is refused, since port translation needs a
         // concrete source port.
         if (originalPort == -1) {
            PromptDialog.displayMessage(panel,
                        "The source port value specified cannot be 'any' for PAT." +
                        " Change the source port value in the Advanced Translation Rule configuration.",
                        2);
            return false;
         }


      }

      // Overlaps are checked with index -1 and no rule to skip.
      if (!checkOverlaps(-1, srcRule, srcInterface, dstInterface, mapped, proto,
            originalPort, translatedPort, null, panel, device.isNatControlOn())) {
         return false;
      }
      return true;
   }

   /**
    * Requires an explicit numeric pool id no greater than 65535; the same address entry fails to
    * parse and points to regular NAT instead, and 70000 would be refused. Each failure moves focus
    * back to the pool choice.
    */
   private boolean validateDynamicPolicy(Object srcObj, Interface srcInterface, Interface dstInterface) {

      String sel = panel.addressPoolChoice.getSelectedItem();
      if (null == sel) {
         PromptDialog
               .displayMessage(
                     panel,
                     "Address pool not specified for this dynamic entry. " +
                     "Dynamic Policy NAT requires an explicit address pool ID. \n " +
                     "Please select an address pool for Dynamic Policy NAT.",
                     2);
         panel.addressPoolChoice.requestFocus();
         return false;
      }

      int poolId;
      try {
         poolId = Integer.parseInt(sel);
      } catch (NumberFormatException nfe) {
         PromptDialog.displayMessage(panel,
               "Invalid address pool specified for this dynamic entry." +
               "  Dynamic Policy NAT requires an explicit address pool ID." +
               "\nUse regular Dynamic NAT to configure same address translation.",
               2);
         panel.addressPoolChoice.requestFocus();
         return false;
      }
      if (poolId > 65535) {
         PromptDialog.displayMessage(panel,
               "Address pool ID for Dynamic Policy NAT cannot be greater than 65535.",
               2);
         panel.addressPoolChoice.requestFocus();
         return false;
      }
      return true;
   }

   // true if another access list already uses the selected pool id for dynamic policy NAT
   private boolean isPoolIdInUse(AccessControlList acl) {
      boolean inuse = false;
      int poolId = Integer.parseInt(panel.addressPoolChoice.getSelectedItem());
      Hashtable tempHT = device.getAttributeMap();

      Vector tempVec = new Vector();
      Enumeration e = tempHT.elements();
      while (e.hasMoreElements() && !inuse) {
            String ruleName = (String) e.nextElement();
            AccessControlList tempAcl = device.getGlobalPoolByName(ruleName);
            tempVec = new Vector();
            if (tempAcl != null) {
               tempVec = tempAcl.getRules();
            }
            for (int i = 0; i < tempVec.size(); i++) {
               PolicyNATRule polRule = (PolicyNATRule) (tempVec.elementAt(i));
               DynamicPolicyNAT dynamicNat = polRule.getDynamicPolicy();
               if (dynamicNat != null) { // static rules have no dynamic part
                  int poolId2 = dynamicNat.getNatId();
                  if (poolId2 == poolId && !ruleName.equals(acl.getName())) {
                     inuse = true;
                     break;
                  }
               }
            }
      }
      return inuse;
   }

   // validate field panel.staticAddressField.
   private IpAddress validateStaticAddress(NetworkObjectNode origRule, Interface transInterface) {
      // Returns the mapped address for a static rule, or null after a message. The interface IP
      // entry is allowed only for a host mask and resolves to the interface's effective address;
      // typed text is parsed. The address must not be the any address, must fit the original mask,
      // and for a network a clash with the interface's address needs confirmation.
      String staticAddress = panel.staticAddressField.getSelectedText().trim();
      if (staticAddress.equals(INTERFACE_IP_LABEL) && !origRule.getRuleKey().isAllOnes()) {

         PromptDialog.displayMessage(
               panel,
               "You may select "
                     + INTERFACE_IP_LABEL
                     + " as the static NAT address only when you specify a static translation rule for a host.",
               2);

         return null;
      }
      IpAddress mapped = null;
      try {
         if (!staticAddress.equals(INTERFACE_IP_LABEL)) {
            mapped = new IpAddress(staticAddress);
         } else {
            mapped = transInterface.getEffectiveAddress();
            if (null == mapped) {
               PromptDialog
                     .displayMessage(
                           panel,
                           "You may select "
                                 + INTERFACE_IP_LABEL
                                 + " as the static NAT address only when an IP Address"
                                 + " is associated with the Interface or DHCP is"
                                 + " is enabled on it.\n\n Please specify a valid"
                                 + " IP on the interface panel",
                           2);

               return null;
            }
         }
      } catch (NumberFormatException nfe) {
         PromptDialog.displayMessage(panel, "Cannot interpret the IP address: "
               + panel.staticAddressField.getSelectedText().trim(), 2);
         return null;
      }
      if (mapped.equalsAddress(IpAddress.ANY)) {
         PromptDialog.displayMessage(panel,
               "Please specify IP address used for static address translation", 2);
         return null;
      }
      if (!mapped.equalsAddress(mapped.and(origRule.getRuleKey()))) {
         PromptDialog.displayMessage(panel, "The Static NAT address, " + mapped
               + ", does not match the address mask of the original host or network, " + origRule.getRuleKey()
               + ". You may wish to try " + mapped.and(origRule.getRuleKey()),
               1);
         return null;
      }

      // Only a RESULT_CANCEL answer from the Stop or Proceed dialog lets the address through.
      if (transInterface.matchesAddress(mapped, origRule.getRuleKey())
            && !origRule.getRuleKey().isAllOnes()) {
         String msg1 = "The static NAT rule for " + origRule.getSourceAddress() + " mapped to "
               + mapped + " with address netmask " + origRule.getRuleKey() + " on "
               + transInterface.getNameIf() + " interface overlaps with the interface IP address "
               + transInterface.ipAddress + ". Do you still wish to proceed?";
         if (FrameDialog.showLevelMessageWithButtons(panel, "Static NAT overlap", msg1,
               1, "Stop", "Proceed", null, null, null)
               != FrameDialog.RESULT_CANCEL) {
            return null;
         }
      }
      return mapped;
   }

   // TCP (6) or UDP (17)
   private int selectedProtocolPort() {
      return panel.tcpCheckbox.getState() ? 6 : 17;
   }

   /**
    * Converts a port name or number for the protocol; a conversion error shows the exception's
    * message, zero is refused, and -1 is returned for any failure.
    */
   private int parsePort(int protocol, String port) {
      int parsedPort = -1;
      try {
         parsedPort = FirewallUtils.portStringToNumber(port, protocol);
      } catch (IllegalArgumentException iae) {
         PromptDialog.displayMessage(panel, iae.getMessage(), 2);
         return -1;
      }
      if (parsedPort == 0) {
         PromptDialog.displayMessage(panel, "The port number cannot be zero.", 2);
         return -1;
      }
      return parsedPort;
   }

   /**
    * An empty original port field is refused before parsing; otherwise parsePort decides.
    */
   private int parseOriginalPort(int protocol) {
      int originalPort = -1;
      String text = panel.originalPortField.getText().trim();
      if (text.equals("")) {
         PromptDialog.displayMessage(panel, "Please specify the original port.",
               2);
         return -1;
      }
      else {
         originalPort = parsePort(protocol, text);
      }

      return originalPort;
   }

   /**
    * Same as parseOriginalPort but for the translated port field; callers treat -1 as failure with
    * the message already shown.
    */
   private int parseTranslatedPort(int protocol) {
      int translatedPort = -1;
      String text = panel.translatedPortField.getText().trim();
      if (text.equals("")) {
         PromptDialog.displayMessage(panel, "Please specify the translated port.",
               2);
         return -1;
      }
      else {
         translatedPort = parsePort(protocol, text);
      }

      return translatedPort;
   }


   /**
    * True when any of the five advanced options differs from the rule's stored translation option;
    * decides whether an otherwise unchanged edit still needs a command.
    */
   private boolean hasAdvancedOptionChanges(AddressTranslation option) {
      return (option.isDns() != advancedOptions.dns || option.getMaxConns() != advancedOptions.maxTcp
            || option.getEmbryonicLimit() != advancedOptions.maxEmbryonic
            || option.getMaxUdpConns() != advancedOptions.maxUdp || option.isRandomSeq() != advancedOptions.randomSeq);
   }

   /**
    * Validates and creates a regular static rule. After the address and port fields pass, an edit
    * with nothing changed returns without a command, and an edit changing only options reissues
    * the rule at once. Otherwise overlaps are checked, warnings are shown when the interface
    * address is used, related rules follow a changed address, and StaticNatCommand creates or
    * replaces the rule.
    */
   boolean validateStaticNat(NetworkObjectNode origRule, Interface origInterface, Interface transInterface) {
      if (origRule.isSymmetric()) {
         PromptDialog.displayMessage(panel,
               "You cannot apply a static translation rule to network 0.0.0.0/0.0.0.0.",
               2);
         return false;
      }
      IpAddress mapped = validateStaticAddress(origRule, transInterface);
      if (mapped == null) {
         return false;
      }
      // check for port number
      boolean redirectPort = panel.redirectPortCheckbox.getState();
      int protocol = 0;
      int originalPort = 0;
      int translatedPort = 0;

      // Without redirection the protocol and both ports stay 0, the same values an unmapped rule
      // stores.
      if (redirectPort) {

         protocol = selectedProtocolPort();

         originalPort = parseOriginalPort(protocol);
         if (originalPort == -1) return false;
         translatedPort = parseTranslatedPort(protocol);
         if (translatedPort == -1) return false;

      }
      IpAddress origAddr = null;
      int origProtocol = 0;
      int origPort = 0;
      int origMappedPort = 0;
      int netmask = 0;
      int port = 0;
      int mappedPort = 0;
      boolean isAddressChanged = false; // check Ip @
      boolean portMappingChanged = false; // check if portMapping changed
      if (editing) {
         origAddr = natRule.getNATedAddress();
         AddressTranslation option = natRule.getNATOption();
         origProtocol = option.getProtocol();
         origPort = option.getPort();
         origMappedPort = option.getMappedPort();
         isAddressChanged = (origAddr.equalsAddress(mapped) ? false : true);
         // A port mapping counts as changed when protocol, original or translated port differ from
         // the rule's option.
         portMappingChanged = (origProtocol == protocol
                               && origPort == originalPort
                               && origMappedPort == translatedPort ? false : true);
         if (!isAddressChanged && !portMappingChanged
               && !hasAdvancedOptionChanges(option)) {
            ruleChanged = false;
            return true;
         }
         // only the advanced options changed
         if (!isAddressChanged && !portMappingChanged) {
            StaticNatCommand.createNatRule(origRule, protocol, originalPort, transInterface, mapped, translatedPort,
                  advancedOptions.dns, advancedOptions.maxTcp, advancedOptions.maxEmbryonic, advancedOptions.maxUdp,
                  advancedOptions.randomSeq, option.isNailed(), true, natRule, insertAfter, true);
            ruleChanged = true;
            return true;
         }
         ruleChanged = true;
      }
      int index;
      // Overlap index: the reference rule's position, one further for a new rule not inserted
      // after it, so reference index 4 gives 5; with no reference, the end of the rule list.
      if (natRule != null) {
         index = device.mgmtConfig.indexOfRule(natRule);
         if (!editing && !insertAfter)
            index++;
      } else
         index = device.mgmtConfig.getRuleCount();

      if (!checkOverlaps(index, origRule, origInterface, transInterface, mapped, protocol, originalPort,
            translatedPort, editing ? natRule : null, panel, device.isNatControlOn())) {
         return false;
      }

      // warn when the interface's own address is used
      if (mapped.equalsAddress(transInterface.getEffectiveAddress())) {
         // Without redirection all traffic to the interface address is taken over; with TCP on
         // port 443 only that port is, which the message ties to the device's HTTPS server.
         if (!redirectPort) {
            PromptDialog.displayMessage(panel,
                  "You have specified a static address translation rule that uses the IP address of the "
                        + FirewallUtils.getPlatformName()
                        + " "
                        + transInterface
                        + " interface.  All traffic to that interface will be directed to "
                        + origRule + ", and you will not be able to access your "
                        + FirewallUtils.getPlatformName() + ", for example, launch "
                        + FirewallUtils.getProductName() + ", from that interface.",
                  1);
         } else if (protocol == 6 && translatedPort == 443) {
            PromptDialog.displayMessage(panel,
                  "The HTTPS sesrver on the " + FirewallUtils.getPlatformName()
                        + " is running on port 443.  If you reserve this port on "
                        + transInterface + " interface for a static address translation rule, "
                        + "you will not be able to launch " + FirewallUtils.getProductName()
                        + " from that interface.",
                  1);

         }

      }

      if (editing) {
         // the mapped address changed, so the related rules must follow
         Vector changedDsts = new Vector();
         // Rules on the translated interface using the old mapped address are moved to the new one
         // first, then updateRelatedRules rewrites address and port services for rules tied to the
         // NAT rule.
         FirewallUtils.updateRulesForAddress(transInterface, origAddr, mapped, origRule.getRuleKey(),
               changedDsts, true);
         changedDsts.removeAllElements();
         Object originalObj = null;
         updateRelatedRules(natRule, origRule.getRuleKey(), mapped, protocol, originalPort, translatedPort);
      }

      // The nailed flag comes from the original host on the translated interface with the old
      // protocol and port, which stay 0 for a new rule.
      StaticNatCommand.createNatRule(origRule, protocol, originalPort, transInterface, mapped, translatedPort,
            advancedOptions.dns, advancedOptions.maxTcp, advancedOptions.maxEmbryonic, advancedOptions.maxUdp,
            advancedOptions.randomSeq, origRule.isNailed(transInterface, origProtocol, origPort), true,
            natRule, insertAfter, editing);
      return true;

   }

   /**
    * Validates and creates a regular dynamic rule. The pool id is 0 for same address or the parsed
    * number, and the direction is outbound when the original interface is less secure. Edits
    * without change return early; duplicates, mismatched pool ids among the host's other rules,
    * redundancy with a parent's pool and overlap with static port redirection are refused or
    * confirmed before NatRuleHelper creates the rule.
    */
   boolean validateDynamicNat(NetworkObjectNode orig, Interface origInterface, Interface transInterface) {
      String pool = panel.addressPoolChoice.getSelectedItem();
      boolean outbound = origInterface.isLessSecureThan(transInterface);
      int poolId = 0;

      PoolGroup outboundPool = null;
      // An unparsable id stays 0; only a numbered pool is looked up on the translated interface,
      // so outboundPool stays null for same address.
      if (pool.equals("same address")) {
         poolId = 0;
      } else {
         try {
            poolId = Integer.parseInt(pool);
         } catch (NumberFormatException nfe) {
         }

         outboundPool = transInterface.getNatConfig().getRuleByIndex(poolId);
      }

      // The host's current pool id in this direction, passed on as the old id when the rule is
      // created.
      int oldPoolId = orig.getTranslationPort(outbound);

      if (editing && (oldPoolId == poolId) && !hasAdvancedOptionChanges(natRule.getNATOption())) {
         ruleChanged = false;
         return true;
      }

      // look for an existing dynamic rule for this host/network
      NATRule existingRule = origInterface.getAclConfig().findRule(orig, transInterface);
      Vector existingNats = new Vector();
      origInterface.getAclConfig().collectRules(orig, existingNats, outbound);
      // A new rule may not duplicate an existing dynamic rule for the same host and translated
      // interface.
      if (!editing && existingRule != null) {
         PromptDialog
               .displayMessage(
                     panel,
                     "You have already configured a dynamic NAT rule for this host or network. If you wish to modify it, please select the existing rule and edit it.",
                     1);
         return false;
      } else if (oldPoolId >= 0 && oldPoolId != poolId
            && (editing && existingNats.size() > 1 || !editing && existingNats.size() > 0)) {
         // Other dynamic rules of the host must share its pool id; while editing, one collected
         // rule is the edited one, so more than one means others exist. An answer of 1 from the
         // dialog stops.
         if (FrameDialog
               .showLevelMessageWithButtons(
                     panel,
                     "Modify Dynamic Address Translation Rule",
                     "Dynamic address translation rules for a particular host"
                           + " or network have to use an identical address pool ID."
                           + " For example, it is not possible to create "
                           + "translation rules that translate inside network FOO using"
                           + " pool N on outside interfce and pool M on dmz interface, "
                           + "while N != M. What you can do is to assign one single "
                           + "pool, say N, to inside network FOO and create pool N on "
                           + "both outside and dmz interfaces. Your current configuration"
                           + " has other dynamic address translation rule(s) that is "
                           + "assigning a different address pool to " + orig
                           + ". Your current change, if applied, will cause those rules "
                           + "to be modified or even deleted. Do you wish to proceed?",
                     1, "Stop", "Proceed", null, null, null) == 1) {
            return false;
         }
      }

      // A host without a parent node yields -1, so only a pool id equal to the parent's effective
      // port raises the redundancy question, and any answer but RESULT_CANCEL stops.
      if ((orig.getParentNode2() == null ? -1 : orig.getParentNode2().getEffectivePort(outbound)) == poolId) {
         if (FrameDialog.showLevelMessageWithButtons(panel, "Same Pool ID as Parent", "The address pool ID you specified for this"
               + " network object is the same as the one it would inherit from its parent "
               + orig.findParentWithPort(outbound)
               + ", which means the rule you are creating is probably redundant. Do you still wish to proceed?",
               1, "Stop", "Proceed", null, null, null) != FrameDialog.RESULT_CANCEL)
            return false;
      }

      if (!checkStaticOverlap(orig, poolId, panel)) {
         return false;
      }

      ruleChanged = true;


      // Switching to a numbered pool while editing moves out-ACL rules whose sources were the old
      // pool's members, or the rule's own object when the old pool is gone, over to the new pool.
      if (editing && outboundPool != null) { // global pool
         PoolGroup oldPool = transInterface.getNatConfig().getRuleByIndex(oldPoolId);
         Vector oldMembers = new Vector();

         if (oldPool != null)
            oldPool.collectEntries(oldMembers);
         else
            oldMembers.addElement(natRule.getNATObject());

         updateOutAcls(natRule, oldMembers, oldPool, outboundPool);

      }

      NatRuleHelper.createDynamicNat(device, orig, poolId, oldPoolId, outbound, advancedOptions.dns,
            TimeOfDay.ZERO,
            advancedOptions.maxTcp, advancedOptions.maxEmbryonic, advancedOptions.maxUdp, advancedOptions.randomSeq);

      return true;
   }

   public boolean pdmCancel() {
      return true;
   }

   /**
    * Layout mode has no help topic and returns an empty string.
    */
   public String pdmGetHelpURL() {
      if (layoutPanel != null) {
         return "";
      }
      return "ae_translation_rule";
   }

   // return true if two rules are overlapping
   public static boolean overlapsStaticRule(NATRule existing, NetworkObjectNode host, IpAddress mapped, int protocol,
         int port, int newPort) {
      // The result comes from comparing the existing rule's network mask with the host's mask: two
      // equal /24 masks give true, which makes checkOverlaps refuse outright, while differing
      // masks lead to its confirmation dialog instead.
      return existing.getNetworkMask().equalsMask(host.getRuleKey());
   }

   // checks a new static rule against identical, redundant or overlapping
   // rules; returns true if the static rule can be created
   public static boolean checkOverlaps(int newRuleIndex, NetworkObjectNode origRule, Interface origInterface,
         Interface transInterface, IpAddress mapped, int protocol, int originalPort, int mappedPort,
         NATRule rule, Panel panel, boolean natControl) {
      // Candidates come from the translated interface's matching NAT rules, and the rule being
      // edited is skipped. Equal masks refuse with a message, anything else asks, and a RESULT_OK
      // answer stops.
      boolean canCreate = true;
      // check with other static nat
      boolean lessSec = origInterface.isLessSecureThan(transInterface);
      NetworkObjectNode parentRule;
      int parentPort;
      NATRule r;

      Vector statics = transInterface.findMatchingNatRules(origRule, mapped, protocol, originalPort, mappedPort);
      if (statics != null) {
         for (int i = 0; i < statics.size(); i++) {
            r = (NATRule) statics.elementAt(i);
            if (r != rule && overlapsStaticRule(r, origRule, mapped, protocol, originalPort, mappedPort)) {
               PromptDialog
                     .displayMessage(
                           panel,
                           "This new static rule cannot be configured, as it overlaps with an existing rule: "
                                 + r, 2);
               canCreate = false;
               break;
            } else if (r != rule
                  && FrameDialog.showLevelMessageWithButtons(panel, "Overlaping/Redundant translation rule",
                        "This translation rule is redundant or overlapping with another rule: " + r
                              + ". Do you still wish to proceed?", 1, "Stop", "Proceed", null,
                        null, null) == FrameDialog.RESULT_OK) {
               canCreate = false;
               break;
            }
         }
      }

      if (!canCreate)
         return false;
      // port mappings may overlap with a dynamic rule of the host or its parent
      if (protocol != 0) {
         parentRule = null;
         // parentPort is the host's effective, possibly inherited, pool id; parentRule is the host
         // itself when it has its own id of 0 or more, else the nearest parent with one. Id 0
         // means same-address translation, and a positive id matters only when that pool exists on
         // the translated interface.
         parentPort = origRule.getEffectivePort(lessSec);
         parentRule = (origRule.getTranslationPort(lessSec) >= 0) ? origRule : origRule
               .findParentWithPort(lessSec);
         if (parentPort == 0) {
            if (FrameDialog
                  .showLevelMessageWithButtons(panel, "Overlaping/Redundant translation rule",
                        "This static port mapping translation rule is overlapping with a dynamic address translation rule for "
                              + parentRule + " using the same address" + ". Do you still wish to proceed?",
                        1, "Stop", "Proceed", null, null, null) == FrameDialog.RESULT_OK) {
               return false;
            }
         } else if (parentPort > 0 && transInterface.getNatConfig().getRuleByIndex(parentPort) != null) { // global pool rule
            if (FrameDialog
                  .showLevelMessageWithButtons(panel, "Overlaping/Redundant translation rule",
                        "This static port mapping translation rule is overlapping with a dynamic address translation rule for "
                              + parentRule + " using global pool " + parentPort
                              + ". Do you still wish to proceed?", 1, "Stop", "Proceed", null,
                        null, null) == FrameDialog.RESULT_OK) {
               return false;
            }
         }
      }

      return true;
   }

   // to see whether a dynamic rule overlaps with a static port
   // redirection
   public static boolean checkStaticOverlap(NetworkObjectNode host, int poolId, Panel panel) {
      NATRule rule;
      // Walks every rule in the configuration that owns the host's interface; each is cast to
      // NATRule.
      Interface origInterface = host.getOwner();

      for (int i = 0; i < origInterface.getParentNode().mgmtConfig.getRuleCount(); i++) {
         rule = (NATRule) origInterface.getParentNode().mgmtConfig.getRule(i);
         // Rules that are not static PAT are skipped; every static PAT rule in mgmtConfig is
         // compared.
         if (!rule.isStaticPAT())
            continue;
         // A static PAT rule counts when it starts on the same interface, its object is neither
         // the host nor inside it, and the pool is 0 or defined on the static rule's translated
         // interface; the dialog then decides and RESULT_OK stops.
         if (rule.getOrigInterface().equals(origInterface) &&
               !host.isEqualTo(rule.getNATObject())
               && !host.isSupersetOf(rule.getNATObject())
               && (poolId == 0 ||
                   rule.getXlatedInterface().getNatConfig().getRuleByIndex(poolId) != null)
               && FrameDialog.showLevelMessageWithButtons(panel, "Overlaping/Redundant translation rule",
                     "This dynamic translation rule is overlapping with " +
                     "a static port redirection translation rule: "
                           + rule + ". Do you still wish to proceed?",
                     1, "Stop", "Proceed", null, null, null) == FrameDialog.RESULT_OK) {
            return false;
         }
      }
      return true;
   }

   /**
    * Finds every rule tied to natRule on its translated interface and rewrites its address, and
    * with a protocol also its services, through updateRuleServices. Port specs are built only when
    * proto is not 0; otherwise both stay null.
    */
   public static void updateRelatedRules(NATRule natRule, SubnetMask oldMask, IpAddress mapped, int proto, int port,
         int newPort) {

      Vector tmp = new Vector();
      ServiceSpec spec = null;
      ServiceSpec newSpec = null;
      Interface transInterface = natRule.getXlatedInterface();

      FirewallUtils.collectAllRules(transInterface.getParentNode(),
         transInterface, new NatRuleMatcher(natRule), tmp);

      if (proto != 0) {
         spec = new ServiceSpec(proto, 1, port);
         newSpec = new ServiceSpec(proto, 1, newPort);
      }

      for (int i = 0; i < tmp.size(); i++) {
         updateRuleServices((Rule) tmp.elementAt(i), natRule.getNATOption(), transInterface, mapped,
               oldMask, spec, newSpec);
      }
   }

   /**
    * Moves out-ACL rules on the translated interface from the old pool members to the new pool.
    * Each matching rule acquires an object from outboundPool, bumps a group's reference count,
    * takes it as source and is flagged for update; the old pool's cache is released once for each
    * rule that passes the checks.
    */
   public void updateOutAcls(NATRule natRule, Vector oldMembers, PoolGroup oldPool, PoolGroup outboundPool) {

      Vector outAcls = new Vector();
      Interface transInterface = natRule.getXlatedInterface();
      OutAclFilter filter = new OutAclFilter(oldMembers);
      AclRulesPanel.collectRules(transInterface.getParentNode(), transInterface, filter, outAcls, false);

      // out-ACL rules on the translated interface take their source from the new pool
      for (int i = 0; i < outAcls.size(); i++) {
         Rule ruleObj = (Rule) outAcls.elementAt(i);
         if (ruleObj instanceof AccessControlRule) {
            if (!((AccessControlRule) ruleObj).isOutAcl())
               continue;
         } else
            continue;

         RuleHolder parent = ruleObj.getRuleContainer();
         AccessControlRule acRule = (AccessControlRule) ruleObj;
         AccessControlList acl = parent instanceof AccessControlList ? (AccessControlList) parent : null;

         Interface iface = null;
         if (acl != null)
            iface = acl.getIface();
         // Rules in lists of other interfaces, or outside any list, are skipped.
         if (iface == null || iface != transInterface)
            continue;
         Object mapped = outboundPool.acquire();
         if (mapped != null) {
            if (mapped instanceof NetworkObjectGroup)
               ((NetworkObjectGroup) mapped).adjustRefCount(true);
         }
         if (mapped != null) {
            acRule.setSrcRuleObj(mapped);
            acRule.setNeedUpdate();
         }

         if (oldPool != null) {
            oldPool.releaseCached();
         }

      }
   }

   /**
    * Rewrites one access or AAA rule after a static translation changed. Only rules inside an
    * access list of transInterface are touched; inbound lists use the source side, others the
    * destination side. The matching NAT rule must use the very same option object, or the rule is
    * left alone. The new object keeps the old host part on the mapped network, and port services
    * are replaced when the translation maps ports.
    */
   public static void updateRuleServices(Rule rule, AddressTranslation addressTranslation,
         Interface transInterface, IpAddress mappedIp, SubnetMask oldMask, ServiceSpec spec, ServiceSpec mappedSpec) {

      IpAddress src;
      IpAddress dst;
      SubnetMask mask;
      ManagedItem oldService;
      NetworkObjectNode newObj;
      NATRule origNatRule;
      int mappedBase = mappedIp.getIntValue();
      int mappedMask = ~oldMask.getIntValue();

      RuleHolder parent = rule.getRuleContainer();
      AccessControlList acl = parent instanceof AccessControlList ? (AccessControlList) parent : null;
      // inbound lists refer to the translated host as source, others as destination
      boolean inAcl = acl != null && (acl.getKind() & 2) != 0;
      if (acl != null) {
         Interface iface = acl.getIface();
         if (iface != transInterface)
            return;
         if (inAcl) {
            src = rule.getSrcCyc();
            dst = rule.getSrcRule().getSourceAddress();
            mask = rule.getSrcBk();
            oldService = FirewallUtils.getSrcServiceOf(rule);
         } else {
            src = rule.getDstCyc();
            dst = rule.getDstRule().getSourceAddress();
            mask = rule.getDstBk();
            oldService = FirewallUtils.getDstServiceOf(rule);
         }
         if (inAcl) {
            origNatRule = transInterface.getParentNode().mgmtConfig.findMatchingRule(iface, src, mask,
                  (ServiceSpec) oldService.getItems().firstElement());
         } else {
            origNatRule = transInterface.getParentNode().mgmtConfig.findMatchingRule(iface, src, mask,
                  (ServiceSpec) oldService.getItems().firstElement());
         }
         if (origNatRule == null)
            return;
         if (origNatRule.getNATOption() != addressTranslation)
            return;
         if (mask.equalsMask(origNatRule.getNetworkMask())) {
            newObj = new NetworkObjectNode("", null, mappedIp, oldMask);
         } else {
            // keep the host part, replace the network part by the mapped address
            newObj = new NetworkObjectNode("", null, new IpAddress((dst.getIntValue() & mappedMask) + mappedBase),
                  mask);
         }
         if (inAcl) {
            rule.setSrcRuleObj(newObj);
         } else {
            rule.setDstRuleObj(newObj);
         }
         // Service groups are left unchanged; a single service gets the original and translated
         // port specs.
         if (addressTranslation.isPortMapped()
               && !(oldService instanceof ServiceGroup)) {
            if (rule instanceof AccessControlRule) {

               ((AccessControlRule) rule).setDstService(spec);
               ((AccessControlRule) rule).setNATedDstService(mappedSpec);
            } else if (rule instanceof AAARule) {
               ((AAARule) rule).setAppliedService(spec);
               ((AAARule) rule).setNATedAppliedService(mappedSpec);
            }
         }

         rule.setNeedUpdate();
         return;
      }

   }

   class OutAclFilter implements RecordFilter {
      /**
       * Holds the old pool members; accepts only out-ACL access rules whose source node, or the
       * entries of their source group, match these members according to sameRules.
       */
      Vector acls;

      public OutAclFilter(Vector acls) {
         this.acls = acls;
      }

      public boolean accepts(Rule r) {
         Vector vec2 = new Vector(); // sources of the rule
         if (r instanceof AccessControlRule) {
            if (!(((AccessControlRule) r).isOutAcl()))
               return false;
         } else
            return false;
         Object entry = r.getSrcRuleObj();

         if (entry instanceof NetworkObjectNode)
            vec2.addElement((NetworkObjectNode) entry);
         else if (entry instanceof NetworkObjectGroup)
            ((NetworkObjectGroup) entry).collectEntries(vec2);
         if (FirewallUtils.sameRules(acls, vec2))
            return true;
         else
            return false;
      }
   }

   // confirms the enclosing dialog
   class DialogDismissListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
         // Climbs the parent chain from the event source to the nearest ConfirmDialog and confirms
         // it; HostSelectListener uses this so an action in the selector closes the dialog as OK.
         Component c = (Component) evt.getSource();

         while (c != null && !(c instanceof ConfirmDialog)) {
            c = c.getParent();
         }
         if (c != null && c instanceof ConfirmDialog)
            ((ConfirmDialog) c).onOk();
      }

   }

   class NatTypeListener implements ItemListener {
      /**
       * Shows the card for the checked NAT type. Regular NAT enables the translated interface and
       * rebuilds it from the original interface; policy NAT disables it and takes it from the
       * destination instead. With neither box checked nothing changes.
       */
      public void itemStateChanged(ItemEvent evt) {
         CardLayout cardLayout = (CardLayout) panel.natModePanel.getLayout();
         if (panel.useNatCheckbox.getState()) {

            cardLayout.show(panel.natModePanel, NAT_CARD);
            panel.translateInterfaceChoice.setEnabled(true);
            interfaceListener.itemStateChanged(null);

            panel.staticIcon.setImage(PDMImages.staticnat);
            panel.dynamicIcon.setImage(PDMImages.dynamicnat);
            panel.translateAddressPanel.setEnabled(true);

         } else if (panel.usePolicyNatCheckbox.getState()) {

            cardLayout.show(panel.natModePanel, POLICY_NAT_CARD);
            panel.translateInterfaceChoice.setEnabled(false);
            destinationItemListener.itemStateChanged(null);

            panel.staticIcon.setImage(PDMImages.staticPolicyNat);
            panel.dynamicIcon.setImage(PDMImages.dynamicPolicyNat);

            panel.translateAddressPanel.setEnabled(false);

         }

      }

   }

   class PoolRefreshListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
         // select the destination's interface as translated interface
         addSelectedPoolId();
      }
   }

   class AddressItemListener implements ItemListener {
      public void itemStateChanged(ItemEvent evt) {
         // select the destination's interface as translated interface
         addSelectedPoolId();

      }
   }

   // callback for the advanced translation rule button
   class AdvancedTranslationListener implements ActionListener {
      /**
       * Remembers the services and remark chosen in the advanced dialog; loadRule and
       * loadPolicyRule fill them, and createPolicyRule reads the remark through getPortText.
       */
      ManagedItem src = null;
      ManagedItem dst = null;
      String remark = "";

      public AdvancedTranslationListener() {
      }

      public void setServices(ManagedItem src, ManagedItem dst, String name) {
         this.src = src;
         this.dst = dst;
         remark = name;
      }

      public String getPortText() {
         return remark;
      }

      /**
       * Loads the stored values into the controller before showing the modal dialog; only OK
       * copies the new values back and refreshes the original port field.
       */
      public void actionPerformed(ActionEvent e) {

         advancedRulePanel.setAddresses(src, dst);
         advancedRulePanel.setNameText(remark);
         int result = FrameDialog.showDialogNoHelp(panel, "Advanced Translation Rule Configuration", true,
               advancedRuleDialog, "OK", "Cancel", "Help", advancedRulePanel);
         if (result == FrameDialog.RESULT_OK) {
            src = advancedRulePanel.getOriginalAddress();
            dst = advancedRulePanel.getTranslatedAddress();
            remark = advancedRulePanel.getNameText();
            updatePortText();
         }
      }

      /**
       * With redirection on, the original port field shows the source service's getProtocol value,
       * or any for -1.
       */
      public void updatePortText() {
         if (panel.redirectPortCheckbox.getState()) {
            Integer originalAddress = new Integer(advancedRulePanel
                  .getOriginalAddress().getProtocol());
            if (originalAddress.intValue() == -1) {
               panel.originalPortField.setText("any");
            } else {
               panel.originalPortField.setText(originalAddress.toString());
            }
         }
      }
   }

   // callback for the pool id combo box
   class PoolSelectionListener implements ItemListener {
      /**
       * Selects the grid row whose id matches the chosen pool; a non-numeric choice such as same
       * address clears the grid selection instead.
       */
      public void itemStateChanged(ItemEvent evt) {
         String poolId = panel.addressPoolChoice.getSelectedItem();
         if (poolId == null)
            return;
         try {
            int id;
            id = Integer.parseInt(poolId);
         } catch (NumberFormatException e) {
            panel.poolGrid.deselectRow(panel.poolGrid.getSelectedRow());
            return;
         }
         String tmp;
         Object obj = null;
         for (int i = 0, n = panel.poolGrid.getRowCount(); i < n; i++) {
            obj = panel.poolGrid.getObject(i, 0);
            if (obj instanceof String) {
               tmp = (String) obj;
               if (poolId.equalsIgnoreCase(tmp)) {
                  panel.poolGrid.selectRow(i);
               }
            }
         }
      }
   }

   // callback for the pool grid selection
   class AddressRowListener implements ItemListener {
      public void itemStateChanged(ItemEvent evt) {
         // Ignores an empty selection and the N/A placeholder row; otherwise selects the row's
         // pool id in the choice.
         int row = panel.poolGrid.getSelectedRow();

         if (row == -1) {
            return;
         }
         String poolId = ((String) panel.poolGrid.getObject(row, 0));
         if (poolId.equals("N/A"))
            return;
         panel.addressPoolChoice.select(poolId);
      }
   }

   class ManagePoolsListener implements ActionListener {
      /**
       * In layout mode the pool dialog edits the application's current device and the pool list is
       * rebuilt only when something changed. In the regular editor poolsChanged records a change
       * and the pool ids and grid are rebuilt after every use of the dialog.
       */
      public void actionPerformed(ActionEvent evt) {
         if (layoutPanel != null) {
            GlobalPoolsPanel poolsPanel = new GlobalPoolsPanel();
            GlobalPoolPanel editPoolPanel = new GlobalPoolPanel(AppContext.getDevice(), poolsPanel);
            FrameDialog.showDialog(NatRuleEditor.this.layoutPanel, "Manage Global Address Pools", true, poolsPanel, "OK", "Cancel", "Help", editPoolPanel, "Hosts_Networks/h_ac_manage_pools.htm");
            if(editPoolPanel.isModified()) {
               NatRuleEditor.this.refreshPoolList();
            }
            return;
         }
         GlobalPoolsPanel tmpPanel = new GlobalPoolsPanel();
         GlobalPoolPanel manager = new GlobalPoolPanel(device, tmpPanel);
         FrameDialog.showDialog(panel, "Manage Global Address Pools", true, tmpPanel, "OK", "Cancel",
               "Help", manager, "Hosts_Networks/h_ac_manage_pools.htm");

         if (manager.isModified())
            poolsChanged = true;
         refreshPoolIds();
         refreshPoolTable();
      }
   }

   class RedirectPortListener implements ItemListener {
      /**
       * A real click while locked shows a message and flips the check box back. Calls with a null
       * event, or clicks while unlocked, enable the protocol and port controls only when the check
       * box is both enabled and checked.
       */
      public void itemStateChanged(ItemEvent evt) {
         if (evt != null
               && redirectPortLocked) {
            PromptDialog.displayMessage(panel,
                  "Once configured, " + FirewallUtils.getProductName() + " does not allow you to enable or disable the \"Redirect port\" " +
                  "option while editing a translation rule. To make this change," +
                  " please cut the rule in question and paste it back into the same table as a new rule.",
                  1);
            panel.redirectPortCheckbox.setState(!panel.redirectPortCheckbox.getState());
         } else {
            boolean state = panel.redirectPortCheckbox.isEnabled()
                  && panel.redirectPortCheckbox.getState();
            panel.tcpCheckbox.setEnabled(state);
            panel.udpCheckbox.setEnabled(state);
            panel.originalPortLabel.setEnabled(state);
            panel.originalPortField.setEnabled(state);
            panel.translatedPortLabel.setEnabled(state);
            panel.translatedPortField.setEnabled(state);
         }
      }

      /**
       * Clears the redirect settings to TCP with empty port fields.
       */
      public void reset() {
         panel.protocolGroup.setSelectedCheckbox(panel.tcpCheckbox);
         panel.originalPortField.setText("");
         panel.translatedPortField.setText("");

      }

      /**
       * Protocol 6 selects TCP and any other value UDP; the original port may be a number or a
       * text such as any.
       */
      public void setValues(int protoIndex, Object originalPort, int translatedPort) {
         panel.protocolGroup.setSelectedCheckbox(protoIndex == 6 ? panel.tcpCheckbox
               : panel.udpCheckbox);
         panel.originalPortField.setText(String.valueOf(originalPort));
         panel.translatedPortField.setText(String.valueOf(translatedPort));
      }

      public void setValues(int protoIndex, int originalPort, int translatedPort) {
         this.setValues(protoIndex, new Integer(originalPort), translatedPort);
      }

      public void setValues(int protoIndex, String originalPort, int translatedPort) {
         this.setValues(protoIndex, (Object) originalPort, translatedPort);
      }
   }

   class AdvancedOptionsListener implements ActionListener {
      /**
       * Advanced NAT options used by every rule type; defaults are DNS off, zero limits and random
       * sequence on, matching the reset in loadRule.
       */
      boolean dns = false;

      int maxTcp;

      int maxEmbryonic;

      int maxUdp = 0;

      boolean randomSeq;

      AdvancedOptionsListener() {
         maxEmbryonic = 0;
         maxTcp = 0;
         randomSeq = true;
      }

      void setOptions(boolean dns, int max, int emb, int udpMax, boolean rnd) {
         this.dns = dns;
         this.maxTcp = max;
         this.maxEmbryonic = emb;
         this.maxUdp = udpMax;
         this.randomSeq = rnd;
      }

      /**
       * Edits the options in a modal dialog; Cancel leaves the stored values untouched.
       */
      public void actionPerformed(ActionEvent e) {

         StaticTranslationOptionsPanel optionsDialog = new StaticTranslationOptionsPanel();
         AdvancedNatOptions controller = new AdvancedNatOptions(optionsDialog, dns, maxTcp, maxEmbryonic, maxUdp,
               randomSeq);
         int result = FrameDialog.showDialogNoHelp(panel, "Advanced NAT Options", true, optionsDialog, "OK",
               "Cancel", "Help", controller);
         if (result == FrameDialog.RESULT_OK) {
            dns = controller.isDnsRewriteEnabled();
            maxTcp = controller.getMaxTcpConnections();
            maxEmbryonic = controller.getMaxEmbryonicConnections();
            maxUdp = controller.getMaxUdpConnections();
            randomSeq = controller.isEmbryonicLimitEnabled();
         }
      }
   }

   class ModeChangeListener implements ItemListener {
      public void itemStateChanged(ItemEvent evt) {
         updateModeControls();
      }
   }

   class PoolListListener implements ItemListener {
      /**
       * An empty translated interface choice disables the translation panel; otherwise the pool
       * ids are rebuilt with the earlier pick kept, and the grid too in dynamic mode.
       */
      public void itemStateChanged(ItemEvent evt) {
         if (panel.translateInterfaceChoice.getItemCount() == 0) {
            panel.translateAddressPanel.setEnabled(false);
         } else {
            panel.translateAddressPanel.setEnabled(true);
            String sel = panel.addressPoolChoice.getSelectedItem();
            refreshPoolIds();
            if (sel != null) {
               panel.addressPoolChoice.select(sel);
            }

            if (panel.addressTypeGroup.getSelectedCheckbox() == panel.dynamicRadio) {
               refreshPoolTable();
            }
         }
      }
   }

   class HostSelectListener implements ActionListener {
      /**
       * Lets the user pick a host in a modal selector opened on the current interface. On OK the
       * selected node's interface, address and mask are copied into the controls; the translated
       * interface list is rebuilt only when the interface actually changed.
       */
      public void actionPerformed(ActionEvent evt) {
         HostSelectionPanel tmp = new HostSelectionPanel();
         tmp.selector.setFirewallConfig(device);

         tmp.selector.selectInterface(panel.interfaceChoice.getSelectedItem());
         tmp.selector.addActionListenerToAll(new DialogDismissListener());

         int result = FrameDialog.showDialog(panel, "Select host/network", true, tmp, "OK", "Cancel",
               null, null, null);

         if (result == FrameDialog.RESULT_OK) {
            tea.set.TreeNode2 n = null;
            String path = tmp.selector.selectedPanel.getSelectedPath();
            if (path != null) {
               n = tmp.selector.selectedPanel.findNode(path, false);

            }
            NetworkObjectNode hostNode = n == null ? null : (NetworkObjectNode) n.getUserObject();

            if (hostNode != null) {
               String selected = panel.interfaceChoice.getSelectedItem();
               panel.interfaceChoice.select(hostNode.getOwner().getNameIf());
               panel.ipAddressField.setText(hostNode.getSourceAddress().toString());
               try {
                  panel.natTypeChoice.selectItem(hostNode.getRuleKey().toString());
               } catch (PropertyVetoException e) {
               }
               if (!selected.equals(hostNode.getOwner().getNameIf())) {
                  interfaceListener.itemStateChanged(null);
               }
            }
         }
      }
   }

   class InterfaceChangeListener implements ItemListener {
      /**
       * Rebuilds the translated interface choice for the selected original interface using the NAT
       * control and same-security settings, tries to keep the earlier choice, and then refreshes
       * the pools.
       */
      public void itemStateChanged(ItemEvent evt) {
         String prev;
         prev = panel.translateInterfaceChoice.getSelectedItem();

         Interface controller = device.findInterfaceByNameliteral(panel.interfaceChoice.getSelectedItem());

         fillInterfaceChoice(panel.translateInterfaceChoice, controller, device.isNatControlOn(), device
               .getReferences().getConnectionOptions().getSameSecurityIntraInterface());

         if (prev != null) {
            panel.translateInterfaceChoice.select(prev);
         }
         poolChoiceListener.itemStateChanged(null);
      }

   }

   /**
    * Layout mode: primary is the node to translate, the source when isSource is true and the
    * destination otherwise, and secondary is the other end.
    */
   private NetworkObjectNode primary;
   private NetworkObjectNode secondary;
   boolean isSource;
   /**
    * Type code recorded by pdmValidate in layout mode and returned by getTranslationType.
    */
   public int translationType = 0;
   /**
    * Status templates whose placeholders take host or network, the primary's display name, its
    * interface, the secondary's interface and host or network again; the layout constructor
    * formats the same texts inline.
    */
   public static final String NatStatusText = "No Network Address Translation (NAT) rule is configured for source {0} {1} on the {2} interface to go to {3} interface.  Please configure a NAT rule for the source {4}.";
   public static final String NatStatusText1 = "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a Static NAT or NAT Exemption rule for this {4}.";
   public static final String NatStatusText2 = "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a NAT rule for this {4}.";

   /**
    * Builds the layout-mode editor for a source and destination lacking translation. The flow
    * diagram is filled inside a try block so any failure there is ignored, then primary and
    * secondary are chosen and the status text explains what is missing, for a destination
    * depending on whether both interfaces share a security level.
    */
   public NatRuleEditor(NatRuleLayoutPanel newPanel, NetworkObjectNode srcRule, NetworkObjectNode dstRule, boolean flag) {
      layoutPanel = newPanel;
      isSource = flag;

      try {
         layoutPanel.flowDiagram.setSourceInterface(srcRule.getOwner().getNameIf());
         layoutPanel.flowDiagram.setDestInterface(dstRule.getOwner().getNameIf());
         layoutPanel.flowDiagram.setSourceName(srcRule.getName());
         layoutPanel.flowDiagram.setDestName(dstRule.getName());
         layoutPanel.flowDiagram.setAddress(srcRule.getSourceAddress().toString(), srcRule.getRuleKey().toString(), true);
         layoutPanel.flowDiagram.setAddress(dstRule.getSourceAddress().toString(), dstRule.getRuleKey().toString(), false);
      } catch (Exception e) {
      }

      if(flag) {
         primary = srcRule;
         secondary = dstRule;
      } else {
         primary = dstRule;
         secondary = srcRule;
      }

      String description =
            flag ? "No Network Address Translation (NAT) rule is configured for source {0} {1} on the {2} interface to go to {3} interface.  Please configure a NAT rule for the source {4}."
            : (primary.getOwner().isSameSecurityLevel(secondary.getOwner()) ? "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a NAT rule for this {4}."
                  : "No Network Address Translation (NAT) rule is configured for destination {0} {1} on the {2} interface from {3} interface. Please configure a Static NAT or NAT Exemption rule for this {4}.");
      // For a source host shown as web on interface inside going to outside, the text reads: No
      // Network Address Translation (NAT) rule is configured for source host web on the inside
      // interface to go to outside interface, ending with a request for a NAT rule for the source
      // host.
      setStatusText(MessageFormat.format(description,
                                         new String[] {primary.isHostOnly() ? "host" : "network", primary.getDisplayName(),
                                               primary.getOwner().getNameIf(), secondary.getOwner().getNameIf(), primary.isHostOnly() ? "host" : "network"}));
      initListeners();
   }

   /**
    * Registers this editor on the three rule-type boxes and the pool choice, then defaults to a
    * static rule with the same address option checked, pool controls off and the primary's own
    * address prefilled as the mapped address.
    */
   private void initListeners() {
      layoutPanel.staticRuleCheck.addItemListener(this);
      layoutPanel.dynamicRuleCheck.addItemListener(this);
      layoutPanel.exemptionRuleCheck.addItemListener(this);
      layoutPanel.interfaceChoice.addItemListener(this);
      layoutPanel.managePoolsButton.addActionListener(new ManagePoolsListener());
      refreshPoolList();
      layoutPanel.staticRuleCheck.setState(true);
      layoutPanel.sameAddressCheck.setState(true);
      setInterfaceControlsEnabled(false);
      layoutPanel.addressField.setText(primary.getSourceAddress().toString());
      layoutPanel.addressLabel.setText(secondary.getOwner().getNameIf());
      layoutPanel.destInterfaceValue.setText(secondary.getOwner().getNameIf());
   }

   /**
    * Same ascending, duplicate-free insertion as addSortedId.
    */
   private void insertSortedUnique(Vector vector, int integer) {
      int in;
      for(in = 0; in < vector.size(); ++in) {
         int addr = ((Integer)vector.elementAt(in)).intValue();
         if(addr == integer) {
            return;
         }

         if(addr > integer) {
            break;
         }
      }

      vector.insertElementAt(new Integer(integer), in);
   }

   /**
    * A veto from the status widget is ignored.
    */
   public void setStatusText(String text) {
      try {
         layoutPanel.translationPanel.setText(text);
      } catch (PropertyVetoException pve) {
         return;
      }
   }

   /**
    * Enables the controls for the chosen rule type: static uses only the address field, dynamic
    * only the pool controls, exemption neither. Events from the pool choice match no branch and
    * change nothing.
    */
   public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();

      if(source == layoutPanel.staticRuleCheck) {
         setInterfaceControlsEnabled(false);
         setAddressFieldEnabled(true);
      } else if(source == layoutPanel.dynamicRuleCheck) {
         setInterfaceControlsEnabled(true);
         setAddressFieldEnabled(false);
      } else if(source == layoutPanel.exemptionRuleCheck) {
         setInterfaceControlsEnabled(false);
         setAddressFieldEnabled(false);
      }
   }

   private void setInterfaceControlsEnabled(boolean flag) {
      layoutPanel.sameAddressCheck.setEnabled(flag);
      layoutPanel.translateCheck.setEnabled(flag);
      layoutPanel.interfaceChoice.setEnabled(flag);
      layoutPanel.destInterfaceValue.setEnabled(flag);
      layoutPanel.destLabel.setEnabled(flag);
      layoutPanel.poolIdLabel.setEnabled(flag);
      layoutPanel.managePoolsButton.setEnabled(flag);
   }

   private void setAddressFieldEnabled(boolean flag) {
      layoutPanel.addressField.setEnabled(flag);
      layoutPanel.addressField.setEditable(flag);
   }

   public boolean isComplete() {
      return true;
   }

   /**
    * Creates a static rule mapping primary onto secondary's interface at the typed address, with
    * no port mapping and default options; refused for a symmetric network, a bad address or a
    * declined overlap.
    */
   public boolean applyStaticRule() {
      if(primary.isSymmetric()) {
         FeatureFlags.showErrorAndFocus(layoutPanel.addressField, layoutPanel,
                                       "You cannot apply a static translation rule to network 0.0.0.0/0.0.0.0.");
         return false;
      } else {
         Interface rule = secondary.getOwner();
         IpAddress addr = parseStaticAddress(primary, rule);
         if(addr == null) {
            return false;
         } else {
            FirewallConfig config = AppContext.getDevice();
            // The overlap index is the end of the rule list and the protocol is 0, so only the
            // static rule comparisons apply.
            if(!NatRuleEditor.checkOverlaps(config.mgmtConfig.getRuleCount(), primary, primary.getOwner(), rule, addr, 0, 0, 0, null, layoutPanel, config.isNatControlOn())) {
               return false;
            } else {
               if(addr.equalsAddress(secondary.getOwner().getEffectiveAddress())) {
                  PromptDialog.displayMessage(layoutPanel, "You have specified a static address translation rule that uses the IP address of the " +
                                           FirewallUtils.getPlatformName() + " " + rule + " interface.  All traffic to that interface " +
                                           "will be directed to " + primary + ", and you will not be able to access your " + FirewallUtils.getPlatformName() +
                                           ", for example, launch " + FirewallUtils.getProductName() + ", from that interface.", 1);
               }

               // Fixed arguments: no ports, DNS off, zero limits, random sequence on, not nailed,
               // no reference rule and not editing, in the same order validateStaticNat uses.
               StaticNatCommand.createNatRule(primary, 0, 0, secondary.getOwner(), addr, 0, false, 0, 0, 0, true, false, true, null, false, false);
               return true;
            }
         }
      }
   }

   /**
    * Layout-mode counterpart of validateStaticAddress: typing the interface's own address counts
    * as choosing the interface IP and needs a host mask. After parsing, the any address and
    * addresses outside the mask are refused; the overlap dialog appears only for a network that
    * clashes with the interface address, and RESULT_CANCEL accepts it.
    */
   private IpAddress parseStaticAddress(NetworkObjectNode rule, Interface mappedIf) {
      String strAddr = layoutPanel.addressField.getText().trim();
      if(mappedIf.getEffectiveAddress() != null && strAddr.equals(mappedIf.getEffectiveAddress().toString()) && !rule.getRuleKey().isAllOnes()) {
         FeatureFlags.showErrorAndFocus(layoutPanel.addressField, layoutPanel,
                                       "You may select the interface IP as the static NAT address only when you specify a static translation rule for a host.");
         return null;
      } else {
         IpAddress addr;
         try {
            addr = new IpAddress(strAddr);
         } catch (NumberFormatException nfe) {
            FeatureFlags.showErrorAndFocus(layoutPanel.addressField, layoutPanel,
                                          "Cannot interpret the IP address: " +
                                          layoutPanel.addressField.getText().trim());
            return null;
         }

         if(addr.equalsAddress(IpAddress.ANY)) {
            FeatureFlags.showErrorAndFocus(layoutPanel.addressField, layoutPanel,
                                          "Please specify IP address used for static address translation");
            return null;
         } else if(!addr.equalsAddress(addr.and(rule.getRuleKey()))) {
            FeatureFlags.showErrorAndFocus(layoutPanel.addressField, layoutPanel,
                                          "The Static NAT address, " + addr +
                                          ", does not match the address mask of the original host or network, " +
                                          rule.getRuleKey() + ". You may wish to try " + addr.and(rule.getRuleKey()));
            return null;
         } else if(!mappedIf.matchesAddress(addr, rule.getRuleKey())
                   || rule.getRuleKey().isAllOnes()
                   || FrameDialog.showLevelMessageWithButtons(layoutPanel, "Static NAT overlap",
                                                   "The static NAT rule for " + rule.getSourceAddress() +
                                                   " mapped to " + addr + " with address netmask " +
                                                   rule.getRuleKey() + " on " +
                                                   mappedIf.getNameIf() + " interface overlaps with the interface IP address " +
                                                   mappedIf.ipAddress + ". Do you still wish to proceed?", 1,
                                                   "Stop", "Proceed", null, null, null) == FrameDialog.RESULT_CANCEL) {
            return addr;
         } else {
            return null;
         }
      }
   }

   /**
    * Creates a dynamic rule for primary: the pool id comes from the choice when translation is
    * checked, and is 0 for same address or when nothing parses. Direction follows whether
    * primary's interface is less secure, its current translation port is passed as the old id, and
    * the remaining options are defaults.
    */
   public boolean applyDynamicRule() {
      boolean less = primary.getOwner().isLessSecureThan(secondary.getOwner());
      int poolId = 0;

      if(layoutPanel.translateCheck.getState()) {
         String label = layoutPanel.interfaceChoice.getSelectedItem();
         if(label == null || label.length() == 0) {
            FeatureFlags.showErrorAndFocus(layoutPanel.interfaceChoice, layoutPanel,
                                          "Please define a NAT Pool ID, before creating a dynamic NAT rule");
            return false;
         }

         try {
            poolId = Integer.parseInt(label);
         } catch (NumberFormatException nfe) {
         }
      } else if(layoutPanel.sameAddressCheck.getState()) {
         poolId = 0;
      }

      int port = primary.getTranslationPort(less);
      NatRuleHelper.createDynamicRule(primary.getParentNode(), primary, poolId, port, less,
                                      false, TimeOfDay.ZERO, 0, 0, 0, true);
      return true;
   }

   /**
    * Adds an exemption entry from primary to secondary with any services to the list found or
    * created for primary's interface, using direction code 32 when primary is less secure, else
    * 64. Declining a new list, a duplicate or a failed creation returns false.
    */
   private boolean applyExemptRule() {
      Interface primaryIf = primary.getOwner();
      int direction = primaryIf.isLessSecureThan(secondary.getOwner()) ? 32 : 64;
      int group = 1;
      AccessControlList acl = NatExemptionRulePanel.findOrCreateGroup(primary.getParentNode(), primaryIf, direction);
      if(!FeatureFlags.confirmNewAccessList(acl)) {
         return false;
      } else {
         ServiceSpec dfltService = ServiceSpec.ANY;
         if(!FeatureFlags.checkDuplicateRule(acl.findRuleIndex(group, primary, secondary, dfltService, dfltService), acl, false, null)) {
            return false;
         } else {
            if(AccessListCommand.createDenyRule(null, primary.getParentNode(), acl, group, primary, secondary, dfltService, dfltService, null, false, null) == null) {
               PromptDialog.displayMessage(layoutPanel, "No rule was created.", 1);
               return false;
            } else {
               return true;
            }
         }
      }
   }

   public int getTranslationType() {
      return translationType;
   }

   /**
    * In layout mode interfaceChoice lists pool ids, not interfaces: it is rebuilt from the pools
    * of secondary's interface in ascending order and the earlier selection is tried again.
    */
   public void refreshPoolList() {
      String name = null;
      if(layoutPanel.interfaceChoice.getItemCount() > 0) {
         name = layoutPanel.interfaceChoice.getSelectedItem();
      }

      layoutPanel.interfaceChoice.removeAll();
      Interface rule = secondary.getOwner();
      if(rule != null) {
         Vector indicies = new Vector();
         Enumeration pools = rule.getNatConfig().valueEnumerator();

         while(pools.hasMoreElements()) {
            PoolGroup i = (PoolGroup)pools.nextElement();
            insertSortedUnique(indicies, i.getIndex());
         }

         for(int i = 0; i < indicies.size(); ++i) {
            layoutPanel.interfaceChoice.addItem(indicies.elementAt(i).toString());
         }
      }

      if(null != name) {
         layoutPanel.interfaceChoice.select(name);
      }
   }

}
