/*
 * Edits the invalid-recipients count criterion through one ThresholdPanel. setCriterion shows an
 * existing count, or clears the field for null. checkMatch rejects text that is not an int or that
 * InvalidRecipients.checkRecipientCount rejects. setMatch builds a new InvalidRecipients from the
 * text, and getCriterion returns the last value loaded or built.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.InvalidRecipients;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

public class InvalidRecipientsCriterion extends MatchCriterionEditor.CriterionControl
{
    public static final String INVALID_RECIPIENTS_COUNT_NAME = "Invalid Recipients Count";

    InvalidRecipients recipientsData;

    ThresholdPanel             countField;

    protected InvalidRecipientsCriterion(String criterionName)
    {
        super(criterionName);
        // The reference check admits only the INVALID_RECIPIENTS_COUNT_NAME constant itself.
        if (criterionName != INVALID_RECIPIENTS_COUNT_NAME)
            throw new IllegalArgumentException("Invalid Criterion Name");
        countField = new ThresholdPanel(false);
    }

    @Override
    public void setCriterion(InspectMatch recipients)
    {
        recipientsData = (InvalidRecipients) recipients;
        countField.valueField.setText(recipientsData != null ? recipientsData.getMatchCount() + "" : "");
    }

    @Override
    public void setMatch(boolean match)
    {
        // Integer.parseInt is unguarded here, so text that passed checkMatch parses without error.
        recipientsData = new InvalidRecipients(Integer.parseInt(countField.valueField.getText().trim()), match);
    }

    @Override
    public InspectMatch getCriterion()
    {
        return recipientsData;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        String str = countField.valueField.getText().trim();
        int n = 0;
        try
        {
            n = Integer.parseInt(str);
        }
        catch (NumberFormatException ne)
        {
            MessageDialogs.showErrorAndFocus(countField, countField.valueField,
                    "Count needs to be a numeric value in the range of 1 and 1000");
            return false;
        }
        // A nonzero checker result counts as out of range. The dialog gives 1 to 1000 as the
        // range, a smaller bound than the 10000 used for command and "To:" counts.
        if (InvalidRecipients.checkRecipientCount(n) != 0)
        {
            MessageDialogs.showErrorAndFocus(countField, countField.valueField,
                    "Count has to be in the range of 1 and 1000");
            return false;
        }
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        return countField;
    }
}
