/*
 * Builds the IPv6 settings view for one network interface and stacks it in a borderless scroll
 * pane. The view can hold a settings panel, a link-local address field, auto-configuration
 * controls, an address table, a prefix table and a DHCP section with prefix-delegation and pool
 * choices. Constructor flags and the current device's feature 331 decide which sections are added,
 * and the choice is fixed once the constructor returns. Callers read and write the controls
 * through accessors; the name getters trim their text. The link-local field is converted to and
 * from IpAddress through address references from the device's address registry.
 */
package com.cisco.pdm.ipv6;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.nat.NetworkAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Each constructor builds its own layout, and the accessors below act directly on the components
 * that layout holds.
 */
final class InterfaceIpv6Panel extends JPanel {
	/**
	 * Shown under the addresses separator only when a constructor's visibility condition holds.
	 */
	private final AddressListPanel addressTable = new AddressListPanel();
	/**
	 * Created in each constructor from that constructor's flags, so it can't be built as a field
	 * initializer.
	 */
	private final Ipv6InterfacePanel settingsPanel;
	final JCheckBox autoConfigCheck = new JCheckBox("Enable address autoconfiguration");
	final JCheckBox dhcpCheck = new JCheckBox("Enable DHCP");
	final JCheckBox defaultRouteCheck = new JCheckBox("Enable Default");
	/**
	 * Read by getFirstPrefix and written by setPrefix through address references rather than plain
	 * text.
	 */
	final AddressField2 linkLocalAddress;
	/**
	 * Added to the view only when sections are untitled and the device supports feature 331;
	 * otherwise it exists but stays off screen.
	 */
	public final PrefixTable prefixTable = new PrefixTable();
	/**
	 * Shares a row with autoConfigCheck only when the device supports feature 331; no items are
	 * added here.
	 */
	JComboBox<String> autoConfigModeCombo = new JComboBox<>();
	
	JTextField prefixHintField = new JTextField(17);
	JList prefixList = new JList<>();
	JScrollPane prefixListScroll = new JScrollPane(prefixList);
	JButton deleteButton = new JButton("<< Delete ");
	JButton addButton = new JButton(" Add >>");
	JLabel prefixHintLabel = new JLabel("Prefix Hint :  ");
	JLabel prefixNameLabel = new JLabel("Prefix Name :");
	BoundedTextField prefixNameField = new BoundedTextField();
	
	BoundedTextField delegationNameField = new BoundedTextField();
	BoundedTextField poolNameField = new BoundedTextField();
	JRadioButton delegationRadio = new JRadioButton();
	JRadioButton poolRadio = new JRadioButton();
	/**
	 * Makes the delegation and pool radios exclusive; a new ButtonGroup selects neither, so both
	 * stay clear until a setter picks one.
	 */
	ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Holds the whole form so tall layouts scroll instead of being clipped.
	 */
	JScrollPane mainScroll = new JScrollPane();
	
