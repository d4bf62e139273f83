/*
 * Swing form for the AAA test dialog: an intro line, read-only server group and host values,
 * Authorization and Authentication radio buttons, and username and password fields. Its fields are
 * package-private so AaaTestController reads, fills and enables them directly. Every component is
 * placed with fixed bounds on a 347 by 243 panel with no layout manager.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TextLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class  AaaTestPanel extends JPanel {
    TextLabel introLabel = new TextLabel("To test the following AAA server enter username and password. ");
    JRadioButton authorizationRadio = new JRadioButton();
    JRadioButton authenticationRadio = new JRadioButton();

    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();

    JLabel usernameLabel = new JLabel();
    JLabel passwordLabel = new JLabel();

    JLabel serverGroupLabel = new JLabel();
    JLabel serverGroupValue = new JLabel();

    JLabel hostLabel = new JLabel();
    JLabel hostValue = new JLabel();

    /**
     * Holding both radio buttons means selecting one deselects the other.
     */
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Any exception from initComponents is printed, not thrown, so construction still returns a
     * panel even if the layout step fails.
     */
    AaaTestPanel() {
        try {
            initComponents();
        }
        catch(Exception ex) {
           ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With no layout manager each component appears only where its setBounds puts it, so a new
        // component needs explicit bounds.
        this.setLayout(null);
        this.setSize(new Dimension(347, 243));
        // The preferred size is pinned to the fixed 347 by 243 size so an enclosing container
        // sizes the panel to match.
        this.setPreferredSize(this.getSize());
        // Typed password characters are displayed as asterisks.
        passwordField.setEchoChar('*');

        introLabel.setBounds(new Rectangle(13, 9, 285, 34));

        // authorization radio button
        authorizationRadio.setText("Authorization");
        authorizationRadio.setBounds(new Rectangle(26, 116, 105, 22));

        // authentication radio button
        authenticationRadio.setText("Authentication");
        authenticationRadio.setBounds(new Rectangle(134, 116, 119, 22));

        // group the AAA type radio buttons
        buttonGroup.add(authorizationRadio);
        buttonGroup.add(authenticationRadio);

        // initialize text fields
        usernameField.setText("");
        usernameField.setBounds(new Rectangle(144, 158, 120, 26));
        passwordField.setText("");
        passwordField.setBounds(new Rectangle(144, 192, 120, 26));

        // initialize "Username" and "Password" labels
        usernameLabel.setText("Username:");
        usernameLabel.setBounds(new Rectangle(26, 156, 87, 26));
        passwordLabel.setText("Password:");
        passwordLabel.setBounds(new Rectangle(24, 190, 78, 26));

        // initialize the Server group and Host labels
        serverGroupLabel.setText("AAA Server Group:");
        serverGroupLabel.setBounds(new Rectangle(26, 53, 108, 23));
        serverGroupValue.setText("");
        serverGroupValue.setBounds(new Rectangle(137, 53, 204, 23));
        hostLabel.setText("Host:");
        hostLabel.setBounds(new Rectangle(26, 84, 101, 23));
        hostValue.setBounds(new Rectangle(135, 84, 108, 23));

        // With the null layout the GridBagConstraints are not consulted; introLabel is positioned
        // by the bounds set earlier.
        this.add(introLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 500, 0));
        this.add(serverGroupValue);
        this.add(hostValue);
        this.add(authenticationRadio);
        this.add(passwordLabel);
        this.add(usernameLabel);
        this.add(authorizationRadio);
        this.add(serverGroupLabel);
        this.add(hostLabel);
        this.add(passwordField);
        this.add(usernameField);
    }
}
