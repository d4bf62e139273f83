/*
 * Builds and runs a single Swing window for composing a packet-tracer command, checking it, and
 * showing the trace that PacketTraceManager returns. The instance and its JFrame live in static
 * fields. getInstance creates them or rebuilds them, and every show*, open* and hide call then
 * works on that shared pair. A show* method fills one protocol card of PacketTracePanel and
 * displays the frame, and openFromPacket picks the card and its values from a TrafficRule. On
 * Start, buildCommand checks the visible card and stores commandText, and resolveAddresses later
 * sends it and puts the manager's result panels into the form. The show* methods read instance and
 * frame directly, so getInstance, or an open* method, must run before them.
 */
package com.cisco.pdm.packettrace;

import com.cisco.timezone.UiUtil;
import com.cisco.common.swing.fields.FieldHelper;
import com.cisco.swing.field.TypedTextField;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.gui.dialogs.ManagedPanel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainWindow;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.NetworkService;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One object acts as listener for the form's protocol radios, buttons, interface combo, inline-tag
 * check box and IPv4 radio, and also as a window listener on the parent frame given to
 * getInstance.
 */
public final class PacketTracerDialog implements ManagedPanel, ActionListener, WindowListener, ItemListener {
    /**
     * Session given at construction. It is used to get the shared PacketTraceManager and, in
     * system view, the interface list for the combo and its tooltips.
     */
    private final ManagerApplet session;

    /**
     * Panel built once in the constructor from the cached feature flags. It is the frame's only
     * added child, and every fill, reset, build and result step works on it.
     */
    private final PacketTracePanel form;

    /**
     * Shared dialog. It is null until the first getInstance call, and getInstance sets it back to
     * null when a cached feature flag no longer matches the device, which forces a rebuild.
     */
    static PacketTracerDialog instance;

    static FieldHelper tracerHelper;

    /**
     * Frame that holds the current instance's form. It is replaced together with the instance, and
     * it is the parent for every validation message and the trace request.
     */
    static JFrame frame;

    /**
     * Value of device feature 210 when the current instance was built. The constructor passes it
     * to PacketTracePanel, and getInstance compares it with the device on each call.
     */
    static boolean ipv6Enabled;

    /**
     * Value of device feature 223 when the current instance was built, used the same way as
     * ipv6Enabled.
     */
    static boolean sctpAllowed;

    /**
     * Endpoint kinds offered by each address combo. buildCommand picks the keyword written before
     * a name from the selected constant, and the label becomes the combo text and part of the
     * field label.
     */
    public static enum AddressType {
        FQDN("FQDN"),
        IP_ADDRESS("IP Address"),
        USER("User"),
        SECURITY_ID("Security Tag"),
        SECURITY_NAME("Security Name");

        private final String label;

        private AddressType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Last command built by a successful buildCommand. A failed build leaves it unchanged, and
     * resolveAddresses adds " xml" to it when sending.
     */
    String commandText = "";

    /**
     * Parent window passed to getInstance. This instance is added to it as a window listener, and
     * the listener is removed from it when the instance is replaced.
     */
    Frame parentWindow;

    /**
     * Set after the first ICMP radio click adds the code-check listener. actionPerformed runs on
     * every click of that radio, and this flag stops more listeners being added.
     */
    private boolean icmpIdListenerAdded = false;

    /**
     * Returns the shared dialog. It creates the dialog and a new frame on first use, or when
     * feature 210 or 223 differs from its cached flag. For example, if sctpAllowed is false and
     * the device now reports feature 223, the flag becomes true, instance becomes null, and a new
     * panel and frame are built. The SCTP radio visibility and the frame title are set on every
     * call, even when the instance is reused.
     */
    public static PacketTracerDialog getInstance(Frame parent, ManagerApplet session) {
        boolean ipv6 = MainFrameController.currentDevice().hasFeature(210);
        boolean sctp = MainFrameController.currentDevice().hasFeature(223);
        // Captured before the checks below can null instance, so the replaced instance's listener
        // and frame can still be released.
        PacketTracerDialog old = instance;
        // The form layout depends on these features, so rebuild it when they change
        if (sctpAllowed != sctp) {
            sctpAllowed = sctp;
            instance = null;
        }
        if (ipv6Enabled != ipv6) {
            ipv6Enabled = ipv6;
            instance = null;
        }
        // Each new instance gets a new JFrame. It is also registered as a window listener on the
        // parent, so closing the parent hides and disposes the tracer frame. A replaced instance
        // gives up its frame and its listener.
        if (instance == null) {
            // old is non-null only when an earlier instance exists. At this point the static frame
            // still refers to that instance's frame, because it is reassigned just below.
            if (old != null) {
                old.parentWindow.removeWindowListener(old);
                frame.dispose();
            }
            // The constructor reads ipv6Enabled and sctpAllowed, which the checks above have
            // already updated to the device's current values.
            instance = new PacketTracerDialog(session);
            frame = new JFrame();
            frame.setIconImages(ImageResources.getLogoImages());
            frame.getContentPane().add(instance.form);
            frame.pack();
            frame.setSize(frame.getPreferredSize());
            instance.parentWindow = parent;
            // The listener is added once per instance. Replacing the instance removes the old
            // listener first, so the parent never carries two of them.
            instance.parentWindow.addWindowListener(instance);
            // A new frame opens with empty fields, IP Address chosen in every combo, and IPv4
            // selected.
            instance.clearForm();
            UiUtil.makeAccessible(frame);
        }
        // SCTP radio visibility follows feature 314. This is separate from sctpAllowed, which is
        // passed to the panel constructor.
        if (MainFrameController.currentDevice().hasFeature(314)) {
            instance.form.sctpRadio.setVisible(true);
        } else {
            instance.form.sctpRadio.setVisible(false);
        }
        // Rebuilt on each call so the product name and title suffix follow the current device.
        frame.setTitle("Acme " + AsdmDeviceUtils.getProductName() + " Packet Tracer"
                + MainFrameController.getInstance2().getWindowTitleSuffix());
        return instance;
    }

    /**
     * Centers the frame over the main window, reloads the interface list and shows the frame.
     */
    public static void showWindow() {
        UiUtil.centerOn(frame, MainFrameController.getInstance2().getFrame());
        // Reloading empties the interface combo first. For that reason the show* methods choose
        // the interface only after this call returns.
        instance.refreshDevices();
        frame.setVisible(true);
    }

