/*
 * Builds a Swing form for editing one network interface, choosing its rows from an integer
 * interface type code, a compact flag, crypto-map and threat-detection flags, and capability
 * checks on the current device. The constructor first creates every widget and nested FormBuilder
 * as a field and reads the device flags. It then calls buildLayout, which appends rows to
 * leftLayout and several sub-builders. Finally it nests them into mainLayout, a scroll pane, and
 * the outer layout that targets this panel. The capability fields must be set before buildLayout
 * runs, because its branches read them. Mask fields are loaded only after the layout exists.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.components.HintedTextField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.addresspools.PoolNameField;
import com.cisco.pdm.ui.addresspools.MacPoolField;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.swing.field.NumberField;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.forms.FormAlignment;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.swing.MultilineLabel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * outerLayout is built with this panel as its target, so after construction the whole form sits
 * inside this component as a single scroll pane.
 */
public class InterfaceConfigPanel2 extends JPanel {
   /**
    * Evaluated during field initialization, before any constructor body runs. When it is true,
    * buildLayout leaves out the hardware-port and subinterface ID rows.
    */
   boolean nexus7k = MainFrameController.currentDevice().isNexus7kFamily();
   private static final int GAP_LARGE = 8;
   private static final int GAP_SMALL = 6;
   private static final WrappedLabel CRYPTO_MAP_NOTE = new WrappedLabel("This interface has crypto map configuration. It cannot be a part of Traffic Zone");
   static final WrappedLabel ASR_NOTE = new WrappedLabel("Interface has ASR configuration. It cannot be a part of Traffic Zone");
   static final String THREAT_DETECTION_NOTE = "Threat Detection is enabled.";
   private static final String MULTI_VALUE_HINT = "Separate multiple values with comma or space";
   /**
    * Added directly under the secondary VLAN field. The branches that add it are mutually
    * exclusive, so it gets at most one parent.
    */
   InfoOverlayButton multiValueHint;
   JComboBox hardwarePortCombo;
   /**
    * Public, unlike most widgets here. It is placed in leftLayout beside bridgeGroupLabel only for
    * the type and state combinations checked in buildLayout.
    */
   public JComboBox bridgeGroupCombo;
   JLabel bridgeGroupLabel;
   JTextField channelGroupField;
   JTextField serviceClassField;
   JTextField bridgeGroupIpField;
   NetmaskField bridgeGroupSubnetMask;
   JLabel hardwarePortLabel;
   JButton configureHardwareButton;
   NumberField vlanIdField;
   JTextField secondaryVlanTextField;
   HintedTextField secondaryVlanField;
   NumberField portIdField;
   NumberField subPortIdField;
   NumberField vtiIdField;
   JLabel vtiRangeLabel;
   JLabel vniRangeLabel;
   JLabel vniSegmentRangeLabel;
   NumberField vniIdField;
   NumberField vniSegmentIdField;
   NumberField vlanRangeField;
   JLabel vlanRangeLabel;
   JCheckBox mapToVtepCheck;
   JCheckBox vtepSourceCheck;
   JTextField multicastGroupField;
   JLabel multicastGroupLabel;
   JLabel multicastRangeLabel;
   JPanel managementPanel;
   JCheckBox managementOnlyCheck;
   JCheckBox managementOnlyIndividualCheck;
   JCheckBox ssmPortForwardingCheck;
   NumberField subinterfaceIdField;
   JTextField portChannelIdField;
   JComboBox redundantPrimaryCombo;
   JComboBox redundantSecondaryCombo;
   ListTable switchPortsAvailableList;
   JScrollPane switchPortsAvailableScroll;
   ListTable switchPortsMembersList;
   JScrollPane switchPortsMembersScroll;
   JButton addSwitchPortButton;
   JButton removeSwitchPortButton;
   JButton manageZoneButton;
   JCheckBox enableInterfaceCheck;
   WrappedLabel asaCxNote;
   JCheckBox asaCxForwardCheck;
   WrappedLabel firepowerNote;
   JCheckBox firepowerForwardCheck;
   JLabel placeholderLabel;
   JTextField interfaceNameField;
   NumberField securityLevelField;
   JComboBox zoneCombo;
   JComboBox routeMapCombo;
   JButton manageRouteMapButton;
   private boolean zoneSupported;
   private boolean vtepSourceSupported;
   JCheckBox spanEtherChannelCheck;
   JTextField ipAddressField;
   NetmaskField subnetMaskField;
   JLabel clusterIpPoolLabel;
   JLabel macAddressPoolLabel;
   PoolNameField clusterIpPools;
   MacPoolField macAddressPool;
   JLabel availablePhysicalLabel;
   JLabel membersInGroupLabel;
   JTextField groupIdField;
   ListTable availableInterfacesList;
   JScrollPane availableInterfacesScroll;
   JButton addMemberButton;
   JButton removeMemberButton;
   ListTable membersList;
   JScrollPane membersScroll;
   JLabel memberCountLabel;
   ButtonGroup addressModeGroup;
   JRadioButton staticIpRadio;
   JRadioButton dhcpRadio;
   JRadioButton pppoeRadio;
   JPanel reservedPanel;
   JTextField staticIpField;
   NetmaskField staticSubnetMaskField;
   JTextField sectionIpField;
   NetmaskField sectionSubnetMaskField;
   JPanel dhcpOptionsPanel;
   JCheckBox obtainDefaultRouteCheck;
   WrappedLabel dhcpClientIdNote;
   JRadioButton useMacAddressRadio;
   JRadioButton useCiscoNameRadio;
   ButtonGroup clientIdGroup;
   JCheckBox dhcpBroadcastCheck;
   JButton renewDhcpLeaseButton;
   NumberField dhcpMetricField;
   JTextField trackIpField;
   NumberField slaIdField;
   NumberField trackIdField;
   JButton monitoringOptionsButton;
   JCheckBox dhcpRouteTrackingCheck;
   JPanel miscPanel;
   JTextField pppoeUsernameField;
   MaskedPasswordField pppoePasswordField;
   MaskedPasswordField confirmPasswordField;
   ButtonGroup pppAuthGroup;
   JRadioButton chapRadio;
   JRadioButton papRadio;
   JRadioButton mschapRadio;
   JCheckBox storeCredentialsCheck;
   ButtonGroup reservedGroup;
   JButton ipRouteSettingsButton;
   CardLayout addressCardLayout;
   JPanel addressCards;
   JScrollPane addressScroll;
   JTextField descriptionField;
   ButtonGroup unusedGroup;
   JPanel unusedPanel;
   JTextField groupNameField;
   JLabel emptyLabel;
   /**
    * Type code passed to the constructor. buildLayout groups the codes as follows: 5, 11 and 6 are
    * port-channel; 2 and 4 are redundant; 12 and 13 are VNI; 16 and 17 are VTI; 14 and 15 are MIO;
    * 18 and 19 are VLAN subinterface. Type 8 gets a service ID row and types 9 and 10 get a
    * bridge-group ID row.
    */
   private int interfaceType;
   private boolean trackingSupported;
   private boolean pppoeSupported;
   private boolean switchPortsSupported;
   /**
    * True when the device mode equals Firewall.MODE_FAILOVER. While true, buildLayout suppresses
    * the route-map row and the plain management-only checkbox.
    */
   boolean restrictedMode;
   boolean channelGroupSupported;
   boolean clientIdSupported;
   boolean dhcpBroadcastSupported;
   private boolean bridgeGroupSupported;
   private boolean mioMode;
   private boolean mioSubPortSupported;
   private boolean vlanSubinterfaceSupported;
   /**
    * Chooses between the eight-column compact spec and the six-column full spec for leftLayout. It
    * also skips the whole address-mode, DHCP, PPPoE and description section.
    */
   private boolean compactLayout;
   private boolean legacyMode;
   FormBuilder mainLayout;
   FormBuilder outerLayout;
   JScrollPane outerScroll;
   JPanel outerPanel;
   FormBuilder leftLayout;
   JPanel leftPanel;
   FormBuilder zoneLayout;
   FormBuilder routeMapLayout;
   FormBuilder addressModeLayout;
   FormBuilder staticIpLayout;
   FormBuilder dhcpLayout;
   FormBuilder clientIdLayout;
   FormBuilder dhcpRouteLayout;
   FormBuilder dhcpTrackLayout;
   FormBuilder descriptionLayout;
   FormBuilder switchPortsLayout;
   FormBuilder switchPortsPanelLayout;
   FormBuilder membersLayout;
   FormBuilder listLayout;
   ButtonStackBuilder buttonStack;
   FormBuilder clusterLayout;
   private JLabel zoneWarningLabel;
   JComponent ipSeparatorTop;
   JComponent bottomSeparator;
   JComponent ipSeparator;
   /**
    * Set in buildLayout for types 16 and 17. It is read later by addVtiFields, addVtiAddressFields
    * and the IP-address section, so it must be assigned before those run.
    */
   boolean vtiMode;
   /**
    * Set true in buildLayout when any named port on the device has a nonzero ASR group. It
    * switches the crypto-map zone note to the ASR text.
    */
   boolean zoneInUse;
   boolean hasWarning;
   /**
    * Etched outline plus 10-pixel padding on every side. The same instance is applied to the
    * static IP, DHCP and PPPoE sections.
    */
   Border sectionBorder;

