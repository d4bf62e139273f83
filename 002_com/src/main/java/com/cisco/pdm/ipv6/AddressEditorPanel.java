package com.cisco.pdm.ipv6;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.addresspool.IpPoolComboBox;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class AddressEditorPanel extends JPanel
{
	/**
	 * Text label for the address and prefix length
	 */
	private static final String LABEL_ADDRESS_PREFIX = "Address/Prefix Length :";

	/**
	 * Text label for the cluster pool
	 */
	private static final String LABEL_POOL = "ASA Cluster IP Pool";

	/**
	 * Text label for the EUI 64 check box
	 */
	private static final String LABEL_EUI64 = "EUI 64";

	/**
	 * Text label for Prefix Name 
	 */
	private static final String LABEL_PREFIX_NAME = "Prefix Name :";
	/**
	 * Text entry field to hold the address for the rule
	 */
	final JTextField addressField = new JTextField(20);
	
	/**
	 * Text entry field to hold the prefix name for the rule
	 */
	final JTextField prefixNameField = new JTextField(15);
	
	/**
	 * List to hold the prefixes
	 */
	final JList prefixList = new JList();

	JScrollPane prefixScroll = new JScrollPane(prefixList);
	
	JButton deleteButton = new JButton("<< Delete ");
	
	JButton addButton = new JButton(" Add >>");
	
	final FormBuilder prefixNameRow;
	
	final FormBuilder buttonRow;
	
	final FormBuilder prefixSection;
	
	/**
	 * The main form layout builder in the panel.
	 */
	final FormBuilder mainLayout;

	/**
	 * The field selecting the ASA Cluster IP Pool
	 */
	final IpPoolComboBox poolField = new IpPoolComboBox(
			MainFrameController.getInstance2().getConfigModel(),
			1024 );

	/**
	 * The check box to set as EUI 64
	 */
	final JCheckBox eui64Box = new JCheckBox( LABEL_EUI64 );
	
	/**
	 * The label of the prefix name field
	 */
	final JLabel prefixLabel = new JLabel( LABEL_PREFIX_NAME );
	
	/**
	 * Are we in the read-only mode
	 */
	private boolean readOnly = false;
	
	/**
	 * Flag which is true if the EUI 64 check box stays disabled
	 */
	private boolean vtiSupport;
	/**
	 * Creates the panel with read-only mode switched off
	 */
	public AddressEditorPanel() {
		// Read-only is off and VTI support stays false.
		this( false );
	}

	/**
	 * In the read-only mode it hides EUI-64 check-box 
	 */
	public AddressEditorPanel( boolean readOnly ) {	
		this.readOnly = readOnly;
		
        this.prefixNameRow = new FormBuilder("pref, lgap, pref");
        prefixNameRow.append(prefixLabel);
        prefixNameRow.append(prefixNameField);
        
        this.buttonRow = new FormBuilder("pref");
        buttonRow.append(addButton);
        buttonRow.append(deleteButton);
        
        this.prefixSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler");
        prefixSection.append(prefixNameRow.getPanel(), buttonRow.getPanel());
        prefixSection.appendRow(prefixScroll);
        // Fixes the size of the prefix list box at 190 by 90 pixels.
        prefixScroll.setPreferredSize(new Dimension(190, 90));
		this.mainLayout = new FormBuilder( "pref, lgap, pref, filler",
				this );
	
		mainLayout.appendLabeled( LABEL_ADDRESS_PREFIX, InputValidator
				.wrapInPanel( addressField ) );


		// Display the Pool Name input controls only if cluster pools are supported
		if( AppState.isIndividualMode() && ! readOnly) {
			mainLayout.appendLabeled( LABEL_POOL, poolField );
		}
 		// The EUI 64 box is shown unless read-only, or in read-only mode when feature 367 is
 		// enabled.
 		if (!readOnly || MainFrameController.currentDevice().isFeatureEnabled(367)) {
			mainLayout.appendRow( eui64Box );
		}
 		if(MainFrameController.currentDevice().isFeatureEnabled(331)){
 			// Spans all four columns of the main layout; the prefix widgets are built even when
 			// feature 331 is off.
 			mainLayout.appendSpanning(prefixSection.getPanel(), 4);
 		}
	}
	/**
	 * Without the EUI-64 check-box
	 */
	public AddressEditorPanel( boolean readOnly, boolean isIPV6VTISupport ) {
		
		// This constructor never adds the EUI 64 box to the layout, but setEnabled still changes
		// its state.
		this.vtiSupport = isIPV6VTISupport;
		this.readOnly = readOnly;
		System.out.println("AddressEditorPanel isIPV6VTISupport : " + isIPV6VTISupport);
        this.prefixNameRow = new FormBuilder("pref, lgap, pref");
        prefixNameRow.append(prefixLabel);
        prefixNameRow.append(prefixNameField);
        
        this.buttonRow = new FormBuilder("pref");
        buttonRow.append(addButton);
        buttonRow.append(deleteButton);
        
        this.prefixSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler");
        prefixSection.append(prefixNameRow.getPanel(), buttonRow.getPanel());
        prefixSection.appendRow(prefixScroll);
        prefixScroll.setPreferredSize(new Dimension(190, 90));
		this.mainLayout = new FormBuilder( "pref, lgap, pref, filler",
				this );
	
		mainLayout.appendLabeled( LABEL_ADDRESS_PREFIX, InputValidator
				.wrapInPanel( addressField ) );


		// Display the Pool Name input controls only if cluster pools are supported
		if( AppState.isIndividualMode() && !readOnly) {
			mainLayout.appendLabeled( LABEL_POOL, poolField );
		}

 		if(MainFrameController.currentDevice().isFeatureEnabled(331)){
 			mainLayout.appendSpanning(prefixSection.getPanel(), 4);
 		}
	}
	
	/*
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled( boolean enabled )
	{
		addressField.setEnabled( enabled );
		if ( ! readOnly ) { 
			eui64Box.setEnabled( enabled );
		}
		// Runs after the line above so that with VTI support the box stays disabled whatever is
		// passed in.
		if( vtiSupport ) {
			eui64Box.setEnabled(false);
		}
		// Uses the same condition that decides whether the pool field is added to the layout.
		if( AppState.isIndividualMode() && ! readOnly ){
			poolField.setEnabled( enabled );
		}
		prefixNameField.setEnabled( enabled );
		prefixList.setEnabled( enabled );
		addButton.setEnabled( enabled );
		deleteButton.setEnabled( enabled );
	}
}
