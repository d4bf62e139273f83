/*
 * Edits a single integer threshold for HTTP length and count criteria in a LengthPanel. The
 * criterionName given at construction drives everything: checkMatch uses it to pick the range
 * validator and error text, and setMatch uses it to pick which match class to build. byLength only
 * changes the labels and which getter fills the field. Only checkMatch handles non-numeric text;
 * setMatch parses the field without a guard.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestBodyMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestUriMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseBodyMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

class NumericThresholdEditor extends MatchCriterionEditor.CriterionControl
{
    LengthPanel panel = new LengthPanel();
    /**
     * Chooses the length wording, shows the unit label and selects getMatchLength over
     * getMatchCount; it is fixed for the editor's lifetime.
     */
    private boolean byLength;
    /**
     * Set by setMatch; null before setMatch runs or when the name is not recognised.
     */
    InspectMatch criterion;

    NumericThresholdEditor(String criterionName, boolean byLength) {
        super(criterionName);
        this.byLength = byLength;
    }

    /**
     * The labels are set on every load. For example, byLength false gives "Greater Than Count:"
     * with the unit label hidden. A null criterion leaves the field blank.
     */
    @Override
    public void setCriterion(InspectMatch inspectMatch) {
        panel.lengthLabel.setText("Greater Than "
            + (byLength ? "Length" : "Count") + ":");
        panel.unitLabel.setVisible(byLength);
        panel.lengthField.setText(inspectMatch != null
            ? (byLength
                ? inspectMatch.getMatchLength()
                : inspectMatch.getMatchCount())
               + ""
            : "");
    }

    @Override
    public void setMatch(boolean isMatch) {
        // Throws NumberFormatException for blank or non-numeric text, because this parse has no
        // guard.
        int length = Integer.parseInt(panel.lengthField.getText());
        // Header criteria share HttpHeaderMatch: the first flag is true for request names and
        // false for response names, and the fourth is true for Length names and false for Count
        // names. An unlisted name sets criterion to null.
        if (criterionName.equals("Request Body Length")) {
            criterion = new HttpRequestBodyMatch(length, isMatch);
        }
        else if (criterionName.equals("Request Header Count")) {
            criterion = new HttpHeaderMatch(true, 0,
                length, false, isMatch);
        }
        else if (criterionName.equals("Request Header Length")) {
            criterion = new HttpHeaderMatch(true, 0,
                length, true, isMatch);
        }
        else if (criterionName.equals("Request URI Length")) {
            criterion = new HttpRequestUriMatch(length, isMatch);
        }
        else if (criterionName.equals("Response Body Length")) {
            criterion = new HttpResponseBodyMatch(length, isMatch);
        }
        else if (criterionName.equals("Response Header Count")) {
            criterion = new HttpHeaderMatch(false, 0,
                length, false, isMatch);
        }
        else if (criterionName.equals("Response Header Length")) {
            criterion = new HttpHeaderMatch(false, 0,
                length, true, isMatch);
        }
        else {
            criterion = null;
        }
    }

    @Override
    public boolean checkMatch(boolean isMatch) {
        // A failed parse leaves length at 0 and sets failed, and each matching branch treats
        // failed as invalid before checking the range.
        boolean failed = false;
        int length = 0;
        try { length = Integer.parseInt(panel.lengthField.getText()); }
        catch (NumberFormatException ex) { failed = true; }

        // Branches are chosen by exact name. A name with no branch, or a valid value, falls
        // through to true. Example: "abc" for "Request URI Length" sets failed, so the error is
        // shown, the field is focused and false is returned.
        if (criterionName.equals("Request Body Length")
            && (failed || !HttpRequestBodyMatch.isValidMatchLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of 1"
                + " to 2147483647 .");
            return false;

        }
        else if (criterionName.equals("Request Header Field Count")
            && (failed || !HttpHeaderMatch.isValidFieldCount(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The count should be in the range of"
                + " 1 to 127");
            return false;
        }
        else if (criterionName.equals("Request Header Field Length")
            && (failed || !HttpHeaderMatch.isValidFieldLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 32767");
            return false;
        }
        else if (criterionName.equals("Request Header Count")
            && (failed || !HttpHeaderMatch.isValidHeaderCount(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The count should be in the range of"
                + " 1 to 255");
            return false;
        }
        else if (criterionName.equals("Request Header Length")
            && (failed || !HttpHeaderMatch.isValidHeaderLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 65535");
            return false;
        }
        else if (criterionName.equals("Request URI Length")
            && (failed || !HttpRequestUriMatch.isValidMatchLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 65535");
            return false;
        }
        else if (criterionName.equals("Response Header Field Count")
            && (failed || !HttpHeaderMatch.isValidFieldCount(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The count should be in the range of"
                + " 1 to 127");
            return false;
        }
        else if (criterionName.equals("Response Header Field Length")
            && (failed || !HttpHeaderMatch.isValidFieldLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 32767");
            return false;
        }
        else if (criterionName.equals("Response Body Length")
            && (failed || !HttpResponseBodyMatch.isValidMatchLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 2147483647");
            return false;
        }
        else if (criterionName.equals("Response Header Count")
            && (failed || !HttpHeaderMatch.isValidHeaderCount(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The count should be in the range of"
                + " 1 to 255");
            return false;
        }
        else if (criterionName.equals("Response Header Length")
            && (failed || !HttpHeaderMatch.isValidHeaderLength(length)))
        {
            FormValidator.showErrorAndFocus(panel, panel.lengthField,
                "Invalid value entered. The length should be in the range of"
                + " 1 to 65535");
            return false;
        }
        return true;
    }

    @Override
    public JComponent getComponent() { return panel; }

    @Override
    public InspectMatch getCriterion() { return criterion; }
}
