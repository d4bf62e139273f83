/*
 * Shows a modal login dialog. The constructor builds the prompt text, lays out labels, fields and
 * buttons, packs, and only then attaches listeners. A caller pre-fills the username and shows the
 * dialog, which blocks because it is modal, then reads getResult once it is hidden. OK, or Enter
 * in either field or on OK, builds a PasswordAuthentication and clears both fields; Cancel sets
 * the result to null.
 */
package com.cisco.launcher;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.PasswordAuthentication;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LoginDialog extends JDialog implements KeyListener, ActionListener {
  private JLabel messageLabel = new JLabel();
  private JLabel usernameLabel = new JLabel("Username:");
  private JTextField usernameField = new JTextField(30);
  private JLabel passwordLabel = new JLabel("Password:");
  private JPasswordField passwordField = new JPasswordField(30);
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");

  /**
   * Stays null until OK succeeds; closing the window or the Java 6 rejection leaves it as it was.
   */
  private PasswordAuthentication result;

  public LoginDialog(LoginWindow parent, String requestingSite, String requestingPrompt) {
    super(parent, true);
    if (requestingSite == null) {
      requestingSite = "";
    }
    // Missing inputs get defaults. With prompt "realm" and site "fw1" the label reads "Enter login
    // details to access realm on fw1", and a blank prompt shows "<default>".
    if (requestingPrompt == null || requestingPrompt.trim().equals("")) {
      requestingPrompt = "<default>";
    }
    String message = new MessageFormat("Enter login details to access {0} on {1}").format(
        new Object[]{
            requestingPrompt, requestingSite});
    messageLabel.setText(message);

    layoutComponents();

    setTitle("Authentication Required");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();

    addListeners();
  }

  private void layoutComponents() {
    // login details
    JPanel loginPanel = new JPanel(new GridBagLayout());
    // The message spans both columns. Labels have zero horizontal weight and fields a weight of 1,
    // so extra width goes to the text fields.
    loginPanel.add(messageLabel, new GridBagConstraints(0, 0, 2, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(8, 8, 8, 8), 0, 0));

    loginPanel.add(usernameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 8, 8, 8), 0, 0));
    loginPanel.add(usernameField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 8, 8, 8), 0, 0));

    loginPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 8, 8, 8), 0, 0));
    loginPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 8, 8, 8), 0, 0));

    // buttons
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 16, 0));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // layout this panel
    getContentPane().setLayout(new GridBagLayout());
    // The login panel takes all spare height with weighty 1, while the button panel keeps its own
    // height below it.
    getContentPane().add(loginPanel,
        new GridBagConstraints(0, 0, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 16, 0), 0, 0));
    getContentPane().add(buttonPanel,
        new GridBagConstraints(0, 1, 1, 1, 1, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 8, 0), 0, 0));
  }

  public void setUsername(String username) {
    usernameField.setText(username);
    // When a username is already known, focus goes to the password field so it can be typed at
    // once.
    if (username != null && username.length() > 0) {
      passwordField.requestFocusInWindow();
    } else {
      usernameField.requestFocusInWindow();
    }
  }

  private void addListeners() {
    usernameField.addKeyListener(this);
    passwordField.addKeyListener(this);
    okButton.addActionListener(this);
    okButton.addKeyListener(this);
    cancelButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == cancelButton) {
      result = null;
    } else {
      // This check runs only on Java minor version 6. If ClassUtil.containsEncodedPair reports the
      // pair, an error is shown and the dialog hides without touching result, so the caller gets
      // whatever it held, which is null on first use.
      if (ClassUtil.javaMinorVersion == 6) {
        boolean doesContain = (ClassUtil.containsEncodedPair(usernameField.getText(), new String(passwordField.getPassword()))) ? true : false;
        if (doesContain) {
          JOptionPane.showMessageDialog(this, " JRE 6 does not support long username/password.  The recommendation is to upgrade to JRE 7. ", "Error", JOptionPane.ERROR_MESSAGE);
          usernameField.requestFocus();
          setVisible(false);
          return;
        }
      }
      String username = usernameField.getText();
      char[] password = passwordField.getPassword();
      result = new PasswordAuthentication(username, password);
      // Both fields are cleared after the result is built, so the dialog no longer holds the
      // entered text.
      passwordField.setText("");
      usernameField.setText("");
    }
    usernameField.requestFocus();
    // Hiding the modal dialog returns control to the caller blocked in setVisible(true).
    setVisible(false);
  }

  public PasswordAuthentication getResult() {
    return result;
  }

  public void keyPressed(KeyEvent event) {
  }

  public void keyReleased(KeyEvent event) {
  }

  public void keyTyped(KeyEvent event) {
    // Key char 10 is the newline that Enter produces. The synthetic event has okButton as its
    // source, so it takes the OK path even when typed on the OK button; Cancel has no key
    // listener.
    if (event.getKeyChar() == 10) {
      actionPerformed(new ActionEvent(okButton, 0, "OK"));
    }
  }
}
