/*
 * Builds the address family settings form in one pass of the constructor. Field initializers
 * create the check boxes, number fields, labels, combo and button first. The constructor body then
 * places them with separate ExtendedFormBuilder instances for the distances, timers, next hop,
 * learned routes map and multipath sections. Those section panels are nested into mainPanel, after
 * the check boxes and router ID, in that order. This panel itself stacks networkPanel above
 * mainPanel. Nothing is read from or written to the device here; a controller fills and reads the
 * package-visible fields after construction.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of one BGP address family's settings (BgpPeerPanel; peerMode = the IPv4 family, otherwise
 * IPv6), laid out as BgpGeneralPanel: every widget is a package-visible field created in the
 * constructor. networkPanel is the "BGP is not enabled" notice, shown by the controller only while
 * BGP has no AS number; mainPanel holds the settings, enabled only while it has one. nextHopForm is
 * the next-hop address tracking row, which the controller hides for the IPv6 family (as it hides
 * summarizeSubnetsCheck and the learned routes map row). The hints give the ranges the controller
 * validates (distances 1 - 255, scan interval 5 - 60, delay 0 - 100, aggregate timer 0 or 6 - 60).
 */
final class BgpParametersPanel extends JPanel {
    final JPanel networkPanel;
    final JPanel mainPanel;
    /**
     * Held as the builder itself, while the other section builders are local variables of which
     * only their panels outlive the constructor.
     */
    final ExtendedFormBuilder nextHopForm;

    final JCheckBox advertiseInactiveCheck = new JCheckBox("Advertise inactive routes");
    final JCheckBox summarizeSubnetsCheck = new JCheckBox("Summarize subnet routes into network-level routes");
    final JCheckBox defaultRouteCheck = new JCheckBox("Generate default route");
    final JCheckBox redistributeIbgpCheck = new JCheckBox("Redistribute iBGP routes into IGP");
    final JCheckBox igpSyncCheck = new JCheckBox("Enable IGP synchronization");
    final JCheckBox addressTrackingCheck = new JCheckBox("Enable address tracking");

    /**
     * The first argument is the largest value the field takes, which numberField turns into its
     * digit width; the second becomes the component name.
     */
    final NumberField externalDistanceField = numberField(255, "External");
    final NumberField internalDistanceField = numberField(255, "Internal");
    final NumberField localDistanceField = numberField(255, "Local");
    final NumberField aggregateTimerField = numberField(60, "Aggregate Timer");
    final NumberField scanIntervalField = numberField(60, "Scan Interval");
    final NumberField delayIntervalField = numberField(100, "Delay Interval");
    final NumberField pathsField = numberField(99, "Number of paths");
    final NumberField ibgpPathsField = numberField(99, "IBGP multipaths");

    /**
     * Unlike the other labels, the delay label and its range hint are fields, so they stay
     * reachable after the form is built.
     */
    final JLabel delayIntervalLabel = new JLabel("Delay interval:");
    final JLabel delayRangeLabel = new JLabel("seconds (0 - 100)");

    final RouterIdPanel routerIdField;
    final JComboBox learnedRoutesMapCombo = new JComboBox();
    final JButton manageButton = new JButton("Manage...");

