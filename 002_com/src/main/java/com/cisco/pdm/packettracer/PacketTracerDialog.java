/*
 * Provides a Swing window that builds a packet-tracer command line from protocol-specific form
 * fields, runs it through TraceRunner and shows the traced path and any address resolution in the
 * same panel. One dialog and its JFrame are shared through static fields: getInstance creates or
 * rebuilds them, and every static show method dereferences them, so getInstance must run first.
 * showForFlow turns a rule's addresses and services into a protocol card and opens it pre-filled.
 * Pressing Send runs actionPerformed, then buildCommand (which validates the fields and stores
 * commandText), then runTraceAndShowResults on a later event-queue turn. Device and mode combo
 * events update the interface tooltip, the MAC row and the static selectedMode used when running
 * the trace.
 */
package com.cisco.pdm.packettracer;

import com.cisco.common.gui.input.ConfigSession;
import com.cisco.common.gui.input.fields.HostField;
import com.cisco.common.gui.UiRefresher;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddressValue;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.Icmp6ServiceObject2;
import com.cisco.pdm.pdmdata.nat.IcmpObject;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NamedEntry;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.pdmdata.nat.UserObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.BorderLayout;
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
 * Acts as the listener for its own panel's buttons, combos and check boxes, and for the parent
 * window's events. Instance methods all work on the single panel created in the constructor; the
 * static methods reach that panel through the shared instance field.
 */
public final class PacketTracerDialog implements OrderableListListener, ActionListener, WindowListener, java.awt.event.ItemListener {

    /**
     * Supplies the configuration read in system context and the context passed to
     * TraceRunner.forContext. It is fixed per instance, so when getInstance reuses an existing
     * dialog the owner argument of that later call is ignored.
     */
    private final ManagerApplet owner;
    /**
     * Built once per instance with the IPv6 flags current at construction, which is why
     * getInstance throws the instance away when those flags change. Every show, reset and clear
     * method writes into this panel.
     */
    private final PacketTracerPanel panel;
    /**
     * Null until the first getInstance call and replaced, not updated, when getInstance decides to
     * rebuild. The static show methods use it without a null check.
     */
    static PacketTracerDialog instance = null;
    static ConfigSession configSession = null;
    /**
     * Holds the panel of the current instance; getInstance disposes and recreates it together with
     * the instance, and windowClosing and the validators refer to it through this static field.
     */
    static JFrame frame = null;
    /**
     * Values of two device feature flags as seen by the last getInstance call; getInstance
     * compares fresh readings against them to decide whether the panel must be rebuilt, and the
     * constructor passes them to the panel.
     */
    static boolean ipv6Enabled = false;
    static boolean ipv6Preferred = false;


    /**
     * Values offered in every source and destination type combo. buildCommand, checkIpVersions and
     * validateAddressField compare the selected item against these constants by identity to choose
     * the command keyword and the validation rules.
     */
    public static enum AddressType {
        FQDN("FQDN"), IP_ADDRESS("IP Address"), USER("User"), SECURITY_ID("Security Tag"), SECURITY_NAME("Security Name");

        private final String label;

        private AddressType(String label) {
            this.label = label;
        }

        /**
         * The label is what the type combos display and what buildCommand puts into field labels,
         * so an IP address source field is labelled "Source IP Address" in validation messages.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * These four mode strings are added to the mode combo in a fixed order; the one selected is
     * appended to the command only when the device reports feature 385.
     */
    private final String persistMode = "persist";
    private final String decryptedMode = "decrypted";
    private final String bypassChecksMode = "bypass-checks";
    private final String transmitMode = "transmit";
    /**
     * Static, so the chosen mode survives a rebuilt instance. Its initial value equals
     * decryptedMode, which is also the first item populateModeOptions adds.
     */
    private static String selectedMode = "decrypted";
    /**
     * Written only by a successful buildCommand and read by runTraceAndShowResults, which appends
     * the mode or the xml suffix to it.
     */
    String commandText = "";
    /**
     * The window this object listens to for close events; set only when getInstance creates the
     * instance, so later calls passing another window do not move the listener.
     */
    Frame parentWindow;

    /**
     * Evaluated once when the instance is constructed, so a change in this device feature takes
     * effect only after the instance is rebuilt. It gates MAC validation in buildCommand and the
     * MAC row enabling in actionPerformed.
     */
    private boolean extendedOptions = AsdmMainWindow.getFirePowerDevice().hasFeature(369);

    /**
     * Keeps the ICMP ID item listener from being added more than once, since the ICMP radio can be
     * clicked many times.
     */
    private boolean icmpIdListenerAdded = false;

    // Returns the shared instance, recreating it when the IPv6 settings changed.
    public static PacketTracerDialog getInstance(Frame w, ManagerApplet owner) {
        // Both flags are read fresh on every call. A change in either since the previous call
        // drops the current instance so a new panel is built with the new values; for example, if
        // the first flag was false on the first call and true on the second, the second call
        // disposes the old frame and constructs a new dialog.
        boolean pIpv6Enabled = AsdmMainWindow.getFirePowerDevice().hasFeature(210);
        boolean pIpv6Preferred = AsdmMainWindow.getFirePowerDevice().hasFeature(223);
        // Keeps a reference to the current dialog so its window listener and frame can be torn
        // down after instance is cleared below.
        PacketTracerDialog old = instance;

        if (ipv6Preferred != pIpv6Preferred) {
            ipv6Preferred = pIpv6Preferred;
            instance = null;
        }

        if (ipv6Enabled != pIpv6Enabled) {
            ipv6Enabled = pIpv6Enabled;
            instance = null;
        }

        // While MAC input is supported, every call rebuilds the dialog and frame, so field
        // contents are not carried over between openings in that case.
        if (AsdmMainWindow.supportsMacInput()) instance = null;

        if (instance == null) {
            // The old listener must be removed because windowClosing disposes whatever the static
            // frame refers to; left attached, closing the parent would also dispose the new frame.
            if (old != null) {
                old.parentWindow.removeWindowListener(old);
                frame.dispose();
            }
            // The constructor reads ipv6Enabled and ipv6Preferred, so those statics must already
            // hold the fresh values set above.
            instance = new PacketTracerDialog(owner);
            frame = new JFrame();
            frame.setIconImages(IconResources.getAppIcons());
            Container pane = frame.getContentPane();
            pane.add(instance.panel);
            // Packing first computes the layout, and the frame is then sized explicitly to its
            // preferred size.
            frame.pack();
            frame.setSize(frame.getPreferredSize());
            // The listener goes on the parent window, so closing that window reaches windowClosing
            // and hides the tracer frame.
            instance.parentWindow = w;
            instance.parentWindow.addWindowListener(instance);
            // Runs after the constructor has filled the port and type combos, leaving every
            // protocol's fields blank with IP Address as the address type.
            instance.clearAllFields();
            UiRefresher.registerWindow(frame);
        }

        // Re-applied on every call, including when the instance is reused, so the SCTP choice
        // follows the device currently reported.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(314)) {
            instance.panel.sctpRadio.setVisible(true);
        } else {
            instance.panel.sctpRadio.setVisible(false);
        }

        // This code only hides the MAC row. When MAC input is supported the instance was just
        // rebuilt above, so the row keeps the state the new panel starts with.
        if (!AsdmMainWindow.supportsMacInput()) {
            instance.panel.macRow.setVisible(false);
            instance.panel.macField.setVisible(false);
        }

        // The title is rebuilt on each call from the product name and the main window's title
        // text.
        frame.setTitle("Northwind " + AsdmDeviceUtils.getProductName() + " Packet Tracer" + AsdmMainWindow.getMainWindow().getTitleText());
        return instance;
    }

    /**
     * Requires an existing frame and instance. Reloading the device list on every show picks up
     * interface changes but clears the current device selection, which is why the show methods
     * select the device after calling this.
     */
    public static void showWindow() {
        UiRefresher.placeRelativeTo(frame, AsdmMainWindow.getMainWindow().getFrame());
        instance.reloadDeviceList();
        frame.setVisible(true);
    }

