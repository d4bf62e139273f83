/*
 * Edits one "user" match condition. setCriterion loads a stored ScansafeUserMatch's value into the
 * name field, checkMatch validates the typed name, setMatch turns it into a new ScansafeUserMatch
 * with the negation flag, and getCriterion hands that back. setMatch itself checks nothing, so
 * only checkMatch keeps bad names out.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeUserMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JTextField;

class UserMatchCriteria extends MatchCriterionEditor.CriterionControl {
    private NamePanel userPanel = new NamePanel();
    /**
     * Null until setMatch runs, and set back to null whenever this control's name is not "user".
     */
    private InspectMatch userMatch;
    
    public UserMatchCriteria(String text) {
        super(text);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
    	// A null or non-user criterion is ignored, so the field keeps its previous text.
    	if (criterion == null || !(criterion instanceof ScansafeUserMatch)) {
    		return;
    	}
    	
        userPanel.nameField.setText((String)criterion.getMatchValue());
    }

    @Override
    public void setMatch(boolean not) {
        if(!criterionName.equalsIgnoreCase("user")) {
        	userMatch = null;
        } else {
            userMatch = new ScansafeUserMatch(userPanel.nameField.getText().trim(), not);
        }
    }

    @Override
    public InspectMatch getCriterion() {
        return userMatch;
    }

    @Override
    public boolean checkMatch(boolean enableUserGroupParsing) {
        String userName = userPanel.nameField.getText().trim();
        
        if(userName.isEmpty()) {
        	FormValidator.showErrorAndFocus(userPanel,
        			userPanel.nameField,
        			"User name cannot be empty");
        	return false;
        }
        
        if(userName.contains(" ")) {
        	FormValidator.showErrorAndFocus(userPanel,
        			userPanel.nameField,
        			"User name cannot contain space character");
        	return false;
        }
        
        if(!ScansafeUserMatch.isValidNameLength(userName)) {
        	FormValidator.showErrorAndFocus(userPanel,
        			userPanel.nameField,
        			"User name cannot be less than 1 character and exceed 65 characters");
        	return false;
        }
        
        // The whole name must match DomainUser.DOMAIN_USER_PATTERN. Group 1 is then checked as a
        // domain and group 2 as the name with DomainUser.isValidName, each skipped when null.
        Matcher m = DomainUser.DOMAIN_USER_PATTERN.matcher(userName);
        if(!m.matches()){
        	FormValidator.showErrorAndFocus(userPanel,
                    userPanel.nameField,
                    "User name '" + userName +  "' is invalid.");
            return false;
        }
       
        String domain = m.group(1);
        String name = m.group(2);
        if((domain != null && !DomainUser.isValidName(domain))){
        	FormValidator.showErrorAndFocus(userPanel,
                    userPanel.nameField,
                    "User domain name '" + domain +  "' is invalid.");
            return false;
        }
      
        if((name != null && !DomainUser.isValidName(name))){
        	FormValidator.showErrorAndFocus(userPanel,
                    userPanel.nameField,
                    "User name '" + name +  "' is invalid.");
            return false;
        }
        
        return true;
    }

    @Override
    public JComponent getComponent() {
        return userPanel;
    }

    public JTextField getUserField(){return userPanel.nameField;}
}
