/*
 * A criterion control for FTP user name matching that lets the user pick either a single regular
 * expression or a regex class through a MatchSelectorPanel, and builds an FtpUsernameMatch from
 * the choice. Callers run checkMatch, then setMatch, then getCriterion. checkMatch reports a
 * missing selection in a dialog, setMatch throws if a selection is missing, and getCriterion
 * returns null until setMatch has run.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ftp.FtpUsernameMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

class RegexFieldPanel extends MatchCriterionEditor.CriterionControl
{
    /**
     * Keeps the mode and the current selection; panel holds the widgets taken from it.
     */
    MatchSelectorPanel fieldModel;
    RegexSelectorPanel panel;
    InspectMatch policy;

    RegexFieldPanel(String label, final ManagerApplet applet)
    {
        super(label);
        fieldModel = new MatchSelectorPanel(applet);
        panel = fieldModel.getWidgets();
    }

    /**
     * Sets a criterion this control will initially show.
     */
    @Override
    public void setCriterion(InspectMatch policy2)
    {
        // A null criterion leaves the current mode and selection unchanged; a regex takes
        // precedence over a class when both are present.
        if (policy2 == null)
            return;
        if (policy2.getRegexObject() != null) {
            fieldModel.setRegexMode(true);
            fieldModel.selectRegex(policy2.getRegexObject());
        }
        else if (policy2.getRegexClassChecked() != null)
        {
            fieldModel.setClassMode(true);
            fieldModel.selectClass(policy2.getRegexClassChecked());
        }
    }

    @Override
    public void setMatch(boolean match)
    {
        RegularExpression reg = fieldModel.getSelectedRegex();
        RegexClass regc = fieldModel.getSelectedClass();
        if (fieldModel.isRegexMode() && reg == null ||
                fieldModel.isClassMode() && regc == null)
            throw new RuntimeException("Call validateFields() before this.");
        // Any mode other than regex mode takes the class branch; unlike the server and file type
        // panels, the match flag is passed through.
        if (fieldModel.isRegexMode())
            policy = new FtpUsernameMatch(reg, match);
        else
            policy = new FtpUsernameMatch(regc, match);
    }

    /**
     * Returns the criterion built by setMatch.
     */
    @Override
    public InspectMatch getCriterion()
    {
        return policy;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        // The match argument is not consulted; only the selection for the active mode is checked.
        if (fieldModel.isRegexMode() && fieldModel.getSelectedRegex() == null)
        {
            MessageDialogs.showErrorAndFocus(panel, panel, "Select a regular expression.");
            return false;
        }
        if (fieldModel.isClassMode() && fieldModel.getSelectedClass() == null) {
            MessageDialogs.showErrorAndFocus(panel, panel, "Select a regular expression class.");
            return false;
        }
        return true;
    }

    /**
     * The JComponent this control displays.
     */
    @Override
    public JComponent getComponent()
    {
        return panel;
    }
    
    /**
     * Enables or disables both radio buttons, both combos and the manage button together.
     */
    public void setPanelEnabled(boolean b)
    {
    	panel.regexClassCombo.setEnabled(b);
    	panel.regexClassRadio.setEnabled(b);
    	panel.regexCombo.setEnabled(b);
    	panel.regexRadio.setEnabled(b);
    	panel.regexClassManageButton.setEnabled(b);
    	panel.regexClassManageButton.setEnabled(b);
    	
    }
}
