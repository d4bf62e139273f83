/*
 * Drives the form for adding or editing a local CA user, using a VpnLoadBalancingAdvancedPanel as
 * its view and the given LocalCaUsers table for duplicate checks. The constructor builds the form,
 * selects allow-enrollment and listens to the browse button. setUserData fills the form in edit
 * mode. Browse opens a subject DN chooser and writes its result into the subject field. isActive
 * validates the form in order (username present, no duplicate in add mode, subject format, email
 * shape), showing a message and returning false at the first failure.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;
import com.cisco.pdm.cert.ui.SubjectDnController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalCaUserEditor implements ActionListener, ReorderableItems {

    private VpnLoadBalancingAdvancedPanel form;
    String username = "";
    String password = "";
    String email;
    String subjectText = "";

    SubjectDnController certificateSelector;
    DistinguishedName subjectName;
    /**
     * Fixed at construction: true lets setUserData fill the form and skips the duplicate check,
     * false runs that check and picks the add caption.
     */
    boolean isEditMode = false;
    LocalCaUsers userList;

    /**
     * Constructor.
     */
    public LocalCaUserEditor(boolean isEditMode, LocalCaUsers userList) {
        this.isEditMode = isEditMode;
        this.userList = userList;
        form = new VpnLoadBalancingAdvancedPanel();
        form.browseButton.addActionListener(this);
        form.allowEnrollmentBox.setSelected(true);
    }

    public VpnLoadBalancingAdvancedPanel getPanel() {
        return form;
    }

    public void setUserData(LocalCaUsers.UserEntry entry) {
        // Outside edit mode the entry is ignored, so an add form keeps its empty fields and
        // selected enrollment box.
        if (isEditMode == true) {
            form.usernameField.setText(entry.username);
            form.subjectField.setText(entry.subject);
            form.emailField.setText(entry.email);

            // Only the exact status "not allowed" clears the box; any other status, including one
            // that differs only in case, leaves enrollment allowed.
            if (entry.status.equals("not allowed")) {
                form.allowEnrollmentBox.setSelected(false);
            } else {
                form.allowEnrollmentBox.setSelected(true);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed
     * (java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == form.browseButton) {
            // The controller and the DN are created on the first click and reused on later clicks,
            // so the same DistinguishedName object is handed to the controller each time.
            if (certificateSelector == null) {
                certificateSelector = new SubjectDnController();
            }
            if (subjectName == null) {
                subjectName = new DistinguishedName(null);
            }
            certificateSelector.setSubject(subjectName);
            int result = FrameDialog.showDialog("Certificate Subject DN", certificateSelector.getView(), certificateSelector);
            // Only an OK result copies the DN text into the field; any other result leaves the
            // field's text as it was.
            if (result == FrameDialog.RESULT_OK) {
                form.subjectField.setText(subjectName.toString());
            }
        }
    }

    /*
     *Subject name should be specified as <name>=<value>,<name>=<value>, ...
     *and invalid inputs are screened out.
     *A <value> containing '+' should be enclosed in double quotes.
     */
    private boolean validateSubject(final String subject) {
        // Each comma-separated part is checked on its own: "CN=a, O=b" passes, while "CN=a,b"
        // fails at "b" with the format message.
        final String[] list = subject.split(",");
        for (final String s : list) {
            // Both groups are greedy, so the split falls at the last '=': "CN=a=b" gives name
            // "CN=a" and value "b", which then fails the name check.
            final Pattern p = Pattern.compile("(.+)=(.+)");
            final Matcher m = p.matcher(s.trim());
            if (!m.find()) {
                StandardDialog2.showTitledMessage(this, "Error", "Subject must be of the format: <name>=<value>.", 2);
                form.subjectField.requestFocus();
                return false;
            }

            final String name = m.group(1).trim();
            final String value = m.group(2).trim();

            if (!isKnownSubjectName(name)) {
                StandardDialog2.showTitledMessage(this, "Error", "'" + name + "' is not a valid subject name.", 2);
                form.subjectField.requestFocus();
                return false;
            }

            // The part is trimmed before matching, so the value is non-empty and charAt stays in
            // range; a '+' passes only when the value both starts and ends with a double quote.
            if (value.indexOf('+') >= 0 && (value.charAt(0) != '"' || value.charAt(value.length() - 1) != '"')) {
                StandardDialog2.showTitledMessage(this, "Error", "'+' is a special character. Please use double quotes around the value to escape it.", 2);
                form.subjectField.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Attribute names accepted in a subject DN, compared without regard to case.
    private boolean isKnownSubjectName(final String name) {
        final String[] knownNames = {"CN", "OU", "O", "C", "St", "L", "SN", "T", "EA"};
        for (final String kn : knownNames) {
            if (kn.compareToIgnoreCase(name) == 0) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.cisco.pdm.ui.db.ReorderableItems
     * #isActive()
     */
    @Override
    public boolean isActive() {
        String error_message = null;
        String users = null;
        // The length test runs on the untrimmed text, so only a fully empty field fails here; the
        // duplicate check below compares the trimmed name.
        if (form.usernameField.getText().length() == 0) {
            error_message = "Please enter a username";
            StandardDialog2.showMessage(form, error_message, 2);
            return false;
        }

        // Only add mode scans column 0 of the user table for the typed name; with an empty table
        // the loop does not run and no duplicate is found.
        if (!isEditMode) {
            final int count = userList.userModel.getRowCount();
            users = "";
            final String name = form.usernameField.getText().trim();
            boolean found = false;
            // Stored names and the typed name are trimmed. The comparison is case-sensitive.
            for (int x = 0; x <= count - 1; x++) {
                users = ((String) userList.userModel.getValueAt(x, 0)).trim();
                if (users.equals(name)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // After a match, users holds the stored name, which equals the typed name once
                // both are trimmed.
                error_message = "User '" + users + "' " + "already exists.";
                StandardDialog2.showMessage(form, error_message, 2);
                return false;
            }
        }


        // Subject and email are checked only while the subject field is enabled, and an empty
        // subject is accepted.
        if (form.subjectField.isEnabled()) {
            final String subject = form.subjectField.getText().trim();
            if (subject.length() != 0 && !validateSubject(subject)) {
                return false;
            }
        }

        boolean email_error = false;
        String email = form.emailField.getText();
        if (form.subjectField.isEnabled() && email.length() > 0) {
            if (email.equals("@")) {
                email_error = true;
            }
            // The email needs an '@' that is not its last character: "a@b" and "@b" pass, while
            // "a@" and "ab" fail.
            if (email.indexOf("@") < 0 || email.endsWith("@")) {
                email_error = true;
            }

            if (email_error == true) {
                error_message = "Please enter a valid email id.";
                StandardDialog2.showMessage(form, error_message, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        if (isEditMode) {
            return "local_ca_user_edit";
        } else {
            return "local_ca_user_add";
        }
    }
}