   /**
    * Type 0 matches none of the type groups that buildLayout tests. The form is built non-compact.
    */
   public InterfaceConfigPanel2() {
      this(0, false);
   }

   /**
    * Delegates with both note flags false, so the zone row uses the plain five-column layout with
    * no warning icon or note.
    */
   public InterfaceConfigPanel2(int type, boolean compact) {
      this(type, compact, false, false);
   }

   /**
    * Field creation, flag defaults and builder construction must all finish before buildLayout,
    * which only appends existing widgets. The mask fields are filled afterwards.
    */
   public InterfaceConfigPanel2(int type, boolean compact, boolean hasCryptoMap, boolean hasThreatDetection) {
      this.multiValueHint = new InfoOverlayButton("<html>Separate multiple values with comma or space.", 4);
      this.hardwarePortCombo = new JComboBox();
      this.bridgeGroupCombo = new JComboBox();
      this.bridgeGroupLabel = new JLabel("Bridge Group:");
      this.channelGroupField = new JTextField(3);
      this.serviceClassField = new JTextField(16);
      this.bridgeGroupIpField = new JTextField(15);
      this.bridgeGroupSubnetMask = new NetmaskField();
      this.hardwarePortLabel = new JLabel();
      this.configureHardwareButton = new JButton("Configure Hardware Properties...");
      this.vlanIdField = new NumberField(4, 4);
      this.secondaryVlanTextField = new JTextField(28);
      this.secondaryVlanField = new HintedTextField(this.secondaryVlanTextField, "Separate multiple values with comma or space");
      this.portIdField = new NumberField(4, 4);
      this.subPortIdField = new NumberField(4, 4);
      this.vtiIdField = new NumberField(6, 6);
      this.vtiRangeLabel = new JLabel("(0 - 10413)");
      this.vniRangeLabel = new JLabel("(1 - 10000)");
      this.vniSegmentRangeLabel = new JLabel("(1 - 16777215)");
      this.vniIdField = new NumberField(6, 6);
      this.vniSegmentIdField = new NumberField(10, 10);
      this.vlanRangeField = new NumberField(6, 6);
      this.vlanRangeLabel = new JLabel("(1 - 4070)");
      this.mapToVtepCheck = new JCheckBox("Map to VTEP Tunnel Interface");
      this.vtepSourceCheck = new JCheckBox("VTEP source interface");
      this.multicastGroupField = new JTextField(15);
      this.multicastGroupLabel = new JLabel("Multicast Group IP Address:");
      // The multicast range text is assembled from the two FirewallInterface constants rather than
      // hard-coded.
      this.multicastRangeLabel = new JLabel("(" + FirewallInterface.MULTICAST_RANGE_START + " - " + FirewallInterface.MULTICAST_RANGE_END + ")");
      this.managementPanel = new JPanel();
      this.managementOnlyCheck = new JCheckBox("Dedicate this interface to management only");
      this.managementOnlyIndividualCheck = new JCheckBox("Management only individual");
      this.ssmPortForwardingCheck = new JCheckBox("Enable port-forwarding to SSM module");
      this.subinterfaceIdField = new NumberField(10, 10);
      this.portChannelIdField = new JTextField(3);
      this.redundantPrimaryCombo = new JComboBox();
      this.redundantSecondaryCombo = new JComboBox();
      this.switchPortsAvailableList = new ListTable();
      this.switchPortsAvailableScroll = new JScrollPane(this.switchPortsAvailableList);
      this.switchPortsMembersList = new ListTable();
      this.switchPortsMembersScroll = new JScrollPane(this.switchPortsMembersList);
      this.addSwitchPortButton = new JButton("Add >>");
      this.removeSwitchPortButton = new JButton("Remove <<");
      this.manageZoneButton = new JButton("Manage ...");
      this.enableInterfaceCheck = new JCheckBox("Enable Interface");
      this.asaCxNote = new WrappedLabel("ASA CX must be in the monitor-only mode for this functionality to work. Note that security policies will not be enforced on this traffic.");
      this.asaCxForwardCheck = new JCheckBox("Forward traffic to the ASA CX module for inspection and reporting");
      this.firepowerNote = new WrappedLabel("ASA FirePOWER will operate in passive, monitor-only mode for traffic received from this interface.");
      this.firepowerForwardCheck = new JCheckBox("Forward traffic to the ASA FirePOWER module for inspection and reporting");
      this.placeholderLabel = new JLabel();
      this.interfaceNameField = new JTextField(15);
      this.securityLevelField = new NumberField(3, 3);
      this.routeMapCombo = new JComboBox();
      this.manageRouteMapButton = new JButton("Manage ...");
      // These two flags come from Firewall.getInstance(). The other capability flags come from
      // MainFrameController.currentDevice() further down.
      this.zoneSupported = com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(268);
      this.vtepSourceSupported = com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(281);
      this.spanEtherChannelCheck = new JCheckBox("Span EtherChannel across the ASA cluster");
      this.ipAddressField = new JTextField(15);
      this.subnetMaskField = new NetmaskField();
      this.clusterIpPoolLabel = new JLabel("Cluster IP Pool:");
      this.macAddressPoolLabel = new JLabel("MAC Address Pool:");
      // Both pool fields are bound to the main controller's model. They are placed in the form
      // only when AppState.isLoggedIn() is true, in the compact branch.
      this.clusterIpPools = new PoolNameField(MainFrameController.getInstance2().getModel(), 512, "ae_cluster_wizard_ip_pools");
      this.macAddressPool = new MacPoolField(MainFrameController.getInstance2().getModel());
      this.availablePhysicalLabel = new JLabel("Available Physical Interfaces:");
      this.membersInGroupLabel = new JLabel("Members in Group:");
      this.groupIdField = new JTextField(3);
      this.availableInterfacesList = new ListTable();
      this.availableInterfacesScroll = new JScrollPane(this.availableInterfacesList);
      this.addMemberButton = new JButton("Add >>");
      this.removeMemberButton = new JButton("Remove <<");
      this.membersList = new ListTable();
      this.membersScroll = new JScrollPane(this.membersList);
      this.memberCountLabel = new JLabel("0");
      this.addressModeGroup = new ButtonGroup();
      this.staticIpRadio = new JRadioButton("Use Static IP");
      this.dhcpRadio = new JRadioButton("Obtain Address via DHCP");
      this.pppoeRadio = new JRadioButton("Use PPPoE");
      this.reservedPanel = new JPanel();
      this.staticIpField = new JTextField(15);
      this.staticSubnetMaskField = new NetmaskField();
      this.sectionIpField = new JTextField(15);
      this.sectionSubnetMaskField = new NetmaskField();
      this.dhcpOptionsPanel = new JPanel();
      // DHCP defaults: obtain-default-route starts checked, and the MAC-address client-identifier
      // radio starts selected.
      this.obtainDefaultRouteCheck = new JCheckBox("Obtain default route using DHCP", true);
      this.dhcpClientIdNote = new WrappedLabel("For the client identifier in DHCP option 61,");
      this.useMacAddressRadio = new JRadioButton("Use MAC address", true);
      this.useCiscoNameRadio = new JRadioButton("Use \"Cisco-<MAC>-<interface_name>-<host>\"");
      this.clientIdGroup = new ButtonGroup();
      this.dhcpBroadcastCheck = new JCheckBox("Enable DHCP Broadcast flag for DHCP request and discover messages");
      this.renewDhcpLeaseButton = new JButton("Renew DHCP Lease");
      this.dhcpMetricField = new NumberField(3, 3);
      this.trackIpField = new JTextField(15);
      this.slaIdField = new NumberField(3, 3);
      this.trackIdField = new NumberField(3, 3);
      this.monitoringOptionsButton = new JButton("Monitoring Options...");
      this.dhcpRouteTrackingCheck = new JCheckBox("Enable tracking for DHCP Learned routes");
      this.miscPanel = new JPanel();
      this.pppoeUsernameField = new JTextField(30);
      this.pppoePasswordField = new MaskedPasswordField(30);
      this.confirmPasswordField = new MaskedPasswordField(30);
      this.pppAuthGroup = new ButtonGroup();
      this.chapRadio = new JRadioButton("CHAP");
      this.papRadio = new JRadioButton("PAP");
      this.mschapRadio = new JRadioButton("MSCHAP");
      this.storeCredentialsCheck = new JCheckBox("Store username and password in local flash");
      this.reservedGroup = new ButtonGroup();
      this.ipRouteSettingsButton = new JButton("IP Address and Route Settings...");
      this.addressCardLayout = new CardLayout();
      this.addressCards = new JPanel(this.addressCardLayout);
      this.addressScroll = new JScrollPane();
      this.descriptionField = new JTextField();
      this.unusedGroup = new ButtonGroup();
      this.unusedPanel = new JPanel();
      this.groupNameField = new JTextField(30);
      this.emptyLabel = new JLabel();
      // Capability flags are set to false as defaults here and overwritten from the device just
      // before buildLayout.
      this.trackingSupported = false;
      this.pppoeSupported = false;
      this.switchPortsSupported = false;
      this.restrictedMode = false;
      this.channelGroupSupported = false;
      this.clientIdSupported = false;
      this.dhcpBroadcastSupported = false;
      this.bridgeGroupSupported = false;
      this.mioMode = false;
      this.mioSubPortSupported = false;
      this.vlanSubinterfaceSupported = false;
      // Two columns. Spans that use mainLayout.getColumnCount() therefore cover the full width.
      this.mainLayout = new FormBuilder("pref, filler");
      // Targets this panel. The last step of buildLayout appends the outer scroll pane here.
      this.outerLayout = new FormBuilder("default:grow", this, true);
      this.outerScroll = new JScrollPane();
      this.outerPanel = new JPanel();
      this.leftPanel = new JPanel();
      this.routeMapLayout = new FormBuilder("52dlu, lgap, pref, rgap, pref");
      this.addressModeLayout = new FormBuilder("pref, rgap, pref, rgap, pref, filler", true);
      this.staticIpLayout = new FormBuilder("pref, lgap, pref");
      this.dhcpLayout = new FormBuilder("left:pref:grow");
      this.clientIdLayout = new FormBuilder("indent,pref, rgap, pref");
      this.dhcpRouteLayout = new FormBuilder("pref, lgap, left:pref:grow");
      this.dhcpTrackLayout = new FormBuilder("indent, pref, lgap, left:pref:grow, 15dlu, pref, lgap, left:pref:grow");
      this.descriptionLayout = new FormBuilder("pref, lgap, pref:grow, margin");
      this.switchPortsLayout = new FormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
      this.switchPortsPanelLayout = new FormBuilder("indent, pref:grow");
      this.membersLayout = new FormBuilder("pref, lgap, pref:grow");
      this.listLayout = new FormBuilder("pref:grow");
      this.buttonStack = new ButtonStackBuilder();
      this.clusterLayout = new FormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
      this.zoneWarningLabel = new JLabel(IconResources.WARNING_ICON);
      this.hasWarning = this.legacyMode || this.zoneInUse;
      // Shared border for the three address-mode cards: an etched line around a 10-pixel empty
      // margin.
      this.sectionBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.interfaceType = type;
      this.compactLayout = compact;
      // The compact spec has 8 columns (pref, lgap, pref, urgap, pref, lgap, pref, filler), which
      // holds two label/field pairs per row. The full spec has 6. Every later "compactLayout ? 8 :
      // 6" span therefore stretches across the whole row.
      if (compact) {
         this.leftLayout = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", this.leftPanel);
      } else {
         this.leftLayout = new FormBuilder("pref, lgap, left:pref, rgap, pref, filler", this.leftPanel);
      }

      // With a crypto map or threat detection, the zone row needs four more columns. That makes 9
      // in total: label in 1, combo in 3, Manage button in 5, warning icon in 7 and the growing
      // note in 9.
      if (!hasCryptoMap && !hasThreatDetection) {
         this.zoneLayout = new FormBuilder("52dlu, lgap, pref, rgap, pref");
      } else {
         this.zoneLayout = new FormBuilder("52dlu, lgap, pref, rgap, pref, urgap, pref , lgap, pref:grow");
      }

      // All device capability reads happen here, before buildLayout, because its branches depend
      // on them.
      Firewall firewall = MainFrameController.currentDevice();
      this.trackingSupported = firewall.isFeatureEnabled(76);
      this.pppoeSupported = firewall.isFeatureEnabled(6);
      this.switchPortsSupported = firewall.isFeatureEnabled(67);
      this.restrictedMode = firewall.getMode() == Firewall.MODE_FAILOVER;
      this.clientIdSupported = firewall.isFeatureEnabled(109);
      this.dhcpBroadcastSupported = firewall.isFeatureEnabled(108);
      this.channelGroupSupported = firewall.isFeatureEnabled(201);
      this.bridgeGroupSupported = MainFrameController.currentDevice().isFeatureEnabled(203);
      // The three MIO-related flags come from platform and model checks on the device. buildLayout
      // uses them to choose MIO labels, the sub port ID row and the VLAN-range row.
      this.mioMode = firewall.isKnownPlatform();
      this.mioSubPortSupported = firewall.matchesNamedModel();
      this.vlanSubinterfaceSupported = firewall.isSecondModelGroup();

      // Any exception while building is printed and swallowed. The constructor then continues with
      // whatever rows were appended before the failure.
      try {
         this.buildLayout(hasCryptoMap, hasThreatDetection);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // Strict mode is turned on only after the fields have been laid out.
      this.vlanIdField.setStrict(true);
      this.subinterfaceIdField.setStrict(true);
      // Mask loading is skipped in a GUI-builder design session. The interface, static, section
      // and bridge-group mask fields are all loaded.
      if (!Beans.isDesignTime()) {
         this.subnetMaskField.loadMasks();
         this.subnetMaskField.selectDefaultMask();
         this.staticSubnetMaskField.loadMasks();
         this.staticSubnetMaskField.selectDefaultMask();
         this.sectionSubnetMaskField.loadMasks();
         this.sectionSubnetMaskField.selectDefaultMask();
         this.bridgeGroupSubnetMask.loadMasks();
         this.bridgeGroupSubnetMask.selectDefaultMask();
      }

   }

   /**
    * Fills the builders in a fixed order: switch ports, zone and route-map sub-rows, type-specific
    * identity rows, VTI and VLAN rows, bridge group, the common non-compact block, the member dual
    * list, and address modes. It then nests leftPanel, the cluster list, the address section and
    * the description into mainLayout and the outer scroll. Sub-rows such as zoneLayout and
    * routeMapLayout are filled before the branches that span their panels into leftLayout.
    */
   private void buildLayout(boolean hasCryptoMap, boolean hasThreatDetection) throws Exception {
      this.setName("General");
      this.zoneCombo = new JComboBox();
      // Dual-list section for types 3 and 1 when switch ports are supported. It uses
      // switchPortsPanelLayout, buttonStack and listLayout, which the member section also uses.
      // Types 1 and 3 are never port-channel, so at most one of the two fills those builders.
      if (this.switchPortsSupported && (this.interfaceType == 3 || this.interfaceType == 1)) {
         this.mainLayout.appendSeparator("Switch Ports");
         this.switchPortsAvailableList.setListWidth(100);
         this.switchPortsMembersList.setListWidth(100);
         this.switchPortsPanelLayout.indent();
         this.switchPortsPanelLayout.appendFullWidth(this.switchPortsAvailableScroll);
         this.buttonStack.addGlue();
         this.buttonStack.addButtons(new JButton[]{this.addSwitchPortButton, this.removeSwitchPortButton});
         this.buttonStack.addGlue();
         this.listLayout.append(this.switchPortsMembersScroll);
         this.switchPortsLayout.append(this.switchPortsPanelLayout.getPanel(), this.buttonStack.getPanel(), this.listLayout.getPanel());
         this.switchPortsLayout.setAlignment(FormAlignment.DUAL_LIST);
         this.mainLayout.appendFullWidth(this.switchPortsLayout.getPanel());
         // The empty separator and empty text row after the dual list act only as vertical spacing
         // before the next section.
         this.mainLayout.appendSeparator("");
         this.mainLayout.nextLine();
         this.mainLayout.appendTextRow("");
      }

      // Type groups are computed once here and read throughout the method. vtiMode is stored in a
      // field because the helper methods also need it.
      boolean isPortChannel = this.interfaceType == 5 || this.interfaceType == 11 || this.interfaceType == 6;
      boolean isRedundant = this.interfaceType == 2 || this.interfaceType == 4;
      boolean isVni = this.interfaceType == 12 || this.interfaceType == 13;
      this.vtiMode = this.interfaceType == 16 || this.interfaceType == 17;
      boolean isMio = this.interfaceType == 14 || this.interfaceType == 15;
      boolean isVlanSub = this.interfaceType == 18 || this.interfaceType == 19;
      // The zone row is built here but only placed later, by spanning zoneLayout's panel into
      // leftLayout. Without zone support, nothing is appended to zoneLayout.
      if (this.zoneSupported) {
         // Any named port with a nonzero ASR group sets zoneInUse. The loop stops at the first
         // match, because one is enough to switch the note text.
         if (hasCryptoMap) {
            // a named interface with ASR configuration switches the note to the ASR text
            for (FirewallInterface port : MainFrameController.currentDevice().copyPorts()) {
               if (port.getNameIf() != null && port.getAsrGroup() != 0) {
                  this.zoneInUse = true;
                  break;
               }
            }

            // A fresh label is created here with the chosen text. The label, icon and note fill
            // columns 7 and 9 of the widened zone spec.
            WrappedLabel zoneNote = new WrappedLabel(this.zoneInUse ? "Interface has ASR configuration. It cannot be a part of Traffic Zone" : "This interface has crypto map configuration. It cannot be a part of Traffic Zone");
            this.zoneLayout.appendLabeledGroup("Zone:", this.zoneCombo, this.manageZoneButton, this.zoneWarningLabel, zoneNote);
         } else if (hasThreatDetection) {
            // The threat-detection note uses a MultilineLabel, and the same warning icon shows
            // before it.
            this.zoneLayout.appendLabeledGroup("Zone:", this.zoneCombo, this.manageZoneButton, this.zoneWarningLabel, new MultilineLabel("Threat Detection is enabled."));
         } else {
            this.zoneLayout.appendLabeledPair("Zone:", this.zoneCombo, this.manageZoneButton);
         }
      }

      // The && binds tighter than ||. For a non-VNI type the row needs capability 283 and a
      // non-restricted mode; for VNI it needs capability 295 and a non-restricted mode. Either way
      // the layout must be non-compact and AppState.isLoggedIn() false. If the row is not added
      // here, later spans of routeMapLayout's panel add an empty panel.
      if ((MainFrameController.currentDevice().isFeatureEnabled(283) && !this.restrictedMode && !isVni || isVni && MainFrameController.currentDevice().isFeatureEnabled(295) && !this.restrictedMode) && !this.compactLayout && !AppState.isLoggedIn()) {
         this.routeMapLayout.appendLabeledPair("Route Map:", this.routeMapCombo, this.manageRouteMapButton);
      }

      // Targets managementPanel. That panel is put into leftLayout only in the branch where
      // individual management mode is supported.
      FormBuilder managementLayout = new FormBuilder("indent, pref, lgap, pref, filler", this.managementPanel, false);
      // Outer split: type 3 without switch-port support goes to the two else branches below;
      // everything else enters here. Inside, types 14 and 15, and type 1 without switch-port
      // support, take the hardware-port rows. The rest take ID rows by type group.
      if (this.interfaceType != 3 || this.switchPortsSupported) {
         if (this.interfaceType != 14 && this.interfaceType != 15 && (this.interfaceType != 1 || this.switchPortsSupported)) {
            if (this.interfaceType != 2 && this.interfaceType != 4) {
               if (isPortChannel) {
                  // The non-compact port-channel form shows only the ID, plus VLAN and
                  // subinterface rows for type 6. Name, zone, security level and addresses are
                  // appended later in the common non-compact block.
                  if (!this.compactLayout) {
                     // In MIO mode the Configure Hardware button is omitted and the label changes
                     // to the MIO port-channel wording.
                     if (!this.mioMode) {
                        this.leftLayout.appendLabeledPair("Port-channel ID:", this.portChannelIdField, this.configureHardwareButton);
                     } else {
                        this.leftLayout.appendRow("MIO Port-channel ID:", this.portChannelIdField);
                     }

                     if (this.interfaceType == 6) {
                        this.leftLayout.appendRow("VLAN ID:", this.vlanIdField);
                        this.leftLayout.append("Secondary VLAN ID:", this.secondaryVlanField);
                        this.leftLayout.appendFullWidth(this.multiValueHint);
                        this.leftLayout.appendRow("Subinterface ID:", this.subinterfaceIdField);
                     }
                  } else {
                     this.leftLayout.appendLabeledPair("Port-channel ID:", this.portChannelIdField, this.enableInterfaceCheck);
                     if (AppState.isManagementOnlySupported()) {
                        this.leftLayout.appendSpan(this.managementOnlyCheck, 5);
                        this.leftLayout.appendSpan(this.spanEtherChannelCheck, 5);
                     }

                     this.leftLayout.append("Interface Name:", this.interfaceNameField);
                     if (this.zoneSupported) {
                        this.leftLayout.startNewRow();
                        // Inside this branch compactLayout is true, so the span is 8, which is the
                        // full compact width.
                        this.leftLayout.appendSpan(this.zoneLayout.getPanel(), this.compactLayout ? 8 : 6);
                     }

                     // Capability 283 gates the route map for non-VNI types and 295 gates it for
                     // VNI, matching the test that filled routeMapLayout.
                     if (MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni || isVni && MainFrameController.currentDevice().isFeatureEnabled(295)) {
                        if (isVni && !this.compactLayout && !AppState.isLoggedIn()) {
                           this.leftLayout.append("Route Map:");
                           FormBuilder routeMapRow = new FormBuilder("pref, lgap, pref");
                           routeMapRow.appendPair(this.routeMapCombo, this.manageRouteMapButton);
                           this.leftLayout.appendSpan(routeMapRow.getPanel(), 4);
                        } else {
                           this.leftLayout.appendSpan(this.routeMapLayout.getPanel(), this.compactLayout ? 8 : 6);
                        }
                     }

                     // Narrows the security-level field to 4 columns for the compact grid. The
                     // non-compact path keeps the width given at construction.
                     this.securityLevelField.setColumns(4);
                     this.leftLayout.appendRow("Security Level:", this.securityLevelField);
                     this.leftLayout.append("IP Address:", this.ipAddressField);
                     this.leftLayout.appendRow("Subnet Mask:", this.subnetMaskField);
                     // This separator heads the member dual list that is built further down into
                     // clusterLayout.
                     this.leftLayout.appendSeparator("Member Interfaces");
                  }
               } else if (this.interfaceType == 8) {
                  // portChannelIdField is reused as the service ID entry for type 8 and as the
                  // bridge-group ID entry for types 9 and 10.
                  this.leftLayout.appendRow("Service ID:", this.portChannelIdField);
               } else if (this.interfaceType == 9 || this.interfaceType == 10) {
                  this.leftLayout.appendRow("Bridge Group ID:", this.portChannelIdField);
               }
            } else {
               // Redundant types 2 and 4 get an ID plus two combos for the primary and secondary
               // member interfaces.
               this.leftLayout.appendRow("Redundant ID:", this.portChannelIdField);
               this.leftLayout.appendRow("Primary Interface:", this.redundantPrimaryCombo);
               this.leftLayout.appendRow("Secondary Interface:", this.redundantSecondaryCombo);
            }
         } else {
            // Label choice: type 14 gives "MIO Ethernet:". Otherwise mioMode gives "MIO
            // Interface:" and the default is "Hardware Port:". For example, type 15 in MIO mode
            // shows "MIO Interface:" next to the read-only hardwarePortLabel rather than the
            // combo.
            if (!this.nexus7k) {
               String label = this.interfaceType == 14 ? "MIO Ethernet:" : (this.mioMode ? "MIO Interface:" : "Hardware Port:");
               // The Configure Hardware button appears only when Log.canConfigureHardware() is
               // true and the type is not 1.
               if (Log.canConfigureHardware() && this.interfaceType != 1) {
                  this.leftLayout.appendLabeledPair(label, this.interfaceType == 15 ? this.hardwarePortLabel : this.hardwarePortCombo, this.configureHardwareButton);
               } else {
                  this.leftLayout.appendRow(label, this.interfaceType == 15 ? this.hardwarePortLabel : this.hardwarePortCombo);
               }
            }

            // MIO mode adds a port ID row. It adds a sub port ID row only when the model does not
            // match matchesNamedModel.
            if (this.mioMode) {
               this.leftLayout.appendRow("Port ID:", this.portIdField);
               if (!this.mioSubPortSupported) {
                  this.leftLayout.appendRow("Sub Port ID:", this.subPortIdField);
               }
            }

            this.leftLayout.appendRow("VLAN ID:", this.vlanIdField);
            this.leftLayout.append("Secondary VLAN ID:", this.secondaryVlanField);
            this.leftLayout.appendFullWidth(this.multiValueHint);
            if (!this.nexus7k) {
               this.leftLayout.appendRow("Subinterface ID:", this.subinterfaceIdField);
            }
         }
      } else if (!this.compactLayout) {
         if (!this.nexus7k) {
            this.leftLayout.appendLabeledPair("Hardware Port:", this.hardwarePortLabel, this.configureHardwareButton);
         }

         this.leftLayout.appendRow("VLAN ID:", this.vlanIdField);
         this.leftLayout.append("Secondary VLAN ID:", this.secondaryVlanField);
         this.leftLayout.appendFullWidth(this.multiValueHint);
         if (!this.nexus7k) {
            this.leftLayout.appendRow("Subinterface ID:", this.subinterfaceIdField);
         }
      } else {
         this.leftLayout.appendLabeledPair("Interface:", this.hardwarePortLabel, this.enableInterfaceCheck);
         if (AppState.isManagementOnlySupported()) {
            this.leftLayout.appendSpan(this.managementOnlyCheck, 5);
         }

         this.leftLayout.append("Interface Name:", this.interfaceNameField);
         if (this.zoneSupported) {
            this.leftLayout.startNewRow();
            this.leftLayout.appendSpan(this.zoneLayout.getPanel(), this.compactLayout ? 8 : 6);
         }

         // VTI types skip the route map. Otherwise capability 283 applies for non-VNI types and
         // 295 for VNI.
         if (!this.vtiMode && (MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni || isVni && MainFrameController.currentDevice().isFeatureEnabled(295))) {
            if (isVni && !this.compactLayout && !AppState.isLoggedIn()) {
               this.leftLayout.append("Route Map:");
               FormBuilder routeMapRow = new FormBuilder("pref, lgap, pref");
               routeMapRow.appendPair(this.routeMapCombo, this.manageRouteMapButton);
               this.leftLayout.appendSpan(routeMapRow.getPanel(), 4);
            } else {
               this.leftLayout.appendSpan(this.routeMapLayout.getPanel(), this.compactLayout ? 8 : 6);
            }
         }

         this.securityLevelField.setColumns(4);
         this.leftLayout.appendRow("Security Level:", this.securityLevelField);
         this.leftLayout.append("IP Address:", this.ipAddressField);
         this.leftLayout.appendRow("Subnet Mask:", this.subnetMaskField);
         // The cluster IP pool row is added only when AppState.isLoggedIn() is true, and only in
         // this compact branch.
         if (AppState.isLoggedIn()) {
            this.leftLayout.appendPair(this.clusterIpPoolLabel, this.clusterIpPools);
         }
      }

      // VTI ID rows come after the identity rows and before the VLAN range and bridge-group rows.
      this.addVtiFields();
      // Needs both the model-group check and a type of 18 or 19. The range label is display text
      // beside the field.
      if (this.vlanSubinterfaceSupported && isVlanSub) {
         FormBuilder vlanSubRow = new FormBuilder("pref, lgap, pref");
         vlanSubRow.appendPair(this.vlanRangeField, this.vlanRangeLabel);
         this.leftLayout.appendRow("VLAN ID:", vlanSubRow.getPanel());
      }

      if (this.bridgeGroupSupported) {
         if (this.interfaceType != 9 && this.interfaceType != 10) {
            // The && binds first, so the test reads: type 1 or type 3, or (device not in normal
            // state and port-channel), or redundant, MIO or VLAN-sub. For example, port-channel
            // type 5 on a device in normal state gets no bridge-group row.
            if (this.interfaceType == 1 || this.interfaceType == 3 || !MainFrameController.currentDevice().isNormalState() && isPortChannel || isRedundant || isMio || isVlanSub) {
               this.leftLayout.appendPair(this.bridgeGroupLabel, this.bridgeGroupCombo);
            }
         } else {
            if (!MainFrameController.currentDevice().isFailoverState()) {
               this.leftLayout.appendRow("Interface Name:", this.interfaceNameField);
            } else {
               this.leftLayout.appendRow("IP Address:", this.bridgeGroupIpField);
               this.leftLayout.appendRow("Subnet Mask:", this.bridgeGroupSubnetMask);
            }

            if (!MainFrameController.currentDevice().isFailoverState()) {
               this.leftLayout.appendRow("Security Level:", this.securityLevelField);
            }
         }
      }

      // Common block for every non-compact type except 9 and 10. It adds the management options,
      // VNI IDs, name, zone, route map, security level and VNI extras.
      if (this.interfaceType != 9 && this.interfaceType != 10 && !this.compactLayout) {
         if (AppState.isManagementOnlySupported() && !isVni && !this.vtiMode) {
            // With individual management supported, both checkboxes go into managementPanel, the
            // second indented one level. The panel then spans the 6 full-layout columns.
            if (AppState.isManagementIndividualSupported()) {
               managementLayout.appendSpan(this.managementOnlyCheck, 5);
               managementLayout.indent();
               managementLayout.appendSpan(this.managementOnlyIndividualCheck, 4);
               this.leftLayout.appendSpan(this.managementPanel, 6);
            } else {
               // Without individual support, the plain check is hidden in restricted or MIO mode.
               // MIO mode shows the individual check in its place.
               if (!this.restrictedMode && !this.mioMode) {
                  this.leftLayout.appendSpan(this.managementOnlyCheck, 6);
               }

               if (this.mioMode) {
                  this.leftLayout.appendSpan(this.managementOnlyIndividualCheck, 6);
               }
            }

            // Offered only for non-MIO port-channels when MainFrameController reports clustering
            // support.
            if (!this.mioMode && isPortChannel && MainFrameController.isClusteringSupported()) {
               this.leftLayout.appendSpan(this.spanEtherChannelCheck, 6);
            }
         }

         // Each VNI ID field gets its own two-column sub-row so that its range label sits directly
         // after it.
         if (isVni) {
            FormBuilder builder = new FormBuilder("pref, lgap, pref");
            builder.appendPair(this.vniIdField, this.vniRangeLabel);
            this.leftLayout.appendRow("VNI ID:", builder.getPanel());
            builder = new FormBuilder("pref, lgap, pref");
            builder.appendPair(this.vniSegmentIdField, this.vniSegmentRangeLabel);
            this.leftLayout.appendRow("VNI Segment ID:", builder.getPanel());
         }

         this.leftLayout.appendRow("Interface Name:", this.interfaceNameField);
         // VNI and VTI types get no zone row in this block.
         if (this.zoneSupported && !isVni && !this.vtiMode) {
            this.leftLayout.appendSpan(this.zoneLayout.getPanel(), this.compactLayout ? 8 : 6);
         }

         if (!this.vtiMode && (MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni || isVni && MainFrameController.currentDevice().isFeatureEnabled(295))) {
            // VNI types put the combo and Manage button into a new two-column row spanning 4
            // columns. Other types span routeMapLayout's panel.
            if (isVni) {
               this.leftLayout.append("Route Map:");
               FormBuilder builder = new FormBuilder("pref, lgap, pref");
               builder.appendPair(this.routeMapCombo, this.manageRouteMapButton);
               this.leftLayout.appendSpan(builder.getPanel(), 4);
            } else {
               this.leftLayout.appendSpan(this.routeMapLayout.getPanel(), this.compactLayout ? 8 : 6);
            }
         }

         if (!this.vtiMode) {
            this.leftLayout.appendRow("Security Level:", this.securityLevelField);
         }

         // VNI extras: a bridge-group row when the device is not in normal state, and a multicast
         // group row unless the device is multi-context. The VTEP mapping check is always added.
         if (isVni) {
            if (this.bridgeGroupSupported && !MainFrameController.currentDevice().isNormalState()) {
               this.leftLayout.appendPair(this.bridgeGroupLabel, this.bridgeGroupCombo);
            }

            if (!MainFrameController.currentDevice().isMultiContext()) {
               FormBuilder builder = new FormBuilder("pref, lgap, pref");
               builder.appendPair(this.multicastGroupField, this.multicastRangeLabel);
               this.leftLayout.appendPair(this.multicastGroupLabel, builder.getPanel());
            }

            this.leftLayout.appendSpan(this.mapToVtepCheck, 6);
         }

         // When AppState reports management-only as unsupported, the plain checkbox is still added
         // here for non-VNI, non-VTI types. This places it after the security level row.
         if (!AppState.isManagementOnlySupported() && !isVni && !this.vtiMode) {
            this.leftLayout.appendSpan(this.managementOnlyCheck, 6);
         }
      }

      // Shown for non-port-channel, non-bridge, non-VNI and non-VTI types in the full layout. It
      // is read-only.
      if (this.channelGroupSupported && !isPortChannel && this.interfaceType != 9 && this.interfaceType != 10 && !this.compactLayout && !isVni && !this.vtiMode) {
         this.leftLayout.appendRow("Channel Group: ", this.channelGroupField);
         this.channelGroupField.setEditable(false);
      }

      if (this.interfaceType == 8) {
         this.leftLayout.appendRow("Service-class: ", this.serviceClassField);
      }

      if (this.interfaceType != 9 && this.interfaceType != 10 && !this.compactLayout) {
         // The VTEP source option requires its capability flag and is excluded for VNI, VTI and
         // VLAN-sub types.
         if (this.interfaceType != 12 && this.interfaceType != 13 && this.vtepSourceSupported && !this.vtiMode && !isVlanSub) {
            this.leftLayout.appendSpan(this.vtepSourceCheck, 3);
         }

         this.leftLayout.appendSpan(this.enableInterfaceCheck, 3);
         // Type 3 adds two module-forwarding checkboxes, each followed by an indented note. The
         // notes span leftLayout.getColumnCount(), which is 6 in this non-compact block.
         if (this.interfaceType == 3) {
            this.leftLayout.appendSpan(this.asaCxForwardCheck, 5);
            FormBuilder asaCxRow = new FormBuilder("indent,filler");
            asaCxRow.indent();
            asaCxRow.appendFullWidth(this.asaCxNote);
            this.leftLayout.appendSpan(asaCxRow.getPanel(), this.leftLayout.getColumnCount());
            this.leftLayout.appendSpan(this.firepowerForwardCheck, 5);
            FormBuilder firepowerRow = new FormBuilder("indent,filler");
            firepowerRow.indent();
            firepowerRow.appendFullWidth(this.firepowerNote);
            this.leftLayout.appendSpan(firepowerRow.getPanel(), this.leftLayout.getColumnCount());
         }

         this.leftLayout.appendSpan(this.ssmPortForwardingCheck, 3);
         FormBuilder ipRow = new FormBuilder("pref, lgap, pref, filler", true);
         // The separator component is kept in ipSeparator so it can be referenced after
         // construction.
         this.ipSeparator = this.leftLayout.appendSeparator("IP Address");
         ipRow.appendRow("IP Address:", this.sectionIpField);
         ipRow.appendRow("Subnet Mask:", this.sectionSubnetMaskField);
         this.leftLayout.appendSpan(ipRow.getPanel(), 6);
      }

      // The member list is built unless the device is in MIO mode and Log.canConfigureHardware()
      // is false.
      boolean useList = Log.canConfigureHardware() || !this.mioMode;
      // Available and member lists sit on either side of the Add/Remove stack. membersLayout pairs
      // the heading with memberCountLabel, which starts at "0".
      if (useList && isPortChannel) {
         this.availableInterfacesList.setListWidth(100);
         this.membersList.setListWidth(100);
         this.switchPortsPanelLayout.indent();
         this.switchPortsPanelLayout.appendFullWidth(this.availablePhysicalLabel);
         this.switchPortsPanelLayout.appendFullWidth(this.availableInterfacesScroll);
         this.buttonStack.addGlue();
         this.buttonStack.addButtons(new JButton[]{this.addMemberButton, this.removeMemberButton});
         this.buttonStack.addGlue();
         this.membersLayout.appendPair(this.membersInGroupLabel, this.memberCountLabel);
         this.listLayout.appendFullWidth(this.membersLayout.getPanel());
         this.listLayout.appendFullWidth(this.membersScroll);
         // clusterLayout is filled only here. mainLayout adds its panel whenever
         // channelGroupSupported is true.
         this.clusterLayout.append(this.switchPortsPanelLayout.getPanel(), this.buttonStack.getPanel(), this.listLayout.getPanel());
         this.clusterLayout.setAlignment(FormAlignment.DUAL_LIST_WITH_LABELS);
      }

      // For VTI types, address and mask go directly into leftLayout, because the address-mode
      // section below is skipped in VTI mode.
      this.addVtiAddressFields();
      // Address-mode cards and the description exist only in the full layout. Each card is a
      // FormBuilder panel wearing sectionBorder.
      if (!this.compactLayout) {
         this.staticIpLayout.setBorder(this.sectionBorder);
         this.staticIpLayout.appendRow("IP Address:", this.staticIpField);
         this.staticIpLayout.appendRow("Subnet Mask:", this.staticSubnetMaskField);
         this.dhcpLayout.setBorder(this.sectionBorder);
         // The client-identifier radios are grouped so that only one can be selected. The
         // MAC-address radio was created selected.
         if (this.clientIdSupported) {
            this.clientIdGroup.add(this.useMacAddressRadio);
            this.clientIdGroup.add(this.useCiscoNameRadio);
            this.dhcpLayout.appendFullWidth(this.dhcpClientIdNote);
            this.clientIdLayout.indent();
            this.clientIdLayout.appendPair(this.useMacAddressRadio, this.useCiscoNameRadio);
            this.clientIdLayout.endRow();
            this.dhcpLayout.appendFullWidth(this.clientIdLayout.getPanel());
         }

         this.dhcpRouteLayout.appendSpan(this.obtainDefaultRouteCheck, 3);
         // The metric and route-tracking check go under the default-route check. The track ID, IP
         // and SLA rows form a separate indented block, added below only when tracking is
         // supported.
         if (this.trackingSupported) {
            this.dhcpRouteLayout.appendRow("DHCP Learned Route Metric:", this.dhcpMetricField);
            this.dhcpRouteLayout.appendSpan(this.dhcpRouteTrackingCheck, 3);
         }

         this.dhcpLayout.appendFullWidth(this.dhcpRouteLayout.getPanel());
         if (this.trackingSupported) {
            this.dhcpTrackLayout.indent();
            this.dhcpTrackLayout.append("Track ID:", this.trackIdField);
            this.dhcpTrackLayout.appendRow("Track IP Address:", this.trackIpField);
            this.dhcpTrackLayout.append("SLA ID:", this.slaIdField);
            this.dhcpTrackLayout.appendRow("", this.monitoringOptionsButton);
            this.dhcpLayout.appendFullWidth(this.dhcpTrackLayout.getPanel());
         }

         if (this.dhcpBroadcastSupported) {
            this.dhcpLayout.appendFullWidth(this.dhcpBroadcastCheck);
         }

         this.dhcpLayout.appendFullWidth(this.renewDhcpLeaseButton);
         // The PPPoE card is always built, but it is added to the cards only when PPPoE is
         // supported and the type is not VNI.
         FormBuilder pppoeLayout = new FormBuilder("pref, lgap, left:pref:grow");
         pppoeLayout.appendRow("Group Name:", this.groupNameField);
         pppoeLayout.appendRow("PPPoE Username:", this.pppoeUsernameField);
         pppoeLayout.appendRow("PPPoE Password:", this.pppoePasswordField);
         pppoeLayout.appendRow("Confirm Password:", this.confirmPasswordField);
         FormBuilder pppAuthLayout = new FormBuilder("pref, rgap, pref, rgap, pref");
         // PAP is selected before it joins the group, so PAP is the default authentication choice.
         this.papRadio.setSelected(true);
         this.pppAuthGroup.add(this.papRadio);
         this.pppAuthGroup.add(this.chapRadio);
         this.pppAuthGroup.add(this.mschapRadio);
         pppAuthLayout.appendTriple(this.papRadio, this.chapRadio, this.mschapRadio);
         pppoeLayout.appendRow("PPP Authentication:", pppAuthLayout.getPanel());
         FormBuilder ipRouteRow = new FormBuilder("pref, rgap, pref");
         ipRouteRow.appendPair(this.storeCredentialsCheck, this.ipRouteSettingsButton);
         FormBuilder pppoeSection = new FormBuilder("pref:grow");
         pppoeSection.setBorder(this.sectionBorder);
         pppoeSection.appendFullWidth(pppoeLayout.getPanel());
         pppoeSection.appendFullWidth(ipRouteRow.getPanel());
         // All three mode radios share one ButtonGroup. The PPPoE radio is laid out only alongside
         // its card.
         this.addressModeGroup.add(this.staticIpRadio);
         this.addressModeGroup.add(this.dhcpRadio);
         this.addressModeGroup.add(this.pppoeRadio);
         this.addressModeLayout.append(this.staticIpRadio, this.dhcpRadio);
         // Cards are registered under the keys "staticip", "dhcp" and "pppoe", the names
         // CardLayout.show uses to switch between them.
         this.addressCards.add(this.staticIpLayout.getPanel(), "staticip");
         this.addressCards.add(this.dhcpLayout.getPanel(), "dhcp");
         if (this.pppoeSupported && !isVni) {
            this.addressModeLayout.append(this.pppoeRadio);
            this.addressCards.add(pppoeSection.getPanel(), "pppoe");
         }

         this.addressModeLayout.nextLine();
         this.descriptionLayout.append("Description:", this.descriptionField);
      }

      // Assembly: leftPanel spans every mainLayout column, followed by the member lists when
      // channel groups are supported.
      this.mainLayout.setDefaultDialogBorder();
      this.mainLayout.appendSpan(this.leftPanel, this.mainLayout.getColumnCount());
      if (this.channelGroupSupported) {
         this.mainLayout.appendFullWidth(this.clusterLayout.getPanel());
      }

      if (!this.compactLayout) {
         // VTI types skip the address-mode section, because their address rows were already
         // appended to leftLayout.
         if (!this.vtiMode) {
            this.ipSeparatorTop = this.mainLayout.appendSeparator("IP Address");
            this.mainLayout.appendSpan(this.addressModeLayout.getPanel(), 2);
            this.addressScroll = new JScrollPane(this.addressCards);
            // The address cards scroll inside a box with a preferred size of 600 by 150 pixels.
            this.addressScroll.setPreferredSize(new Dimension(600, 150));
            this.mainLayout.appendFullWidth(this.addressScroll);
            this.bottomSeparator = this.mainLayout.appendSeparator();
            this.mainLayout.nextLine();
            this.mainLayout.appendTextRow("");
         }

         this.mainLayout.appendSpan(this.descriptionLayout.getPanel(), 2);
      }

      // The main form goes into outerPanel, which is scrolled at a preferred size of 700 by 550
      // and appended to outerLayout, the layout that targets this panel.
      this.outerPanel.add(this.mainLayout.getPanel());
      this.outerScroll = new JScrollPane(this.outerPanel);
      this.outerScroll.setPreferredSize(new Dimension(700, 550));
      this.outerLayout.appendFullWidth(this.outerScroll);
   }

   /**
    * Adds the VTI ID row, with its range label, only when vtiMode is set. It must run after
    * buildLayout has computed vtiMode.
    */
   private void addVtiFields() {
      if (this.vtiMode) {
         FormBuilder builder = new FormBuilder("pref, lgap, pref");
         builder.appendPair(this.vtiIdField, this.vtiRangeLabel);
         this.leftLayout.appendRow("VTI ID:", builder.getPanel());
      }

   }

   /**
    * Adds the interface address and mask rows for VTI types. This takes the place of the
    * address-mode cards, which are skipped when vtiMode is true.
    */
   private void addVtiAddressFields() {
      if (this.vtiMode) {
         this.leftLayout.appendRow("IP Address:", this.ipAddressField);
         this.leftLayout.appendRow("Subnet Mask:", this.subnetMaskField);
      }

   }
}
