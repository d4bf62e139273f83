/*
 * Shows a modal, screen-centred dialog that collects a username and password into a
 * PasswordAuthentication. Because the dialog is modal, showing it blocks until Login or Cancel
 * hides it, and the caller then reads getCredentials, which is null after Cancel. Enter typed in
 * either field or on the Login button acts as Login, and both fields are cleared after each login
 * so a reused dialog starts empty.
 */
package com.cisco.pdm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.PasswordAuthentication;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class LoginDialog extends JDialog
    implements KeyListener, ActionListener
{
    private JPanel topPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();

    private JLabel usernameLabel = new JLabel("Username:", SwingConstants.LEFT);
    private JLabel passwordLabel = new JLabel("Password:", SwingConstants.LEFT);
    private JLabel messageLabel = new JLabel("Please type your user name and password.",
        SwingConstants.LEFT);

    private JTextField usernameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JButton loginButton = new JButton("Login");
    private JButton cancelButton = new JButton("Cancel");

    /**
     * Null until a button is pressed and reset to null by Cancel; closing the window runs no
     * action, so it keeps whatever value it held.
     */
    private PasswordAuthentication credentials;

    public LoginDialog()
    {
        initWindow();
        registerListeners();
    }

    private void initWindow()
    {
        layoutComponents();

        setTitle("Enter Network Password");
        setModal(true);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();

        // Runs after pack so the dialog's size is known when it is centred on the screen.
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        int dlgWidth = getWidth();
        int dlgHeight = getHeight();
        int screenWidth = (int)size.getWidth();
        int screenHeight = (int)size.getHeight();
        setLocation(screenWidth / 2 - dlgWidth / 2,
            screenHeight / 2 - dlgHeight / 2);
    }

    private void layoutComponents()
    {
        // Absolute positioning; the preferred size gives pack room for the fields, which end at x
        // 257 and y 110.
        topPanel.setLayout(null);
        topPanel.setPreferredSize(new Dimension(277, 110));

        messageLabel.setBounds(10, 20, 250, 20);
        topPanel.add(messageLabel);

        usernameLabel.setBounds(10, 60, 90, 20);
        topPanel.add(usernameLabel);

        passwordLabel.setBounds(10, 90, 90, 20);
        topPanel.add(passwordLabel);

        usernameField.setBounds(100, 60, 157, 20);
        topPanel.add(usernameField);

        passwordField.setBounds(100, 90, 157, 20);
        topPanel.add(passwordField);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPanel.add(loginButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(topPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private void registerListeners()
    {
        usernameField.addKeyListener(this);
        passwordField.addKeyListener(this);
        loginButton.addActionListener(this);
        loginButton.addKeyListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Any source other than Cancel counts as a login, including the synthetic event from keyTyped.
     * The password char array goes into the credentials and both fields are cleared afterwards.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancelButton)
            credentials = null;
        else
        {
            String username = usernameField.getText();
            char[] password = passwordField.getPassword();
            credentials = new PasswordAuthentication(username, password);
            passwordField.setText("");
            usernameField.setText("");
        }
        usernameField.requestFocus();
        hide();
    }

    public PasswordAuthentication getCredentials()
    {
        return credentials;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
        // Enter arrives as the newline key character; it is turned into a Login event so it
        // behaves like clicking the button.
        if (e.getKeyChar() == '\n')
            actionPerformed(new ActionEvent(loginButton, 0, "Login"));
    }
}
