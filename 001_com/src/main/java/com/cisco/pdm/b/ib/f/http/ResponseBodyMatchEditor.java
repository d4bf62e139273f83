/*
 * Edits one HTTP response-body criterion through three radios in an ObjectTypePanel, with the
 * regex choice backed by a MatchSelectorPanel enabled only while that radio is selected.
 * setCriterion loads an HttpResponseBodyMatch into the radios and selector, checkMatch asks for a
 * selection only for the regex choice, and setMatch builds the new match that getCriterion
 * returns. Radio clicks also notify the callback registered through setCallback.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseBodyMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.HierarchyEditorCallback;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Criterion row for the HTTP response body: ActiveX, Java applet, or a regular expression or
 * regex class ("match [not] response body active-x|java-applet|regex NAME|regex class NAME").
 * Choosing between the content types and a regex tells the callback, which offers a different set
 * of actions for a regex body match.
 */
class ResponseBodyMatchEditor extends MatchCriterionEditor.CriterionControl implements ActionListener
{
    private MatchSelectorPanel selector;
    private ObjectTypePanel panel;
    private InspectMatch criterion;

    public ResponseBodyMatchEditor(String name, ManagerApplet owner)
    {
        super(name);
        selector = new MatchSelectorPanel(owner);
        panel = new ObjectTypePanel(selector.getWidgets());
        // ActiveX is the starting choice, the same one a null criterion selects.
        panel.activeXRadio.setSelected(true);
        panel.activeXRadio.addActionListener(this);
        panel.javaAppletRadio.addActionListener(this);
        panel.regexRadio.addActionListener(this);
    }

    public void setCallback(HierarchyEditorCallback callback)
    {
        // Stored as the inherited control field; actionPerformed reads it and notifies nothing
        // while it is null.
        setControl(callback);
    }

    /**
     * True when the body is matched by a regular expression or regex class.
     */
    public boolean isMatchSelected()
    {
        return panel.regexRadio.isSelected();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Enables the selector only for the regex radio, then tells the callback, which can read
        // the new choice through isMatchSelected.
        selector.setControlsEnabled(panel.regexRadio.isSelected());
        if (control != null) {
            control.onControlChanged(this);
        }
    }

    @Override
    public void setCriterion(InspectMatch match)
    {
        HttpResponseBodyMatch body = (HttpResponseBodyMatch) match;
        // A null criterion selects ActiveX.
        if (body == null || body.isActiveX()) {
            panel.activeXRadio.setSelected(true);
        } else if (body.isJavaApplet()) {
            panel.javaAppletRadio.setSelected(true);
        } else {
            // If the match holds neither a regex object nor a class, the selector keeps its
            // current mode and selection.
            panel.regexRadio.setSelected(true);
            if (body.getRegexObject() != null) {
                selector.setRegexMode(true);
                selector.selectRegex(body.getRegexObject());
            } else if (body.getRegexClassChecked() != null) {
                selector.setClassMode(true);
                selector.selectClass(body.getRegexClassChecked());
            }
        }
        // Radio setSelected fires no action event, so the selector is synced here and the callback
        // is not told about a load.
        selector.setControlsEnabled(panel.regexRadio.isSelected());
    }

    @Override
    public void setMatch(boolean match)
    {
        if (panel.activeXRadio.isSelected()) {
            // The boolean picks ActiveX (true) or Java applet (false).
            criterion = new HttpResponseBodyMatch(true, match);
        } else if (panel.javaAppletRadio.isSelected()) {
            criterion = new HttpResponseBodyMatch(false, match);
        } else if (selector.isRegexMode()) {
            RegularExpression regex = selector.getSelectedRegex();
            criterion = new HttpResponseBodyMatch(regex, match);
        } else {
            RegexClass regexClass = selector.getSelectedClass();
            criterion = new HttpResponseBodyMatch(regexClass, match);
        }
    }

    @Override
    public InspectMatch getCriterion()
    {
        return criterion;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        // ActiveX and Java applet carry no further input to check.
        if (!panel.regexRadio.isSelected()) {
            return true;
        }
        // The regex choice needs a selection in the active mode.
        if (selector.isRegexMode() && selector.getSelectedRegex() == null) {
            MessageDialogs.showErrorAndFocus(panel, panel, "Select a regular expression.");
            return false;
        } else if (selector.isClassMode() && selector.getSelectedClass() == null) {
            MessageDialogs.showErrorAndFocus(panel, panel, "Select a regular expression class.");
            return false;
        }
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        return panel;
    }

    @Override
    public void onActivate()
    {
        // Brings the selector's enabled state back in line with the radio when the row is shown
        // again.
        selector.setControlsEnabled(panel.regexRadio.isSelected());
    }
}
