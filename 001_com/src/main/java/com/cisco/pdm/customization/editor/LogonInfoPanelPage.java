/*
 * Lays out a settings form with a display checkbox on the first line and a nested content panel
 * below it. The content panel holds two panel-position radios, a five-row text area, a logo combo
 * with a manage button and an info overlay button, and two image-position radios. The constructor
 * builds all of this once through buildLayout, which then hands the finished form to the inherited
 * buildLayout overload.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogonInfoPanelPage extends CustomLogonSettingsPanel {
	/**
	 * Text shown by logoChooser, the overlay button created below.
	 */
	final String importNote = "When importing an image, select " +
		"\"No\" for \"Require authentication to access its content?\".";
	
    JCheckBox displayInfoCheck = new JCheckBox ("Display informational panel");
    
    JLabel panelPositionLabel = new JLabel ("Panel Position:");
    JRadioButton leftRadio = new JRadioButton ("Left");
    JRadioButton rightRadio = new JRadioButton ("Right");
    /**
     * Left and Right only become mutually exclusive once buildLayout adds them to this group, and
     * the same holds for the image position group.
     */
    ButtonGroup positionGroup = new ButtonGroup ();
    
    JLabel textLabel = new JLabel ("Text:");
    JTextArea textArea = new JTextArea ();
    JScrollPane textScroll = new JScrollPane(textArea);

    JLabel logoLabel = new JLabel ("Logo Image:");
    JComboBox logoCombo = new JComboBox();
    JButton manageButton =  new JButton ("Manage...");
    InfoOverlayButton logoChooser = new InfoOverlayButton (importNote, 3);
    
    JLabel imagePositionLabel = new JLabel ("Image Position:");
    JRadioButton aboveRadio = new JRadioButton ("Above text");
    JRadioButton belowRadio = new JRadioButton ("Below text");
    ButtonGroup imagePositionGroup = new ButtonGroup ();
    
    JPanel contentPanel =  new JPanel ();
    
    /**
     * A failure while laying out is only printed, so the page is still constructed, possibly with
     * a partly built form.
     */
    LogonInfoPanelPage () {
        try {
            buildLayout ();
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }
    
    private void buildLayout () throws Exception {
        ExtendedFormBuilder builder = new ExtendedFormBuilder ("pref:grow", settingsPanel, true);
        // The column list has ten entries, and the spans of 7 and 3 used below are counted in
        // these columns, so adding or removing an entry here changes what those spans cover.
        ExtendedFormBuilder contentBuilder = new ExtendedFormBuilder (
            "pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref:grow, filler", 
            contentPanel);
        
        textArea.setRows (5);
        textArea.setColumns(30);
        positionGroup.add (leftRadio);
        positionGroup.add(rightRadio);
        imagePositionGroup.add(aboveRadio);
        imagePositionGroup.add(belowRadio);
        // The scroll pane never shows a horizontal bar, and the text area's preferred width comes
        // from the 30 columns set above.
        textScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        builder.appendLine(displayInfoCheck);
        contentBuilder.appendLineTriple(panelPositionLabel, leftRadio, rightRadio);
        contentBuilder.appendParagraphGap();
        contentBuilder.append(textLabel);
        contentBuilder.appendLineWithSpan(textScroll, 7);
        contentBuilder.appendParagraphGap();
        contentBuilder.append(logoLabel);
        contentBuilder.append(logoCombo, 3);
        // The overlay button gets its own left-aligned panel so that it sits beside the manage
        // button as one cell.
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder ("left:pref");
        panelBuilder.append(logoChooser);
        contentBuilder.appendLinePair(manageButton, panelBuilder.getPanel());
        contentBuilder.appendParagraphGap();
        contentBuilder.appendLineTriple(imagePositionLabel, aboveRadio, belowRadio);
        builder.appendLine(contentBuilder.getPanel());
        
        // This must run last because it receives the completed outer panel.
        buildLayout (builder.getPanel());
        
    }
    

}