	/**
	 * autoConfigPanelExp drops the link-local row and the DHCP section, and showSectionTitled
	 * drops the auto-config row and the prefix section. addressSectionVisible shows the address
	 * table even when sections are titled, and the device's feature 331 gates the combo, the
	 * prefix table and the DHCP section.
	 */
	InterfaceIpv6Panel(
			final boolean addressSectionVisible,
			final boolean showSectionTitled,
			final boolean hideNamedPanel,
			final boolean autoConfigPanelExp,
			final boolean debugExp,
			final ManagerApplet context) {
		// Every flag except autoConfigPanelExp is passed on, so the settings panel applies its own
		// visibility rules.
		settingsPanel = new Ipv6InterfacePanel(
				addressSectionVisible,
				showSectionTitled,
				hideNamedPanel,
				debugExp);
		// The field takes its context from the applet, and the settings below fix its width, turn
		// on validation, cap input at 1024 characters and set address mode 2.
		linkLocalAddress = new AddressField2(context);
		linkLocalAddress.setColumnCount(20);
		linkLocalAddress.setValidating(true);
		linkLocalAddress.setMaxLength(1024);
		linkLocalAddress.setAddressMode(2);
        prefixNameField.setColumns(17);
        
        delegationNameField.setColumns(20);
        poolNameField.setColumns(20);
		delegationRadio.setText("Client Prefix Delegation Name:");
		poolRadio.setText("Server DHCP Pool Name:");
		modeGroup.add(delegationRadio);
		modeGroup.add(poolRadio);
		
		//link-local panel
		FormBuilder f1 = new FormBuilder("pref, lgap, pref");
		f1.appendLabeledLine("Link-local address:", linkLocalAddress);
		
		//prefix panel
		FormBuilder f2 = new FormBuilder("pref, lgap, pref");
		f2.append(prefixHintLabel);
		f2.append(prefixHintField);
		
		FormBuilder f5 = new FormBuilder("pref");
		f5.append(addButton);
		f5.append(deleteButton);
		
		// The first row puts the hint label and field beside the stacked Add and Delete buttons,
		// and the list spans the line below.
		FormBuilder prefixForm = new FormBuilder(
				"pref, urgap, pref, urgap, pref, filler", true);
		prefixForm.append(f2.getPanel(), f5.getPanel());
		prefixForm.appendLine(prefixListScroll);
		// Fixes the list at 190 by 90 pixels so an empty list still reserves space.
		prefixListScroll.setPreferredSize(new Dimension(190, 90));
		
		FormBuilder f3 = new FormBuilder("pref, lgap, " +
				"pref:grow, lgap, pref:grow");
		f3.appendLine(InputValidator.wrapInPanel(
				prefixForm.getPanel()));
		
		// prefix delegation setting panel
		FormBuilder f6 = new FormBuilder("pref, lgap, pref", true);
		f6.append(prefixNameLabel);
		f6.appendLine(prefixNameField);
		
		// Row one places the delegation radio, the prefix-name row and the prefix-list form at
		// fixed columns of this spec. Row two holds the pool radio and its name field, and row
		// three the DHCP and default-route check boxes with one column skipped between them.
		FormBuilder prefixDelegationPanel = new FormBuilder("" +
				"indent, 120dlu, lgap, pref, 30dlu, pref, lgap, "
				+ "pref:grow");
		prefixDelegationPanel.appendAtColumn(
				delegationRadio, 2);
		prefixDelegationPanel.appendAtColumn(f6.getPanel(), 5);
		prefixDelegationPanel.appendAtColumn(f3.getPanel(), 8);
		prefixDelegationPanel.append(poolRadio, 2);
		prefixDelegationPanel.appendLine(poolNameField);
		prefixDelegationPanel.appendAtColumn(dhcpCheck, 2);
		prefixDelegationPanel.nextColumn();
		prefixDelegationPanel.appendLine(defaultRouteCheck);
		
		//auto-config panel
		FormBuilder autoConfigPanel = new FormBuilder(
                "pref, lgap, pref");
		autoConfigPanel.appendPair(autoConfigCheck, autoConfigModeCombo);
        
		// A single growing column, so each appended section spans the full width.
		FormBuilder builder = new FormBuilder(
                "default:grow", true);
		builder.setDefaultDialogBorder();
		builder.appendLine(settingsPanel);
		builder.appendSeparator(
                "Interface IPv6 Addresses");
		
		// When autoConfigPanelExp is true the link-local field is still built and usable through
		// getFirstPrefix and setPrefix, but it is not shown.
		if (!autoConfigPanelExp) 
			builder.appendLine(f1.getPanel());
		
		if(!showSectionTitled) {
			// The device is queried while the panel is built, so a later change of device does not
			// change this layout.
			if(MainFrameController.currentDevice().supportsFeature(331)) {
				builder.appendLine(autoConfigPanel.getPanel());
			} else {
				builder.appendLine(autoConfigCheck);
			}
		} 
		// With showSectionTitled false the table always appears; with it true, only if
		// addressSectionVisible is set.
		if (!showSectionTitled || addressSectionVisible) {	
			builder.append(addressTable);			
			// GROW lets the table row take extra vertical space when the panel is resized.
			builder.setRowAlignment(
                    FormAlignment.GROW);
			builder.finishRow();
		}
		
		// Needs both untitled sections and feature 331; titled sections never show the prefix
		// table.
		if(!showSectionTitled && 
				MainFrameController.currentDevice().supportsFeature(331)) {
			builder.appendSeparator(
                    "Interface IPv6 Prefixes");
			builder.append(prefixTable);
			builder.setRowAlignment(
                    FormAlignment.GROW);
			builder.finishRow();
	        builder.appendGap();
		}
       
		// autoConfigPanelExp suppresses this section even on devices that support the feature.
		if (MainFrameController.currentDevice().supportsFeature(331) && !autoConfigPanelExp) {
			builder.appendSeparator(
                    "Interface IPv6 DHCP");
			builder.appendLine(
                    prefixDelegationPanel.getPanel());
		}
		mainScroll.setViewportView(builder.getPanel());
		mainScroll.setBorder(null);
		// add with no constraint puts the scroll pane in BorderLayout's center, so it fills the
		// whole panel.
		setLayout(new BorderLayout());
		add(mainScroll);
	}

