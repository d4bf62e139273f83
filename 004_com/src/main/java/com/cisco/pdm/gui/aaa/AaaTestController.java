/*
 * Drives a dialog that tests one AAA server host by running a "test aaa-server" command on the
 * device and reporting the outcome. The constructor copies the host's address, group and protocol
 * and primes the form. pdmValidate checks the typed username and password and builds testCommand.
 * runTest shows an indeterminate progress dialog and submits this object to WorkerThread. onResult
 * runs testCommand and stores the converted output in testResponse, which onStateChanged turns
 * into a success or error message, so pdmValidate must succeed before runTest because testCommand
 * is only set there.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AaaTestController implements Labelled, ItemListener, ResultListener {
    private AaaTestPanel testForm = null;
    /**
     * Server type of the host; updateFormState compares it with "ldap" and "radius", and initForm
     * shows it translated through AaaServerTableModel.PROTOCOLS.
     */
    private String authProtocol = "";
    private String groupName = "";
    /**
     * The trimmed username wrapped in double quotes before it is put into the command.
     */
    private String quotedUsername = "";
    private String password = "";
    private String hostAddress = "";
    private static final String AUTHORIZATION = "authorization";
    private static final String AUTHENTICATION = "authentication";
    /**
     * Stays null until pdmValidate succeeds; onResult and the failure message both use it.
     */
    private String testCommand;
    /**
     * Reset to null at the start of each onResult, so null afterwards means the command threw or
     * produced no converted output.
     */
    private String testResponse = null;
    /**
     * Starts as AUTHORIZATION and is reset by each successful pdmValidate; runTest puts it into
     * the progress text.
     */
    private String testType = AUTHORIZATION;
    private String testTypeLabel = "";
    private ProgressDialog progressDialog  = null;
    
    /**
     * The panel is created before initForm because initForm registers listeners on it and fills it
     * with the host values read just above.
     */
    AaaTestController(AaaServerHost host) {

        testForm = new AaaTestPanel();

        this.hostAddress = host.getHostAddress();
        this.groupName = host.getServerGroupName();
        this.authProtocol = host.getServerType();

        initForm();
    }

	/**
	 * Cancelling always succeeds; no state needs to be undone.
	 */
	public boolean pdmCancel()
	{
		return true;
	}


    public String pdmGetHelpURL() {
        return "";
    }


    /**
     * @return     AaaTestPanel holding the test form.
     */
    public AaaTestPanel getForm() {
        return testForm;
    }


    /**
     * Validates the username and password and builds the test command.
     *
     * @return     boolean A boolean flag to indicate valid input
     */
    public boolean pdmValidate() {
        // Only the username is trimmed; the password is kept as typed so the space check below
        // still sees leading or trailing spaces.
        String username = testForm.usernameField.getText().trim();
        String pass = new String(testForm.passwordField.getPassword());
        String error = null;
        Component focus = testForm.usernameField;

        if ((username == null) || (username.length() == 0)) {
            error = "Username field cannot be empty.";
            focus = testForm.usernameField;
        } else if (testForm.authenticationRadio.isSelected()) {
            if ((pass == null) || (pass.length() == 0)) {
                error = "Password field cannot be empty.";
                focus = testForm.passwordField;
            } else if (pass.indexOf(" ") != -1) {
                error = "Password cannot contain any spaces.";
                focus = testForm.passwordField;
            }
        }

        // On any error the message is shown, focus moves to the offending field and the form stays
        // open.
        if (error != null) {
            PromptDialog.displayMessage(testForm, error, 2);
            focus.requestFocus();

            return false;
        }
        quotedUsername = "\"" + username + "\"";
        password = pass;


        // Authorization test command

        if (testForm.authorizationRadio.isSelected()) {
            testCommand  =
                    "test aaa-server authorization " + groupName + " host " + hostAddress + " username " + quotedUsername;
            testTypeLabel = "Authorization";
            testType = AUTHORIZATION;
        } else {
            // Authentication test command
            testTypeLabel = "Authentication";
            testType = AUTHENTICATION;
            testCommand  =
                    "test aaa-server authentication "
                    + groupName
                    + " host "
                    + hostAddress
                    + " username "
                    + quotedUsername
                    + " password "
                    + password;

        }

        // the password is masked before the command is logged
        String loggedCommand = testCommand;
        // Because the password is the last token, cutting password.length() characters off the end
        // removes exactly it; for "... password abc" three characters are cut and "********" is
        // appended.
        if (!testForm.authorizationRadio.isSelected()) {
            loggedCommand = testCommand.substring(0, testCommand.length() - password.length()) + "********";
        }
        CliContext.logDebugLine(loggedCommand);

        return true;
    }


    private void initForm() {
        // Listeners are added before updateFormState so the selections it makes fire
        // itemStateChanged and set the password field to match.
        testForm.authenticationRadio.addItemListener(this);
        testForm.authorizationRadio.addItemListener(this);
        updateFormState();

        testForm.hostValue.setText(hostAddress);
        testForm.serverGroupValue.setText( 
            groupName + " (" + AaaServerTableModel.PROTOCOLS.translateToKey(authProtocol) + ")");
        testForm.passwordField.setText("");
        testForm.usernameField.setText("");
        testForm.usernameField.requestFocus();
    }


    /**
     * Authentication is always selectable; authorization is enabled only for "ldap" or "radius",
     * where it also becomes the default selection and the password controls are disabled.
     */
    void updateFormState() {
        testForm.authenticationRadio.setEnabled(true);
        testForm.authorizationRadio.setEnabled(false);
        testForm.authenticationRadio.setSelected(true);

        if (authProtocol.equals("ldap") || authProtocol.equals("radius")) {
            testForm.authorizationRadio.setSelected(true);
            testForm.authorizationRadio.setEnabled(true);
            testForm.passwordField.setEditable(false);
            testForm.passwordField.setEnabled(false);
            testForm.passwordLabel.setEnabled(false);
        }
    }


    void runTest() {
        progressDialog = ProgressDialog.forContainer(testForm);
        progressDialog.getProgressBar().setIndeterminate(true);
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setPhaseText("");
        // Paired with setBusyState(true, default cursor) in onStateChanged, which runs once the
        // test finishes.
        FeatureFlags.setBusyState(false, new Cursor(Cursor.WAIT_CURSOR));
        progressDialog.setStatusText("Please wait while " + FirewallUtils.getProductName() + " attempts " + testType + " test to host " + hostAddress + " .");
        // The task is submitted before the progress dialog is shown; onStateChanged is what hides
        // it again.
        WorkerThread.submit(this);
        progressDialog.setVisible(true);
    }

    /**
     * Enable and disable password field corresponding to user input.
     *
     */
    public void itemStateChanged(ItemEvent e) {
        // The outcome depends only on which radio button sent the event, not on whether it was
        // selected or deselected.
        Object src = e.getSource();

        if (src == testForm.authorizationRadio) {
            testForm.passwordField.setEnabled(false);
            testForm.passwordField.setEditable(false);
            testForm.passwordLabel.setEnabled(false);
        } else if (src == testForm.authenticationRadio) {
            testForm.passwordField.setEnabled(true);
            testForm.passwordField.setEditable(true);
            testForm.passwordLabel.setEnabled(true);
        }
    }
    
    
    public void onResult(Object arg) throws Exception {
        FirewallConfig device = AppContext.getDevice();
        CommandNode command = null;
        testResponse = null;
        
        try {
            // The raw output of executeCommand is passed through CommandNode.convert with
            // OutputFilter.NEW_FILTER_NEW; if anything throws, the message is shown and
            // testResponse stays null.
            testResponse = new CommandNode(testCommand, OutputFilter.NEW_FILTER_NEW, null).convert(device.executeCommand(testCommand));
        } catch (Exception exception) {
            PromptDialog.displayMessage(testForm, "Fails to get response from " + testCommand + " command.", 1);
        } finally {
            command = null;
        }
    }
    
   
    /**
     * The two flags are not read; the outcome is decided from testResponse alone.
     */
    public void onStateChanged(boolean success, boolean b2) {
        progressDialog.setVisible(false);
        FeatureFlags.setBusyState(true, new Cursor(Cursor.DEFAULT_CURSOR));
        if (testResponse != null) {
            String errorHeader = "ERROR:";
            // Any "ERROR:" in the output marks a failure, and the text from that marker to the end
            // is shown; output "...ERROR: rejected" shows "ERROR: rejected".
            int startInResponse = testResponse.indexOf(errorHeader);
            int end = testResponse.length();
            String msg = "";
            if (startInResponse != -1) {
                String tempMsg = testResponse.substring(startInResponse,end);
                msg = testTypeLabel + " test to host " + hostAddress + " failed. " +
                                     "Following error occurred - \n " + tempMsg;
                PromptDialog.displayMessage(testForm,msg,2);
            } else {
                String stringInResponse = "seconds)";
                int start = testResponse.indexOf(stringInResponse);
                String tempMsg = (start == -1) ? "" : testResponse.substring(start + stringInResponse.length(), end);
                // Output that has no "ERROR:" anywhere is reported as a success.
                msg = testTypeLabel + " test to host " +
                                  hostAddress + " is successful.";
                PromptDialog.displayMessage(testForm,msg,0); 
            }                
        } else {
            // Reached when onResult left testResponse null.
            String msg = "Failed to get response from " + testCommand + " command.";
            PromptDialog.displayMessage(testForm,msg,1);            
        }
    }

}
