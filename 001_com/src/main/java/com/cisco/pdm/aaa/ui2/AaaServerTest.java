/*
 * Runs "test aaa-server" commands against AAA servers and reports the outcome. For a single
 * server, the instance acts as a dialog callback. The constructor prepares the panel, or builds
 * the command itself for an Active Directory Agent group. isActive validates the input and builds
 * the command. startTest shows progress and starts a WorkerTask, doWork sends the command, and
 * onComplete reports it. The fields command, response, testType and testLabel carry state between
 * these steps, so isActive or the agent branch must run before startTest. The static
 * testAdAgentGroup is a separate path that tests an agent group's first one or two servers in one
 * batch.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a "test aaa-server" command against an AAA server host or an
 * Active Directory Agent group and reports the result.
 */
public class AaaServerTest implements ReorderableItems, ItemListener, WorkerCallback {

    /**
     * Shown by testAdAgentGroup when the configuration is out of sync. The product name is read
     * once, when the class is initialised.
     */
    public static final String refreshWarning =
            "Changes to the running configuration have been made by other users and are not currently visible in "
            + AsdmDeviceUtils.getProductName() + ".  "
            + "If you proceed, you might not successfully test the server.\n" + "It is "
            + "recommended that you refresh " + AsdmDeviceUtils.getProductName() + " by "
            + "getting the current copy of the running configuration from the "
            + "device.  Please note that by refreshing the configuration, you will "
            + "lose your current changes.";

    private AaaServerPanel panel = null;
    private final String authType;
    protected final String groupName;
    /**
     * Empty when the object is built from a group, so the command then ends in "host " with
     * nothing after it.
     */
    protected String host;
    private String quotedUsername;
    private String quotedPassword;
    private static final String AUTHORIZATION_TYPE = "authorization";
    private static final String AUTHENTICATION_TYPE = "authentication";
    /**
     * Built by isActive, or by the constructor for agent groups. doWork sends it unchanged, and
     * failure messages quote it.
     */
    private String command;
    /**
     * Filtered device reply from the last doWork; null when the call threw.
     */
    private String response;
    /**
     * The Active Directory Agent branch of the constructor sets this, and isActive sets it for
     * other tests to match the selected test type.
     */
    private String testLabel = AUTHORIZATION_TYPE;
    /**
     * Capitalised test name used in result messages. For non-agent tests it stays null until
     * isActive succeeds.
     */
    private String testType;
    private StatusDialog progressDialog;

    private final AaaServerGroup group;
    private final Container parent;

    AaaServerTest(AaaServerHost host, Container parent) {
        this(host, parent, new AaaServerPanel());
    }

    public AaaServerTest(AaaServerHost host, Container parent, AaaServerPanel panel) {
        this(host.getHost(), host.getGroup(), parent, panel);
    }

    public AaaServerTest(AaaServerGroup group, Container parent, AaaServerPanel panel) {
        this("", group, parent, panel);
    }

