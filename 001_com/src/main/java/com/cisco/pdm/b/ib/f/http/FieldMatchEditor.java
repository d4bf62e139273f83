/*
 * Edits one HTTP header match criterion through four mutually exclusive radio choices: an entry
 * from the HttpHeaderMatch.MIME_TYPES combo, the fixed values "unknown" or "violation", or a
 * regular expression or regex class picked in a MatchSelectorPanel whose widgets are embedded in
 * the ContentTypePanel. setCriterion loads an existing HttpHeaderMatch into the radios and the
 * selector. setMatch builds a new HttpHeaderMatch from them into result, and getCriterion returns
 * that result. checkMatch refuses a "no match" violation criterion. Every radio change, load or
 * reactivation goes through updateEnabledState, so only the controls for the chosen option stay
 * editable.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class FieldMatchEditor
    extends MatchCriterionEditor.CriterionControl
    implements ActionListener, PatternSelectionController.Listener
{
    /**
     * Form holding the radios, the combo and the embedded regex selector widgets; it is also the
     * component that getComponent returns.
     */
    private ContentTypePanel panel;
    /**
     * Owns the regex-versus-class mode and the current regex or class selection that setMatch
     * reads.
     */
    private MatchSelectorPanel controller;
    private RegexSelectorPanel model;
    /**
     * Last criterion built by setMatch; null until setMatch runs, and left unchanged when no radio
     * is selected.
     */
    private InspectMatch result;

    /**
     * Re-applies the selector state after its contents change. The mode and the selected regex and
     * class are captured first because resetSelection clears them, then restored. Each saved
     * selection is restored when present, whatever the mode, and onActivate then re-syncs which
     * controls are enabled.
     */
    @Override
    public void onChanged() {
        boolean trackRegexMode = controller.isRegexMode();
        RegularExpression trackRegex = controller.getSelectedRegex();
        RegexClass trackRegexClass = controller.getSelectedClass();

        controller.resetSelection();
        if (trackRegexMode) controller.setRegexMode(true);
        else controller.setClassMode(true);

        if (trackRegex != null) controller.selectRegex(trackRegex);
        if (trackRegexClass != null) controller.selectClass(trackRegexClass);

        onActivate();
    }

    /**
     * Expects null or an HttpHeaderMatch; any other InspectMatch fails the cast. Null resets the
     * form to the first combo entry and clears the regex selector.
     */
    @Override
    public void setCriterion(InspectMatch inspectMatch) {
        HttpHeaderMatch field = (HttpHeaderMatch)inspectMatch;

        if (field == null) {
            panel.contentTypeRadio.setSelected(true);
            panel.contentTypeCombo.setSelectedIndex(0);
            controller.resetSelection();
            updateEnabledState(panel.contentTypeRadio);
        }
        else {
            // A String value is classified in this order: regex name text, then regex class name
            // text, then the literals "unknown" and "violation". Anything else is taken as a combo
            // item, so a stored value found in MIME_TYPES reselects that entry.
            Object obj = field.getMatchValue();
            if (obj instanceof String) {
                String text = (String)obj;
                if (inspectMatch.getRegexText() != null) {
                    panel.regexRadio.setSelected(true);
                    updateEnabledState(panel.regexRadio);
                    controller.setRegexMode(true);
                    controller.selectRegexByName(inspectMatch.getRegexText());
                }
                else if (inspectMatch.getRegexClassText() != null) {
                    panel.regexRadio.setSelected(true);
                    updateEnabledState(panel.regexRadio);
                    controller.setClassMode(true);
                    controller.selectClassByName(inspectMatch.getRegexClassText());
                }
                else if (text.equals("unknown")) {
                    panel.unknownRadio.setSelected(true);
                    updateEnabledState(panel.unknownRadio);
                }
                else if (text.equals("violation")) {
                    panel.violationRadio.setSelected(true);
                    updateEnabledState(panel.violationRadio);
                }
                else {
                    panel.contentTypeRadio.setSelected(true);
                    panel.contentTypeCombo.setSelectedItem(text);
                    updateEnabledState(panel.contentTypeRadio);
                }
            }
            else if (obj instanceof RegularExpression
                || obj instanceof RegexClass)
            {
                // Object values select the regex radio. The regex object wins over the checked
                // class when both are set, and when neither is set the selector keeps its current
                // state.
                panel.regexRadio.setSelected(true);
                updateEnabledState(panel.regexRadio);
                if (inspectMatch.getRegexObject() != null) {
                    controller.setRegexMode(true);
                    controller.selectRegex(
                        inspectMatch.getRegexObject());
                }
                else if (inspectMatch.getRegexClassChecked() != null) {
                    controller.setClassMode(true);
                    controller.selectClass(
                        inspectMatch.getRegexClassChecked());
                }
            }
        }
    }

    /**
     * The request flag is true only for the exact criterion name "Request Header Field"; any other
     * name builds a response-side match. The radios are tested in a fixed order, and the first
     * selected one decides the value.
     */
    @Override
    public void setMatch(boolean isMatch) {
        boolean isRequest = criterionName.equals("Request Header Field");
        if (panel.contentTypeRadio.isSelected()) {
            result = new HttpHeaderMatch(isRequest, 2,
                (String)panel.contentTypeCombo.getSelectedItem(), isMatch);
        }
        else if (panel.unknownRadio.isSelected()) {
            result = new HttpHeaderMatch(isRequest, 2,
                "unknown", isMatch);
        }
        else if (panel.violationRadio.isSelected()) {
            result = new HttpHeaderMatch(isRequest, 2,
                "violation", isMatch);
        }
        else if (panel.regexRadio.isSelected()) {
            // In regex mode the selected regex is stored, otherwise the selected class.
            if (controller.isRegexMode()) {
                result = new HttpHeaderMatch(isRequest,
                    2,
                    controller.getSelectedRegex(), isMatch);
            }
            else {
                result = new HttpHeaderMatch(isRequest,
                    2,
                    controller.getSelectedClass(), isMatch);
            }
        }
    }

    @Override
    public InspectMatch getCriterion() { return result; }

    /**
     * Only the pairing of the violation radio with "no match" is rejected: it shows a message over
     * the panel and returns false. Every other combination returns true.
     */
    @Override
    public boolean checkMatch(boolean isMatch) {
        if (isMatch || !panel.violationRadio.isSelected()) return true;
        StandardDialog2.showMessage(getComponent(),
            "\"No match\" is not supported for a violation match."
            + "  Match must be selected.",
            2);
        return false;
    }

    @Override
    public JComponent getComponent() { return panel; }

    /**
     * Re-derives the enabled states from whichever radio is selected; when none is selected
     * nothing changes.
     */
    @Override
    public void onActivate() {
        if (panel.contentTypeRadio.isSelected()) {
            updateEnabledState(panel.contentTypeRadio);
        }
        else if (panel.unknownRadio.isSelected()) {
            updateEnabledState(panel.unknownRadio);
        }
        else if (panel.violationRadio.isSelected()) {
            updateEnabledState(panel.violationRadio);
        }
        else if (panel.regexRadio.isSelected()) {
            updateEnabledState(panel.regexRadio);
        }
    }

    /**
     * Each of the four radios registers this editor, so the event source is always one of them and
     * the cast holds.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        updateEnabledState((JRadioButton)e.getSource());
    }

    /**
     * Order matters: the selector must exist before its widgets can be handed to ContentTypePanel,
     * and the panel must exist before listeners are attached to its radios.
     */
    public FieldMatchEditor(String criterionName, ManagerApplet applet) {
        super(criterionName);
        controller = new MatchSelectorPanel(applet);
        model = controller.getWidgets();
        panel = new ContentTypePanel(model);
        addListeners();
    }

    private void addListeners() {
        panel.contentTypeRadio.addActionListener(this);
        panel.unknownRadio.addActionListener(this);
        panel.violationRadio.addActionListener(this);
        panel.regexRadio.addActionListener(this);
        // The combo is filled here, after the panel is built; setCriterion's index 0 and
        // setSelectedItem both depend on this list.
        for (int i = 0; i < HttpHeaderMatch.MIME_TYPES.length; i++) {
            panel.contentTypeCombo.addItem(
                HttpHeaderMatch.MIME_TYPES[i]);
        }
    }

    // Only the combo or the regex selector is active, depending on the chosen radio.
    private void updateEnabledState(JRadioButton changedRadio) {
        if (changedRadio == panel.contentTypeRadio) {
            panel.contentTypeCombo.setEnabled(true);
            panel.contentPanel.setEnabled(false);
            controller.setControlsEnabled(false);
        }
        else if (changedRadio == panel.regexRadio) {
            panel.contentTypeCombo.setEnabled(false);
            panel.contentPanel.setEnabled(true);
            controller.setControlsEnabled(true);
        }
        else {
            // The unknown and violation choices take no input, so both the combo and the regex
            // selector are disabled.
            panel.contentTypeCombo.setEnabled(false);
            panel.contentPanel.setEnabled(false);
            controller.setControlsEnabled(false);
        }
    }

    /**
     * Passes the listener straight to the MatchSelectorPanel.
     */
    public void setListener(MatchSelectorPanel.MatchSelectorListener listener) {
        controller.setListener(listener);
    }
}
