/*
 * Lays out a fixed-size form of Swing controls for an interface's IP and route settings, and does
 * no event handling of its own. The constructor builds two titled groups with absolute positions.
 * One chooses between a PPPoE-obtained address and a static address with its mask. The other holds
 * the PPPoE default-route, metric and primary/secondary tracking controls. Fields are
 * package-visible, so other classes in the package can read them and attach listeners.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.NumberField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IpSettingsPanel extends JPanel
{
	TitledPanel aIpGroup = new TitledPanel("IP Address");

	JRadioButton aPppoeIpAddressRadioButton = new JRadioButton();

	JLabel aIpAddressLabel = new JLabel();

	NetmaskField aSubnetMaskCombo = new NetmaskField();

	JLabel aSubnetMaskLabel = new JLabel();

	JTextField aIpAddressField = new JTextField();

	JRadioButton aStaticIpRadioButton = new JRadioButton();

	JCheckBox aPppoeDefaultRouteCheckBox = new JCheckBox();

	TitledPanel aRouteGroup = new TitledPanel("Route Settings");

	NumberField aRouteMetricField = new NumberField(3);

	JLabel aRouteMetricLabel = new JLabel();

	ButtonGroup aIpOptionButtonGroup = new ButtonGroup();

	JTextField aTrackIpAddressField = new JTextField();

	JLabel aTrackIpAddressLabel = new JLabel();

	NumberField aSlaMonitoringIdField = new NumberField(10);

	NumberField aPppoeTrackIdField = new NumberField(3);

	JButton aMonitoringOptionsButton = new JButton();

	JCheckBox aEnablePppoeTrackingCheckBox = new JCheckBox();

	JLabel aSlaMonitoringIdLabel = new JLabel();

	JLabel aPppoeTrackingIdLabel = new JLabel();

	JRadioButton aPrimaryTrackingRadioButton = new JRadioButton();

	JRadioButton aSecondaryTrackingRadioButton = new JRadioButton();

	ButtonGroup aTrackingOptionButtonGroup = new ButtonGroup();

	NumberField aSecondaryPppoeTrackIdField = new NumberField();

	JLabel aSecondaryTrackingIdLabel = new JLabel();

	public IpSettingsPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		aSubnetMaskCombo.initMaskList();
		aSubnetMaskCombo.initEditor();
		aSubnetMaskCombo.setSelectedItem("255.255.255.0");
	}

	private void initComponents() throws Exception
	{
		// With a null layout, each child is placed only by its setBounds rectangle. The preferred
		// 508x410 size encloses both groups: the IP group spans x 10 to 493 and y 10 to 123, and
		// the route group spans y 129 to 390.
		setLayout(null);
		setPreferredSize(new Dimension(508, 410));
		aIpGroup.setBounds(10, 10, 20, 20);
		// This rectangle replaces the bounds set on the previous line.
		aIpGroup.setBounds(new Rectangle(10, 10, 483, 113));
		aIpGroup.setLayout(null);

		aPppoeIpAddressRadioButton.setText("Obtain IP Address using PPPoE");
		aPppoeIpAddressRadioButton.setBounds(new Rectangle(15, 24, 186, 19));

		aStaticIpRadioButton.setText("Specify an IP address");
		aStaticIpRadioButton.setBounds(new Rectangle(15, 44, 186, 19));

		aIpAddressLabel.setText("IP Address:");
		aIpAddressLabel.setBounds(new Rectangle(46, 70, 61, 24));

		// The address field starts read-only and the mask combo starts disabled; this class
		// contains no code that turns them on.
		aIpAddressField.setEditable(false);
		aIpAddressField.setBounds(new Rectangle(117, 70, 106, 24));

		aSubnetMaskCombo.setEnabled(false);
		aSubnetMaskCombo.setBounds(new Rectangle(342, 69, 106, 24));
		aSubnetMaskLabel.setText("Subnet Mask:");
		aSubnetMaskLabel.setBounds(new Rectangle(271, 69, 66, 24));
		aPppoeDefaultRouteCheckBox.setText("Obtain default route using PPPoE");
		aPppoeDefaultRouteCheckBox.setBounds(new Rectangle(7, 17, 189, 21));
		// The route group sits 6 pixels below the IP group's bottom edge at 123.
		aRouteGroup.setBounds(new Rectangle(10, 129, 483, 261));
		aRouteGroup.setLayout(null);

		aRouteMetricField.setBounds(new Rectangle(154, 42, 44, 24));
		aRouteMetricLabel.setText("PPPoE learned route metric:");
		aRouteMetricLabel.setBounds(new Rectangle(11, 43, 139, 24));

		aTrackIpAddressField.setToolTipText("");
		aTrackIpAddressField.setBounds(new Rectangle(316, 129, 109, 24));
		aTrackIpAddressLabel.setText("Track IP Address:");
		aTrackIpAddressLabel.setBounds(new Rectangle(219, 129, 91, 24));

		aSlaMonitoringIdField.setText("");
		aSlaMonitoringIdField.setBounds(new Rectangle(152, 159, 44, 24));

		aPppoeTrackIdField.setText("");
		// The track ID and SLA ID fields share x 152 with the secondary track ID field, which
		// lines the numeric inputs up in one column.
		aPppoeTrackIdField.setBounds(new Rectangle(152, 129, 44, 24));
		aMonitoringOptionsButton.setBounds(new Rectangle(317, 159, 109, 24));
		aMonitoringOptionsButton.setMargin(new Insets(2, 2, 2, 2));
		aMonitoringOptionsButton.setText("Monitoring Options...");

		aEnablePppoeTrackingCheckBox.setText("Enable tracking for PPPoE learned route");
		aEnablePppoeTrackingCheckBox.setBounds(new Rectangle(5, 74, 236, 24));
		aSlaMonitoringIdLabel.setText("SLA ID:");
		aSlaMonitoringIdLabel.setBounds(new Rectangle(63, 159, 49, 24));
		aPppoeTrackingIdLabel.setText("Track ID:");
		aPppoeTrackingIdLabel.setBounds(new Rectangle(63, 130, 49, 24));

		aPrimaryTrackingRadioButton.setText("Primary Track");
		aPrimaryTrackingRadioButton.setBounds(new Rectangle(29, 103, 95, 24));
		aSecondaryTrackingRadioButton.setText("Secondary Track");
		aSecondaryTrackingRadioButton.setBounds(new Rectangle(29, 196, 113, 21));

		aSecondaryPppoeTrackIdField.setBounds(new Rectangle(152, 224, 44, 24));
		aSecondaryTrackingIdLabel.setText("Secondary Track ID:");
		aSecondaryTrackingIdLabel.setBounds(new Rectangle(49, 223, 100, 24));
		// Each control is added to its titled group, so its coordinates are relative to that group
		// and not to this panel.
		add(aIpGroup);
		aRouteGroup.add(aRouteMetricField);
		aRouteGroup.add(aPppoeDefaultRouteCheckBox);
		aRouteGroup.add(aRouteMetricLabel);
		aRouteGroup.add(aSlaMonitoringIdField);
		aRouteGroup.add(aTrackIpAddressField);
		aRouteGroup.add(aPppoeTrackIdField);
		aRouteGroup.add(aMonitoringOptionsButton);
		aRouteGroup.add(aPrimaryTrackingRadioButton);
		aRouteGroup.add(aEnablePppoeTrackingCheckBox);
		aRouteGroup.add(aSecondaryTrackingRadioButton);
		aRouteGroup.add(aSecondaryTrackingIdLabel);
		aRouteGroup.add(aTrackIpAddressLabel);
		aRouteGroup.add(aSecondaryPppoeTrackIdField);
		aRouteGroup.add(aPppoeTrackingIdLabel);
		aRouteGroup.add(aSlaMonitoringIdLabel);
		aIpGroup.add(aStaticIpRadioButton);
		aIpGroup.add(aPppoeIpAddressRadioButton);
		aIpGroup.add(aIpAddressLabel);
		aIpGroup.add(aIpAddressField);
		aIpGroup.add(aSubnetMaskLabel);
		aIpGroup.add(aSubnetMaskCombo);
		add(aRouteGroup);
		// Joining a ButtonGroup makes each pair of radio buttons mutually exclusive. It selects
		// neither, so both pairs start unselected.
		aIpOptionButtonGroup.add(aPppoeIpAddressRadioButton);
		aIpOptionButtonGroup.add(aStaticIpRadioButton);
		aTrackingOptionButtonGroup.add(aPrimaryTrackingRadioButton);
		aTrackingOptionButtonGroup.add(aSecondaryTrackingRadioButton);
	}
}
