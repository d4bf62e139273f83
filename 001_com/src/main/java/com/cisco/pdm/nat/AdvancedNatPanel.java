/*
 * Swing panel that edits one NatMapping: loadRule fills the controls from a rule, the user picks
 * the type, translated address, PAT pool and port options, and isActive checks the controls and
 * builds a new NatMapping that getLoadedRule then returns. Apart from autoNatCheck, every option
 * check box starts disabled. Listeners on the two address editors, the check boxes and the type
 * combo call the private update methods, which work out each control's enabled state from the
 * other controls and from the two interface-IP flags. When a control is disabled its selection or
 * text goes into a saved field and is cleared, and re-enabling the control restores it. Protocol,
 * port and interface settings come from the NatAdvancedPanel entry when it has one, else from the
 * loaded rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PatPortBlockPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public final class AdvancedNatPanel extends JPanel implements ReorderableItems {

   /**
    * Indexes into natTypeCombo. initTypeCombo adds the items in this order, and loadRule,
    * isActive, the combo listener and the update methods compare getSelectedIndex against these
    * values.
    */
   public static final int STATIC = 0;
   public static final int DYNAMIC_PAT = 1;
   public static final int DYNAMIC = 2;
   final JCheckBox autoNatCheck = new JCheckBox("Add Automatic Address Translation Rules");
   final JCheckBox fallThroughCheck;
   final JCheckBox ipv6Check;
   private final JCheckBox oneToOneCheck;
   private final JCheckBox patPoolCheck;
   private final JCheckBox roundRobinCheck;
   private final JCheckBox perDestinationCheck;
   private final JCheckBox flatPortRangeCheck;
   private final JCheckBox includeLowPortsCheck;
   private final JCheckBox blockAllocationCheck;
   private final JLabel typeLabel = new JLabel("Type:                ");
   private final JLabel translatedAddrLabel = new JLabel("Translated Addr:");
   final InterfaceComboBox fallThroughInterface = new InterfaceComboBox();
   HyperlinkLabel blockInfoLabel = new HyperlinkLabel();
   ServiceEditor translatedAddrEditor;
   ServiceEditor patPoolAddrField;
   /**
    * Either 524288 or 1, chosen in the constructor from supportsFeature(225). The combo listener
    * ORs it into the translated editor's allowed flags when Static is selected.
    */
   private final int natFlags;
   private final ManagerApplet pdmContext;
   final Firewall deviceData;
   /**
    * Result of supportsFeature(225). It also decides whether the one-to-one and IPv6 rows are
    * built, whether both editors get address types 1574400, and whether flag bit 4 is added.
    */
   private final boolean extendedFeatures;
   final JComboBox natTypeCombo = new JComboBox<>();
   /**
    * Null until loadRule runs; then a copy of the loaded rule. After a successful isActive it
    * holds the rule that isActive built, or null when automatic translation is off.
    */
   private NatMapping originalRule;
   private final JButton advancedButton = new JButton("Advanced...");
   private final NatAdvancedPanel advancedPanel = new NatAdvancedPanel(this);
   /**
    * Used as the dialog parent inside the advanced button's anonymous listener, where this would
    * mean the listener.
    */
   private final AdvancedNatPanel self = this;
   private JTextField originalNameField;
   private JTextField patPoolNameField;
   /**
    * True only while the translated editor's text parses to an object whose isInterfaceIp() is
    * true. A parse failure counts as false. patPoolIsObject follows the same rule for the PAT pool
    * editor.
    */
   private boolean translatedIsObject;
   private boolean patPoolIsObject;
   /**
    * Each saved field holds the selection or text a control had when an update method or listener
    * last disabled it, so the value comes back when the control is enabled again.
    */
   private boolean savedPerDestinationState;
   private boolean savedFallThroughState;
   private boolean savedFlatPortRangeState;
   private boolean savedIncludeLowPorts;
   private boolean savedIpv6State;
   private String savedTranslatedName;
   private String savedPatPoolAddr;
   private boolean savedOneToOneState;
   private boolean savedPatPoolState;
   private boolean savedRoundRobinState;
   private boolean savedBlockAllocationState;


   public AdvancedNatPanel(ManagerApplet pdmContext, Firewall deviceData) {
      this.pdmContext = pdmContext;
      this.deviceData = deviceData;
      extendedFeatures = deviceData.supportsFeature(225);
      // Example: with feature 225 supported natFlags is 524288 (bit 19); otherwise it is 1 (bit
      // 0).
      natFlags = extendedFeatures ? 524288 : 1;
      // The option boxes below start disabled. Only the update methods and listeners turn them on,
      // once their preconditions hold.
      perDestinationCheck = new JCheckBox("Extend PAT uniqueness to per destination instead of per interface");
      perDestinationCheck.setEnabled(false);
      fallThroughCheck = new JCheckBox("Fall through to interface PAT(dest intf):");
      fallThroughCheck.setEnabled(false);
      flatPortRangeCheck = new JCheckBox("Translate TCP and UDP ports into flat range 1024-65535");
      flatPortRangeCheck.setEnabled(false);
      includeLowPortsCheck = new JCheckBox("Include range 1-1023");
      includeLowPortsCheck.setEnabled(false);
      ipv6Check = new JCheckBox("Use IPv6 for interface PAT");
      ipv6Check.setEnabled(false);
      oneToOneCheck = new JCheckBox("Use one-to-one address translation");
      oneToOneCheck.setEnabled(false);
      patPoolCheck = new JCheckBox("PAT Pool Translated Address:");
      patPoolCheck.setEnabled(false);
      roundRobinCheck = new JCheckBox("Round Robin");
      roundRobinCheck.setEnabled(false);
      blockAllocationCheck = new JCheckBox("Enable Block Allocation");
      blockAllocationCheck.setEnabled(false);
      // The text is built once, from this device's policy root, when the panel is constructed. The
      // link action rebuilds it.
      blockInfoLabel.setText("Block size of " + deviceData.getPolicyRoot().getBlockSize() +
                             " and " + "maximum block allocation per host "
                             + deviceData.getPolicyRoot().getMaxPerHost()
                             + " has been configured. To change click <a href=\"\">here</a>");
      blockInfoLabel.setEnabled(false);
      blockInfoLabel.setLinkAction(new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent e) {

            // Opens the block settings dialog, then rebuilds the label text from the current
            // device's policy root so new values show up.
            PatPortBlockPanel.createAndShowDialog(MainFrameController.getInstance().getConfigModel());
            blockInfoLabel.setText("Block size of " + MainFrameController.currentDevice().getPolicyRoot().getBlockSize() +
                                   " and " + "maximum block allocation per host "
                                   + MainFrameController.currentDevice().getPolicyRoot().getMaxPerHost()
                                   + " has been configured. To change click <a href=\"\">here</a>");
         }
      });
      // buildLayout creates translatedAddrEditor and patPoolAddrField, so it has to run before the
      // document listeners below are attached to those editors.
      try {
         buildLayout();
         initTypeCombo();
      } catch (Exception e1) {
         e1.printStackTrace();
      }
      // Runs on every edit and parses the text again. Whether the text is an interface IP decides
      // whether the PAT pool, fall-through and IPv6 options may be enabled.
      translatedAddrEditor.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
         @Override
         public void documentChanged(DocumentEvent e) {
            AbstractNetworkObject obj;
            try {
               obj = translatedAddrEditor.parseAddress(0);
            } catch (IllegalArgumentException e1) {
               obj = null;
            }
            translatedIsObject = obj != null && obj.isInterfaceIp();
            updatePatPoolState();
            updateFallThroughState();
            updateIpv6State();
         }
      });
      // An interface-IP PAT pool address disables per-destination, block allocation and
      // fall-through, and enables IPv6.
      patPoolAddrField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
         @Override
         public void documentChanged(DocumentEvent e) {
            AbstractNetworkObject obj;
            try {
               obj = patPoolAddrField.parseAddress(0);
            } catch (IllegalArgumentException e1) {
               obj = null;
            }
            patPoolIsObject = obj != null && obj.isInterfaceIp();
            updatePerDestinationState();
            updateBlockAllocationState();
            updateFallThroughState();
            updateIpv6State();
         }
      });
      // Per-destination and block allocation exclude each other, so a change here updates block
      // allocation's enabled state.
      perDestinationCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            updateBlockAllocationState();
         }
      });
      // Turns the type, translated address and advanced controls on or off as a group, then
      // updates the options that depend on the type.
      autoNatCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;
            typeLabel.setEnabled(checked);
            natTypeCombo.setEnabled(checked);
            translatedAddrLabel.setEnabled(checked);
            advancedButton.setEnabled(checked);
            updateOneToOneState();
            updatePatPoolState();
            updateFallThroughState();
            updateIpv6State();
            // Acts only on a real change of enabled state. This stops a repeat event from
            // overwriting the saved text with the cleared value.
            if (translatedAddrEditor.isEnabled() != checked) {
               translatedAddrEditor.setEnabled(checked);
               // Enable/disable must not affect the content of the translated address editor
               if (checked) {
                  translatedAddrEditor.setEditorText(savedTranslatedName);
               } else {
                  savedTranslatedName = translatedAddrEditor.getEditorText();
                  translatedAddrEditor.setEditorText(null);
               }
            }
         }
      });
      // Include-low-ports is usable only while the flat range is selected. Flat range also
      // disables block allocation.
      flatPortRangeCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;
            if (includeLowPortsCheck.isEnabled() != checked) {
               includeLowPortsCheck.setEnabled(checked);
               // Enable/disable must not affect the content of the button
               if (checked) {
                  includeLowPortsCheck.setSelected(savedIncludeLowPorts);
               } else {
                  savedIncludeLowPorts = includeLowPortsCheck.isSelected();
                  includeLowPortsCheck.setSelected(false);
               }
            }
            updateBlockAllocationState();

         }
      });
      // Block allocation excludes per-destination and flat range, so both are updated whenever it
      // changes.
      blockAllocationCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            updatePerDestinationState();
            updateFlatPortRangeState();
         }
      });
      // The interface combo follows the check box. Fall-through disables per-destination and block
      // allocation and enables IPv6.
      fallThroughCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            fallThroughInterface.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            updatePerDestinationState();
            updateBlockAllocationState();
            updateIpv6State();
         }
      });
      // Unchecking the PAT pool saves and clears the pool address and round-robin selection, and
      // rechecking restores both. The dependent port and block options are updated afterwards.
      patPoolCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            updatePerDestinationState();
            boolean checked = e.getStateChange() == ItemEvent.SELECTED;
            if (patPoolAddrField.isEnabled() != checked) {
               patPoolAddrField.setEnabled(checked);
               // Enable/disable must not affect the content of the PAT addr editor
               if (checked) {
                  patPoolAddrField.setEditorText(savedPatPoolAddr);
               } else {
                  savedPatPoolAddr = patPoolAddrField.getEditorText();
                  patPoolAddrField.setEditorText(null);
               }
            }
            if (roundRobinCheck.isEnabled() != checked) {
               roundRobinCheck.setEnabled(checked);
               // Enable/disable must not affect the content of the round-robin check box
               if (checked) {
                  roundRobinCheck.setSelected(savedRoundRobinState);
               } else {
                  savedRoundRobinState = roundRobinCheck.isSelected();
                  roundRobinCheck.setSelected(false);
               }
            }
            updateFlatPortRangeState();
            updateBlockAllocationState();
         }
      });
      // Updates the type-dependent options first, then clears port-level settings for non-static
      // types, then changes the translated editor's allowed flags.
      natTypeCombo.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            updateOneToOneState();
            updatePatPoolState();
            updateFallThroughState();
            int selected = natTypeCombo.getSelectedIndex();
            // Dynamic types keep no port mapping. The protocol goes back to 6, the ports are
            // cleared and no-proxy-arp and route-lookup are turned off. This is done on the
            // advanced entry if one exists, else on the loaded rule.
            if (selected != STATIC) {
               if (advancedPanel.ruleEntry != null) {
                  advancedPanel.ruleEntry.setProtocol(6);
                  advancedPanel.ruleEntry.setRealPort(null);
                  advancedPanel.ruleEntry.setMappedPort(null);
                  advancedPanel.ruleEntry.setNoProxyArp(false);
                  advancedPanel.ruleEntry.setRouteLookup(false);
               } else if (originalRule != null) {
                  originalRule.setProtocol(6);
                  originalRule.setRealPort(null);
                  originalRule.setMappedPort(null);
                  originalRule.setNoProxyArp(false);
                  originalRule.setRouteLookup(false);
               }
            }

            // Starts from the current flags, so the changes add up over time. Example without
            // extended features and without bit 8: build flags 0xf3 become 0x12 for Dynamic PAT
            // (0xf3 & ~0xc00e5), 0xd2 for Dynamic (clear 0x25, set 0xc0), and 0xf3 again for
            // Static (OR 0xe0 | 1).
            int selectFlags = translatedAddrEditor.getAllowedFlags();
            switch (selected) {
               case STATIC:
                  selectFlags |= 0xe0 | natFlags;
                  if (extendedFeatures) {
                     selectFlags |= 4;
                  }
                  break;
               case DYNAMIC_PAT:
                  selectFlags &= ~0xc00e5;
                  break;
               case DYNAMIC:
                  selectFlags &= ~0xc0025;
                  selectFlags |= 0xc0;
                  break;
               default:
                  break;
            }
            translatedAddrEditor.setAllowedFlags(selectFlags);
         }
      });
      // The advanced dialog edits its own entry. The first time it opens it is seeded from the
      // loaded rule.
      advancedButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            advancedPanel.loadRule(advancedPanel.ruleEntry == null ? originalRule : advancedPanel.ruleEntry);
            // After OK, the fall-through combo takes the destination interface chosen in the
            // advanced dialog, but only while fall-through may be used.
            if (FrameDialog.showOkCancel(self, "Advanced NAT Settings", advancedPanel, advancedPanel) == FrameDialog.RESULT_OK
                    && fallThroughCheck.isEnabled()) {
               fallThroughInterface.selectByName(advancedPanel.ruleEntry.getDestInterface());
            }
         }
      });
   }

   /**
    * Creates both address editors, then builds the form in nested groups. Rows are added only when
    * the device reports the matching feature or state, so some controls can exist without being
    * shown.
    */
   void buildLayout() throws Exception {
      translatedAddrEditor = new ServiceEditor(pdmContext);
      translatedAddrEditor.setEnabled(false);
      translatedAddrEditor.setColumns(25);
      // Example: without extended features the translated editor starts from 0xf2 | 1 = 0xf3, and
      // bit 8 is added only under the primary-state and login condition below.
      int selectFlags = 0xf2 | natFlags;
      if (extendedFeatures) {
         selectFlags |= 4;
      }
      // Bit 8 needs primary state and either no login or a login that is not in mode two. The same
      // test gates fall-through in updateFallThroughState.
      if (deviceData.isPrimaryState() && (!AppState.isLoggedIn() || !AppState.isModeTwo())) {
         selectFlags |= 8;
      }
      translatedAddrEditor.setAllowedFlags(selectFlags);
      translatedAddrEditor.setMultipleAllowed(false);
      if (extendedFeatures) {
         translatedAddrEditor.setAddressTypes(1574400);
      }

      ExtendedFormBuilder typeBuilder = new ExtendedFormBuilder("pref, lgap, max(50dlu;pref)", true);
      typeBuilder.appendLinePair(typeLabel, natTypeCombo);

      ExtendedFormBuilder transAddrBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
      transAddrBuilder.appendLinePair(translatedAddrLabel, translatedAddrEditor);
      if (extendedFeatures) {
         transAddrBuilder.appendLineWithSpan(MessageDialogs.wrapCheckBox(oneToOneCheck), 3);
      }

      ExtendedFormBuilder fallThroughBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
      fallThroughInterface.setEnabled(false);
      fallThroughBuilder.appendLinePair(fallThroughCheck, fallThroughInterface);

      patPoolAddrField = new ServiceEditor(pdmContext);
      patPoolAddrField.setEnabled(false);
      patPoolAddrField.setColumns(25);
      patPoolAddrField.setName("PAT Pool Translated Address");
      // The PAT pool editor starts from 240 and gets the same conditional bit 8. natFlags and bit
      // 4 are never added to it.
      selectFlags = 240;
      if (deviceData.isPrimaryState() && (!AppState.isLoggedIn() || !AppState.isModeTwo())) {
         selectFlags |= 8;
      }
      patPoolAddrField.setAllowedFlags(selectFlags);
      patPoolAddrField.setMultipleAllowed(false);
      if (extendedFeatures) {
         patPoolAddrField.setAddressTypes(1574400);
      }

      ExtendedFormBuilder portBuilder = new ExtendedFormBuilder("pref, rgap, pref");
      portBuilder.appendLinePair(MessageDialogs.wrapCheckBox(flatPortRangeCheck), MessageDialogs.wrapCheckBox(includeLowPortsCheck));

      ExtendedFormBuilder patPoolBuilder = new ExtendedFormBuilder("pref:grow", true);

      // The round-robin box is placed in the form only when nobody is logged in.
      if (!AppState.isLoggedIn()) {
         patPoolBuilder.append(MessageDialogs.wrapCheckBox(roundRobinCheck));
      }

      // Per-destination and the port-range row need feature 230. Block allocation and its info
      // link need feature 292.
      if (deviceData.isFeatureEnabled(230)) {
         patPoolBuilder.appendLine(MessageDialogs.wrapCheckBox(perDestinationCheck));
         patPoolBuilder.appendLine(portBuilder.getPanel());
      }

      if (deviceData.isFeatureEnabled(292)) {
         ExtendedFormBuilder blockbuilder = new ExtendedFormBuilder("indent, pref:grow");
         blockbuilder.appendLineWithSpan(blockAllocationCheck, blockbuilder.getColumnCount());
         blockbuilder.indent();
         blockbuilder.appendLine(blockInfoLabel);
         patPoolBuilder.appendLine(blockbuilder.getPanel());
      }

      ExtendedFormBuilder patBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
      patBuilder.appendLinePair(patPoolCheck, patPoolAddrField);
      patBuilder.appendLineWithSpan(patPoolBuilder.getPanel(), 3);

      ExtendedFormBuilder patPoolVBuilder = new ExtendedFormBuilder("default", true);
      patPoolVBuilder.appendLine(ipv6Check);

      // The blank label indents the Advanced button to the right.
      JPanel advButtonPanel = new JPanel();
      ExtendedFormBuilder advBuilder = new ExtendedFormBuilder("pref, lgap, pref", advButtonPanel);
      advBuilder.appendLinePair(new JLabel("                           "), advancedButton);

      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
      mainBuilder.appendLine(autoNatCheck);
      mainBuilder.appendLine(typeBuilder.getPanel());
      mainBuilder.appendLine(transAddrBuilder.getPanel());
      // The PAT pool section needs feature 211, and the fall-through row needs primary state.
      if (deviceData.isFeatureEnabled(211)) {
         mainBuilder.appendLine(patBuilder.getPanel());
      }
      if (deviceData.isPrimaryState()) {
         mainBuilder.appendLine(fallThroughBuilder.getPanel());
      }
      if (extendedFeatures) {
         mainBuilder.appendLine(patPoolVBuilder.getPanel());
      }
      mainBuilder.appendLine(advButtonPanel);
      mainBuilder.appendParagraphGap();
      mainBuilder.equalizeColumnWidth(1);
      // Fixes the preferred size at the size computed now.
      mainBuilder.getPanel().setPreferredSize(mainBuilder.getPanel().getPreferredSize());
   }

   /**
    * Also fills the fall-through combo from the device. It selects the first interface, if there
    * is one, so fall-through has a default.
    */
   private void initTypeCombo() {
      //Make sure the order corresponds to the constants !!!
      natTypeCombo.addItem("Static");
      natTypeCombo.addItem("Dynamic PAT (Hide)");
      natTypeCombo.addItem("Dynamic");
      natTypeCombo.setSelectedIndex(STATIC);
      fallThroughInterface.loadInterfaces(deviceData);
      if (fallThroughInterface.getItemCount() > 0) {
         fallThroughInterface.setSelectedIndex(0);
      }
   }

   /**
    * A null rule changes nothing. Otherwise the NAT type is worked out from the rule's static,
    * interface-PAT and PAT-pool flags and from the kind of translated object, and the matching
    * controls are filled in.
    */
   public void loadRule(NatMapping rule) {
      if (rule != null) {
         // The copy is stored before the type is selected. Selecting a non-static type can run the
         // combo listener, which then clears ports on this copy, not on the caller's rule.
         originalRule = rule.copy();
         // This runs before the addresses are set. If the box changes state, its listener enables
         // the editor and restores the saved text, which would otherwise overwrite the address set
         // below.
         autoNatCheck.setSelected(true);

         AbstractNetworkObject transObj = rule.getTranslatedObject();

         if (rule.isStatic()) {
            natTypeCombo.setSelectedIndex(STATIC);
            // A static interface-PAT rule with no translated object shows the destination
            // interface name in the translated editor.
            if (transObj == null && rule.isInterfacePat()) {
               transObj = new ServiceObject(rule.getDestInterface());
            }
            translatedAddrEditor.setAddress(transObj);
         } else if (!rule.isPatPool() && (transObj == null && rule.isInterfacePat() || (transObj != null && transObj.isHost()) && !rule.isInterfacePat())) {
            natTypeCombo.setSelectedIndex(DYNAMIC_PAT);
            translatedAddrEditor.setAddress(transObj != null ? transObj : new ServiceObject(rule.getDestInterface()));
         } else {
            natTypeCombo.setSelectedIndex(DYNAMIC);
            translatedAddrEditor.setAddress(transObj);
            if (rule.isInterfacePat() && !rule.isPatPool()) {
               fallThroughCheck.setSelected(true);
               fallThroughInterface.selectByName(rule.getDestInterface());
            }

            if (rule.isPatPool()) {
               patPoolCheck.setSelected(true);
               AbstractNetworkObject obj = rule.getPatPoolObject();
               // With an interface PAT and no pool object, the interface name goes into the pool
               // editor. With both, the interface is shown as fall-through instead.
               if (rule.isInterfacePat()) {
                  if (obj == null) {
                     obj = new ServiceObject(rule.getDestInterface());
                  } else {
                     fallThroughCheck.setSelected(true);
                     fallThroughInterface.selectByName(rule.getDestInterface());
                  }
               }
               patPoolAddrField.setAddress(obj);
               roundRobinCheck.setSelected(rule.isRoundRobin());
               perDestinationCheck.setSelected(rule.isExtended());
               flatPortRangeCheck.setSelected(rule.isFlat());
               includeLowPortsCheck.setSelected(rule.isIncludeReserve());
               blockAllocationCheck.setSelected(rule.isBlockAllocation());
            }
         }
         // IPv6 and one-to-one are loaded for every type. Their boxes may still be disabled, and
         // then the next update saves and clears them.
         ipv6Check.setSelected(rule.isIpv6());
         oneToOneCheck.setSelected(rule.isNetToNet());
      }
   }

   /**
    * Holds the rule from the last loadRule or successful isActive, or null after isActive ran with
    * automatic translation off.
    */
   public NatMapping getLoadedRule() {
      return originalRule;
   }

   /**
    * Checks the panel. On success it stores a newly built NatMapping, or null when automatic
    * translation is off, and returns true. On the first failed check it shows an error on the
    * related control and returns false, and originalRule stays as it was.
    */
   @Override
   public boolean isActive() {
      if (autoNatCheck.isSelected()) {
         // The rule is always built from scratch. The advanced entry or the loaded rule provide
         // only the settings this panel does not show.
         NatMapping r = new NatMapping();
         r.setEnabled(autoNatCheck.isSelected());
         r.setStatic(natTypeCombo.getSelectedIndex() == STATIC);
         if (advancedPanel.ruleEntry != null) {
            r.setDns(advancedPanel.ruleEntry.isTranslateDns());
            r.setSourceInterface(advancedPanel.ruleEntry.getSourceInterface());
            r.setDestInterface(advancedPanel.ruleEntry.getDestInterface());
            r.setProtocol(advancedPanel.ruleEntry.getProtocol());
            r.setRealPort(advancedPanel.ruleEntry.getRealPort());
            r.setMappedPort(advancedPanel.ruleEntry.getMappedPort());
            r.setNoProxyArp(advancedPanel.ruleEntry.isNoProxyArp());
            r.setRouteLookup(advancedPanel.ruleEntry.isRouteLookup());
         } else if (originalRule != null) {
            r.setDns(originalRule.isTranslateDns());
            r.setNoProxyArp(originalRule.isNoProxyArp());
            r.setRouteLookup(originalRule.isRouteLookup());
            r.setSourceInterface(originalRule.getSourceInterface());
            r.setDestInterface(originalRule.getDestInterface());
            // Protocol and ports are copied from the loaded rule only when it has a real port, so
            // a rule without one keeps the new rule's defaults.
            if (originalRule.getRealPort() != null) {
               r.setProtocol(originalRule.getProtocol());
               r.setRealPort(originalRule.getRealPort());
               r.setMappedPort(originalRule.getMappedPort());
            }
         }

         // Fall-through sets interface PAT and replaces the destination interface with the one
         // chosen in the combo.
         if (fallThroughCheck.isSelected()) {
            r.setInterfacePat(true);
            r.setDestInterface(fallThroughInterface.getSelectedName());
         } else {
             // For Dynamic without fall-through, interface PAT is left alone here, because an
             // interface-IP translated or PAT pool address may set it further down.
             if (natTypeCombo.getSelectedIndex() != DYNAMIC) {
                 r.setInterfacePat(false);
             }
         }

        // The explicit throws below use the same catch as parse failures, so their messages are
        // shown the same way.
        AbstractNetworkObject transObj = null;
         try {
            transObj = translatedAddrEditor.parseAddress(0);
            // An interface IP turns into interface PAT on that interface. A security name or a
            // type-4 object not in family 1024 is rejected. Anything else becomes the translated
            // object.
            if (transObj.isInterfaceIp()) {
               r.setDestInterface(transObj.getObjectName());
               r.setInterfacePat(true);
            } else if (transObj.isSecurityName()) {
               throw new IllegalArgumentException(translatedAddrEditor.getName()
                                                    + " cannot contain more than one selection.");
            } else if (transObj.getAddressFamily() != 1024 && transObj.getTypeFlags() == 4) {
               throw new IllegalArgumentException(translatedAddrEditor.getName() + " cannot be a network.");
            } else {
               r.setTranslatedObject(transObj);
            }
         } catch (IllegalArgumentException e) {
           // With the field blank, a parse error is tolerated only for Dynamic or while
           // the PAT pool check is visible and enabled. A name equal to the object's own name is
           // rejected first, and its text is cleared.
            // getOriginalName needs setNameFields to have been called.
            if (!translatedAddrEditor.isEmpty()
                    && translatedAddrEditor.getTextEditor().getText().trim().equals(getOriginalName())) {
               MessageDialogs.showError(this, translatedAddrEditor,
                            "Unable to set Translated Addr with the same name at the initial setup. "
                                    + "Please disable NAT, save the Network Object first and assign the "
                                    + "Translated Addr with the same name.");
                translatedAddrEditor.getTextEditor().setText("");
               return false;
            }
           if (!translatedAddrEditor.isEmpty()) {
               MessageDialogs.showError(this, translatedAddrEditor.getTextEditor(), e.getMessage());
               return false;
            }
            // Blank is allowed for Dynamic, and while the PAT pool box is visible and enabled.
            // transObj then stays null for the checks that follow.
            if (natTypeCombo.getSelectedIndex() == DYNAMIC || (patPoolCheck.isVisible() && patPoolCheck.isEnabled())) {
               // translated addr can be empty for dynamic NAT or when the PAT pool can be used
            } else {
               MessageDialogs.showError(this, translatedAddrEditor.getTextEditor(), e.getMessage());
               return false;
            }
        }

         // For Dynamic, the PAT pool settings are read only while its box is selected. The port
         // and block options are copied as shown, and the update methods have already cleared any
         // that were disabled.
         if (natTypeCombo.getSelectedIndex() == DYNAMIC) {
            if (patPoolCheck.isSelected()) {
               r.setPatPool(true);
               AbstractNetworkObject patPoolItem = null;
               try {
                  patPoolItem = patPoolAddrField.parseAddress(0);
                  if (patPoolItem.isInterfaceIp()) {
                     r.setDestInterface(patPoolItem.getObjectName());
                     r.setInterfacePat(true);
                  } else if ((patPoolItem.getTypeFlags() & 0xc0007) != 0) {
                     String fmt = "{0} cannot contain non object or object group name.";
                     throw new IllegalArgumentException(MessageFormat.format(fmt, patPoolCheck.getText()));
                  } else if (patPoolItem.isSecurityName()) {
                     String fmt = "{0} cannot contain more than one selection.";
                     throw new IllegalArgumentException(MessageFormat.format(fmt, patPoolCheck.getText()));
                  } else {
                     r.setPatPoolAddress(patPoolItem);
                  }
               } catch (IllegalArgumentException e) {
                 if (!patPoolAddrField.isEmpty()) {
                     MessageDialogs.showError(this, patPoolAddrField.getTextEditor(), e.getMessage());
                     return false;
                  }
                  // An empty pool is accepted only when the translated address is an interface IP
                  // or fall-through is selected. Otherwise the pool has nothing to translate to.
                  if ((patPoolItem == null)
                          && !(null != transObj && transObj.isInterfaceIp()) && !fallThroughCheck.isSelected()) {
                     MessageDialogs.showError(this, patPoolCheck,
                            "To enable PAT Pool, either PAT Pool Translated Address is entered "
                                    + "or Fall Through to Interface PAT is selected");
                     return false;
                  }
               }
               if (roundRobinCheck.isSelected()) {
                  // Round robin needs either a pool object or interface PAT, set by an
                  // interface-IP address in either field or by fall-through.
                  if (r.getPatPoolObject() == null && !r.isInterfacePat()) {
                     MessageDialogs.showError(this, roundRobinCheck,
                                  "To enable Round Robin, interface address must be selected or the PAT Pool Translated Address must be entered.");
                     return false;
                  }
                  r.setRoundRobin(true);
               }
               r.setExtended(perDestinationCheck.isSelected());
               r.setFlat(flatPortRangeCheck.isSelected());
               r.setIncludeReserve(includeLowPortsCheck.isSelected());
               r.setBlockAllocation(blockAllocationCheck.isSelected());
            }

            // translated addr has to be filled in if the PAT pool is not used
            if (patPoolCheck.isEnabled() && !patPoolCheck.isSelected() &&
                    transObj == null && !fallThroughCheck.isSelected()) {
               MessageDialogs.showError(this, translatedAddrEditor, "Translated Addr cannot be empty");
               return false;
            }
         }

         // Both values are copied as shown. Their boxes were cleared when disabled, so an
         // unavailable option is saved as false.
         r.setIpv6(ipv6Check.isSelected());
         r.setNetToNet(oneToOneCheck.isSelected());

        // Dynamic and Dynamic PAT rules cannot translate to a single network object.
        if (r.getTranslatedObject() instanceof NetworkObject2
                && r.getTranslatedObject().isNetwork() && !r.isStatic()) {
            MessageDialogs.showError(this, translatedAddrEditor, "Use Address cannot be " + r.getTranslatedObject().getObjectName()
                    + " of type Network when NAT Type is set to Dynamic or Dynamic PAT (Hide)");
            return false;
         }

         // In secondary state the rule needs real source and destination interfaces. Null, empty
         // or "any" on either side sends the user to the Advanced button.
         if (deviceData.isSecondaryState() && (r.getSourceInterface() == null || r.getSourceInterface().isEmpty()
                 || r.getSourceInterface().equals("any") || r.getDestInterface() == null
                 || r.getDestInterface().isEmpty() || r.getDestInterface().equals("any"))) {
            MessageDialogs.showError(this, advancedButton, "In Transparent Firewall mode, the Source and Destination "
                    + "interfaces must be configured. Please click on the Advanced button.");
            return false;
         }

         // Dynamic NAT rejects a translated group that contains a host member.
         if (natTypeCombo.getSelectedIndex() == DYNAMIC
                 && r.getTranslatedObject() instanceof NetworkObjectGroup2
                 && ((NetworkObjectGroup2)r.getTranslatedObject()).hasHostMember()) {
            MessageDialogs.showError(this, translatedAddrEditor, "Use Address cannot be " + r.getTranslatedObject().getObjectName()
                                    + " of type Network when NAT Type is set to Dynamic.");
            return false;
         }

         // Address family consistency is checked last, across the translated object, the pool
         // object, interface PAT and the IPv6 flag. A non-null result is the error text. It is
         // shown on the pool editor when there is no translated object.
         String err = NatRule2.checkIpVersionCompatibility(r.getTranslatedObject(), r.getPatPoolObject(), r.isInterfacePat(), r.isIpv6(),
                 translatedAddrEditor.getTextEditor().getName(), patPoolAddrField.getTextEditor().getName(),
                 advancedPanel.destinationInterfaceField.getName());
         if (err != null) {
            MessageDialogs.showError(this, r.getTranslatedObject() == null ? patPoolAddrField.getTextEditor() : translatedAddrEditor.getTextEditor(), err);
            return false;
         }

         // Stored only after every check has passed.
         originalRule = r;
      } else {
         // With automatic translation off nothing is checked, and the loaded rule is dropped.
         originalRule = null;
      }
      return true;
   }

   /**
    * The panel never blocks cancelling.
    */
   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "advanced_nat_options";
   }

   /**
    * Both fields must be set before getOriginalName or getPatPoolName is called, because each
    * reads from its field directly.
    */
   public void setNameFields(JTextField originalName, JTextField patPoolName) {
      originalNameField = originalName;
      patPoolNameField = patPoolName;
   }

   public String getOriginalName() {
      return originalNameField.getText().trim();
   }

   public String getPatPoolName() {
      return patPoolNameField.getText().trim();
   }

   /**
    * Per-destination needs a selected PAT pool whose address is not an interface IP, and neither
    * block allocation nor fall-through. Example: checking block allocation saves and clears this
    * box, and unchecking it restores the saved value.
    */
   private void updatePerDestinationState() {
      boolean enabled = patPoolCheck.isSelected() && !patPoolIsObject && !blockAllocationCheck.isSelected()
                      && !fallThroughCheck.isSelected();
      if (perDestinationCheck.isEnabled() != enabled) {
         perDestinationCheck.setEnabled(enabled);
         if (enabled) {
            perDestinationCheck.setSelected(savedPerDestinationState);
         } else {
            savedPerDestinationState = perDestinationCheck.isSelected();
            perDestinationCheck.setSelected(false);
         }
      }
   }

   /**
    * Block allocation needs a selected PAT pool without an interface-IP address, and none of
    * fall-through, per-destination or flat range. The info link is enabled and disabled with it.
    */
   private void updateBlockAllocationState() {
      boolean enabled = patPoolCheck.isSelected()
                      && !patPoolIsObject && !fallThroughCheck.isSelected()
                      && !perDestinationCheck.isSelected() && !flatPortRangeCheck.isSelected();
      if (blockAllocationCheck.isEnabled() != enabled) {
         blockAllocationCheck.setEnabled(enabled);
         blockInfoLabel.setEnabled(enabled);
         if (enabled) {
            blockAllocationCheck.setSelected(savedBlockAllocationState);
         } else {
            savedBlockAllocationState = blockAllocationCheck.isSelected();
            blockAllocationCheck.setSelected(false);
         }
      }
   }

   /**
    * Flat range needs a selected PAT pool and no block allocation. Its own listener then decides
    * whether include-low-ports is usable.
    */
   private void updateFlatPortRangeState() {
      boolean enabled = patPoolCheck.isSelected()
              && !blockAllocationCheck.isSelected();
      if (flatPortRangeCheck.isEnabled() != enabled) {
         flatPortRangeCheck.setEnabled(enabled);
         if (enabled) {
            flatPortRangeCheck.setSelected(savedFlatPortRangeState);
         } else {
            savedFlatPortRangeState = flatPortRangeCheck.isSelected();
            flatPortRangeCheck.setSelected(false);
         }
      }
   }

   /**
    * Fall-through needs automatic translation on, the Dynamic type, no interface-IP address in
    * either field, and the same login condition used for flag bit 8.
    */
   private void updateFallThroughState() {
      boolean enabled = autoNatCheck.isSelected() && natTypeCombo.getSelectedIndex() == DYNAMIC
                      && !translatedIsObject && !patPoolIsObject
                      && (!AppState.isLoggedIn() || !AppState.isModeTwo());
      if (fallThroughCheck.isEnabled() != enabled) {
         fallThroughCheck.setEnabled(enabled);
         if (enabled) {
            fallThroughCheck.setSelected(savedFallThroughState);
         } else {
            savedFallThroughState = fallThroughCheck.isSelected();
            fallThroughCheck.setSelected(false);
         }
      }
   }

   /**
    * IPv6 is offered only when an interface is involved, through an interface-IP address in either
    * field or through fall-through.
    */
   private void updateIpv6State() {
      boolean enabled = translatedIsObject || patPoolIsObject || fallThroughCheck.isSelected();
      if (ipv6Check.isEnabled() != enabled) {
         ipv6Check.setEnabled(enabled);
         if (enabled) {
            ipv6Check.setSelected(savedIpv6State);
         } else {
            savedIpv6State = ipv6Check.isSelected();
            ipv6Check.setSelected(false);
         }
      }
   }

   /**
    * One-to-one is offered only for Static, and only while automatic translation is on.
    */
   private void updateOneToOneState() {
      boolean enabled = autoNatCheck.isSelected() && natTypeCombo.getSelectedIndex() == STATIC;
      if (oneToOneCheck.isEnabled() != enabled) {
         oneToOneCheck.setEnabled(enabled);
         if (enabled) {
            oneToOneCheck.setSelected(savedOneToOneState);
         } else {
            savedOneToOneState = oneToOneCheck.isSelected();
            oneToOneCheck.setSelected(false);
         }
      }
   }

   /**
    * The PAT pool is offered only for Dynamic with automatic translation on, and only while the
    * translated address is not an interface IP.
    */
   private void updatePatPoolState() {
      boolean enabled = autoNatCheck.isSelected() && natTypeCombo.getSelectedIndex() == DYNAMIC
                     && !translatedIsObject;
      if (patPoolCheck.isEnabled() != enabled) {
         patPoolCheck.setEnabled(enabled);
         if (enabled) {
            patPoolCheck.setSelected(savedPatPoolState);
         } else {
            savedPatPoolState = patPoolCheck.isSelected();
            patPoolCheck.setSelected(false);
         }
      }
   }
}
