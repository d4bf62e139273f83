/*
 * Lays out the port forwarding list view: a wrapping description, a policy enforcement note, a
 * toolbar with add, edit, delete and bind buttons, a scrollable table and a search bar for that
 * table. It only builds and exposes widgets. The ToolbarButtons getters hand the add, edit and
 * delete buttons and the table to a controller, while the bind button and the other fields are
 * reached through package access.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PortForwardingListPanel extends JPanel
	implements ToolbarButtons
{
	WrappingLabel description = new WrappingLabel();

    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane( table );

    JideButton addButton = new JideButton();
    JideButton editButton = new JideButton();
    JideButton deleteButton = new JideButton();
    JideButton bindButton = new JideButton("Bind");

    PolicyEnforcementNote bindingPanel = new PolicyEnforcementNote(true);

    /**
     * A failure while building is printed rather than thrown, so the panel is still created,
     * possibly only partly filled.
     */
    public PortForwardingListPanel()
    {
        try
        {
            buildUi();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    private JToolBar createToolBar()
    {
        return new com.cisco.pdm.ui.db.ButtonToolBar(
            addButton,editButton,deleteButton, bindButton);
    }

    private void buildUi() throws Exception
    {
        description.setText
        ("Configure Port Forwarding Lists that the security appliance uses to"
          +  " grant users access to TCP-based applications"
          +  " over a clientless SSL VPN connection."
        );

        // Sizes the table for ten visible rows.
        table.setVisibleRows(10);

		ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this, true);

        fb.appendLine(description);
        fb.appendLine(bindingPanel);
		fb.appendParagraphGap();
        fb.appendLine(createToolBar());
        fb.append(tableScroll);
		// Set after the table is appended, so the table row, not the toolbar or search bar, takes
		// extra vertical space.
		fb.setCurrentRowSpec(FormSpecs.growPrefRow);
        fb.nextLine();
        fb.appendLine(new TableSearchBar(table));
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
}