    BgpParametersPanel(ManagerApplet context, boolean peerMode) {
        // RouterIdPanel needs the applet context, which is why routerIdField is assigned here
        // rather than where it is declared.
        routerIdField = new RouterIdPanel(context);
        networkPanel = new BgpNoticePanel();

        // Columns are an indent, the label, a label gap, the value and a filler that takes spare
        // width; the timers, next hop and paths sections use the same spec.
        ExtendedFormBuilder distanceBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        distanceBuilder.indent();
        distanceBuilder.appendSeparator("Administrative Route Distances");
        distanceBuilder.appendLabelledLine("External:", MessageDialogs.withUnitHint(externalDistanceField, "(1 - 255)"));
        distanceBuilder.appendLabelledLine("Internal:", MessageDialogs.withUnitHint(internalDistanceField, "(1 - 255)"));
        distanceBuilder.appendLabelledLine("Local:", MessageDialogs.withUnitHint(localDistanceField, "(1 - 255)"));

        ExtendedFormBuilder timersBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        timersBuilder.indent();
        timersBuilder.appendSeparator("Timers");
        // isAggregateTimerEnabled returns true, so the aggregate timer row is always added, above
        // the scan interval row.
        if (isAggregateTimerEnabled()) {
            timersBuilder.appendLabelledLine("Aggregate Timer:",
                    MessageDialogs.withUnitHint(aggregateTimerField, "seconds (0 or 6 - 60)"));
        }
        timersBuilder.appendLabelledLine("Scan Interval:", MessageDialogs.withUnitHint(scanIntervalField, "seconds (5 - 60)"));

        // In this section the delay row is a label and a field paired with its range label,
        // instead of a labelled line with a unit hint.
        nextHopForm = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        nextHopForm.indent();
        nextHopForm.appendSeparator("Next Hop");
        nextHopForm.appendLine(MessageDialogs.wrapCheckBox(addressTrackingCheck));
        nextHopForm.appendLinePair(delayIntervalLabel, MessageDialogs.pairWithLabel(delayIntervalField, delayRangeLabel));

        // Two preferred-width columns with a related gap place the learned routes map combo and
        // its Manage button side by side.
        ExtendedFormBuilder routesMapBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        routesMapBuilder.appendLinePair(learnedRoutesMapCombo, manageButton);

        ExtendedFormBuilder pathsBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        pathsBuilder.indent();
        pathsBuilder.appendSeparator("Forward Packets Over Multiple Paths");
        pathsBuilder.appendLabelledLine("Number of paths:", pathsField);
        pathsBuilder.appendLabelledLine("IBGP multipaths:", ibgpPathsField);

        // The last column is default:grow, so it takes the spare width of the settings form.
        ExtendedFormBuilder main = new ExtendedFormBuilder("indent, pref, lgap, default:grow");
        main.indent();
        main.appendLine(MessageDialogs.wrapCheckBox(advertiseInactiveCheck));
        main.appendLine(MessageDialogs.wrapCheckBox(summarizeSubnetsCheck));
        main.appendLine(MessageDialogs.wrapCheckBox(defaultRouteCheck));
        main.appendLine(MessageDialogs.wrapCheckBox(redistributeIbgpCheck));
        main.appendLine(MessageDialogs.wrapCheckBox(igpSyncCheck));
        main.appendLabelledLine("Router ID:", routerIdField);
        main.appendLabelledLine("Learned Routes Map:", routesMapBuilder.getPanel());
        main.appendParagraphGap();
        main.appendLine(distanceBuilder.getPanel());
        main.appendParagraphGap();
        main.appendLine(timersBuilder.getPanel());
        main.appendParagraphGap();
        main.appendLine(nextHopForm.getPanel());
        main.appendParagraphGap();
        main.appendLine(pathsBuilder.getPanel());
        // Read only after every appendLine above, so the returned panel already holds all
        // sections.
        mainPanel = main.getPanel();

        // Passing this makes the builder lay out directly into this panel, with a line gap before
        // the notice and after the settings.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLineGap();
        builder.appendLine(networkPanel);
        builder.appendLine(mainPanel);
        builder.appendLineGap();
    }

    /** The aggregate timer row is part of every address family form. */
    boolean isAggregateTimerEnabled() {
        return true;
    }

    /**
     * Gives the field a column count from MessageDialogs.digitCount(max), right-aligns it and
     * names it; max only sizes the field, and no range is checked here.
     */
    private static NumberField numberField(int max, String name) {
        NumberField field = new NumberField(MessageDialogs.digitCount(max));
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setName(name);
        return field;
    }
}
