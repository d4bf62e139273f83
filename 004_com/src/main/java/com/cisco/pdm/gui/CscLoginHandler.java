/*
 * Opens the two input streams held by the ConnectionMonitor and EventsConnection singletons,
 * asking for a password first. login runs a loop that shows a ConfirmDialog wrapping the
 * PasswordPanel and then calls attemptLogin, which starts a LoginThread and shows a progress
 * dialog while the thread posts the password over HTTP and hands each response stream to its
 * singleton. The thread reports back through the shared result and password fields. The loop keeps
 * going until result is 0 (connected), 1 (unreachable) or 2 (cancelled). Pressing Enter in the
 * password field presses the dialog's OK button.
 */
package com.cisco.pdm.gui;

import com.cisco.monitor.events.EventsConnection;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.dmcommon.TrustAllManager;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class CscLoginHandler implements Labelled, KeyListener {
    
    /**
     * Shared with LoginThread, which posts it and, after a 500 error, sets it back to the empty
     * value so that login prompts again.
     */
    private String password = ""; 
    /**
     * Prefix of every link URL the thread opens; login sets it before any attempt.
     */
    private String baseUrl = "";
    /**
     * Outcome code: -1 while unresolved, 0 on success, 1 when the host cannot be reached, 2 on
     * cancel, 5 after a 500 error. It is written by LoginThread and attemptLogin and read by
     * login's loop.
     */
    private int result = -1;    
    PasswordPanel loginPanel = new PasswordPanel();
    

    public CscLoginHandler() {
        // Registers for key events so that Enter in the password field can submit the dialog.
        loginPanel.passwordField.addKeyListener(this);
    }
    public boolean pdmValidate() {
        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "trendLogin";
    }

    public void keyPressed(KeyEvent keyEvent) {}
    public void keyReleased(KeyEvent keyEvent) {}

    /**
     * The dialog most recently shown by login; keyTyped presses its OK button, and it stays null
     * until the first prompt.
     */
    private ConfirmDialog dialog;
    public void keyTyped(KeyEvent keyEvent) {
        // Only a newline typed into the password field counts; other keys and sources are ignored.
        if (keyEvent.getSource() == loginPanel.passwordField && keyEvent.getKeyChar() == '\n') {
            if (dialog != null) {
                // Dispatching an ACTION_PERFORMED event to the OK button has the same effect as
                // clicking it.
                dialog.getOkButton().dispatchEvent(
                    new ActionEvent(dialog.getOkButton(), ActionEvent.ACTION_PERFORMED, "OK"));
            }
        }
    }

    /**
     * Returns 0, 1 or 2 and never the intermediate 5: a 500 error clears the password, so the loop
     * prompts again instead of returning.
     */
    public int login(String baseUrl) {
      
        // Reset so that a result left from an earlier call cannot end the loop before any attempt
        // is made.
        result = -1;
        loginPanel.passwordField.setText("");
        this.baseUrl = baseUrl; 
        
        // Any other value, including -1 and 5, means another round.
        while (result != 0 && result != 2 && result != 1) {            
            
            // While password holds its empty starting value the user is prompted; otherwise the
            // stored password is retried without a prompt.
            if (password == "") {                               
                dialog = ConfirmDialog.create(CliContext.getFrame(), "CSC Password", true, loginPanel, "OK", "Cancel", "Help", this, null);           
                int status = dialog.showAndGetResult();
                if (status == ConfirmDialog.RESULT_OK) {
                    password = loginPanel.passwordField.getText();
                    attemptLogin();
                } else {
                    // Any button other than OK ends the loop with result 2.
                    result = 2;
                }
            } else {
                attemptLogin();
            }
        }
        return result;
    }

    private void attemptLogin() {
        // Don't attempt to re-login if there are already open connections.        
        if (EventsConnection.getInstance().getInputStream() == null ||
            ConnectionMonitor.getDefault().getInputStream() == null) {
                                    
            // An indeterminate bar runs while the thread connects.
            ProgressDialog dialog = ProgressDialog.forContainer(loginPanel);
            dialog.progressBar.setIndeterminate(true);
            dialog.setPhaseText(""); 
            dialog.setStatusText("Please wait while " + 
                            FirewallUtils.getProductName() + 
                            " is connecting to " + FirewallUtils.getCscName() + ".");
            // The thread is started before the dialog is shown, so the work runs while the dialog
            // is up; LoginThread's finally block hides it.
            LoginThread lt =  new LoginThread(this, dialog);
            lt.start();
            dialog.setVisible(true);
            
        } else {
            // Both streams are already open, so success is reported without connecting.
            result = 0;
        }        
    }
    
    /**
     * Opens each stream that is still missing, the monitoring link first and then the events link,
     * and reports back through the owner's fields.
     */
    static class LoginThread extends Thread {

        ProgressDialog progressDialog;
        private final CscLoginHandler owner;

        public LoginThread(CscLoginHandler owner, ProgressDialog dialog) {
            super();
            this.owner = owner;
            progressDialog = null;
            progressDialog = dialog;
        }
        
        public void run() {
            try {
                if (ConnectionMonitor.getDefault().getInputStream() == null) {
                    InputStream in = null;
                    URLConnection urlc;                 
                    // A localhost host opens the link page directly with no login post; any other
                    // host gets the login router over TrustAllManager's SSL connection and a
                    // posted form.
                    if (CliContext.getHost2().equalsIgnoreCase("localhost")) {
                        urlc = new URL(this.owner.baseUrl + "monitoringlink.jsp").openConnection();
                    } else {     
                        // The second argument differs per link: 60000 here and 125000 for the
                        // events connection.
                        urlc = (TrustAllManager.openSslConnection(
                            new URL(this.owner.baseUrl + "asdmLoginRouter.jsp"), 60000));
                        // Referer names the monitoring link page, the same page a localhost host
                        // opens directly.
                        urlc.setRequestProperty("Referer", this.owner.baseUrl + "monitoringlink.jsp");
                        OutputStream l_out = urlc.getOutputStream();
                        PrintWriter l_out_wrt = new PrintWriter(l_out);        
                        // The password is URL-encoded twice, so a space becomes + and then %2B,
                        // and a literal + becomes %2B and then %252B.
                        l_out_wrt.print( "j_username=admin&j_password=" 
                        + URLEncoder.encode(URLEncoder.encode(this.owner.password, "UTF-8"),"UTF-8")
                        + "&j_security_check=%2fj_security_check" );
                        l_out_wrt.flush();
                        // Closing the writer ends the request body before the response is read.
                        l_out_wrt.close();
                    }                    
                    in = urlc.getInputStream();
                    // Reading the input stream sends the request; the response stream is handed to
                    // the monitor singleton unread.
                    ConnectionMonitor.getInstance().setInputStream(in);                   
                }
                // Same steps for the events link, with a larger second argument to
                // openSslConnection.
                if (EventsConnection.getInstance().getInputStream() == null) {                    
                    InputStream in = null;
                    URLConnection urlc;
                    if (CliContext.getHost2().equalsIgnoreCase("localhost")) {
                        urlc = new URL(this.owner.baseUrl + "secloglink.jsp").openConnection();
                    } else {
                        urlc = (TrustAllManager.openSslConnection(  
                            new URL(this.owner.baseUrl + "asdmLoginRouter.jsp"), 125000));
                        urlc.setRequestProperty("Referer", this.owner.baseUrl + "secloglink.jsp");

                        // post the login form
                        OutputStream l_out = urlc.getOutputStream();
                        PrintWriter l_out_wrt = new PrintWriter(l_out);             
                        l_out_wrt.print( "j_username=admin&j_password=" 
                        + URLEncoder.encode(URLEncoder.encode(this.owner.password, "UTF-8"),"UTF-8")
                        + "&j_security_check=%2fj_security_check" );
                        l_out_wrt.flush();
                        l_out_wrt.close();
                    }
                    in = urlc.getInputStream();
                    EventsConnection.getInstance().setInputStream(in);
                }
                // Reached only when both streams were obtained without an exception.
                this.owner.result = 0;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception whose message contains 500 or 401 shows no dialog here. Otherwise a
                // ConnectException shows the unreachable message and ends with result 1.
                if (e.getMessage() != null && 
                    e.getMessage().indexOf("500") != -1 || 
                    e.getMessage().indexOf("401") != -1) {                    
                    // bad password or access error: no message is shown here
                } else if (e instanceof ConnectException) {         
                    PromptDialog.displayLevelMessage(
                        "IP address of the management port is unreachable.  " +
                        "Check the management port setup and network connectivity before " +
                        "trying again.", 2);
                    this.owner.result = 1;                    
                    // The return skips the 500 handling below, but finally still runs.
                    return;
                }                                  
                // A 500 sets result 5 and clears the password, which makes login prompt again. A
                // 401 changes neither field, so the loop retries with the same password.
                if (e.getMessage().indexOf("500") != -1) { 
                    this.owner.result = 5;
                    this.owner.password = "";
                }                               
            } finally {
                // Hides the progress dialog on every exit path, including the early return.
                if (progressDialog.isVisible()) {            
                    progressDialog.setVisible(false);
                }
            }
        }
    }
    
}