    // Open the UI and set the fields for the source and
    // destination addresses and ports as specified in the
    // rule item. If there is a user, associate it with the source.
    public static void showForFlow(LeafItem ll, String protocol, ManagerApplet owner) {
        // Creates or refreshes the shared instance before the static show methods below
        // dereference it, using the main frame from Log as parent.
        getInstance(Log.getMainFrame(), owner);

        // With no rule the window opens on a blank TCP card with IP address types and empty
        // fields.
        if (ll == null) {
            showTcpPacketIp(protocol, "", "", "", "");
            return;
        }

        // For an ExtendedAce a user reference, when present, takes the place of the source
        // address; other rule kinds, or an ACE without a user, use getSource.
        AddressRef src = ll instanceof ExtendedAce ? ((ExtendedAce)ll).getUser() : null;
        if (src == null)
            src = ll.getSource();

        AddressType addrTypeSrc = null, addrTypeDst = null;

        String srcStr = "";
        // The checks run in this order: a NamedEntry becomes a security tag or security name
        // depending on isTag, a UserObject becomes a user, an FQDN network object contributes its
        // FQDN text, and anything else contributes its IP address text, or an empty string when it
        // has none.
        if (src instanceof NamedEntry) {
            srcStr = src.getName();
            if (((NamedEntry)src).isTag()) {
                addrTypeSrc = AddressType.SECURITY_ID;
            } else {
                addrTypeSrc = AddressType.SECURITY_NAME;
            }
        } else if (src instanceof UserObject) {
            srcStr = src.getName();
            addrTypeSrc = AddressType.USER;
        } else if (src instanceof NetworkObject2 &&
                   src.isFqdn()) {
            srcStr = ((NetworkObject2)src).getFqdn();
            addrTypeSrc = AddressType.FQDN;
        } else {
            IpAddress ip = src.getIpAddress();
            srcStr = ip == null ? "" : ip.toString();
            addrTypeSrc = AddressType.IP_ADDRESS;
        }

        // The destination follows the same chain as the source except that it has no UserObject
        // branch, so such a destination falls through to the IP address branch.
        AddressRef dst = ll.getDestination();
        String dstStr = "";

        if (dst instanceof NamedEntry) {
            dstStr = dst.getName();
            if (((NamedEntry)dst).isTag()) {
                addrTypeDst = AddressType.SECURITY_ID;
            } else {
                addrTypeDst = AddressType.SECURITY_NAME;
            }
        } else if (dst instanceof NetworkObject2 &&
                   dst.isFqdn()) {
            dstStr = ((NetworkObject2)dst).getFqdn();
            addrTypeDst = AddressType.FQDN;
        } else {
            IpAddress ip = dst.getIpAddress();
            dstStr = ip == null ? "" : ip.toString();
            addrTypeDst = AddressType.IP_ADDRESS;
        }

        // Stays 0 when neither service is a ServiceObject2, which sends the rule to the raw IP
        // card with protocol text "0".
        int origProt = 0;
        ServiceObject s = ll.getSourceService();
        ServiceObject d = ll.getDestinationService();

        // Find the code for the service; if it's not 6 (TCP), 17 (UDP),
        // 132 (SCTP) or 1 (ICMP) then it's a "raw IP" packet
        int sgs = -1;
        int dgs = -1;

        // Use the first member of a service group, or any service if it is empty
        while (s instanceof ServiceGroup) {
            // The loop repeats so nested groups are unwrapped down to their first leaf; an empty
            // group at any level becomes ServiceObject2.ANY. For example a group holding a group
            // whose first child is a tcp/443 service resolves to that service after two passes.
            ServiceGroup group = (ServiceGroup)s;
            if (group.getChildCount() == 0) {
                s = ServiceObject2.ANY;
            } else {
                s = group.getChildren()[0];
            }
        }

        while (d instanceof ServiceGroup) {
            // Same unwrapping for the destination service, done independently, so source and
            // destination may come from different groups.
            ServiceGroup group = (ServiceGroup)d;
            if (group.getChildCount() == 0) {
                d = ServiceObject2.ANY;
            } else {
                d = group.getChildren()[0];
            }
        }

        // Look for the protocol in the destination first.
        if (d instanceof ServiceObject2)
            origProt = ((ServiceObject2)d).getProtocol();
        else if (s instanceof ServiceObject2)
            origProt = ((ServiceObject2)s).getProtocol();

        // Defaults used when a service carries no single port: source 1065, destination 80. A
        // service replaces a default only when its getKind() returns 2, and it is then read as a
        // PortDefinition; for example a destination of that kind with port 443 and no source
        // service gives ports 1065 and 443.
        int srcPort = 1065;
        if (origProt == 17
            || origProt == 6
            || origProt == 132) {
            if (s != null &&
                s.getKind() == 2)
                srcPort = ((PortDefinition)s).getPort();

            int dstPort = 80;
            if (d != null &&
                d.getKind() == 2)
                dstPort = ((PortDefinition)d).getPort();

            // Protocol 17 goes to the UDP card, 132 to SCTP, and the remaining case of this
            // branch, 6, to TCP.
            if (origProt == 17)
                showUdpPacket(protocol, addrTypeSrc, srcStr, addrTypeDst, dstStr, Integer.toString(srcPort), Integer.toString(dstPort));
            else if (origProt == 132)
                showSctpPacket(protocol, addrTypeSrc, srcStr, addrTypeDst, dstStr, Integer.toString(srcPort), Integer.toString(dstPort));
            else
                showTcpPacket(protocol, addrTypeSrc, srcStr, addrTypeDst, dstStr, Integer.toString(srcPort), Integer.toString(dstPort));
        } else if (origProt == 1) {
            // ICMP type defaults to 8 and is taken from the source service, not the destination,
            // when that service's getKind() returns 4; code and ID are always filled as "0". Any
            // protocol other than 1, 6, 17 and 132 falls to the raw IP card with the protocol
            // number as text.
            int type = 8;
            if (s != null &&
                s.getKind() == 4)
                type = ((IcmpObject)s).getIcmpType();
            showIcmpPacket(protocol, addrTypeSrc, srcStr, addrTypeDst, dstStr, Integer.toString(type), "0", "0");
        } else
            showRawIpPacket(protocol, addrTypeSrc, srcStr, addrTypeDst, dstStr, Integer.toString(origProt));

    }

    public static void showTcpPacket(String protocol, AddressType addrTypeSrc, String src, AddressType addrTypeDst, String dst, String srcPort, String dstPort) {
        // Clearing old results and resolution labels first keeps a previous trace from being shown
        // next to the new fields.
        instance.refreshPanel();
        PacketTracerPanel pTp = instance.panel;
        // The card is switched here because selecting the radio button programmatically further
        // down does not fire the ActionEvent that actionPerformed would use to switch cards.
        pTp.cardLayout.show(pTp.cardPanel, "TCP");
        pTp.tcpSrcType.setSelectedItem(addrTypeSrc);
        pTp.tcpSrcText.setText(src);
        pTp.tcpDstType.setSelectedItem(addrTypeDst);
        pTp.tcpDstText.setText(dst);
        // The port combos are made editable in populateComboItems, so a port number that is not
        // one of the listed names can still be placed in them as text.
        pTp.tcpSrcPort.setSelectedItem(srcPort);
        pTp.tcpDstPort.setSelectedItem(dstPort);
        // Must come before the device selection: showWindow reloads the device combo, which would
        // discard a selection made earlier.
        showWindow();
        pTp.tcpRadio.setSelected(true);
        // The value passed as protocol is what gets selected in the device (interface) combo.
        pTp.deviceCombo.setSelectedItem(protocol);
    }

    /**
     * Convenience form for callers that only have plain IP address text for both ends.
     */
    public static void showTcpPacketIp(String protocol, String src, String dst, String srcPort, String dstPort) {
        showTcpPacket(protocol, AddressType.IP_ADDRESS, src, AddressType.IP_ADDRESS, dst, srcPort, dstPort);
    }

    /**
     * Creates or refreshes the shared instance before filling it, so this form can be called
     * before any other getInstance call.
     */
    public static void showTcpPacketWithOwner(String protocol, String srcIp, String dstIp, String srcPort, String dstPort, ManagerApplet owner) {
        getInstance(Log.getMainFrame(), owner);
        showTcpPacketIp(protocol, srcIp, dstIp, srcPort, dstPort);
    }

    public static void showSctpPacket(String protocol, AddressType addrTypeSrc, String src, AddressType addrTypeDst, String dst, String srcPort, String dstPort) {
        // Same sequence as showTcpPacket but for the SCTP card and its fields; the device is again
        // selected after showWindow reloads the list.
        instance.refreshPanel();
        PacketTracerPanel pTp = instance.panel;
        pTp.cardLayout.show(pTp.cardPanel, "SCTP");
        pTp.sctpSrcType.setSelectedItem(addrTypeSrc);
        pTp.sctpSrcText.setText(src);
        pTp.sctpDstType.setSelectedItem(addrTypeDst);
        pTp.sctpDstText.setText(dst);
        pTp.sctpSrcPort.setSelectedItem(srcPort);
        pTp.sctpDstPort.setSelectedItem(dstPort);
        showWindow();
        pTp.sctpRadio.setSelected(true);
        pTp.deviceCombo.setSelectedItem(protocol);
    }

    /**
     * Convenience form with IP Address as both address types.
     */
    public static void showSctpPacketIp(String protocol, String src, String dst, String srcPort, String dstPort) {
        showSctpPacket(protocol, AddressType.IP_ADDRESS, src, AddressType.IP_ADDRESS, dst, srcPort, dstPort);
    }

