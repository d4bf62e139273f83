/*
 * Builds a Swing form for editing one firewall interface, with a port section, optional member
 * lists, an IP address section and a description. The four-argument constructor creates every
 * widget, reads the current device's feature flags and mode, and picks the column layouts for the
 * port and zone sections. Only then does it call buildLayout, which appends rows to nested form
 * builders based on the interface type code, the logical flag, the crypto-map and threat-detection
 * flags and those device flags. Many widgets and builders are shared between branches, so a given
 * type fills each of them at most once. The shown code only lays out widgets and reads no
 * interface values into them.
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.widgets.HintOverlay;
import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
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
 * Almost every widget field is created in the four-argument constructor before buildLayout runs.
 * zoneCombo is the exception: it is created at the start of buildLayout and stays null until then.
 */
public class InterfaceConfigPanel extends JPanel {
	/** The IPv4 multicast range a VNI multicast group address must fall in. */
	private static final String MULTICAST_LOW = "224.0.0.0";
	/**
	 * Upper bound of the range shown beside the multicast field.
	 */
	private static final String MULTICAST_HIGH = "239.255.255.255";

	/**
	 * Read from the current device at the start of the constructor. When true, the type 3 and type
	 * 1/14/15 port rows leave out the hardware port row and the subinterface row.
	 */
	boolean hardwareLocked;
	private static final int PAD_WIDE = 8;
	private static final int PAD_NARROW = 6;
	/**
	 * Static template for the zone note. Only its raw text is read, when cryptoMapped is set and
	 * no named interface has an ASR group.
	 */
	private static final com.cisco.gui.swing.widgets.NoteLabel cryptoMapNote = new com.cisco.gui.swing.widgets.NoteLabel(
			"This interface has crypto map configuration. It cannot be a part of Traffic Zone");
	/**
	 * Template whose raw text replaces cryptoMapNote's once buildLayout has set zoneConflict.
	 */
	static final com.cisco.gui.swing.widgets.NoteLabel asrNote = new com.cisco.gui.swing.widgets.NoteLabel(
			"Interface has ASR configuration. It cannot be a part of Traffic Zone");
	/**
	 * Shown in a MultilineLabel beside the zone combo when threatDetected is set and cryptoMapped
	 * is not.
	 */
	static final String threatDetectionText = "Threat Detection is enabled.";
	private static final String separatorHint = "Separate multiple values with comma or space";
	/**
	 * Appended on its own line right after each "Secondary VLAN ID:" row.
	 */
	com.cisco.pdm.ui.db.InfoOverlayButton valuesHint;
	/**
	 * Used as the port selector for types 1 and 14. Type 15 and the type 3 branch show the
	 * read-only hwPortLabel instead.
	 */
	JComboBox hwPortCombo;
	JComboBox bridgeGroupCombo;
	JLabel bridgeGroupLabel;
	JTextField channelGroupField;
	JTextField serviceClassField;
	JTextField bviIpField;
	NetmaskField bviMaskField;
	JLabel hwPortLabel;
	JButton hwPropsButton;
	com.cisco.pdm.ui.widgets.fields.NumericField vlanIdField;
	JTextField secondaryVlanField;
	/**
	 * The layout adds this overlay, which wraps secondaryVlanField, rather than the bare field.
	 */
	HintOverlay secondaryVlanHint;
	com.cisco.pdm.ui.widgets.fields.NumericField portIdField;
	com.cisco.pdm.ui.widgets.fields.NumericField subPortIdField;
	JLabel vniRangeLabel;
	JLabel vniSegRangeLabel;
	com.cisco.pdm.ui.widgets.fields.NumericField vniIdField;
	com.cisco.pdm.ui.widgets.fields.NumericField vniSegIdField;
	JCheckBox vtepTunnelCheck;
	JCheckBox vtepSourceCheck;
	JTextField multicastField;
	JLabel multicastLabel;
	JLabel vtepRangeLabel;
	/**
	 * Host for managementLayout. It is added to the port section only when the device is in
	 * individual mode.
	 */
	JPanel managementPanel;
	JCheckBox mgmtOnlyCheck;
	JCheckBox mgmtIndividualCheck;
	JCheckBox ssmPortForwardCheck;
	com.cisco.pdm.ui.widgets.fields.NumericField subinterfaceField;
	/** VTI tunnel id and VLAN interface id (modes 16 and 18 of the general page; this screen opens neither). */
	com.cisco.pdm.ui.widgets.fields.NumericField vtiIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(4, 4);
	com.cisco.pdm.ui.widgets.fields.NumericField vlanRangeField = new com.cisco.pdm.ui.widgets.fields.NumericField(4, 4);
	JTextField channelIdField;
	JComboBox primaryCombo;
	JComboBox secondaryCombo;
	com.cisco.common.swing.components.table.ListTable availableList;
	JScrollPane availableScroll;
	com.cisco.common.swing.components.table.ListTable memberList;
	JScrollPane memberScroll;
	JButton addButton;
	JButton removeButton;
	JCheckBox enableCheck;
	com.cisco.gui.swing.widgets.NoteLabel cxNote;
	JCheckBox cxForwardCheck;
	com.cisco.gui.swing.widgets.NoteLabel firepowerNote;
	JCheckBox firepowerForwardCheck;
	JLabel statusLabel;
	JTextField ifNameField;
	com.cisco.pdm.ui.widgets.fields.NumericField securityLevelField;
	JComboBox zoneCombo;
	JButton zoneManageButton;
	JComboBox routeMapCombo;
	JButton routeMapManageButton;
	/**
	 * Feature flag 268, read from the Firewall singleton rather than from the current device. It
	 * gates every zone row.
	 */
	private boolean zoneEnabled;
	/**
	 * Feature flag 281, also read from the Firewall singleton. It gates the VTEP source checkbox
	 * on non-VNI interfaces.
	 */
	private boolean vtepFlagEnabled;
	JCheckBox spanEtherChannelCheck;
	JTextField ipAddressField;
	NetmaskField subnetMaskField;
	JLabel clusterIpPoolLabel;
	JLabel macPoolLabel;
	com.cisco.pdm.addresspool.IpPoolComboBox clusterIpPool;
	com.cisco.pdm.addresspool.MacPoolComboBox macPool;
	JLabel availableIfLabel;
	JLabel membersLabel;
	JTextField groupIdField;
	com.cisco.common.swing.components.table.ListTable clusterAvailableList;
	JScrollPane clusterAvailableScroll;
	JButton clusterAddButton;
	JButton clusterRemoveButton;
	com.cisco.common.swing.components.table.ListTable clusterMemberList;
	JScrollPane clusterMemberScroll;
	JLabel memberCountLabel;
	ButtonGroup ipModeGroup;
	JRadioButton staticIpRadio;
	JRadioButton dhcpRadio;
	JRadioButton pppoeRadio;
	JPanel spareCardPanel;
	JTextField staticIpField;
	NetmaskField staticMaskField;
	JTextField pppoeIpField;
	NetmaskField pppoeMaskField;
	JPanel dhcpPanel;
	JCheckBox defaultRouteCheck;
	com.cisco.gui.swing.widgets.NoteLabel dhcpClientIdNote;
	JRadioButton macClientIdRadio;
	JRadioButton ciscoClientIdRadio;
	ButtonGroup clientIdGroup;
	JCheckBox dhcpBroadcastCheck;
	JButton renewLeaseButton;
	/**
	 * Set to false, then overwritten from feature flag 76 before buildLayout. When true, the DHCP
	 * card gains the metric, tracking checkbox and track rows.
	 */
	private boolean dhcpRouteTracking;
	com.cisco.pdm.ui.widgets.fields.NumericField dhcpMetricField;
	JTextField trackIpField;
	com.cisco.pdm.ui.widgets.fields.NumericField slaIdField;
	com.cisco.pdm.ui.widgets.fields.NumericField trackIdField;
	JButton monitorOptionsButton;
	JCheckBox dhcpTrackCheck;
	/**
	 * Feature flag 6. Together with a non-VNI type it decides whether the PPPoE radio and card
	 * exist.
	 */
	private boolean pppoeSupported;
	JPanel pppoePanel;
	JTextField pppoeUsernameField;
	com.cisco.swing.field.MaskedPasswordField pppoePasswordField;
	com.cisco.swing.field.MaskedPasswordField pppoeConfirmField;
	ButtonGroup authGroup;
	JRadioButton chapRadio;
	JRadioButton papRadio;
	JRadioButton mschapRadio;
	JCheckBox storeCredentialsCheck;
	ButtonGroup authStoreGroup;
	JButton ipRouteButton;
	/**
	 * cardPanel holds the cards "staticip" and "dhcp", and "pppoe" only when PPPoE is supported
	 * and the type is not VNI. Code switching cards must use these exact names. CardLayout.show
	 * does nothing for a name it has no card for.
	 */
	CardLayout cardLayout;
	JPanel cardPanel;
	/**
	 * Starts as an empty scroll pane. buildLayout replaces it with one wrapping cardPanel when the
	 * panel is not logical.
	 */
	JScrollPane cardScroll;
	JTextField descriptionField;
	ButtonGroup spareGroup;
	/**
	 * Feature flag 67. With type 1 or 3 it adds the "Switch Ports" lists and moves those types out
	 * of their usual port branches.
	 */
	private boolean multiPortMode;
	JPanel spareGroupPanel;
	JTextField groupNameField;
	JLabel spareLabel;
	/**
	 * Read once in the constructor. It suppresses the route map row and, outside individual mode,
	 * the management-only checkbox.
	 */
	boolean transparentMode;
	boolean channelGroupSupported;
	boolean dhcpClientIdSupported;
	boolean dhcpLearnedSupported;
	private boolean bridgeGroupSupported;
	private boolean mioMode;
	private boolean logicalMode;
	private boolean fallbackFlag;
	/**
	 * Numeric type code that picks the port rows. 5, 11 and 6 are grouped as port-channel; 2 and 4
	 * as redundant; 12 and 13 as VNI; 14 and 15 as MIO. 8 and 9/10 have their own rows, and any
	 * other code, such as the default 0, gets only the common rows.
	 */
	private int interfaceType;
	/**
	 * Built directly on this panel with two columns, "pref, filler". Spans such as
	 * getColumnCount() and 2 therefore cover its full width.
	 */
	com.cisco.ui.swing.form.FormPanelBuilder mainLayout;
	JPanel portPanel;
	/**
	 * Filled on portPanel. Its spec has 8 columns when logical and 6 otherwise, which is why zone
	 * and route map panels are spanned with logicalMode?8:6.
	 */
	com.cisco.ui.swing.form.FormPanelBuilder portLayout;
	/**
	 * Has 9 columns when cryptoMapped or threatDetected, to hold the combo, Manage button, warning
	 * icon and note. Otherwise it has 5 columns, for the combo and button only.
	 */
	com.cisco.ui.swing.form.FormPanelBuilder zoneLayout;
	com.cisco.ui.swing.form.FormPanelBuilder routeMapLayout;
	com.cisco.ui.swing.form.FormPanelBuilder ipModeLayout;
	com.cisco.ui.swing.form.FormPanelBuilder staticIpLayout;
	com.cisco.ui.swing.form.FormPanelBuilder dhcpLayout;
	com.cisco.ui.swing.form.FormPanelBuilder dhcpSubLayout;
	com.cisco.ui.swing.form.FormPanelBuilder dhcpOptionsLayout;
	com.cisco.ui.swing.form.FormPanelBuilder trackLayout;
	com.cisco.ui.swing.form.FormPanelBuilder descriptionLayout;
	com.cisco.ui.swing.form.FormPanelBuilder clusterLayout;
	/**
	 * clusterListLayout, listLayout and buttonStack are shared by the "Switch Ports" block (types
	 * 1 and 3) and the port-channel member block (types 5, 11, 6). These type sets do not overlap,
	 * so only one block fills them.
	 */
	com.cisco.ui.swing.form.FormPanelBuilder clusterListLayout;
	com.cisco.ui.swing.form.FormPanelBuilder membersLayout;
	com.cisco.ui.swing.form.FormPanelBuilder listLayout;
	ButtonStackBuilder buttonStack;
	/**
	 * Appended to the main form only when channel groups are supported. It is filled only for
	 * port-channel types on devices that are not in MIO mode.
	 */
	com.cisco.ui.swing.form.FormPanelBuilder clusterOuterLayout;
	private JLabel warningLabel;
	/**
	 * ipSeparator and lowerSeparator keep what appendSeparator returned and stay null in logical
	 * mode. subnetSeparator stays null for types 9/10 and in logical mode.
	 */
	JComponent ipSeparator;
	JComponent lowerSeparator;
	JComponent subnetSeparator;
	/**
	 * Set by buildLayout when cryptoMapped is set and some interface with a name has a nonzero ASR
	 * group.
	 */
	boolean zoneConflict;
	boolean hasConflict;
	/**
	 * An etched line plus a 10-pixel empty inset on each side. It frames the static, DHCP and
	 * PPPoE cards.
	 */
	Border framedBorder;

