package com.cisco.launcher;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;

/**
 * Supplies credentials for login: taken from the <code>LoginWindow</code> when it
 * provides them directly, otherwise from credentials stored for the next attempt
 * (used once), otherwise from a <code>LoginDialog</code> prompt.
 */
public class LoginAuthenticator extends Authenticator {
  private PasswordAuthentication cachedCredentials;
  private LoginWindow mainWindow;
  private char[] password;
  private String username;
  /**
   * Set to take the credentials from the window on every request. LoginWindow hands its
   * credentials over through storeCredentials instead, so it stays false.
   */
  static boolean useWindowCredentials = false;

  public LoginAuthenticator() {
  }

  LoginAuthenticator(PasswordAuthentication cachedCredentials, LoginWindow mainWindow) {
    super();
    this.cachedCredentials = cachedCredentials;
    this.mainWindow = mainWindow;
  }

  void storeCredentials(PasswordAuthentication credentials) {
    password = credentials.getPassword();
    username = credentials.getUserName();
  }

  protected PasswordAuthentication getPasswordAuthentication() {
    PasswordAuthentication pa = null;
    if (useWindowCredentials) {
      pa = mainWindow.getCredentials();
    } else {
      if (password == null || username == null) {
        InetAddress requestingSite = getRequestingSite();
        String hostname = requestingSite != null ? requestingSite.toString() : getRequestingHost();
        LoginDialog loginDialog = new LoginDialog(mainWindow, hostname, getRequestingPrompt());
        loginDialog.setUsername(mainWindow.usernameField.getText());
        loginDialog.setLocationRelativeTo(mainWindow);
        loginDialog.toFront();
        loginDialog.setVisible(true);

        pa = loginDialog.getResult();
        cachedCredentials = pa;
        if (pa == null) {
          mainWindow.setFieldsEnabled(true);
        } else {
          mainWindow.fillCredentials(pa);
        }
      } else {
        pa = new PasswordAuthentication(username, password);
        cachedCredentials = pa;
        password = null;
        username = null;
      }
    }
    return pa;
  }
}
