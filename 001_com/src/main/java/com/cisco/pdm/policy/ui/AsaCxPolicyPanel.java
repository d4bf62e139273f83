/*
 * Builds a Swing form where the user turns inspection on for a traffic flow and sets the fail
 * action, auth proxy and monitor-only options. The constructor calls buildLayout. buildLayout
 * fills four section panels through separate form builders, then stacks them on this panel,
 * indented under the main enable checkbox. The controls are package-visible fields, so other code
 * in the package can set and read them. The panel loads no data and attaches no listeners.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AsaCxPolicyPanel extends JPanel{
    /**
     * Once buildLayout adds the permit and close buttons, this group lets only one be selected.
     * Neither starts selected.
     */
    ButtonGroup buttonGroup = new ButtonGroup();
    JCheckBox asaCxCheckBox = new JCheckBox("Enable ASA CX for this traffic flow");
    JRadioButton permitButton = new JRadioButton("Permit traffic");
    JRadioButton closeButton = new JRadioButton("Close traffic");
    JCheckBox authProxyCheckBox = new JCheckBox("Enable Auth Proxy");
    JCheckBox monitorOnlyCheckBox = new JCheckBox("Enable Monitor Only");

    /**
     * Field initializers create these section panels empty before the constructor runs.
     * buildLayout then passes them to builders as target panels and fills them.
     */
    JPanel asaCxPanel = new JPanel();
    JPanel authProxyPanel = new JPanel();
    JPanel authPortPanel = new JPanel();
    JPanel promiscuousPanel = new JPanel();

    JPanel monitorOnlyPanel = new JPanel();

    /**
     * Shown through the info overlay button next to the monitor-only checkbox, not as text in the
     * form.
     */
    String  monitorOnlyNote = new String("<html><font color = \"black\">Monitor Only mode should be used for<br>demonstrations and evaluations only.<br>This mode prevents CXSC from denying <br>or altering traffic.</font></html>");


    public AsaCxPolicyPanel() {
        // A layout exception is only printed, so the panel is still created but may be partly or
        // fully empty.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        buttonGroup.add(permitButton);
        buttonGroup.add(closeButton);

        ExtendedFormBuilder asaCxPanelbuilder = new ExtendedFormBuilder("pref, filler", asaCxPanel, true);
        asaCxPanelbuilder.appendSeparator("If ASA CX Card Fails");
        asaCxPanelbuilder.appendLine(permitButton);
        asaCxPanelbuilder.appendLine(closeButton);

        // This builder and the auth proxy checkbox builder have no target panel. Their getPanel
        // results are nested as rows inside the auth proxy section.
        ExtendedFormBuilder noteBuilder = new ExtendedFormBuilder("default:grow");
        noteBuilder.appendLine(new WrappingLabel("<html><b><font color = \"red\">To enable auth proxy, select the checkbox and click Apply. Then connect to the ASA CX and enable auth proxy on the device.</font><b></html>"));
        noteBuilder.appendParagraphGap();

        ExtendedFormBuilder authProxyCheckBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        authProxyCheckBuilder.appendLine(authProxyCheckBox);

        ExtendedFormBuilder authProxyPanelBuilder = new ExtendedFormBuilder("pref, filler", authProxyPanel, true);
        authProxyPanelBuilder.appendSeparator("Authentication Proxy");
        authProxyPanelBuilder.appendLine(noteBuilder.getPanel());
        authProxyPanelBuilder.appendLine(authProxyCheckBuilder.getPanel());

        ExtendedFormBuilder authPortPanelBuilder = new ExtendedFormBuilder("pref, filler", authPortPanel, true);
        authPortPanelBuilder.appendLine(new JLabel("Override the default auth proxy port here: "));
        // The href holds a '!'-separated context path that matches the visible text, not a web
        // address.
        authPortPanelBuilder.appendLine(new HyperlinkLabel("<a href='Context!Configuration!Firewall!Advanced!ASA CX Auth Proxy'>Configuration > Firewall > Advanced > ASA CX Auth Proxy</a>"));

        JPanel notePanel = new JPanel();
        notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.X_AXIS));

        notePanel.add(new InfoOverlayButton(monitorOnlyNote, 4));

        // The checkbox and its info button share this multi-column builder, so the button appears
        // beside the box rather than on a row of its own.
        ExtendedFormBuilder monitorOnlyPanelBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        monitorOnlyPanelBuilder.append(monitorOnlyCheckBox);
        monitorOnlyPanelBuilder.appendLine(notePanel);

        ExtendedFormBuilder promiscuousPanelBuilder = new ExtendedFormBuilder("pref, filler", promiscuousPanel, true);
        promiscuousPanelBuilder.appendSeparator("Promiscuous Mode");
        promiscuousPanelBuilder.appendLine(monitorOnlyPanelBuilder.getPanel());

        // The outer builder targets this panel itself. The enable checkbox spans both columns. The
        // four sections are added after indent, so they sit in the indented column beneath it.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow", this);
        builder.setDefaultDialogBorder();
        builder.appendLineWithSpan(asaCxCheckBox, 2);
        builder.indent();
        builder.appendLine(asaCxPanel);
        builder.appendLine(authProxyPanel);
        builder.appendLine(authPortPanel);
        builder.appendLine(promiscuousPanel);
    }
}
