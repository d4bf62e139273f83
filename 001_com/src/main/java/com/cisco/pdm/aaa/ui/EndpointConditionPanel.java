package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * Base form for the endpoint condition panels. It is built without a panel, and subclasses call
 * setConditions.
 */
class EndpointConditionPanel extends ExtendedFormBuilder
{
    // Set by subclass constructors through setConditions
    protected OptionalAttributeField[] conditions;

    /**
     * Pass the given layout string to the superclass constructor without a
     * panel.
     * 
     * @param layoutSpec
     */
    EndpointConditionPanel(String layoutSpec)
    {
        super(layoutSpec, false);
    }

    OptionalAttributeField[] getConditions()
    {
        return conditions;
    }

    /**
     * Null entries are kept in the array but not added to the form. Form order follows array
     * order.
     */
    void setConditions(OptionalAttributeField[] conditions)
    {
        this.conditions = conditions;
        for (int i = 0; i < conditions.length; i++)
        {
            if (conditions[i] != null)
            {
                conditions[i].addToForm(this);
            }
        }
    }

    /**
     * Validate every condition and make sure at least one of them is checked.
     * If none is checked, display an error dialog and return false.
     * 
     * @return true if endpoint criteria are valid, false otherwise.
     */
    boolean validateConditions()
    {
        // setConditions must run first, or conditions is null. Validation stops at the first
        // failing condition, which shows its own message. Only checked, non-null conditions count
        // toward the required one.
        int count = 0;
        for (int idx = 0; idx < conditions.length; idx++)
        {
            if (conditions[idx] != null)
            {
                if (!conditions[idx].validate())
                {
                    return false;
                }
                if (conditions[idx].isChecked())
                {
                    count++;
                }
            }
        }
        if (count == 0)
        {
            MessageDialogs.showErrorAndFocus(getPanel(), getPanel(),
                    "Configure at least one of the values.");
            return false;
        }
        return true;
    }
}
