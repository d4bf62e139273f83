/*
 * Swing form that creates or edits a service object in the current device's name table. The object
 * can be a TCP, UDP, TCP-UDP or SCTP port service, an ICMP or ICMPv6 type with an optional code,
 * or a plain IP protocol. The service-type combo drives everything: its selected index decides
 * which rows ServiceTypeListener shows, which protocol filter the port fields use, and which
 * branch saveEntry takes. For that reason the index fields set by setTypeIndexes must match the
 * order in which the constructor adds combo items. loadServiceObject fills the form from an
 * existing object and locks the type. isActive calls saveEntry, which validates the fields and
 * builds a new object, then either adds it to the table or copies its values into the stored one.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.ListItem;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.policyview.ConfigListCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for adding and editing service objects.
 */
public class ServiceObjectPanel extends JPanel implements ReorderableItems {
    JTextField nameField = new JTextField(25);
    JLabel nameLabel = new JLabel("Name:             ");
    JLabel descriptionLabel = new JLabel("Description:");
    JTextField descriptionField = new JTextField(25);
    JComboBox serviceTypeCombo = new JComboBox<>();
    ServiceComboBox2 protocolField = new ServiceComboBox2();
    ServiceComboBox2 destPortField = new ServiceComboBox2();
    ServiceComboBox2 srcPortField = new ServiceComboBox2();
    ServiceComboBox2 icmpTypeField = new ServiceComboBox2();
    JLabel icmpCodeLabel = new JLabel("ICMP Code");
    JTextField icmpCodeField = new JTextField();
    ExtendedFormBuilder panelLayout;
    int spareIndex;
    /**
     * A null value puts saveEntry in add mode. It is set by loadServiceObject and again after
     * every successful save, so saving the same panel a second time edits the stored object rather
     * than adding another.
     */
    ProtocolObject serviceObject;
    /**
     * Only changes the caption key returned by getCaption.
     */
    boolean editing = false;
    boolean allowTcpUdp = true;
    boolean icmpCodeEnabled = false;
    /**
     * Combo positions for each service type; the defaults assume the tcp-udp item is present. With
     * allowTcpUdp false, setTypeIndexes moves tcpUdpIndex to 1, the same as udpIndex, which is why
     * every tcp-udp test is also guarded by allowTcpUdp.
     */
    int tcpIndex = 0;
    int udpIndex = 1;
    int tcpUdpIndex = 2;
    int icmpIndex = 3;
    int icmp6Index = 4;
    int protocolIndex = 5;
    /**
     * The sctp item is appended last and only under the feature and licence check in the
     * constructor; otherwise no combo item has this index.
     */
    int sctpIndex = 6;

