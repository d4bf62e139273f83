package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.RequestMethodMatch;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Criterion editor for a SIP request method, picked from the methods the device knows
 * ("match request-method METHOD").
 */
class RequestMethodOption extends MatchCriterionEditor.CriterionControl {
    private JPanel panel = new JPanel();
    private JComboBox methodCombo = new JComboBox(RequestMethodMatch.KNOWN_METHODS);
    private InspectMatch value;

    public RequestMethodOption() {
        super(RequestMethodMatch.REQUEST_METHOD_LABEL);
        new ExtendedFormBuilder("pref, lgap, pref", panel)
            .appendLabelledLine("Request Method:", methodCombo);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
        // A null criterion selects the first method.
        if (criterion == null) {
            methodCombo.setSelectedIndex(0);
        } else {
            methodCombo.setSelectedItem(criterion.getMatchValue());
        }
    }

    @Override
    public void setMatch(boolean match) {
        value = new RequestMethodMatch((String) methodCombo.getSelectedItem(), match);
    }

    @Override
    public InspectMatch getCriterion() {
        return value;
    }

    @Override
    public boolean checkMatch(boolean match) {
        // The combo always holds one of the known methods.
        return true;
    }

    /** The method combo; the panel listens to it to swap the action selector. */
    public JComboBox getMethodCombo() {
        return methodCombo;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

}
