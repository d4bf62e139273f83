/*
 * Lays out a name field above a "Select a file" section holding the given file source panel. It
 * exposes the field, its label and that source panel through InputPanel.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileNamePanel extends JPanel
implements InputPanel {
    JLabel nameLabel = new JLabel("Name:");
    JTextField nameField = new JTextField(20);
    
    protected SourcePathPanel optionsPanel;
    
    public FileNamePanel(JComponent componentToInclude)
    {
        // The component must be a SourcePathPanel, otherwise this cast throws ClassCastException.
        optionsPanel = (SourcePathPanel)componentToInclude;
        try {
			layoutForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    protected void layoutForm() throws Exception {
        String cfuSpecs = "pref,lgap,pref,lgap,pref:grow";
        ExtendedFormBuilder forms = new ExtendedFormBuilder( cfuSpecs,this, true);
    
        forms.appendLinePair(nameLabel, nameField);
        forms.appendLabelLine("");
        
        forms.appendSeparator("Select a file");
        forms.appendLineWithSpan(optionsPanel,5);  
    }
    
    @Override
    public JTextField getTextField() {
        return nameField;
    }
    
    @Override
    public JLabel getLabel() {
        return nameLabel;
    }
    
    /**
     * Returns the embedded source panel, not this panel itself.
     */
    @Override
    public JPanel getPanel() {
        return optionsPanel;
    }

}
