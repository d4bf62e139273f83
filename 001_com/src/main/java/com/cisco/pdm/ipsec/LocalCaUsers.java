/*
 * Lists and manages the users of a device's local certificate-authority user database by sending
 * text commands and parsing their replies. Opening the panel starts a WorkerTask: doWork first
 * runs any queued bulk action on the selected rows (emailing an OTP, replacing an OTP, allowing
 * enrollment), then fetches the user-db listing into showOutput, and onComplete parses that text
 * into UserEntry rows of userModel. Delete, add and edit send their commands directly from
 * actionPerformed and then call onOpen to reload. The command and result fields are shared scratch
 * values overwritten by every command sent.
 */
package com.cisco.pdm.ipsec;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The controller is its own listener for buttons, table keys and table selection, and its own
 * worker callback, so actionPerformed tells events apart by comparing the source with the panel's
 * widgets.
 */
public class LocalCaUsers extends PanelController implements KeyListener, ActionListener, ListSelectionListener, WorkerCallback {

    /**
     * Created in the constructor and returned by createContent; all table and button access goes
     * through this one view.
     */
    private OtpUsersPanel panel;
    /**
     * The reply to this command is the only source of the table's rows; its "label: value" line
     * format is what onComplete parses.
     */
    public static final String showUserDbCommand = "show crypto ca server user-db";
    /**
     * While true, onOpen starts no load.
     */
    boolean refreshing;
    boolean pendingRefresh = false;
    /**
     * Trimmed listing text written at the end of doWork and read by onComplete, so each completion
     * parses the latest fetch.
     */
    String showOutput;
    String result;
    String command;

    /**
     * panel must exist before initComponents, which wires listeners to its widgets.
     */
    public LocalCaUsers(TabPage t, ManagerApplet app) {
        super(t, app);
        panel = new OtpUsersPanel();
        initComponents();
    }

    /**
     * Makes userModel the table model, routes every action button and the table selection to this
     * controller, and disables the row-dependent buttons; Add stays enabled because it needs no
     * selection.
     */
    private void initComponents() {
        String columnNames[] =
            {"Username", "Email", "Subject Name", "Enrollment Status", "Certificate Holder"};
        panel.certTable.setModel(userModel);
        // Multiple selection lets delete, email OTP and allow enroll act on several users at once;
        // edit and view OTP reject anything but one row.
        panel.certTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.allowEnrollButton.addActionListener(this);
        panel.emailOtpButton.addActionListener(this);
        panel.viewOtpButton.addActionListener(this);
        panel.certTable.addKeyListener(this);
        panel.certTable.getSelectionModel().addListSelectionListener(this);
        panel.editButton.setEnabled(false);
        panel.deleteButton.setEnabled(false);
        panel.allowEnrollButton.setEnabled(false);
        panel.emailOtpButton.setEnabled(false);
        panel.viewOtpButton.setEnabled(false);

        panel.certTable.setModel(userModel);
        panel.certTable.setShowGrid(true);
        // Column order must match the indexes 0 to 4 returned by userModel.getValueAt.
        userModel.setColumnNames(columnNames);
    }

    @Override
    public void onUpdate() {
    }

    /**
     * The empty argument matches none of doWork's action names, so the worker only fetches the
     * listing; rows are cleared and a wait cursor shown before it starts.
     */
    @Override
    public void onOpen() {
        if (!refreshing) {
            panel.certTable.getVectorModel().clearRows();
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            WorkerTask.start(this, "");
        }
    }

