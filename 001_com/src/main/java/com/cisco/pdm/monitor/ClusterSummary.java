/*
 * Builds a dialog with fixed positions: a read-only, monospaced, scrollable text area, and under
 * it a row that pairs a "Change Master To:" label with a selection box and a "Make Master" button.
 * No listeners or content are set here. Other code in the same package fills the area and the box,
 * and handles the button, through the package-private fields.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ClusterSummary extends BaseDialog
{
    JTextArea outputArea=new JTextArea();
    JScrollPane outputScrollPane=new JScrollPane(outputArea);
    JComboBox masterComboBox=new JComboBox();
    JButton makeMasterButton=new JButton("Make Master");
    JPanel buttonPanel=new JPanel();

    public static final String TITLE="Cluster Summary";

    public ClusterSummary(){
        super(TITLE,"");
        // A failure during layout is only printed, so the dialog is still constructed, possibly
        // without all of its widgets.
        try{
            buildLayout();
        }
        catch(Exception e){e.printStackTrace();}
    }

    private void buildLayout() throws Exception {
        outputScrollPane.setBounds(new Rectangle(22, 30, 510, 320));
        outputArea.setBackground(AsdmConstants.controlColor);
        outputArea.setEnabled(true);
        outputArea.setFont(UiConstants.MONOSPACED_FONT);
        outputArea.setEditable(false);
        ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder (
            "pref, lgap, max(35dlu;pref), rgap, pref", buttonPanel);
        buttonBuilder.appendLabelledLinePair("Change Master To:", masterComboBox, makeMasterButton);
        add(outputScrollPane, null);
        add(buttonPanel, null);
        // The scroll pane ends at y 350, so these bounds leave a 20-pixel gap above the button
        // row.
        buttonBuilder.getPanel().setBounds(22, 370, 510, 40);
        buttonBuilder.getPanel().doLayout();
    }

}
