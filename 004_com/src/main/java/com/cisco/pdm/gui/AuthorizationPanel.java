/*
 * Builds a fixed-size form for turning on command authorization. It holds an enable box, a server
 * group choice with its label, a local fallback box and two buttons, each placed at an absolute
 * pixel position. The constructor lays out the widgets first and then fills the {0} slot in the
 * description through FeatureFlags.formatMessage. An exception in either step is printed and
 * leaves the panel as far as it was built.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

/**
 * This component includes the following widgets:<ul>
 *   <li>enableBox Checkbox
 *   <li>localFallbackBox Checkbox
 *   <li>serverGroupChoice Choice
 *   <li>restorePrivilegesButton Button
 *   <li>advancedButton Button
 * </ul>
 */
public class AuthorizationPanel extends Panel
{ 	
	Label descriptionLabel = new Label();
	Checkbox localFallbackBox = new Checkbox();
	Button restorePrivilegesButton = new Button();
	Button advancedButton = new Button();
	Checkbox enableBox = new Checkbox();
	Choice serverGroupChoice = new Choice();
	Label serverGroupLabel = new Label();

	public AuthorizationPanel() {
		try
		{
			initComponents();

			// This runs after initComponents because the template text it formats is only set
			// there.
			descriptionLabel.setText(
				FeatureFlags.formatMessage( descriptionLabel.getText()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{
		// With no layout manager, each widget appears only where its setBounds rectangle puts it,
		// so moving a widget means editing its coordinates.
		this.setLayout( null );
		this.setSize( 580, 380 );

		descriptionLabel.setText( "Enable authorization for {0} command access." );
		descriptionLabel.setBounds( new Rectangle( 16, 19, 419, 26 ) );
		localFallbackBox.setLabel( "Use LOCAL when server group fails" );
		localFallbackBox.setLocale( java.util.Locale.getDefault() );
		localFallbackBox.setState( false );
		localFallbackBox.setBounds( new Rectangle( 321, 66, 230, 22 ) );
		restorePrivilegesButton.setLabel( "Restore Predefined User Account Privileges..." );
		restorePrivilegesButton.setBounds( new Rectangle( 228, 125, 268, 28 ) );
		advancedButton.setLabel( "Advanced..." );
		advancedButton.setBounds( new Rectangle( 45, 125, 130, 28 ) );
		enableBox.setLabel( "Enable " );
		enableBox.setBounds( new Rectangle( 16, 66, 70, 28 ) );
		serverGroupChoice.setBounds( new Rectangle( 196, 66, 100, 21 ) );
		serverGroupLabel.setText( "Server Group:" );
		serverGroupLabel.setBounds( new Rectangle( 106, 66, 89, 28 ) );
		this.add(descriptionLabel, null);
		this.add(enableBox, null);
		this.add(serverGroupLabel, null);
		this.add(serverGroupChoice, null);
		this.add(localFallbackBox, null);
		this.add(advancedButton, null);
		this.add(restorePrivilegesButton, null);
	}
}
