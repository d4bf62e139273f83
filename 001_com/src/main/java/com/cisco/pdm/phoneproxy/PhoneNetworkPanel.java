/*
 * Lays out a Swing form for the phone-side network: the interface, a checkbox to keep the phones'
 * service settings, address translation with a choice of interface or specified address, and an
 * HTTP proxy section with private IP, port and interface fields. An icon label sits beside the
 * form. The class only builds and places the controls and attaches no listeners, so any enabling,
 * reading or validation of these package-private fields happens elsewhere.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PhoneNetworkPanel extends JPanel {
    InterfaceComboBox interfaceSelector = new InterfaceComboBox();
    JCheckBox preserveServiceConfig = new JCheckBox(
        "Preserve the Unified CMs' configuration on the phone's services (Web access, PC port, voice VLAN access, GARP)");
    
    JPanel translationPanel = new JPanel();
    JCheckBox enableTranslation = new JCheckBox("Enable address translation for IP phones");
    JRadioButton useInterfaceAddress = new JRadioButton("Use interface IP address");
    JRadioButton specifyAddress = new JRadioButton("Specify IP address:");
    JTextField ipAddressField = new JTextField(15);
    
    JCheckBox httpProxyCheck = new JCheckBox(
        "Configure an HTTP proxy to redirect phone URLs for services on the phone");
    JPanel proxyPanel = new JPanel();
    JTextField privateIpField = new JTextField(15);
    JTextField portField = new JTextField(5);
    InterfaceComboBox proxyInterfaceSelector = new InterfaceComboBox();
    JLabel dialogLabel = null;
    public PhoneNetworkPanel() {
        // The radios are exclusive through this group, and the interface address is selected by
        // default.
        ButtonGroup bg = new ButtonGroup();
        bg.add(useInterfaceAddress);
        bg.add(specifyAddress);
        
        useInterfaceAddress.setSelected(true);
        
        ipAddressField.setName("IP address for address translation");
        
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler",this);
        builder.appendLabel("Configure public (phone) network and phone settings.",4);
        builder.appendLabelledLine("Interface:", interfaceSelector);
        builder.appendLineWithSpan(preserveServiceConfig,4);
        builder.appendLineWithSpan(enableTranslation, 4);
        
        // The translation choice sits in its own indented sub-panel, placed under the checkbox
        // across all four outer columns.
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("indent, pref, urgap, pref, lgap, pref, lgap, pref",translationPanel);
        
        panelBuilder.indent();
        panelBuilder.appendLineTriple(useInterfaceAddress,specifyAddress,ipAddressField);
        builder.appendLineWithSpan(translationPanel,4);
        
        // A one-column builder stacks the proxy checkbox above the indented proxy field panel, and
        // the stack goes under the HTTP Proxy separator spanning the full width.
        ExtendedFormBuilder proxyBuilder = new ExtendedFormBuilder("pref",true);
        ExtendedFormBuilder proxyPanelBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, urgap, pref, lgap, pref",proxyPanel);
        proxyPanelBuilder.indent();
        proxyPanelBuilder.append("Private IP Address:",privateIpField);
        proxyPanelBuilder.appendLabelledLine("Port:",portField);
        proxyPanelBuilder.appendLabelledLine("Interface:",proxyInterfaceSelector);
        proxyBuilder.appendLine(httpProxyCheck);
        proxyBuilder.appendLine(proxyPanel);
        builder.appendSeparator("HTTP Proxy");
        builder.appendLineWithSpan(proxyBuilder.getPanel(),4);

        // The returned label is kept in dialogLabel so the icon component stays reachable after
        // construction.
        dialogLabel = WizardPage.addIconLabel(builder, ImageResources.ucwizPpPublicIcon, true);
    }
    
}
