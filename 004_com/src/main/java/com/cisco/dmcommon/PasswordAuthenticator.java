package com.cisco.dmcommon;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class PasswordAuthenticator extends Authenticator {

    protected PasswordAuthentication getPasswordAuthentication() {

        // create and show the password window
        PasswordDialog passwordDialog = new PasswordDialog();
        passwordDialog.show();

        // return the credentials from the password window
        return passwordDialog.getCredentials();
    }
}
