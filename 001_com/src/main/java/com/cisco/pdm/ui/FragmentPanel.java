/*
 * Shows per-interface fragment settings as a table with an Edit button beside it, under one
 * description line. The button starts disabled, and nothing in this panel enables it.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class FragmentPanel extends JPanel
{
    JButton editButton = new JButton("Edit");
    EnhancedTable fragmentTable = new EnhancedTable();
    JScrollPane fragmentScroll = new JScrollPane(fragmentTable);

    WrappingLabel descriptionLabel = new WrappingLabel();

    public FragmentPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        descriptionLabel.setText("Specify the fragment parameters for each interface.");
        editButton.setEnabled(false);

        // The grid has four columns: a table column at least 400 wide, a gap, the button, and a
        // filler. The description therefore spans all 4.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("max(400;pref), rgap, pref, filler", this);

        builder.appendLineWithSpan(descriptionLabel, 4);
        builder.appendParagraphGap();

        builder.append(fragmentScroll, editButton);

        // The table row is top-aligned at preferred height, which keeps the Edit button at the top
        // edge beside the table.
        builder.setCurrentRowSpec(new RowSpec("top:pref"));
    }
}