    private AaaServerTest(String host, AaaServerGroup group, Container parent, AaaServerPanel panel)
    {
        this.parent = parent;
        this.panel = panel;
        this.host = host;
        this.group = group;
        this.groupName = group.getName();
        this.authType = group.getProtocol();
        if (group.isAdAgentMode())
        {
            testType = "Active Directory Agent";
            testLabel = testType;
            command = "test aaa-server ad-agent " + groupName + " host " + host;
        }
        else
        {
            initPanel();
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }

    public AaaServerPanel getPanel() {
        return panel;
    }

    @Override
    public boolean isActive() {
        String username = panel.usernameField.getText().trim();
        String password = new String(panel.passwordField.getPassword());
        String error = null;
        Component errorComp = panel.usernameField;
        if(username == null || username.length() == 0)
        {
            error = "Username field cannot be empty.";
            errorComp = panel.usernameField;
        }
        else if(panel.authenticationButton.isSelected() &&
                (password == null || password.length() == 0))
        {
            error = "Password field cannot be empty.";
            errorComp = panel.passwordField;
        }
        if(error != null)
        {
            StandardDialog2.showMessage(panel, error, 2);
            errorComp.requestFocus();
            return false;
        }
        else
        {
            quotedUsername = "\"" + username + "\"";
            quotedPassword = "\"" + password + "\"";
            if(panel.authorizationButton.isSelected())
            {
                command = "test aaa-server authorization " + groupName + " host " + host +
                        " username " + quotedUsername;
                testType = "Authorization";
                testLabel = AUTHORIZATION_TYPE;
            } else
            {
                testType = "Authentication";
                testLabel = AUTHENTICATION_TYPE;
                command = "test aaa-server authentication " + groupName + " host " + host +
                        " username " + quotedUsername + " password " + quotedPassword;
            }
            DeviceContext.recordCommand(command);
            return true;
        }
    }

    /**
     * Listeners are added before applyAuthTypeState, so the selection changes it makes also reach
     * itemStateChanged. Both fields are cleared, so a reused panel shows no earlier entry.
     */
    private void initPanel()
    {
        panel.authenticationButton.addItemListener(this);
        panel.authorizationButton.addItemListener(this);
        applyAuthTypeState();
        panel.hostLabel.setText(host);
        panel.groupValueLabel.setText(buildGroupLabel());
        panel.passwordField.setText("");
        panel.usernameField.setText("");
        panel.usernameField.requestFocus();
    }

    /**
     * Gives the group name followed by the protocol's label from
     * AaaServerTableModel.PROTOCOL_NAMES in parentheses.
     */
    protected String buildGroupLabel() {
        return groupName + " (" + AaaServerTableModel.PROTOCOL_NAMES.labelFor(authType) + ")";
    }

    /**
     * By default only authentication is enabled, and it is selected. For "ldap" and "radius"
     * groups, authorization is enabled too and becomes the selection, which clears authentication
     * through the ButtonGroup. The password controls are then disabled, since the authorization
     * command carries no password. authType must not be null, because equals is called on it.
     */
    void applyAuthTypeState()
    {
        panel.authenticationButton.setEnabled(true);
        panel.authorizationButton.setEnabled(false);
        panel.authenticationButton.setSelected(true);
        if(authType.equals("ldap") || authType.equals("radius"))
        {
            panel.authorizationButton.setSelected(true);
            panel.authorizationButton.setEnabled(true);
            panel.passwordField.setEditable(false);
            panel.passwordField.setEnabled(false);
            panel.passwordLabel.setEnabled(false);
        }
    }

    public boolean isActiveDirectoryAgent()
    {
        return group.isAdAgentMode();
    }

    /**
     * Requires command and testLabel to be set already. All components are disabled with a wait
     * cursor before the worker starts, and onComplete enables them again. Example phase text:
     * "Please wait while <product> attempts authentication test to host 10.0.0.1."
     */
    public void startTest()
    {
        progressDialog = StatusDialog.getInstance(parent);
        progressDialog.getProgressBar().setRunning(true);
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setStatusText("");
        MessageDialogs.setAllComponentsEnabled(false, new Cursor(Cursor.WAIT_CURSOR));
        progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                " attempts " + testLabel + " test to host " + host + ".");
        WorkerTask.start(this);
        progressDialog.setVisible(true);
    }

    /**
     * Enables the password field and its label only when the event comes from the authentication
     * button; the check uses the event source alone.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        Object obj = event.getSource();
        if(obj == panel.authorizationButton)
        {
            panel.passwordField.setEnabled(false);
            panel.passwordField.setEditable(false);
            panel.passwordLabel.setEnabled(false);
        } else
        if(obj == panel.authenticationButton)
        {
            panel.passwordField.setEnabled(true);
            panel.passwordField.setEditable(true);
            panel.passwordLabel.setEnabled(true);
        }
    }

    /**
     * Runs on the WorkerTask. The reply passes through ResponseFilter. A CliException is shown
     * with its own message and kind, and any other exception is shown with a generic text. In both
     * cases response stays null, so onComplete also reports that no response came back.
     */
    @Override
    public void doWork(Object obj) throws Exception {
        response = null;
        try {
            response = new ConfigSetting(command, new ResponseFilter(), null).applyFilters(
                    MainFrameController.getConfigHelper().handle(command));
        }
        catch(CliException e) {
            StandardDialog2.showMessage(parent, e.getMessage(), e.getKind());
        }
        catch(Exception e) {
            StandardDialog2.showMessage(parent,
                    "Fails to get response from " + command + " command.",
                    1);
        }
    }

