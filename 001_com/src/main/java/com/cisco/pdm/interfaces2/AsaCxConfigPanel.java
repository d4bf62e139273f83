/*
 * Builds a bootstrap configuration page from stacked sections, choosing sections from flags on the
 * AsaCxPage model. setPage must run before buildSections or setFieldsEnabled, because both read
 * state, which only setPage assigns. buildSections always adds the basic and auth proxy sections.
 * It adds the network, management and password sections only when their flag is already set, and
 * each of those builders sets its flag to true. setFieldsEnabled then toggles only the widgets of
 * sections whose flags are set.
 */
package com.cisco.pdm.interfaces2;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

public final class AsaCxConfigPanel extends JPanel implements WizardPageHolder {

    /**
     * Outer builder created by buildBasicSection. Every later section appends its panel to it, so
     * it is null until that method runs.
     */
    ExtendedFormBuilder layout;
    JLabel titleLabel;
    WrappingLabel introText = new WrappingLabel("In order to establish proper connectivity with the ASA CX service blade, please enter all necessary information.\n\nNote: ASA CX-related configuration is intended for bootstrapping. Modifying an existing ASA CX configuration may lead to undesired results.");
    JCheckBox bypassCheckBox = new JCheckBox("Select to  Bypass ASA CX Configuration.");
    JPanel networkPanel = new JPanel();
    JLabel ipAddressLabel = new JLabel("IP Address:");


    JTextField ipAddressField = new JTextField();
    JLabel subnetMaskLabel = new JLabel("Subnet Mask:");
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    JLabel gatewayLabel = new JLabel("Gateway:");
    JTextField gatewayField = new JTextField();
    JPanel managementPanel = new JPanel();
    JLabel blankLabel = new JLabel("");
    JComboBox interfaceCombo = new JComboBox();
    JLabel hostsLabel = new JLabel("");
    EnhancedTable allowedHostsTable = new EnhancedTable();
    JButton addHostButton = new JButton("Add");
    JLabel hostIpLabel = new JLabel("IP Address:");
    JTextField hostIpField = new JTextField();
    JLabel hostMaskLabel = new JLabel("Subnet Mask:");
    SubnetMaskComboBox hostMaskField = new SubnetMaskComboBox();
    JPanel passwordPanel = new JPanel();
    JLabel accountNameLabel = new JLabel("Account Name:");
    /**
     * Preset to "admin"; buildPasswordSection disables it, so the name is shown but cannot be
     * edited.
     */
    JTextField accountNameField = new JTextField("admin");
    JLabel passwordLabel = new JLabel("Password:");
    JPasswordField passwordField = new JPasswordField();
    JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
    JPasswordField confirmPasswordField = new JPasswordField();
    JPanel authProxyPanel = new JPanel();
    JLabel authProxyPortLabel = new JLabel("Auth Proxy Port (must be greater than 1024):");
    JTextField authProxyPortField= new JTextField();
    private WizardPage model;
    /**
     * The same object as model, cast to AsaCxPage. It supplies the flags that choose which
     * sections are built and toggled.
     */
    private AsaCxPage state;

    /**
     * Order matters: the basic section creates layout, and the later sections append their panels
     * below it in call order. The bypass box is left unselected after each build.
     */
    void buildSections()
    {
        buildBasicSection();
        if(state.isIpConfigured())
            buildNetworkSection();
        if(state.isAclsEnabled())
            buildManagementSection();
        if(state.isPasswordEnabled())
            buildPasswordSection();
        buildAuthProxySection();
        bypassCheckBox.setSelected(false);
    }

    private void buildBasicSection()
    {
        // Three columns: a label column, a gap and a growing field column, which is why the
        // indented lines span 3. The title is appended before indent() so that it starts at the
        // left edge.
        layout = new ExtendedFormBuilder("pref, lgap, default:grow", this, true);
        titleLabel = LabelFactory.createTitleLabel(" ASA CX Basic Configuration");
        layout.unindent();
        layout.appendLineWithSpan(titleLabel, 5);
        layout.indent();
        layout.appendLineWithSpan(introText, 3);
        layout.appendLineWithSpan(bypassCheckBox, 3);
    }







    private void buildNetworkSection()
    {
        // The section panel fills one line across the outer columns. Its own builder lays out
        // label and field pairs, where append() fills the label cell and appendLine() finishes the
        // row with the field.
        layout.append(networkPanel, 3);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, default:grow", networkPanel, true);
        builder.appendSeparator("Network Settings");
        builder.append(ipAddressLabel);
        builder.appendLine(ipAddressField);
        builder.append(subnetMaskLabel);
        builder.appendLine(subnetMaskField);
        builder.append(gatewayLabel);
        builder.appendLine(gatewayField);
        state.setIpConfigured(true);
    }

