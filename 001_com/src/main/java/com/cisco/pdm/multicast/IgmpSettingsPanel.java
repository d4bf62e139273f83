/*
 * Lays out, with absolute coordinates, the widgets for one interface's IGMP settings: a read-only
 * interface name, a version choice, four numeric fields with unit labels, an enable checkbox and a
 * forward-interface list. It holds no logic. IgmpConfigController writes values into these
 * package-private fields, reads them back to validate and save, and listens to the checkbox. The
 * constructor creates every widget before initComponents positions and adds them.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.WrappingLabel;

/**
 * 
 * Panel for the IGMP settings of one interface.
 */
public class IgmpSettingsPanel extends JPanel 
{
    /**
     * Holds the strings 1 and 2. The controller selects by String.valueOf of the stored version
     * and saves with Integer.parseInt, so the items must stay numeric strings.
     */
    JComboBox versionCombo;
    /**
     * Disabled in initComponents; it only displays the name that the controller writes into it.
     */
    JTextField interfaceNameField;
    WrappingLabel interfaceNameLabel;
    JLabel versionLabel;
    JTextField queryIntervalField;
    WrappingLabel queryIntervalLabel;
    JLabel queryIntervalUnitLabel;
    WrappingLabel responseTimeLabel;
    JTextField responseTimeField;
    JLabel responseTimeUnitLabel;
    JCheckBox igmpEnableCheckBox;
    JLabel timeoutUnitLabel;
    WrappingLabel queryTimeoutLabel;
    JTextField queryTimeoutField;
    WrappingLabel groupLimitLabel;
    JTextField groupLimitField;
	/**
	 * Empty here; on each load the controller fills it with the none label and the names of the
	 * other interfaces.
	 */
	JComboBox forwardInterfaceCombo;
	WrappingLabel forwardInterfaceLabel;
	
    
    public IgmpSettingsPanel()
    {
        interfaceNameLabel = new WrappingLabel();
        interfaceNameField = new JTextField();
        versionCombo = new JComboBox();
		versionLabel = new JLabel();
		queryIntervalField = new JTextField();
		queryIntervalLabel = new WrappingLabel();
		queryIntervalUnitLabel = new JLabel();
		responseTimeLabel = new WrappingLabel();
		responseTimeField = new JTextField();
		responseTimeUnitLabel = new JLabel();
		igmpEnableCheckBox  = new JCheckBox();
		timeoutUnitLabel = new JLabel();
		queryTimeoutLabel = new WrappingLabel();
		queryTimeoutField = new JTextField();
		groupLimitLabel = new WrappingLabel();
		groupLimitField = new JTextField();
		forwardInterfaceCombo	= new JComboBox();
		forwardInterfaceLabel = new WrappingLabel();
 		
 		// initComponents only configures the widgets created above; an exception is printed and
 		// the panel may be incomplete.
 		try
 		{		    
 			initComponents();		    
 	    }		    
		catch(Exception ex)
		{
			ex.printStackTrace();
         }

    }
    
    void initComponents() throws Exception
    {
        // With a null layout every widget needs explicit bounds, and the preferred size is copied
        // so containers keep the 470 by 356 area.
        this.setLayout( null);
        this.setSize( new Dimension( 470, 356));
        this.setPreferredSize(this.getSize());
        interfaceNameLabel.setText("Interface Name:");
        igmpEnableCheckBox.setText("Enable IGMP");
        // The right column puts labels at x=266 and fields at x=341, and the left column uses x=20
        // and x=102, so rows pair up: interval beside timeout, and response time beside group
        // limit.
        igmpEnableCheckBox.setBounds( new Rectangle( 266, 36, 113, 23));
        timeoutUnitLabel.setBounds( new Rectangle( 410, 144, 60, 36));
        timeoutUnitLabel.setText("seconds");
        queryTimeoutLabel.setBounds( new Rectangle( 266, 143, 65, 39));
        queryTimeoutLabel.setText("Query Timeout:");
        queryTimeoutField.setBounds( new Rectangle( 341, 148, 60, 30));
        groupLimitLabel.setBounds( new Rectangle( 266, 209, 58, 36));
        groupLimitLabel.setText("Group Limit:");
        groupLimitField.setBounds( new Rectangle( 341, 212, 60, 30));
        forwardInterfaceCombo.setBounds( new Rectangle( 102, 290, 124, 32));
        forwardInterfaceLabel.setText("Forward Interface:");
        forwardInterfaceLabel.setBounds( new Rectangle( 20, 290, 69, 45));
		this.add( interfaceNameLabel);
        // With a null layout, setting bounds after add still positions the label.
        interfaceNameLabel.setBounds( new Rectangle( 20, 30, 77, 42));
		interfaceNameField.setBounds( new Rectangle( 102, 30, 124, 30));
		interfaceNameField.setEnabled( false);
		queryIntervalLabel.setText("Query Interval:");
		queryIntervalLabel.setBounds( new Rectangle( 20, 143, 64, 39));
		queryIntervalField.setBounds( new Rectangle( 102, 146, 60, 30));
		queryIntervalUnitLabel.setText("seconds");
		queryIntervalUnitLabel.setBounds( new Rectangle( 170, 144, 60, 36));
		responseTimeLabel.setText("Response Time:");
		responseTimeLabel.setBounds( new Rectangle( 20, 211, 60, 42));
		responseTimeField.setBounds( new Rectangle( 102, 213, 60, 30));
		responseTimeUnitLabel.setText("seconds");
		responseTimeUnitLabel.setBounds( new Rectangle( 170, 208, 60, 36));
		versionLabel.setText("Version:");
		this.add( interfaceNameField);
		// Passing null as the constraint adds the widget the same way as the one-argument form.
		this.add( igmpEnableCheckBox, null);
		this.add( versionLabel);
		this.add( versionCombo);
		this.add( queryIntervalField);
		this.add( queryIntervalLabel);
		this.add( queryIntervalUnitLabel);
		this.add( queryTimeoutLabel, null);
		this.add( queryTimeoutField, null);
		this.add( responseTimeLabel);
		this.add( responseTimeUnitLabel);
		this.add( responseTimeField);
		this.add( groupLimitLabel, null);
		this.add( groupLimitField, null);
		this.add( forwardInterfaceLabel, null);
		this.add( forwardInterfaceCombo, null);
		this.add( timeoutUnitLabel, null);
		versionLabel.setBounds (new Rectangle( 20, 92, 60, 24));
		versionCombo.setBounds( new Rectangle( 102, 91, 66, 30));
		versionCombo.addItem("1");
		versionCombo.addItem("2");
		
	
     
    }
 
 
}