    @Override
    public void onComplete(boolean cancelled, boolean failed) {
        progressDialog.setVisible(false);
        MessageDialogs.setAllComponentsEnabled(true, new Cursor(Cursor.DEFAULT_CURSOR));
        if(response != null) {
            int index = response.indexOf("ERROR:");
            int lastIndex = response.length();
            String errorText = "";
            String message = "";
            if(index != -1) {
                errorText = response.substring(index, lastIndex);
                message = testType + " test to host " + host + " failed. " +
                        "Following error occurred - \n " + errorText;
                StandardDialog2.showMessage(parent, message,
                        2);
            } else {
                message = testType + " test to host " + host + " is successful.";
                StandardDialog2.showMessage(parent, message,
                        0);
            }
        } else {
            String message = "Failed to get response from " + command + " command.";
            StandardDialog2.showMessage(parent, message,
                    1);
        }
    }

    /**
     * Case-insensitive with DOTALL, so the match spans lines. The greedy leading ".*" makes group
     * 1 the text after the last "ERROR:". For example, "INFO: x\nERROR: Server unreachable" yields
     * "Server unreachable".
     */
    private static final Pattern ERROR_PATTERN = Pattern.compile(".*ERROR:\\s*(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Stops with a message when the group has no servers or has unapplied changes, and lets the
     * user cancel when out of sync. Only servers 0 and 1 are tested, as primary and secondary.
     * Both commands go in one upload on a worker. A one-server group reports "Secondary: Not
     * configured."
     */
    public static void testAdAgentGroup(final Container parent, final AaaServerGroup group) {
        if (group.isEmpty()) {
            MessageDialog.showLevelOwned(parent,
                    "No servers have been configured for " + group.getName()
                    + '.', 2);
            return;
        }
        if (group.isModified()) {
            MessageDialog.showLevelOwned(parent,
                    "The changes made for " + group.getName() + " are not yet applied to the device, you "
                    + "can use the Test feature after applying the changes.", 2);
            return;
        }
        if(MainFrameController.isOutOfSync()) {
            int ret = ConfirmDialog.showOptionResultFull(parent,
                    "Refresh Needed", refreshWarning, 1, "Proceed", "Cancel", null, null, null);
            if (ret == ConfirmDialog.RESULT_CANCEL) {
                return;
            }
        }
        String primary = group.getServer(0).getHost();
        String secondary = (group.getServerCount() < 2) ? null : group.getServer(1).getHost();
        final String name = group.getName();
        final String commandPrefix = "test aaa-server ad-agent " + name + " host ";
        final Vector<ConfigSetting> commands = new Vector<ConfigSetting>();
        commands.add(new ConfigSetting(commandPrefix + primary, ResponseParser.DEFAULT, null));
        if (secondary != null) {
            commands.add(new ConfigSetting(commandPrefix + secondary, ResponseParser.DEFAULT, null));
        }
        final StatusDialog dialog = StatusDialog.getInstance(parent);
        dialog.getProgressBar().setRunning(true);
        dialog.setStatusText(null);
        dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName()
                + " tests the Active Directory Agent group " + name + ".");
        WorkerTask.start(new WorkerCallback() {
            private CliError[] results;
            @Override
            public void onComplete(boolean cancelled, boolean failed) {
                dialog.setVisible(false);
                // A cancelled run or a missing or empty result array gives only the generic
                // failure message.
                if (cancelled || results == null || results.length <= 0) {
                    String message = "Failed to get response.";
                    StandardDialog2.showMessage(parent, message, 1);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("Test results for Active Directory Agent group ").append(name).append(".\n\n");
                sb.append("Primary: ");
                Matcher m = ERROR_PATTERN.matcher(results[0].getErrMsg());
                if (m.matches()) {
                    sb.append(m.group(1).trim());
                } else {
                    sb.append("Successful");
                }
                sb.append("\n\nSecondary: ");
                if (results.length < 2) {
                    sb.append("Not configured.");
                } else {
                    m = ERROR_PATTERN.matcher(results[1].getErrMsg());
                    if (m.matches()) {
                        sb.append(m.group(1).trim());
                    } else {
                        sb.append("Successful");
                    }
                }
                StandardDialog2.showMessage(parent, sb.toString(), 0);
            }

            @Override
            public void doWork(Object obj) throws Exception {
                results = MainFrameController.currentDevice().getDatabase().
                        uploadFiles(commands, null).buildResults();
            }
        });
        dialog.setVisible(true);
    }

    /**
     * Reduces any reply containing "INFO: Authentication Successful" to exactly that text and
     * passes other replies through unchanged.
     */
    private static class ResponseFilter implements ResponseParser {
        @Override
        public String filter(String response) {
            if(response.indexOf("INFO: Authentication Successful") != -1)
                return "INFO: Authentication Successful";
            else
                return response;
        }
    }
}
