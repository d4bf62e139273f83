/*
 * Lays out the routes dialog: an explanatory label, a filter area, a scrolling route table and a
 * centered button bar. Which filter controls appear depends on checks of the current device's
 * features and on the ipv6View flag. The class only builds and places components and attaches no
 * listeners. Its package-private fields let RouteTablePanel install the table model and wire every
 * control.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Routes Dialog. This dialog contains a EnhancedTable of route entries, and optional filter
 * controls to let the user restrict the visible entries.
 * 
 */
public final class RouteFilterPanel extends BaseDialog
{
    /**
     * RouteTablePanel's combo listener compares the selected item with the literals "Both" and
     * "IPv4", so these texts must stay equal to those.
     */
    public static String IP_VERSION_BOTH = "Both";

    public static String IP_VERSION_V4 = "IPv4";

    public static String IP_VERSION_V6 = "IPv6";

    /**
     * package-private so RouteTablePanel can set the model and read the controls directly.
     */
    EnhancedTable routeTable = new EnhancedTable();

    JLabel titleLabel;

    JComboBox ipVersionCombo;

    JLabel protocolLabel;

    JCheckBox staticCheck = new JCheckBox("Static");

    JCheckBox connectedCheck = new JCheckBox("Connected");

    JCheckBox localCheck = new JCheckBox("Local");

    JCheckBox bgpCheck;

    JCheckBox eigrpCheck;

    JCheckBox ospfCheck;

    JCheckBox ripCheck;

    JCheckBox managementOnlyCheck;

    
    JButton clearButton;

    /**
     * Builds the dialog. Which filter controls are shown depends on the device's features.
     */
    public RouteFilterPanel(boolean ipv6View) {
        super("Routes", null);
        protocolLabel = new JLabel("Protocol");
        bgpCheck = new JCheckBox("BGP");
        eigrpCheck = new JCheckBox("EIGRP");
        ospfCheck = new JCheckBox("OSPF");
        ripCheck = new JCheckBox("RIP");
        ipVersionCombo = new JComboBox();
        ipVersionCombo.addItem(IP_VERSION_BOTH);
        ipVersionCombo.addItem(IP_VERSION_V4);
        ipVersionCombo.addItem(IP_VERSION_V6);
        managementOnlyCheck = new JCheckBox("Management Only routes");
        clearButton = new JButton("Clear all Management Routes");
        final Firewall fwc = MainFrameController.currentDevice();
        // same formula as RouteTablePanel's ipv6Enabled, so the version combo is shown exactly
        // when that class attaches its listener.
        final boolean ipv6 = fwc.isPrimaryState() || fwc.supportsFeature(139);
        final boolean supportsFilters = fwc.supportsFeature(110);
        final boolean management = fwc.isFeatureEnabled(296);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this, true);

        mainBuilder.appendLabel("Each row represents one route. AD is the administrative"
            + " distance.", 2);
        mainBuilder.appendParagraphGap();
        ExtendedFormBuilder filterBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        filterBuilder.appendSeparator("Filter Rules");
        filterBuilder.appendLabelLine("");
        filterBuilder.indent();
        if (ipv6) {
            filterBuilder.appendLabelledLine("IP Version:", ipVersionCombo);
        }
        // the management-only checkbox, and at the bottom the clear button, appear only when the
        // management feature is enabled and the dialog is not the IPv6 view.
        if (management && !ipv6View) {
            filterBuilder.appendLineWithSpan(managementOnlyCheck, 4);

        }
        // all protocol checkboxes are created in every case, so the fields are never null, but
        // they are laid out only under this feature, the same check RouteTablePanel uses before
        // attaching item listeners.
        if (supportsFilters) {
            ExtendedFormBuilder protoBuilder =
                new ExtendedFormBuilder("indent, pref, urgap, pref, urgap, pref, urgap, pref, filler");
            protoBuilder.appendSeparator("Protocols");
            protoBuilder.appendLabelLine("");
            protoBuilder.indent();
            protoBuilder.appendLineTriple(staticCheck, connectedCheck, localCheck);
            // OSPF has a single checkbox here; RouteTablePanel maps both OSPF route types to it.
            protoBuilder.appendLineAll(bgpCheck, ospfCheck, eigrpCheck, ripCheck);
            protoBuilder.unindent();
            filterBuilder.appendLineWithSpan(protoBuilder.getPanel(), 4);
        }

        mainBuilder.appendLine(filterBuilder.getPanel());
        mainBuilder.appendLine(new JScrollPane(routeTable));
        // the refresh button comes from BaseDialog and is always present; the clear button joins
        // it only under the same condition as the management checkbox.
        if (management && !ipv6View) {
            mainBuilder.appendLine(ButtonBarFactory.buildCenteredBar(clearButton, getRefreshButton()));
        } else {
            mainBuilder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));

        }
    }
}
