/*
 * Builds the route map match form: first hop interface, IPv4 and IPv6 match address, next hop and
 * route source selectors, metric values and route types. The three constructor flags shape the
 * layout: showIpv4Combo adds a combo beside the IPv4 match address, showIpv6Combo adds an IPv6
 * section with combos, and showExtendedCommands titles the first section "IPv4" and, without
 * showIpv6Combo, adds an IPv6 section without combos. Controls are package-private final fields
 * that other classes in the package use directly; the panel adds no listeners and sets only the
 * metric field width and the routeTypeChecks array.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel for route map match options.
 */
final class RouteMatchPanel2 extends JPanel {

    /**
     * Used as component names for the selectors, not as checkbox captions.
     */
    private static final String MATCH_ADDRESS = "Match Address";
    private static final String MATCH_NEXT_HOP = "Match Next Hop";
    private static final String MATCH_ROUTE_SOURCE = "Match Route Source";

    // General
    final JCheckBox firstHopCheck = new JCheckBox("Match first hop interface of route");

    // IPv4 / IPv6 and metric
    final JCheckBox matchAddressIpv4Check = new JCheckBox("Match Address");
    /**
     * The IPv4 and IPv6 checkboxes share one caption; the section separator above each group tells
     * them apart.
     */
    final JCheckBox matchAddressIpv6Check = new JCheckBox("Match Address");
    final JCheckBox matchNextHopIpv4Check = new JCheckBox("Match Next Hop");
    final JCheckBox matchNextHopIpv6Check = new JCheckBox("Match Next Hop");
    final JCheckBox matchRouteSourceIpv4Check = new JCheckBox("Match Route Source");
    final JCheckBox matchRouteSourceIpv6Check = new JCheckBox("Match Route Source");
    final JCheckBox metricCheck = new JCheckBox("Match metric of route");
    final TextField metricField = new TextField();
    final JLabel metricLabel = new JLabel("Metric Values:");

    // Route Type
    final JCheckBox routeTypeCheck = new JCheckBox("Match route type");
    final JLabel interfaceLabel = new JLabel("Interface:");
    final JCheckBox external1Check = new JCheckBox("External 1");
    final JCheckBox external2Check = new JCheckBox("External 2");
    final JCheckBox internalCheck = new JCheckBox("Internal");
    final JCheckBox localCheck = new JCheckBox("Local");
    final JCheckBox nssaExternal1Check = new JCheckBox("NSSA-External 1");
    final JCheckBox nssaExternal2Check = new JCheckBox("NSSA-External 2");
    /**
     * Six slots, one per route type checkbox, filled at the end of the constructor.
     */
    final JCheckBox[] routeTypeChecks = new JCheckBox[6];

    // Fields
    final InterfaceSelectorField interfaceField = new InterfaceSelectorField();
    /**
     * 512 is passed to each IPv4 selector and 1024 to each IPv6 one; AccessListSelector hands the
     * number to its access list chooser.
     */
    final AccessListSelector matchAddressIpv4Field = new AccessListSelector(512);
    final JComboBox matchAddressIpv4Combo = new JComboBox();
    final JComboBox matchAddressIpv6Combo = new JComboBox();
    final AccessListSelector matchAddressIpv6Field = new AccessListSelector(1024);
    final AccessListSelector matchNextHopIpv4Field = new AccessListSelector(512);
    final JComboBox matchNextHopIpv4Combo = new JComboBox();
    final JComboBox matchNextHopIpv6Combo = new JComboBox();
    final AccessListSelector matchNextHopIpv6Field = new AccessListSelector(1024);
    final AccessListSelector matchRouteSourceIpv4Field = new AccessListSelector(512);
    final JComboBox matchRouteSourceIpv4Combo = new JComboBox();
    final JComboBox matchRouteSourceIpv6Combo = new JComboBox();
    final AccessListSelector matchRouteSourceIpv6Field = new AccessListSelector(1024);

