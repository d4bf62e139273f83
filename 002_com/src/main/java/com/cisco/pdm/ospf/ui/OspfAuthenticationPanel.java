/*
 * Builds a fixed-position Swing form for choosing how an OSPF interface authenticates. It holds a
 * read-only interface field, a set of mutually exclusive authentication radio buttons, a pair of
 * masked password fields and an AuthenticationDetailsPanel placed below them. All layout happens
 * once, in the constructor, through layoutComponents, which places every control at hard-coded
 * pixel bounds on a null layout. When the device reports feature 435 enabled, a key chain radio
 * button and a key chain name group are also placed; otherwise those components exist but are
 * never added to the panel. The fields are package-private, so other classes in this package can
 * reach them directly.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.gui.swing.components.text.InputField;
import com.cisco.gui.swing.widgets.field.MaskedTextField;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class OspfAuthenticationPanel extends JPanel
{
    JLabel interfaceLabel = new JLabel();
    /**
     * Disabled during layout, so the interface name can be shown here but not edited.
     */
    JTextField interfaceField = new JTextField();
    TitledPanel authenticationGroup = new TitledPanel();
    JRadioButton areaAuthRadio = new JRadioButton();
    JRadioButton noAuthRadio = new JRadioButton();
    JRadioButton passwordAuthRadio = new JRadioButton();
    JRadioButton md5AuthRadio = new JRadioButton();
    JRadioButton keyChainAuthRadio = new JRadioButton();
    /**
     * Holds all five radio buttons so that selecting one clears the rest; the key chain radio
     * joins it even when it was never placed on screen.
     */
    ButtonGroup authButtonGroup = new ButtonGroup();
    TitledPanel passwordGroup = new TitledPanel();
    JLabel enterPasswordLabel = new JLabel();
    MaskedTextField passwordField = new MaskedTextField();
    JLabel reenterPasswordLabel = new JLabel();
    MaskedTextField reenterPasswordField = new MaskedTextField();
    TitledPanel keyChainGroup = new TitledPanel();
    JLabel keyChainLabel = new JLabel();
    InputField keyChainNameField = new InputField();
    /**
     * Sits at the bottom of the form, below the space reserved for the key chain group.
     */
    AuthenticationDetailsPanel extraPanel = new AuthenticationDetailsPanel();
    
    /**
     * Any exception from layoutComponents is printed and swallowed, so a failure leaves a partly
     * built panel rather than failing construction.
     */
    public OspfAuthenticationPanel()
  	{
    	try {
      		layoutComponents();
    	} catch(Exception exception) {
      		exception.printStackTrace();
   		}
		 
   	}
	/**
	 * Layout buttons, labels, other GUI components.
	 *
	 * @exception Exception in case of any error
	 */
	void layoutComponents() throws Exception
	{
		// With a null layout no manager positions the children, so every component added below
		// needs its own setBounds call to appear at all.
		this.setLayout(null);
		this.setSize(new Dimension(700,600));
		// Copies the 700x600 size as the preferred size, so parents that ask for one get the whole
		// fixed area.
		this.setPreferredSize(this.getSize());
		interfaceLabel.setText("Interface:");
		
		this.add(interfaceLabel, null);
		interfaceLabel.setBounds(new Rectangle(24, 24, 60, 24));
		this.add(interfaceField, null);
		interfaceField.setEnabled(false);
		interfaceField.setBounds(new Rectangle(120, 24, 125, 24));
		
		
		authenticationGroup.setTitle("Authentication");
		authenticationGroup.setLayout(null);
		this.add(authenticationGroup, null);
		// Inside this 517x125 group the radios form two columns at x=20 and x=280, on rows y=25
		// and y=55, with the optional key chain radio on a third row at y=90.
		authenticationGroup.setBounds(new Rectangle(24, 60, 517, 125));
		noAuthRadio.setText("No authentication");
		authenticationGroup.add(noAuthRadio, null);
		noAuthRadio.setBounds(new Rectangle(20, 25, 132, 24));
		passwordAuthRadio.setText("Password authentication");
		authenticationGroup.add(passwordAuthRadio, null);
		passwordAuthRadio.setBounds(new Rectangle(20, 55, 180, 24));
		areaAuthRadio.setText("Area authentication, if defined");
		authenticationGroup.add(areaAuthRadio, null);
		areaAuthRadio.setBounds(new Rectangle(280, 25, 240, 19));
		md5AuthRadio.setText("MD5 authentication");
		authenticationGroup.add(md5AuthRadio, null);
		md5AuthRadio.setBounds(new Rectangle(280, 55, 144, 24));


    	// Same feature check as the key chain group below; both must agree, or the radio and its
    	// name field would appear without each other.
    	if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(435))
		{
    		keyChainAuthRadio.setText("Key chain authentication");
    		authenticationGroup.add(keyChainAuthRadio, null);
    		keyChainAuthRadio.setBounds(new Rectangle(20, 90, 144, 24));
    	}
		
		passwordGroup.setTitle("Authentication Password");
		passwordGroup.setLayout(null);
		this.add(passwordGroup, null);
		// Starts at y=220; the key chain group starts at y=300, which is 220 plus this group's
		// height of 80, so the two stack with no gap.
		passwordGroup.setBounds(new Rectangle(24, 220, 517, 80));
		enterPasswordLabel.setText("Enter Password:");
		passwordGroup.add(enterPasswordLabel, null);
		enterPasswordLabel.setBounds(new Rectangle(20, 25, 100, 24));
		passwordGroup.add(passwordField, null);
		passwordField.setBounds(new Rectangle(126, 25, 100, 24));
		reenterPasswordLabel.setText("Re-enter Password:");
		passwordGroup.add(reenterPasswordLabel, null);
		reenterPasswordLabel.setBounds(new Rectangle(294, 25, 120, 24));
		passwordGroup.add(reenterPasswordField, null);
		reenterPasswordField.setBounds(new Rectangle(414, 25, 100, 24));
		
    	if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(435))
		{
    		keyChainGroup.setTitle("Authentication Key chain");
    		keyChainGroup.setLayout(null);
    		this.add(keyChainGroup, null);
    		keyChainGroup.setBounds(new Rectangle(24, 300, 517, 80));
    		keyChainLabel.setText("Enter Key chain name:");
    		keyChainGroup.add(keyChainLabel, null);
    		keyChainLabel.setBounds(new Rectangle(20, 25, 350, 24));
    		keyChainGroup.add(keyChainNameField, null);
    		keyChainNameField.setBounds(new Rectangle(140, 25, 100, 24));
		}
		
		// y=380 is 300 plus the key chain group's height of 80; the slot stays empty when that
		// group is not added.
		extraPanel.setBounds(new Rectangle(24, 380, 517, 180));
		this.add(extraPanel, null);
		
		// No radio is selected here, so the group starts with none chosen until other code selects
		// one.
		authButtonGroup.add(areaAuthRadio);
		authButtonGroup.add(noAuthRadio);
		authButtonGroup.add(passwordAuthRadio);
		authButtonGroup.add(md5AuthRadio);
		authButtonGroup.add(keyChainAuthRadio);
	}	


}
