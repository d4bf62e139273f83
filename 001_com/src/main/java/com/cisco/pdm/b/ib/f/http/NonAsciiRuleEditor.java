/*
 * Criterion editor for a header match on the fixed value "non-ascii", with no widgets.
 * getComponent returns null, validation always passes, and any criterion passed to setCriterion is
 * ignored.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;

import javax.swing.JComponent;

class NonAsciiRuleEditor extends CriterionControl {
    InspectMatch ruleItem;
    /**
     * Passed as the header match's first argument, the same position where HttpRuleEditor passes
     * true for request headers and false for response headers.
     */
    private boolean asciiOnly;

    NonAsciiRuleEditor(String name, boolean asciiOnly) {
        super(name);
        this.asciiOnly = asciiOnly;
    }

    @Override
    public void setCriterion(InspectMatch ruleItem) {
    }

    @Override
    public boolean checkMatch(boolean isMatch) {
        // No numeric or ip combo fields to validate
        return true;
    }

    @Override
    public JComponent getComponent() {
        return null;
    }

    @Override
    public void setMatch(boolean isMatch) {
        // create the new rule item with every call
        ruleItem = new HttpHeaderMatch(asciiOnly, 0, "non-ascii", isMatch);
    }

    @Override
    public InspectMatch getCriterion() {
        return ruleItem; 
    }
}