    public RouteMatchPanel2(boolean showExtendedCommands, boolean showIpv4Combo, boolean showIpv6Combo) {
        
        // Both selectors of a kind get the same name, so the name alone does not tell IPv4 from
        // IPv6.
        matchAddressIpv4Field.setName(MATCH_ADDRESS);
        matchAddressIpv6Field.setName(MATCH_ADDRESS);
        matchNextHopIpv4Field.setName(MATCH_NEXT_HOP);
        matchNextHopIpv6Field.setName(MATCH_NEXT_HOP);
        matchRouteSourceIpv4Field.setName(MATCH_ROUTE_SOURCE);
        matchRouteSourceIpv6Field.setName(MATCH_ROUTE_SOURCE);

        // The outer builder works on this panel with a single column; each section is built
        // separately and added as one line.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
        // Six columns; the first hop checkbox spans five of them.
        ExtendedFormBuilder sectionBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow");
        sectionBuilder.appendSeparator("Interface");
        sectionBuilder.appendLineWithSpan(firstHopCheck, 5);
        sectionBuilder.indent();
        sectionBuilder.appendLinePair(interfaceLabel, interfaceField);
        sectionBuilder.unindent();
        builder.appendLine(sectionBuilder.getPanel());

        // Six columns: checkbox, gap, combo, gap, selector and filler.
        sectionBuilder = new ExtendedFormBuilder("pref, urgap, pref, rgap, pref, filler");
        sectionBuilder.appendSeparator(showExtendedCommands ? "IPv4" : "IP");
        sectionBuilder.append(matchAddressIpv4Check);
        if (showIpv4Combo) {
            sectionBuilder.append(matchAddressIpv4Combo);
        } else {
            // nextColumn(2) moves past the combo slot so the selector lines up with the selectors
            // in the rows below.
            sectionBuilder.nextColumn(2);
        }
        sectionBuilder.appendLine(matchAddressIpv4Field);
        // The next hop and route source rows always include their IPv4 combos; showIpv4Combo
        // affects only the match address row.
        sectionBuilder.appendLineTriple(matchNextHopIpv4Check, matchNextHopIpv4Combo, matchNextHopIpv4Field);
        sectionBuilder.appendLineTriple(matchRouteSourceIpv4Check, matchRouteSourceIpv4Combo, matchRouteSourceIpv4Field);
        // showIpv6Combo takes precedence, so with both flags set the IPv6 rows get combos and the
        // extended branch is skipped.
        if (showIpv6Combo) {
            sectionBuilder.appendSeparator("IPv6");
            sectionBuilder.appendLineTriple(matchAddressIpv6Check, matchAddressIpv6Combo, matchAddressIpv6Field);
            sectionBuilder.appendLineTriple(matchNextHopIpv6Check, matchNextHopIpv6Combo, matchNextHopIpv6Field);
            sectionBuilder.appendLineTriple(matchRouteSourceIpv6Check, matchRouteSourceIpv6Combo, matchRouteSourceIpv6Field);
        } else if (showExtendedCommands) {
            sectionBuilder.appendSeparator("IPv6");
            sectionBuilder.append(matchAddressIpv6Check);
            sectionBuilder.nextColumn(2);
            sectionBuilder.appendLine(matchAddressIpv6Field);
            sectionBuilder.append(matchNextHopIpv6Check);
            sectionBuilder.nextColumn(2);
            sectionBuilder.appendLine(matchNextHopIpv6Field);
            sectionBuilder.append(matchRouteSourceIpv6Check);
            sectionBuilder.nextColumn(2);
            sectionBuilder.appendLine(matchRouteSourceIpv6Field);
        }
        builder.appendLine(sectionBuilder.getPanel());

        sectionBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow");
        sectionBuilder.appendSeparator("Metric");
        sectionBuilder.appendLineWithSpan(metricCheck, 5);
        sectionBuilder.indent();
        sectionBuilder.appendLinePair(metricLabel, metricField);
        // The hint spans five columns under the metric field; the panel does not parse or check
        // the values.
        sectionBuilder.appendLabel("Multiple values can be entered, separated by commas.", 5);
        builder.appendLine(sectionBuilder.getPanel());

        // Seven columns fit three checkboxes per row, with the route type checkbox spanning all
        // seven.
        sectionBuilder = new ExtendedFormBuilder("indent, pref, urgap, pref, urgap, pref, filler");
        sectionBuilder.appendSeparator("Route Type");
        sectionBuilder.appendLineWithSpan(routeTypeCheck, 7);
        sectionBuilder.indent();
        sectionBuilder.appendLineTriple(external1Check, external2Check, internalCheck);
        sectionBuilder.appendLineTriple(localCheck, nssaExternal1Check, nssaExternal2Check);
        builder.appendLine(sectionBuilder.getPanel());
        // Array order follows the layout: External 1, External 2, Internal, Local, NSSA-External
        // 1, NSSA-External 2 at indexes 0 to 5.
        routeTypeChecks[0] = external1Check;
        routeTypeChecks[1] = external2Check;
        routeTypeChecks[2] = internalCheck;
        routeTypeChecks[3] = localCheck;
        routeTypeChecks[4] = nssaExternal1Check;
        routeTypeChecks[5] = nssaExternal2Check;
        
        // initialize the metric field
        metricField.setColumns(25);
    }
}
