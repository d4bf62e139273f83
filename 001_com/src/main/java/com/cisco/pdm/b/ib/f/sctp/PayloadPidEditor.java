/*
 * Edits an SCTP payload PID criterion as a minimum and an optional maximum. checkMatch must run
 * before setMatch. It creates the errors buffer given to FormValidator.validateSctpPayloadRange,
 * and setMatch builds the SctpPpid from that buffer's text. Calling setMatch first would hit a
 * null buffer.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.sctp.SctpPpid;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

class PayloadPidEditor
    extends MatchCriterionEditor.CriterionControl
{
    PidPanel pidPanel = new PidPanel();
    /**
     * This buffer is handed to the range validator, and setMatch uses its text as the match value.
     */
    StringBuffer errors;
    InspectMatch value;

    PayloadPidEditor(String key)
    {
        super(key);
    }

    @Override
    public void setCriterion(InspectMatch criterion)
    {
        if (criterion == null)
        {
            pidPanel.minPidField.getTextField().setText("");
            pidPanel.maxPidField.getTextField().setText("");
            return;
        }
        // The stored text holds one or two numbers separated by a space; "10 20" sets the minimum
        // to 10 and the maximum to 20.
        String nums[] = criterion.getMatchValueText().split(" ");
        pidPanel.minPidField.getTextField().setText(nums[0]);
        // With only one number, the max field is cleared.
        if (nums.length == 2)
            pidPanel.maxPidField.getTextField().setText(nums[1]);
        else
            pidPanel.maxPidField.getTextField().setText("");
    }

    @Override
    public void setMatch(boolean matchAll)
    {
        value = new SctpPpid(errors.toString(), matchAll);
    }

    @Override
    public InspectMatch getCriterion()
    {
        return value;
    }

    @Override
    public boolean checkMatch(boolean matchAll)
    {
        errors = new StringBuffer();
        // An empty minimum is rejected before the range check runs, with a message and focus on
        // the field.
        if (pidPanel.minPidField.getTextField().getText().trim().length() == 0)
        {
            StandardDialog2.showMessage(pidPanel.minPidField, "Minimum Payload PID cannot be empty. ",
                                2);
            pidPanel.minPidField.requestFocus();
            return false;
        }
        if (!FormValidator.validateSctpPayloadRange(pidPanel.minPidField.getTextField(),
            pidPanel.maxPidField.getTextField(), errors))
            return false;
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        return pidPanel;
    }

}
