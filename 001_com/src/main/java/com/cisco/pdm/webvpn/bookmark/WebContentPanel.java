/*
 * Lays out the form for transferring web content. It holds the file source panel, a yes/no choice
 * of whether the content requires authentication, and a path field preceded by a label showing the
 * path prefix for that choice. The constructor flag decides which of the two groups appears under
 * "Source" and which under "Destination". Each radio button carries a path prefix as its action
 * command. A shared listener copies the selected command into the prefix label, and
 * getSelectedAction and selectAction read and set the choice by that command.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HtmlRadioButton;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class WebContentPanel  extends JPanel
    implements InputPanel {

    JLabel pathLabel = new JLabel("Web Content Path:");
    JTextField pathField = new JTextField(20);
    
    SourcePathPanel contentSource;
    
    JRadioButton yesRadio = new HtmlRadioButton("Yes. For example, use this option to make the content available only to the portal page. ");
    JRadioButton noRadio  = new HtmlRadioButton("No. For example, use this option to make the content available to logon or portal page.");
    
    private JLabel selectedPathLabel = new JLabel();
    private ButtonGroup actionGroup = new  ButtonGroup();
    private JLabel authLabel = new JLabel("Require authentication to access its content?");
    
    public WebContentPanel(JComponent pathOptionPanel, boolean invisibleAsNameField)
    {
        // The component must be a SourcePathPanel, otherwise this cast throws ClassCastException.
        contentSource = (SourcePathPanel)pathOptionPanel;

        try {
			layoutForm(invisibleAsNameField);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    void layoutForm(boolean invisibleAsNameField) throws Exception {
        ExtendedFormBuilder formBuilder = 
            new ExtendedFormBuilder(
                    "pref, lgap, pref, lgap, pref:grow", 
                    this, true);
        formBuilder.appendSeparator("Source");
        // When true, the source panel goes under Source and the authentication options with the
        // path field go under Destination; when false the two groups swap places.
        if (invisibleAsNameField) {
            formBuilder.appendLineWithSpan(contentSource, 5);
        } else {
            formBuilder.appendLineWithSpan(authLabel, 5);
            formBuilder.appendLineWithSpan(yesRadio, 5);
            formBuilder.appendLineWithSpan(noRadio, 5);
            formBuilder.appendLineTriple(pathLabel, selectedPathLabel, pathField);            
        }
        formBuilder.appendSeparator("Destination");
        if (!invisibleAsNameField) {
            formBuilder.appendLineWithSpan(contentSource, 5);
        } else {
            formBuilder.appendLineWithSpan(authLabel, 5);
            formBuilder.appendLineWithSpan(yesRadio, 5);
            formBuilder.appendLineWithSpan(noRadio, 5);
            formBuilder.appendLineTriple(pathLabel, selectedPathLabel, pathField);           
        }
        
        // Reacts only to SELECTED events, so when the group deselects the other button the label
        // is not cleared.
        ItemListener il = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {
                int state = arg0.getStateChange();
                if (state == ItemEvent.SELECTED) {
                    selectedPathLabel.setText(((JRadioButton)arg0.getSource()).getModel().getActionCommand());
                }
            }
        };
        yesRadio.addItemListener(il);
        noRadio.addItemListener(il);
        
        // The commands are set after the listeners are attached but before the default selection
        // below, so that selection event already finds the yes command and shows it in the label.
        yesRadio.getModel().setActionCommand("/+CSCOE+/"); 
        noRadio.getModel().setActionCommand("/+CSCOU+/"); 
        actionGroup.add(yesRadio);
        actionGroup.add(noRadio);
        
        // Leaves one button selected from the start, so getSelectedAction has a selection to read
        // once layout has finished.
        yesRadio.setSelected(true);
    }

    @Override
    public JTextField getTextField() {
        return pathField;
    }
    
    @Override
    public JLabel getLabel() {
        return pathLabel;
    }
    
    public String getSelectedAction() {
        return actionGroup.getSelection().getActionCommand();
    }

    /**
     * Any command other than the yes button's, including an unknown one, selects no.
     */
    public void selectAction(String actionCommand) {
        if (actionCommand.equals(yesRadio.getModel().getActionCommand())) {
            yesRadio.setSelected(true);
        } else {
            noRadio.setSelected(true);
        }        
    }
    
    /**
     * Only the radios and their question label are toggled; the path field and the source panel
     * keep their state.
     */
    public void setOptionsEnabled(boolean enabled) {
        yesRadio.setEnabled(enabled);
        noRadio.setEnabled(enabled);
        authLabel.setEnabled(enabled);
    }
    
    @Override
    public JPanel getPanel() {
        return contentSource;
    }
}
