package com.cisco.pdm.ui.widgets.table;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * The view of a table screen: a list table with Add, Edit and Delete buttons, and sometimes more
 * (Insert, Move Up, Move Down ...). A view without one of the buttons answers null for it.
 * <p>
 * Views name their table in several ways (getTable, getMacTable, getPolicyTable ...): a chain of
 * default methods, the first calling the next, so getTable reaches whichever one a view has.
 */
public interface ButtonTablePanel
{
	default AbstractButton getAddButton()
	{
		return null;
	}

	default AbstractButton getEditButton()
	{
		return null;
	}

	default AbstractButton getDeleteButton()
	{
		return null;
	}

	default ListTable getTable()
	{
		return getListTable();
	}

	default ListTable getListTable()
	{
		return getSelectedTable();
	}

	default ListTable getSelectedTable()
	{
		return getAssignedList();
	}

	default ListTable getAssignedList()
	{
		return getPolicyTable();
	}

	default ListTable getPolicyTable()
	{
		return getCertificateTable();
	}

	default ListTable getCertificateTable()
	{
		return getInterfaceServerTable();
	}

	default ListTable getInterfaceServerTable()
	{
		return getMacTable();
	}

	default ListTable getMacTable()
	{
		return getHttpTable();
	}

	default ListTable getHttpTable()
	{
		return null;
	}

	default AbstractButton getInsertButton()
	{
		return null;
	}

	default AbstractButton getMoveUpButton()
	{
		return null;
	}

	default AbstractButton getMoveDownButton()
	{
		return null;
	}

	default AbstractButton getCopyButton()
	{
		return null;
	}

	default AbstractButton getRemoveButton()
	{
		return null;
	}

	default AbstractButton getSelectButton()
	{
		return null;
	}

	default AbstractButton getSelectAllButton()
	{
		return null;
	}

	default AbstractButton getSelectNoneButton()
	{
		return null;
	}

	default AbstractButton getPrimaryButton()
	{
		return null;
	}

	default AbstractButton getSecondaryButton()
	{
		return null;
	}

	default AbstractButton getTertiaryButton()
	{
		return null;
	}

	/** The component that shows the table. */
	default JComponent getTableComponent()
	{
		return getTable();
	}

	/** The table's model, or null. */
	@SuppressWarnings("rawtypes")
	default EntryTableModel getTableModel()
	{
		return getTable() != null ? getTable().getEntryModel() : null;
	}
}