    /**
     * The argument selects at most one action; each action loops over the currently selected rows,
     * takes the username from column 0 and sends one command per user. Whatever the action, the
     * table is then cleared and the listing refetched, so the view shows the device state after
     * the changes.
     */
    @Override
    public void doWork(Object arg) throws Exception {
        // An interrupted task returns before sending anything, leaving showOutput as it was.
        if ((WorkerTask.isInterrupted2())) {
            return;
        }
        if (((String) arg).equals("email otp")) {
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            for (int i = 0; i < cnt; i++) {
                String username = (String) panel.certTable.getValueAt(row[i], 0);
                // The device feature check chooses between the command form with the "user"
                // keyword and the one without it; the same choice is repeated for every allow and
                // email-otp command.
                if (MainFrameController.currentDevice().hasFeature(147)) {
                    command = "crypto ca server user-db email-otp user " + username;
                } else {
                    command = "crypto ca server user-db email-otp " + username;
                }
                result = MainFrameController.getConfigHelper().handleWithTimeout(command);
                // A reply starting with WARNING is reported as a missing email address and an
                // empty reply as success; any other reply shows nothing. One dialog appears per
                // selected user.
                if (result.startsWith("WARNING")) {
                    StandardDialog2.showMessage(panel, "Failed to email user. No email address available.", 2);

                } else if (result.equals("")) {
                    StandardDialog2.showMessage(panel, "OTP emailed to user.", 0);
                }
            }
        }
        if (((String) arg).equals("replace otp")) {
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            for (int i = 0; i < cnt; i++) {
                String username = (String) panel.certTable.getValueAt(row[i], 0);
                if (MainFrameController.currentDevice().hasFeature(147)) {
                    command = "crypto ca server user-db allow user " + username + " replace-otp";
                } else {
                    command = "crypto ca server user-db allow " + username + " replace-otp";
                }
                // Replies to replace-otp and allow commands are ignored.
                MainFrameController.getConfigHelper().handleWithTimeout(command);
            }
        }
        if (((String) arg).equals("allow enroll")) {
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            for (int i = 0; i < cnt; i++) {
                String username = (String) panel.certTable.getValueAt(row[i], 0);
                if (MainFrameController.currentDevice().hasFeature(147)) {
                    command = "crypto ca server user-db allow user " + username;
                } else {
                    command = "crypto ca server user-db allow " + username;
                }
                MainFrameController.getConfigHelper().handleWithTimeout(command);
            }
        }
        // Cleared again right before the fetch so onComplete appends to an empty table.
        panel.certTable.getVectorModel().clearRows();
        showOutput = MainFrameController.getConfigHelper().handleWithTimeout(showUserDbCommand);
        showOutput = showOutput.trim();
    }

