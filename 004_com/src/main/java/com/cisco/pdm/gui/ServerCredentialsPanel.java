/*
 * Builds a fixed-layout form asking for the username and password of a remote server, with
 * instructions saying that either field may be left blank. The text fields are package-private, so
 * the code that shows the form reads the entered values directly.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class ServerCredentialsPanel extends Panel {
    
    AlignedLabel instructionLabel = new AlignedLabel();
    TextField usernameField = new TextField();
    Label usernameLabel = new Label();
    Label passwordLabel = new Label();
    TextField passwordField = new TextField();
    
    /**
     * Any exception during setup is printed and swallowed, so the constructor always returns.
     */
    public ServerCredentialsPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initComponents() throws Exception {
        instructionLabel.setText("Enter the username and password for the remote server.  " +
        		"If username or password is not required, leave the corresponding field blank and click OK to continue file transfer.");
        instructionLabel.setBounds(new Rectangle(12, 19, 449, 60));
        // The null layout means each component needs explicit bounds before it is shown.
        setLayout( null );
        setSize( new Dimension(480, 206) );
        usernameField.setText("");
        usernameField.setBounds(new Rectangle(160, 90, 188, 28));
        usernameLabel.setText("Username:");
        usernameLabel.setBounds(new Rectangle(63, 91, 70, 26));
        passwordLabel.setBounds(new Rectangle(63, 138, 64, 27));
        passwordLabel.setText("Password:");
        passwordField.setBounds(new Rectangle(160, 137, 188, 28));
        // The echo character only masks the display; getText still returns the characters actually
        // typed.
        passwordField.setEchoChar('*');
        passwordField.setText("");

        add( instructionLabel, null );
        add( usernameLabel, null );
        add( passwordLabel, null );
        add( usernameField, null );
        add( passwordField, null );
    }
}
