/*
 * Lays out an advanced IPsec settings form. The fields cover a priority, perfect forward secrecy
 * with a Diffie-Hellman group, NAT-T and reverse route injection. A security-association lifetime
 * section takes an hours, minutes and seconds time and a traffic volume in KBytes. The controls
 * are package-visible fields created with the panel, so other classes in the package can reach
 * them. The panel itself only arranges them and holds no load or save logic.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IpsecAdvancedPanel extends JPanel {

	JRadioButton enableButton = new JRadioButton( "Enable" );
	JRadioButton disableButton = new JRadioButton( "Disable" );
	JLabel dhGroupLabel = new JLabel();
	DhGroupSelector dhGroupBox = new DhGroupSelector();
	JTextField priorityField = new JTextField( 5 );
	JCheckBox natTCheckBox = new JCheckBox( "Enable" );
	JCheckBox reverseRouteCheckBox = new JCheckBox( "Enable" );
	JTextField trafficVolumeField = new JTextField( 5 );
	JTextField hoursField = new JTextField( 1 );
	JTextField minutesField = new JTextField( 1 );
	JTextField secondsField = new JTextField( 1 );
	JCheckBox unlimitedCheckBox = new JCheckBox( "unlimited" );
	
	public IpsecAdvancedPanel() {
		// Layout errors are printed and swallowed, so construction still succeeds, possibly with a
		// partly built form.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		FormBuilder builder = new FormBuilder(
            "pref, lgap, pref:grow, lgap, pref", this, true );
		builder.addField( "Priority:", priorityField );
		builder.addField( "Perfect Forward Secrecy:", createPfsPanel( disableButton, enableButton ) );
		// An empty label puts the group label and selector together in a sub-panel on their own
		// row.
		builder.addField( "", createDhGroupPanel( dhGroupLabel, dhGroupBox) );
		builder.nextLine();
		builder.addField( "NAT-T:", natTCheckBox );
		builder.addField( "Reverse Route Injection:", reverseRouteCheckBox );
		builder.appendSeparator( "Security Association Lifetime" );
		builder.addFieldWithUnit( "Time:", createLifetimeTimePanel(), new JLabel( "hh:mm:ss" ) );
		builder.addFieldWithUnit( "Traffic Volume:", createTrafficVolumePanel(), new JLabel( "KBytes" ) );
	}

	private Component createTrafficVolumePanel() {
	    // If the device does not report feature 241 as supported, the bare volume field is
	    // returned with no unlimited option and no listener.
	    if ( !AsdmMainWindow.getFirePowerDevice().isFeatureSupported( 241 ) ) return trafficVolumeField;
	    
	    FormBuilder builder =
	        new FormBuilder( "pref, rgap, pref" );
	    builder.addPair( unlimitedCheckBox, trafficVolumeField );
	    // Checking unlimited disables the volume field, and unchecking it enables the field again.
	    // The listener reacts only to changes, and the field starts enabled because the checkbox
	    // starts unchecked.
	    unlimitedCheckBox.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent itemEvent ) {
                trafficVolumeField.setEnabled( itemEvent.getStateChange() == ItemEvent.DESELECTED);
            }
        });
		return builder.getPanel();
	}

	private JPanel createLifetimeTimePanel() {
		FormBuilder builder =
				new FormBuilder("pref:grow, lgap, pref, lgap, pref:grow, lgap, pref, lgap,  pref:grow");
		builder.append( hoursField );
		builder.append( ":", minutesField );
		builder.append( ":", secondsField );
		return builder.getPanel();
	}

	/**
	 * Static, and takes its components as parameters, so it touches no instance state beyond what
	 * is passed.
	 */
	private static JPanel createDhGroupPanel(JLabel dhGroupLabel, JComboBox dhGroupBox) {
		FormBuilder builder = new FormBuilder( "pref, lgap, pref:grow" );
		dhGroupLabel.setText( "Diffle-Hellman Group:" );
		builder.addPair( dhGroupLabel, dhGroupBox );
		return builder.getPanel();
	}
	
	private static JPanel createPfsPanel( JRadioButton disable, JRadioButton enable ) {
		FormBuilder builder = new FormBuilder( "pref, lgap, pref" );
		// Disable is placed before Enable in the pair.
		builder.addPair( disable, enable );
		return builder.getPanel();
	}
}
