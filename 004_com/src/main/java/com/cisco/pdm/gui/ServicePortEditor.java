/*
 * Ties a ProtocolPortPanel to listeners and converts between its widgets and ManagedItem values
 * for service matches: TCP/UDP port specs or service groups, ICMP types, and IP protocols. setItem
 * fills the widgets from a source/destination pair and records them as originalItem and
 * currentItem. getSourceItem and getDestinationItem rebuild items from the widgets according to
 * the selected protocol checkbox, and hasChanged compares these rebuilt items with the recorded
 * ones. Every programmatic protocol change is followed by a direct call to
 * listener.itemStateChanged(null), because CheckboxGroup.setSelectedCheckbox fires no item event
 * and the cards would otherwise stay stale. Bad input surfaces as IllegalArgumentException with a
 * message meant for the user.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.ServiceGroup;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.BorderedPanel;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.StringTokenizer;

public class ServicePortEditor
{
    /**
     * One PortSelectionListener is shared by the four protocol checkboxes and kept in a field so
     * other methods can invoke it directly. Each browse, ICMP and IP button gets its own
     * ProtocolActionListener tagged with a key string, and each operator choice gets a listener
     * bound to its own ServiceMatchPanel.
     */
    public ServicePortEditor(ProtocolPortPanel protocolpanel) {
        panel = protocolpanel;
        listener = new PortSelectionListener();
        protocolpanel.tcpCheckbox.addItemListener(listener);
        protocolpanel.udpCheckbox.addItemListener(listener);
        protocolpanel.icmpCheckbox.addItemListener(listener);
        protocolpanel.ipCheckbox.addItemListener(listener);
        protocolpanel.tcpSourcePanel.browseButton.addActionListener(new ProtocolActionListener(protocolpanel, "tcp src"));
        protocolpanel.udpSourcePanel.browseButton.addActionListener(new ProtocolActionListener(protocolpanel, "udp src"));
        protocolpanel.tcpDestPanel.browseButton.addActionListener(new ProtocolActionListener(protocolpanel, "tcp dst"));
        protocolpanel.udpDestPanel.browseButton.addActionListener(new ProtocolActionListener(protocolpanel, "udp dst"));
        protocolpanel.icmpTypeButton.addActionListener(new ProtocolActionListener(protocolpanel, "icmp"));
        protocolpanel.ipProtoButton.addActionListener(new ProtocolActionListener(protocolpanel, "ip"));
        protocolpanel.manageGroupsButton.addActionListener(new PolicyDialogOpener(protocolpanel));
        protocolpanel.tcpSourcePanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(protocolpanel.tcpSourcePanel));
        protocolpanel.udpSourcePanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(protocolpanel.udpSourcePanel));
        protocolpanel.tcpDestPanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(protocolpanel.tcpDestPanel));
        protocolpanel.udpDestPanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(protocolpanel.udpDestPanel));
    }

    /**
     * Returns the form to TCP, with all four port panels cleared and the ICMP and IP fields set to
     * "any".
     */
    public void reset() {
        selectProtocol(panel.tcpCheckbox);
    }

    /**
     * The checkbox is selected first and the listener runs last, so the card shown matches the new
     * protocol after every field has been cleared.
     */
    void selectProtocol(Checkbox checkbox) {
        panel.protocolGroup.setSelectedCheckbox(checkbox);
        resetServiceMatch(panel.tcpSourcePanel);
        resetServiceMatch(panel.tcpDestPanel);
        resetServiceMatch(panel.udpSourcePanel);
        resetServiceMatch(panel.udpDestPanel);
        panel.icmpTypeField.setText("any");
        panel.ipProtoField.setText("any");
        listener.itemStateChanged(null);
    }

    /**
     * Puts a panel back into port mode on the first operator. Only anyField (set to "any") and the
     * browse button are shown; the value, divider and range-end widgets are emptied and hidden.
     */
    public static void resetServiceMatch(ServiceMatchPanel servicematchpanel) {
        servicematchpanel.setServiceMode(false);
        servicematchpanel.operatorChoice.select(0);
        servicematchpanel.anyField.setText("any");
        servicematchpanel.anyField.setVisible(true);
        servicematchpanel.browseButton.setVisible(true);
        servicematchpanel.valueField.setText("");
        servicematchpanel.valueField.setVisible(false);
        servicematchpanel.divider.setVisible(false);
        servicematchpanel.rangeEndField.setText("");
        servicematchpanel.rangeEndField.setVisible(false);
    }

    /**
     * The group is located in groupChoice by the item's summary text.
     */
    static void selectGroup(ManagedItem manageditem, ServiceMatchPanel servicematchpanel) {
        servicematchpanel.groupChoice.select(manageditem.getSummary());
    }

    /**
     * Chooses the operator from getCount(): 0 gives "=" with "any" and 1 gives "=" with a name in
     * anyField. 2 gives "not =" with a name in valueField, 3 gives ">" with the sequence and 4
     * gives "<" with the level. 5 gives "range", for example sequence 1024 and level 2048 show as
     * 1024 and 2048. Any other count leaves the panel untouched.
     */
    static void setServiceFields(ServiceSpec servicespec, ServiceMatchPanel servicematchpanel) {
        switch(servicespec.getCount()) {
        case 0:
            servicematchpanel.operatorChoice.select("=");
            servicematchpanel.anyField.setText("any");
            break;

        case 1:
            servicematchpanel.operatorChoice.select("=");
            // When the name table has no entry, the number itself is shown, e.g. sequence 8080
            // with no name displays "8080".
            String s = ServiceNameTables.getServiceName(servicespec.getPriority(), servicespec.getSequence());
            if(s == null)
                s = String.valueOf(servicespec.getSequence());
            servicematchpanel.anyField.setText(s);
            break;

        case 2:
            servicematchpanel.operatorChoice.select("not =");
            String s1 = ServiceNameTables.getServiceName(servicespec.getPriority(), servicespec.getSequence());
            if(s1 == null)
                s1 = String.valueOf(servicespec.getSequence());
            servicematchpanel.valueField.setText(s1);
            break;

        case 3:
            servicematchpanel.operatorChoice.select(">");
            String s2 = String.valueOf(servicespec.getSequence());
            servicematchpanel.valueField.setText(s2);
            break;

        case 4:
            servicematchpanel.operatorChoice.select("<");
            String s3 = String.valueOf(servicespec.getLevel());
            servicematchpanel.valueField.setText(s3);
            break;

        case 5:
            servicematchpanel.operatorChoice.select("range");
            String s4 = String.valueOf(servicespec.getSequence());
            servicematchpanel.valueField.setText(s4);
            String s5 = String.valueOf(servicespec.getLevel());
            servicematchpanel.rangeEndField.setText(s5);
            break;
        }
    }


    /**
     * A null item leaves the panel as it is. Any item that is not a ServiceSpec is cast to
     * ServiceGroup and shown in group mode. The panel's own listener then re-syncs which widgets
     * are visible.
     */
    public static void populatePanel(ManagedItem manageditem, ServiceMatchPanel servicematchpanel) {
        if(manageditem == null)
            return;
        if(manageditem instanceof ServiceSpec) {
            servicematchpanel.setServiceMode(false);
            setServiceFields((ServiceSpec)manageditem, servicematchpanel);
        } else {
            servicematchpanel.setServiceMode(true);
            selectGroup((ServiceGroup)manageditem, servicematchpanel);
        }
        servicematchpanel.listener.itemStateChanged(null);
    }

    /**
     * The protocol comes from the destination item's priority, or from a group's effective
     * protocol. The values are IP protocol numbers: 1 ICMP, 6 TCP, 17 UDP, and anything else falls
     * to the IP card. Only TCP and UDP use the first (source) argument to fill widgets.
     */
    public void setItem(ManagedItem manageditem, ManagedItem manageditem1) {
        int i = manageditem1.getPriority();
        if(manageditem1 instanceof ServiceGroup)
            i = ((ServiceGroup)manageditem1).getEffectiveProtocol();
        switch(i) {
        case 1:
            panel.protocolGroup.setSelectedCheckbox(panel.icmpCheckbox);
            String s;
            // An ICMP sequence of -1 stands for any type, which matches parseIcmpType returning -1
            // for "any".
            if(manageditem1.getSequence() == -1) {
                s = "any";
            } else {
                s = ServiceNameTables.getServiceName(1, manageditem1.getSequence());
                if(s == null)
                    s = String.valueOf(manageditem1.getSequence());
            }
            panel.icmpTypeField.setText(s);
            break;

        case 6:
            panel.protocolGroup.setSelectedCheckbox(panel.tcpCheckbox);
            populatePanel(manageditem, panel.tcpSourcePanel);
            populatePanel(manageditem1, panel.tcpDestPanel);
            break;

        case 17:
            panel.protocolGroup.setSelectedCheckbox(panel.udpCheckbox);
            populatePanel(manageditem, panel.udpSourcePanel);
            populatePanel(manageditem1, panel.udpDestPanel);
            break;

        default:
            panel.protocolGroup.setSelectedCheckbox(panel.ipCheckbox);
            panel.ipProtoField.setText(manageditem1.getOwner());
            break;
        }
        // The cards are synced before the pair is stored. When no source item is given,
        // originalItem is rebuilt from the widgets just filled, so hasChanged compares against
        // what the form shows now. That rebuild can throw IllegalArgumentException if the fields
        // do not parse.
        listener.itemStateChanged(null);
        currentItem = manageditem1;
        originalItem = manageditem;
        if(originalItem == null)
            originalItem = getSourceItem();
    }

    void onChanged() {
    }

    /**
     * setItem must have run first, since currentItem is dereferenced. The result is true when the
     * rebuilt destination differs, when the source went from absent to present or the reverse, or
     * when both sources exist but differ. Parse errors from rebuilding propagate as
     * IllegalArgumentException.
     */
    boolean hasChanged() {
        ManagedItem manageditem = getSourceItem();
        return !currentItem.equals(getDestinationItem()) || originalItem == null && manageditem != null || originalItem != null && (manageditem == null || !originalItem.equals(manageditem));
    }

    /**
     * Passes false for the last flag, so ">" and "<" values go through portStringToNumber like
     * every other operator.
     */
    public static ManagedItem buildItem(ServiceMatchPanel servicematchpanel, int i, boolean flag) {
        return buildItem(servicematchpanel, i, flag, false);
    }

    /**
     * In group mode the named group must exist on the device, or the user is asked to pick one.
     * The clone, not the group found on the device, receives setResolvedProtocol.
     */
    public static ManagedItem buildItem(ServiceMatchPanel servicematchpanel, int i, boolean flag, boolean flag1) {
        if(servicematchpanel.isGroupSelected()) {
            String s = servicematchpanel.groupChoice.getSelectedItem();
            ServiceGroup servicegroup = AppContext.getDevice().findUserRule(s);
            if(servicegroup == null)
                throw new IllegalArgumentException("Please select a service group.");
            ServiceGroup servicegroup1 = (ServiceGroup)servicegroup.clone();
            servicegroup1.setResolvedProtocol(i);
            return servicegroup1;
        } else {
            return buildPortItem(servicematchpanel, i, flag, flag1);
        }
    }

    /**
     * The operator index j decides which fields are read: 0 reads anyField, 1 to 3 read
     * valueField, and 4 reads both valueField and rangeEndField. i equal to 6 is handled as TCP
     * and any other value as UDP (17). flag decides whether "any" yields TCP_ANY/UDP_ANY or null,
     * and flag1 enables the name-or-number path for ">" and "<".
     */
    public static ManagedItem buildPortItem(ServiceMatchPanel servicematchpanel, int i, boolean flag, boolean flag1) {
        int j = servicematchpanel.operatorChoice.getSelectedIndex();
        String s = null;
        // upper end of a port range; only set for the range operator
        String s1 = null;
        int k = 0;
        int l = 0;
        switch(j) {
        case 0:
            s = servicematchpanel.anyField.getText().trim();
            if(s.length() == 0)
                throw new IllegalArgumentException("Please specify a service.");
            if(s.equals("any") && j == 1)
                throw new IllegalArgumentException("Any cannot be used with this operator.");
            break;

        case 1:
        case 2:
        case 3:
            s = servicematchpanel.valueField.getText().trim();
            if(s.length() == 0)
                throw new IllegalArgumentException("Please specify a service.");
            if(s.equals("any"))
                throw new IllegalArgumentException("Any cannot be used with this operator.");
            break;

        case 4:
            s = servicematchpanel.valueField.getText().trim();
            s1 = servicematchpanel.rangeEndField.getText().trim();
            if(s.length() == 0 || s1.length() == 0)
                throw new IllegalArgumentException("Please specify the minimum and maximum values of the range.");
            if(s.equals("any") || s1.equals("any"))
                throw new IllegalArgumentException("Any cannot be used to specify the range.");
            break;

        default:
            throw new IllegalArgumentException("Create Rule: wrong port operator");
        }
        if(i == 6) {
            if(s.equals("any") && j == 0) {
                if(flag)
                    return ServiceSpec.TCP_ANY;
                else
                    return null;
            }
            // For ">" (index 2) and "<" (index 3) with flag1 set, the name table is tried first
            // and then a plain integer. Only numeric input is range-checked: ">" accepts 0 to
            // 65534 and "<" accepts 2 to 65536. For example, "<" with "1" or ">" with "65535" is
            // rejected.
            if(j != 2 && j != 3 || !flag1) {
                k = FirewallUtils.portStringToNumber(s, 6);
            } else {
                k = ServiceNameTables.getTcpPortNumber(s);
                if(k == -1) {
                    try {
                        k = Integer.parseInt(s);
                    }
                    catch(Throwable throwable) {
                        throw new IllegalArgumentException((new StringBuffer()).append("Unknown TCP port  ").append(s).append(".").toString());
                    }
                    if(j == 2) {
                        if(k < 0 || k > 65534)
                            throw new IllegalArgumentException("Port number for the greater than operator must be in the range from 0 through 65534.");
                    } else
                    if(j == 3 && (k < 2 || k > 0x10000))
                        throw new IllegalArgumentException("Port number for the less than operator must be in the range from 2 through 65536.");
                }
            }
            // s1 is non-null only for the range operator; for every other operator l stays 0.
            if(s1 != null)
                l = FirewallUtils.portStringToNumber(s1, 6);
        } else {
            if(s.equals("any") && j == 0) {
                if(flag)
                    return ServiceSpec.UDP_ANY;
                else
                    return null;
            }
            // The UDP path has no special ">"/"<" handling; names and numbers both go through
            // portStringToNumber with protocol 17.
            k = FirewallUtils.portStringToNumber(s, 17);
            if(s1 != null)
                l = FirewallUtils.portStringToNumber(s1, 17);
        }
        // The range is checked after both ends are converted. For example, "2000" to "1000" gives
        // k=2000 and l=1000 and fails as "Wrong port range: 2000-1000", while equal ends pass.
        if(j == 4 && l < k)
            throw new IllegalArgumentException((new StringBuffer()).append("Wrong port range: ").append(k).append("-").append(l).append(". Should be <low port> - <high port>. Both ports should be positive numbers. High port should be greater than low port.").toString());
        // The operator is stored as index plus one, so "=" (index 0) becomes code 1 and "range"
        // (index 4) becomes code 5. For "<" the value 0 is rejected here.
        if(j == 3 && k == 0)
            throw new IllegalArgumentException("Port numbers cannot be less than zero.");
        else
            return new ServiceSpec(i, j + 1, k, l);
    }

    /**
     * Toggles both enabled state and, for text fields, editability, so a disabled panel also
     * refuses typing.
     */
    public static void setPanelEnabled(ServiceMatchPanel servicematchpanel, boolean flag) {
        servicematchpanel.operatorChoice.setEnabled(flag);
        servicematchpanel.anyField.setEnabled(flag);
        servicematchpanel.valueField.setEnabled(flag);
        servicematchpanel.valueField.setEditable(flag);
        servicematchpanel.rangeEndField.setEnabled(flag);
        servicematchpanel.rangeEndField.setEditable(flag);
        servicematchpanel.browseButton.setEnabled(flag);
        servicematchpanel.anyField.setEnabled(flag);
        servicematchpanel.anyField.setEditable(flag);
        servicematchpanel.divider.setEnabled(flag);
        servicematchpanel.anyField.setEditable(flag);
        servicematchpanel.readOnlyLabel.setEnabled(flag);
    }

    /**
     * The ICMP name table is tried first. "any" keeps -1, and other text must parse as 0 to 255;
     * for example "300" is rejected and "8" gives ServiceSpec(1, 8).
     */
    static ServiceSpec parseIcmpType(String s) {
        int i = ServiceNameTables.getIcmpTypeNumber(s);
        if(i == -1)
            if(!s.equals("any")) {
                try {
                    i = Integer.parseInt(s);
                }
                catch(Throwable throwable) {
                    throw new IllegalArgumentException((new StringBuffer()).append("Unknown ICMP type ").append(s).toString());
                }
                if(i < 0 || i > 255)
                    throw new IllegalArgumentException((new StringBuffer()).append("Invalid ICMP type ").append(s).append(". Acceptable range is 0-255.").toString());
            }
        return new ServiceSpec(1, i);
    }

    /**
     * "any" maps to protocol 0. Otherwise only the first space-separated token is looked up, so
     * "47 extra" uses "47", falling back to integer parsing in 0 to 255 when the table returns -1.
     * An empty field makes nextToken throw NoSuchElementException instead of
     * IllegalArgumentException.
     */
    static ServiceSpec parseIpProtocol(String s) {
        int i;
        if(s.equals("any")) {
            i = 0;
        } else {
            StringTokenizer stringtokenizer = new StringTokenizer(s, " ");
            s = stringtokenizer.nextToken();
            i = ServiceNameTables.getIpProtocolNumber(s);
        }
        if(i == -1) {
            try {
                i = Integer.parseInt(s);
            }
            catch(Throwable throwable) {
                throw new IllegalArgumentException((new StringBuffer()).append("Unknown IP protocol ").append(s).append(".").toString());
            }
            if(i < 0 || i > 255)
                throw new IllegalArgumentException((new StringBuffer()).append("Invalid IP protocol number ").append(s).append(". Acceptable range is 0-255.").toString());
        }
        return new ServiceSpec(i, 0, -1, -1);
    }

    /**
     * ICMP and IP have a single field, so for them source and destination items are built from the
     * same text and come out the same.
     */
    public ManagedItem getSourceItem() {
        Checkbox checkbox = panel.protocolGroup.getSelectedCheckbox();
        if(checkbox == panel.tcpCheckbox)
            return buildItem(panel.tcpSourcePanel, 6, true);
        if(checkbox == panel.udpCheckbox)
            return buildItem(panel.udpSourcePanel, 17, true);
        if(checkbox == panel.icmpCheckbox)
            return parseIcmpType(panel.icmpTypeField.getText().trim());
        else
            return parseIpProtocol(panel.ipProtoField.getText().trim());
    }

    public ManagedItem getDestinationItem() {
        Checkbox checkbox = panel.protocolGroup.getSelectedCheckbox();
        if(checkbox == panel.tcpCheckbox)
            return buildItem(panel.tcpDestPanel, 6, true);
        if(checkbox == panel.udpCheckbox)
            return buildItem(panel.udpDestPanel, 17, true);
        if(checkbox == panel.icmpCheckbox)
            return parseIcmpType(panel.icmpTypeField.getText().trim());
        else
            return parseIpProtocol(panel.ipProtoField.getText().trim());
    }

    ProtocolPortPanel panel;
    PortSelectionListener listener;
    ManagedItem originalItem;
    ManagedItem currentItem;


    /**
     * Switches the source and destination CardLayouts to the card for the selected protocol. For
     * ICMP and IP it hides the destination panel and disables the group manager. The event
     * argument is never read, so callers pass null.
     */
    class PortSelectionListener
            implements ItemListener
    {

        /**
         * A vetoed title change is ignored and the previous title stays.
         */
        private void setTitleSafely(BorderedPanel borderedpanel, String s) {
            try {
                borderedpanel.setTitle(s);
            }
            catch(PropertyVetoException _ex) {}
        }

        public void itemStateChanged(ItemEvent itemevent) {
            CardLayout cardlayout = (CardLayout)panel.sourcePortPanel.getLayout();
            CardLayout cardlayout1 = (CardLayout)panel.destPortPanel.getLayout();
            Checkbox checkbox = panel.protocolGroup.getSelectedCheckbox();
            if(checkbox == panel.tcpCheckbox) {
                setTitleSafely(panel.sourcePortPanel, "Source Port");
                cardlayout.show(panel.sourcePortPanel, "tcpport");
                cardlayout1.show(panel.destPortPanel, "tcpport");
                panel.destPortPanel.setVisible(true);
                panel.manageGroupsButton.setEnabled(true);
            } else
            if(checkbox == panel.udpCheckbox) {
                setTitleSafely(panel.sourcePortPanel, "Source Port");
                cardlayout.show(panel.sourcePortPanel, "udpport");
                cardlayout1.show(panel.destPortPanel, "udpport");
                panel.destPortPanel.setVisible(true);
                panel.manageGroupsButton.setEnabled(true);
            } else
            if(checkbox == panel.icmpCheckbox) {
                setTitleSafely(panel.sourcePortPanel, "ICMP Type");
                cardlayout.show(panel.sourcePortPanel, "icmptype");
                panel.destPortPanel.setVisible(false);
                panel.manageGroupsButton.setEnabled(false);
            } else {
                setTitleSafely(panel.sourcePortPanel, "IP Protocol");
                cardlayout.show(panel.sourcePortPanel, "ipproto");
                panel.destPortPanel.setVisible(false);
                panel.manageGroupsButton.setEnabled(false);
            }
        }


        PortSelectionListener() {
        }
    }

}
