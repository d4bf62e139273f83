/*
 * Edits one of three numeric header criteria picked by constructor name: the count of "To:"
 * fields, the whole header length, or the length of one header line. All three use one
 * ThresholdPanel. setCriterion fills it from a HeaderRule, checkMatch parses and range-checks the
 * text with an error dialog on failure, setMatch turns the text into a new HeaderRule, and
 * getCriterion returns the last rule loaded or built.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.HeaderRule;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

public class HeaderCriterion extends MatchCriterionEditor.CriterionControl
{
    public static final String HEADER_TO_COUNT_NAME = "Header \"To:\" Fields Count";

    public static final String HEADER_LENGTH_NAME   = "Header Length";

    public static final String HEADER_LINE_LENGTH_NAME= "Header Line Length";

    HeaderRule headerData;

    /**
     * Built with false for the "To:" count and true for both length criteria.
     */
    ThresholdPanel             valueField;

    protected HeaderCriterion(String criterionName)
    {
        super(criterionName);
        // Names are compared with ==, so only these constant fields themselves are accepted.
        if (criterionName == HEADER_TO_COUNT_NAME)
            valueField = new ThresholdPanel(false);
        else if (criterionName == HEADER_LENGTH_NAME || criterionName == HEADER_LINE_LENGTH_NAME)
            valueField = new ThresholdPanel(true);
        else
            throw new IllegalArgumentException("Invalid Criterion Name");
    }

    @Override
    public void setCriterion(InspectMatch header)
    {
        headerData = (HeaderRule) header;
        if (criterionName == HEADER_TO_COUNT_NAME)
        {
            valueField.valueField.setText(headerData != null ? headerData.getMatchCount() + "" : "");
        }
        else
        {
            // Both length criteria show the same getMatchLength value.
            valueField.valueField.setText(headerData != null ? headerData.getMatchLength() + "" : "");
        }
    }

    @Override
    public void setMatch(boolean match)
    {
        // The middle constructor argument is 2 for the "To:" count, 0 for header length and 1 for
        // line length. Parsing is unguarded, so text that fails to parse throws here, while text
        // that passed checkMatch parses without error.
        if (criterionName == HEADER_TO_COUNT_NAME)
            headerData = new HeaderRule(Integer.parseInt(valueField.valueField.getText().trim()), 2, match);
        else if (criterionName == HEADER_LENGTH_NAME)
            headerData = new HeaderRule(Long.parseLong(valueField.valueField.getText().trim()), 0, match);
        else
            headerData = new HeaderRule(Integer.parseInt(valueField.valueField.getText().trim()), 1, match);
    }

    @Override
    public InspectMatch getCriterion()
    {
        return headerData;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        if (criterionName == HEADER_TO_COUNT_NAME)
        {
            String str = valueField.valueField.getText().trim();
            int n = 0;
            try
            {
                n = Integer.parseInt(str);
            }
            catch (NumberFormatException ne)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Count needs to be a numeric value in the range of 1 and 10000");
                return false;
            }
            if (HeaderRule.checkToFieldsCount(n) != 0)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Count has to be in the range of 1 and 10000");
                return false;
            }
        }
        else
        {
            String str = valueField.valueField.getText().trim();
            // Both length criteria parse as long, so one parse covers the larger header-length
            // bound; the error message then shows 4294967295 for header length or 998 for line
            // length.
            long n = 0;
            try
            {
                n = Long.parseLong(str);
            }
            catch (NumberFormatException ne)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Length needs to be a numeric value in the range of 1 and "
                                + (criterionName == HEADER_LENGTH_NAME ? 4294967295L : 998L));
                return false;
            }
            // A parsed value still goes through the checker for its own criterion, where a nonzero
            // result means rejection; for example, 1000 parses and is then passed to
            // checkHeaderLineLength for the line-length criterion.
            if (criterionName == HEADER_LENGTH_NAME)
            {
                if (HeaderRule.checkHeaderLength(n) != 0)
                {
                    MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                            "Length has to be in the range of 1 and 4294967295");
                    return false;
                }
            }
            else
            {
                if (HeaderRule.checkHeaderLineLength(n) != 0)
                {
                    MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                            "Length has to be in the range of 1 and 998");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        // Every criterion shows the same ThresholdPanel.
        return valueField;
    }
}
