/*
 * Backs the add and edit form for a local CA user: it builds a UserFormPanel, fills it from a
 * selected table record in edit mode, lets the subject DN be composed in a separate dialog, and
 * checks the entries when apply is called. apply shows a message and returns false at the first
 * failed check, in this order: empty username, duplicate username (add mode only, checked against
 * column 0 of the panel's user table), malformed subject, malformed email. The subject and email
 * checks run only while the subject field is enabled.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.ca.DistinguishedName;
import com.cisco.pdm.certificate.ui.DistinguishedNameDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Code that manages the user Form dialog. */
public class LocalCaUserController implements ActionListener, OrderableListListener {

	private UserFormPanel dialog;
	
	String subjectText = "";
	String commentText = "";
	String emailText ;
	String usernameText = "";
    
    /** dialog that allows user to enter certificate values */
    DistinguishedNameDialog certificateHelper;
    
    /** Contains values for certificate info (cn, ou, etc.) */
    DistinguishedName subjectName;
    
	boolean editMode = false;
	
	CaUserDbPanel panel;

	/**
	 * The enrollment box starts checked, so a new user is allowed to enroll unless the box is
	 * cleared; in add mode the given panel's table is later read for duplicates.
	 */
	public LocalCaUserController(boolean isEditMode, CaUserDbPanel panel) {
		this.editMode = isEditMode;
		this.panel = panel;
		dialog = new UserFormPanel();
		dialog.subjectButton.addActionListener(this);
		dialog.allowEnrollmentCheckBox.setSelected(true);
	}

	public UserFormPanel getDialog() {
		return dialog;
	}

	/**
	 * Only acts in edit mode. The box is cleared only when the status is exactly "not allowed", so
	 * any other text, including another letter case, leaves it checked.
	 */
	public void populateFrom(CaUserDbPanel.UserRecord selectedRecord) {
        if ( editMode ){
            dialog.usernameField.setText(selectedRecord.username);
        	dialog.subjectField.setText(selectedRecord.subject);
        	dialog.emailField.setText(selectedRecord.email);
        	if (selectedRecord.enrollmentStatus.equals("not allowed"))
        	    dialog.allowEnrollmentCheckBox.setSelected(false);
        	else
        	    dialog.allowEnrollmentCheckBox.setSelected(true);
        }
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
        if (arg0.getSource() == dialog.subjectButton ) {
            // The dialog and the DistinguishedName are created on first use and then reused, so
            // values chosen earlier reappear on the next opening; text typed straight into the
            // subject field is not read back into subjectName.
            if ( certificateHelper == null )
            	certificateHelper = new DistinguishedNameDialog();
            if ( subjectName == null ) {
            	subjectName = new DistinguishedName(null);
            }
            certificateHelper.setSubject(subjectName);
            int ret = DialogHelper.showDialog(
                    "Certificate Subject DN", certificateHelper.getPanel(), certificateHelper, "");
            // Only a return of 1 copies the composed DN into the field; any other result leaves
            // the field unchanged.
            if (ret == 1) {
                dialog.subjectField.setText(subjectName.toString());
            }
        }
	}

    /**
     * Each comma-separated part must match name=value. The match is greedy, so "CN=a=b" gives the
     * name "CN=a", which fails the known-name check; commas inside quotes still split the subject.
     */
    private boolean validateSubject(String subject) {
        String[] equalArr;

        equalArr = subject.split(",");
        Pattern p = Pattern.compile("(.+)=(.+)");
        for(int i=0 ; i<equalArr.length; i++) {
            Matcher matcher = p.matcher(equalArr[i].trim());
            if(matcher.find()) {
                String attName = matcher.group(1).trim();
                String attValue = matcher.group(2).trim();
                if(!isKnownSubjectName(attName)) {
                    String txt = "'" + attName + "' is not a valid subject name.";
                    MessageDialogs.showTitledMessage(this, "Error", txt, 2);
                    dialog.subjectField.requestFocus();
                    return false;
                }
                // For example "O=a+b" is rejected, while "O=\"a+b\"" passes.
                int pos = attValue.indexOf('+');
                // A '+' is rejected unless the value both starts and ends with a double
                // quote.
                if (pos >= 0 && (attValue.charAt(0) != '"' || attValue.charAt(attValue.length() - 1)!= '"')) {
                    MessageDialogs.showTitledMessage(this, "Error", "'+' is a special character. Please use double quotes around the value to escape it.", 2);
                    dialog.subjectField.requestFocus();
                    return false;
                }
            }
            else {
                MessageDialogs.showTitledMessage(this, "Error", "Subject must be of the format: <name>=<value>.", 2);
                dialog.subjectField.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Names are compared without regard to case, so "cn" and "st" are accepted as "CN" and "St".
     */
    private boolean isKnownSubjectName(String attName){
        String names[] = {"CN", "OU", "O", "C", "St", "L", "SN", "T", "EA"};
        for(int i=0; i<names.length; i++)
            if(names[i].compareToIgnoreCase(attName) == 0)
                return true;

        return false;
    }

    @Override
	public boolean apply() {
		String uname = dialog.usernameField.getText();
    	if(uname.length()== 0){
            MessageDialogs.showMessage(dialog, "Please enter a username", 2);
            return false;
        }
        // In edit mode the name is not checked against the table, since the record being edited is
        // already listed there.
        if(!editMode){
            int size = panel.userTable.getRowCount();
            String temp = "";
            uname = dialog.usernameField.getText().trim();
            boolean exists = false;

            for(int i=0 ; i<=size-1; i++) {
                // Trimmed column-0 values are compared, case-sensitively, with the trimmed
                // entered name.
                temp = ((String) panel.userTable.getValueAt(i,0)).trim();
                if(temp.equals(uname)) {
                    exists = true;
                    break;
                }
            }
            if(exists) {
                // temp holds the matching table value here, because the loop breaks as soon as it
                // finds a match.
                MessageDialogs.showMessage(dialog, "User '" + temp + "' already exists.", 2);
                return false;
            }
        }
        if(dialog.subjectField.isEnabled()){    //Subject field is enabled.
            String subject = dialog.subjectField.getText().trim();
            if (subject.length()!=0) {
                boolean validSubject = validateSubject(subject);
                if (!validSubject) {
                    return false;
                }
            }
        }

        String email=dialog.emailField.getText();
        boolean email404=false;
        if(dialog.subjectField.isEnabled()){    //Subject field is enabled.
            // An empty email is allowed. Otherwise it must contain "@" and must not end with it:
            // "a@" and "@" fail, while "a@b" and "@b" pass.
            if(email.length()>0){
                if(email.equals("@"))
                    email404 = true;
                if(email.indexOf("@")<0 || email.endsWith("@"))
                    email404 = true;
                if(email404){
                    MessageDialogs.showMessage(dialog, "Please enter a valid email id.", 2);
                    return false;
                }
            }
        }

        return true;
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

    @Override
    public String getHelpId() {
        return editMode? "local_ca_user_edit" : "local_ca_user_add";
    }

}
