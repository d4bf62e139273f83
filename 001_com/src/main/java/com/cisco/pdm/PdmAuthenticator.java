/*
 * java.net Authenticator that answers authentication challenges from remembered credentials and
 * falls back to LoginDialog. Credentials come from the constructor or from prompt, the
 * PromptListener callback, and each non-null answer is remembered for the next challenge. Stored
 * credentials are reused up to three times in a row before the user is asked again.
 * setPromptEnabled(false) leaves every challenge unanswered.
 */
package com.cisco.pdm;

import com.cisco.pdm.auth.PromptListener;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;

public class PdmAuthenticator extends Authenticator implements PromptListener, Cloneable {
    private String password = null;
    private String username = null;
    private boolean promptEnabled = true;
    /**
     * Consecutive answers given from stored credentials; reset to 0 whenever the dialog is shown
     * and by resetAttempts.
     */
    private int attemptCount;
    private static final int maxAttempts = 3;

    public PdmAuthenticator() {
    }
    
    public PdmAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }
    
    public void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    public void resetAttempts() {
        attemptCount = 0;
    }
    
    @Override
    public void prompt(String username, char[] password) {
        this.username = username;
        // A null char array clears the stored password, so the next challenge opens the dialog.
        this.password = password == null ? null : new String(password);
    }
    
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        if(!promptEnabled)
            return null;
        
        PasswordAuthentication auth = null;
        // Trace with a stored password: challenges 1 to 3 return it as the count goes 1, 2, 3; the
        // 4th sees 3 >= 3, shows the dialog and resets the count to 0.
        if(password == null || attemptCount >= maxAttempts) {
            InetAddress requestingSite = getRequestingSite();
            String site = requestingSite != null ? requestingSite.toString() : null;
            if(site != null) {
                // InetAddress.toString has the form "name/literal", with an empty name part when
                // none is known; only a leading slash is removed.
                if(site.startsWith("/"))
                    site = site.substring(1);
            } else {
                site = getRequestingHost();
            }
            // An empty site becomes null, so the dialog prompt leaves out the " for ..." part.
            if(site != null && site.length() == 0)
                site = null;
            LoginDialog dialog = new LoginDialog(site);
            // The dialog is pre-filled only when both values are known.
            if(username != null && password != null)
                dialog.fillCredentials(username, password);
            dialog.setVisible(true);
            auth = dialog.getCredentials();
            attemptCount = 0;
        } else {
            auth = new PasswordAuthentication(username, password.toCharArray());
            ++attemptCount;
        }
        // A cancelled dialog returns null, which leaves the stored credentials unchanged.
        if(auth != null) {
            username = auth.getUserName(); // remember the last credentials handed out
            password = new String(auth.getPassword());
        }
        return auth;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