    private void buildManagementSection()
    {
        layout.append(managementPanel, 3);
        // Five columns (label, gap, field, gap, button) let the Add button sit on the IP address
        // row. The mask row ends after its field.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, default:grow", managementPanel, true);

        
        builder.appendSeparator("Management Interface Allowed Hosts/Networks");
        builder.append(hostIpLabel);
        builder.append(hostIpField);
        builder.appendLine(addHostButton);
        builder.append(hostMaskLabel);
        builder.appendLine(hostMaskField);
        JScrollPane pane = new JScrollPane(allowedHostsTable);
        // A fixed preferred size of 200 by 100 pixels keeps the host table small inside the
        // section.
        pane.setPreferredSize(new Dimension(200, 100));
        // The single-space label fills the label cell, so the table lines up under the input
        // fields.
        builder.appendLabelledLine(" ", pane);
        state.setAclsEnabled(true);
        // Add starts disabled. In this panel only setFieldsEnabled(true) enables it again, and
        // only when the management flag is set.
        addHostButton.setEnabled(false);

    }
    
    private void buildPasswordSection() 
    {
    	layout.append(passwordPanel, 3);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, default:grow", passwordPanel, true);
        builder.appendSeparator("Admin Account Password");
        // The account row and the password rows are built as separate grids without a target
        // panel. Their panels are then appended as whole lines, so each grid sizes its own label
        // column.
        ExtendedFormBuilder accountBuilder = new ExtendedFormBuilder("pref, lgap, pref, default:grow");
        accountBuilder.append(accountNameLabel);
        accountBuilder.appendLine(accountNameField);
        ExtendedFormBuilder passwordBuilder = new ExtendedFormBuilder("pref, lgap, pref, default:grow");
        passwordBuilder.append(passwordLabel);
        passwordBuilder.appendLine(passwordField);
        passwordBuilder.append(confirmPasswordLabel);
        passwordBuilder.appendLine(confirmPasswordField);
        // Twelve columns sets the preferred width of both password fields.
        passwordField.setColumns(12);
        confirmPasswordField.setColumns(12);
        accountNameField.setEnabled(false);
        builder.appendLine(accountBuilder.getPanel());
        builder.appendLine(passwordBuilder.getPanel());
        state.setPasswordEnabled(true);
    }
    
    /**
     * Always built, unlike the other optional sections. However, setFieldsEnabled changes its
     * widgets only when isAuthProxyEnabled is true.
     */
    private void buildAuthProxySection() 
    {
    	authProxyPortField.setColumns(10);
    	layout.append(authProxyPanel, 3);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, default:grow", authProxyPanel, true);
        builder.appendSeparator("Auth Proxy Port");       
        builder.append(authProxyPortLabel); 
        builder.appendLine(authProxyPortField);
    	
    }

    @Override
    public void setPage(WizardPage model)
    {
        this.model = model;
        // The cast throws ClassCastException if the model is not an AsaCxPage.
        state = (AsaCxPage)this.model;
    }

    @Override
    public WizardPage getPage()
    {
        return model;
    }
    
    /**
     * Each block is guarded by its section's flag, so widgets of sections that were not built are
     * left alone. For example, enable=false with only the password flag set disables the two
     * password labels and fields, and nothing else changes. The account name field is never
     * touched here.
     */
    public void setFieldsEnabled(boolean enable) {
    	if(state.isIpConfigured()) {
	    	 ipAddressLabel.setEnabled(enable);
	         ipAddressField.setEnabled(enable);
	         subnetMaskLabel.setEnabled(enable);
	         subnetMaskField.setEnabled(enable);
	         gatewayLabel.setEnabled(enable);
	         gatewayField.setEnabled(enable);
	         networkPanel.setEnabled(enable);  
    	}
        
        if(state.isAclsEnabled()) {
        	hostsLabel.setEnabled(enable);
        	hostIpLabel.setEnabled(enable);
        	hostIpField.setEnabled(enable);
        	hostMaskLabel.setEnabled(enable);
        	hostMaskField.setEnabled(enable);
        	allowedHostsTable.setEnabled(enable);
        	addHostButton.setEnabled(enable);
        }
        
        if(state.isPasswordEnabled()) {
        	passwordLabel.setEnabled(enable);
        	passwordField.setEnabled(enable);
        	confirmPasswordLabel.setEnabled(enable);
        	confirmPasswordField.setEnabled(enable);     	
        }
		if(state.isAuthProxyEnabled()) {
			authProxyPortLabel.setEnabled(enable);
			authProxyPortField.setEnabled(enable);
			// Disabling clears the port text, and enabling again does not restore it.
			if(!enable) {
				authProxyPortField.setText("");
			}
		}
    }
}

