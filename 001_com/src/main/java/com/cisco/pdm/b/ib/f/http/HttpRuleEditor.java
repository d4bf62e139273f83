/*
 * Edits one HTTP match criterion whose value is either a regular expression or a regular
 * expression class, chosen through a MatchSelectorPanel. setCriterion loads an existing match into
 * the selector, and checkMatch reports a missing selection to the user. setMatch then builds a new
 * match object chosen by the criterion name, and getCriterion returns it. setMatch throws if the
 * active mode has no selection, so checkMatch must pass before it is called.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestArgsMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestBodyMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestUriMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseStatusLineMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

import javax.swing.JComponent;

class HttpRuleEditor extends CriterionControl {
    MatchSelectorPanel selector;
    RegexSelectorPanel panel;
    /**
     * Holds the last match built by setMatch. It stays null until setMatch runs, and setCriterion
     * never updates it.
     */
    InspectMatch ruleItem;

    HttpRuleEditor(String name, ManagerApplet context) {
        super(name);
        selector = new MatchSelectorPanel(context);
        // getComponent exposes this widget panel, and validation errors are shown and focused on
        // it.
        panel = selector.getWidgets();
    }


    @Override
    public void setCriterion(InspectMatch ruleItem) {
        // A null criterion clears the selector, so the editor starts with nothing chosen.
        if (ruleItem == null) {
            selector.resetSelection();
        } else {
            // Sources are checked in priority order: regex object, regex name, class object, class
            // name. Only the first non-null one is applied, and if all four are null the selector
            // is left unchanged.
            if (ruleItem.getRegexObject() != null) {
                selector.setRegexMode(true);
                selector.selectRegex(ruleItem.getRegexObject());
            } else if (ruleItem.getRegexText() != null) {
                selector.setRegexMode(true);
                selector.selectRegexByName(ruleItem.getRegexText());
            } else if (ruleItem.getRegexClassChecked() != null) {
                selector.setClassMode(true);
                selector.selectClass(ruleItem.getRegexClassChecked());
            } else if (ruleItem.getRegexClassText() != null) {
                selector.setClassMode(true);
                selector.selectClassByName(ruleItem.getRegexClassText());
            }
        }
    }

    @Override
    public void setMatch(boolean isMatch) {
        RegularExpression regex = selector.getSelectedRegex();
        RegexClass clz = selector.getSelectedClass();

        // This is reached only when checkMatch was skipped or returned false. The exception points
        // callers to validation rather than building a match with a null value.
        if ((selector.isRegexMode() && regex == null) || (selector.isClassMode() && clz == null))
            throw new RuntimeException("Call validateFields() before this.");

        // The criterion name picks the match class. Both header criteria share HttpHeaderMatch,
        // with true for request and false for response, and the 0 argument is passed as given. An
        // unrecognised name leaves ruleItem null.
        if (selector.isRegexMode()) {
            if (criterionName.equals("Request Arguments"))
                ruleItem = new HttpRequestArgsMatch(regex, isMatch);
            else if (criterionName.equals("Request Body"))
                ruleItem = new HttpRequestBodyMatch(regex, isMatch);
            else if (criterionName.equals("Request Header"))
                ruleItem = new HttpHeaderMatch(true, 0, regex, isMatch);
            else if (criterionName.equals("Request URI"))
                ruleItem = new HttpRequestUriMatch(regex, isMatch);
            else if (criterionName.equals("Response Header"))
                ruleItem = new HttpHeaderMatch(false, 0, regex, isMatch);
            else if (criterionName.equals("Response Status Line"))
                ruleItem = new HttpResponseStatusLineMatch(regex, isMatch);
            else
                ruleItem = null;
        } else {
            // Same name-to-class mapping as in regex mode, but the selected class is passed
            // instead of the regex.
            if (criterionName.equals("Request Arguments"))
                ruleItem = new HttpRequestArgsMatch(clz, isMatch);
            else if (criterionName.equals("Request Body"))
                ruleItem = new HttpRequestBodyMatch(clz, isMatch);
            else if (criterionName.equals("Request Header"))
                ruleItem = new HttpHeaderMatch(true, 0, clz, isMatch);
            else if (criterionName.equals("Request URI"))
                ruleItem = new HttpRequestUriMatch(clz, isMatch);
            else if (criterionName.equals("Response Header"))
                ruleItem = new HttpHeaderMatch(false, 0, clz, isMatch);
            else if (criterionName.equals("Response Status Line"))
                ruleItem = new HttpResponseStatusLineMatch(clz, isMatch);
            else
                ruleItem = null;
        }
    }

    @Override
    public boolean checkMatch(boolean isMatch) {
        // Instead of throwing, this shows an error, moves focus to the selector panel and returns
        // false, so callers stop before setMatch.
        if (selector.isRegexMode() && selector.getSelectedRegex() == null) {
            FormValidator.showErrorAndFocus(panel, panel, "Select a regular expression.");
            return false;
        }
        if (selector.isClassMode() && selector.getSelectedClass() == null) {
            FormValidator.showErrorAndFocus(panel, panel, "Select a regular expression class.");
            return false;
        }
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public InspectMatch getCriterion() {
        return ruleItem; 
    }

    @Override
    public void onActivate() {
        // Each activation clears the selection, so earlier choices do not carry over.
        selector.resetSelection();
    }
}
