/*
 * Panel holding an Add/Edit/Delete toolbar above a scrollable EnhancedTable, exposed through
 * ToolbarButtons so a table pane can reach these buttons and the table. It can also show a note
 * whose text links to the interfaces configuration page.
 */
package com.cisco.pdm.addresspool;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MacPoolListPanel extends JPanel implements ToolbarButtons
{
	EnhancedTable table = new EnhancedTable();
	JideButton addButton = new JideButton("Add");
	JideButton editButton = new JideButton("Edit");
	JideButton deleteButton = new JideButton("Delete");
	static final String interfacesLinkHtml = "<a href='Context!Configuration!Device Setup!Interfaces'>Interfaces</a>";
	/**
	 * The note text embeds link markup, which HyperlinkLabel shows as a clickable Interfaces link.
	 */
	static final String noteText = "Configure named MAC Address Pools. The MAC Address Pools can be used in " +
	                        interfacesLinkHtml + " configuration related to ASA clustering.";
	HyperlinkLabel noteLabel = new HyperlinkLabel();

	public MacPoolListPanel()
	{
		this(false);
	}

	/**
	 * The no-argument constructor leaves the note out.
	 */
	public MacPoolListPanel(boolean showNote)
	{
		ButtonToolBar toolbar = new ButtonToolBar(addButton, editButton, deleteButton);
    ExtendedFormBuilder _l = new ExtendedFormBuilder("default:grow", this);
    if (showNote)
    {
    	noteLabel.setText(noteText);
    	// The note is made non-focusable so keyboard focus moves past it.
    	noteLabel.setFocusable(false);
    	_l.appendLine(noteLabel);
    }
    _l.setDefaultDialogBorder();
    _l.appendLine(toolbar);
    _l.append(new JScrollPane(table));
    // The grow row spec is applied to the current row, the one holding the table, so the table
    // takes the extra height.
    _l.setCurrentRowSpec(FormSpecs.growDefaultRow);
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
