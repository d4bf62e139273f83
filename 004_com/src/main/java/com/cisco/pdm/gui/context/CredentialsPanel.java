/*
 * Builds a fixed-position form for entering a user name, a password and a confirmation of that
 * password, under a help text. The constructor runs buildLayout once; the fields are
 * package-visible so other code in the package can read what the user typed.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public final class CredentialsPanel extends Panel {

    AlignedLabel helpText = new AlignedLabel();
    Label passwordLabel = new Label();
    Label usernameLabel = new Label();
    TextField usernameField = new TextField();
    Label confirmPasswordLabel = new Label();
    PairWidget passwordField = new PairWidget();
    PairWidget confirmPasswordField = new PairWidget();


    //Construct the panel
    public CredentialsPanel() {
        // Any exception thrown while laying out is printed and swallowed, so construction still
        // completes even if the panel is only partly built.
        try  {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    //Component initialization
    void buildLayout() throws Exception {
        // With a null layout every component keeps the bounds set below; the 393 by 197 size
        // leaves room for the lowest row, which ends at y 148 + 28 = 176.
        setLayout(null);
        setSize(new Dimension(393, 197));

        helpText.setText("If the {0} Server requires user name and password, please enter it here");
        passwordLabel.setBounds(new Rectangle(56, 107, 104, 28));
        passwordLabel.setText("Password:");
        usernameLabel.setBounds(new Rectangle(56, 69, 114, 28));
        usernameLabel.setText("Username:");
        usernameField.setBounds(new Rectangle(172, 69, 120, 28));
        helpText.setBounds(new Rectangle(27, 9, 350, 48));
        confirmPasswordLabel.setText("Confirm Password:");
        confirmPasswordLabel.setVisible(true);
        confirmPasswordLabel.setBounds(new Rectangle(56, 148, 112, 28));
        // Both password fields show '*' for each typed character instead of the real text.
        passwordField.setEchoChar('*');
        passwordField.setBounds(new Rectangle(172, 109, 120, 28));
        confirmPasswordField.setBounds(new Rectangle(172, 148, 120, 28));
        confirmPasswordField.setEchoChar('*');
        confirmPasswordField.setEditable(true);
        add(usernameLabel, null);
        add(passwordLabel, null);
        add(confirmPasswordLabel, null);
        add(usernameField, null);
        add(passwordField, null);
        add(confirmPasswordField, null);
        add(helpText);
    }
}
