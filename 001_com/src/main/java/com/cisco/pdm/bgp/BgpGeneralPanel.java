/*
 * Builds the form for the general BGP settings, all in its constructor. Every input is a
 * package-visible field, so other code in the package reads and writes the values directly; the
 * panel has no load, save or validation logic. Small ExtendedFormBuilder panels for the AS number,
 * the AS_PATH limit and the neighbor timers are stacked into contentPanel, which sits under the
 * enable checkbox. A graceful restart panel joins them when a firewall feature check passes.
 * Because the graceful restart controls and the router ID row are both conditional, the components
 * shown depend on the device when the panel is built.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class BgpGeneralPanel extends JPanel {
    final JCheckBox useDotNotationBox;
    /**
     * Free text rather than a NumberField because the accepted format includes dotted values such
     * as 1.0, as the hint beside it shows.
     */
    final JTextField asNumberField;
    /**
     * Holds every setting except the intro label and enableBgpBox, which sit outside it on this
     * panel.
     */
    final JPanel contentPanel;
    final JCheckBox enableBgpBox;
    final JCheckBox enforceFirstAsBox;
    final NumberField holdTimeField;
    final JCheckBox fastExternalFalloverBox;
    final NumberField keepaliveField;
    final NumberField minHoldTimeField;
    /**
     * Panel containing the labels and text fields for the general BGP settings.
     */
    BgpGeneralPanel(ManagerApplet context) {
        this.routerIdField = new RouterIdPanel(context);
        this.useDotNotationBox = new JCheckBox("Use dot notation");
        // Width in columns is the digit count of 0xFFFFFFFF (4294967295, the upper bound in the
        // hint) plus one.
        this.asNumberField = new JTextField(MessageDialogs.digitCountLong(0xFFFFFFFFL) + 1);
        this.asNumberField.setHorizontalAlignment(JTextField.RIGHT);
        this.enableBgpBox = new JCheckBox("Enable BGP routing");
        this.enforceFirstAsBox = new JCheckBox("Enforce that first AS is peer's AS for EBGP routes");
        this.fastExternalFalloverBox = new JCheckBox("Enable fast external fallover");
        // Each timer field is sized from the digit count of 0xFFFF (65535), matching the 0 - 65535
        // range in its hint, and setName gives the component its label text as its name.
        this.holdTimeField = new NumberField(MessageDialogs.digitCount(0xFFFF));
        this.holdTimeField.setHorizontalAlignment(JTextField.RIGHT);
        this.holdTimeField.setName("Hold Time");
        this.keepaliveField = new NumberField(MessageDialogs.digitCount(0xFFFF));
        this.keepaliveField.setHorizontalAlignment(JTextField.RIGHT);
        this.keepaliveField.setName("Keepalive interval");
        this.logNeighborChangesBox = new JCheckBox("Log neighbor changes");
        // Sized for 254, the top of the 1 - 254 range shown by asNumbersRangeLabel.
        this.asNumbersCountField = new NumberField(MessageDialogs.digitCount(254));
        this.asNumbersCountField.setHorizontalAlignment(JTextField.RIGHT);
        this.asNumbersCountField.setName("Number of AS numbers");
        this.limitAsNumbersBox = new JCheckBox("Limit the number of AS numbers in the AS_PATH attribute of received routes");
        this.asNumbersRangeLabel = new JLabel("(1 - 254)");
        this.minHoldTimeField = new NumberField(MessageDialogs.digitCount(0xFFFF));
        this.minHoldTimeField.setHorizontalAlignment(JTextField.RIGHT);
        this.minHoldTimeField.setName("Min Hold Time");
        this.tcpPathMtuBox = new JCheckBox("Use TCP Path MTU Discovery");
        // Read once here; the graceful restart fields are created only when this is true, so
        // callers must test gracefulRestartSupported before touching them.
        gracefulRestartSupported = Firewall.getInstance().isFeatureEnabled(260);
        if (gracefulRestartSupported) {
            this.gracefulRestartBox = new JCheckBox("Enable graceful restart globally");
            this.restartTimeField = new NumberField(MessageDialogs.digitCount(3600));
            restartTimeField.setName("Restart Time");
            restartTimeField.setHorizontalAlignment(JTextField.RIGHT);
            this.stalePathTimeField = new NumberField(MessageDialogs.digitCount(3600));
            stalePathTimeField.setName("Stale Path Time");
            stalePathTimeField.setHorizontalAlignment(JTextField.RIGHT);
            this.restartTimeUnitsLabel = new JLabel("seconds (1 - 3600)");
            this.stalePathUnitsLabel = new JLabel("seconds (1 - 3600)");
        }

        // AS number with 'Use dot notation'
        ExtendedFormBuilder asNumberBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, default");
        // Places the label, the AS number field with its range hint and the dot notation checkbox
        // together in the five-column layout.
        asNumberBuilder.appendLabelledLinePair(
            "AS Number:",
            MessageDialogs.withUnitHint(asNumberField, "(1 - 4294967295 or 1.0 - XX.YY )"),
            MessageDialogs.wrapCheckBox(useDotNotationBox)
            );

        // limit number of AS number in the AS_PATH
        ExtendedFormBuilder asPathLimitBuilder = new ExtendedFormBuilder("pref, rgap, default");
        asPathLimitBuilder.appendLinePair(limitAsNumbersBox, MessageDialogs.pairWithLabel(asNumbersCountField, asNumbersRangeLabel));

        // Timers
        ExtendedFormBuilder timersBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler");
        timersBuilder.indent();
        timersBuilder.appendSeparator("Neighbor timers");
        timersBuilder.appendLabelledLine("Keepalive interval:", MessageDialogs.withUnitHint(keepaliveField, "seconds (0 - 65535)"));
        timersBuilder.appendLabelledLine("Hold Time:", MessageDialogs.withUnitHint(holdTimeField, "seconds (0 - 65535)"));
        timersBuilder.appendLabelledLine("Min Hold Time:", MessageDialogs.withUnitHint(minHoldTimeField, "seconds (0 - 65535, optional)"));

        { // Graceful Restart
            if (gracefulRestartSupported) {
                // Restart Time and Stale Path Time go into their own panel, which is then nested
                // with a separator and the graceful restart checkbox into nonStopForwardingPanel.
                ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, default");
                fb.appendLabelledLine("Restart Time:", MessageDialogs.pairWithLabel(restartTimeField, restartTimeUnitsLabel));
                fb.appendLabelledLine("Stale Path Time:", MessageDialogs.pairWithLabel(stalePathTimeField, stalePathUnitsLabel));
                gracefulRestartPanel = fb.getPanel();

                ExtendedFormBuilder fb3 = new ExtendedFormBuilder("indent, default:grow");
                fb3.indent();
                fb3.appendSeparator("Non Stop Forwarding");
                fb3.appendLine(gracefulRestartPanel);
                fb3.appendLine(MessageDialogs.wrapCheckBox(gracefulRestartBox));
                nonStopForwardingPanel = fb3.getPanel();
            }
        }
        {   // And finally, bring it all together
            ExtendedFormBuilder fb2 = new ExtendedFormBuilder("indent, default:grow");
            fb2.indent();
            fb2.appendLine(asNumberBuilder.getPanel());
            fb2.appendParagraphGap();
            fb2.appendLine(asPathLimitBuilder.getPanel());
            fb2.appendLine(MessageDialogs.wrapCheckBox(logNeighborChangesBox));
            fb2.appendLine(MessageDialogs.wrapCheckBox(tcpPathMtuBox));
            fb2.appendLine(MessageDialogs.wrapCheckBox(fastExternalFalloverBox));
            fb2.appendLine(MessageDialogs.wrapCheckBox(enforceFirstAsBox));
            // The Router ID row is added only when the current device passes a feature check and
            // the current frame is not the system frame; otherwise routerIdField exists but is
            // never shown.
            if (MainFrameController.currentDevice().isFeatureEnabled(266)
                    && !MainFrameController.getInstance2().isSystemFrame()) {
                fb2.appendLabelledLine("Router ID:", routerIdField);
            }
            fb2.appendParagraphGap();
            fb2.appendLine(timersBuilder.getPanel());
            // nonStopForwardingPanel is non-null only when gracefulRestartSupported, so this guard
            // matches the one that built it.
            if(gracefulRestartSupported){
                fb2.appendParagraphGap();
                fb2.appendLine(nonStopForwardingPanel);
            }
           contentPanel = fb2.getPanel();
        }

        // This builder targets the panel itself, so the lines appended here are the visible
        // content: intro text, the enable checkbox, then contentPanel beneath it.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this);

        fb.appendLineGap();
        fb.appendLine(new MultilineLabel("Configure the general BGP parameters."));
        fb.appendParagraphGap();
        fb.appendLine(MessageDialogs.wrapCheckBox(enableBgpBox));
        fb.appendLine(contentPanel);
        fb.appendLineGap();
    }
    final JCheckBox tcpPathMtuBox;
    /**
     * The fields from here through stalePathTimeField are non-final and assigned only when
     * graceful restart is supported; otherwise they stay null.
     */
    JCheckBox gracefulRestartBox;
    NumberField restartTimeField;
    JPanel nonStopForwardingPanel;
    JPanel gracefulRestartPanel;
    JLabel restartTimeUnitsLabel;
    JLabel stalePathUnitsLabel;
    NumberField stalePathTimeField;
    final boolean gracefulRestartSupported;
    final JCheckBox logNeighborChangesBox;
    final NumberField asNumbersCountField;
    final JCheckBox limitAsNumbersBox;
    final JLabel asNumbersRangeLabel;

    /**
     * Always constructed, whether or not it is placed on the form.
     */
    final RouterIdPanel routerIdField;

}
