/*
 * Builds a fixed-size password prompt with absolute positioning: a message naming the product, a
 * Password label and a masked field. The fields are declared below the methods but are initialized
 * before the constructor body runs, so buildLayout can use them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordPanel extends JPanel {
    public PasswordPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() {
        try {
            // With a null layout, each component appears only where setBounds places it. The
            // 325x90 preferred size holds the message at y 12 to 38 and the field at y 46 to 73.
            this.setLayout(null);
            this.setPreferredSize(new Dimension(325, 90));
            // Typed characters are shown as asterisks.
            passwordField.setEchoChar('*');
            passwordField.setBounds(new Rectangle(106, 46, 125, 27));
            passwordLabel.setText("Password:");
            passwordLabel.setBounds(new Rectangle(28, 49, 71, 19));
            // The product name is read from the device utilities at construction time, so the
            // message text is fixed once the panel is built.
            messageLabel.setText("Please enter password below to access " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + ".");
            messageLabel.setBounds(new Rectangle(23, 12, 305, 26));
            this.add(messageLabel, null);
            this.add(passwordLabel, null);
            this.add(passwordField, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    JPasswordField passwordField = new JPasswordField();
    JLabel passwordLabel = new JLabel();
    WrappedLabel messageLabel = new WrappedLabel();
}
