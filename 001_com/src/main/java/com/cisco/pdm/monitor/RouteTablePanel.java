/*
 * Fetches route listings from the device, parses them into entries and shows a filtered view in
 * the RouteFilterPanel table. getTarget returns either the zone command pair or the route command
 * pair. doWork casts its argument to a String array, runs the first command and, when IPv6 is on,
 * the second. It then clears the shared routes list and refills it through parseRouteOutput and
 * parseRouteDetails. performAction copies routes that pass the IP-family and protocol filters into
 * the table model. The dialog's listeners either change the filter state and re-filter, or swap
 * the command array and call execute.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

public final class RouteTablePanel extends AuthorizedCommand implements ItemListener
{
    /**
     * bit flags tested with AND; BOTH_FLAG is 1|2, so it passes either bit.
     */
    private static final int IPV4_FLAG = 1;
    private static final int IPV6_FLAG = 2;
    private static final int BOTH_FLAG = 3;

    private static final Pattern VIA_PATTERN = Pattern.compile("\\s+via\\s+([^,]+),\\s+(\\S+)(?:\\s+(.+))?");

    /**
     * matches a route header line; for "S 2001:db8::/32 [1/0]" the greedy network group backs off
     * to the last slash that is followed by digits and whitespace, giving "S", "2001:db8::", "32"
     * and "[1/0]".
     */
    private static final Pattern ROUTE_PATTERN = Pattern.compile("([CLOSB]|OI|OE1|OE2|ON1|ON2)\\s+(.+)/(\\d+)\\s+(.+)");

    private final boolean ipv6Enabled;

    private boolean ipv6View = false;

    /**
     * starts as BOTH_FLAG when IPv6 is on, else IPV4_FLAG, and only the version combo listener
     * changes it.
     */
    private int ipFamilyFilter;

    /**
     * parser state carried between lines of one listing, so a continuation line, which starts with
     * a space, can reuse the network, mask and type of the line above.
     */
    private String previousNetwork = "";

    private String previousVia = "";

    private String previousRouteType = "";

    private RouteFilterPanel panel;

    /**
     * remembered from an "is subnetted" header and used as the mask for C, L and S lines that omit
     * it.
     */
    private String subnetMask = "";

    private RouteTableModel tableModel;

    private Map<String, JCheckBox> protocolBoxes;

    /**
     * returned by getTarget whenever the panel is the IPv6 view, regardless of the management-only
     * choice.
     */
    private String[] zoneCommands = {
        "show route zone",
        "show ipv6 route zone"
    };

    private String[] routeCommands = {
        "show route",
        "show ipv6 route"
    };

    /**
     * set only by the clear button, so doWork empties routes without parsing the clear command's
     * output.
     */
    private boolean clearing = false;
    
    /**
     * filled by doWork and read by performAction, which filters it without running any command.
     */
    private List<RouteEntry2> routes = null;

    public RouteTablePanel(boolean ipv6View) {
        super(new RouteFilterPanel(ipv6View));
        routes = new ArrayList<RouteEntry2>();
        this.ipv6View = ipv6View;
        Firewall fwc = MainFrameController.currentDevice();
        ipv6Enabled = fwc.isPrimaryState() || fwc.supportsFeature(139);
        ipFamilyFilter = ipv6Enabled ? BOTH_FLAG : IPV4_FLAG;
        // the dialog given to the superclass is cast back to reach its package-private controls.
        panel = (RouteFilterPanel) super.getDialog();
        tableModel = new RouteTableModel(ipv6View);
        panel.routeTable.setModel(tableModel);
        panel.routeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        panel.routeTable.setColumnAutoResizable(true);
        protocolBoxes = new HashMap<String, JCheckBox>();
        protocolBoxes.put(RouteEntry2.TYPE_STATIC, panel.staticCheck);
        protocolBoxes.put(RouteEntry2.TYPE_CONNECTED, panel.connectedCheck);
        protocolBoxes.put(RouteEntry2.TYPE_LOCAL, panel.localCheck);
        protocolBoxes.put(RouteEntry2.TYPE_BGP, panel.bgpCheck);
        protocolBoxes.put(RouteEntry2.TYPE_EIGRP, panel.eigrpCheck);
        protocolBoxes.put(RouteEntry2.TYPE_OSPF, panel.ospfCheck);
        // both OSPF route types share the one OSPF checkbox, so ticking it keeps routes of either
        // type.
        protocolBoxes.put(RouteEntry2.TYPE_OSPFV3, panel.ospfCheck);
        protocolBoxes.put(RouteEntry2.TYPE_RIP, panel.ripCheck);
        if (ipv6Enabled) {
            panel.ipVersionCombo.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent ev) {
                    final String item = ((JComboBox) ev.getSource()).getSelectedItem().toString();
                    // any selection other than "Both" or "IPv4" is treated as IPv6, and the table
                    // is re-filtered from the routes already held.
                    ipFamilyFilter =
                        item.equals("Both") ? BOTH_FLAG
                            : item.equals("IPv4") ? IPV4_FLAG : IPV6_FLAG;
                    performAction();
                }
            });
        }
        panel.managementOnlyCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent ev) {
                if (panel.managementOnlyCheck.isSelected()) {
                    // switches both commands to their management-only forms and re-runs them, so
                    // the routes list is refetched rather than filtered locally.
                    routeCommands =
                        new String[] {
                            "show route management-only",
                            "show ipv6 route management-only"
                        };
                } else {
                    routeCommands = new String[] { "show route", "show ipv6 route" };
                }
                execute();
            }
        });
        panel.clearButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent ev) {
                // saves the current commands, swaps in the single clear command with clearing set,
                // executes, then restores the commands and executes again to reload the list.
                final String[] commands = routeCommands;
                routeCommands = new String[] { "clear clear routes management-only all" };
                clearing = true;
                execute();
                routeCommands = commands;
                clearing = false;
                execute();
            }
        });

        // same feature check as the dialog layout, so protocol listeners exist only when the
        // checkboxes are shown.
        if (fwc.supportsFeature(110)) {
            panel.staticCheck.addItemListener(this);
            panel.connectedCheck.addItemListener(this);
            panel.localCheck.addItemListener(this);
            panel.bgpCheck.addItemListener(this);
            panel.eigrpCheck.addItemListener(this);
            panel.ospfCheck.addItemListener(this);
            panel.ripCheck.addItemListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void performAction() {
        final Vector<RouteEntry2> results = new Vector<RouteEntry2>();
        boolean protocolFilter = false;
        RouteEntry2 route;
        boolean ipv4;
        Firewall fwc = MainFrameController.currentDevice();
        if (fwc.supportsFeature(110)) {
            // filter by protocol only when at least one protocol box is checked
            for (final String key : protocolBoxes.keySet()) {
                // once any box is found selected the flag stays true; with no box selected,
                // protocol filtering is off and every route passes this stage.
                protocolFilter = !protocolFilter ? protocolBoxes.get(key).isSelected() : true;
            }
        }
        for (final Iterator<RouteEntry2> it = routes.iterator(); it.hasNext();) {
            route = it.next();
            ipv4 = route.matches();
            // route.matches() picks which flag bit is tested and the entry is skipped when that
            // bit is missing from ipFamilyFilter; with BOTH_FLAG (3) every entry passes.
            if (!(ipv4 ? (ipFamilyFilter & IPV6_FLAG) != 0 : (ipFamilyFilter & IPV4_FLAG) != 0)) {
                continue;
            }
            if (protocolFilter) {
                for (final String key : protocolBoxes.keySet()) {
                    // a route is kept when its getMetric() value equals the key of a selected box;
                    // break stops after the first match.
                    if (protocolBoxes.get(key).isSelected() && key.equals(route.getMetric())) {
                        results.add(route);
                        break;
                    }
                }
            } else {
                results.add(route);
            }
        }
        // replaces all table rows with the filtered copy, then widens the columns to fit the new
        // content.
        tableModel.setRows(results);
        TableUtils.autoResizeAllColumns(panel.routeTable);
    }

    private RouteEntry2 parseRouteLine(final String line) {
        // blank lines and the gateway line yield no entry.
        if (line.isEmpty() || line.indexOf("Gateway of last resort") >= 0) {
            return null;
        }
        // the first four characters are the type column, and tokens are read only from the text
        // after it.
        final StringTokenizer st = new StringTokenizer(line.substring(4));
        if (!st.hasMoreTokens()) {
            return null;
        }
        // an "is subnetted" header yields no entry; its second token becomes the mask reused by
        // later lines that omit one.
        if (line.indexOf("is subnetted") >= 0) {
            st.nextToken();
            this.subnetMask = st.nextToken();
            return null;
        }

        String routeType = line.substring(0, 4);
        char typeChar = routeType.charAt(0);

        String network = "";
        String via = "";
        String gateway = "";
        String subnetmask = "";
        String ageStr = "";
        String iface = "";

        try {
            switch (typeChar) {
            // B, O, R and D lines read network, mask and gateway, skip one token, read the age,
            // then skip one more, leaving the interface text.
            case 'B':
            case 'O':
            case 'R':
            case 'D':
                network = st.nextToken();
                subnetmask = st.nextToken();
                gateway = st.nextToken();
                st.nextToken();
                ageStr = st.nextToken();
                st.nextToken();
                break;
            case 'C':
            case 'L':
                network = st.nextToken();
                // when exactly four tokens remain after the network, the mask column is absent and
                // the remembered subnetMask is used; the three skipped tokens then leave the
                // interface.
                if (st.countTokens() == 4) {
                    subnetmask = this.subnetMask;
                } else {
                    subnetmask = st.nextToken();
                }
                st.nextToken();
                st.nextToken();
                st.nextToken();
                break;
            case 'S':
                network = st.nextToken();
                if (st.countTokens() == 4) {
                    subnetmask = this.subnetMask;
                } else {
                    subnetmask = st.nextToken();
                }
                // a directly connected static route has no gateway or age and skips three tokens;
                // otherwise gateway and age are read as for dynamic routes.
                if (line.contains("is directly connected")) {
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                } else {
                    gateway = st.nextToken();
                    st.nextToken();
                    ageStr = st.nextToken();
                }
                break;
            case ' ':
                // continuation line: reuses the previous route's network and type
                if (previousRouteType.startsWith("C")) {
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                } else {
                    network = previousNetwork;
                    subnetmask = previousVia;
                    gateway = st.nextToken();
                    st.nextToken();
                    ageStr = st.nextToken();
                    if (previousRouteType.startsWith("D") || previousRouteType.startsWith("O")
                        || previousRouteType.startsWith("R") || previousRouteType.startsWith("B")) {
                        st.nextToken();
                    }
                }
                routeType = previousRouteType;
                break;
            default:
                break;
            }
        } catch (final NoSuchElementException ex) {
            this.previousNetwork = network;
            this.previousVia = subnetmask;
            this.previousRouteType = routeType;
            return null;
        }

        previousNetwork = network;
        previousVia = subnetmask;
        previousRouteType = routeType;

        if (st.hasMoreTokens()) {
            // nextToken(",") also switches the delimiter to commas, so the interface is the
            // trimmed text up to the next comma and via below is the following comma-separated
            // piece.
            iface = st.nextToken(",").trim();
        }

        // routes on the eobc and cplane interfaces are left out of the table.
        if (iface.equals("eobc")) {
            return null;
        }
        if (iface.equals("cplane")) {
            return null;
        }

        if (ageStr.length() > 0) {
            // drops a trailing comma from the age, so "00:01:02," becomes "00:01:02".
            if (ageStr.charAt(ageStr.length() - 1) == ',') {
                ageStr = ageStr.substring(0, ageStr.length() - 1);
            }
        }
        if (st.hasMoreTokens()) {
            via = st.nextToken();
        }
        final String[] ifaceTokens = iface.split(" ");
        // for an interface text of "outside tunneled" the entry gets interface "outside" with
        // tunneled true; a single word is kept as it is.
        boolean tunneled = ifaceTokens.length > 1 && ifaceTokens[1].equals("tunneled");
        if (tunneled) {
            iface = ifaceTokens[0];
        }
        return new RouteEntry(routeType, network, subnetmask, ageStr, iface, gateway, tunneled, via);
    }

    private void parseRouteOutput(final String results) {
        boolean gatewayFound = false;
        for (final String line : results.split("\n")) {
            // on devices outside the Fwsm family, lines up to and including the first one starting
            // with "Gateway" are skipped; blank lines are always skipped.
            if (!MainFrameController.currentDevice().isFwsmFamily() && !gatewayFound) {
                if (line.startsWith("Gateway")) {
                    gatewayFound = true;
                }
            } else if (line.trim().length() != 0) {
                final RouteEntry2 routeEntry = parseRouteLine(line);
                if (routeEntry != null) {
                    routes.add(routeEntry);
                }
            }
        }
    }

    /**
     * each via line becomes a row using the most recent header's type, network, prefix and age;
     * via lines before any header get empty values and prefix "0", and an empty status adds
     * nothing.
     */
    private void parseRouteDetails(final String status) {
        String[] lines = status.split("\n");
        String network = "";
        String routeType = "";
        String ageStr = "";
        String prefixLength = "0";

        for (String line : lines) {
            Matcher matcher = ROUTE_PATTERN.matcher(line);
            if (matcher.matches()) {
                routeType = matcher.group(1);
                network = matcher.group(2);
                prefixLength = matcher.group(3);
                ageStr = matcher.group(4);
            } else {
                matcher = VIA_PATTERN.matcher(line);
                if (matcher.matches()) {
                    String via = matcher.group(1);
                    String ifName = matcher.group(2);
                    // tunneled is true whenever any text follows the interface, and that text is
                    // kept as rest.
                    boolean tunneled = matcher.group(3) != null;
                    String rest = matcher.group(3);
                    routes.add(new Ipv6RouteRow(routeType, network, prefixLength, via, ifName, ageStr, tunneled, rest));
                }
            }
        }

    }

    @Override
    public void doWork (Object o) throws Exception
    {
        // outside the monitoring view the routes list and table are left untouched.
        if (!MainFrameController.getInstance2().isMonitoringView())
        {
            DeviceContext.trace("RoutesZoneCtrl:doWork:!view");

            return;
        }

        String[] output = (String[])o;

        CommandExecutor executor = MainFrameController.getConfigHelper();
        String results = "";
        String status = "";
        results = executor.handleWithTimeout(output[0]);
        // on a failed authorization check the method returns before routes is cleared, so the
        // previous entries remain.
        if (!checkAuth(output[0], results)) {
            return;
        }
        // the second command runs only with IPv6 on and a second array entry, so the one-element
        // clear command runs alone.
        if (ipv6Enabled && output.length > 1) {
            status = executor.handleWithTimeout(output[1]);
            if (!checkAuth(output[1], status)) {
                return;
            }
        }
        StatusBar.updateProgress(3);
        // cleared before the clearing check, so a clear run leaves the list empty until the reload
        // refills it.
        routes.clear();
        if (clearing) {
            return;
        }
        parseRouteOutput(results);
        parseRouteDetails(status);
    }

    @Override
    public Object getTarget() {
        // in the IPv6 view the zone commands are always used, even after routeCommands has
        // changed.
        return this.ipv6View ? zoneCommands : routeCommands;
    }

    @Override
    public void itemStateChanged(final ItemEvent ev) {
        // any protocol checkbox change re-filters the held routes without contacting the device.
        performAction();
    }
}
