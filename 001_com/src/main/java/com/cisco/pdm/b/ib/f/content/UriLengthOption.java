package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.UriMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

/**
 * Criterion editor for a SIP URI length: the URI type (SIP or TEL) and a length typed as a whole
 * number ("match uri sip|tel length gt N").
 */
class UriLengthOption extends MatchCriterionEditor.CriterionControl {
    private SipUriTypePanel panel;
    private InspectMatch value;

    public UriLengthOption() {
        super(UriMatch.URI_LENGTH_LABEL);
        panel = new SipUriTypePanel();
        panel.sipRadio.setSelected(true);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
        UriMatch match = (UriMatch) criterion;
        // A null criterion selects SIP and clears the field.
        if (match == null || match.getSip()) {
            panel.sipRadio.setSelected(true);
        } else {
            panel.telRadio.setSelected(true);
        }
        panel.lengthField.setText(match == null ? "" : ((match.getMatchLength()) + ""));
    }

    @Override
    public void setMatch(boolean match) {
        // Relies on checkMatch having passed first.
        int parseInt = Integer.parseInt(panel.lengthField.getText().trim());
        value = new UriMatch(panel.sipRadio.isSelected(), parseInt, match);
    }

    @Override
    public InspectMatch getCriterion() {
        return value;
    }

    @Override
    public boolean checkMatch(boolean match) {
        // The same bounds as the content length.
        return FormValidator.validateInputField(null, panel.lengthField, 0, 65536);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

}
