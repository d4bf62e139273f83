/*
 * Builds a panel with a table in a scroll pane and Add, Edit and Delete buttons, arranged by a
 * ButtonBar2 under a description line and placed into this panel through a FormBuilder. The
 * getters hand the buttons and the table to other code through the ToolbarButtons interface, so
 * any wiring of their actions happens outside this class.
 */
package com.cisco.pdm.eigrp;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DefaultInformationPanel extends JPanel implements ToolbarButtons
{
    /**
     * Creates a new <code>DefaultInformationPanel</code> instance.
     *
     */
    public DefaultInformationPanel()
    {
        // Any exception from buildLayout is only printed, so the panel can be left partly laid out
        // rather than failing to construct.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        scrollPane.setPreferredSize(new Dimension(100, 100));

        ButtonBar2 tbb = new ButtonBar2(scrollPane, new JButton[]
                                       { addButton, editButton, deleteButton },
                                       true);
        tbb.setDescription("Configure default information for EIGRP " +
                          "(Enhanced Interior Routing Protocol) updates.");

        tbb.build();

        panel = new FormBuilder("pref:grow", this);
        panel.append(tbb.getPanel());
        panel.setAlignment(FormAlignment.DEFAULT);

        // Edit and Delete start disabled, and nothing in this class enables them again.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return table;
    }


    /**
     * Field initializers run before the constructor body, so these components already exist when
     * buildLayout uses them; table is declared before scrollPane because the scroll pane wraps it.
     */
    EnhancedTable           table             = new EnhancedTable();
    private JScrollPane     scrollPane            = new JScrollPane(table);


    JButton                 addButton             = new JButton("Add");
    JButton                 editButton            = new JButton("Edit");
    JButton                 deleteButton          = new JButton("Delete");

    private FormBuilder              panel;
}