    /**
     * Creates or refreshes the shared instance before filling the SCTP card.
     */
    public static void showSctpPacketWithOwner(String protocol, String srcIp, String dstIp, String srcPort, String dstPort, ManagerApplet owner) {
        getInstance(Log.getMainFrame(), owner);
        showSctpPacketIp(protocol, srcIp, dstIp, srcPort, dstPort);
    }

    public static void showUdpPacket(String protocol, AddressType addrTypeSrc, String src, AddressType addrTypeDst, String dst, String srcPort, String dstPort) {
        // Same sequence as showTcpPacket for the UDP card: clear results, switch card, fill
        // fields, show, then select radio and device.
        instance.refreshPanel();
        PacketTracerPanel pTp = instance.panel;
        pTp.cardLayout.show(pTp.cardPanel, "UDP");
        pTp.udpSrcType.setSelectedItem(addrTypeSrc);
        pTp.udpSrcText.setText(src);
        pTp.udpDstType.setSelectedItem(addrTypeDst);
        pTp.udpDstText.setText(dst);
        pTp.udpSrcPort.setSelectedItem(srcPort);
        pTp.udpDstPort.setSelectedItem(dstPort);
        showWindow();
        pTp.udpRadio.setSelected(true);
        pTp.deviceCombo.setSelectedItem(protocol);
    }

    /**
     * Convenience form with IP Address as both address types.
     */
    public static void showUdpPacketIp(String protocol, String src, String dst, String srcPort, String dstPort) {
        showUdpPacket(protocol, AddressType.IP_ADDRESS, src, AddressType.IP_ADDRESS, dst, srcPort, dstPort);
    }

    /**
     * Creates or refreshes the shared instance before filling the UDP card.
     */
    public static void showUdpPacketWithOwner(String protocol, String srcIp, String dstIp, String srcPort, String dstPort, ManagerApplet owner) {
        getInstance(Log.getMainFrame(), owner);
        showUdpPacketIp(protocol, srcIp, dstIp, srcPort, dstPort);
    }

    public static void showIcmpPacket(String protocol, AddressType addrTypeSrc, String src, AddressType addrTypeDst, String dst, String type, String code, String id) {
        // Fills the ICMP card with type, code and ID text. The ID field's enabled state is not
        // changed here; it follows the ID check box once the ICMP radio has been clicked.
        instance.refreshPanel();
        PacketTracerPanel pTp = instance.panel;
        pTp.cardLayout.show(pTp.cardPanel, "ICMP");
        pTp.icmpSrcType.setSelectedItem(addrTypeSrc);
        pTp.icmpSrcText.setText(src);
        pTp.icmpDstType.setSelectedItem(addrTypeDst);
        pTp.icmpDstText.setText(dst);
        pTp.icmpTypeCombo.setSelectedItem(type);
        pTp.icmpCodeField.setText(code);
        pTp.icmpIdField.setText(id);
        showWindow();
        pTp.icmpRadio.setSelected(true);
        pTp.deviceCombo.setSelectedItem(protocol);
    }

    /**
     * Convenience form with IP Address as both address types.
     */
    public static void showIcmpPacketIp(String protocol, String src, String dst, String type, String code, String id) {
        showIcmpPacket(protocol, AddressType.IP_ADDRESS, src, AddressType.IP_ADDRESS, dst, type, code, id);
    }

    /**
     * Creates or refreshes the shared instance before filling the ICMP card.
     */
    public static void showIcmpPacketWithOwner(String protocol, String srcIp, String dstIp, String type, String code, String id, ManagerApplet owner) {
        getInstance(Log.getMainFrame(), owner);
        showIcmpPacketIp(protocol, srcIp, dstIp, type, code, id);
    }

    public static void showRawIpPacket(String protocol, AddressType addrTypeSrc, String src, AddressType addrTypeDst, String dst, String protocolNumber) {
        // Fills the raw IP card; protocolNumber goes into a plain text field, so a protocol name
        // is also accepted here and resolved later by parseIpProtocol.
        instance.refreshPanel();
        PacketTracerPanel pTp = instance.panel;
        pTp.cardLayout.show(pTp.cardPanel, "IP");
        pTp.ipSrcType.setSelectedItem(addrTypeSrc);
        pTp.ipSrcText.setText(src);
        pTp.ipDstType.setSelectedItem(addrTypeDst);
        pTp.ipDstText.setText(dst);
        pTp.ipProtocol.setText(protocolNumber);
        showWindow();
        pTp.ipRadio.setSelected(true);
        pTp.deviceCombo.setSelectedItem(protocol);
    }

    /**
     * Convenience form with IP Address as both address types.
     */
    public static void showRawIpPacketIp(String protocol, String src, String dst, String protocolNumber) {
        showRawIpPacket(protocol, AddressType.IP_ADDRESS, src, AddressType.IP_ADDRESS, dst, protocolNumber);
    }

    /**
     * Creates or refreshes the shared instance before filling the raw IP card.
     */
    public static void showRawIpPacketWithOwner(String protocol, String srcIp, String dstIp, String protocolNumber, ManagerApplet owner) {
        getInstance(Log.getMainFrame(), owner);
        showRawIpPacketIp(protocol, srcIp, dstIp, protocolNumber);
    }

    public static void hideWindow() {
        // Does nothing before the first getInstance; otherwise results and every field are cleared
        // before hiding, so the next opening starts blank.
        if (instance != null) {
            instance.refreshPanel();
            instance.clearAllFields();
            frame.setVisible(false);
        }
    }

    private PacketTracerDialog(ManagerApplet owner) {
        this.owner = owner;

        // Uses the static IPv6 flags, which getInstance updates before constructing.
        panel = new PacketTracerPanel(ipv6Enabled, ipv6Preferred);
        panel.tcpRadio.setSelected(true);
        // All radios, buttons and both combos report to actionPerformed, which tells them apart by
        // the event source.
        panel.tcpRadio.addActionListener(this);
        panel.ipRadio.addActionListener(this);
        panel.udpRadio.addActionListener(this);
        panel.sctpRadio.addActionListener(this);
        panel.icmpRadio.addActionListener(this);
        panel.clearButton.addActionListener(this);
        panel.sendButton.addActionListener(this);
        panel.closeButton.addActionListener(this);
        panel.deviceCombo.addActionListener(this);
        panel.modeCombo.addActionListener(this);

        // The three check boxes report to itemStateChanged instead, which enables or refills the
        // controls they govern.
        panel.inlineTagCheck.addItemListener(this);

        panel.vlanCheck.addItemListener(this);

        panel.icmp6Check.addItemListener(this);

        // Listeners are attached before the device and mode lists are filled, so the selection
        // changes caused by filling can already reach actionPerformed and set the device tooltip
        // and selectedMode.
        refreshPanel();
        reloadDeviceList();
        populateModeOptions();
        populateComboItems();
    }

    public void reloadDeviceList() {
        // Emptying first avoids duplicates, since this runs at construction and again every time
        // showWindow is called.
        panel.deviceCombo.removeAllItems();
        // Add the entries
        if (AsdmMainWindow.getMainWindow().isSystemContext()) {
            // In system context the list comes from the hardware interfaces in the owner's
            // configuration; otherwise from the interfaces of the current device, matching the two
            // tooltip lookups in actionPerformed.
            AsdmDeviceUtils.fillHardwareInterfaces(owner.getConfig(),
                                    panel.deviceCombo,
                                    true);
        } else {
            AsdmDeviceUtils.fillInterfaces(AsdmMainWindow.getMainWindow().getCurrentDevice(),
                                    panel.deviceCombo,
                                    false,
                                    true);
        }
    }

    public void populateModeOptions() {
        // Emptying the combo clears its selection; actionPerformed ignores the resulting null so
        // selectedMode is kept.
        panel.modeCombo.removeAllItems();

        {
            // decryptedMode is added first so the first selected item matches the initial value of
            // selectedMode.
            panel.modeCombo.addItem(decryptedMode);
            panel.modeCombo.addItem(persistMode);
            panel.modeCombo.addItem(bypassChecksMode);
            panel.modeCombo.addItem(transmitMode);
        }
    }

    public void refreshPanel() {
        // Resolution labels are hidden until runTraceAndShowResults has something to show in them.
        FormBuilder.setShown(panel.sourceResultLabel, false);
        FormBuilder.setShown(panel.destResultLabel, false);

        // The runner for this owner supplies empty placeholder panels; clear then resets it so no
        // earlier trace output remains.
        TraceRunner tr = TraceRunner.forContext(owner);
        panel.sourcePanel.removeAll();
        panel.sourcePanel.add(tr.getEmptySourcePanel());
        panel.resultPanel.removeAll();
        panel.resultPanel.add(tr.getEmptyResultPanel(), BorderLayout.CENTER);
        panel.resultPanel.repaint();
        tr.clear();
        // validate re-lays out the panel after the child components were replaced.
        panel.validate();
    }

