/*
 * Criterion control for an HTTP header match with three modes picked by radio buttons: a transfer
 * coding from a combo box, the literal value "empty", or a regular expression or regex class
 * picked in a MatchSelectorPanel. setCriterion copies an existing match into the widgets, setMatch
 * builds a new HttpHeaderMatch from them into result, and getCriterion returns that result, so
 * setMatch must run first or null comes back. updateControls keeps only the chosen mode's widgets
 * enabled, and it is reapplied on radio clicks, activation and selector changes.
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class RequestHeaderFieldRow
    extends MatchCriterionEditor.CriterionControl
    implements ActionListener, PatternSelectionController.Listener
{
    /**
     * Captures the current mode, regex and class before calling resetSelection, then restores the
     * mode and reselects whichever of the two was non-null. onActivate at the end reapplies the
     * enable state for the selected radio.
     */
    @Override
    public void onChanged ()
    {
        boolean modeRegex = editor.isRegexMode ();
        
        RegularExpression regex = editor.getSelectedRegex ();
        RegexClass regexClass = editor.getSelectedClass ();
        
        editor.resetSelection ();
        
        if (modeRegex)
        {
            editor.setRegexMode (true);
        }
        else
        {
            editor.setClassMode (true);
        } 

        if (regex != null)
        {
            editor.selectRegex (regex);
        }

        if (regexClass != null)
        {
            editor.selectClass (regexClass);
        }
        
        onActivate ();
    }
    
    @Override
    public void setCriterion (InspectMatch match)
    {
        HttpHeaderMatch match2 = (HttpHeaderMatch) match;

        // A null match resets to defaults: transfer mode with the first coding. This requires
        // TRANSFER_CODINGS to be non-empty, since the combo is filled from it.
        if (match2 == null)
        {
            controls.transferRadio.setSelected (true);
            controls.encodingCombo.setSelectedIndex (0);
            editor.resetSelection ();
            updateControls (controls.transferRadio);
        }
        else
        {
            Object value = match2.getMatchValue ();
            // A String value is resolved in a fixed order: regex name, then regex class name, then
            // the literal "empty", and only then a transfer coding. Example: a value of "empty"
            // with no regex or class text selects emptyRadio, while any other text is selected in
            // the combo.
            if (value instanceof String)
            {
                String value2 = (String) value;
                
                if (match.getRegexText() != null)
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
                else if (value2.equals ("empty"))
                {
                    controls.emptyRadio.setSelected (true);
                    updateControls (controls.emptyRadio);
                }
                else
                {
                controls.transferRadio.setSelected (true);
                controls.encodingCombo.setSelectedItem (value2);
                updateControls (controls.transferRadio);
                }
            }
            else if ((value instanceof RegularExpression) ||
                     (value instanceof RegexClass))
            {
                // For regex objects the regex radio is set first, then the regex object is
                // preferred over the checked class; if both are null, the selector mode is left
                // unchanged.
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
        // The first constructor flag is true only for the criterion named "Request Header Field";
        // every branch below passes the same 3 after it.
        boolean name = criterionName.equals ("Request Header Field");
        
        if (controls.transferRadio.isSelected ())
        {
            result =
                new HttpHeaderMatch (
                    name, 3,
                    (String) controls.encodingCombo.getSelectedItem(),
                    match
                );
        }
        else if (controls.emptyRadio.isSelected ())
        {
            result =
                new HttpHeaderMatch (
                    name, 3,
                   "empty",
                    match
                );
        }
        else if (controls.regexRadio.isSelected ())
        {
            // In regex mode the selected regex is stored, otherwise the selected class. If no
            // radio is selected at all, result keeps its previous value.
            if (editor.isRegexMode())
            {
                result =
                    new HttpHeaderMatch (
                        name, 3,
                        editor.getSelectedRegex (),
                        match
                    );
            }
            else
            {
                result =
                    new HttpHeaderMatch (
                        name, 3,
                        editor.getSelectedClass (),
                        match
                    );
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

    /**
     * Reapplies the enable state of the selected radio; if none is selected, nothing changes.
     */
    @Override
    public void onActivate ()
    {
        if (controls.transferRadio.isSelected ())
        {
            updateControls (controls.transferRadio);
        }
        else if (controls.emptyRadio.isSelected ())
        {
            updateControls (controls.emptyRadio);  
        }
        else if (controls.regexRadio.isSelected ())
        {
            updateControls (controls.regexRadio);
        }
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        // The three radios registered in initControls are the sources handled here.
        updateControls ((JRadioButton) e.getSource());
        
    }

    private InspectMatch result;

    private EncodingMatchPanel controls;
    private MatchSelectorPanel editor;
    private RegexSelectorPanel model;
    
    public RequestHeaderFieldRow (String name, ManagerApplet device)
    {
        super (name);
        
        // Order matters: the selector must exist before its widgets are fetched and passed to
        // EncodingMatchPanel, and the panel must exist before initControls wires its radios and
        // fills its combo.
        editor = new MatchSelectorPanel (device);
        model = editor.getWidgets ();
        controls = new EncodingMatchPanel (model);

        initControls ();
    }
    
    public void addChangeListener (
        MatchSelectorPanel.MatchSelectorListener listener
    )
    {
        // Forwards the listener to the selector panel; this class keeps no reference to it.
        editor.setListener (listener);
    }

    private void initControls ()
    {
        controls.transferRadio.addActionListener (this);
        controls.emptyRadio.addActionListener (this);
        controls.regexRadio.addActionListener (this);

        // Coding names are added in array order, so index 0 used in setCriterion is the first
        // entry.
        for (
            int s = 0;
            s < HttpHeaderMatch.TRANSFER_CODINGS.length;
            s++
        )
        {
            controls.encodingCombo.addItem (
                HttpHeaderMatch.TRANSFER_CODINGS [s]
            );
        }
    }

    /**
     * Transfer enables only the combo, and regex enables only the selector panel and its controls.
     * Any other source, the empty radio, disables all of them.
     */
    private void updateControls (JRadioButton source)
    {
        if (source == controls.transferRadio)
        {
            controls.encodingCombo.setEnabled (true);
            controls.panel.setEnabled (false);
            editor.setControlsEnabled (false);
        }
        else if (source == controls.regexRadio)
        {
            controls.encodingCombo.setEnabled (false);
            controls.panel.setEnabled (true);
            editor.setControlsEnabled (true);
        }
        else
        {
            controls.encodingCombo.setEnabled (false);
            controls.panel.setEnabled (false);
            editor.setControlsEnabled (false);
        }
    }
}
