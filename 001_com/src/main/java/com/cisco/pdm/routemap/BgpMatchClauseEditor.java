/*
 * Edits the BGP conditions of one route map match clause through a RouteMatchPanel: AS path list,
 * community with an optional exact-match flag, policy list and tag. The panel lifecycle drives the
 * data: activate2 copies the clause into the form, canDeactivate validates the form, and
 * deactivate writes the form back into the clause. Each condition has a checkbox, and
 * itemStateChanged enables its inputs only while that box is checked; all inputs start disabled.
 * Numeric entries are checked one space-separated token at a time against a range chosen by a type
 * code.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.routemap.MatchClause2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Editor for a BGP route map match clause.
 */
final class BgpMatchClauseEditor implements Panel, ItemListener {

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // Keeps the panel open while any checked condition has empty or out-of-range input;
        // validateInput shows the error dialog itself.
        return validateInput();
    }

    @Override
    public void activate2() {
        loadFromModel();
    }

    @Override
    public void deactivate() {
        // saveToModel does not validate, so it depends on canDeactivate having passed before this
        // call.
        saveToModel();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return null;
    }

    /**
     * @return the UI component
     */
    @Override
    public Component getComponent() {
        return clauseForm;
    }

    /**
     * Constructor.
     * @param clause the match clause
     */
    public BgpMatchClauseEditor(MatchClause2 clause) {
        this.matchClause = clause;
        clauseForm = new RouteMatchPanel();
        
        clauseForm.setName("BGP Match Clause");
        clauseForm.setBorder(Borders.DIALOG_BORDER);

        // The listener is registered before the fields are disabled, so later setSelected calls,
        // such as those in loadFromModel, fire itemStateChanged and enable the matching fields.
        clauseForm.asPathCheck.addItemListener(this);
        clauseForm.communityCheck.addItemListener(this);
        clauseForm.policyListCheck.addItemListener(this);
        clauseForm.tagCheck.addItemListener(this);
        clauseForm.asPathField.setEnabled(false);
        clauseForm.communityField.setEnabled(false);
        // The exact-match box is enabled and disabled together with the community checkbox.
        clauseForm.exactCommunityCheck.setEnabled(false);
        clauseForm.policyListField.setEnabled(false);
        clauseForm.tagField.setEnabled(false);
    }

    private void loadFromModel() {
        // With no clause the form keeps its defaults: every box unchecked and every field
        // disabled.
        if (matchClause == null) {
            return;
        }
        if (matchClause.hasMatchAsPath()) {
            // Selecting the box fires itemStateChanged, which enables the field filled on the next
            // line.
            clauseForm.asPathCheck.setSelected(true);
            clauseForm.asPathField.setText(matchClause.getMatchAsPath());
        }
        if (matchClause.hasMatchCommunity()) {
            clauseForm.communityCheck.setSelected(true);
            String matchCommunity = matchClause.getMatchCommunity();
            // For "100:1 exact-match" (length 17) the index is 6 = 17 - 11, so the field gets
            // "100:1" without the trailing space and the exact-match box is checked. A bare
            // "exact-match" is kept as community text.
            int index = matchCommunity.lastIndexOf("exact-match");
            if ("exact-match".equals(matchCommunity) || index != matchCommunity.length() - 11) { // 11 is length of "exact-match"
                clauseForm.communityField.setText(matchCommunity);
                clauseForm.exactCommunityCheck.setSelected(false);
            } else {
                clauseForm.communityField.setText(matchCommunity.substring(0, index).replaceAll("\\s+$", ""));
                clauseForm.exactCommunityCheck.setSelected(true);
            }
        }
        if (matchClause.hasMatchPolicyList()) {
            clauseForm.policyListCheck.setSelected(true);
            clauseForm.policyListField.setText(matchClause.getMatchPolicyList());
        }
        if (matchClause.getMatchTag() != null) {
            clauseForm.tagCheck.setSelected(true);
            clauseForm.tagField.setText(matchClause.getMatchTag());
        }
    }
    
    /**
     * Checks conditions in form order and stops at the first problem, so at most one dialog
     * appears; unchecked conditions are skipped even when their fields hold text. Community text
     * is only checked for being non-empty.
     */
    private boolean validateInput() {
        if (clauseForm.asPathCheck.isSelected()) {
            if (clauseForm.asPathField.getText().length() == 0) {
                StandardDialog2.showMessage(clauseForm, "AS path access list cannot be empty.", 2);
                return false;
            }
            // Type 1 selects the AS path range of 1 to 500.
            if (!checkRange(clauseForm.asPathField.getText(), 1)) {
                return false;
            }
        }

        if (clauseForm.communityCheck.isSelected()) {
            if (clauseForm.communityField.getText().length() == 0) {
                StandardDialog2.showMessage(clauseForm, "Community rule cannot be empty.", 2);
                return false;
            }
        }
        
        if (clauseForm.policyListCheck.isSelected()) {
            if (clauseForm.policyListField.getText().length() == 0) {
                StandardDialog2.showMessage(clauseForm, "Policy list cannot be empty.", 2);
                return false;
            }
        }
        if (clauseForm.tagCheck.isSelected()) {
            if (clauseForm.tagField.getText().length() == 0) {
                StandardDialog2.showMessage(clauseForm, "Tag cannot be empty.", 2);
                return false;
            }
            // Type 3 selects the tag range of 0 to 4294967295.
            if (!checkRange(clauseForm.tagField.getText(), 3)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unchecked condition is written as null, so clearing its box removes that condition from
     * the clause even if its field still holds text.
     */
    private void saveToModel() {
        if (clauseForm.asPathCheck.isSelected()) {
            matchClause.setMatchAsPath(clauseForm.asPathField.getText());
        } else {
            matchClause.setMatchAsPath(null);
        }
        
        if (clauseForm.communityCheck.isSelected()) {
            // Reverses the split done in loadFromModel: "100:1" with the exact-match box checked
            // is saved as "100:1 exact-match".
            matchClause.setMatchCommunity(clauseForm.communityField.getText()
                    + (clauseForm.exactCommunityCheck.isSelected() ? " exact-match" : ""));
        } else {
            matchClause.setMatchCommunity(null);
        }
        
        if (clauseForm.policyListCheck.isSelected()) {
            matchClause.setMatchPolicyList(clauseForm.policyListField.getText());
        } else {
            matchClause.setMatchPolicyList(null);
        }
        
        if (clauseForm.tagCheck.isSelected()) {
            matchClause.setMatchTag(clauseForm.tagField.getText());
        } else {
            matchClause.setMatchTag(null);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselecting disables the field but keeps its text; saveToModel ignores that text because
        // it reads the checkbox.
        boolean enable = (e.getStateChange() == ItemEvent.SELECTED);
        Object source = e.getSource();
        if (source == clauseForm.asPathCheck) {
            clauseForm.asPathField.setEnabled(enable);
        } else if (source == clauseForm.communityCheck) {
            clauseForm.communityField.setEnabled(enable);
            clauseForm.exactCommunityCheck.setEnabled(enable);
        } else if (source == clauseForm.policyListCheck) {
            clauseForm.policyListField.setEnabled(enable);
        } else if (source == clauseForm.tagCheck) {
            clauseForm.tagField.setEnabled(enable);
        } 
    }

    /**
     * The type picks the bounds and message text: 1 for AS path filter (1 to 500), 2 for local
     * preference and 3 for tag (both 0 to 4294967295, the largest unsigned 32-bit value).
     */
    private boolean checkRange(String numberTxt, int type) {
        String messageText = "";
        int minVal = -1;
        long maxVal = -1l;
        if (type == 1) {
            minVal = 1;
            maxVal = 500L;
            messageText = "AS path filter";
        }
        if (type == 2) {
            minVal = 0;
            maxVal = 4294967295L;
            messageText = "Local preference";
        }
        if (type == 3) {
            minVal = 0;
            maxVal = 4294967295L;
            messageText = "Tag";
        }
        
        // Splitting on single spaces gives empty tokens for repeated spaces, which are skipped.
        // Example with type 1: "10  600" gives "10", "" and "600"; 10 passes, the empty token is
        // skipped, 600 is above 500 and the range message is shown.
        String[] tokens = numberTxt.trim().split(" ");
        for (int i = 0; i < tokens.length; i++) {
            try {
                if (tokens[i].length() == 0) {
                    continue;
                }
                // Parsed as a long so values above Integer.MAX_VALUE, up to the unsigned 32-bit
                // limit, still fit; a token such as "12a" throws NumberFormatException and shows
                // the numeric message.
                Long val = Long.parseLong(tokens[i].trim());
                if (val < minVal || val > maxVal) {
                    StandardDialog2.showMessage(clauseForm, messageText + " must be between " + minVal
                                    + " and " + maxVal + ".", 2);
                    return false;
                }
            } catch (NumberFormatException e) {
                StandardDialog2.showMessage(clauseForm, messageText + " must be numeric.", 2);
                return false;
            }
        }

        return true;
    }
    /**
     * Built once in the constructor and used for every load, save and validation.
     */
    private final RouteMatchPanel clauseForm;
    /**
     * The clause under edit, read by activate2 and written by deactivate.
     */
    private MatchClause2 matchClause;
}
