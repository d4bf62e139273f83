/*
 * Criterion control for an HTTP request method match with two modes: a method name from a combo
 * box filled from HttpRequestMethodMatch.METHOD_NAMES, or a regular expression or regex class
 * picked in a MatchSelectorPanel. setCriterion loads an existing match into the widgets, setMatch
 * builds result from them, and getCriterion returns it, so result is null until setMatch has run.
 * Radio clicks and onActivate call updateControls to enable only the chosen mode's widgets.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestMethodMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class RequestMethodRow extends MatchCriterionEditor.CriterionControl
    implements ActionListener
{
    @Override
    public void setCriterion (InspectMatch match)
    {
        HttpRequestMethodMatch match2 =
            (HttpRequestMethodMatch) match;
        
        // A null match falls back to method mode with the first name, which needs METHOD_NAMES to
        // be non-empty.
        if (match2 == null)
        {
            controls.methodRadio.setSelected (true);
            controls.methodCombo.setSelectedIndex (0);
            editor.resetSelection ();
            updateControls (controls.methodRadio);
           
        }
        else
        {
            Object value = match2.getMatchValue ();
            // String values are checked for a regex name first, then a regex class name, and only
            // otherwise treated as a method name to select in the combo.
            if (value instanceof String)
            {
                if (match.getRegexText () != null)
                {
                    controls.regexRadio.setSelected (true);
                    updateControls (controls.regexRadio);
                    editor.setRegexMode (true);
                    editor.selectRegexByName (match.getRegexText ());                    
                }
                else if (match.getRegexClassText () != null)
                {
                    controls.regexRadio.setSelected (true);
                    updateControls (controls.regexRadio);
                    editor.setClassMode (true);
                    editor.selectClassByName (match.getRegexClassText ());
                }
                else
                {
                    controls.methodRadio.setSelected (true);
                    controls.methodCombo.setSelectedItem (value);
                    updateControls (controls.methodRadio);
                }
            }
            else if ((value instanceof RegularExpression) ||
                     (value instanceof RegexClass))
            {
                // For regex objects the regex object is preferred over the checked class; if both
                // are null, only the radio and the enable state change.
                controls.regexRadio.setSelected (true);
                updateControls (controls.regexRadio);
                if (match.getRegexObject () != null)
                {
                    editor.setRegexMode (true);
                    editor.selectRegex (match.getRegexObject());
                }
                else if (match.getRegexClassChecked () != null)
                {
                    editor.setClassMode (true);
                    editor.selectClass (match.getRegexClassChecked ());                    
                }
            }
        }
    }

    @Override
    public void setMatch (boolean match)
    {
        // Only the criterion named "Request Method", as HttpInspectMap creates it, builds a match;
        // any other name leaves result null.
        if (!criterionName.equals ("Request Method"))
        {
            result = null;
        }
        else
        {
            // With neither radio selected, result keeps its previous value.
            if (controls.methodRadio.isSelected ())
            {
            result =
                new HttpRequestMethodMatch (
                    (String) controls.methodCombo.getSelectedItem(), match
                );
            }
            else if (controls.regexRadio.isSelected ())
            {
                if (editor.isRegexMode())
                {
                    result =
                        new HttpRequestMethodMatch (
                            editor.getSelectedRegex(), match
                        );
                }
                else
                {
                    result =
                        new HttpRequestMethodMatch (
                            editor.getSelectedClass(), match
                        );
                }
            }
        }
    }

    @Override
    public InspectMatch getCriterion ()
    {
        return result;
    }

    @Override
    public boolean checkMatch (boolean value)
    {
        return true;
    }

    @Override
    public JComponent getComponent ()
    {
        return controls;
    }

    @Override
    public void onActivate ()
    {
    	// If neither radio is selected, the widgets keep their current enable state.
    	if (controls.methodRadio.isSelected ())
        {
            updateControls (controls.methodRadio);
        }
        else if (controls.regexRadio.isSelected ())
        {
            updateControls (controls.regexRadio);
        }
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        // The two radios registered in initControls are the sources handled here.
        updateControls ((JRadioButton) e.getSource());
    }

    /**
     * Holds the match built by the last setMatch call; getCriterion returns it as is.
     */
    private InspectMatch result;
    private MethodMatchPanel controls;
    private MatchSelectorPanel editor;
    private RegexSelectorPanel regex;

    public RequestMethodRow (String name, ManagerApplet owner)
    {
        super (name);
        
        // Order matters: the selector is built first, its widgets are passed to MethodMatchPanel,
        // and initControls then wires that panel's radios and fills its combo.
        editor = new MatchSelectorPanel (owner);
        regex = editor.getWidgets ();
        controls = new MethodMatchPanel (regex);
        
        initControls ();
    }

    private void initControls ()
    {
    	controls.methodRadio.addActionListener (this);
        controls.regexRadio.addActionListener (this);

        for (int s = 0;s < HttpRequestMethodMatch.METHOD_NAMES.length;s++)
        {
            controls.methodCombo.addItem (
                HttpRequestMethodMatch.METHOD_NAMES [s]
            );
        }
    }

    private void updateControls (JRadioButton source)
    {
        // Method mode enables only the combo. Regex mode disables the combo and enables the
        // selector panel and its controls. Any other source disables everything.
        if (source == controls.methodRadio)
        {
            controls.methodCombo.setEnabled (true);
            controls.panel.setEnabled (false);
            editor.setControlsEnabled (false);
        }
        else if (source == controls.regexRadio)
        {
            controls.methodCombo.setEnabled (false);
            controls.panel.setEnabled (true);
            editor.setControlsEnabled (true);
        }
        else
        {
            controls.methodCombo.setEnabled (false);
            controls.panel.setEnabled (false);
            editor.setControlsEnabled (false);
        }
    }
}
