/*
 * Lays out an FTP client settings form with fixed positions: an enable checkbox, then server
 * address, path, username, password and confirm-password fields, with both password fields showing
 * '*'. The controls are package-private and have no listeners or checks here, so other code in
 * this package reads and checks their values.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * This panel contains the FTP client settings: the server address, the path
 * and the username and password.
 */
public class FtpClientPanel extends Panel {

    TextField serverIpField = new TextField();
    Label serverIpLabel = new Label();
    Label pathLabel = new Label();
    TextField pathField = new TextField();
    Label usernameLabel = new Label();
    Label passwordLabel = new Label();
    Label confirmPasswordLabel = new Label();
    TextField usernameField = new TextField();
    TextField passwordField = new TextField();
    TextField confirmPasswordField = new TextField();
    Checkbox enableFtpCheckbox = new Checkbox();

    /**
     * A failure while building the components is printed and the panel is kept, possibly with only
     * some of its controls in place.
     */
    public FtpClientPanel() {
	try {
	    initComponents();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
    }
    
    private void initComponents() throws Exception  {
	// Fixed 550x290 size with a null layout, so each control needs the explicit bounds set below.
	this.setSize(new Dimension(550, 290));
	this.setLayout(null);
	serverIpLabel.setBounds(new Rectangle(66, 58, 123, 28));
	serverIpLabel.setText("Server IP Address:");
	serverIpField.setBounds(new Rectangle(192, 58, 132, 28));
	this.setLayout(null);
	enableFtpCheckbox.setLabel("Enable FTP client");
	enableFtpCheckbox.setBounds(new Rectangle(27, 25, 475, 30));
	pathLabel.setText("Path:");
	pathLabel.setBounds(new Rectangle(66, 106, 70, 25));
	pathField.setText("");
	pathField.setBounds(new Rectangle(192, 103, 294, 28));
	usernameLabel.setText("Username:");
	usernameLabel.setVisible(true);
	usernameLabel.setBounds(new Rectangle(66, 150, 70, 25));
	passwordLabel.setBounds(new Rectangle(66, 195, 70, 25));
	passwordLabel.setText("Password:");
	confirmPasswordLabel.setBounds(new Rectangle(66, 239, 118, 25));
	confirmPasswordLabel.setText("Confirm Password:");
	usernameField.setText("");
	usernameField.setBounds(new Rectangle(192, 148, 187, 28));
	passwordField.setBounds(new Rectangle(192, 193, 187, 28));
	passwordField.setText("");
	// Typed password characters are shown as '*'; the confirm field does the same.
	passwordField.setEchoChar('*');
	confirmPasswordField.setBounds(new Rectangle(192, 238, 187, 28));
	confirmPasswordField.setText("");
	confirmPasswordField.setEchoChar('*');
	// Controls appear only once added here, in this order.
	this.add(enableFtpCheckbox);
	this.add(serverIpField, null);
	this.add(serverIpLabel, null);
	this.add(pathField, null);
	this.add(usernameField, null);
	this.add(passwordField, null);
	this.add(confirmPasswordField, null);
	this.add(pathLabel, null);
	this.add(usernameLabel, null);
	this.add(passwordLabel, null);
	this.add(confirmPasswordLabel, null);
    }
}
