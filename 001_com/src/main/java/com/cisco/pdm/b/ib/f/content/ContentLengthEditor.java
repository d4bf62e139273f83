/*
 * Edits a SIP content-length criterion through one length field. setCriterion fills the field,
 * checkMatch validates it, and setMatch turns it into a ContentLengthMatch that getCriterion
 * returns.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentLengthMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

class ContentLengthEditor extends MatchCriterionEditor.CriterionControl {
    private SipLengthPanel panel;
    private InspectMatch value;

    public ContentLengthEditor() {
        super("Content Length");
        panel = new SipLengthPanel();
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
        ContentLengthMatch match = (ContentLengthMatch) criterion;
        // A null criterion clears the field. Otherwise the stored length is shown as decimal text,
        // so 1500 becomes "1500".
        panel.lengthField.setText(match == null ? "" : ((match.getMatchLength()) + ""));
    }

    @Override
    public void setMatch(boolean match) {
        if (!criterionName.equals("Content Length")) {
            value = null;
            return;
        }
        // Integer.parseInt throws on non-numeric text, so this step depends on checkMatch having
        // accepted the field.
        int parseInt = Integer.parseInt(panel.lengthField.getText().trim());
        value = new ContentLengthMatch(parseInt, match);
    }

    @Override
    public InspectMatch getCriterion() {
        return value;
    }

    @Override
    public boolean checkMatch(boolean match) {
        // The bounds are 0 and 65536; the match flag is not used.
        return FormValidator.validateInputField(null, panel.lengthField, 0, 65536);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

}