    /**
     * Variant with a locked flag that is passed to the settings panel and also forces the address
     * table on. This layout holds only the addresses separator and, when the condition holds, the
     * table.
     */
    public InterfaceIpv6Panel(boolean addressSectVisible,
            boolean showAddressSectTitled, boolean hideNamedPanel,
            boolean autoConfigPanelExp, boolean debugExp, boolean locked,
            ManagerApplet context) {
        settingsPanel = new Ipv6InterfacePanel(addressSectVisible,
                showAddressSectTitled, hideNamedPanel,
                debugExp, locked);
        linkLocalAddress = new AddressField2(context);
        linkLocalAddress.setColumnCount(20);
        linkLocalAddress.setValidating(true);
        linkLocalAddress.setMaxLength(1024);
        linkLocalAddress.setAddressMode(2);
        prefixNameField.setColumns(17);

        delegationNameField.setColumns(20);
        poolNameField.setColumns(20);
        delegationRadio.setText("Client Prefix Delegation Name:");
        poolRadio.setText("Server DHCP Pool Name:");
        modeGroup.add(delegationRadio);
        modeGroup.add(poolRadio);

        // link-local panel
        FormBuilder f1 = new FormBuilder("pref, lgap, pref");
        f1.appendLabeledLine("Link-local address:", linkLocalAddress);

        // prefix panel
        FormBuilder f2 = new FormBuilder("pref, lgap, pref");
        f2.append(prefixHintLabel);
        f2.append(prefixHintField);

        FormBuilder f5 = new FormBuilder("pref");
        f5.append(addButton);
        f5.append(deleteButton);

        FormBuilder prefixForm = new FormBuilder(
                "pref, urgap, pref, urgap, pref, filler", true);
        prefixForm.append(f2.getPanel(), f5.getPanel());
        prefixForm.appendLine(prefixListScroll);
        prefixListScroll.setPreferredSize(new Dimension(190, 90));

        FormBuilder f3 = new FormBuilder(
                "pref, lgap, " + "pref:grow, lgap, pref:grow");
        f3.appendLine(InputValidator.wrapInPanel(prefixForm.getPanel()));

        // prefix delegation setting panel
        FormBuilder f6 = new FormBuilder("pref, lgap, pref", true);
        f6.append(prefixNameLabel);
        f6.appendLine(prefixNameField);

        FormBuilder prefixDelegationPanel = new FormBuilder(""
                + "indent, 120dlu, lgap, pref, 30dlu, pref, lgap, "
                + "pref:grow");
        prefixDelegationPanel.appendAtColumn(delegationRadio, 2);
        prefixDelegationPanel.appendAtColumn(f6.getPanel(), 5);
        prefixDelegationPanel.appendAtColumn(f3.getPanel(), 8);
        prefixDelegationPanel.append(poolRadio, 2);
        prefixDelegationPanel.appendLine(poolNameField);
        prefixDelegationPanel.appendAtColumn(dhcpCheck, 2);
        prefixDelegationPanel.nextColumn();
        prefixDelegationPanel.appendLine(defaultRouteCheck);

        // auto-config panel
        FormBuilder autoConfigPanel = new FormBuilder("pref, lgap, pref");
        autoConfigPanel.appendPair(autoConfigCheck, autoConfigModeCombo);

        FormBuilder builder = new FormBuilder("default:grow", true);
        builder.setDefaultDialogBorder();
        builder.appendSeparator("Interface IPv6 Addresses");

        // Unlike the other constructor, locked alone is enough to show the table.
        if (!showAddressSectTitled || addressSectVisible || locked) {
            builder.append(addressTable);
            builder.setRowAlignment(FormAlignment.GROW);
            builder.finishRow();
        }
        mainScroll.setViewportView(builder.getPanel());
        mainScroll.setBorder(null);
        setLayout(new BorderLayout());
        add(mainScroll);
    }
    
