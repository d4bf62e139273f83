/*
 * Modal Swing dialog that asks for a user name and password and returns them as a
 * PasswordAuthentication. The constructor lays out a prompt line, the two labelled fields and a
 * centred Login/Cancel bar, then centres the packed window on the screen. Login, Cancel and Enter
 * all lead to actionPerformed, which stores the result (null on Cancel), clears the fields and
 * hides the dialog. Because the dialog is modal, setVisible(true) blocks the caller until then,
 * and getCredentials afterwards returns what was stored.
 */
package com.cisco.pdm;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.PasswordAuthentication;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

class LoginDialog extends JDialog implements KeyListener, ActionListener {
    private JTextField usernameField = new JTextField(20);
    private JPasswordField passwordField = new JPasswordField(20);
    private JButton loginButton = new JButton("Login");
    private JButton cancelButton = new JButton("Cancel");
    /**
     * Set only by actionPerformed: null after Cancel, otherwise the entered name and password.
     * Closing the window from its title bar hides it without touching this field.
     */
    private PasswordAuthentication credentials;

    public LoginDialog(String hostname) {
        super();
        setTitle("Enter Network Password");
        // Modal, so setVisible(true) blocks until actionPerformed hides the dialog; HIDE_ON_CLOSE
        // keeps the instance alive so getCredentials can still be read after it closes.
        setModal(true);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        // With hostname "fw1" the prompt reads "Enter a user name and password for fw1."; with
        // null it ends right after "password.".
        String promptString = "Enter a user name and password" + (hostname != null ? " for " + hostname : "") + ".";

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        builder.appendLabelledLine("Username:", usernameField);
        builder.appendLabelledLine("Password:", passwordField);

        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[] { loginButton, cancelButton });
        buttonBuilder.addGlue();

        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref:grow");
        panelBuilder.setDefaultDialogBorder();
        panelBuilder.appendLabelLine(promptString);
        panelBuilder.appendLine(builder.getPanel());
        panelBuilder.appendParagraphGap();
        panelBuilder.appendLine(buttonBuilder.getPanel());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelBuilder.getPanel());

        registerListeners();

        // pack must run before centring, because getWidth and getHeight are zero until the layout
        // has been sized.
        pack();

        // Centres on the primary screen, e.g. a 1920x1080 screen and a 300x150 dialog give
        // location (810, 465).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((int)screenSize.getWidth()/2 - this.getWidth()/2, (int)screenSize.getHeight()/2 - this.getHeight()/2);
    }

    /**
     * Enter handling goes on both text fields and the Login button; Cancel only gets the action
     * listener.
     */
    private void registerListeners() {
        usernameField.addKeyListener(this);
        passwordField.addKeyListener(this);
        loginButton.addActionListener(this);
        loginButton.addKeyListener(this);
        cancelButton.addActionListener(this);
    }

    public void fillCredentials(String username, String password) {
        usernameField.setText(username);
        passwordField.setText(password);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Any source other than Cancel, including the synthetic event from keyTyped, is treated as
        // a login.
        if(event.getSource() == cancelButton) {
            credentials = null;
        } else {
            String username = usernameField.getText();
            char password[] = passwordField.getPassword();
            credentials = new PasswordAuthentication(username, password);
            // The fields are cleared only after the password chars have been read out, so the
            // typed text does not stay in the hidden dialog.
            passwordField.setText("");
            usernameField.setText("");
        }
        // Focus returns to the user name field, so the next showing of this dialog starts there.
        usernameField.requestFocus();
        setVisible(false);
    }

    public PasswordAuthentication getCredentials() {
        return credentials;
    }

    @Override
    public void keyPressed(KeyEvent evt) {}

    @Override
    public void keyReleased(KeyEvent evt) {}

    @Override
    public void keyTyped(KeyEvent evt) {
        // Enter submits by sending actionPerformed an event whose source is loginButton, so it
        // takes the login branch.
        if(evt.getKeyChar() == '\n')
            actionPerformed(new ActionEvent(loginButton, 0, "Login"));
    }
}
