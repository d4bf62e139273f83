/*
 * Edits a SIP content-type criterion that matches either SDP or a regular expression or regex
 * class picked in a MatchSelectorPanel. setCriterion loads an existing match into the radio
 * buttons and the selector. setMatch reads them back into a ContentTypeMatch held in value.
 * updateState keeps the selector enabled only while the regex radio is chosen.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentTypeMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class ContentTypeEditor extends MatchCriterionEditor.CriterionControl implements ActionListener {
    private SipMatchTypePanel panel;
    private MatchSelectorPanel helper;
    private RegexSelectorPanel options;
    private InspectMatch value;

    public ContentTypeEditor(ManagerApplet context) {
        super("Content Type");
        helper = new MatchSelectorPanel(context);
        options = helper.getWidgets();
        // The helper's widgets are placed in this panel, so the selector the helper drives is the
        // one shown here.
        panel = new SipMatchTypePanel(options);
        // Only the two radios are registered, which is why actionPerformed can cast every event
        // source to JRadioButton.
        bindListeners();
    }

    private void bindListeners() {
        panel.sdpRadio.addActionListener(this);
        panel.regexRadio.addActionListener(this);
    }

    @Override
    public void setCriterion(InspectMatch criterion) {
        ContentTypeMatch match = (ContentTypeMatch) criterion;
        // With no criterion the editor falls back to SDP, with an empty selector and disabled
        // regex controls.
        if (match == null) {
            panel.sdpRadio.setSelected(true);
            helper.resetSelection();
            updateState(panel.sdpRadio);
        } else {
            Object matchValue = match.getMatchValue();
            if (matchValue == "SDP") {
                panel.sdpRadio.setSelected(true);
                updateState(panel.sdpRadio);
            } else if (matchValue instanceof RegularExpression || matchValue instanceof RegexClass) {
                panel.regexRadio.setSelected(true);
                updateState(panel.regexRadio);
                if (criterion.getRegexObject() != null) {
                    helper.setRegexMode(true);
                    helper.selectRegex(criterion.getRegexObject());
                } else if (criterion.getRegexClassChecked() != null) {
                    helper.setClassMode(true);
                    helper.selectClass(criterion.getRegexClassChecked());
                }
            }
        }

    }

    @Override
    public void setMatch(boolean match) {
        if (!criterionName.equals("Content Type")) {
            // Any other criterion name clears value, so getCriterion returns null.
            value = null;
            return;
        }
        // If neither radio is selected, value keeps what it held before.
        if (panel.sdpRadio.isSelected()) value = new ContentTypeMatch(match);
        else if (panel.regexRadio.isSelected()) {
            if (helper.isRegexMode()) value = new ContentTypeMatch(helper.getSelectedRegex(), match);
            else value = new ContentTypeMatch(helper.getSelectedClass(), match);
        }
    }

    @Override
    public InspectMatch getCriterion() {
        return value;
    }

    @Override
    public boolean checkMatch(boolean match) {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void onActivate() {
        // Reapplies the enabled state for the selected radio when the editor is shown again.
        if (panel.sdpRadio.isSelected()) updateState(panel.sdpRadio);
        else if (panel.regexRadio.isSelected()) updateState(panel.regexRadio);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        updateState((JRadioButton) event.getSource());
    }

    private void updateState(JRadioButton button) {
        // SDP disables the radio panel and the selector controls; any other button enables them.
        if (button == panel.sdpRadio) {
            panel.radioPanel.setEnabled(false);
            helper.setControlsEnabled(false);
        } else {
            panel.radioPanel.setEnabled(true);
            helper.setControlsEnabled(true);
        }
    }
}
