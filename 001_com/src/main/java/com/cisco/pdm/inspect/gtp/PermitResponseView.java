/*
 * Lays out the permit response page: a titled box with from and to object group choices, each with
 * a "..." browse button, then Add and Delete buttons stacked beside the pair table. A permit
 * errors checkbox sits under its own separator. The controls are public fields, which
 * PermitResponseHandler wires and reads directly.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Insets;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PermitResponseView extends JPanel {

    public JCheckBox permitErrorsBox = new JCheckBox("Permit errors");
    
    public DMChoice toGroup = new DMChoice();
    
    public JButton addButton = new JButton("Add >>");
    public JButton deleteButton = new JButton("Delete");
    
    public DMChoice fromGroup = new DMChoice();
    
    public EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    public JButton fromBrowseButton = new JButton("...");
    public JButton toBrowseButton = new JButton("...");
    
    public PermitResponseView() {
        // A layout exception is printed and swallowed, and the table model below is still
        // installed.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The ObjectGroupTableModel is installed only outside design time.
        if (!Beans.isDesignTime()) {
            table.setModel(new ObjectGroupTableModel());
        }    
    }
    
    private void buildLayout() throws Exception {
        table.setDefaultHeight(100);
        
        // Both browse buttons receive the same Insets object, narrowed to 2 on the left and right.
        Insets in = fromBrowseButton.getMargin();
        in.left = 2;
        in.right = 2;
        fromBrowseButton.setMargin(in);
        toBrowseButton.setMargin(in);
  
        // Columns: label, gap, a choice at least 25dlu wide, gap, browse button.
        ExtendedFormBuilder comp = new ExtendedFormBuilder("pref, lgap, max(25dlu;pref), rgap, pref", true);

        comp.appendLabelledLinePair("From Object Group:", fromGroup, fromBrowseButton);
        comp.appendLabelledLinePair("To Object Group:", toGroup, toBrowseButton);        
        comp.appendLabelLine("");
        comp.getPanel().setBorder(BorderFactory.createTitledBorder("Object Groups to Add"));
        
        // Glue rows above and below the group box center it vertically in its column.
        ExtendedFormBuilder comp2 = new ExtendedFormBuilder("pref");
        comp2.appendGlueRow();
        comp2.nextLine();
        comp2.appendLine(comp.getPanel());
        comp2.appendGlueRow();
        comp2.nextLine();
        comp2.appendLabelLine("");
        
        ButtonStackBuilder bbsb = new ButtonStackBuilder();
        bbsb.addGlue();
        bbsb.addButtons(new JButton[] { addButton, deleteButton });
        bbsb.addGlue();

        // Three content columns: the group box, the button stack, and the table column, which
        // takes any spare width.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, urgap, pref, urgap, default:grow", this, true);
        formBuilder.appendSeparator("Permit Response");
        formBuilder.append(comp2.getPanel(), bbsb.getPanel(), tableScroll);
        formBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
        formBuilder.appendSeparator("Permit Errors");
        // The checkbox spans three columns under its separator.
        formBuilder.appendLineWithSpan(permitErrorsBox, 3);
    }

}
