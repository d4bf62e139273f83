/*
 * Modal dialog that asks for a user name and password and hands them back as a
 * PasswordAuthentication. The constructor lays out the form, centres the dialog on the screen and
 * wires the listeners. Because the dialog is modal, showing it blocks the caller until
 * actionPerformed hides it. After that, getCredentials returns what Login built, or null after
 * Cancel. Pressing Enter in either text field, or on the focused Login button, acts the same as
 * clicking Login.
 */
package com.cisco.dmcommon;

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

class PasswordDialog extends JDialog implements KeyListener, ActionListener {

  private JPanel formPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();

  private JLabel userLabel = new JLabel("Username:", SwingConstants.LEFT);
  private JLabel passwordLabel = new JLabel("Password:", SwingConstants.LEFT);
  private JLabel promptLabel =
    new JLabel( "Please type your user name and password.", SwingConstants.LEFT);

  private JTextField userField = new JTextField();
  private JPasswordField passwordField = new JPasswordField();

  private JButton loginButton = new JButton("Login");
  private JButton cancelButton = new JButton("Cancel");

  /**
   * Null until Login is pressed, and set back to null by Cancel; closing the window only hides the
   * dialog and leaves this value as it was, so a fresh dialog closed this way returns null.
   */
  private PasswordAuthentication credentials;

  public PasswordDialog() {
    initDialog();
    registerListeners();
  }

  private void initDialog() {
    layoutForm();

    setTitle("Enter Network Password");
    // Modal so that show blocks the calling thread until hide is called in actionPerformed.
    setModal(true);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    pack();

    // Centres the packed dialog: a 300x180 dialog on a 1280x1024 screen lands at (640-150, 512-90)
    // = (490, 422).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation( (int) screenSize.getWidth() / 2 - getWidth() / 2,
                 (int) screenSize.getHeight() / 2 - getHeight() / 2);
  }

  private void layoutForm() {
    // With a null layout every child must get explicit bounds, and the preferred size is what pack
    // uses for the centre area.
    formPanel.setLayout(null);
    formPanel.setPreferredSize(new Dimension(277, 110));

    promptLabel.setBounds(10, 20, 250, 20);
    formPanel.add(promptLabel);
    userLabel.setBounds(10, 60, 90, 20);
    formPanel.add(userLabel);
    passwordLabel.setBounds(10, 90, 90, 20);
    formPanel.add(passwordLabel);

    userField.setBounds(100, 60, 157, 20);
    formPanel.add(userField);
    passwordField.setBounds(100, 90, 157, 20);
    formPanel.add(passwordField);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    buttonPanel.add(loginButton);
    buttonPanel.add(cancelButton);

    getContentPane().add(formPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  private void registerListeners() {
    userField.addKeyListener(this);
    passwordField.addKeyListener(this);

    loginButton.addActionListener(this);
    // Lets Enter on the focused Login button reach keyTyped too.
    loginButton.addKeyListener(this);
    cancelButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent event) {

    // Any other source counts as Login, including the event that keyTyped builds.
    if (event.getSource() == cancelButton) {
      credentials = null;
    } else {
      String username = userField.getText();
      char[] password = passwordField.getPassword();

      credentials = new PasswordAuthentication(username, password);
      // The fields are cleared after their values are read, so the next showing starts blank.
      passwordField.setText("");
      userField.setText("");
    }
    userField.requestFocus();
    // Hiding returns control to the caller that is blocked in show.
    hide();
  }

  // getter for credentials
  public PasswordAuthentication getCredentials() {
    return credentials;
  }

  public void keyPressed(KeyEvent event) {}

  public void keyReleased(KeyEvent event) {}


  // catch the enter key being pressed and invoke the login button
  public void keyTyped(KeyEvent event) {
    // '\n' is the character delivered when Enter is typed.
    if (event.getKeyChar()=='\n') {
      this.actionPerformed(new ActionEvent(loginButton, 0, "Login"));
    }
  }


}
