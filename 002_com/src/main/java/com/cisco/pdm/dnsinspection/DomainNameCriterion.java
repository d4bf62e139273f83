/*
 * Edits a domain name match criterion by letting the user pick either one regular expression or a
 * regex class in a MatchSelectorPanel. The expected order is checkMatch to validate the selection,
 * then setMatch to build the criterion, then getCriterion to read it. setCriterion loads an
 * existing criterion back into the selector. Both kinds of choice are stored as a UrlFilterMatch,
 * carrying the log flag passed to setMatch.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.rtsp.inspect.UrlFilterMatch;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import javax.swing.JComponent;

///////////////////////////////////////////////////////////////////////////////////////////////////
class DomainNameCriterion extends MatchCriterionEditor.CriterionControl {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    MatchSelectorPanel     matchPanel;
    /**
     * The selector's inner widget panel is what getComponent returns, and the error dialogs focus
     * on it.
     */
    RegexSelectorPanel  editorPanel;
    InspectMatch   criterion;
    ///////////////////////////////////////////////////////////////////////////////////////////////
    DomainNameCriterion(String name, ManagerApplet ctx) {
        super(name);
        matchPanel = new MatchSelectorPanel(ctx);
        editorPanel = matchPanel.getWidgets();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setCriterion(InspectMatch criterion) {
        // A null criterion leaves the selector as it is rather than clearing it.
        if (criterion == null)
            return;
        // A regex object takes precedence over a regex class, and a criterion with neither leaves
        // the current mode unchanged.
        if (criterion.getRegexObject() != null) {
            matchPanel.setRegexMode(true);
            matchPanel.selectRegex(criterion.getRegexObject());
        }
        else if (criterion.getRegexClass() != null) {
            matchPanel.setClassMode(true);
            matchPanel.selectClass(criterion.getRegexClass());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setMatch(boolean logMatch) {
		RegularExpression pattern = matchPanel.getSelectedRegex();
        RegexClass regexClass = matchPanel.getSelectedClass();

        // Building from an empty selection throws. checkMatch reports the same condition to the
        // user as a dialog instead.
        if ((matchPanel.isRegexMode()    && (pattern == null)) ||
                (matchPanel.isClassMode() && (regexClass == null)))
            throw new RuntimeException("Call validateFields() before this.");

        if (matchPanel.isRegexMode())
            criterion = new UrlFilterMatch(pattern, logMatch);
        else
            criterion = new UrlFilterMatch(regexClass, logMatch);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public InspectMatch getCriterion() {
        // Holds only what setMatch last built. setCriterion loads the widgets without assigning
        // this field, so it stays null until setMatch runs.
        return criterion;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean checkMatch(boolean logMatch) {
        // Returns false after showing an error focused on editorPanel whenever the active mode has
        // nothing selected.
        if (matchPanel.isRegexMode() && matchPanel.getSelectedRegex() == null) {
            InputValidator.showErrorAndFocus(editorPanel, editorPanel, "Select a regular expression.");
            return false;
        }
        if (matchPanel.isClassMode() && matchPanel.getSelectedClass() == null) {
            InputValidator.showErrorAndFocus(editorPanel, editorPanel, "Select a regular expression class.");
            return false;
        }
        return true;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public JComponent getComponent() {
        return editorPanel;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivate() {
        // The selector's controls are enabled each time this criterion becomes the active one.
        matchPanel.setControlsEnabled(true);
    }
}