	/**
	 * Type 0 matches none of the type-specific branches, so this panel shows only the common
	 * non-logical rows and the IP section.
	 */
	public InterfaceConfigPanel() {
		this(0, false);
	}

	/**
	 * The second argument is passed on as the logical flag, and the crypto-map and
	 * threat-detection flags are both false.
	 */
	public InterfaceConfigPanel(int type, boolean cryptoMapped) {
		this(type, cryptoMapped, false, false);
	}

	/**
	 * Order matters here. All widgets and builders are created first, then type, logical and the
	 * device flags are stored, and buildLayout runs last because every branch in it reads them.
	 */
	public InterfaceConfigPanel(int type, boolean logical, boolean cryptoMapped, boolean threatDetected) {
		hardwareLocked = MainFrameController.currentDevice().isNexus7kFamily();
		valuesHint = new com.cisco.pdm.ui.db.InfoOverlayButton(
				"<html>Separate multiple values with comma or space.", 4);
		hwPortCombo = new JComboBox();
		bridgeGroupCombo = new JComboBox();
		bridgeGroupLabel = new JLabel("Bridge Group:");
		channelGroupField = new JTextField(3);
		serviceClassField = new JTextField(16);
		bviIpField = new JTextField(15);
		bviMaskField = new NetmaskField();
		hwPortLabel = new JLabel();
		hwPropsButton = new JButton("Configure Hardware Properties...");
		vlanIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(4, 4);
		secondaryVlanField = new JTextField(28);
		secondaryVlanHint = new HintOverlay(
				secondaryVlanField, "Separate multiple values with comma or space");
		portIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(4, 4);
		subPortIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(4, 4);
		vniRangeLabel = new JLabel("(1 - 10000)");
		vniSegRangeLabel = new JLabel("(1 - 16777215)");
		vniIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(6, 6);
		vniSegIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(10, 10);
		vtepTunnelCheck = new JCheckBox("Map to VTEP Tunnel Interface");
		vtepSourceCheck = new JCheckBox("VTEP source interface");
		multicastField = new JTextField(15);
		multicastLabel = new JLabel("Multicast Group IP Address:");
		vtepRangeLabel = new JLabel(
				(new StringBuilder()).append(
						"(").append(MULTICAST_LOW)
						.append(" - ").append(MULTICAST_HIGH).append(")")
						.toString());
		managementPanel = new JPanel();
		mgmtOnlyCheck = new JCheckBox(
				"Dedicate this interface to management only");
		mgmtIndividualCheck = new JCheckBox("Management only individual");
		ssmPortForwardCheck = new JCheckBox(
				"Enable port-forwarding to SSM module");
		subinterfaceField = new com.cisco.pdm.ui.widgets.fields.NumericField(10, 10);
		channelIdField = new JTextField(3);
		primaryCombo = new JComboBox();
		secondaryCombo = new JComboBox();
		availableList = new com.cisco.common.swing.components.table.ListTable();
		availableScroll = new JScrollPane(availableList);
		memberList = new com.cisco.common.swing.components.table.ListTable();
		memberScroll = new JScrollPane(memberList);
		addButton = new JButton("Add >>");
		removeButton = new JButton("Remove <<");
		enableCheck = new JCheckBox("Enable Interface");
		cxNote = new com.cisco.gui.swing.widgets.NoteLabel(
				"ASA CX must be in the monitor-only mode for this functionality to work. Note that security policies will not be enforced on this traffic.");
		cxForwardCheck = new JCheckBox(
				"Forward traffic to the ASA CX module for inspection and reporting");
		firepowerNote = new com.cisco.gui.swing.widgets.NoteLabel(
				"ASA FirePOWER will operate in passive, monitor-only mode for traffic received from this interface.");
		firepowerForwardCheck = new JCheckBox(
				"Forward traffic to the ASA FirePOWER module for inspection and reporting");
		statusLabel = new JLabel();
		ifNameField = new JTextField(15);
		securityLevelField = new com.cisco.pdm.ui.widgets.fields.NumericField(3, 3);
		zoneManageButton = new JButton("Manage ...");
		routeMapCombo = new JComboBox();
		routeMapManageButton = new JButton("Manage ...");
		// Feature flags here come from Firewall.getInstance(); the later ones come from
		// MainFrameController.currentDevice().
		zoneEnabled = Firewall.getInstance().isFeatureEnabled(268);
		vtepFlagEnabled = Firewall.getInstance().isFeatureEnabled(281);
		spanEtherChannelCheck = new JCheckBox(
				"Span EtherChannel across the ASA cluster");
		ipAddressField = new JTextField(15);
		subnetMaskField = new NetmaskField();
		clusterIpPoolLabel = new JLabel("Cluster IP Pool:");
		macPoolLabel = new JLabel("MAC Address Pool:");
		clusterIpPool = new com.cisco.pdm.addresspool.IpPoolComboBox(
				MainFrameController.getInstance().getConfigModel(), 512, "ae_cluster_wizard_ip_pools");
		macPool = new com.cisco.pdm.addresspool.MacPoolComboBox(MainFrameController.getInstance().getConfigModel());
		availableIfLabel = new JLabel("Available Physical Interfaces:");
		membersLabel = new JLabel("Members in Group:");
		groupIdField = new JTextField(3);
		clusterAvailableList = new com.cisco.common.swing.components.table.ListTable();
		clusterAvailableScroll = new JScrollPane(clusterAvailableList);
		clusterAddButton = new JButton("Add >>");
		clusterRemoveButton = new JButton("Remove <<");
		clusterMemberList = new com.cisco.common.swing.components.table.ListTable();
		clusterMemberScroll = new JScrollPane(clusterMemberList);
		memberCountLabel = new JLabel("0");
		ipModeGroup = new ButtonGroup();
		staticIpRadio = new JRadioButton("Use Static IP");
		dhcpRadio = new JRadioButton("Obtain Address via DHCP");
		pppoeRadio = new JRadioButton("Use PPPoE");
		spareCardPanel = new JPanel();
		staticIpField = new JTextField(15);
		staticMaskField = new NetmaskField();
		pppoeIpField = new JTextField(15);
		pppoeMaskField = new NetmaskField();
		dhcpPanel = new JPanel();
		defaultRouteCheck = new JCheckBox("Obtain default route using DHCP",
				true);
		dhcpClientIdNote = new com.cisco.gui.swing.widgets.NoteLabel(
				"For the client identifier in DHCP option 61,");
		macClientIdRadio = new JRadioButton("Use MAC address", true);
		ciscoClientIdRadio = new JRadioButton("Use \"Cisco-<MAC>-<interface_name>-<host>\"");
		clientIdGroup = new ButtonGroup();
		dhcpBroadcastCheck = new JCheckBox(
				"Enable DHCP Broadcast flag for DHCP request and discover messages");
		renewLeaseButton = new JButton("Renew DHCP Lease");
		dhcpRouteTracking = false;
		dhcpMetricField = new com.cisco.pdm.ui.widgets.fields.NumericField(3, 3);
		trackIpField = new JTextField(15);
		slaIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(3, 3);
		trackIdField = new com.cisco.pdm.ui.widgets.fields.NumericField(3, 3);
		monitorOptionsButton = new JButton("Monitoring Options...");
		dhcpTrackCheck = new JCheckBox("Enable tracking for DHCP Learned routes");
		pppoeSupported = false;
		pppoePanel = new JPanel();
		pppoeUsernameField = new JTextField(30);
		pppoePasswordField = new com.cisco.swing.field.MaskedPasswordField(30);
		pppoeConfirmField = new com.cisco.swing.field.MaskedPasswordField(30);
		authGroup = new ButtonGroup();
		chapRadio = new JRadioButton("CHAP");
		papRadio = new JRadioButton("PAP");
		mschapRadio = new JRadioButton("MSCHAP");
		storeCredentialsCheck = new JCheckBox("Store username and password in local flash");
		authStoreGroup = new ButtonGroup();
		ipRouteButton = new JButton("IP Address and Route Settings...");
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardScroll = new JScrollPane();
		descriptionField = new JTextField();
		spareGroup = new ButtonGroup();
		multiPortMode = false;
		spareGroupPanel = new JPanel();
		groupNameField = new JTextField(30);
		spareLabel = new JLabel();
		transparentMode = false;
		channelGroupSupported = false;
		dhcpClientIdSupported = false;
		dhcpLearnedSupported = false;
		bridgeGroupSupported = false;
		mioMode = false;
		mainLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, filler", this);
		portPanel = new JPanel();
		routeMapLayout = new com.cisco.ui.swing.form.FormPanelBuilder("52dlu, lgap, pref, rgap, pref");
		ipModeLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, rgap, pref, rgap, pref, filler", true);
		staticIpLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
		dhcpLayout = new com.cisco.ui.swing.form.FormPanelBuilder("left:pref:grow");
		dhcpSubLayout = new com.cisco.ui.swing.form.FormPanelBuilder("indent,pref, rgap, pref");
		dhcpOptionsLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, left:pref:grow");
		trackLayout = new com.cisco.ui.swing.form.FormPanelBuilder("indent, pref, lgap, left:pref:grow, 15dlu, pref, lgap, left:pref:grow");
		descriptionLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref:grow, margin");
		clusterLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref:grow, rgap, pref, rgap, pref:grow");
		clusterListLayout = new com.cisco.ui.swing.form.FormPanelBuilder("indent, pref:grow");
		membersLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref:grow");
		listLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref:grow");
		buttonStack = new ButtonStackBuilder();
		clusterOuterLayout = new com.cisco.ui.swing.form.FormPanelBuilder(
				"pref:grow, rgap, pref, rgap, pref:grow");
		warningLabel = new JLabel(com.cisco.pdm.icon.ImageResources.disableIcon);
		zoneConflict = false;
		// Evaluated before buildLayout can set zoneConflict, and fallbackFlag is never assigned in
		// the shown code. It is therefore false at this point.
		hasConflict = fallbackFlag || zoneConflict;
		framedBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		interfaceType = type;
		logicalMode = logical;
		// portLayout must exist before buildLayout appends to it. Its width here fixes the 8 or 6
		// column spans used later.
		if (logicalMode) {
			portLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", portPanel);
		} else {
			portLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, left:pref, rgap, pref, filler", portPanel);
		}
		// The wide zone spec is chosen whenever either flag is set. The zone group appended later
		// fills its extra columns.
		if (cryptoMapped || threatDetected) {
			zoneLayout = new com.cisco.ui.swing.form.FormPanelBuilder("52dlu, lgap, pref, rgap, pref, urgap, pref , lgap, pref:grow");
		} else {
			zoneLayout = new com.cisco.ui.swing.form.FormPanelBuilder("52dlu, lgap, pref, rgap, pref");
		}
		Firewall device = MainFrameController.currentDevice();
		dhcpRouteTracking = device.isFeatureEnabled(76);
		pppoeSupported = device.isFeatureEnabled(6);
		multiPortMode = device.isFeatureEnabled(67);
		// Transparent mode here means only that the device mode flag equals secondaryState.
		transparentMode = device.getModeFlag() == Firewall.secondaryState;
		dhcpClientIdSupported = device.isFeatureEnabled(109);
		dhcpLearnedSupported = device.isFeatureEnabled(108);
		channelGroupSupported = device.isFeatureEnabled(201);
		// mioMode only records isKnownModel(). In buildLayout it switches port labels to the MIO
		// wording and adds Port ID and Sub Port ID rows.
		bridgeGroupSupported = MainFrameController.currentDevice().isFeatureEnabled(203);
		mioMode = device.isKnownModel();

		// Any exception from buildLayout is printed and swallowed. The constructor then finishes
		// with a partly built form.
		try {
			buildLayout(cryptoMapped, threatDetected);
		} catch (Exception e) {
			e.printStackTrace();
		}
		vlanIdField.setReplaceWhenDisabled(true);
		subinterfaceField.setReplaceWhenDisabled(true);
		// Masks are loaded only at run time, since Beans.isDesignTime() is true inside a GUI
		// builder. Only subnetMaskField and staticMaskField get them here.
		if (!Beans.isDesignTime()) {
			subnetMaskField.loadMasks();
			subnetMaskField.selectDefaultMask();
			staticMaskField.loadMasks();
			staticMaskField.selectDefaultMask();
		}
	}