    public void resetFields() {
        // Clears the fields of the selected protocol and the tag options.

        if (panel.tcpRadio.isSelected()) {
            // Only the card of the currently selected protocol is cleared; IP Address is restored
            // as each address type, the same default used by the plain-IP show methods.
            panel.tcpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.tcpSrcText.setText("");

            panel.tcpDstType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.tcpDstText.setText("");
            panel.tcpSrcPort.setSelectedIndex(-1);
            panel.tcpDstPort.setSelectedIndex(-1);
        }

        // TCP is handled by its own if, and the other protocols by this else-if chain.
        if (panel.sctpRadio.isSelected()) {
            panel.sctpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.sctpSrcText.setText("");

            panel.sctpDstType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.sctpDstText.setText("");
            panel.sctpSrcPort.setSelectedIndex(-1);
            panel.sctpDstPort.setSelectedIndex(-1);
        } else if (panel.udpRadio.isSelected()) {
            panel.udpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.udpSrcText.setText("");

            panel.udpDstType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.udpDstText.setText("");
            panel.udpSrcPort.setSelectedIndex(-1);
            panel.udpDstPort.setSelectedIndex(-1);
        } else if (panel.icmpRadio.isSelected()) {
            panel.icmpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.icmpSrcText.setText("");

            panel.icmpDstType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.icmpDstText.setText("");
            // Index -1 leaves the type combo with no selected item.
            panel.icmpTypeCombo.setSelectedIndex(-1);
            panel.icmpCodeField.setText("");
            panel.icmpIdCheck.setSelected(false);
            panel.icmpIdField.setText("");
        } else if (panel.ipRadio.isSelected()) {
            panel.ipSrcType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.ipSrcText.setText("");

            panel.ipDstType.setSelectedItem(AddressType.IP_ADDRESS);
            panel.ipDstText.setText("");
            panel.ipProtocol.setText("");
        }

        // The tag and VLAN options are reset whatever protocol is selected; deselecting a check
        // box also triggers itemStateChanged, which empties its field when the state actually
        // changes.
        panel.inlineTagCheck.setSelected(false);
        panel.inlineTagField.setEnabled(false);


        panel.vlanCheck.setSelected(false);
        panel.vlanField.setEnabled(false);
        // Selecting the ICMPv6 box fires itemStateChanged when its state changes, which reloads
        // the ICMP type list.
        panel.icmp6Check.setSelected(true);
    }

    public void clearAllFields() {
        // Clears every field of every protocol.

        // TCP
        panel.tcpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
        // Unlike resetFields, this clears every protocol's card regardless of the selected radio.
        panel.tcpSrcText.setText("");

        panel.tcpDstType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.tcpDstText.setText("");
        panel.tcpSrcPort.setSelectedIndex(-1);
        panel.tcpDstPort.setSelectedIndex(-1);

        // SCTP
        panel.sctpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.sctpSrcText.setText("");

        panel.sctpDstType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.sctpDstText.setText("");
        panel.sctpSrcPort.setSelectedIndex(-1);
        panel.sctpDstPort.setSelectedIndex(-1);

        // UDP
        panel.udpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.udpSrcText.setText("");

        panel.udpDstType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.udpDstText.setText("");
        panel.udpSrcPort.setSelectedIndex(-1);
        panel.udpDstPort.setSelectedIndex(-1);

        // ICMP
        panel.icmpSrcType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.icmpSrcText.setText("");

        panel.icmpDstType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.icmpDstText.setText("");
        panel.icmpTypeCombo.setSelectedIndex(-1);
        panel.icmpCodeField.setText("");
        panel.icmpIdCheck.setSelected(false);
        panel.icmpIdField.setText("");

        // IP
        panel.ipSrcType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.ipSrcText.setText("");

        panel.ipDstType.setSelectedItem(AddressType.IP_ADDRESS);
        panel.ipDstText.setText("");
        panel.ipProtocol.setText("");

        // Inline tag
        panel.inlineTagField.setText("");
        // The inline tag text is emptied directly above, so it is cleared even when the check box
        // was already unselected and no item event fires.
        panel.inlineTagCheck.setSelected(false);
        panel.inlineTagField.setEnabled(false);

        // MAC address and VLAN
        panel.macField.setText("");
        // The MAC and VLAN texts are cleared here but not in resetFields.
        panel.vlanField.setText("");
        panel.vlanCheck.setSelected(false);
        panel.vlanField.setEnabled(false);
        panel.icmp6Check.setSelected(true);
    }