    /**
     * Opens the tracer filled in from a traffic rule. It maps the source and destination objects
     * to an AddressType and text, reduces the services to single entries, and lets the protocol
     * number choose which show* method fills a card. A null rule opens an empty TCP card on the
     * given interface.
     */
    public static void openFromPacket(com.cisco.pdm.pdmdata.acl.TrafficRule pkt, String interfaceName, ManagerApplet session) {

        // Makes sure the instance and frame exist, because the show* calls below use them without
        // checking.
        getInstance(MainWindow.getFrame(), session);
        if (pkt == null) {
            PacketTracerDialog.showTcpIp(interfaceName, "", "", "", "");
            return;
        }
        AddressType srcAddrType;
        AddressType destAddrType;
        String srcName;
        String dstName;

        AbstractNetworkObject srcGroup = null;
        // For extended rules, a user object takes the place of the source object when one is
        // present.
        if (pkt instanceof ExtendedAccessRule) {
            srcGroup = ((ExtendedAccessRule) pkt).getUser();
        }
        if (srcGroup == null) {
            srcGroup = pkt.getSource();
        }
        // Security groups map to SECURITY_ID or SECURITY_NAME by isTag, domain users map to USER,
        // and FQDN network objects map to their FQDN. Anything else maps to its IP address text,
        // or to an empty string when it has none.
        if (srcGroup instanceof SecurityGroup) {
            srcName = srcGroup.getObjectName();
            srcAddrType = ((SecurityGroup) srcGroup).isTag() ? AddressType.SECURITY_ID : AddressType.SECURITY_NAME;
        } else if (srcGroup instanceof DomainUser) {
            srcName = srcGroup.getObjectName();
            srcAddrType = AddressType.USER;
        } else if (srcGroup instanceof NetworkObject2
                && (srcGroup.isFqdn())) {
            srcName = ((NetworkObject2) srcGroup).getFqdn();
            srcAddrType = AddressType.FQDN;
        } else {
            com.cisco.pdm.pdmdata.acl.IpAddress addr = srcGroup.getIpAddress();
            srcName = (addr == null) ? "" : addr.toString();
            srcAddrType = AddressType.IP_ADDRESS;
        }
        // Destination mapping follows the source rules except that it has no DomainUser case, so
        // other objects fall to the IP address branch.
        AbstractNetworkObject dstGroup = pkt.getDestination();
        if (dstGroup instanceof SecurityGroup) {
            dstName = dstGroup.getObjectName();
            destAddrType = ((SecurityGroup) dstGroup).isTag() ? AddressType.SECURITY_ID : AddressType.SECURITY_NAME;
        } else if (dstGroup instanceof NetworkObject2
                && (dstGroup.isFqdn())) {
            dstName = ((NetworkObject2) dstGroup).getFqdn();
            destAddrType = AddressType.FQDN;
        } else {
            com.cisco.pdm.pdmdata.acl.IpAddress addr = dstGroup.getIpAddress();
            dstName = (addr == null) ? "" : addr.toString();
            destAddrType = AddressType.IP_ADDRESS;
        }
        String srcPort = "";
        String dstPort = "";
        // Protocol number taken from the services. It stays 0 when neither service is a
        // ProtocolObject, and the final else then opens the raw IP card with protocol "0".
        int type = 0;
        int code;
        int id;

        NetworkService srcGroup2 = pkt.getSourcePort();
        NetworkService dstGroup2 = pkt.getDestinationPort();
        int portIndex = -1;
        code = -1;
        // Service groups are reduced to their first member; an empty group stands for any protocol
        while (srcGroup2 instanceof ServiceGroup) {
            portIndex = ((ServiceGroup) srcGroup2).getMemberCount();
            if (portIndex == 0) {
                srcGroup2 = ProtocolObject.ANY_PROTOCOL;
            } else {
                srcGroup2 = ((ServiceGroup) srcGroup2).getMembers()[0];
            }
        }
        // Same reduction for the destination service. A loop is used so that a group whose first
        // member is itself a group is unwrapped one level per pass until a plain service remains.
        while (dstGroup2 instanceof ServiceGroup) {
            portIndex = ((ServiceGroup) dstGroup2).getMemberCount();
            if (portIndex == 0) {
                dstGroup2 = ProtocolObject.ANY_PROTOCOL;
            } else {
                dstGroup2 = ((ServiceGroup) dstGroup2).getMembers()[0];
            }
        }

        // The destination service decides the protocol. The source service is used only when the
        // destination is not a ProtocolObject.
        if (dstGroup2 instanceof ProtocolObject) {
            type = ((ProtocolObject) dstGroup2).getNumber();
        } else if (srcGroup2 instanceof ProtocolObject) {
            type = ((ProtocolObject) srcGroup2).getNumber();
        }
        NetworkService port;
        // Numbers 6, 17 and 132 lead to the TCP, UDP and SCTP cards below and share this port
        // logic. The source port defaults to 1065 and the destination port to 80. A service whose
        // flags equal 2 is read as a PortMatch and its destination port is used instead. For
        // example, a destination PortMatch on 443 with no such source gives dstPort "443" and
        // srcPort "1065".
        if (type == 6 || type == 17
                || type == 132) {
            int srcPortDef = 1065;
            port = srcGroup2;
            if (port != null && port.getFlags() == 2) {
                srcPortDef = ((PortMatch) port).getDestinationPort();
            }
            srcPort = Integer.toString(srcPortDef);
            int dstPortDef = 80;
            port = dstGroup2;
            if (port != null && port.getFlags() == 2) {
                dstPortDef = ((PortMatch) port).getDestinationPort();
            }
            dstPort = Integer.toString(dstPortDef);
        }
        if (type == 6) {
            showTcp(interfaceName, srcAddrType, srcName, destAddrType, dstName, srcPort, dstPort);
        } else if (type == 17) {
            showUdp(interfaceName, srcAddrType, srcName, destAddrType, dstName, srcPort, dstPort);
        } else if (type == 132) {
            showSctp(interfaceName, srcAddrType, srcName, destAddrType, dstName, srcPort, dstPort);
        } else if (type == 1) {

            type = 8;
            code = 0;
            id = 0;
            port = srcGroup2;
            if (port != null && port.getFlags() == 4) {
                type = ((IcmpService) port).getType();
            }
            showIcmp(interfaceName, srcAddrType, srcName, destAddrType, dstName,
                    Integer.toString(type), Integer.toString(code), Integer.toString(id));
        } else {
            // Any other number, including 0, opens the raw IP card with the number as protocol
            // text.
            showRawIp(interfaceName, srcAddrType, srcName, destAddrType, dstName, Integer.toString(type));
        }
    }

    /**
     * Fills the TCP card and shows the frame. The result area is reset first, so the output of an
     * earlier trace is cleared. The radio and interface are set after showWindow, because
     * showWindow empties and refills the interface combo.
     */
    public static void showTcp(String interfaceName, AddressType srcAddrType, String srcName,
                               AddressType destAddrType, String dstName, String srcPort, String dstPort) {
        instance.refreshDiagram();
        PacketTracePanel form = instance.form;
        form.cardLayout.show(form.cardPanel, "TCP");
        form.tcpSourceCombo.setSelectedItem(srcAddrType);
        form.tcpSourceAddress.setText(srcName);
        form.tcpDestCombo.setSelectedItem(destAddrType);
        form.tcpDestAddress.setText(dstName);
        // The port combos are editable, so a value that is not in the name list, such as "1065",
        // still appears as the selected text.
        form.tcpSourcePort.setSelectedItem(srcPort);
        form.tcpDestPort.setSelectedItem(dstPort);
        showWindow();
        form.tcpRadio.setSelected(true);
        form.interfaceCombo.setSelectedItem(interfaceName);
    }

    /**
     * Shortcut for showTcp with both endpoints given as IP addresses.
     */
    public static void showTcpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort) {
        showTcp(interfaceName, AddressType.IP_ADDRESS, srcName, AddressType.IP_ADDRESS, dstName, srcPort, dstPort);
    }

