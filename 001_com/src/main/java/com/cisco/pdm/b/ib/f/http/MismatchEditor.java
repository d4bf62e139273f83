/*
 * Criterion editor with no visible component whose only possible result is an
 * HttpContentTypeMismatchMatch with the value "mismatch"; setCriterion ignores any existing
 * criterion.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpContentTypeMismatchMatch;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;

class MismatchEditor extends MatchCriterionEditor.CriterionControl
{
    InspectMatch criterion;

    MismatchEditor(String criterionName) {
        super(criterionName);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {}

    /**
     * Rejects "no match" with a message and returns false, so only match mode passes this check.
     * getComponent returns null, so the message is shown with no parent component.
     */
    @Override
    public boolean checkMatch(boolean isMatch) {
        if (isMatch) return true;
        StandardDialog2.showMessage(getComponent(),
            "\"No match\" is not supported for this criterion."
            + "  Match must be selected.",
            2);
        return false;
    }

    @Override
    public JComponent getComponent() { return null; }

    @Override
    public void setMatch(boolean isMatch) {
        criterion = new HttpContentTypeMismatchMatch("mismatch", isMatch);
    }

    @Override
    public InspectMatch getCriterion() { return criterion; }
}
