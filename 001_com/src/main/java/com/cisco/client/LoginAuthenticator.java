/*
 * Answers Java's network authentication requests by showing a modal login dialog and returning
 * what it captured, which is null when the user cancels.
 */
package com.cisco.client;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class LoginAuthenticator extends Authenticator
{

  public LoginAuthenticator()
  {
    super();
  }

  protected PasswordAuthentication getPasswordAuthentication()
  {
    PasswordDialog dialog = new PasswordDialog();
    dialog.show();
    PasswordAuthentication credentials = dialog.getCredentials();
    dialog.dispose();
    return credentials;
  }
}
