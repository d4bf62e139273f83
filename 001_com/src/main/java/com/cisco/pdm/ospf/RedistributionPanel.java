/*
 * Builds the fixed layout of the redistribution settings form. It holds an OSPF process selector
 * and a Protocol group of mutually exclusive source buttons with OSPF and EIGRP process combos. An
 * Optional group holds the match checkboxes and the metric, tag, subnet and route map controls.
 * The panel only creates and places the widgets; other code reads and fills them through the
 * package-visible fields. A firewall feature flag, read once when the panel is created, decides
 * whether the BGP button appears.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.swing.field.NumberField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Protocol redistribution settings panel.
 */

public class RedistributionPanel extends JPanel
{

	JLabel processLabel = new JLabel();
	JComboBox processCombo = new JComboBox();
	TitledPanel protocolGroup = new TitledPanel();
	JRadioButton staticRadio = new JRadioButton();
	ButtonGroup protocolButtons = new ButtonGroup();
	JRadioButton connectedRadio = new JRadioButton();
	JRadioButton ospfRadio = new JRadioButton();
	JRadioButton bgpRadio = new JRadioButton();
	JComboBox ospfProcessCombo = new JComboBox();
	JRadioButton ripRadio = new JRadioButton();
	JRadioButton eigrpRadio = new JRadioButton();
	JComboBox eigrpCombo = new JComboBox();
	TitledPanel optionalGroup = new TitledPanel();
	TitledPanel matchGroup = new TitledPanel();
	JCheckBox internalCheck = new JCheckBox();
	JCheckBox external1Check = new JCheckBox();
	JCheckBox external2Check = new JCheckBox();
	JCheckBox nssaExternal1Check = new JCheckBox();
	JCheckBox nssaExternal2Check = new JCheckBox();
	JLabel metricLabel = new JLabel();
	/**
	 * The constructor receives the digit count of the largest allowed metric value, so the field
	 * follows that limit.
	 */
	NumberField metricValueField = new NumberField( ( "" + OspfRedistribution.maxMetricValue() ).length() );
	JLabel metricTypeLabel = new JLabel();
	JComboBox metricTypeCombo = new JComboBox();
	/**
	 * Like the metric field, this uses the digit count of the largest allowed tag value.
	 */
	NumberField tagValueField = new NumberField( ( "" + OspfRedistribution.maxTagValue() ).length() );
	JCheckBox useSubnetsCheck = new JCheckBox();
	JLabel tagLabel = new JLabel();
	JLabel routeMapLabel = new JLabel();
	JComboBox routeMapCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	// feature 248 enables the BGP option
	private boolean bgpSupported = Firewall.getInstance().isFeatureEnabled( 248 );

	// ==============================================
	//  Constructor section

