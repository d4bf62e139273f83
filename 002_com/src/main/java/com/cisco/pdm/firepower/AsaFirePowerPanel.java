/*
 * Builds a bootstrap form for the ASA FirePOWER module's network settings. The form has a header,
 * an info note and a bypass check box, then IPv4, IPv6, DNS and proxy sections, each in its own
 * nested panel laid out with FormBuilder. setPage must run before build, because it stores the
 * applet and casts it to FirePowerConfigPanel. That host's config-enabled flag decides whether
 * build adds the four sections and whether setSectionsEnabled changes anything. All components are
 * created by field initializers, so they exist before any builder method runs.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.interfaces2.LabelFactory;
import com.cisco.pdm.interfaces2.WizardPageHolder;

public class AsaFirePowerPanel extends JPanel implements WizardPageHolder {

    // section helpers
    FormBuilder formBuilder;
    JLabel headerLabel;

    private ManagerApplet context;
    /**
     * Same object as context, cast to FirePowerConfigPanel in setPage; it stays null until setPage
     * runs, so build and setSectionsEnabled need setPage to have been called first.
     */
    private FirePowerConfigPanel wizardHost;
    
    WrappedLabel infoText = new WrappedLabel("In order to establish proper connectivity with the ASA FirePOWER service module, please enter all necessary information.\n\nNote: ASA FirePOWER-related configuration is intended for bootstrapping. Modifying an existing ASA FirePOWER configuration may lead to undesired results.");
    /**
     * Cleared at the end of build, so after a build the bypass option starts unselected.
     */
    JCheckBox bypassCheck = new JCheckBox("Select to  Bypass ASA FirePOWER Configuration.");
   
    JPanel ipv4Panel = new JPanel();
    JLabel ipv4AddressLabel = new JLabel("IP Address:");
    JTextField ipv4AddressField = new JTextField();
    JLabel ipv4MaskLabel = new JLabel("Subnet Mask:");
    NetmaskField ipv4MaskField = new NetmaskField();
    JLabel ipv4GatewayLabel = new JLabel("Gateway:");
    JTextField ipv4GatewayField = new JTextField();

    JPanel ipv6Panel = new JPanel();
    JLabel ipv6AddressLabel = new JLabel("IP Address/Prefix:");
    /**
     * 35 columns wide; buildDnsSection copies this field's preferred width to the DNS scroll pane,
     * so the DNS box matches the IPv6 field's width.
     */
    JTextField ipv6AddressField = new JTextField(35);
    JLabel ipv6GatewayLabel = new JLabel("Gateway:");
    JTextField ipv6GatewayField = new JTextField(35);

    JPanel dnsPanel = new JPanel();
    JTextArea dnsTextArea = new JTextArea();
    JScrollPane dnsScrollPane = new JScrollPane(dnsTextArea);

    JPanel proxyPanel = new JPanel();
    JTextField proxyIpField = new JTextField(10);
    NumberField proxyPortField = new NumberField(5);

    /**
     * Order matters: buildHeader creates formBuilder, and every section method appends to it. The
     * sections are added only when the host reports configuration enabled at build time; otherwise
     * the panel holds just the header, the note and the bypass check box.
     */
    void build() {
        buildHeader();
        if (wizardHost.isConfigEnabled()) {
            buildIpv4Section();
            buildIpv6Section();
            buildDnsSection();
            buildProxySection();
        }
        bypassCheck.setSelected(false);

    }

    private void buildHeader() {
    	// Creates the outer three-column builder on this panel; the section methods reach it
    	// through the field rather than through a parameter.
    	formBuilder = new FormBuilder("pref, lgap, default:grow", this, true);
        headerLabel = LabelFactory.createHeaderLabel(" ASA FirePOWER Basic Configuration");
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(headerLabel, 5);
        formBuilder.finishRow();
        formBuilder.appendLine(infoText, 3);
        formBuilder.appendLine(bypassCheck, 3);
    }

    private void buildIpv4Section() {
        // The nested panel is added to the outer form first, with a span of 3, and then filled by
        // its own builder, so the three label and field rows sit inside one block.
        formBuilder.append(ipv4Panel, 3);
        FormBuilder builder = new FormBuilder("pref, lgap, pref, default:grow",
            ipv4Panel, true);
        builder.appendSeparator("IPv4");
        builder.append(ipv4AddressLabel);
        builder.appendFill(ipv4AddressField);
        builder.append(ipv4MaskLabel);
        builder.appendFill(ipv4MaskField);
        builder.append(ipv4GatewayLabel);
        builder.appendFill(ipv4GatewayField);
        // Sets the host flag to true; build checks the same flag before calling this method, so
        // the flag is already true here.
        wizardHost.setConfigEnabled(true);
    }

    private void buildIpv6Section() {
        formBuilder.append(ipv6Panel, 3);
        FormBuilder builder = new FormBuilder(
            "pref, lgap, pref, default:grow", ipv6Panel, true);
        builder.appendSeparator("IPv6");
        builder.append(ipv6AddressLabel);
        builder.appendFill(ipv6AddressField);
        builder.append(ipv6GatewayLabel);
        builder.appendFill(ipv6GatewayField);
        // As in the IPv4 section, this only runs when the flag is already true.
        wizardHost.setConfigEnabled(true);
    }

    private void buildDnsSection() {
    	// Width comes from the 35-column IPv6 gateway field and height is fixed at 90 pixels; the
    	// text area scrolls inside that box when the server list grows longer.
    	dnsScrollPane.setPreferredSize(new Dimension(ipv6GatewayField.getPreferredSize().width,90));
        formBuilder.append(dnsPanel, 3);
        FormBuilder builder = new FormBuilder(
            "pref, lgap, pref, lgap, pref, default:grow", dnsPanel, true);
        builder.appendSeparator("DNS Servers");
        InfoOverlayButton noticePanel;
        // The note asks for comma-separated servers; this panel does not parse or check the text
        // itself.
        noticePanel = new InfoOverlayButton (new JLabel ("Enter comma separated DNS Servers"), 4);
        builder.appendWithNote("Servers:", dnsScrollPane, noticePanel);
    }

    private void buildProxySection() {
        // Unlike the other sections, this one is appended without a span count, so it takes the
        // builder's default span.
        formBuilder.append(proxyPanel);
        FormBuilder builder = new FormBuilder(
            "pref, lgap, pref, 27dlu, pref, lgap, pref, default:grow",
            proxyPanel, true);
        builder.appendSeparator("Proxy IP");
        builder.append("Proxy IP:", proxyIpField);
        builder.append("Port:", proxyPortField);
    }

    @Override
    public void setPage(ManagerApplet ctx) {
        this.context = ctx;
        // The cast works only if the applet passed in is a FirePowerConfigPanel; any other
        // ManagerApplet throws ClassCastException here.
        this.wizardHost = (FirePowerConfigPanel)context;
    }

    @Override
    public ManagerApplet getContext() {
        return context;
    }
    
    /**
     * Enables or disables the IPv4 and IPv6 labels, fields and panels together; it leaves the DNS,
     * proxy, header and bypass components unchanged. When the host's config flag is false it does
     * nothing, which matches build having left those sections out.
     */
    public void setSectionsEnabled(boolean isEnabled) {
        if (wizardHost.isConfigEnabled()) {
        	ipv4AddressLabel.setEnabled(isEnabled);
        	ipv4AddressField.setEnabled(isEnabled);
        	ipv4MaskLabel.setEnabled(isEnabled);
        	ipv4MaskField.setEnabled(isEnabled);
        	ipv4GatewayLabel.setEnabled(isEnabled);
        	ipv4GatewayField.setEnabled(isEnabled);
        	ipv4Panel.setEnabled(isEnabled);
        	ipv6AddressLabel.setEnabled(isEnabled);
        	ipv6AddressField.setEnabled(isEnabled);
        	ipv6GatewayLabel.setEnabled(isEnabled);
        	ipv6GatewayField.setEnabled(isEnabled);
        	ipv6Panel.setEnabled(isEnabled);     
          
        }
    }
}
