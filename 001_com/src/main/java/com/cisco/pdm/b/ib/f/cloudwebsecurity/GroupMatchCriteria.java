/*
 * Edits one "group" match condition. setCriterion loads a stored ScansafeGroupMatch into the name
 * field, checkMatch validates the typed name, setMatch builds a new ScansafeGroupMatch from it,
 * and getCriterion returns that result. setMatch does no checking of its own, so only checkMatch
 * keeps a bad name out.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeGroupMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JTextField;

class GroupMatchCriteria extends MatchCriterionEditor.CriterionControl {
    private NamePanel groupPanel = new NamePanel();
    /**
     * Holds the result of the last setMatch call. It is null before the first call, or when this
     * control's name is not "group".
     */
    private InspectMatch groupMatch;
    
    public GroupMatchCriteria(String text) {
        super(text);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
    	// A null criterion or any other match type leaves the field as it was rather than clearing
    	// it.
    	if (criterion == null || !(criterion instanceof ScansafeGroupMatch)) {
    		return;
    	}
    	
    	groupPanel.nameField.setText((String)criterion.getMatchValue());
    }

    @Override
    public void setMatch(boolean not) {
        // criterionName comes from the superclass. The comparison ignores case, so the "Group"
        // label passed by ScansafeMatchCriteria qualifies.
        if(!criterionName.equalsIgnoreCase("group")) {
        	groupMatch = null;
        } else {
            groupMatch = new ScansafeGroupMatch(groupPanel.nameField.getText().trim(), not);
        }
    }

    @Override
    public InspectMatch getCriterion() {
        return groupMatch;
    }

    /**
     * Checks run in order and stop at the first failure, which is shown at the field and focuses
     * it; enableUserGroupParsing is not used. Input "  sales  " is trimmed to "sales" before all
     * checks, so surrounding spaces pass, while "sales team" fails the space check.
     */
    @Override
    public boolean checkMatch(boolean enableUserGroupParsing) {       
        String groupName = groupPanel.nameField.getText().trim();
       
        
        if(groupName.isEmpty()) {
        	FormValidator.showErrorAndFocus(groupPanel,
        			groupPanel.nameField,
        			"Group name cannot be empty");
        	return false;
        }
        
        if(groupName.contains(" ")) {
        	FormValidator.showErrorAndFocus(groupPanel,
        			groupPanel.nameField,
        			"Group name cannot contain space character");
        	return false;
        }
        
        if(!ScansafeGroupMatch.isValidNameLength(groupName)) {
        	FormValidator.showErrorAndFocus(groupPanel,
        			groupPanel.nameField,
        			"Group name cannot be less than 1 character and exceed 65 characters");
        	return false;
        }
        
        Matcher m = UserGroup2.IDENTITY_PATTERN.matcher(groupName);
        if(!m.matches()){
        	FormValidator.showErrorAndFocus(groupPanel,
                    groupPanel.nameField,
                    "Group name '" + groupName +  "' is invalid.");
            return false;
        }
       
        // Group 1 of IDENTITY_PATTERN is checked as a domain and group 2 as the name. A part that
        // is null is skipped.
        String domain = m.group(1);
        String name = m.group(2);
        if((domain != null && !UserGroup2.isValidName(domain))){
        	FormValidator.showErrorAndFocus(groupPanel,
                    groupPanel.nameField,
                    "Group domain name '" + domain +  "' is invalid.");
            return false;
        }
      
        if((name != null && !UserGroup2.isValidName(name))){
        	FormValidator.showErrorAndFocus(groupPanel,
                    groupPanel.nameField,
                    "Group name '" + name +  "' is invalid.");
            return false;
        }
        
        return true;
    }

    @Override
    public JComponent getComponent() {
        return groupPanel;
    }
    
    public JTextField getGroupField(){return groupPanel.nameField;}
}
