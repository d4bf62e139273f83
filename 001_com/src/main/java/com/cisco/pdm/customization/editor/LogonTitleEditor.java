package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.jidesoft.combobox.ColorComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Settings form for the logon title panel: text, logo choice and title style, all below the
 * display checkbox.
 */
public class LogonTitleEditor extends CustomLogonSettingsPanel 
{
    /**
     * Shown through the info button in the row below the logo controls.
     */
    final String authenticationNote = 
        "When importing an image, select \"No\" for \"Require authentication to " +
        "access its content?\".";
    
    JCheckBox displayTitlePanelBox = new JCheckBox("Display title panel");

    JLabel textLabel = new JLabel("Text:");
    JTextArea textArea = new JTextArea();
    JScrollPane textScroll = new JScrollPane(textArea);
    
    JLabel logoLabel = new JLabel("Logo Image:");
    JComboBox logoBox = new JComboBox();
    JButton manageLogoButton = new JButton("Manage...");
    
    InfoOverlayButton imageNote = new InfoOverlayButton(
    		authenticationNote, 3);
    
    JLabel fontWeightLabel = new JLabel("Font Weight:");
    JComboBox fontWeightBox = new JComboBox();
    
    JLabel fontSizeLabel = new JLabel("Font Size:");
    JComboBox fontSizeBox = new JComboBox();
    
    JLabel fontColorLabel = new JLabel("Font Color:");
    ColorComboBox fontColorBox = new ColorComboBox();
    
    JLabel backgroundColorLabel = new JLabel("Background Color:");
    ColorComboBox backgroundColorBox = new ColorComboBox();
    
    JCheckBox gradientBox = new JCheckBox("Use gradient");

    JLabel styleLabel = new JLabel("Style (CSS):");
    JTextArea styleArea = new JTextArea();
    JScrollPane styleScroll = new JScrollPane(styleArea);
    
    JPanel panel;

    LogonTitleEditor() 
    {
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void layoutComponents() throws Exception 
    {
        ExtendedFormBuilder builder = 
            new ExtendedFormBuilder("pref:grow", settingsPanel, true);
        
        // Eight columns: label, gap, field, gap, field, gap, a growing column and a filler. The
        // logo row fills the three leading slots with label, box and button.
        ExtendedFormBuilder contentBuilder = 
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow, filler");
        
        // Note that we must manually set the preferred size of the text areas 
        // in order to ensure that the
        // scroll panes that contain them do not have huge inclusive preferred 
        // sizes.
        textArea.setRows(5);
        textArea.setColumns(30);
        
        // Suppress needless horizontal scroll bars by setting the policy.
        textScroll.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Note that we must manually set the preferred size of the text areas 
        // in order to ensure that the
        // scroll panes that contain them do not have huge inclusive preferred 
        // sizes.
        styleArea.setRows(5);
        styleArea.setColumns(30);
        
        // Suppress needless horizontal scroll bars by setting the policy.
        styleScroll.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Hide the hex color values of the color boxes.
        fontColorBox.setColorValueVisible(false);
        backgroundColorBox.setColorValueVisible(false);
        
        // Font size and weight choices.
        fontSizeBox.addItem("100%");
        fontSizeBox.addItem("120%");
        fontSizeBox.addItem("130%");
        fontSizeBox.addItem("140%");
        fontSizeBox.addItem("150%");
        
        fontWeightBox.addItem("Normal");
        fontWeightBox.addItem("Bold");

        builder.appendLine(displayTitlePanelBox);
        
        contentBuilder.append(textLabel);
        // From the third column, a span of 5 reaches the pref:grow column, giving the text and CSS
        // areas the free width.
        contentBuilder.appendLineWithSpan(textScroll, 5);

        contentBuilder.append(logoLabel, logoBox, manageLogoButton);
        
        // The note sits in its own left-aligned panel, so it stays at its preferred width below
        // the logo row.
        ExtendedFormBuilder imageNoteBuilder = new ExtendedFormBuilder("left:pref");
        imageNoteBuilder.append(imageNote);
        contentBuilder.appendLine(imageNoteBuilder.getPanel());

        // We have the style subsection.
        contentBuilder.appendParagraphGap();
        contentBuilder.appendSeparator("Style");
        contentBuilder.appendLinePair(fontWeightLabel, fontWeightBox);
        contentBuilder.appendLinePair(fontSizeLabel, fontSizeBox);
        contentBuilder.appendLinePair(fontColorLabel, fontColorBox);
        contentBuilder.appendLinePair(backgroundColorLabel, 
            backgroundColorBox);
        contentBuilder.appendLine(gradientBox);
        contentBuilder.append(styleLabel);
        contentBuilder.appendLineWithSpan(styleScroll, 5);
        // This is set only before the CSS footnote, which is the last row appended to this
        // builder.
        contentBuilder.setLeadingColumnOffset(2);
        contentBuilder.appendLine(new JLabel(
            "* Style(CSS) will take precedence over the user-selected style " +
            "including the default style."));
        // The content panel is kept in a field as well as being added to the outer form.
        panel = contentBuilder.getPanel();
        
        builder.appendLine(panel);
        
        buildLayout(builder.getPanel());
    }
}