    /**
     * Unlike showTcpIp, this first makes sure the instance exists, so it can be called before any
     * getInstance call.
     */
    public static void openTcpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort, ManagerApplet session) {
        getInstance(MainWindow.getFrame(), session);
        showTcpIp(interfaceName, srcName, dstName, srcPort, dstPort);
    }

    /**
     * Same steps as showTcp on the SCTP card. The SCTP radio is selected even when getInstance has
     * hidden it because the device lacks feature 314.
     */
    public static void showSctp(String interfaceName, AddressType srcAddrType, String srcName,
                                AddressType destAddrType, String dstName, String srcPort, String dstPort) {
        instance.refreshDiagram();
        PacketTracePanel form = instance.form;
        form.cardLayout.show(form.cardPanel, "SCTP");
        form.sctpSourceCombo.setSelectedItem(srcAddrType);
        form.sctpSourceAddress.setText(srcName);
        form.sctpDestCombo.setSelectedItem(destAddrType);
        form.sctpDestAddress.setText(dstName);
        form.sctpSourcePort.setSelectedItem(srcPort);
        form.sctpDestPort.setSelectedItem(dstPort);
        showWindow();
        form.sctpRadio.setSelected(true);
        form.interfaceCombo.setSelectedItem(interfaceName);
    }

    public static void showSctpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort) {
        showSctp(interfaceName, AddressType.IP_ADDRESS, srcName, AddressType.IP_ADDRESS, dstName, srcPort, dstPort);
    }

    /**
     * Entry point that creates the instance first, then fills the SCTP card with IP-address
     * endpoints.
     */
    public static void openSctpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort, ManagerApplet session) {
        getInstance(MainWindow.getFrame(), session);
        showSctpIp(interfaceName, srcName, dstName, srcPort, dstPort);
    }

    /**
     * Same steps as showTcp on the UDP card.
     */
    public static void showUdp(String interfaceName, AddressType srcAddrType, String srcName,
                               AddressType destAddrType, String dstName, String srcPort, String dstPort) {
        instance.refreshDiagram();
        PacketTracePanel form = instance.form;
        form.cardLayout.show(form.cardPanel, "UDP");
        form.udpSourceCombo.setSelectedItem(srcAddrType);
        form.udpSourceAddress.setText(srcName);
        form.udpDestCombo.setSelectedItem(destAddrType);
        form.udpDestAddress.setText(dstName);
        form.udpSourcePort.setSelectedItem(srcPort);
        form.udpDestPort.setSelectedItem(dstPort);
        showWindow();
        form.udpRadio.setSelected(true);
        form.interfaceCombo.setSelectedItem(interfaceName);
    }

    public static void showUdpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort) {
        showUdp(interfaceName, AddressType.IP_ADDRESS, srcName, AddressType.IP_ADDRESS, dstName, srcPort, dstPort);
    }

    /**
     * Entry point that creates the instance first, then fills the UDP card with IP-address
     * endpoints.
     */
    public static void openUdpIp(String interfaceName, String srcName, String dstName, String srcPort, String dstPort, ManagerApplet session) {
        getInstance(MainWindow.getFrame(), session);
        showUdpIp(interfaceName, srcName, dstName, srcPort, dstPort);
    }

    /**
     * Fills the ICMP card. The type goes into the editable type combo as text, so a number such as
     * "8" shows as typed. Code and id go into plain text fields.
     */
    public static void showIcmp(String interfaceName, AddressType srcAddrType, String srcName,
                                AddressType destAddrType, String dstName, String type, String code, String id) {
        instance.refreshDiagram();
        PacketTracePanel form = instance.form;
        form.cardLayout.show(form.cardPanel, "ICMP");
        form.icmpSourceCombo.setSelectedItem(srcAddrType);
        form.icmpSourceAddress.setText(srcName);
        form.icmpDestCombo.setSelectedItem(destAddrType);
        form.icmpDestAddress.setText(dstName);
        // Setting the type does not change the IPv4 or IPv6 radio, so the type list shown is
        // whichever one that radio last loaded.
        form.icmpTypeCombo.setSelectedItem(type);
        form.icmpCodeField.setText(code);
        form.icmpIdField.setText(id);
        showWindow();
        form.icmpRadio.setSelected(true);
        form.interfaceCombo.setSelectedItem(interfaceName);
    }

    public static void showIcmpIp(String interfaceName, String srcName, String dstName, String type, String code, String id) {
        showIcmp(interfaceName, AddressType.IP_ADDRESS, srcName, AddressType.IP_ADDRESS, dstName, type, code, id);
    }

    /**
     * Entry point that creates the instance first, then fills the ICMP card with IP-address
     * endpoints.
     */
    public static void openIcmpIp(String interfaceName, String srcName, String dstName, String type, String code, String id, ManagerApplet session) {
        getInstance(MainWindow.getFrame(), session);
        showIcmpIp(interfaceName, srcName, dstName, type, code, id);
    }

    /**
     * Fills the raw IP card. The protocol can be a number or a name, and buildCommand later turns
     * a name into its number.
     */
    public static void showRawIp(String interfaceName, AddressType srcAddrType, String srcName,
                                 AddressType destAddrType, String dstName, String protocol) {
        instance.refreshDiagram();
        PacketTracePanel form = instance.form;
        form.cardLayout.show(form.cardPanel, "IP");
        form.ipSourceCombo.setSelectedItem(srcAddrType);
        form.ipSourceAddress.setText(srcName);
        form.ipDestCombo.setSelectedItem(destAddrType);
        form.ipDestAddress.setText(dstName);
        form.protocolField.setText(protocol);
        showWindow();
        form.ipRadio.setSelected(true);
        form.interfaceCombo.setSelectedItem(interfaceName);
    }

    public static void showRawIpAddresses(String interfaceName, String srcName, String dstName, String protocol) {
        showRawIp(interfaceName, AddressType.IP_ADDRESS, srcName, AddressType.IP_ADDRESS, dstName, protocol);
    }

    /**
     * Entry point that creates the instance first, then fills the raw IP card with IP-address
     * endpoints.
     */
    public static void openRawIp(String interfaceName, String srcName, String dstName, String protocol, ManagerApplet session) {
        getInstance(MainWindow.getFrame(), session);
        showRawIpAddresses(interfaceName, srcName, dstName, protocol);
    }

    /**
     * Does nothing when no instance exists. Otherwise it resets the result area and every card
     * before hiding the frame, so the next show starts blank.
     */
    public static void hide() {
        if (instance != null) {
            instance.refreshDiagram();
            instance.clearForm();
            frame.setVisible(false);
        }
    }

    /**
     * Builds the panel from the cached feature flags, so getInstance must update those flags
     * first. The constructor selects TCP, registers itself as listener, and then fills the result
     * area, the interface list, and the port and ICMP type lookups.
     */
    private PacketTracerDialog(ManagerApplet session) {
        this.session = session;

        form = new PacketTracePanel(ipv6Enabled, sctpAllowed);
        form.tcpRadio.setSelected(true);

        form.tcpRadio.addActionListener(this);
        form.ipRadio.addActionListener(this);
        form.udpRadio.addActionListener(this);
        form.sctpRadio.addActionListener(this);
        form.icmpRadio.addActionListener(this);
        form.clearButton.addActionListener(this);
        form.startButton.addActionListener(this);
        form.closeButton.addActionListener(this);
        form.interfaceCombo.addActionListener(this);
        // Item listeners, not action listeners, are used here so that changes made in code, such
        // as setSelected in clearForm, also update the tag field and the ICMP type list.
        form.sgtCheck.addItemListener(this);
        form.ipv4Radio.addItemListener(this);
        refreshDiagram();
        refreshDevices();
        populateLookups();
    }

    /**
     * Empties and refills the interface combo. In system view it lists the session's interfaces,
     * and otherwise it lists the current device's interfaces. While the combo is empty its
     * selection is null, which actionPerformed ignores.
     */
    public void refreshDevices() {
        form.interfaceCombo.removeAllItems();
        if (MainFrameController.getInstance2().isSystemView()) {
            AsdmDeviceUtils.fillInterfaceCombo(session.getSession(), form.interfaceCombo, true);
        } else {
            AsdmDeviceUtils.populateInterfaceComboFull(MainFrameController.getInstance2().getCurrentDevice(), form.interfaceCombo, false, true);
        }
    }

    /**
     * Puts the result area back in its idle state. Both note rows are hidden, the manager's
     * progress bar and a fresh route panel are put in place, and the manager is reset.
     * resolveAddresses later replaces these panels with the table and phase panels, so this step
     * runs before each new trace and each reset.
     */
    public void refreshDiagram() {
        com.cisco.ui.forms.ExtendedFormBuilder.setRowVisible(form.firstNoteLabel, false);
        com.cisco.ui.forms.ExtendedFormBuilder.setRowVisible(form.secondNoteLabel, false);
        PacketTraceManager manager = PacketTraceManager.getInstance(session);
        form.animationPanel.removeAll();
        form.animationPanel.add(manager.getProgressBar());
        form.detailsPanel.removeAll();
        form.detailsPanel.add(manager.buildRoutePanel(), "Center");
        form.detailsPanel.repaint();
        manager.reset();
        // Lays the form out again after its child panels were replaced.
        form.validate();
    }

    /**
     * Clears only the card whose radio is selected, plus the inline-tag and IP-version controls.
     * The other cards keep their values. The tag text is cleared only through itemStateChanged,
     * and only when the check box was ticked.
     */
    public void resetFields() {
        if (form.tcpRadio.isSelected()) {
            form.tcpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.tcpSourceAddress.setText("");
            form.tcpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.tcpDestAddress.setText("");
            form.tcpSourcePort.setSelectedIndex(-1);
            form.tcpDestPort.setSelectedIndex(-1);
        }
        if (form.sctpRadio.isSelected()) {
            form.sctpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.sctpSourceAddress.setText("");
            form.sctpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.sctpDestAddress.setText("");
            form.sctpSourcePort.setSelectedIndex(-1);
            form.sctpDestPort.setSelectedIndex(-1);
        } else if (form.udpRadio.isSelected()) {
            form.udpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.udpSourceAddress.setText("");
            form.udpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.udpDestAddress.setText("");
            form.udpSourcePort.setSelectedIndex(-1);
            form.udpDestPort.setSelectedIndex(-1);
        } else if (form.icmpRadio.isSelected()) {
            form.icmpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.icmpSourceAddress.setText("");
            form.icmpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.icmpDestAddress.setText("");
            form.icmpTypeCombo.setSelectedIndex(-1);
            form.icmpCodeField.setText("");
            form.icmpCodeCheck.setSelected(false);
            form.icmpIdField.setText("");
        } else if (form.ipRadio.isSelected()) {
            form.ipSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.ipSourceAddress.setText("");
            form.ipDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
            form.ipDestAddress.setText("");
            form.protocolField.setText("");
        }
        form.sgtCheck.setSelected(false);
        form.sgtField.setEnabled(false);
        // If IPv6 was selected, this fires itemStateChanged for the IPv4 radio, which reloads the
        // ICMP type list with IPv4 names.
        form.ipv4Radio.setSelected(true);
    }

    /**
     * Clears every card whatever radio is selected. It is used when an instance is built and when
     * the window is hidden.
     */
    public void clearForm() {
        form.tcpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.tcpSourceAddress.setText("");
        form.tcpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.tcpDestAddress.setText("");
        form.tcpSourcePort.setSelectedIndex(-1);
        form.tcpDestPort.setSelectedIndex(-1);
        form.sctpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.sctpSourceAddress.setText("");
        form.sctpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.sctpDestAddress.setText("");
        form.sctpSourcePort.setSelectedIndex(-1);
        form.sctpDestPort.setSelectedIndex(-1);
        form.udpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.udpSourceAddress.setText("");
        form.udpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.udpDestAddress.setText("");
        form.udpSourcePort.setSelectedIndex(-1);
        form.udpDestPort.setSelectedIndex(-1);
        form.icmpSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.icmpSourceAddress.setText("");
        form.icmpDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.icmpDestAddress.setText("");
        form.icmpTypeCombo.setSelectedIndex(-1);
        form.icmpCodeField.setText("");
        form.icmpCodeCheck.setSelected(false);
        form.icmpIdField.setText("");
        form.ipSourceCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.ipSourceAddress.setText("");
        form.ipDestCombo.setSelectedItem(AddressType.IP_ADDRESS);
        form.ipDestAddress.setText("");
        form.protocolField.setText("");
        // The text is cleared here directly, because unticking the check box below clears it only
        // when the box was ticked.
        form.sgtField.setText("");
        form.sgtCheck.setSelected(false);
        form.sgtField.setEnabled(false);
        form.ipv4Radio.setSelected(true);
    }

    /**
     * Checks the selected card and, on success, stores the assembled command in commandText and
     * returns true. At the first failing check it shows a message, focuses the field and returns
     * false. The command is built as input, interface, protocol keyword, optional inline tag,
     * source, protocol values, and then destination. For example, TCP on interface inside, source
     * IP S port 1065 and destination FQDN H port 80 gives "packet-tracer input inside tcp S 1065
     * fqdn H 80".
     */
    public boolean buildCommand() {
        StringBuilder buf = new StringBuilder();
        buf.append("packet-tracer input ");
        buf.append(form.interfaceCombo.getSelectedItem());
        buf.append(' ');
        String inlineGroup = "";
        // When the box is ticked, the tag must be an integer from 0 to 65535. It then becomes "
        // inline-tag N " and is placed right after the protocol keyword.
        if (form.sgtCheck.isSelected()) {
            if (!FormValidator.validateIntegerInRange(form, form.sgtField, 0, 65535)) {
                return false;
            }

            inlineGroup = " inline-tag " + form.sgtField.getValueText() + " ";
        }
        if (form.tcpRadio.isSelected()) {
            Object srcType = form.tcpSourceCombo.getSelectedItem();
            // The field label is set from the selected type before validation, for example "Source
            // FQDN", so that it matches the address kind being checked.
            form.tcpSourceAddress.setLabel("Source " + srcType);
            if (!validateAddress(form.tcpSourceAddress, srcType)) {
                return false;
            }
            String srcName = form.tcpSourceAddress.getText();
            Object destType = form.tcpDestCombo.getSelectedItem();
            form.tcpDestAddress.setLabel("Destination " + destType);
            if (!validateAddress(form.tcpDestAddress, destType)) {
                return false;
            }
            String dstName = form.tcpDestAddress.getText();
            // Version and FQDN pairing is checked only after both fields pass on their own,
            // because checkAddressVersions parses IP-typed text as addresses.
            if (!checkAddressVersions(srcType, form.tcpSourceAddress, destType, form.tcpDestAddress)) {
                return false;
            }
            // Both parse steps return numeric text, so the command always carries port numbers
            // even when a name such as a service name was chosen.
            String srcPort = parseTcpPort(form.tcpSourcePort);
            if (srcPort == null) {
                return false;
            }
            String dstPort = parseTcpPort(form.tcpDestPort);
            if (dstPort == null) {
                return false;
            }
            buf.append("tcp ").append(inlineGroup);
            // IP_ADDRESS adds no keyword, so the address follows the protocol or tag directly.
            if (srcType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (srcType == AddressType.USER) {
                buf.append("user ");
            } else if (srcType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (srcType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(srcName)).append(' ').append(srcPort).append(' ');
            // Destination keywords cover FQDN and the two security-group forms. Other types add no
            // keyword.
            if (destType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (destType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (destType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(dstName)).append(' ').append(dstPort);
            commandText = buf.toString();
        } else if (form.sctpRadio.isSelected()) {
            Object srcType = form.sctpSourceCombo.getSelectedItem();
            form.sctpSourceAddress.setLabel("Source " + srcType);
            if (!validateAddress(form.sctpSourceAddress, srcType)) {
                return false;
            }
            String srcName = form.sctpSourceAddress.getText();
            Object destType = form.sctpDestCombo.getSelectedItem();
            form.sctpDestAddress.setLabel("Destination " + destType);
            if (!validateAddress(form.sctpDestAddress, destType)) {
                return false;
            }
            String dstName = form.sctpDestAddress.getText();
            if (!checkAddressVersions(srcType, form.sctpSourceAddress, destType, form.sctpDestAddress)) {
                return false;
            }
            String srcPort = parseSctpPort(form.sctpSourcePort);
            if (srcPort == null) {
                return false;
            }
            String dstPort = parseSctpPort(form.sctpDestPort);
            if (dstPort == null) {
                return false;
            }
            buf.append("sctp ").append(inlineGroup);
            if (srcType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (srcType == AddressType.USER) {
                buf.append("user ");
            } else if (srcType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (srcType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(srcName)).append(' ').append(srcPort).append(' ');
            if (destType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (destType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (destType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(dstName)).append(' ').append(dstPort);
            commandText = buf.toString();
        } else if (form.udpRadio.isSelected()) {
            Object srcType = form.udpSourceCombo.getSelectedItem();
            form.udpSourceAddress.setLabel("Source " + srcType);
            if (!validateAddress(form.udpSourceAddress, srcType)) {
                return false;
            }
            String srcName = form.udpSourceAddress.getText();
            Object destType = form.udpDestCombo.getSelectedItem();
            form.udpDestAddress.setLabel("Destination " + destType);
            if (!validateAddress(form.udpDestAddress, destType)) {
                return false;
            }
            String dstName = form.udpDestAddress.getText();
            if (!checkAddressVersions(srcType, form.udpSourceAddress, destType, form.udpDestAddress)) {
                return false;
            }
            String srcPort = parseUdpPort(form.udpSourcePort);
            if (srcPort == null) {
                return false;
            }
            String dstPort = parseUdpPort(form.udpDestPort);
            if (dstPort == null) {
                return false;
            }
            buf.append("udp ").append(inlineGroup);
            if (srcType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (srcType == AddressType.USER) {
                buf.append("user ");
            } else if (srcType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (srcType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(srcName)).append(' ').append(srcPort).append(' ');
            if (destType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (destType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (destType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(dstName)).append(' ').append(dstPort);
            commandText = buf.toString();
        } else if (form.icmpRadio.isSelected()) {
            Object srcType = form.icmpSourceCombo.getSelectedItem();
            form.icmpSourceAddress.setLabel("Source " + srcType);
            if (!validateAddress(form.icmpSourceAddress, srcType)) {
                return false;
            }
            String srcName = form.icmpSourceAddress.getText();
            Object destType = form.icmpDestCombo.getSelectedItem();
            form.icmpDestAddress.setLabel("Destination " + destType);
            if (!validateAddress(form.icmpDestAddress, destType)) {
                return false;
            }
            String dstName = form.icmpDestAddress.getText();
            if (!checkAddressVersions(srcType, form.icmpSourceAddress, destType, form.icmpDestAddress)) {
                return false;
            }
            boolean ipv6 = form.ipv6Radio.isSelected();
            // When either endpoint is an IP address, its version must match the IPv4 or IPv6
            // radio. The source is tested when it is an IP address, and otherwise the destination
            // is. For example, with IPv6 selected and an IPv4 source, the check fails here.
            if ((srcType == AddressType.IP_ADDRESS) || (destType == AddressType.IP_ADDRESS)) {
                boolean addressIpv6;
                if (srcType == AddressType.IP_ADDRESS) {
                    IpAddress address = new IpAddress(form.icmpSourceAddress.getTrimmedText());
                    addressIpv6 = address.isIpv6();
                } else {
                    IpAddress address = new IpAddress(form.icmpDestAddress.getTrimmedText());
                    addressIpv6 = address.isIpv6();
                }
                if (ipv6 != addressIpv6) {
                    FormValidator.showErrorAndFocus(frame, form.icmpSourceAddress,
                            "Source or destination IP address version must be the same as the selected IP version.");
                    return false;
                }
            }
            // Type names are looked up in the IPv6 or IPv4 table chosen by the radio, and the
            // result is numeric text.
            String icmpType = parseIcmpType(form.icmpTypeCombo, ipv6);
            if (icmpType == null) {
                return false;
            }
            // The code must be 0 to 255. The id is checked against 0 to 65535 and written to the
            // command only when the code check box is ticked.
            if (!FormValidator.validateIntegerInRange(frame, form.icmpCodeField, 0, 255)) {
                return false;
            }
            String icmpCode = form.icmpCodeField.getText();
            if (form.icmpCodeCheck.isSelected()) {
                if (!FormValidator.validateIntegerInRange(frame, form.icmpIdField, 0, 65535)) {
                    return false;
                }
            }
            String icmpId = form.icmpIdField.getText();
            buf.append("icmp ").append(inlineGroup);
            if (srcType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (srcType == AddressType.USER) {
                buf.append("user ");
            } else if (srcType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (srcType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            // After the source come the type and code, then the id when enabled, and then the
            // destination. ICMP carries no ports.
            buf.append(Validator2.quoteIfSpaced(srcName)).append(' ').append(icmpType).append(' ').append(icmpCode)
                    .append(' ');
            if (form.icmpCodeCheck.isSelected()) {
                buf.append(icmpId).append(' ');
            }
            if (destType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (destType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (destType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(dstName));
            commandText = buf.toString();
        } else if (form.ipRadio.isSelected()) {
            Object srcType = form.ipSourceCombo.getSelectedItem();
            form.ipSourceAddress.setLabel("Source " + srcType);
            if (!validateAddress(form.ipSourceAddress, srcType)) {
                return false;
            }
            String srcName = form.ipSourceAddress.getText();
            Object destType = form.ipDestCombo.getSelectedItem();
            form.ipDestAddress.setLabel("Destination " + destType);
            if (!validateAddress(form.ipDestAddress, destType)) {
                return false;
            }
            String dstName = form.ipDestAddress.getText();
            if (!checkAddressVersions(srcType, form.ipSourceAddress, destType, form.ipDestAddress)) {
                return false;
            }
            String protocol = parseIpProtocol(form.protocolField);
            if (protocol == null) {
                return false;
            }
            buf.append("rawip ").append(inlineGroup);
            if (srcType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (srcType == AddressType.USER) {
                buf.append("user ");
            } else if (srcType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (srcType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(srcName)).append(' ').append(protocol).append(' ');
            if (destType == AddressType.FQDN) {
                buf.append("fqdn ");
            } else if (destType == AddressType.SECURITY_ID) {
                buf.append("security-group tag ");
            } else if (destType == AddressType.SECURITY_NAME) {
                buf.append("security-group name ");
            }
            buf.append(Validator2.quoteIfSpaced(dstName));
            commandText = buf.toString();
        }
        // Also reached when no protocol radio is selected. commandText then keeps its earlier
        // value.
        return true;
    }

    /**
     * Rejects pairs whose IP versions differ, and any FQDN paired with an IPv6 address. Every
     * other pairing passes, including user and security-group endpoints. For example, an IPv4
     * source with an IPv6 destination fails with focus on the destination field, and an FQDN
     * source with an IPv4 destination passes.
     */
    private boolean checkAddressVersions(Object srcType, TypedTextField srcField, Object destType,
                                                  TypedTextField destField) {
        if (srcType == AddressType.IP_ADDRESS) {
            IpAddress address = new IpAddress(srcField.getTrimmedText());
            if (destType == AddressType.IP_ADDRESS) {
                IpAddress address2 = new IpAddress(destField.getTrimmedText());
                if (address2.isIpv6() != address.isIpv6()) {
                    FormValidator.showErrorAndFocus(frame, destField, "Source and destination must be the same IP version.");
                    return false;
                }
            } else if (destType == AddressType.FQDN) {
                if (address.isIpv6()) {
                    FormValidator.showErrorAndFocus(frame, destField, "FQDN is not supported with an IPv6 address.");
                    return false;
                }
            }
        } else if (srcType == AddressType.FQDN) {
            if ((destType == AddressType.IP_ADDRESS) && (new IpAddress(destField.getTrimmedText())).isIpv6()) {
                FormValidator.showErrorAndFocus(frame, destField, "FQDN is not supported with an IPv6 address.");
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the shared field check, adding flag 0x20 for IP addresses, and then a check for the
     * chosen type. IP text goes through the device address validator. A security name must be at
     * most 32 characters and use allowed characters. A security tag must be an integer from 1 to
     * 65533. FQDN and USER get only the shared check. It returns false after showing the first
     * error.
     */
    public boolean validateAddress(JTextField field, Object type) {
        int flags = 2;
        if (type == AddressType.IP_ADDRESS) {
            flags = flags | 0x20;
        }
        if (!FormValidator.validateInputField(frame, field, 0, flags)) {
            return false;
        }
        if (type == AddressType.IP_ADDRESS) {
            String error = AsdmDeviceUtils.validateIpAddress(field.getText().trim(), false);
            if (error != null) {
                FormValidator.showErrorAndFocus(frame, field, error);
                return false;
            }
        } else if (type == AddressType.SECURITY_NAME) {
            String name = field.getText().trim();
            if ((name != null) && (name.length() > 32)) {
                FormValidator.showErrorAndFocus(frame, field, "Security Name " + name +
                        " cannot exceed 32 characters.");
                return false;
            }
            if ((name != null) && (!SecurityGroup.isValidName(name))) {
                FormValidator.showErrorAndFocus(frame, field, "Security ID/Name " + name +
                        " has invalid characters.");
                return false;
            }
        } else if (type == AddressType.SECURITY_ID) {
            String name = field.getText().trim();
            int tag;
            try {
                // Text that is not a number, such as "abc", goes to the catch and gets the range
                // message. Values such as "0" or "65534" parse but then fail the range test below.
                tag = Integer.valueOf(name).intValue();
            } catch (NumberFormatException ex) {
                FormValidator.showErrorAndFocus(frame, field, "Security ID " + name +
                        " must be a number between 1 to 65533.");
                return false;
            }
            if ((tag < 1) || (tag > 65533)) {
                FormValidator.showErrorAndFocus(frame, field, "Security ID " + name +
                        " must be a number between 1 to 65533.");
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts a number from 1 to 65535 or a known SCTP port name, and returns numeric text.
     * Otherwise it shows an error and returns null. An out-of-range number such as "70000" is
     * rejected without a name lookup. Any value that fails to parse goes to
     * PortMatch.parseSctpPort, where -1 means unknown.
     */
    public String parseSctpPort(JComboBox box) {
        if (!FormValidator.validateInputField(frame, box, 0, 2)) {
            return null;
        }
        String label = box.getSelectedItem().toString().trim();
        try {
            int port = new Integer(label).intValue();
            if ((port < 1) || (port > 65535)) {
                FormValidator.showErrorAndFocus(frame, box, ValidationMessages.rangeMessage(box
                        .getName(), "1", "65535"));
                return null;
            }
            // Rebuilding the text from the parsed int turns input such as "080" into "80".
            label = port + "";
        } catch (Exception ex) {
            int port = PortMatch.parseSctpPort(label);
            if (port == -1) {
                FormValidator.showErrorAndFocus(frame, box, "Unknown SCTP port " + label + ". " +
                        ValidationMessages.rangeMessage(box.getName(), "1", "65535"));
                box.requestFocus();
                return null;
            }
            label = port + "";
        }
        return label;
    }

    /**
     * Same rules as parseSctpPort, using the TCP port-name table.
     */
    public String parseTcpPort(JComboBox box) {
        if (!FormValidator.validateInputField(frame, box, 0, 2)) {
            return null;
        }
        String label = box.getSelectedItem().toString().trim();
        try {
            int port = new Integer(label).intValue();
            if ((port < 1) || (port > 65535)) {
                FormValidator.showErrorAndFocus(frame, box, ValidationMessages.rangeMessage(box
                        .getName(), "1", "65535"));
                return null;
            }
            label = port + "";
        } catch (Exception ex) {
            int port = PortMatch.parseTcpPort(label);
            if (port == -1) {
                FormValidator.showErrorAndFocus(frame, box, "Unknown TCP port " + label + ". " +
                        ValidationMessages.rangeMessage(box.getName(), "1", "65535"));
                box.requestFocus();
                return null;
            }
            label = port + "";
        }
        return label;
    }

    /**
     * Same rules as parseSctpPort, using the UDP port-name table.
     */
    public String parseUdpPort(JComboBox box) {
        if (!FormValidator.validateInputField(frame, box, 0, 2)) {
            return null;
        }
        String label = box.getSelectedItem().toString().trim();
        try {
            int port = new Integer(label).intValue();
            if ((port < 1) || (port > 65535)) {
                FormValidator.showErrorAndFocus(frame, box, ValidationMessages.rangeMessage(box
                        .getName(), "1", "65535"));
                return null;
            }
            label = port + "";
        } catch (Exception ex) {
            int port = PortMatch.parseUdpPort(label);
            if (port == -1) {
                FormValidator.showErrorAndFocus(frame, box, "Unknown UDP port " + label + ". " +
                        ValidationMessages.rangeMessage(box.getName(), "1", "65535"));
                box.requestFocus();
                return null;
            }
            label = port + "";
        }
        return label;
    }

    /**
     * Accepts 0 to 255 or a type name. For a name, ipv6 chooses IcmpMessage.parseType and
     * otherwise IcmpService.lookupType is used, with -1 meaning unknown. The returned text is
     * always the number.
     */
    public String parseIcmpType(JComboBox box, boolean ipv6) {
        if (!FormValidator.validateInputField(frame, box, 0, 2)) {
            return null;
        }
        String label = box.getSelectedItem().toString().trim();
        try {
            int type = new Integer(label).intValue();
            if ((type < 0) || (type > 255)) {
                FormValidator.showErrorAndFocus(frame, box, ValidationMessages.rangeMessage(box
                        .getName(), "0", "255"));
                return null;
            }
            label = type + "";
        } catch (Exception ex) {
            int type = ipv6 ? IcmpMessage.parseType(label) : IcmpService.lookupType(label);
            if (type == -1) {
                FormValidator.showErrorAndFocus(frame, box, "Unknown ICMP type " + label + ". " +
                        ValidationMessages.rangeMessage(box.getName(), "0", "255"));
                box.requestFocus();
                return null;
            }
            label = type + "";
        }
        return label;
    }

    /**
     * Accepts 0 to 255 or a protocol name resolved by ProtocolObject.lookupNumber, reading from a
     * text field rather than a combo, and returns the numeric text.
     */
    public String parseIpProtocol(JTextField field) {
        if (!FormValidator.validateInputField(frame, field, 0, 2)) {
            return null;
        }
        String label = field.getText().trim();
        try {
            int protocol = new Integer(label).intValue();
            if ((protocol < 0) || (protocol > 255)) {
                FormValidator.showErrorAndFocus(frame, field, ValidationMessages.rangeMessage(field
                        .getName(), "0", "255"));
                return null;
            }
            label = protocol + "";
        } catch (Exception ex) {
            int protocol = ProtocolObject.lookupNumber(label);
            if (protocol == -1) {
                FormValidator.showErrorAndFocus(frame, field, "Unknown IP protocol " + label + ". " +
                        ValidationMessages.rangeMessage(field.getName(), "0", "255"));
                field.requestFocus();
                return null;
            }
            label = protocol + "";
        }
        return label;
    }

    /**
     * Returns the form itself, which is the same component placed in the frame.
     */
    public Container getPanel() {
        return form;
    }

    /**
     * A protocol radio click switches the visible card. Clear resets the results and the selected
     * card. Close only hides the frame. Start builds the command and, when it is valid, runs the
     * trace later. Choosing an interface updates the combo's tooltip.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == form.ipRadio) {
            form.cardLayout.show(form.cardPanel, "IP");
        } else if (source == form.udpRadio) {
            form.cardLayout.show(form.cardPanel, "UDP");
        } else if (source == form.sctpRadio) {
            form.cardLayout.show(form.cardPanel, "SCTP");
        } else if (source == form.icmpRadio) {
            form.cardLayout.show(form.cardPanel, "ICMP");
            // Selecting ICMP enables the ID field only while the code check box is ticked.
            form.icmpIdField.setEnabled(form.icmpCodeCheck.isSelected());
            if (!icmpIdListenerAdded) {
                icmpIdListenerAdded = true;
                form.icmpCodeCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        form.icmpIdField.setEnabled(form.icmpCodeCheck.isSelected());
                    }
                });
            }
        } else if (source == form.tcpRadio) {
            form.cardLayout.show(form.cardPanel, "TCP");
        } else if (source == form.clearButton) {
            refreshDiagram();
            resetFields();
            frame.toFront();
        } else if (source == form.closeButton) {
            frame.setVisible(false);
        } else if (source == form.startButton) {
            // An invalid form stops here with its message already shown, and the previous results
            // stay on screen.
            if (!buildCommand()) {
                return;
            }
            // The result area is reset at once, while the trace runs in a later event-thread task,
            // after this handler has brought the frame forward.
            refreshDiagram();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    PacketTracerDialog.this.resolveAddresses();
                }
            });
            frame.toFront();
            frame.requestFocus();
        } else if (source == form.interfaceCombo) {
            // In system view the name is matched against the session's interfaces by hardware
            // name. Otherwise it is matched against the device units' nameif. If several entries
            // match, the last one sets the tooltip.
            String iface = (String) form.interfaceCombo.getSelectedItem();
            if (iface != null) {
                String tooltip;
                if (MainFrameController.getInstance2().isSystemView()) {
                    InterfaceConfig[] ifaces = session.getSession().getInterfaces();
                    for (int i = 0; i < ifaces.length; i++) {
                        if ((ifaces[i] != null) && (iface.equals(ifaces[i].getName()))) {
                            tooltip = buildInterfaceTooltip(ifaces[i]);
                            form.interfaceCombo.setToolTipText(tooltip);
                        }
                    }
                } else {
                    FirewallInterface[] ifaces = MainFrameController.currentDevice().getActiveUnits();
                    for (int i = 0; i < ifaces.length; i++) {
                        if (ifaces[i].getNameIf().equals(iface)) {
                            tooltip = buildDeviceTooltip(ifaces[i]);
                            form.interfaceCombo.setToolTipText(tooltip);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an HTML table for a Swing tooltip. The address shows PPPoE, DHCP, address / mask, or
     * Not configured, checked in that order. The security level shows Not configured when it is
     * negative. Rows for disabled, management-only and description are added only when they apply.
     */
    public static String buildDeviceTooltip(FirewallInterface iface) {
        StringBuffer buf = new StringBuffer();
        buf.append("<html><table cellspacing=0 cellpadding=0>");
        buf.append("<tr><td>&nbsp;Name:</td><td>");
        buf.append(iface.getNameIf());
        buf.append("</td></tr>");
        buf.append("<tr><td>&nbsp;IP Address:</td><td>");
        if (iface.isPppoeEnabled()) {
            buf.append("PPPoE");
        } else if (iface.isDhcpEnabled()) {
            buf.append("DHCP");
        } else if (iface.getPrimaryIp() != null) {
            buf.append(iface.getPrimaryIp());
            buf.append(" / ");
            buf.append(iface.getLbwMask());
        } else {
            buf.append("Not configured");
        }
        buf.append("</td></tr>");
        buf.append("<tr><td>&nbsp;Security Level:</td><td>");
        if (iface.getSecurityLevel() >= 0) {
            buf.append(iface.getSecurityLevel());
        } else {
            buf.append("Not configured");
        }
        buf.append("</td></tr>");
        buf.append("<tr><td>&nbsp;Port:</td><td>");
        buf.append(iface.getDisplayName());
        buf.append("</td></tr>");
        if (!iface.isEnabled()) {
            buf.append("<tr><td>&nbsp;Enabled:</td><td>No</td></tr>");
        }
        if (iface.isManagementOnly()) {
            buf.append("<tr><td>&nbsp;Management Only:</td><td>Yes</td></tr>");
        }
        if (iface.getDescription() != null) {
            buf.append("<tr><td>&nbsp;Description:</td><td>");
            buf.append(iface.getDescription());
            buf.append("</td></tr>");
        }
        buf.append("</table></html>");
        return buf.toString();
    }

    /**
     * Builds the system-view tooltip: hardware name, a VLAN row only when the id is not -1, and
     * Enabled as the inverse of isShutdown.
     */
    public static String buildInterfaceTooltip(InterfaceConfig iface) {
        StringBuffer buf = new StringBuffer();
        buf.append("<html><table cellspacing=0 cellpadding=0>");
        buf.append("<tr><td>&nbsp;Hardware ID:</td><td>");
        buf.append(iface.getName());
        buf.append("</td></tr>");
        if (iface.getVlanId() != -1) {
            buf.append("<tr><td>&nbsp;VLAN ID:</td><td>");
            buf.append(iface.getVlanId() + "");
            buf.append("</td></tr>");
        }
        buf.append("<tr><td>&nbsp;Enabled:</td><td>");
        buf.append(!iface.isShutdown() ? "Yes" : "No");
        buf.append("</td></tr>");
        buf.append("</table></html>");
        return buf.toString();
    }

    /**
     * Sends the stored command with " xml" added. Status 2 returns with no message, status 1 shows
     * the manager's error text, and any other status fills the result area. It writes the source
     * and destination mapping notes, replaces the progress and route panels with the table and
     * phase panels, copies the interface name and tooltip to the input label, resizes the dialog
     * and starts the animation with the check box state.
     */
    public void resolveAddresses() {
        PacketTraceManager manager = PacketTraceManager.getInstance(session);
        // Uses commandText as the last successful buildCommand left it, since nothing here
        // rebuilds it.
        manager.startTrace(commandText + " xml", frame, null);
        if (manager.getStatus() == 2) {
            return;
        }
        if (manager.getStatus() == 1) {
            StandardDialog2.showMessage(frame, "Following error(s) occurred - \n" +
                    PacketTraceManager.getInstance(session).getErrorMessage(), 2);
            return;
        }
        // The endpoint values below are read only after initialize has received this dialog.
        manager.initialize(this);
        PacketTraceManager.TraceEndpoint ep = manager.getSourceEndpoint();
        if (ep != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("Source ");
            buf.append(ep.getTypeLabel() + " ");
            buf.append(ep.getName());
            buf.append(" mapped to IP address ");
            buf.append(ep.getIp());
            // For source FQDN and SGT endpoints the address is labelled First resolved, and for
            // other source types it is labelled Most recent. For example: "Source FQDN H mapped to
            // IP address X (First resolved, more resolved addresses exist)".
            if ((ep.getType() == PacketTraceManager.TraceEndpoint.EndpointType.FQDN)
                    || (ep.getType() == PacketTraceManager.TraceEndpoint.EndpointType.SGT)) {
                buf.append(" (First resolved");
                if (ep.isMoreIp()) {
                    buf.append(", more resolved addresses exist");
                }
            } else {
                buf.append(" (Most recent");
                if (ep.isMoreIp()) {
                    buf.append(", more addresses exist");
                }
            }
            buf.append(')');
            form.firstNoteLabel.setText(buf.toString());
        }
        // The note row is shown only when the manager returned an endpoint. refreshDiagram hid it
        // before the trace.
        com.cisco.ui.forms.ExtendedFormBuilder.setRowVisible(form.firstNoteLabel, ep != null);
        ep = manager.getDestEndpoint();
        if (ep != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("Destination ");
            buf.append(ep.getTypeLabel() + " ");
            buf.append(ep.getName());
            buf.append(" mapped to IP address ");
            buf.append(ep.getIp());
            // Destination notes always use the First resolved wording, whatever the endpoint type.
            buf.append(" (First resolved");
            if (ep.isMoreIp()) {
                buf.append(", more resolved addresses exist");
            }
            buf.append(')');
            form.secondNoteLabel.setText(buf.toString());
        }
        com.cisco.ui.forms.ExtendedFormBuilder.setRowVisible(form.secondNoteLabel, ep != null);
        form.animationPanel.removeAll();
        form.animationPanel.add(manager.getTablePanel());
        form.detailsPanel.removeAll();
        PacketTraceManager.setRequestCommand((String) form.interfaceCombo.getSelectedItem());
        manager.getInputLabel().setText((String) form.interfaceCombo.getSelectedItem());
        manager.getInputLabel().setToolTipText(form.interfaceCombo.getToolTipText());
        form.detailsPanel.add(manager.getPhasePanel());
        manager.getPhasePanel().repaint();
        form.validate();
        UiUtil.fitDialog(form, true);
        manager.startAnimation(form.showAnimationCheck.isSelected());
    }

    /**
     * ManagedPanel answers: always active, never read-only, with a fixed help id.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public String getHelpId() {
        return "packettracer";
    }

    /**
     * Turns every control in the form on or off, but keeps Close and Help usable. It sets the ICMP
     * id field from its check box again, so enabling everything does not enable an id field whose
     * box is clear.
     */
    public void setControlsEnabled(boolean enabled) {
        FormValidator.setEnabledRecursively(form, enabled);
        form.closeButton.setEnabled(true);
        form.helpButton.setEnabled(true);
        form.icmpIdField.setEnabled(form.icmpCodeCheck.isSelected());
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Any exception from hiding or disposing the frame is caught and ignored, so it does not reach
     * the parent window's event handling.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        try {
            frame.setVisible(false);
            frame.dispose();
        } catch (Exception ex) {
        }
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Makes the port and ICMP type combos editable so numbers can be typed in. It then loads the
     * name keys of the TCP, SCTP and UDP port tables into both combos of each card, and the IPv4
     * ICMP names into the type combo. A null table leaves its combos empty, and the tag field
     * starts disabled.
     */
    private void populateLookups() {
        Object e = null;
        form.tcpSourcePort.setEditable(true);
        form.tcpDestPort.setEditable(true);
        form.sctpSourcePort.setEditable(true);
        form.sctpDestPort.setEditable(true);
        form.udpSourcePort.setEditable(true);
        form.udpDestPort.setEditable(true);
        form.icmpTypeCombo.setEditable(true);
        form.sgtField.setEnabled(false);

        Map.Entry[] entries = PortMatch.getTcpPortEntries();
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.tcpSourcePort.addItem(entries[i].getKey());
        }
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.tcpDestPort.addItem(entries[i].getKey());
        }
        entries = PortMatch.getSctpPortEntries();
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.sctpSourcePort.addItem(entries[i].getKey());
        }
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.sctpDestPort.addItem(entries[i].getKey());
        }
        entries = PortMatch.getUdpPortEntries();
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.udpSourcePort.addItem(entries[i].getKey());
        }
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.udpDestPort.addItem(entries[i].getKey());
        }

        entries = IcmpService.getNameEntries();
        for (int i = 0; (entries != null) && (i < entries.length); i++) {
            form.icmpTypeCombo.addItem(entries[i].getKey());
        }
    }

    /**
     * Handles the inline-tag check box and the IPv4 radio. A state change of 2 (deselected) clears
     * and disables the tag field, and a change of 1 (selected) enables it.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        Integer event = e.getStateChange();
        if (source == form.sgtCheck) {
            if (event.intValue() == 2) {
                form.sgtField.setText("");
                form.sgtField.setEnabled(false);
            } else if (event.intValue() == 1) {
                form.sgtField.setEnabled(true);
            }
        } else if (source == form.ipv4Radio) {
            // Swap the ICMP type list between the IPv4 and IPv6 names, keeping the choice if it still exists
            Object icmpType = form.icmpTypeCombo.getSelectedItem();
            form.icmpTypeCombo.removeAllItems();
            // Runs on both selection and deselection of the IPv4 radio, and the list it builds
            // follows the radio's state at that moment.
            if (form.ipv4Radio.isSelected()) {
                Map.Entry[] entries = IcmpService.getNameEntries();
                for (int i = 0; (entries != null) && (i < entries.length); i++) {
                    form.icmpTypeCombo.addItem(entries[i].getKey());
                }
            } else {
                for (IcmpMessage icmpMsg : IcmpMessage.allTypes()) {
                    form.icmpTypeCombo.addItem(icmpMsg.getTypeName());
                }
            }
            // The earlier choice is kept only if it appears in the new list. For example, a name
            // found only in the IPv4 list is dropped when IPv6 is selected, and the selection
            // becomes empty.
            if (((DefaultComboBoxModel) form.icmpTypeCombo.getModel()).getIndexOf(icmpType) != -1) {
                form.icmpTypeCombo.setSelectedItem(icmpType);
            } else {
                form.icmpTypeCombo.setSelectedItem(null);
            }
        }
    }
}