	/**
	 * Appends rows in a fixed order: switch ports, zone and route map groups, type-specific port
	 * rows, bridge group, common rows, flag checkboxes, member lists, IP mode cards, and finally
	 * the main form. Each builder appends in sequence, so reordering these blocks reorders the
	 * screen.
	 */
	private void buildLayout(boolean cryptoMapped, boolean threatDetected) throws Exception {
		setName("General");
		zoneCombo = new JComboBox();
		// Types 1 and 3 with multi-port mode show the available and member lists side by side,
		// with the add/remove stack between them. A blank label line follows as spacing.
		if (multiPortMode
				&& (interfaceType == 3 || interfaceType == 1)) {
			mainLayout.appendSeparator("Switch Ports");
			availableList.setViewportHeight(100);
			memberList.setViewportHeight(100);
			clusterListLayout.indent();
			clusterListLayout.appendLine(availableScroll);
			buttonStack.addGlue();
			buttonStack.addButtons(new JButton[] { addButton, removeButton });
			buttonStack.addGlue();
			listLayout.append(memberScroll);
			clusterLayout.append(clusterListLayout.getPanel(),
					buttonStack.getPanel(), listLayout.getPanel());
			clusterLayout.setCurrentRowSpec(com.cisco.ui.swing.forms.RowSpecs.growPrefRow);
			mainLayout.appendLine(clusterLayout.getPanel());
			mainLayout.appendSeparator("");
			mainLayout.nextLine();
			mainLayout.appendLabelLine("");
		}
		// These flags group type codes that share rows. For example, type 6 sets isPortChannel and
		// later also gets VLAN and subinterface rows.
		boolean isPortChannel = interfaceType == 5
				|| interfaceType == 11
				|| interfaceType == 6;
		boolean isRedundant = interfaceType == 2
				|| interfaceType == 4;
		boolean isVni = interfaceType == 12
				|| interfaceType == 13;
		boolean isMio = interfaceType == 14
				|| interfaceType == 15;
		// Only the zone groups are built here. They appear only where a branch spans zoneLayout's
		// panel into the port section.
		if (zoneEnabled) {
			if (cryptoMapped) {
				// any interface with ASR configuration switches the note shown next to the zone
				for (com.cisco.pdm.pdmdata.FirewallInterface ifc : MainFrameController.currentDevice().getInterfaces()) {
					if (ifc.getNameIf() != null
							&& ifc.getAsrGroup() != 0) {
						zoneConflict = true;
						break;
					}
				}
				// Both notes are static and shared, so each panel shows its own copy: a label added
				// here would otherwise be taken out of any panel that held it before.
				com.cisco.gui.swing.widgets.NoteLabel zoneNote = new com.cisco.gui.swing.widgets.NoteLabel(
						(zoneConflict ? asrNote : cryptoMapNote).getRawText());
				zoneLayout.appendLabeledGroup("Zone:", zoneCombo, zoneManageButton, warningLabel, zoneNote);
			} else if (threatDetected) {
				zoneLayout.appendLabeledGroup("Zone:", zoneCombo, zoneManageButton, warningLabel, new MultilineLabel(
						threatDetectionText));
			} else {
				zoneLayout.appendLabeledPair("Zone:", zoneCombo, zoneManageButton);
			}
		}
		// Feature 283 allows route maps on non-VNI types and 295 on VNI types, and transparent
		// mode excludes both. The row is filled only when the panel is not logical and clustering
		// is off, so routeMapLayout can be spanned in empty.
		if ((MainFrameController.currentDevice().isFeatureEnabled(283) && !transparentMode && !isVni)
				|| (isVni && MainFrameController.currentDevice().isFeatureEnabled(295) && !transparentMode)) {
			if (!logicalMode && !AppState.isClusterEnabled())
				routeMapLayout.appendLabeledPair("Route Map:", routeMapCombo, routeMapManageButton);
		}
		// Local builder that is not a new row of its own. It only ends up in the form when the
		// individual-mode branch adds managementPanel to the port section.
		com.cisco.ui.swing.form.FormPanelBuilder managementLayout = new com.cisco.ui.swing.form.FormPanelBuilder("indent, pref, lgap, pref, filler",
				managementPanel, false);
		// Type 3 without multi-port mode. The non-logical path shows hardware and VLAN rows, while
		// the logical path puts the name, zone, route map, security level and address directly in
		// the port section.
		if (interfaceType == 3 && !multiPortMode) {
			if (!logicalMode) {
				if (!hardwareLocked) {
				    portLayout.appendLabeledPair("Hardware Port:", hwPortLabel,
				    		hwPropsButton);
				}
				portLayout.appendFieldLine("VLAN ID:", vlanIdField);
				portLayout.append("Secondary VLAN ID:", secondaryVlanHint);
				portLayout.appendLine(valuesHint);
				if (!hardwareLocked) {
				    portLayout.appendFieldLine("Subinterface ID:", subinterfaceField);
				}
			} else {
				portLayout.appendLabeledPair("Interface:", hwPortLabel, enableCheck);
				if (com.cisco.pdm.platform.DeviceMode.isManagementOnlySupported()) {
					portLayout.appendSpanned(mgmtOnlyCheck, 5);
				}
				portLayout.append("Interface Name:", ifNameField);
				if (zoneEnabled) {
					portLayout.startRow();
				    // startRow makes the zone panel begin a fresh row. In this logical branch it
				    // spans all 8 columns.
				    portLayout.appendSpanned(zoneLayout.getPanel(), logicalMode?8:6);
				}
				if ((MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni)
						|| (isVni && MainFrameController.currentDevice().isFeatureEnabled(295))) {
					if (isVni && !logicalMode && !AppState.isClusterEnabled()) {
						portLayout.append("Route Map:");
						com.cisco.ui.swing.form.FormPanelBuilder routeMapRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
						routeMapRow.appendPair(routeMapCombo, routeMapManageButton);
						portLayout.appendSpanned(routeMapRow.getPanel(), 4);
					} else {
						portLayout.appendSpanned(routeMapLayout.getPanel(), logicalMode?8:6);
					}
				}
				securityLevelField.setColumns(4);
				portLayout.appendFieldLine("Security Level:", securityLevelField);
				portLayout.append("IP Address:", ipAddressField);
				portLayout.appendFieldLine("Subnet Mask:", subnetMaskField);
				// The cluster IP pool pair is added only while clustering is enabled.
				if (AppState.isClusterEnabled()) {
					portLayout.appendPair(clusterIpPoolLabel, clusterIpPool);
				}
			}
		} else if (interfaceType == 14
				|| interfaceType == 15 || interfaceType == 1 && !multiPortMode) {
			if (!hardwareLocked) {
				// Type 14 gives "MIO Ethernet:". Type 15 gives "MIO Interface:" in MIO mode and
				// "Hardware Port:" otherwise. Only type 15 uses the read-only hwPortLabel.
				String label = interfaceType == 14 ? "MIO Ethernet:" : (mioMode ? "MIO Interface:" : "Hardware Port:");
			    portLayout.appendFieldLine(label, interfaceType == 15 ? hwPortLabel : hwPortCombo);
			}
			if (mioMode) {
				portLayout.appendFieldLine("Port ID:", portIdField);
				portLayout.appendFieldLine("Sub Port ID:", subPortIdField);
			}
			portLayout.appendFieldLine("VLAN ID:", vlanIdField);
		    portLayout.append("Secondary VLAN ID:", secondaryVlanHint);
		    portLayout.appendLine(valuesHint);
		    if (!hardwareLocked) {
			    portLayout.appendFieldLine("Subinterface ID:", subinterfaceField);
		    }
		} else if (interfaceType == 2 || interfaceType == 4) {
			// channelIdField is reused across types as redundant ID, port-channel ID, service ID
			// and bridge group ID. What it means depends on interfaceType.
			portLayout.appendFieldLine("Redundant ID:", channelIdField);
			portLayout.appendFieldLine("Primary Interface:", primaryCombo);
			portLayout.appendFieldLine("Secondary Interface:", secondaryCombo);
		} else if (isPortChannel) {
			// A non-logical port-channel gets its ID with the hardware properties button, or the
			// MIO label without that button. Only type 6 adds VLAN and subinterface rows.
			if (!logicalMode) {
			    if (!mioMode) {
			        portLayout.appendLabeledPair("Port-channel ID:", channelIdField,
			        		hwPropsButton);
			    } else {
					portLayout.appendFieldLine("MIO Port-channel ID:", channelIdField);
			    }
				if (interfaceType == 6) {
					portLayout.appendFieldLine("VLAN ID:", vlanIdField);
					portLayout.append("Secondary VLAN ID:", secondaryVlanHint);
					portLayout.appendLine(valuesHint);
					portLayout.appendFieldLine("Subinterface ID:", subinterfaceField);
				}
			} else {
			    portLayout.appendLabeledPair("Port-channel ID:", channelIdField, enableCheck);
			    if (com.cisco.pdm.platform.DeviceMode.isManagementOnlySupported()) {
					portLayout.appendSpanned(mgmtOnlyCheck, 5);
					portLayout.appendSpanned(spanEtherChannelCheck, 5);
			    }
			    portLayout.append("Interface Name:", ifNameField);
			    if (zoneEnabled) {
					portLayout.startRow();
				    portLayout.appendSpanned(zoneLayout.getPanel(), logicalMode?8:6);
			    }
				if ((MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni)
						|| (isVni && MainFrameController.currentDevice().isFeatureEnabled(295))) {
					if (isVni && !logicalMode && !AppState.isClusterEnabled()) {
						portLayout.append("Route Map:");
						com.cisco.ui.swing.form.FormPanelBuilder routeMapRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
						routeMapRow.appendPair(routeMapCombo, routeMapManageButton);
						portLayout.appendSpanned(routeMapRow.getPanel(), 4);
					} else {
						portLayout.appendSpanned(routeMapLayout.getPanel(), logicalMode?8:6);
					}
				}
			    securityLevelField.setColumns(4);
			    portLayout.appendFieldLine("Security Level:", securityLevelField);
			    portLayout.append("IP Address:", ipAddressField);
			    portLayout.appendFieldLine("Subnet Mask:", subnetMaskField);
			    portLayout.appendSeparator("Member Interfaces");
			}
		} else if (interfaceType == 8) {
			portLayout.appendFieldLine("Service ID:", channelIdField);
		} else if (interfaceType == 9 || interfaceType == 10) {
			portLayout.appendFieldLine("Bridge Group ID:", channelIdField);
		}
		// Types 9/10 get their own IP and mask fields here. The listed physical, port-channel,
		// redundant and MIO types get the bridge group combo, and types 8, 12 and 13 get neither.
		if (bridgeGroupSupported) {
			if (interfaceType != 9 && interfaceType != 10) {
				if (interfaceType == 1 || interfaceType == 3 || isPortChannel || isRedundant || isMio) {
					portLayout.appendPair(bridgeGroupLabel, bridgeGroupCombo);
				}
			} else {
				portLayout.appendFieldLine("IP Address:", bviIpField);
				portLayout.appendFieldLine("Subnet Mask:", bviMaskField);
			}
		}
		// Common rows for every non-logical type except 9/10. Logical types 3 and port-channel
		// added their name and security rows earlier, so they skip this block and nothing is added
		// twice.
		if (interfaceType != 9 && interfaceType != 10 && !logicalMode) {
			if (com.cisco.pdm.platform.DeviceMode.isManagementOnlySupported() && !isVni) {
				// Outside individual mode, the management-only checkbox appears unless the device
				// is transparent or in MIO mode, and MIO mode shows the individual checkbox
				// instead. In individual mode both sit in managementPanel, the second indented.
				if (!AppState.isIndividualMode()) {
					if (!transparentMode && !mioMode)
						portLayout.appendSpanned(mgmtOnlyCheck, 6);
					if (mioMode)
						portLayout.appendSpanned(mgmtIndividualCheck, 6);
				} else {
					managementLayout.appendSpanned(mgmtOnlyCheck, 5);
					managementLayout.indent();
					managementLayout.appendSpanned(mgmtIndividualCheck, 4);
					portLayout.appendSpanned(managementPanel, 6);
				}
				if (!mioMode && isPortChannel && AppState.isClusteringSupported())
					portLayout.appendSpanned(spanEtherChannelCheck, 6);
			}
			// Each VNI ID row pairs the field with its range label in a two-column sub-panel, so
			// the label sits next to the field.
			if (isVni) {
				com.cisco.ui.swing.form.FormPanelBuilder vniIdRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
				vniIdRow.appendPair(vniIdField, vniRangeLabel);
				portLayout.appendFieldLine("VNI ID:", vniIdRow.getPanel());
				com.cisco.ui.swing.form.FormPanelBuilder vniSegRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
				vniSegRow.appendPair(vniSegIdField, vniSegRangeLabel);
				portLayout.appendFieldLine("VNI Segment ID:", vniSegRow.getPanel());
			}
			portLayout.appendFieldLine("Interface Name:", ifNameField);
			if (zoneEnabled && !isVni)
			    portLayout.appendSpanned(zoneLayout.getPanel(), logicalMode?8:6);
			if ((MainFrameController.currentDevice().isFeatureEnabled(283) && !isVni)
					|| (isVni && MainFrameController.currentDevice().isFeatureEnabled(295))) {
				// VNI builds a fresh row for the combo and button. Swing gives a component one
				// parent, so adding them here takes them out of routeMapLayout if that layout
				// holds them.
				if (isVni) {
					portLayout.append("Route Map:");
					com.cisco.ui.swing.form.FormPanelBuilder routeMapRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
					routeMapRow.appendPair(routeMapCombo, routeMapManageButton);
					portLayout.appendSpanned(routeMapRow.getPanel(), 4);
				} else {
					portLayout.appendSpanned(routeMapLayout.getPanel(), logicalMode?8:6);
				}
			}
			portLayout.appendFieldLine("Security Level:", securityLevelField);
			if (isVni) {
				if (bridgeGroupSupported) {
					portLayout.appendFieldLine("Bridge Group ID:", channelIdField);
				}
				// The multicast row is left out when the device reports isPhaseTwo. Its range
				// label reads "(multicastLow - multicastHigh)" using MULTICAST_LOW/MULTICAST_HIGH.
				if (!MainFrameController.currentDevice().isPhaseTwo()) {
					com.cisco.ui.swing.form.FormPanelBuilder multicastRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, lgap, pref");
					multicastRow.appendPair(multicastField, vtepRangeLabel);
					portLayout.appendPair(multicastLabel, multicastRow.getPanel());
				}
				portLayout.appendSpanned(vtepTunnelCheck, 6);
			}
			// When management-only is not supported, the checkbox is still shown for non-VNI
			// types, at the end of this block.
			if (!com.cisco.pdm.platform.DeviceMode.isManagementOnlySupported() && !isVni)
			    portLayout.appendSpanned(mgmtOnlyCheck, 6);
		}
		if (channelGroupSupported && !isPortChannel && interfaceType != 9
				&& interfaceType != 10 && !logicalMode && !isVni) {
			portLayout.appendFieldLine("Channel Group: ", channelGroupField);
			// The channel group is shown but cannot be edited here.
			channelGroupField.setEditable(false);
		}
		if (interfaceType == 8) {
			portLayout.appendFieldLine("Service-class: ", serviceClassField);
		}
		if (interfaceType != 9 && interfaceType != 10 && !logicalMode) {
			if (interfaceType != 12 && interfaceType != 13) {
				// The VTEP source checkbox is offered only on non-VNI types and only when feature
				// 281 is on.
				if (vtepFlagEnabled) {
					portLayout.appendSpanned(vtepSourceCheck, 3);
				}
			}
			portLayout.appendSpanned(enableCheck, 3);
			if (interfaceType == 3) {
				portLayout.appendSpanned(cxForwardCheck, 5);
				com.cisco.ui.swing.form.FormPanelBuilder cxRow = new com.cisco.ui.swing.form.FormPanelBuilder("indent,filler");
				cxRow.indent();
				cxRow.appendLine(cxNote);
				// This block runs only when not logical, so getColumnCount() is 6 and the note row
				// spans the whole port section.
				portLayout.appendSpanned(cxRow.getPanel(), portLayout.getColumnCount());
				portLayout.appendSpanned(firepowerForwardCheck, 5);
				com.cisco.ui.swing.form.FormPanelBuilder firepowerRow = new com.cisco.ui.swing.form.FormPanelBuilder("indent,filler");
				firepowerRow.indent();
				firepowerRow.appendLine(firepowerNote);
				portLayout.appendSpanned(firepowerRow.getPanel(), portLayout.getColumnCount());
			}
			portLayout.appendSpanned(ssmPortForwardCheck, 3);
			com.cisco.ui.swing.form.FormPanelBuilder ipRow = new com.cisco.ui.swing.form.FormPanelBuilder(
					"pref, lgap, pref, filler", true);
			// The port section's own "IP Address" part uses pppoeIpField and pppoeMaskField, not
			// the static card's fields.
			subnetSeparator = portLayout.appendSeparator("IP Address");
			ipRow.appendFieldLine("IP Address:", pppoeIpField);
			ipRow.appendFieldLine("Subnet Mask:", pppoeMaskField);
			portLayout.appendSpanned(ipRow.getPanel(), 6);
		}
		// Port-channel members use their own available and member tables and buttons.
		// memberCountLabel sits above the member table and starts at "0".
		if (!mioMode && isPortChannel) {
			clusterAvailableList.setViewportHeight(100);
			clusterMemberList.setViewportHeight(100);
			clusterListLayout.indent();
			clusterListLayout.appendLine(availableIfLabel);
			clusterListLayout.appendLine(clusterAvailableScroll);
			buttonStack.addGlue();
			buttonStack.addButtons(new JButton[] { clusterAddButton,
					clusterRemoveButton });
			buttonStack.addGlue();
			membersLayout.appendPair(membersLabel, memberCountLabel);
			listLayout.appendLine(membersLayout.getPanel());
			listLayout.appendLine(clusterMemberScroll);
			clusterOuterLayout.append(clusterListLayout.getPanel(),
					buttonStack.getPanel(), listLayout.getPanel());
			clusterOuterLayout.setCurrentRowSpec(com.cisco.ui.swing.forms.RowSpecs.growDefaultRow);
		}
		if (!logicalMode) {
			staticIpLayout.setBorder(framedBorder);
			staticIpLayout.appendFieldLine("IP Address:", staticIpField);
			staticIpLayout.appendFieldLine("Subnet Mask:", staticMaskField);
			dhcpLayout.setBorder(framedBorder);
			// The two client-identifier radios are grouped only when feature 109 is on. Otherwise
			// they are never added to the form.
			if (dhcpClientIdSupported) {
				clientIdGroup.add(macClientIdRadio);
				clientIdGroup.add(ciscoClientIdRadio);
				dhcpLayout.appendLine(dhcpClientIdNote);
				dhcpSubLayout.indent();
				dhcpSubLayout.appendPair(macClientIdRadio, ciscoClientIdRadio);
				dhcpSubLayout.unindent();
				dhcpLayout.appendLine(dhcpSubLayout.getPanel());
			}
			// defaultRouteCheck was created selected, so DHCP starts out taking its default route.
			dhcpOptionsLayout.appendSpanned(defaultRouteCheck, 3);
			if (dhcpRouteTracking) {
				dhcpOptionsLayout.appendFieldLine("DHCP Learned Route Metric:", dhcpMetricField);
				dhcpOptionsLayout.appendSpanned(dhcpTrackCheck, 3);
			}
			dhcpLayout.appendLine(dhcpOptionsLayout.getPanel());
			if (dhcpRouteTracking) {
				trackLayout.indent();
				trackLayout.append("Track ID:", trackIdField);
				trackLayout.appendFieldLine("Track IP Address:", trackIpField);
				trackLayout.append("SLA ID:", slaIdField);
				trackLayout.appendFieldLine("", monitorOptionsButton);
				dhcpLayout.appendLine(trackLayout.getPanel());
			}
			if (dhcpLearnedSupported) {
				dhcpLayout.appendLine(dhcpBroadcastCheck);
			}
			dhcpLayout.appendLine(renewLeaseButton);
			com.cisco.ui.swing.form.FormPanelBuilder pppoeRow = new com.cisco.ui.swing.form.FormPanelBuilder(
					"pref, lgap, left:pref:grow");
			pppoeRow.appendFieldLine("Group Name:", groupNameField);
			pppoeRow.appendFieldLine("PPPoE Username:", pppoeUsernameField);
			pppoeRow.appendFieldLine("PPPoE Password:", pppoePasswordField);
			pppoeRow.appendFieldLine("Confirm Password:", pppoeConfirmField);
			com.cisco.ui.swing.form.FormPanelBuilder authRow = new com.cisco.ui.swing.form.FormPanelBuilder(
					"pref, rgap, pref, rgap, pref");
			// PAP is selected before it joins authGroup, so the group starts with PAP chosen.
			papRadio.setSelected(true);
			authGroup.add(papRadio);
			authGroup.add(chapRadio);
			authGroup.add(mschapRadio);
			authRow.appendTriple(papRadio, chapRadio, mschapRadio);
			pppoeRow.appendFieldLine("PPP Authentication:", authRow.getPanel());
			com.cisco.ui.swing.form.FormPanelBuilder storeRow = new com.cisco.ui.swing.form.FormPanelBuilder("pref, rgap, pref");
			storeRow.appendPair(storeCredentialsCheck, ipRouteButton);
			com.cisco.ui.swing.form.FormPanelBuilder pppoeLayout = new com.cisco.ui.swing.form.FormPanelBuilder("pref:grow");
			pppoeLayout.setBorder(framedBorder);
			pppoeLayout.appendLine(pppoeRow.getPanel());
			pppoeLayout.appendLine(storeRow.getPanel());
			// The static and DHCP radios always appear. The PPPoE radio and its card are added
			// only together, so the radios and cards stay in step.
			ipModeGroup.add(staticIpRadio);
			ipModeGroup.add(dhcpRadio);
			ipModeGroup.add(pppoeRadio);
			ipModeLayout.append(staticIpRadio, dhcpRadio);
			cardPanel.add(staticIpLayout.getPanel(), "staticip");
			cardPanel.add(dhcpLayout.getPanel(), "dhcp");
			if (pppoeSupported && !isVni) {
				ipModeLayout.append(pppoeRadio);
				cardPanel.add(pppoeLayout.getPanel(), "pppoe");
			}
			ipModeLayout.nextLine();
			descriptionLayout.append("Description:", descriptionField);
		}
		mainLayout.setDefaultDialogBorder();
		// The port section spans both main columns. It is added before the cluster lists and the
		// IP section, which places it at the top.
		mainLayout.appendSpanned(portPanel, mainLayout.getColumnCount());
		if (channelGroupSupported) {
			mainLayout.appendLine(clusterOuterLayout.getPanel());
		}
		if (!logicalMode) {
			// The IP section, scrolled card area and description exist only when not logical. The
			// card area asks for a preferred size of 600 by 150 pixels.
			ipSeparator = mainLayout.appendSeparator("IP Address");
			mainLayout.appendSpanned(ipModeLayout.getPanel(), 2);
			cardScroll = new JScrollPane(cardPanel);
			cardScroll.setPreferredSize(new Dimension(600, 150));
			mainLayout.appendLine(cardScroll);
			lowerSeparator = mainLayout.appendSeparator();
			mainLayout.nextLine();
			mainLayout.appendLabelLine("");
			mainLayout.appendSpanned(descriptionLayout.getPanel(), 2);
		}
	}

}