    /** @return <code>true</code> if a command could be built; false
     * if the command could not be built because of an invalid field.
     *
     * Commands are of the form:
     *      packet-tracer input &lt;intf&gt; &lt;proto-name&gt; &lt;proto-args&gt;
     *
     * where:
     *      &lt;proto-name&gt; ::= tcp | udp | icmp | sctp | rawip
     */
    public boolean buildCommand() {
        // These are assigned inside the protocol branch that matches the selected radio.
        String srcText, srcPort, dstText, dstPort;
        String icmpType, icmpCode;
        boolean icmp6 = false;
        String inlineTag = "";

        String vlanID = "";

        // Builds, for example, "packet-tracer input inside tcp S 1065 fqdn D 80" for interface
        // inside, an IP source S with port 1065 and an FQDN destination D with port 80, where S
        // and D are the texts after ObjectComparator.quote.
        StringBuilder sb = new StringBuilder("packet-tracer input ");
        sb.append(panel.deviceCombo.getSelectedItem());
        sb.append(' ');

        // VLAN IDs from 1 to 4096 are accepted. The text is padded with spaces and placed right
        // after the interface, so VLAN 10 on inside gives "packet-tracer input inside  vlan-id 10
        // " before the protocol keyword.
        if (panel.vlanCheck.isSelected()) {
            if (!InputValidator.validateIntFieldDefault(panel, panel.vlanField, 1, 4096))
                return false;
            vlanID += " vlan-id " + panel.vlanField.getValueText() + " ";
            sb.append(vlanID);
        }

        // Validate the MAC address if one was entered
        if (extendedOptions || AsdmMainWindow.supportsMacInput()) {
            String macAddressString = panel.macField.getText();
            if (macAddressString != null && !macAddressString.equals("")) {
                if (panel.macField.isEnabled() && !InputValidator.validateNetAddress(panel, panel.macField))
                    return false;
                MacAddress macAddress = new MacAddress(macAddressString);
                if (panel.macField.isEnabled() && macAddress.getGroup(0) == 0 && macAddress.getGroup(1) == 0 &&
                    macAddress.getGroup(2) == 0) {
                    InputValidator.showErrorAndFocus(panel, panel.macField,
                                                     macAddressString + " is an invalid MAC Address.");
                    return false;
                }
            }
        }

        // Tags from 0 to 65535 are accepted; the text is stored with surrounding spaces and
        // appended right after the protocol keyword in each branch.
        if (panel.inlineTagCheck.isSelected()) {
            if (!InputValidator.validateIntFieldDefault(panel, panel.inlineTagField, 0, 65535))
                return false;
            inlineTag = " inline-tag " + panel.inlineTagField.getValueText() + " ";
        }

        if (panel.tcpRadio.isSelected()) {
            // TCP

            Object addrTypeSrc = panel.tcpSrcType.getSelectedItem();
            // Setting the label first makes validation messages name the field by its type, for
            // example "Source FQDN".
            panel.tcpSrcText.setFieldLabel("Source " + addrTypeSrc);
            if (!validateAddressField(panel.tcpSrcText, addrTypeSrc))
                return false;
            srcText = panel.tcpSrcText.getText();

            Object addrTypeDst = panel.tcpDstType.getSelectedItem();
            panel.tcpDstText.setFieldLabel("Destination " + addrTypeDst);
            if (!validateAddressField(panel.tcpDstText, addrTypeDst))
                return false;
            dstText = panel.tcpDstText.getText();
            // check Src and Dst IP address version
            if (!checkIpVersions(addrTypeSrc, panel.tcpSrcText, addrTypeDst, panel.tcpDstText))
                return false;

            // Each port comes back as a number string, with names resolved; null means an error
            // was already shown.
            srcPort = parseTcpPort(panel.tcpSrcPort);
            if (srcPort == null) return false;
            dstPort = parseTcpPort(panel.tcpDstPort);
            if (dstPort == null) return false;
            sb.append("tcp ");
            sb.append(inlineTag);
            // Source keywords: FQDN, user and the two security-group forms get a prefix, while an
            // IP address is written bare.
            if (addrTypeSrc == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeSrc == AddressType.USER)
                sb.append("user ");
            else if (addrTypeSrc == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeSrc == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(srcText));

            sb.append(' ');
            sb.append(srcPort);
            sb.append(' ');
            // The destination chain has no user keyword, so a user destination is written with no
            // prefix.
            if (addrTypeDst == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeDst == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeDst == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(dstText));

            sb.append(' ');
            sb.append(dstPort);

            commandText = sb.toString();
        } else if (panel.sctpRadio.isSelected()) {
            // SCTP

            Object addrTypeSrc = panel.sctpSrcType.getSelectedItem();
            // SCTP builds the same layout as TCP with the "sctp" keyword and ports resolved by
            // parseSctpPort.
            panel.sctpSrcText.setFieldLabel("Source " + addrTypeSrc);
            if (!validateAddressField(panel.sctpSrcText, addrTypeSrc))
                return false;
            srcText = panel.sctpSrcText.getText();

            Object addrTypeDst = panel.sctpDstType.getSelectedItem();
            panel.sctpDstText.setFieldLabel("Destination " + addrTypeDst);
            if (!validateAddressField(panel.sctpDstText, addrTypeDst))
                return false;
            dstText = panel.sctpDstText.getText();
            // check Src and Dst IP address version
            if (!checkIpVersions(addrTypeSrc, panel.sctpSrcText, addrTypeDst, panel.sctpDstText))
                return false;

            srcPort = parseSctpPort(panel.sctpSrcPort);
            if (srcPort == null) return false;
            dstPort = parseSctpPort(panel.sctpDstPort);
            if (dstPort == null) return false;
            sb.append("sctp ");
            sb.append(inlineTag);
            if (addrTypeSrc == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeSrc == AddressType.USER)
                sb.append("user ");
            else if (addrTypeSrc == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeSrc == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(srcText));

            sb.append(' ');
            sb.append(srcPort);
            sb.append(' ');
            if (addrTypeDst == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeDst == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeDst == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(dstText));

            sb.append(' ');
            sb.append(dstPort);

            commandText = sb.toString();
        } else if (panel.udpRadio.isSelected()) {
            // UDP
            Object addrTypeSrc = panel.udpSrcType.getSelectedItem();
            // UDP builds the same layout as TCP with the "udp" keyword and ports resolved by
            // parseUdpPort.
            panel.udpSrcText.setFieldLabel("Source " + addrTypeSrc);
            if (!validateAddressField(panel.udpSrcText, addrTypeSrc))
                return false;
            srcText = panel.udpSrcText.getText();

            Object addrTypeDst = panel.udpDstType.getSelectedItem();
            panel.udpDstText.setFieldLabel("Destination " + addrTypeDst);
            if (!validateAddressField(panel.udpDstText, addrTypeDst))
                return false;
            dstText = panel.udpDstText.getText();
            // check Src and Dst IP address version
            if (!checkIpVersions(addrTypeSrc, panel.udpSrcText, addrTypeDst, panel.udpDstText))
                return false;

            srcPort = parseUdpPort(panel.udpSrcPort);
            if (srcPort == null) return false;
            dstPort = parseUdpPort(panel.udpDstPort);
            if (dstPort == null) return false;
            sb.append("udp ");
            sb.append(inlineTag);
            if (addrTypeSrc == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeSrc == AddressType.USER)
                sb.append("user ");
            else if (addrTypeSrc == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeSrc == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(srcText));

            sb.append(' ');
            sb.append(srcPort);
            sb.append(' ');
            if (addrTypeDst == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeDst == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeDst == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(dstText));

            sb.append(' ');
            sb.append(dstPort);

            commandText = sb.toString();
        } else if (panel.icmpRadio.isSelected()) {
            // ICMP

            Object addrTypeSrc = panel.icmpSrcType.getSelectedItem();
            panel.icmpSrcText.setFieldLabel("Source " + addrTypeSrc);
            if (!validateAddressField(panel.icmpSrcText, addrTypeSrc))
                return false;
            srcText = panel.icmpSrcText.getText();

            Object addrTypeDst = panel.icmpDstType.getSelectedItem();
            panel.icmpDstText.setFieldLabel("Destination " + addrTypeDst);
            if (!validateAddressField(panel.icmpDstText, addrTypeDst))
                return false;
            dstText = panel.icmpDstText.getText();
            // check Src and Dst IP address version
            if (!checkIpVersions(addrTypeSrc, panel.icmpSrcText, addrTypeDst, panel.icmpDstText))
                return false;

            // The selected IP version comes from ipv6Check and decides both the version check
            // below and which table parseIcmpType uses.
            icmp6 = panel.ipv6Check.isSelected();

            // The IP address version must match the selected ICMP version
            if ((addrTypeSrc == AddressType.IP_ADDRESS) || (addrTypeDst == AddressType.IP_ADDRESS)) {
                boolean isIPv6_version = false;
                if (addrTypeSrc == AddressType.IP_ADDRESS) {
                    final IpAddressValue srcF_IpAddr = new IpAddressValue(panel.icmpSrcText.getAddressText());
                    isIPv6_version = srcF_IpAddr.isIPv6();
                } else {
                    final IpAddressValue dstF_IpAddr = new IpAddressValue(panel.icmpDstText.getAddressText());
                    isIPv6_version = dstF_IpAddr.isIPv6();
                }
                if (!(icmp6 == isIPv6_version)) {
                    InputValidator.showErrorAndFocus(frame, panel.icmpSrcText,
                                                     "Source or destination IP address version must be the same as the selected IP version.");
                    return false;
                }
            }

            // Resolves a number or an ICMP or ICMPv6 type name to a number from 0 to 255.
            icmpType = parseIcmpType(panel.icmpTypeCombo, icmp6);
            if (icmpType == null) return false;

            // The code must be a whole number from 0 to 255.
            if (!InputValidator.validateIntFieldDefault(frame, panel.icmpCodeField, 0, 255))
                return false;

            icmpCode = (panel.icmpCodeField).getText();

            // user wants additional typecode information
            String icmpID = null;
            // The ID is validated against 0..65535 only when its check box is selected; the text
            // is read either way but appended only in that case.
            if (panel.icmpIdCheck.isSelected() && !InputValidator.validateIntFieldDefault(frame, panel.icmpIdField, 0,
                                                                                          65535))
                return false;
            icmpID = (panel.icmpIdField).getText();


            // Order written: "icmp", inline tag, source, type, code, optional ID, destination
            // keyword, MAC text plus a space, then destination. With type 8, code 0, no ID and an
            // empty MAC field this ends in "icmp S 8 0  D", the empty MAC leaving a double space.
            sb.append("icmp ");
            sb.append(inlineTag);
            if (addrTypeSrc == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeSrc == AddressType.USER)
                sb.append("user ");
            else if (addrTypeSrc == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeSrc == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(srcText));
            sb.append(' ');
            sb.append(icmpType);
            sb.append(' ');
            sb.append(icmpCode);
            sb.append(' ');

            if (panel.icmpIdCheck.isSelected()) {
                sb.append(icmpID);
                sb.append(' ');
            }

            if (addrTypeDst == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeDst == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeDst == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(panel.macField.getText() + " ");
            sb.append(ObjectComparator.quote(dstText));

            commandText = sb.toString();
        } else if (panel.ipRadio.isSelected()) {
            // Raw IP
            Object addrTypeSrc = panel.ipSrcType.getSelectedItem();
            // Raw IP uses the same address handling as TCP, with a protocol number in place of
            // ports.
            panel.ipSrcText.setFieldLabel("Source " + addrTypeSrc);
            if (!validateAddressField(panel.ipSrcText, addrTypeSrc))
                return false;
            srcText = panel.ipSrcText.getText();

            Object addrTypeDst = panel.ipDstType.getSelectedItem();
            panel.ipDstText.setFieldLabel("Destination " + addrTypeDst);
            if (!validateAddressField(panel.ipDstText, addrTypeDst))
                return false;
            dstText = panel.ipDstText.getText();
            // check Src and Dst IP address version
            if (!checkIpVersions(addrTypeSrc, panel.ipSrcText, addrTypeDst, panel.ipDstText))
                return false;

            // Resolves a protocol number or name to a number from 0 to 255; null means an error
            // was already shown.
            String ipProtocol = parseIpProtocol(panel.ipProtocol);
            if (ipProtocol == null) return false;
            sb.append("rawip ");
            sb.append(inlineTag);
            if (addrTypeSrc == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeSrc == AddressType.USER)
                sb.append("user ");
            else if (addrTypeSrc == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeSrc == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(srcText));
            sb.append(' ');
            sb.append(ipProtocol);
            sb.append(' ');
            if (addrTypeDst == AddressType.FQDN)
                sb.append("fqdn ");
            else if (addrTypeDst == AddressType.SECURITY_ID)
                sb.append("security-group tag ");
            else if (addrTypeDst == AddressType.SECURITY_NAME)
                sb.append("security-group name ");
            sb.append(ObjectComparator.quote(dstText));

            commandText = sb.toString();
        }

        // Also reached when no protocol radio is selected, in which case commandText keeps its
        // previous value.
        return true;
    }

    /** Checks that the source and destination address types use
     * compatible IP versions; shows an error and returns false if not.
     */
    private boolean checkIpVersions(Object srcText, HostField ha, Object dstText, HostField hb) {
        // Only two pairs are checked: IP with IP must share a version, and IP with FQDN must not
        // use IPv6 on the IP side. For example an IPv4 source with an IPv6 destination is
        // rejected; any other type pair passes. Errors always focus the destination field, hb.
        if (srcText == AddressType.IP_ADDRESS) {
            final IpAddressValue srcF_IpAddr = new IpAddressValue(ha.getAddressText());

            if (dstText == AddressType.IP_ADDRESS) {
                final IpAddressValue dstF_IpAddr = new IpAddressValue(hb.getAddressText());
                if (!(dstF_IpAddr.isIPv6() == srcF_IpAddr.isIPv6())) {
                    InputValidator.showErrorAndFocus(frame, hb,
                                                     "Source and destination must be the same IP version.");
                    return false;
                }
            } else if (dstText == AddressType.FQDN) {
                if (srcF_IpAddr.isIPv6()) {
                    InputValidator.showErrorAndFocus(frame, hb,
                                                     "FQDN is not supported with an IPv6 address.");
                    return false;
                }
            }
        } else if (srcText == AddressType.FQDN) {
            if (dstText == AddressType.IP_ADDRESS) {
                final IpAddressValue dstF_IpAddr = new IpAddressValue(hb.getAddressText());

                if (dstF_IpAddr.isIPv6()) {
                    InputValidator.showErrorAndFocus(frame, hb,
                                                     "FQDN is not supported with an IPv6 address.");
                    return false;
                }
            }
        }

        return true;
    }

    // Shows an error and returns false if the field is invalid for the address type.
    public boolean validateAddressField(JTextField field, Object type) {
        // Flag 0x20 is added to the base flag 2 only for IP addresses before the generic field
        // check runs.
        int f = 2;
        if (type == AddressType.IP_ADDRESS)
            f |= 0x20;
        if (!InputValidator.validateInputField(frame, field, 0, f))
            return false;


        // checkIpAddress returns an error message, or null when the text is acceptable.
        if (type == AddressType.IP_ADDRESS) {
            String s = field.getText().trim();
            s = AsdmDeviceUtils.checkIpAddress(s, false);
            if (s != null) {
                InputValidator.showErrorAndFocus(frame, field, s);
                return false;
            }
        } else if (type == AddressType.SECURITY_NAME) {
            // A security name must be at most 32 characters and pass NamedEntry.isValidName;
            // length is checked first, so an overlong name gets the length message.
            String s = field.getText().trim();
            if (s != null && s.length() > 32) {
                InputValidator.showErrorAndFocus(frame, field, "Security Name " + s +
                                                               " cannot exceed 32 characters.");
                return false;
            }

            if (s != null && !NamedEntry.isValidName(s)) {
                InputValidator.showErrorAndFocus(frame, field, "Security ID/Name " + s +
                                                               " has invalid characters.");
                return false;
            }
        } else if (type == AddressType.SECURITY_ID) {
            // A security tag must parse as an integer from 1 to 65533: "0" fails the range check
            // and "x" fails parsing, both with the same message.
            String s = field.getText().trim();
            int i;

            try {
                i = Integer.valueOf(s);
            } catch (NumberFormatException nfe) {
                InputValidator.showErrorAndFocus(frame, field, "Security ID " + s +
                                                               " must be a number between 1 to 65533.");
                return false;
            }
            if (i < 1 || i > 65533) {
                InputValidator.showErrorAndFocus(frame, field, "Security ID " + s +
                                                               " must be a number between 1 to 65533.");
                return false;
            }
        }
        return true;
    }


    // Resolves a port number or SCTP service name in the range 1..65535.
    // Shows an error and returns null if it is invalid.
    public String parseSctpPort(JComboBox portCombo) {
        // The generic field check runs first; a failure has already shown its own message.
        if (!InputValidator.validateInputField(frame, portCombo, 0, 2))
            return null;


        // Because the combo is editable, the selected item is whatever the user typed or picked.
        String portStr = portCombo.getSelectedItem().toString().trim();
        try {
            // A numeric entry is range-checked and normalised, so "0080" becomes "80" and "0" is
            // rejected. Text that does not parse as an int, including numbers too large for it,
            // falls into the catch and is looked up as a name.
            Integer number = new Integer(portStr);
            if (number < 1 || number > 65535) {
                InputValidator.showErrorAndFocus(frame, portCombo,
                                                 ValidationMessages.rangeMessage(portCombo.getName(), "1", "65535"));
                return null;
            }
            portStr = number + "";
        } catch (Exception e) {
            // A lookup result of -1 means the name is unknown; otherwise the port number replaces
            // the typed name.
            int nport = PortDefinition.lookupSctpPort(portStr);

            if (nport == -1) {
                InputValidator.showErrorAndFocus(frame, portCombo, "Unknown SCTP port " + portStr + ". " +
                                                                   ValidationMessages.rangeMessage(portCombo.getName(),
                                                                                                   "1", "65535"));
                portCombo.requestFocus();
                return null;
            }
            portStr = nport + "";
        }

        return portStr;
    }

    // Resolves a port number or TCP service name in the range 1..65535.
    // Shows an error and returns null if it is invalid.
    public String parseTcpPort(JComboBox portCombo) {
        // Same steps as parseSctpPort, with names resolved through the TCP table.
        if (!InputValidator.validateInputField(frame, portCombo, 0, 2))
            return null;


        String portStr = portCombo.getSelectedItem().toString().trim();
        try {
            Integer number = new Integer(portStr);
            if (number < 1 || number > 65535) {
                InputValidator.showErrorAndFocus(frame, portCombo,
                                                 ValidationMessages.rangeMessage(portCombo.getName(), "1", "65535"));
                return null;
            }
            portStr = number + "";
        } catch (Exception e) {
            // For example a name found in the TCP table is replaced by its port number, while an
            // unknown name produces the error below.
            int nport = PortDefinition.lookupTcpPort(portStr);

            if (nport == -1) {
                InputValidator.showErrorAndFocus(frame, portCombo, "Unknown TCP port " + portStr + ". " +
                                                                   ValidationMessages.rangeMessage(portCombo.getName(),
                                                                                                   "1", "65535"));
                portCombo.requestFocus();
                return null;
            }
            portStr = nport + "";
        }

        return portStr;
    }


    // Resolves a port number or UDP service name in the range 1..65535.
    // Shows an error and returns null if it is invalid.
    public String parseUdpPort(JComboBox portCombo) {
        // Same steps as parseSctpPort, with names resolved through the UDP table.
        if (!InputValidator.validateInputField(frame, portCombo, 0, 2))
            return null;


        String portStr = portCombo.getSelectedItem().toString().trim();
        try {
            Integer number = new Integer(portStr);
            if (number < 1 || number > 65535) {
                InputValidator.showErrorAndFocus(frame, portCombo,
                                                 ValidationMessages.rangeMessage(portCombo.getName(), "1", "65535"));
                return null;
            }
            portStr = number + "";
        } catch (Exception e) {
            // Names are resolved through the UDP table; -1 means unknown.
            int nport = PortDefinition.lookupUdpPort(portStr);

            if (nport == -1) {
                InputValidator.showErrorAndFocus(frame, portCombo, "Unknown UDP port " + portStr + ". " +
                                                                   ValidationMessages.rangeMessage(portCombo.getName(),
                                                                                                   "1", "65535"));
                portCombo.requestFocus();
                return null;
            }
            portStr = nport + "";
        }

        return portStr;
    }

    // Resolves an ICMP or ICMPv6 type number or name in the range 0..255.
    // Shows an error and returns null if it is invalid.
    public String parseIcmpType(JComboBox typeCombo, boolean ipv6) {
        // Same pattern with a 0 to 255 range; ipv6 selects the ICMPv6 name table instead of the
        // ICMP one.
        if (!InputValidator.validateInputField(frame, typeCombo, 0, 2))
            return null;


        String typeStr = typeCombo.getSelectedItem().toString().trim();
        try {
            Integer number = new Integer(typeStr);
            if (number < 0 || number > 255) {
                InputValidator.showErrorAndFocus(frame, typeCombo,
                                                 ValidationMessages.rangeMessage(typeCombo.getName(), "0", "255"));
                return null;
            }
            typeStr = number + "";
        } catch (Exception e) {
            // The table is chosen by the ipv6 argument, which buildCommand takes from the IP
            // version check box.
            int ntype = ipv6 ? Icmp6ServiceObject2.lookupType(typeStr) : IcmpObject.lookupType(typeStr);
            if (ntype == -1) {
                InputValidator.showErrorAndFocus(frame, typeCombo, "Unknown ICMP type " + typeStr + ". " +
                                                                   ValidationMessages.rangeMessage(typeCombo.getName(),
                                                                                                   "0", "255"));
                typeCombo.requestFocus();
                return null;
            }
            typeStr = ntype + "";
        }

        return typeStr;
    }

    // Resolves an IP protocol number or name in the range 0..255.
    // Shows an error and returns null if it is invalid.
    public String parseIpProtocol(JTextField protocolField) {
        // Same pattern for a plain text field: number from 0 to 255 or a protocol name known to
        // ServiceObject2.
        if (!InputValidator.validateInputField(frame, protocolField, 0, 2))
            return null;

        String protocolStr = (protocolField).getText().trim();
        try {
            Integer number = new Integer(protocolStr);
            if (number < 0 || number > 255) {
                InputValidator.showErrorAndFocus(frame, protocolField,
                                                 ValidationMessages.rangeMessage(protocolField.getName(), "0", "255"));
                return null;
            }
            protocolStr = number + "";
        } catch (Exception e) {
            int nproto = ServiceObject2.lookupProtocol(protocolStr);

            if (nproto == -1) {
                InputValidator.showErrorAndFocus(frame, protocolField, "Unknown IP protocol " + protocolStr +
                                                                       ". " +
                                                                       ValidationMessages.rangeMessage(
                                                                         protocolField.getName(), "0", "255"));
                protocolField.requestFocus();
                return null;
            }
            protocolStr = nproto + "";
        }

        return protocolStr;
    }

    public Container getPanel() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every control that registered this listener is identified by comparing the event source
        // with the panel's fields.
        Object src = e.getSource();
        if (src == panel.ipRadio) {
            panel.cardLayout.show(panel.cardPanel, "IP");
        } else if (src == panel.udpRadio) {
            panel.cardLayout.show(panel.cardPanel, "UDP");
        } else if (src == panel.sctpRadio) {
            panel.cardLayout.show(panel.cardPanel, "SCTP");
        } else if (src == panel.icmpRadio) {
            panel.cardLayout.show(panel.cardPanel, "ICMP");
            // Showing the ICMP card enables the ID field only while the check box is selected, as
            // the listener below does.
            panel.icmpIdField.setEnabled(panel.icmpIdCheck.isSelected());
            // The guard keeps repeated ICMP clicks from stacking identical listeners on the ID
            // check box.
            if (!icmpIdListenerAdded) {
                icmpIdListenerAdded = true;
                panel.icmpIdCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        panel.icmpIdField.setEnabled(panel.icmpIdCheck.isSelected());
                    }
                });
            }
        } else if (src == panel.tcpRadio) {
            panel.cardLayout.show(panel.cardPanel, "TCP");
        } else if (src == panel.clearButton) {
            // Clears results and then only the selected protocol's fields, leaving other cards as
            // they were.
            refreshPanel();
            resetFields();
            frame.toFront();
        } else if (src == panel.closeButton) {
            // Only hides the frame; the instance and its fields stay for the next show.
            frame.setVisible(false);
        } else if (src == panel.sendButton) { //send
            // A failed build has already shown its error, so nothing else happens.
            if (!buildCommand()) return;

            // Old results are cleared now so the panel shows an empty state while the trace is
            // queued.
            refreshPanel();
            // Run the trace later on the event thread so the UI
            // can update first.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    runTraceAndShowResults();
                }
            });

            frame.toFront();
            frame.requestFocus();
        } else if (src == panel.deviceCombo) {  // changing device
            // Null when the combo has just been emptied by reloadDeviceList, in which case nothing
            // is updated.
            String deviceName = (String) panel.deviceCombo.getSelectedItem();

            FirewallInterface device = null;

            if (deviceName != null) {
                if (AsdmMainWindow.getMainWindow().isSystemContext()) {
                    // In system context the tooltip comes from the matching hardware interface;
                    // device stays null, so the MAC row is not touched.
                    InterfaceConfig ics[] = owner.getConfig().getInterfaceConfigs();
                    for (int i = 0; i < ics.length; i++) {
                        if (ics[i] != null && deviceName.equals(ics[i].getName())) {
                            String tt = buildHardwareTooltip(ics[i]);
                            panel.deviceCombo.setToolTipText(tt);
                        }
                    }
                } else {
                    // Each matching interface overwrites the tooltip and device, so the last match
                    // wins.
                    FirewallInterface devices[] = AsdmMainWindow.getFirePowerDevice().getInterfaces();

                    for (int i = 0; i < devices.length; i++) {
                        if (devices[i].getNameIf().equals(deviceName)) {
                            String tt = buildDeviceTooltip(devices[i]);
                            panel.deviceCombo.setToolTipText(tt);
                            device = devices[i];
                        }
                    }

                    if (device != null) {
                        // The MAC row is switched only when extended options are on and the device
                        // is in transparent mode: enabled for bridged or bridge virtual
                        // interfaces, disabled otherwise. Outside transparent mode its state is
                        // left as it was.
                        if (extendedOptions) {
                            if (AsdmMainWindow.getFirePowerDevice().isTransparentMode()) {
                                if (device.isBridged() || device.isBridgeVirtualInterface())
                                    FormBuilder.setEnabledState(panel.macRow, true);
                                else
                                    FormBuilder.setEnabledState(panel.macRow, false);
                            }
                        }
                    }
                }
            }
        } else if (src == panel.modeCombo) {
            // Null or empty selections, such as the one left by removeAllItems, are ignored so
            // selectedMode keeps its last real value.
            String m = (String) panel.modeCombo.getSelectedItem();

            if (m != null && !m.equals(""))
                selectedMode = m;
        }
    }

    /** Generate the HTML string to replace the tooltip for a
     * device in the device combo box. Show the interface name,
     * the IP address information, the security level, the port name,
     * whether the interface is disabled or management only, and the description.
     * @param ifc <code>FirewallInterface</code> for the device
     * @return <code>HTML</code> string to show in the device tooltip
     */
    public static String buildDeviceTooltip(FirewallInterface ifc) {
        // Builds a borderless HTML table, one row per fact, which Swing renders as the tooltip.
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table cellspacing=0 cellpadding=0>");
        sb.append("<tr><td>&nbsp;Name:</td><td>");
        sb.append(ifc.getNameIf());
        sb.append("</td></tr>");

        sb.append("<tr><td>&nbsp;IP Address:</td><td>");
        // Checked in this order: PPPoE, DHCP, then the effective address with its mask, otherwise
        // "Not configured".
        if (ifc.isPppoeClient())
            sb.append("PPPoE");
        else if (ifc.isDhcpClient())
            sb.append("DHCP");
        else if (ifc.getEffectiveAddress() != null) {
            sb.append(ifc.getEffectiveAddress());
            sb.append(" / ");
            sb.append(ifc.getIpMaskOrDefault());
        } else
            sb.append("Not configured");
        sb.append("</td></tr>");

        sb.append("<tr><td>&nbsp;Security Level:</td><td>");
        // A negative security level is shown as "Not configured".
        if (ifc.getSecurityLevel() >= 0)
            sb.append(ifc.getSecurityLevel());
        else
            sb.append("Not configured");
        sb.append("</td></tr>");

        sb.append("<tr><td>&nbsp;Port:</td><td>");
        sb.append(ifc.getDisplayNameRaw());
        sb.append("</td></tr>");
        // The Enabled and Management Only rows appear only when they carry a notable value:
        // disabled, or management-only.
        if (!ifc.isNotShutdown()) {
            sb.append("<tr><td>&nbsp;Enabled:</td><td>No</td></tr>");
        }
        if (ifc.isManagementOnly()) {
            sb.append("<tr><td>&nbsp;Management Only:</td><td>Yes</td></tr>");
        }

        // The description row is added only when a description exists.
        if (ifc.descriptionText() != null) {
            sb.append("<tr><td>&nbsp;Description:</td><td>");
            sb.append(ifc.descriptionText());
            sb.append("</td></tr>");
        }

        sb.append("</table></html>");

        return sb.toString();
    }

    /** Generate the HTML string to replace the tooltip for a
     * hardware interface in the device combo box. Show the hardware ID,
     * the VLAN if one is set, and whether the interface is enabled or not.
     * @param ifc <code>InterfaceConfig</code> for the interface
     * @return <code>HTML</code> string to show in the device tooltip
     */
    public static String buildHardwareTooltip(InterfaceConfig ifc) {
        // Same HTML table layout as buildDeviceTooltip, filled from the hardware configuration.
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table cellspacing=0 cellpadding=0>");
        sb.append("<tr><td>&nbsp;Hardware ID:</td><td>");
        sb.append(ifc.getName());
        sb.append("</td></tr>");

        // A VLAN of -1 means none is set, so the row is left out.
        if (ifc.getVlan() != -1) {
            sb.append("<tr><td>&nbsp;VLAN ID:</td><td>");
            sb.append((ifc.getVlan()) + "");
            sb.append("</td></tr>");
        }

        sb.append("<tr><td>&nbsp;Enabled:</td><td>");
        sb.append(!ifc.isShutdown() ? "Yes" : "No");
        sb.append("</td></tr>");

        sb.append("</table></html>");

        return sb.toString();
    }

    public void runTraceAndShowResults() {
        // The runner for this owner also supplies the panels, status and resolutions read below.
        TraceRunner tr = TraceRunner.forContext(owner);

        // With feature 385 and a mode chosen, the mode is appended, for example commandText plus "
        // decrypted"; otherwise " xml" is appended.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(385) && selectedMode != null
            && !selectedMode.equals(""))
            tr.runCommand(commandText + " " + selectedMode, frame, null);
        else
            tr.runCommand(commandText + " xml", frame, null);

        // Status 2 ends the method without a message or any change to the panel.
        if (tr.getStatus() == 2)
            return;

        // Status 1 shows the runner's error text in a message dialog and leaves the results empty.
        if (tr.getStatus() == 1) {
            MessageDialogs.showMessage(frame,
                                       "Following error(s) occurred - \n" + TraceRunner.forContext(owner).getErrors(), 2);
            return;
        }

        tr.setDialog(this);
        // For FQDN or SGT resolutions the text reads like "Source <label> <name> mapped to IP
        // address <address> (First resolved, more resolved addresses exist)"; other kinds say
        // "Most recent" and "more addresses exist".
        TraceRunner.Resolution res1 = tr.getSourceResolution();
        if (res1 != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Source ");
            sb.append(res1.getTypeLabel() + " ");
            sb.append(res1.getName());
            sb.append(" mapped to IP address ");
            sb.append(res1.getAddress());
            if (res1.getKind() == TraceRunner.Resolution.Kind.FQDN ||
                res1.getKind() == TraceRunner.Resolution.Kind.SGT) {
                sb.append(" (First resolved");
                if (res1.hasMore())
                    sb.append(", more resolved addresses exist");
            } else {
                sb.append(" (Most recent");
                if (res1.hasMore())
                    sb.append(", more addresses exist");
            }
            sb.append(')');
            panel.sourceResultLabel.setText(sb.toString());
        }
        // The label is shown only when a source resolution exists, so a stale text from an earlier
        // trace stays hidden.
        FormBuilder.setShown(panel.sourceResultLabel, res1 != null);


        // The destination text always says "First resolved", whatever the resolution kind.
        TraceRunner.Resolution res2 = tr.getDestinationResolution();
        if (res2 != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Destination ");
            sb.append(res2.getTypeLabel() + " ");
            sb.append(res2.getName());
            sb.append(" mapped to IP address ");
            sb.append(res2.getAddress());
            sb.append(" (First resolved");
            if (res2.hasMore())
                sb.append(", more resolved addresses exist");
            sb.append(')');
            panel.destResultLabel.setText(sb.toString());
        }
        FormBuilder.setShown(panel.destResultLabel, res2 != null);


        // Show the source and result panels of the finished trace.
        panel.sourcePanel.removeAll();
        // The finished trace's panels replace the empty placeholders put in by refreshPanel.
        panel.sourcePanel.add(tr.getSourcePanel());
        panel.resultPanel.removeAll();
        // The selected interface name is passed to TraceRunner and also shown, with the device
        // combo's tooltip, on the runner's interface label.
        TraceRunner.setInterfaceName((String)panel.deviceCombo.getSelectedItem());


        tr.getInterfaceLabel().setText((String)panel.deviceCombo.getSelectedItem());

        tr.getInterfaceLabel().setToolTipText(panel.deviceCombo.getToolTipText());

        panel.resultPanel.add(tr.getResultPanel());
        tr.getResultPanel().repaint();
        // validate re-lays out the panel after its children were swapped.
        panel.validate();

        UiRefresher.refreshStatus(panel, true);
        // The keep-open choice is copied to the runner after the results are shown.
        tr.setKeepOpen(panel.keepOpenCheck.isSelected());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    /**
     * The key "packettracer" identifies this tool; it is always available and never detachable.
     */
    @Override
    public String getToolKey() {
        return "packettracer";
    }

    // Enables or disables the panel controls; the close and extra
    // buttons stay enabled.
    public void setControlsEnabled(boolean state) {
        // Enabling the whole container would also switch the ICMP ID field, so its state is
        // re-derived from its check box afterwards.
        InputValidator.setContainerEnabled(panel, state);
        panel.closeButton.setEnabled(true);  // always enabled
        panel.extraButton.setEnabled(true);
        panel.icmpIdField.setEnabled(panel.icmpIdCheck.isSelected());
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // This listener sits on the parent window, so closing that window hides and disposes the
        // tracer's frame; any exception is ignored so closing the parent continues.
        try {
            frame.setVisible(false);
            frame.dispose();
        } catch (Exception ex) {
            // do nothing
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

    private void populateComboItems() {
        // Editable combos let users type a port number or ICMP type that is not in the lists.
        panel.tcpSrcPort.setEditable(true);
        panel.tcpDstPort.setEditable(true);
        panel.sctpSrcPort.setEditable(true);
        panel.sctpDstPort.setEditable(true);
        panel.udpSrcPort.setEditable(true);
        panel.udpDstPort.setEditable(true);
        panel.icmpTypeCombo.setEditable(true);
        // The inline tag field stays disabled until its check box is selected.
        panel.inlineTagField.setEnabled(false);


        // 1. TCP
        Map.Entry[] serviceList = PortDefinition.getTcpEntries();

        // The loop condition also skips a null entry array. Only the keys, the service names, are
        // listed; the parse methods turn them into numbers later.
        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.tcpSrcPort.addItem(serviceList[i].getKey());

        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.tcpDstPort.addItem(serviceList[i].getKey());

        // 1a. SCTP
        serviceList = PortDefinition.getSctpEntries();

        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.sctpSrcPort.addItem(serviceList[i].getKey());

        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.sctpDstPort.addItem(serviceList[i].getKey());

        // 2. UDP
        serviceList = PortDefinition.getUdpEntries();

        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.udpSrcPort.addItem(serviceList[i].getKey());

        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.udpDstPort.addItem(serviceList[i].getKey());

        // 3. ICMP
        // Type
        serviceList = IcmpObject.getTypeEntries();

        // Fills the ICMP type list from the ICMP table; itemStateChanged refills it when the IPv6
        // check box changes.
        for (int i = 0; serviceList != null && i < serviceList.length; i++)
            panel.icmpTypeCombo.addItem(serviceList[i].getKey());
    }

    /** Enables the inline tag and VLAN fields with their check boxes
     * and switches the ICMP type list between ICMP and ICMPv6.
     */
    @Override
    public void itemStateChanged(ItemEvent ie) {
        Object o = ie.getSource();
        // The boxed state is unboxed when compared with the int constants below.
        Integer code = ie.getStateChange();

        if (o == panel.inlineTagCheck) {
            // Deselecting a tag or VLAN option also empties its field, so buildCommand never sends
            // a value the user switched off.
            if (code == ItemEvent.DESELECTED) {
                panel.inlineTagField.setText("");
                panel.inlineTagField.setEnabled(false);
            } else if (code == ItemEvent.SELECTED)
                panel.inlineTagField.setEnabled(true);
        } else if (o == panel.vlanCheck) {
            if (code == ItemEvent.DESELECTED) {
                panel.vlanField.setText("");
                panel.vlanField.setEnabled(false);
            } else if (code == ItemEvent.SELECTED)
                panel.vlanField.setEnabled(true);
        } else if (o == panel.icmp6Check) {
            // The current type is remembered so it can be restored after the list is refilled.
            Object obj = panel.icmpTypeCombo.getSelectedItem();
            panel.icmpTypeCombo.removeAllItems();
            // While the box is selected the list comes from the ICMP table; while it is clear it
            // is filled with the ICMPv6 type names.
            if (panel.icmp6Check.isSelected()) {
                Map.Entry[] serviceList = IcmpObject.getTypeEntries();
                for (int i = 0; serviceList != null && i < serviceList.length; i++)
                    panel.icmpTypeCombo.addItem(serviceList[i].getKey());
            } else
                for (Icmp6ServiceObject2 so : Icmp6ServiceObject2.getTypes())
                    panel.icmpTypeCombo.addItem(so.getName());
            // The remembered type is kept only if the new list contains it; for example a name
            // present in both lists stays selected, while any other is cleared. This assumes the
            // combo uses a DefaultComboBoxModel.
            if (((DefaultComboBoxModel)panel.icmpTypeCombo.getModel()).getIndexOf(obj) != -1)
                panel.icmpTypeCombo.setSelectedItem(obj);
            else
                panel.icmpTypeCombo.setSelectedItem(null);
        }
    }
}
