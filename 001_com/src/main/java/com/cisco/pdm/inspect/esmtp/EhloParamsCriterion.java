/*
 * Edits the single EHLO reply-parameter criterion as a pick list. setCriterion splits
 * EhloReplyRule.EHLO_PARAMETERS into available and selected entries, setMatch builds a new
 * EhloReplyRule from the selected side, and getCriterion returns the last rule loaded or built.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.EhloReplyRule;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

public class EhloParamsCriterion extends MatchCriterionEditor.CriterionControl
{
    public static final String EHLO_PARAMS_NAME          = "EHLO Reply Parameters";

    public static final String AVAILABLE_PARAMS_TITLE    = "Available Parameters";

    public static final String SELECTED_PARAMS_TITLE     = "Selected Parameters";

    EhloReplyRule              ehloData;

    DualListPanel              paramsList;

    protected EhloParamsCriterion(String criterionName)
    {
        super(criterionName);
        // Only the EHLO_PARAMS_NAME constant itself passes this reference check.
        if (criterionName != EHLO_PARAMS_NAME)
            throw new IllegalArgumentException("Invalid Criterion Name");
        paramsList = new DualListPanel(AVAILABLE_PARAMS_TITLE, SELECTED_PARAMS_TITLE);
    }

    @Override
    public void setCriterion(InspectMatch ehlo)
    {
        ehloData = (EhloReplyRule) ehlo;
        paramsList.setItems(EhloReplyRule.EHLO_PARAMETERS, (ehloData == null ? null : ehloData.getParameters()));
    }

    @Override
    public void setMatch(boolean match)
    {
        ehloData = new EhloReplyRule(paramsList.getSelectedItems(), match);
    }

    @Override
    public InspectMatch getCriterion()
    {
        return ehloData;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        // Accepts every selection, including an empty one, because DualListPanel.validate is never
        // called here.
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        return paramsList.getPanel();
    }
}
