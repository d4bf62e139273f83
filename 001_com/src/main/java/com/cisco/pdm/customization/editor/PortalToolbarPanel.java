/*
 * Form for the portal toolbar settings. It stacks the Display toolbar checkbox, a wrapping note
 * that repeats the editor's warning text, an empty spacer line, and a nested label/field grid for
 * the three toolbar texts. The fields are package-visible for PortalToolbarEditor.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PortalToolbarPanel extends JPanel {

    JCheckBox   displayToolbarCheckBox  = new JCheckBox("Display toolbar");

    JLabel      promptTitleLabel        = new JLabel("Prompt Box Title:");
    JTextField  promptTitleField        = new JTextField();

    JLabel      browseLabel             = new JLabel("Browse Button Text:");
    JTextField  browseButtonField       = new JTextField();

    JLabel      logoutLabel             = new JLabel("Logout Prompt:");
    JTextField  logoutField             = new JTextField();
                
    /**
     * Visibility is driven by setToolbarNoteVisible from the editor.
     */
    WrappingLabel toolbarNote = new WrappingLabel(
           PortalToolbarEditor.TOOLBAR_NOTE);
    

  
    /**
     * Assigned in buildUi; it holds the nested label/field grid.
     */
    JPanel      formPanel;
    
    PortalToolbarPanel() {
        try {
            // Build errors are printed and swallowed.
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
    	ExtendedFormBuilder builder0 = new ExtendedFormBuilder("default:grow", this, true);
    	// Columns are label, gap, field, then a filler.
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        // 20 columns sets each field's preferred width.
        promptTitleField.setColumns(20);
        browseButtonField.setColumns(20);
        logoutField.setColumns(20);
        
        builder0.appendLine(displayToolbarCheckBox);
        
        builder0.appendLine(toolbarNote);
        // An empty label line that spaces the note from the fields.
        builder0.appendLabelLine("");
        
        
        builder.appendLinePair(promptTitleLabel, promptTitleField);
        builder.appendLinePair(browseLabel, browseButtonField);
        builder.appendLinePair(logoutLabel, logoutField);
        
        formPanel = builder.getPanel();
        
        builder0.appendLine(formPanel);

    }

    // set the toolbar note visible/invisible
    void setToolbarNoteVisible(boolean b) {
    	toolbarNote.setVisible(b);
    }
    
}
