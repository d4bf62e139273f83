/*
 * Edits one SIP match criterion whose value is either a single regular expression or a regex
 * class, picked through a MatchSelectorPanel. setCriterion loads an existing match into the panel,
 * checkMatch validates the selection, and setMatch builds a new match object from the selection
 * and the criterion name, which getCriterion then returns. The name given to the constructor
 * decides which match type is built, so it must be one of the five names tested in setMatch.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CallingPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CalledPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ImSubscriberMatch;
import com.cisco.pdm.pdmdata.inspect.sip.MessagePathMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ThirdPartyRegistrationMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

/**
 * SIP criterion that can be a regex or a regex class.
 */
class SipCriteriaEditor extends MatchCriterionEditor.CriterionControl {
    /**
     * Holds the regex/class mode and the current selection; every read and write of the selection
     * goes through this panel.
     */
    MatchSelectorPanel     fieldsPanel;
    /**
     * Widgets taken from fieldsPanel; returned as the editor component and used as the focus
     * target for validation errors.
     */
    RegexSelectorPanel    component;

    /**
     * Result of the last setMatch call; it stays null until setMatch runs, because setCriterion
     * does not assign it.
     */
    InspectMatch            criterion;

    /**
     * The name is kept by the superclass as criterionName and later selects the match class built
     * in setMatch.
     */
    SipCriteriaEditor(String name, ManagerApplet context) {
        super(name);
        fieldsPanel = new MatchSelectorPanel(context);
        component = fieldsPanel.getWidgets();  
    }

    @Override
    public void setCriterion(InspectMatch criter) {
        // A null criterion clears the panel selection, giving an empty editor for a new match.
        if(criter == null) {
            fieldsPanel.resetSelection();
            return;
        }
        // A regex object takes priority, and the class is only looked at when no regex is set;
        // when both are null the panel is left as it was.
        if (criter.getRegexObject() != null) {
            fieldsPanel.setRegexMode(true);
            fieldsPanel.selectRegex(criter.getRegexObject());
        }
        else if (criter.getRegexClassChecked() != null) {
            fieldsPanel.setClassMode(true);
            fieldsPanel.selectClass(criter.getRegexClassChecked());
        }
    }

    /**
     * @param matchFlag
     */
    @Override
    public void setMatch(boolean matchFlag) {
        // Both selections are read up front so the guard below can check the one that belongs to
        // the current mode.
        RegularExpression regex = fieldsPanel.getSelectedRegex();
        RegexClass       regexClass = fieldsPanel.getSelectedClass();
        // Precondition: checkMatch must have passed, otherwise an empty selection for the active
        // mode raises a RuntimeException.
        if(   (fieldsPanel.isRegexMode() && regex == null)
           || (fieldsPanel.isClassMode() && regexClass == null)) {
            throw new RuntimeException("Call validateFields() before this.");
        }

        // In regex mode each match is built from the RegularExpression; any other mode takes the
        // regex-class branch below.
        if(fieldsPanel.isRegexMode()) {
            // Names are compared exactly and case-sensitively, so "called party" would match none
            // of them.
            if (criterionName.equals("Called Party")) {
                criterion = new CalledPartyMatch(regex, matchFlag);
            }
            else if (criterionName.equals("Calling Party")) {
                criterion = new CallingPartyMatch(regex, matchFlag);
            }
            else if (criterionName.equals("IM Subscriber")) {
                criterion = new ImSubscriberMatch(regex, matchFlag);
            }
            else if (criterionName.equals("Third-Party Registration")) {
                criterion = new ThirdPartyRegistrationMatch(regex, matchFlag);
            }
            else if (criterionName.equals("Message Path")) {
                criterion = new MessagePathMatch(regex, matchFlag);
            }
            else {
                // An unknown name leaves criterion null, so getCriterion then returns null.
                criterion = null;
            }
        }
        else {
            if (criterionName.equals("Called Party")) {
                criterion = new CalledPartyMatch(regexClass, matchFlag);
            }
            else if (criterionName.equals("Calling Party")) {
                criterion = new CallingPartyMatch(regexClass, matchFlag);
            }
            else if (criterionName.equals("IM Subscriber")) {
                criterion = new ImSubscriberMatch(regexClass, matchFlag);
            }
            else if (criterionName.equals("Third-Party Registration")) {
                criterion = new ThirdPartyRegistrationMatch(regexClass, matchFlag);
            }
            else if (criterionName.equals("Message Path")) {
                criterion = new MessagePathMatch(regexClass, matchFlag);
            }
            else {
                criterion = null;
            }
        }
    }

    /**
     * Returns false and shows an error focused on the selector when the active mode has no
     * selection; the automatch flag does not affect the result.
     */
    @Override
    public boolean checkMatch(boolean automatch) {
        if (fieldsPanel.isRegexMode() && fieldsPanel.getSelectedRegex() == null) {
            FormValidator.showErrorAndFocus(component, component,
                "Select a regular expression.");
            return false;
        }
        if (fieldsPanel.isClassMode() && fieldsPanel.getSelectedClass() == null) {
            FormValidator.showErrorAndFocus(component, component,
                "Select a regular expression class.");
            return false;
        }
        return true;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public InspectMatch getCriterion() {
        return criterion;
    }

    /**
     * Re-enables the selector controls each time this criterion becomes active.
     */
    @Override
    public void onActivate() {
        fieldsPanel.setControlsEnabled(true);
    }
}
