package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.images.PDMImages;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Fixed-layout form of 479x301 pixels with a name, a server group with a New button, and a
 * password.
 */
class NewServerGroupPanel extends JPanel
{

    /**
     * Constructor of NewServerGroupPanel.
     */
    public NewServerGroupPanel()
    {
	// Any exception from building the layout is printed and swallowed, so the constructor always
	// returns.
	try {
	    initComponents();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Initialize the panel components and set their bounds.
     * @throws java.lang.Exception
     */
    private void initComponents() throws Exception
    {
	nameLabel.setText("Name:");
	nameLabel.setBounds(new Rectangle(59, 56, 70, 15));
	nameField.setBounds(new Rectangle(138, 49, 140, 28));
	serverGroupLabel.setText("Server Group:");
	serverGroupLabel.setBounds(new Rectangle(58, 131, 96, 15));
	serverGroupCombo.setBounds(new Rectangle(184, 125, 166, 22));
	passwordLabel.setBounds(new Rectangle(58, 166, 96, 15));
	passwordLabel.setText("Password:");
	passwordField.setBounds(new Rectangle(184, 157, 166, 28));
	// Level with the combo (y=124 against 125) and just to its right, since the combo ends at
	// x=350 (184+166).
	newButton.setBounds(new Rectangle(364, 124, 80, 25));
	newButton.setText("New");
        newButton.setIcon(new ImageIcon(PDMImages.downArrow));
        // LEADING places the text before the down-arrow icon.
        newButton.setHorizontalTextPosition(JButton.LEADING);
	add(nameLabel, null);
	add(nameField, null);
	add(serverGroupLabel, null);
	add(serverGroupCombo, null);
	add(newButton, null);
	add(passwordLabel, null);
	add(passwordField, null);
	setLayout(null);
	// setSize must come first, because the preferred size is copied from it.
	setSize(new Dimension(479, 301));
	setPreferredSize(getSize());
    }

    /**
     * The label For Name field.
     */
    JLabel nameLabel = new JLabel();

    /**
     * The text field for Name.
     */
    JTextField nameField = new JTextField();

    /**
     * The label for Server Group.
     */
    JLabel serverGroupLabel = new JLabel();

    /**
     * The Server Group combo box.
     */
    JComboBox serverGroupCombo = new JComboBox();

    /**
     * The button for adding new server group.
     */
    JButton newButton = new JButton();

    /**
     * The password filed.
     */
    JTextField passwordField = new JPasswordField();

    /**
     * The label for Password.
     */
    JLabel passwordLabel = new JLabel();
}