	public RedistributionPanel()
	{
		// Field initializers, including bgpSupported, run before this body, so initComponents
		// already knows whether to add BGP. Any exception is printed and swallowed.
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ==============================================
	//  User Interface section

	void initComponents() throws Exception
	{
		// Each widget is placed by absolute bounds. Bounds of widgets inside protocolGroup,
		// optionalGroup and matchGroup are relative to that group.
		this.setLayout( null );
		this.setSize(new Dimension(560, 280));
		// Setting the preferred size lets a parent layout manager reserve the full 560 by 280
		// area.
		this.setPreferredSize(this.getSize());

		processLabel.setText("OSPF Process:");
		this.add( processLabel );
		processLabel.setBounds(30, 31, 90, 28);

		this.add( processCombo );
		processCombo.setBounds(122, 31, 90, 28);

		protocolGroup.setTitle("Protocol");
		protocolGroup.setLayout( null );
		this.add( protocolGroup );
		protocolGroup.setBounds(240, 0, 300, 80);

		// All source radio buttons share protocolButtons, so selecting one clears the others;
		// Static starts selected.
		protocolButtons.add( staticRadio );
		staticRadio.setSelected(true);
		staticRadio.setText("Static");
		protocolGroup.add( staticRadio );
		staticRadio.setBounds(10, 15, 60, 25);

		protocolButtons.add( connectedRadio );
		connectedRadio.setText("Connected");
		protocolGroup.add( connectedRadio );
		connectedRadio.setBounds(75, 15, 90, 25);

    // BGP is added to the group and the panel only when supported. Otherwise the button is created
    // but never shown or grouped.
    if ( bgpSupported )
		{
			protocolButtons.add( bgpRadio );
			bgpRadio.setText("BGP");
			protocolGroup.add( bgpRadio );
			bgpRadio.setBounds(75, 43, 90, 25);
		}

		protocolButtons.add( ospfRadio );
		ospfRadio.setText("OSPF");
		protocolGroup.add( ospfRadio );
		ospfRadio.setBounds(170, 15, 60, 25);

		protocolGroup.add( ospfProcessCombo );
		ospfProcessCombo.setBounds(234, 15, 50, 25);
		// Both process combos start disabled, and nothing in this class enables them.
		ospfProcessCombo.setEnabled(false);

		protocolButtons.add( ripRadio );
		ripRadio.setText("RIP");
		protocolGroup.add( ripRadio );

		// With BGP present, RIP at x 10 is narrowed to a width of 65 so that it ends at 75, where
		// the BGP button starts on the same row. Without BGP, RIP keeps a width of 90.
		ripRadio.setBounds( bgpSupported ? new Rectangle( 10, 43, 65, 25 ) : new Rectangle( 10, 43, 90, 25 ) );

		protocolButtons.add( eigrpRadio );
		eigrpRadio.setText("EIGRP");
		protocolGroup.add( eigrpRadio );
		eigrpRadio.setBounds(170, 43, 60, 25);

		protocolGroup.add( eigrpCombo );
		eigrpCombo.setBounds(234, 43, 50, 25);
		eigrpCombo.setEnabled(false);

		optionalGroup.setTitle("Optional");
		optionalGroup.setLayout( null );
		this.add( optionalGroup );
		optionalGroup.setBounds(20, 80, 525, 188);

		matchGroup.setTitle("Match");
		matchGroup.setLayout( null );
		optionalGroup.add( matchGroup );
		// The match group sits inside the optional group at y 25, above the metric row at y 105.
		matchGroup.setBounds(15, 25, 495, 70);

		internalCheck.setText("Internal");
		matchGroup.add( internalCheck );
		internalCheck.setBounds(10, 30, 70, 28);
		// All five match checkboxes start disabled.
		internalCheck.setEnabled(false);

		external1Check.setText("External 1");
		matchGroup.add( external1Check );
		external1Check.setBounds(80, 30, 83, 28);
		external1Check.setEnabled(false);

		external2Check.setText(" External 2");
		matchGroup.add( external2Check );
		external2Check.setBounds(165, 30, 85, 28);
		external2Check.setEnabled(false);

		nssaExternal1Check.setText(" NSSA External 1");
		matchGroup.add( nssaExternal1Check );
		nssaExternal1Check.setBounds(252, 30, 120, 28);
		nssaExternal1Check.setEnabled(false);

		nssaExternal2Check.setText(" NSSA External 2");
		matchGroup.add( nssaExternal2Check );
		nssaExternal2Check.setBounds(370, 30, 120, 28);
		nssaExternal2Check.setEnabled(false);

		metricLabel.setText("Metric Value:");
		optionalGroup.add( metricLabel );
		// The metric, metric type, tag and subnet controls share one row at y 105, and the route
		// map row sits below at y 145.
		metricLabel.setBounds(new Rectangle(20, 105, 70, 28));

		optionalGroup.add( metricValueField );
		metricValueField.setBounds(new Rectangle(95, 105, 55, 28));

		metricTypeLabel.setText("Metric Type:");
		optionalGroup.add( metricTypeLabel );
		metricTypeLabel.setBounds(new Rectangle(155, 105, 70, 28));

		optionalGroup.add( metricTypeCombo );
		metricTypeCombo.setBounds(new Rectangle(225, 105, 45, 28));

		tagLabel.setText("Tag Value:");
		optionalGroup.add( tagLabel );
		tagLabel.setBounds(new Rectangle(275, 105, 60, 28));

		optionalGroup.add( tagValueField );
		tagValueField.setBounds(new Rectangle(340, 105, 65, 28));

		useSubnetsCheck.setText("Use subnets");
		optionalGroup.add( useSubnetsCheck );
		useSubnetsCheck.setBounds(new Rectangle(415, 105, 100, 28));

		routeMapLabel.setText("Route Map:");
		optionalGroup.add( routeMapLabel );
		routeMapLabel.setBounds(new Rectangle(20, 145, 65, 28));

		optionalGroup.add( routeMapCombo );
		routeMapCombo.setBounds(95, 145, 125, 28);

		// The Manage button gets no listener in this class.
		optionalGroup.add( manageButton );
		manageButton.setBounds(230, 145, 85, 28);
	}

}
