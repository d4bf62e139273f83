/*
 * Builds the form for the management interface, DNS servers and proxy server using absolute
 * positioning. Three titled groups sit directly on the panel, and each holds labels and inputs
 * whose bounds are relative to the group. Input widgets are package-private so the controller in
 * this package can fill and read them. The title bar is created hidden; setHeaderVisible and
 * shiftBelowHeader let a caller show it and move everything else down when the panel stands alone.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel holding the management interface, DNS and proxy settings.
 */
public class IpConfigPanel extends JPanel {

    private JLabel titleLabel = new JLabel();
    private WrappingLabel descLabel = new WrappingLabel();

    private JLabel ipAddressLabel = new JLabel();
    private JLabel gatewayLabel = new JLabel();
    private JLabel maskLabel = new JLabel();	
    /**
     * Package-private so the controller can read, fill and bind these fields; the labels are
     * private because only the layout touches them.
     */
    TypedTextField gatewayField = new TypedTextField();
    TypedTextField ipAddressField = new TypedTextField();
    SubnetMaskComboBox netmaskCombo = new SubnetMaskComboBox();

    TypedTextField primaryDnsField = new TypedTextField();
    private JLabel primaryDnsLabel = new JLabel();
    private JLabel secondaryDnsLabel = new JLabel();
    TypedTextField secondaryDnsField = new TypedTextField();
    private JLabel secondaryOptionalLabel = new JLabel("(optional)");

    TypedTextField proxyAddressField = new TypedTextField();
    NumberField proxyPortField = new NumberField();
    private JLabel proxyServerLabel = new JLabel();
    private JLabel proxyOptionalLabel = new JLabel("(optional)");    
    private JLabel proxyPortLabel = new JLabel();
    private JLabel proxyPortOptionalLabel = new JLabel("(optional)");

    private TitledPanel mgmtGroup = new TitledPanel("Management Interface");
    private TitledPanel dnsGroup = new TitledPanel("DNS Servers");
    private TitledPanel proxyGroup = new TitledPanel("Proxy Server");

    /**
     * A layout failure is printed and swallowed, so the constructor still returns a panel,
     * possibly missing components.
     */
    public IpConfigPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {

        // With a null layout, each component needs explicit bounds; a new field added without
        // setBounds stays at zero size and is not seen.
        setLayout(null);
        setSize(528,432);		
		
        titleLabel.setText("  IP Configuration");
        add(titleLabel);
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds(2, 0, 526, 24);
        titleLabel.setForeground(Color.white);
        // Stays hidden until setHeaderVisible(true) is called; it is opaque so its background
        // shows as a coloured bar once visible.
        titleLabel.setVisible(false);
        titleLabel.setOpaque(true);

        descLabel.setText("Configure IP settings.");
        descLabel.setBounds(new Rectangle(7, 2, 456, 27));
        add(descLabel);
        // The text is run through the product-name formatter after it is set, so a new description
        // belongs in the first setText call.
        descLabel.setText(MessageDialogs.formatWithProductName(descLabel.getText()));

        // These bounds are relative to mgmtGroup, to which these components are added at the end,
        // not to the panel itself.
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(11, 20, 72, 24));
        ipAddressField.setText("");
        ipAddressField.setBounds(new Rectangle(88, 20, 110, 24));
        maskLabel.setText("Mask:");
        maskLabel.setBounds(new Rectangle(210, 20, 50, 24));		
        netmaskCombo.setBounds(new Rectangle(310, 20, 124, 25));
        gatewayLabel.setText("Gateway:");
        gatewayLabel.setBounds(new Rectangle(11, 52, 64, 44));
        gatewayField.setText("");
        gatewayField.setBounds(new Rectangle(88, 58, 110, 24));

        dnsGroup.setLayout(null);
        dnsGroup.setBounds(new Rectangle(7, 161, 450, 80));
        add(dnsGroup);
        dnsGroup.add(secondaryDnsField);
        dnsGroup.add(secondaryDnsLabel);
        dnsGroup.add(secondaryOptionalLabel);
        dnsGroup.add(primaryDnsField);
        dnsGroup.add(primaryDnsLabel);
        primaryDnsLabel.setText("Primary DNS:");
        primaryDnsLabel.setBounds(new Rectangle(11, 20, 77, 24));		
        primaryDnsField.setText("");
        primaryDnsField.setBounds(new Rectangle(88, 20, 110, 24));
        secondaryDnsLabel.setText("Secondary DNS:");
        secondaryDnsLabel.setBounds(new Rectangle(210, 20, 99, 24));
        secondaryDnsField.setText("");
        secondaryDnsField.setBounds(new Rectangle(310, 20, 110, 24));
        // Placed 20 pixels below the secondary DNS label to mark the field as optional; the
        // controller accepts it empty.
        secondaryOptionalLabel.setBounds(new Rectangle(210, 40, 99, 24));

        proxyGroup.setLayout(null);
        proxyGroup.setBounds(new Rectangle(7, 256, 450, 80));
        add(proxyGroup);
		
        proxyAddressField.setText("");
        proxyAddressField.setLabel("Proxy Server");
        proxyAddressField.setBounds(new Rectangle(88, 20, 110, 24));
        proxyPortField.setText("");
        proxyPortField.setBounds(new Rectangle(310, 20, 110, 24));
        proxyServerLabel.setText("Proxy Server:");
        proxyServerLabel.setBounds(new Rectangle(11, 20, 74, 24));
        proxyOptionalLabel.setBounds(new Rectangle(11, 40, 74, 24));		
        proxyPortLabel.setText("Proxy Port:");
        proxyPortLabel.setBounds(new Rectangle(210, 20, 60, 24));
        proxyPortOptionalLabel.setBounds(new Rectangle(210, 40, 57, 24));

        proxyGroup.add(proxyServerLabel);
        proxyGroup.add(proxyAddressField);
        proxyGroup.add(proxyPortLabel);
        proxyGroup.add(proxyPortField);
        proxyGroup.add(proxyOptionalLabel);		
        proxyGroup.add(proxyPortOptionalLabel);

        mgmtGroup.setLayout(null);
        mgmtGroup.setBounds(new Rectangle(7, 36, 450, 100));
        add(mgmtGroup);
		
        mgmtGroup.add(ipAddressLabel);
        mgmtGroup.add(ipAddressField);
        mgmtGroup.add(maskLabel);		
        mgmtGroup.add(netmaskCombo);
        mgmtGroup.add(gatewayLabel);		
        mgmtGroup.add(gatewayField);
    }
	
    void setHeaderVisible(boolean visible) {
    	titleLabel.setVisible(visible);
    }
    
    /**
     * Moves each direct child except the title down by the title's height, 24 from its bounds; for
     * example, mgmtGroup moves from y 36 to 60, and fields inside a group move with it. Each call
     * shifts everything again, so it should run once.
     */
    void shiftBelowHeader() {
    	
    	Component[] comps = this.getComponents();
    	for (int i = 0; i < comps.length; i++) {
    		if (comps[i] == titleLabel)
    			continue;
    		comps[i].setLocation(comps[i].getX(), comps[i].getY() + titleLabel.getHeight());    	
    	}	
    }
}