    public ServiceObjectPanel(boolean allowTcpUdp) {
        this.allowTcpUdp = allowTcpUdp;
        // The feature check is read once here and gates both the visibility of the ICMP code row
        // and whether saveEntry parses that field at all.
        icmpCodeEnabled = MainFrameController.currentDevice().isFeatureEnabled(212);


        // The indexes must be set before the items are added and before the listener first runs,
        // because the listener compares against them.
        setTypeIndexes(allowTcpUdp);
        try {
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // The listener is registered before any item is added. A Swing combo selects the first
        // item added to its empty model, so the listener already lays out the tcp rows when the
        // tcp item goes in.
        serviceTypeCombo.addItemListener(new ServiceTypeListener());
        serviceTypeCombo.setRenderer(ConfigListCellRenderer.instance);
        serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.tcpIcon, "tcp"));
        serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.udpIcon, "udp"));
        if (allowTcpUdp)
            serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.tcpUdpIcon, "tcp-udp"));
        serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.icmpIcon, "icmp"));
        serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.icmp6Icon, "icmp6"));
        serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.ipIcon, "protocol"));
        // Appending sctp after every other item keeps it at the highest index, matching sctpIndex
        // in both layouts (6 with tcp-udp, 5 without).
        if (MainFrameController.currentDevice().isFeatureEnabled(314) &&
                MainFrameController.currentDevice().getConfigRoot().hasCarrierLicense()) {
            serviceTypeCombo.addItem(new ListItem(ServiceCellRenderer.otherProtocolIcon, "sctp"));
        }
        serviceTypeCombo.setSelectedIndex(0);
        serviceTypeCombo.setEnabled(true);
    }

    void repaintPanel() {
        repaint();
    }

    /**
     * tcp and udp always stay at 0 and 1; when the tcp-udp item is left out, every later type
     * moves down by one position.
     */
    void setTypeIndexes(boolean allowTcpUdp) {
        if (allowTcpUdp) {
            tcpUdpIndex = 2;
            icmpIndex = 3;
            icmp6Index = 4;
            protocolIndex = 5;
            sctpIndex = 6;
        } else {
            tcpUdpIndex = 1;
            icmpIndex = 2;
            icmp6Index = 3;
            protocolIndex = 4;
            sctpIndex = 5;
        }
    }

    private void buildLayout() throws Exception {

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);

        builder.appendLinePair(nameLabel, nameField);
        builder.appendLabelledLine("Service Type:", serviceTypeCombo);


        builder.appendLabelledLine("Protocol:", protocolField);


        builder.appendLabelledLine("Destination Port/Range:", destPortField);
        builder.appendLabelledLine("Source Port/Range:", srcPortField);
        builder.appendLabelledLine("ICMP Type:", icmpTypeField);
        // The code row uses a label/field pair so that hiding the field's row also hides its
        // label.
        builder.appendLinePair(icmpCodeLabel, icmpCodeField);

        builder.appendLinePair(descriptionLabel, descriptionField);
        protocolField.setColumns(10);
        destPortField.setColumns(10);
        srcPortField.setColumns(10);
        icmpTypeField.setColumns(10);
        // The mask values match the flag values that loadServiceObject tests: 1 for a protocol, 2
        // for ports, 4 for ICMP. The listener switches icmpTypeField between 4 and 512 when icmp
        // or icmp6 is picked.
        protocolField.setMask(1);
        destPortField.setMask(2);
        srcPortField.setMask(2);
        icmpTypeField.setMask(4);

        builder.equalizeColumnWidth(1);
        // The preferred size is fixed while every row is still visible, so hiding rows later does
        // not change the size the panel asks for.
        builder.getPanel().setPreferredSize(builder.getPanel().getPreferredSize());
    }

    /**
     * Flags pick the type and the cast: 2 means TcpUdpServiceObject, 4 means IcmpServiceObject,
     * 512 means ICMP6ServiceObject and 1 means NetworkProtocolObject. With flags 2, protocol 6
     * maps to tcp, 17 to udp and 132 to sctp. Any other number, such as the -6 saveEntry builds,
     * is shown as tcp-udp.
     */
    public void loadServiceObject(ProtocolObject serviceObject) {
        editing = true;
        this.serviceObject = serviceObject;
        nameField.setText(this.serviceObject.getName());
        descriptionField.setText(this.serviceObject.getDescription());

        int protocolNumber = this.serviceObject.getNumber();
        if (this.serviceObject.getFlags() == 2) {
            if (protocolNumber == 6) {
                serviceTypeCombo.setSelectedIndex(tcpIndex);
            } else if (protocolNumber == 17) {
                serviceTypeCombo.setSelectedIndex(udpIndex);
            } else if (protocolNumber == 132) {
                serviceTypeCombo.setSelectedIndex(sctpIndex);
            } else {
                serviceTypeCombo.setSelectedIndex(tcpUdpIndex);
            }
            destPortField.setMask(2);
            String operatorString = "";
            int operator = ((TcpUdpServiceObject) serviceObject).getOperator();
            if (((TcpUdpServiceObject) serviceObject).isDestinationSet() == true) {
                // An operator symbol is put in front of the port label only for operators 2, 3 and
                // 4. For example, operator 3 with label "www" becomes OPERATOR_SYMBOLS[3] + "www";
                // other operators show the label alone.
                if ((operator == 2) || (operator == 3)
                        || (operator == 4)) {
                    operatorString = PortMatch.OPERATOR_SYMBOLS[operator];
                }
                destPortField.setText(operatorString +
                        ((TcpUdpServiceObject) serviceObject).getPortLabel());
            } else {
                destPortField.setText(((TcpUdpServiceObject) serviceObject).getDisplayString());
            }

            // The symbol is reset so the destination prefix cannot leak into the source text.
            operatorString = "";
            int srcOperator = ((TcpUdpServiceObject) serviceObject).getSourceOperator();
            if (((TcpUdpServiceObject) serviceObject).isSourceSet() == true) {
                if ((srcOperator == 2) || (srcOperator == 3)
                        || (srcOperator == 4)) {
                    operatorString = PortMatch.OPERATOR_SYMBOLS[srcOperator];
                }
                srcPortField.setText(operatorString +
                        ((TcpUdpServiceObject) serviceObject).getPortDescription());
            } else {
                srcPortField.setText(
                        ((TcpUdpServiceObject) serviceObject).getSourceSpec());
            }

        } else if (this.serviceObject.getFlags() == 4) {
            serviceTypeCombo.setSelectedIndex(icmpIndex);
            icmpTypeField.setText(((IcmpServiceObject) this.serviceObject).getTypeName());
            int c = ((IcmpServiceObject) this.serviceObject).getCode();
            // -1 is the "no code" value and shows as an empty field; saveEntry uses the same value
            // when the field is blank.
            icmpCodeField.setText(c == -1 ? "" : String.valueOf(c));
        } else if (this.serviceObject.getFlags() == 512) {
            serviceTypeCombo.setSelectedIndex(icmp6Index);
            icmpTypeField.setText(((ICMP6ServiceObject) this.serviceObject).getTypeName());
            int c = ((ICMP6ServiceObject) this.serviceObject).getCode();
            icmpCodeField.setText(c == -1 ? "" : String.valueOf(c));
        } else if (this.serviceObject.getFlags() == 1) {
            serviceTypeCombo.setSelectedIndex(protocolIndex);
            protocolField.setText(((NetworkProtocolObject) this.serviceObject).getProtocolName());
        }
        // The type is locked while editing. The edit branch of saveEntry casts the stored object
        // according to the selected index, so the two must stay in step.
        serviceTypeCombo.setEnabled(false);
    }


    @Override
    public boolean isActive() {
        return saveEntry(false, true);
    }

    /**
     * The syntax check runs first; the emptiness check then rejects "" even if NetworkObject2
     * accepted it.
     */
    public boolean validateName(String name) {
        String nameError = null;
        if ((nameError = NetworkObject2.validateName(name)) != null) {
            MessageDialogs.showErrorAndFocus(this, nameField, nameError);
            return false;
        }
        if (name.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, nameField, "Name cannot be empty.");
            return false;
        }
        return true;
    }

    /**
     * Returns false after showing an error and focusing the first field that fails. On true, the
     * name table holds the object and serviceObject points at it. Add or edit mode is decided by
     * whether serviceObject is null.
     */
    public boolean saveEntry(boolean isAdd, boolean skipWarning) {
        ServiceObjectTable objectTable = MainFrameController.currentDevice().getNameTable();

        boolean addMode = serviceObject == null;


        destPortField.objectLookup = false;
        protocolField.objectLookup = false;

        String name = nameField.getText().trim();

        if (!validateName(name))
            return false;

        // Uniqueness is checked only when adding or renaming; an edit that keeps its name skips
        // the check, because the lookup would find the object itself. The name must be free among
        // service objects, service-table network groups, policy network groups and NAT rules.
        if (addMode || (!addMode && !name.equals(serviceObject.getName()))) {
            NatPolicy dataStore = MainFrameController.currentDevice().getPrimaryBlocks();

            if (objectTable.findServiceByKey(name) != null ||
                    objectTable.findNetworkGroup(name) != null ||
                    dataStore.getNetworkGroupByName(name) != null ||
                    dataStore.getNatRuleByName(name) != null) {
                MessageDialogs.showErrorAndFocus(this, nameField,
                        "Name " + name + " is already in use in either a service object, network object," +
                                "service group or network group.  Enter a different name.");
                return false;
            }


        }

        // A blank description becomes null, and the length check runs only on a non-blank one.
        String description = null;
        if (descriptionField.getText().trim().length() > 0)
            description = descriptionField.getText().trim();

        if (description != null)
            if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1))
                return false;

        int selectedIndex = serviceTypeCombo.getSelectedIndex();
        ProtocolObject entry = null;

        // tcp, udp, sctp and tcp-udp share one branch; the allowTcpUdp guard is needed because
        // without the tcp-udp item tcpUdpIndex equals udpIndex.
        if ((selectedIndex == tcpIndex) || (selectedIndex == udpIndex) || (selectedIndex == sctpIndex)
                || ((allowTcpUdp) && (selectedIndex == tcpUdpIndex))) {
            int number;
            if (selectedIndex == tcpIndex)
                number = 6;
            else if (selectedIndex == udpIndex)
                number = 17;
            else if (selectedIndex == sctpIndex)
                number = 132;
            else
                // a negative protocol number stands for tcp-udp
                number = -6;

            String portDescription = destPortField.getText().trim();

            try {
                TcpUdpServiceObject tcpUdp = null;
                PortMatch dstMatch;
                // An empty destination, or text beginning with "default", builds an object from
                // the protocol number alone. Other text is parsed by chooseService into a
                // PortMatch, and that match's own number, operator and ports are used.
                if ((portDescription.length() == 0) || (portDescription.startsWith("default")))

                    tcpUdp = new TcpUdpServiceObject(number, name, description);
                else {
                    dstMatch = (PortMatch) destPortField.chooseService(1);
                    tcpUdp = new TcpUdpServiceObject(dstMatch.getNumber(), dstMatch.getOperator(), dstMatch.getDestinationPort(),
                            dstMatch.getHighPort(), name, description);

                }


                String srcPortDescription = srcPortField.getText().trim();

                // The source text is parsed the same way, reusing dstMatch, and only sets the
                // source ports on the object built above.
                if ((srcPortDescription.length() != 0) && (!srcPortDescription.startsWith("default"))) {
                    dstMatch = (PortMatch) srcPortField.chooseService(1);
                    tcpUdp.setSourcePorts(dstMatch.getOperator(), dstMatch.getDestinationPort(),
                            dstMatch.getHighPort());
                }
                // At least one side must carry ports; for example, both fields blank or "default"
                // ends here with "Port cannot be empty."
                if (tcpUdp.isDestinationSet() == false && tcpUdp.isSourceSet() == false) {

                    MessageDialogs.showErrorAndFocus(this, destPortField, "Port cannot be empty.");
                    return false;
                }
                entry = tcpUdp;
            } catch (IllegalArgumentException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

        } else if (selectedIndex == icmpIndex) {
            // A leading "icmp/" is stripped before the type text goes to the constructor. The code
            // stays -1 unless the feature is on and the field is non-blank. For example, "300"
            // fails the 0 to 255 range check and "abc" fails parsing, both with the same message.
            String type = icmpTypeField.getText().trim().replace("icmp/", "");
            int code = -1;
            if (icmpCodeEnabled) {
                String tmpCode = icmpCodeField.getText().trim();
                if (tmpCode.length() > 0) {
                    try {
                        code = Integer.parseInt(tmpCode);
                    } catch (NumberFormatException e) {
                        MessageDialogs.showErrorAndFocus(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                        return false;
                    }
                    if (code < 0 || code > 255) {
                        MessageDialogs.showErrorAndFocus(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                        return false;
                    }
                }
            }
            // Any exception from the constructor is reported as an invalid type, whatever its
            // cause.
            try {
                entry = new IcmpServiceObject(type, code, name, description);
            } catch (Exception e) {
                MessageDialogs.showErrorAndFocus(this, icmpTypeField, "Service icmp type " + type + " is invalid." +
                        " Enter a different Service icmp type.");
                return false;
            }
        } else if (selectedIndex == icmp6Index) {
            // Same handling as the ICMP branch, with an "icmp6/" prefix stripped and an ICMPv6
            // object built.
            String type = icmpTypeField.getText().trim().replace("icmp6/", "");
            int code = -1;
            if (icmpCodeEnabled) {
                String tmpCode = icmpCodeField.getText().trim();
                if (tmpCode.length() > 0) {
                    try {
                        code = Integer.parseInt(tmpCode);
                    } catch (NumberFormatException e) {
                        MessageDialogs.showErrorAndFocus(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                        return false;
                    }
                    if (code < 0 || code > 255) {
                        MessageDialogs.showErrorAndFocus(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                        return false;
                    }
                }
            }
            try {
                entry = new ICMP6ServiceObject(type, code, name, description);
            } catch (Exception e) {
                MessageDialogs.showErrorAndFocus(this, icmpTypeField, "Service icmp type " + type + " is invalid." +
                        " Enter a different Service icmp type.");
                return false;
            }
        } else if (selectedIndex == protocolIndex) {
            // Only an exactly empty field is caught here; any other text goes on to chooseService,
            // and a failure there is reported as an invalid protocol.
            if (protocolField.getText().isEmpty()) {
                MessageDialogs.showErrorAndFocus(this, protocolField, "Protocol  cannot be empty.");
                return false;
            }
            try {
                ProtocolObject object = (ProtocolObject) protocolField.chooseService(1);
                // The parsed object's flags and number are copied into a new object that carries
                // this form's name and description.
                entry = new NetworkProtocolObject (object.getFlags(),object.getNumber(),name, description);

            } catch (Exception e) {
                MessageDialogs.showErrorAndFocus(this, protocolField, "Protocol " + protocolField.getText() + " is invalid.");
                return false;
            }
        }

        // In add mode the object the table returns is the one marked modified and kept, not entry.
        if (addMode) {
            ProtocolObject po = objectTable.addServiceObject(entry);
            po.setModified();
            serviceObject = po;
        } else {
            // The stored object is looked up by its old name, because serviceObject still carries
            // that name here. It is then renamed and given the new description in place, so it is
            // changed rather than replaced.
            ProtocolObject po = objectTable.findServiceByKey(serviceObject.getName());
            po.setName(name);
            po.setDescription(description);
            if ((selectedIndex == tcpIndex) || (selectedIndex == udpIndex) ||
                    (selectedIndex == sctpIndex) || ((allowTcpUdp) && (selectedIndex == tcpUdpIndex))) {
                // Values are copied only when the stored object differs from entry: operator,
                // destination ports, source ports, then the display label and source text, so
                // later display matches the new ports.
                if (!((TcpUdpServiceObject) po).sameTypeAs(entry)) {
                    ((TcpUdpServiceObject) po).setOperator(((TcpUdpServiceObject) entry).getOperator());
                    ((TcpUdpServiceObject) po).setLowPort(((TcpUdpServiceObject) entry).getLowPort());
                    ((TcpUdpServiceObject) po).setHighPort(((TcpUdpServiceObject) entry).getHighPort());
                    ((TcpUdpServiceObject) po).setOperator(((TcpUdpServiceObject) entry).getOperator());
                    ((TcpUdpServiceObject) po).setSourcePorts(((TcpUdpServiceObject) entry).getSourceOperator(),
                            ((TcpUdpServiceObject) entry).getSourcePort(),
                            ((TcpUdpServiceObject) entry).getSourceHighPort());


                    ((TcpUdpServiceObject) po).setDisplay(
                            ((TcpUdpServiceObject) entry).getPortLabel(),
                            ((TcpUdpServiceObject) entry).getDisplayString(),
                            ((TcpUdpServiceObject) entry).isDestinationSet());
                    ((TcpUdpServiceObject) po).setSourceSpec(((TcpUdpServiceObject) entry).getSourceSpec(),
                            ((TcpUdpServiceObject) entry).isSourceSet());

                }
            } else if (selectedIndex == icmpIndex) {

                // The ICMP, ICMPv6 and protocol branches each use their type's own comparison and
                // copy methods; the casts depend on the locked type combo.
                if (!((IcmpServiceObject) po).equalsBase(entry)) {
                    ((IcmpServiceObject) po).copyFrom((IcmpServiceObject) entry);
                }
            } else if (selectedIndex == icmp6Index) {

                if (!((ICMP6ServiceObject) po).sameBase(entry)) {
                    ((ICMP6ServiceObject) po).updateFrom((ICMP6ServiceObject) entry);
                }
            } else if (selectedIndex == protocolIndex) {

                if (!((NetworkProtocolObject) po).sameTypeAs(entry)) {
                    ((NetworkProtocolObject) po).updateFrom((NetworkProtocolObject) entry);
                }
            }

            serviceObject = po;
        }
        return true;

    }


    @Override
    public boolean isCancelAllowed() {
        return true;
    }


    @Override
    public String getCaption() {
        // The caption key depends only on whether loadServiceObject has been called.
        if (editing)
            return "edit_serv_obj";
        return "add_serv_obj";
    }



    /**
     * Each change of selection fires a DESELECTED event for the old item and a SELECTED event for
     * the new one; only the SELECTED event is acted on. The port rows show for port types and the
     * ICMP type row for icmp or icmp6. The code row also needs the feature check, and the protocol
     * row shows only for protocol.
     */
    class ServiceTypeListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            int index = serviceTypeCombo.getSelectedIndex();
            ExtendedFormBuilder.setRowVisible(destPortField, (index == tcpIndex) || (index == udpIndex) ||
                    (index == sctpIndex) || ((allowTcpUdp) && (index == tcpUdpIndex)));
            ExtendedFormBuilder.setRowVisible(srcPortField, (index == tcpIndex) || (index == udpIndex) ||
                    (index == sctpIndex) || ((allowTcpUdp) && (index == tcpUdpIndex)));
            ExtendedFormBuilder.setRowVisible(icmpTypeField, index == icmpIndex || index == icmp6Index);
            ExtendedFormBuilder.setRowVisible(icmpCodeField, icmpCodeEnabled && (index == icmpIndex || index == icmp6Index));
            ExtendedFormBuilder.setRowVisible(protocolField,(index == protocolIndex));
            // The protocol numbers limit what the port fields accept: 6, 17 or 132, or -6 for
            // tcp-udp, the same numbers saveEntry uses. For icmp, icmp6 and protocol the filter
            // stays null, and the port fields keep their last filter.
            int[] filter = null;
            if (index == tcpIndex)
                filter = new int[]{6};
            else if (index == udpIndex)
                filter = new int[]{17};
            if (index == sctpIndex)
                filter = new int[]{132};
            else if ((allowTcpUdp) && (index == tcpUdpIndex))
                filter = new int[]{-6};
            if (filter != null) {
                destPortField.setProtocolFilter(filter);
                srcPortField.setProtocolFilter(filter);
            }
            // The mask is switched to 4 or 512 to match the ICMP or ICMPv6 flag value that
            // loadServiceObject tests.
            if (index == icmpIndex){
                icmpTypeField.setMask(4);

            }else if (index == icmp6Index){
                icmpTypeField.setMask(512);

            }
        }

    }

}