    /**
     * Accumulates one user across several "label: value" lines and appends it when a completing
     * line is seen, then, on a normal finish with rows present, selects the first row and enables
     * the row buttons. The r flag decides whether the wait cursor is cleared.
     */
    @Override
    public void onComplete(boolean interrupted, boolean r) {
        BufferedReader userLines = null;
        String line = "";
        try {
            userLines = new BufferedReader(new StringReader(showOutput));
            if (userLines != null) {
                line = userLines.readLine();
                // Insertion starts after any rows already present and curModelRow advances after
                // each insert, so rows keep the listing order.
                int curModelRow = panel.certTable.getRowCount();
                // A fresh UserEntry replaces this one after each insert, so later lines never
                // change a row already in the table.
                UserEntry userData = new UserEntry();
                while (((WorkerTask.isInterrupted2() == false)) && (line != null)) {
                    String tempUser = line.trim();
                    // skip blank lines
                    while ((tempUser == null)
                        || tempUser.equals("")) {
                        tempUser = userLines.readLine();
                        if (tempUser != null) {
                            tempUser = tempUser.trim();
                        }
                    }

                    if (tempUser.startsWith("username")) {
                        // Splitting on ':' drops the label and keeps the text up to the next
                        // colon, with its leading space, e.g. "username: bob" gives " bob"; edit
                        // later trims these values.
                        StringTokenizer st = new StringTokenizer(tempUser, ":");
                        st.nextToken();
                        if (st.hasMoreElements()) {
                            userData.username = st.nextToken();
                        }
                    }
                    if (tempUser.startsWith("email")) {
                        StringTokenizer st = new StringTokenizer(tempUser, ":");
                        st.nextToken();
                        if (st.hasMoreElements()) {
                            String email = st.nextToken();
                            if (email.trim().toLowerCase().equals("<none>")) {
                                userData.email = "";
                            } else {
                                userData.email = email;
                            }
                        }
                    }
                    if (tempUser.startsWith("dn")) {
                        StringTokenizer st = new StringTokenizer(tempUser, ":");
                        st.nextToken();
                        if (st.hasMoreElements()) {
                            String subject = st.nextToken();
                            if (subject.trim().toLowerCase().equals("<none>")) {
                                userData.subject = "";
                            } else {
                                userData.subject = subject;
                            }
                        }
                    }
                    // an enrollment status of allowed / not allowed completes the entry
                    if (tempUser.startsWith("enrollment")) {
                        StringTokenizer st = new StringTokenizer(tempUser, ":");
                        st.nextToken();
                        if (st.hasMoreElements()) {
                            String status = st.nextToken();
                            if (status.trim().toLowerCase().startsWith("not allowed")) {
                                userData.status = "not allowed";
                                userData.note = "";
                                panel.certTable.getVectorModel().insertRow(curModelRow, userData);
                                curModelRow++;
                                userData = new UserEntry();
                            } else if (status.trim().toLowerCase().startsWith("allowed")) {
                                userData.status = "allowed";
                                panel.certTable.getVectorModel().insertRow(curModelRow, userData);
                                curModelRow++;
                                userData = new UserEntry();
                            } else if (status.trim().toLowerCase().startsWith("enrolled")) {
                                // Enrolled only marks the user as a certificate holder and leaves
                                // the entry open; the Renewal line below completes it.
                                userData.certificateHolder = "yes";
                            }
                        }
                    }
                    // for enrolled users the renewal line completes the entry
                    if (tempUser.startsWith("Renewal")) {
                        StringTokenizer st = new StringTokenizer(tempUser, ":");
                        // Renewal lines are ignored unless the current entry is marked as a
                        // holder. Their value becomes the Enrollment Status, e.g. "Renewal:
                        // allowed" gives "allowed"; any other value still inserts the row, with
                        // the status left as parsed so far.
                        if (userData.certificateHolder.equals("yes")) {
                            st.nextToken();
                            if (st.hasMoreElements()) {
                                String status = st.nextToken();
                                if (status.trim().toLowerCase().startsWith("not allowed")) {
                                    userData.status = "not allowed";
                                    userData.note = "";
                                } else if (status.trim().toLowerCase().startsWith("allowed")) {
                                    userData.status = "allowed";
                                }
                                panel.certTable.getVectorModel().insertRow(curModelRow, userData);
                                curModelRow++;
                                userData = new UserEntry();
                            }
                        }
                    }
                    line = userLines.readLine();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Closes the reader whether parsing finished or threw; the reader wraps a string,
                // so nothing external is held.
                userLines.close();
            } catch (IOException ec) {
            }
        }

        // Edit is not enabled in this block, only the bulk buttons and view OTP.
        if (!((interrupted))
            && (panel.certTable.getRowCount() > 0)) {
            panel.certTable.selectRow(0);
            panel.deleteButton.setEnabled(true);
            panel.emailOtpButton.setEnabled(true);
            panel.allowEnrollButton.setEnabled(true);
            panel.viewOtpButton.setEnabled(true);
        }
        // When r is true the wait cursor is left in place.
        if (!(r)) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public boolean isValid() {
        // The panel has no input to validate, so it always reports valid.
        return true;
    }

    /**
     * The table is registered for key events, but all three handlers are empty.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Any selection enables every row action and an empty selection disables them, since
     * getSelectedRow returns -1 when nothing is selected.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (panel.certTable.getSelectedRow() >= 0) {
            panel.editButton.setEnabled(true);
            panel.deleteButton.setEnabled(true);
            panel.emailOtpButton.setEnabled(true);
            panel.allowEnrollButton.setEnabled(true);
            panel.viewOtpButton.setEnabled(true);
        } else {
            panel.editButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
            panel.emailOtpButton.setEnabled(false);
            panel.allowEnrollButton.setEnabled(false);
            panel.viewOtpButton.setEnabled(false);
        }
    }

    /**
     * Delete, add and edit send commands on the event thread and then reload with onOpen; email
     * OTP and allow enroll check every selected row and then hand the work to the worker; view OTP
     * opens a dialog for one user.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == panel.deleteButton) {
            try {
                int[] row = panel.certTable.getSelectedRows();
                int cnt = row.length;

                // Each selected user is removed with its own command and replies are ignored; an
                // InterruptedException ends the loop and skips the reload.
                for (int i = 0; i < cnt; i++) {
                    String username = (String) panel.certTable.getValueAt(row[i], 0);
                    command = "crypto ca server user-db remove " + username + " nointeractive";
                    MainFrameController.getConfigHelper().handleWithTimeout(command);
                }
                onOpen(); // refresh the list after deleting
            } catch (InterruptedException ex) {
            }
        } else if (src == panel.editButton) {

            LocalCaUserEditor lcaEditor = new LocalCaUserEditor(true, this);
            VpnLoadBalancingAdvancedPanel advPanel = lcaEditor.getPanel();
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            // Exactly one row is required, e.g. with 0 or 2 rows selected the message shows and
            // the method returns before the dialog opens.
            if ((cnt > 1) || (cnt == 0)) {
                StandardDialog2.showMessage(panel, "Only one user can be edited at a time. Please select one"
                    + " user before clicking the edit button.", 2);
                return;
            }
            UserEntry userData = new UserEntry();
            // Columns are read back in userModel's order and trimmed, which removes the leading
            // space left by parsing.
            userData.username = ((String) panel.certTable.getValueAt(row[0], 0)).trim();
            userData.email = ((String) panel.certTable.getValueAt(row[0], 1)).trim();
            userData.subject = ((String) panel.certTable.getValueAt(row[0], 2)).trim();
            userData.status = ((String) panel.certTable.getValueAt(row[0], 3)).trim();
            userData.certificateHolder = ((String) panel.certTable.getValueAt(row[0], 4)).trim();
            lcaEditor.setUserData(userData);
            // The username cannot change because the edit is applied as a remove followed by an
            // add under the same name.
            advPanel.usernameField.setEnabled(false);
            int result = FrameDialog.showResultMessage(panel, "Edit User", true, advPanel, "Edit User", "Cancel", "Help", lcaEditor, "local_ca_user_edit");
            if (result == FrameDialog.RESULT_OK) {
                // Certificate holders get an extra confirmation; declining returns before any
                // command is sent.
                if (userData.certificateHolder.equals("yes")) {
                    int retval = FrameDialog.showConfirm(panel, "Warning", "The enrolled certificates will be lost if the user attributes are changed. Do you want to continiue?", 1, "Yes", "No", null, null, null);
                    if (retval != FrameDialog.RESULT_OK) {
                        return;
                    }
                }
                String username = advPanel.usernameField.getText();
                String email = advPanel.emailField.getText();
                String subject = advPanel.subjectField.getText();
                // A non-empty subject that neither starts nor ends with a double quote is wrapped
                // in quotes, e.g. cn=Bob,o=Lab becomes "cn=Bob,o=Lab"; one that starts or ends
                // with a quote is sent unchanged.
                if (subject.length() != 0 && !(subject.startsWith("\"") || (subject.endsWith("\"")))) {
                    subject = "\"" + subject + "\"";
                }
                // The new attributes are applied by removing the user and adding it back; the
                // remove reply is ignored.
                command = "crypto ca server user-db remove " + username + " nointeractive";
                try {
                    MainFrameController.getConfigHelper().handleWithTimeout(command);
                } catch (InterruptedException ex) {
                }
                // Built as add name [dn subject] [email address], e.g. username bob with only a
                // subject gives "crypto ca server user-db add bob dn "cn=Bob"".
                command = "crypto ca server user-db add " + username;
                if (subject.length() != 0) {
                    command += (" dn " + subject);
                }
                if (email.length() != 0) {
                    command += (" email " + email);
                }
                try {
                    String output = MainFrameController.getConfigHelper().handleWithTimeout(command);
                    if (output != null) {
                        output = output.trim();
                    }
                    // Any non-empty reply is shown as a warning dialog; an empty reply counts as
                    // success and shows nothing.
                    if (output.length() != 0) {
                        StandardDialog2.showMessage(panel, output, 2);
                    }
                } catch (InterruptedException ex) {
                }
                // Enrollment is allowed again only when the dialog's checkbox is ticked.
                if (advPanel.allowEnrollmentBox.isSelected()) {
                    if (MainFrameController.currentDevice().hasFeature(147)) {
                        command = "crypto ca server user-db allow user " + username;
                    } else {
                        command = "crypto ca server user-db allow " + username;
                    }
                    try {
                        MainFrameController.getConfigHelper().handleWithTimeout(command);
                    } catch (InterruptedException ex) {
                    }
                }
                onOpen();
            }
        } else if (src == panel.addButton) {

            LocalCaUserEditor lcaEditor = new LocalCaUserEditor(false, this);
            VpnLoadBalancingAdvancedPanel advPanel = lcaEditor.getPanel();
            int result = FrameDialog.showResultMessage(panel, "Add User", true, advPanel, "Add User", "Cancel", "Help", lcaEditor, "local_ca_user_add");

            // Only a result equal to 1 sends commands; any other dialog result leaves the database
            // and table untouched.
            if (result == 1) {
                String username = advPanel.usernameField.getText();
                String email = advPanel.emailField.getText();
                String subject = advPanel.subjectField.getText();
                if (subject.length() != 0 && !(subject.startsWith("\"") || (subject.endsWith("\"")))) {
                    subject = "\"" + subject + "\"";
                }
                String cmd = "crypto ca server user-db add " + username;
                if (subject.length() != 0) {
                    cmd += (" dn " + subject);
                }
                if (email.length() != 0) {
                    cmd += (" email " + email);
                }
                try {
                    String output = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
                    if (output != null) {
                        output = output.trim();
                    }
                    if (output.length() != 0) {
                        StandardDialog2.showMessage(panel, output, 2);
                    }
                } catch (InterruptedException ex) {
                }
                if (advPanel.allowEnrollmentBox.isSelected()) {
                    String allowCmd;
                    if (MainFrameController.currentDevice().hasFeature(147)) {
                        allowCmd = "crypto ca server user-db allow user " + username;
                    } else {
                        allowCmd = "crypto ca server user-db allow " + username;
                    }
                    try {
                        MainFrameController.getConfigHelper().handleWithTimeout(allowCmd);
                    } catch (InterruptedException ex) {
                    }
                }
                onOpen();
            }
        } else if (src == panel.emailOtpButton) {
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            for (int i = 0; i < cnt; i++) {
                // If any selected row has the status "not allowed", email OTP is refused for the
                // whole selection and no command is sent.
                if (((String) panel.certTable.getValueAt(row[i], 3)).equals("not allowed")) {
                    StandardDialog2.showMessage(panel, "OTP can only be emailed to users that are allowed to enroll. Please ensure that the selected users are allowed to enroll.", 2);
                    return;
                }
            }
            WorkerTask.start(this, "email otp");
        } else if (src == panel.allowEnrollButton) {
            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            for (int i = 0; i < cnt; i++) {
                // If any selected row is already "allowed", allow enroll is refused for the whole
                // selection; rows with an empty status pass.
                if (((String) panel.certTable.getValueAt(row[i], 3)).equals("allowed")) {
                    StandardDialog2.showMessage(panel, "Please ensure that the selected users are not already allowed to enroll.", 2);
                    return;
                }
            }
            WorkerTask.start(this, "allow enroll");
        } else if (src == panel.viewOtpButton) {

            int[] row = panel.certTable.getSelectedRows();
            int cnt = row.length;
            if ((cnt > 1) || (cnt == 0)) {
                StandardDialog2.showMessage(panel, "Please select only one user who is allowed to enroll before clicking the 'View/ Replace' OTP button.", 2);
                return;
            }
            if (cnt == 1) {
                // Only the prefix is tested, so a status beginning with "not allowed" blocks the
                // view.
                if ((((String) panel.certTable.getValueAt(row[0], 3)).startsWith("not allowed"))) {
                    StandardDialog2.showMessage(panel, "OTP exists only if the user is allowed to enroll. Please ensure "
                        + "that the selected user is allowed to enroll.", 2);
                    return;
                }
                OtpViewController controller = new OtpViewController();
                // This local shadows the panel field, so the following lines use this.panel to
                // reach the user list.
                OtpPanel panel = controller.getView();
                int selectedRow = this.panel.certTable.getSelectedRow();
                // With exactly one row selected, getSelectedRow returns that row, so the OTP shown
                // belongs to row[0]'s user.
                controller.showOtp((String) this.panel.certTable.getValueAt(selectedRow, 0));
                FrameDialog.showDialog(this.panel, "View & Re-generate OTP", true, panel, "OK", "Cancel", "Help", controller, "view_regen_otp");

            }
        }
    }

    /**
     * Mutable record for one table row. The empty-string defaults leave a cell blank when its
     * listing line is absent, and certificateHolder is "yes" only after an enrolled line is
     * parsed.
     */
    static class UserEntry {

        public String username = "";
        public String email = "";
        public String subject = "";
        public String status = ""; // allowed or not allowed
        public String note = "";
        public String certificateHolder = "no";
    }
    /**
     * Maps column indexes 0 to 4 to UserEntry fields and returns an empty string for any other
     * index. The field initializer runs before the constructor body, so userModel already exists
     * when initComponents installs it.
     */
    VectorTableModel userModel = new VectorTableModel() {

        @Override
        public Object getValueAt(int row, int col) {
            UserEntry data = (UserEntry) rows.get(row);
            switch (col) {
                case 0:
                    return data.username;
                case 1:
                    return data.email;
                case 2:
                    return data.subject;
                case 3:
                    return data.status;
                case 4:
                    return data.certificateHolder;
                default:
                    return "";
            }
        }
    };
}
