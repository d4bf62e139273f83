/*
 * Lays out the client proxy policy page. It shows an inherit checkbox, three radio choices, and
 * three checkboxes indented beneath them. Below come collapsible sections for server settings, a
 * PAC URL and, when the device supports it, proxy lockdown. Each section is a CollapsiblePane over
 * a fresh JPanel that starts collapsed and is filled by a helper method. No button group or
 * listener is set here; the widgets are package fields for other code in the package.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * GUI for Proxy Settings of VPN group policy
 */
class ProxySettingsPanel extends JPanel
{
    /**
     * One Inherit box for the whole proxy server policy choice made by the radios below.
     */
    JCheckBox inheritProxyCheck = new JCheckBox("Inherit");

    JRadioButton doNotModifyRadio = new JRadioButton("Do not modify client proxy settings");
    JRadioButton noProxyRadio = new JRadioButton("Do not use proxy");
    JRadioButton manualProxyRadio = new JRadioButton("Select proxy server settings from the following");
    /**
     * These three checkboxes appear one indent step in from the radios, through
     * createAutoDetectPanel.
     */
    JCheckBox autoDetectCheck = new JCheckBox("Auto detect proxy");
    JCheckBox useManualProxyCheck = new JCheckBox("Use proxy server settings given below");
    JCheckBox usePacCheck = new JCheckBox("Use proxy auto configuration (PAC) given below");

    // Proxy server panel
    JCheckBox inheritServerCheck = new JCheckBox("Inherit");
    JTextField serverAddressField = new JTextField(20);
    JCheckBox inheritBypassCheck = new JCheckBox("Inherit");
    JRadioButton bypassYesRadio = new JRadioButton("Yes");
    JRadioButton bypassNoRadio = new JRadioButton("No");
    JCheckBox inheritExceptionsCheck = new JCheckBox("Inherit");
    /**
     * Scrolled text area for the exception list; createServerPane names it Exceptions.
     */
    JTextComponent exceptionsArea = new ConstrainedTextArea(2, 5, 10);

    // PAC panel
    JCheckBox inheritPacCheck = new JCheckBox("Inherit");
    JTextField pacUrlField = new JTextField(20);

    // Lockdown panel
    JCheckBox inheritLockdownCheck = new JCheckBox("Inherit");
    JRadioButton lockdownYesRadio = new JRadioButton("Yes");
    JRadioButton lockdownNoRadio = new JRadioButton("No");


    /**
     * An exception from buildLayout is printed and swallowed, leaving the panel with the rows
     * added before it.
     */
    ProxySettingsPanel()
    {
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // An indent column and a growing content column; rows given a span of 2 use both.
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "indent, pref:grow", this, true);

        layout.appendSeparator("Proxy Server Policy");
        layout.appendLineWithSpan(inheritProxyCheck, 2);

        // The indent and unindent calls bracket the radio rows, so the sections below start back
        // at the left margin.
        layout.indent();
        layout.appendLine(doNotModifyRadio);
        layout.appendLine(noProxyRadio);
        layout.appendLine(manualProxyRadio);

        layout.appendLine(createAutoDetectPanel());
        layout.unindent();
        
        layout.appendLineWithSpan(createServerPane(), 2);
        layout.appendLineWithSpan(createPacPane(), 2);
        
        // The lockdown section is added only when the current device supports the proxy lockdown
        // option.
        if (ClientConfigAttributes.isMsieProxyLockdownSupported(MainFrameController.currentDevice(),
                ClientConfigAttributes.MsieProxyOption.MSIE_PROXY_LOCKDOWN))
            layout.appendLineWithSpan(createLockdownPane(), 2);
    }

    /**
     * Same collapsed-pane pattern as createServerPane, holding one Yes/No row with its own Inherit
     * box.
     */
    private Component createLockdownPane()
    {
        CollapsiblePane pane = new CollapsibleSection2("Proxy Lockdown");
        pane.collapse(true);
        JPanel panel = new JPanel();
        pane.setContentPane(panel);

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref", panel);

        layout.appendLabelledLinePair(
                "Allow Proxy Lockdown for Client System:",
                inheritLockdownCheck,
                createRadioPair(lockdownYesRadio, lockdownNoRadio));

        return pane;
    }

    /**
     * Nested form with its own indent, so the three checkboxes sit one step further in than the
     * radios.
     */
    private JPanel createAutoDetectPanel()
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "indent, pref");

        layout.indent();
        layout.appendLine(autoDetectCheck);
        layout.appendLine(useManualProxyCheck);
        layout.appendLine(usePacCheck);

        return layout.getPanel();
    }

    /**
     * Places two radios side by side with a related gap. Each call builds a new panel, so every
     * pair gets its own container.
     */
    private static JPanel createRadioPair(JRadioButton r1, JRadioButton r2)
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, rgap, pref");
        layout.append(r1, r2);
        return layout.getPanel();
    }

    /**
     * Server address, local-address bypass and the exception list, each with its own Inherit box.
     */
    private CollapsiblePane createServerPane()
    {
        CollapsiblePane pane = new CollapsibleSection2("Proxy Server Settings");
        pane.collapse(true);
        JPanel panel = new JPanel();
        pane.setContentPane(panel);

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref:grow", panel);

        layout.appendLabelledLinePair(
                "Server Address and Port (e.g. www.foo.com:1234):",
                inheritServerCheck,
                serverAddressField);
        
        layout.appendLabelledLinePair(
                "Bypass server for local addresses:",
                inheritBypassCheck,
                createRadioPair(bypassYesRadio, bypassNoRadio));
        
        layout.appendSeparator("Exception List");
        layout.appendLineWithSpan(new WrappingLabel("Enter the list of addresses that will not be accessed through a proxy server. This list corresponds to the Exceptions box in the Proxy Settings dialog box in Internet Explorer."), 5);
        layout.appendLabelledLinePair(
                "Exceptions: ",
                inheritExceptionsCheck,
                new JScrollPane(exceptionsArea));

        // The names are set after layout; messages built from getName() print these texts.
        serverAddressField.setName("Server Address and Port");
        exceptionsArea.setName("Exceptions");
        
        return pane;
    }

    /**
     * The declared JPanel return type holds because the CollapsiblePane itself is returned.
     */
    private JPanel createPacPane()
    {
        CollapsiblePane pane = new CollapsibleSection2("Proxy Auto Configuration (PAC)");
        pane.collapse(true);
        JPanel panel = new JPanel();
        pane.setContentPane(panel);

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref:grow", panel);

        layout.appendLabelledLinePair("PAC URL:",
                inheritPacCheck,
                pacUrlField);

        pacUrlField.setName("PAC URL");
        
        return pane;
    }

}