	public AddressListPanel getAddressTable() {
		return addressTable;
	}

	public boolean isAutoConfigSelected() {
		return autoConfigCheck.isSelected();
	}

	public void setAutoConfigSelected(boolean selected) {
		autoConfigCheck.setSelected(selected);
	}

	public boolean isDhcpSelected() {
		return dhcpCheck.isSelected();
	}

	public void setDhcpSelected(boolean selected) {
		dhcpCheck.setSelected(selected);
	}

	public boolean isDefaultRouteSelected() {
		return defaultRouteCheck.isSelected();
	}

	public void setDefaultRouteSelected(boolean selected) {
		defaultRouteCheck.setSelected(selected);
	}

	public Ipv6InterfacePanel getSettingsPanel() {
		return settingsPanel;
	}
	
	/**
	 * Returns null both when the field holds no reference and when the referenced address is
	 * empty; otherwise it wraps the first reference's address in a new IpAddress.
	 */
	IpAddress getFirstPrefix() {
		AbstractNetworkObject addressRef = linkLocalAddress.getAddressRef(0);
		if(addressRef == null) return null; 
		NetworkAddress refAddress = addressRef.getAddress();
		return refAddress.isEmpty() ? null : new IpAddress(refAddress);
	}
	
	/**
	 * A null address clears the field's text; any other address becomes a reference created by the
	 * current device's address registry.
	 */
	void setPrefix(
			final IpAddress ipAddress) {
		if(ipAddress == null) {
			linkLocalAddress.getTextField().setText(null);
		} else {
			AbstractNetworkObject addressRef = MainFrameController
					.currentDevice()
					.getAddressRegistry()
					.createRef(
							new NetworkAddress(
								ipAddress));
			linkLocalAddress.setAddressRef(addressRef);
		}
	}
	
	/**
	 * Trimmed so that input made only of spaces reads as an empty name.
	 */
	public String getPrefixName() {
		return prefixNameField.getText().trim();
	}
	
	public void setPrefixName(String prefixName) {
		prefixNameField.setText(prefixName);
	}
	
	public String getPoolName() {
		return poolNameField.getText().trim();
	}
	
	public void setPoolName(String poolName) {
		poolNameField.setText(poolName);
	}

	public String getPrefixNameText() {
		return prefixNameField.getText().trim();
	}
	
	/**
	 * Passing true also clears the pool radio, since both share modeGroup.
	 */
	public void setDelegationSelected(boolean flag) {
		delegationRadio.setSelected(flag);
	}

	public void setPoolSelected(boolean flag) {
		poolRadio.setSelected(flag);
	}
	PrefixTable getPrefixTable() {
	    return prefixTable;
	}
}
