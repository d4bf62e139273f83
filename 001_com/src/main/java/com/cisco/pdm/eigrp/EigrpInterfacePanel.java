/*
 * Swing panel that places an interface table in a scroll pane under a section header, with a
 * single button below it. The panel exposes them through ToolbarButtons so that a table page can
 * wire up its actions. Only the edit action is provided; the add and delete getters return null,
 * and the button starts disabled.
 */
package com.cisco.pdm.eigrp;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public class EigrpInterfacePanel extends JPanel
    implements ToolbarButtons
{

    EnhancedTable table;
    JScrollPane tableScroll;
    WrappingLabel description;
    JButton advancedButton;
    private ExtendedFormBuilder form;

    public EigrpInterfacePanel()
    {
        table = new EnhancedTable();
        tableScroll = new JScrollPane(table);
        description = new WrappingLabel();
        advancedButton = new JButton();
        // Layout failures are printed and swallowed, which leaves the components created but
        // possibly not added to the panel.
        try
        {
            buildUi();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildUi()
        throws Exception
    {
        // A small preferred size lets the grow row, rather than the table's own size, decide the
        // height.
        tableScroll.setPreferredSize(new Dimension(100, 100));
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(tableScroll, new JButton[] {
            advancedButton
        }, true);
        tableBuilder.setSectionHeader("Configure Enhanced Interior Gateway Routing Protocol (EIGRP) parameters for specific interfaces.");
        tableBuilder.setGrowRow();
        form = new ExtendedFormBuilder("pref:grow", this);
        form.append(tableBuilder.getPanel());
        form.setCurrentRowSpec(FormSpecs.growPrefRow);
        // Starts disabled, and nothing in this class enables it again.
        advancedButton.setEnabled(false);
    }

    @Override
    public EnhancedTable getTable()
    {
        return table;
    }

    @Override
    public AbstractButton getAddButton()
    {
        // Null tells callers that this panel offers no add button.
        return null;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return advancedButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return null;
    }
}
