/*
 * Edits a combined user-and-group match condition through two text fields. setCriterion copies
 * user and group from a stored ScansafeUserAndGroupMatch into the fields, and checkMatch validates
 * both. setMatch builds a new ScansafeUserAndGroupMatch from the trimmed texts and the negation
 * flag, and getCriterion returns it. setMatch does no checking of its own, so only checkMatch
 * keeps bad names out.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeGroupMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeUserAndGroupMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JTextField;

class UserAndGroupMatchCriteria extends MatchCriterionEditor.CriterionControl {
    private UserGroupPanel userGroupPanel = new UserGroupPanel();
    /**
     * Set only by setMatch. It is null before the first call, or when this control's name is not
     * "User And Group".
     */
    private InspectMatch userGroupMatch;
    
    public UserAndGroupMatchCriteria(String text) {
        super(text);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
    	// A null criterion or any other match type leaves both fields unchanged.
    	if (criterion == null || !(criterion instanceof ScansafeUserAndGroupMatch)) {
    		return;
    	}
    	
    	userGroupPanel.userField.setText(((ScansafeUserAndGroupMatch)criterion).getUser());
    	userGroupPanel.groupField.setText(((ScansafeUserAndGroupMatch)criterion).getGroup());
    }

    @Override
    public void setMatch(boolean not) {
        // The name must equal "User And Group" ignoring case, which the label given in
        // ScansafeMatchCriteria does.
        if(!criterionName.equalsIgnoreCase("User And Group")) {
        	userGroupMatch = null;
        } else {
            userGroupMatch = new ScansafeUserAndGroupMatch(userGroupPanel.userField.getText().trim(),
            		userGroupPanel.groupField.getText().trim(),
            		not);
        }
    }

    @Override
    public InspectMatch getCriterion() {
        return userGroupMatch;
    }

    @Override
    public boolean checkMatch(boolean enableUserGroupParsing) {
        String userName = userGroupPanel.userField.getText().trim();
        String groupName = userGroupPanel.groupField.getText().trim();
        
        if(userName.isEmpty()) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.userField,
        			"User name cannot be empty");
        	return false;
        }
        
        if(userName.contains(" ")) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.userField,
        			"User cannot contain space character");
        	return false;
        }

        // With user "bob" and group "  ", the group trims to "" and fails here, after both user
        // checks have passed.
        if(groupName.isEmpty()) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.groupField,
        			"Group name cannot be empty");
        	return false;
        }
        
        if(groupName.contains(" ")) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.groupField,
        			"Group name cannot contain space character");
        	return false;
        }
        
        // The user length check also goes through ScansafeGroupMatch.isValidNameLength, so user
        // and group share one length rule.
        if(!ScansafeGroupMatch.isValidNameLength(userName)) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.userField,
        			"User name cannot be less than 1 character and exceed 65 characters");
        	return false;
        }
        
        if(!ScansafeGroupMatch.isValidNameLength(groupName)) {
        	FormValidator.showErrorAndFocus(userGroupPanel,
        			userGroupPanel.groupField,
        			"Group name cannot be less than 1 character and exceed 65 characters");
        	return false;
        }
        
        // The whole user name must match DomainUser.DOMAIN_USER_PATTERN. Group 1 is then checked
        // as a domain and group 2 as the name, each only when it is not null.
        Matcher m = DomainUser.DOMAIN_USER_PATTERN.matcher(userName);
        if(!m.matches()){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.userField,
                    "User name '" + userName +  "' is invalid.");
            return false;
        }
       
        String domain = m.group(1);
        String name = m.group(2);
        if((domain != null && !DomainUser.isValidName(domain))){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.userField,
                    "User domain name '" + domain +  "' is invalid.");
            return false;
        }
      
        if((name != null && !DomainUser.isValidName(name))){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.userField,
                    "User name '" + name +  "' is invalid.");
            return false;
        }

        // The group half repeats the same steps with UserGroup2.IDENTITY_PATTERN and
        // UserGroup2.isValidName, reporting failures at the group field.
        Matcher m1 = UserGroup2.IDENTITY_PATTERN.matcher(groupName);
        if(!m1.matches()){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.groupField,
                    "Group name '" + groupName +  "' is invalid.");
            return false;
        }
       
        String domain1 = m1.group(1);
        String name1 = m1.group(2);
        if((domain1 != null && !UserGroup2.isValidName(domain1))){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.groupField,
                    "Group domain name '" + domain1 +  "' is invalid.");
            return false;
        }
      
        if((name1 != null && !UserGroup2.isValidName(name1))){
        	FormValidator.showErrorAndFocus(userGroupPanel,
                    userGroupPanel.groupField,
                    "Group name '" + name1 +  "' is invalid.");
            return false;
        }
       
        return true;
    }

    @Override
    public JComponent getComponent() {
        return userGroupPanel;
    }
    
    /**
     * Only the user field has a getter here; the group field has none.
     */
    public JTextField getUserField(){return userGroupPanel.userField;}
}
