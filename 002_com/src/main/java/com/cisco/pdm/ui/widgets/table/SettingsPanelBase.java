package com.cisco.pdm.ui.widgets.table;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * A config screen that lists entries in a table with Add, Edit and Delete buttons (its view, a
 * ButtonTablePanel). Add and Edit open the editor page of the screen (createEditor) in a dialog
 * and put the page's result into the table; Delete removes the selected row. A PageHandler wires
 * the buttons to onAdd, onEdit and onDelete.
 * <p>
 * As in ConfigPanel, the hooks that screens override under several names form chains: the first
 * name calls the next, down to the default.
 */
public class SettingsPanelBase extends ConfigPanel
{
	/** Dialog modes handed to the editor page. */
	public static final int MODE_ADD = 0;
	public static final int MODE_EDIT = 2;

	protected ButtonTablePanel view;
	/** The same as view. */
	protected ButtonTablePanel tablePanel;
	protected ListTable table;
	protected ListTable listTable;
	/** The view as a component. */
	protected JComponent panel;
	protected JComponent content;
	protected JComponent contentPanel;
	protected JComponent formPanel;
	@SuppressWarnings("rawtypes")
	protected EntryTableModel model;
	/** The same as model. */
	@SuppressWarnings("rawtypes")
	protected EntryTableModel tableModel;
	private PageHandler pageHandler;

	public SettingsPanelBase()
	{
	}

	public SettingsPanelBase(PageHost host, ManagerApplet context)
	{
		super(host, context);
	}

	public SettingsPanelBase(PageHost host, ManagerApplet context, ButtonTablePanel view)
	{
		super(host, context);
		setView(view);
	}

	/** Takes the view and puts the screen's table model on its table. */
	protected void setView(ButtonTablePanel view)
	{
		this.view = view;
		tablePanel = view;
		panel = view instanceof JComponent ? (JComponent) view : null;
		content = panel;
		contentPanel = panel;
		formPanel = panel;
		table = view != null ? view.getTable() : null;
		listTable = table;
		model = createTableModel();
		tableModel = model;
		if (table != null && model != null)
			table.setModel(model);
	}

	public ButtonTablePanel getButtonTablePanel()
	{
		return view;
	}

	public ListTable getTable()
	{
		return table;
	}

	@SuppressWarnings("rawtypes")
	public EntryTableModel getTableModel()
	{
		return model;
	}

	public void setPageHandler(PageHandler handler)
	{
		this.pageHandler = handler;
		if (handler != null)
			handler.install();
	}

	public PageHandler getPageHandler()
	{
		return pageHandler;
	}

	/** The screen shows its table view unless it names another view. */
	@Override
	public java.awt.Container createContent()
	{
		return panel;
	}

	// ---- hooks: the table model

	@SuppressWarnings("rawtypes")
	protected EntryTableModel createTableModel()
	{
		return createModel();
	}

	@SuppressWarnings("rawtypes")
	protected EntryTableModel createModel()
	{
		return createFormModel();
	}

	@SuppressWarnings("rawtypes")
	protected EntryTableModel createFormModel()
	{
		return new EntryTableModel<Object>();
	}

	// ---- hooks: the editor page

	protected ConfigPage createEditor()
	{
		return createConfigPage();
	}

	protected ConfigPage createConfigPage()
	{
		return createPage();
	}

	protected ConfigPage createPage()
	{
		return createDialogHelper();
	}

	protected ConfigPage createDialogHelper()
	{
		return createTableEntryCtrl();
	}

	protected ConfigPage createTableEntryCtrl()
	{
		return null;
	}

	// ---- hooks: where the entries come from (a ModelContainer of the config, a collection or an
	// array; screens narrow the type)

	public Object getModelContainer()
	{
		return getModel();
	}

	public Object getModel()
	{
		return getDataModel();
	}

	public Object getDataModel()
	{
		return getDataContainer();
	}

	public Object getDataContainer()
	{
		return createDataList();
	}

	protected Object createDataList()
	{
		return null;
	}

	/** Loading the screen fills the table from its entries. */
	@Override
	public void loadPanel()
	{
		populateTable(getModelContainer());
	}

	public void populateTable(Object source)
	{
		loadRows(source);
	}

	public void loadRows(Object source)
	{
		populate(source);
	}

	public void populate(Object source)
	{
		setSource(source);
	}

	public void setSource(Object source)
	{
		populateModel(source);
	}

	public void populateModel(Object source)
	{
		loadItems(source);
	}

	/**
	 * Puts the entries of the source into the table: the items of a ModelContainer or of any other
	 * collection, or the elements of an array.
	 */
	@SuppressWarnings("unchecked")
	public void loadItems(Object source)
	{
		if (model == null || source == null)
			return;
		if (source instanceof Iterable) {
			List<Object> items = new ArrayList<Object>();
			for (Object item : (Iterable<?>) source)
				items.add(item);
			model.setRows(items);
		} else if (source instanceof Object[]) {
			model.setRows(Arrays.asList((Object[]) source));
		}
		updateButtonStates();
	}

	// ---- actions

	/** Opens the editor page for a new entry and adds its result as a row. */
	@SuppressWarnings("unchecked")
	public void onAdd()
	{
		ConfigPage page = createEditor();
		if (page == null || model == null)
			return;
		page.initialize(MODE_ADD, null, getModelContainer());
		if (!showEditor(page))
			return;
		Object result = page.getResult();
		if (result != null) {
			model.addRow(result);
			if (table != null)
				table.selectRow(model.getRowCount() - 1);
		}
		setModified(true);
		afterAdd();
	}

	/** Opens the editor page on the selected entry and puts its result in the row. */
	@SuppressWarnings("unchecked")
	public void onEdit()
	{
		int row = table != null ? table.getSelectedRow() : -1;
		ConfigPage page = row >= 0 ? createEditor() : null;
		if (page == null || model == null)
			return;
		page.initialize(MODE_EDIT, model.getEntry(row), getModelContainer());
		if (!showEditor(page))
			return;
		Object result = page.getResult();
		if (result != null)
			model.setRow(row, result);
		if (page.isModified() || result != null)
			setModified(true);
	}

	public void onDelete()
	{
		deleteSelected();
	}

	public void deleteSelected()
	{
		removeSelectedRow();
	}

	/** Removes the selected row and selects the row now in its place. */
	public void removeSelectedRow()
	{
		int row = table != null ? table.getSelectedRow() : -1;
		if (row < 0 || model == null)
			return;
		model.removeRow(row);
		if (table != null)
			table.selectRow(Math.min(row, model.getRowCount() - 1));
		setModified(true);
		afterDelete();
	}

	public void afterAdd()
	{
	}

	public void afterDelete()
	{
	}

	/** Edit and Delete are on while a row is selected (and the screen is not read-only). */
	public void updateButtonStates()
	{
		updateButtons();
	}

	public void updateButtons()
	{
		if (view == null)
			return;
		boolean selected = table != null && table.getSelectedRow() >= 0;
		enable(view.getAddButton(), !isReadOnly());
		enable(view.getEditButton(), selected && !isReadOnly());
		enable(view.getDeleteButton(), selected && !isReadOnly());
	}

	private static void enable(AbstractButton button, boolean enabled)
	{
		if (button != null)
			button.setEnabled(enabled);
	}

	/**
	 * Shows the page in a modal OK/Cancel dialog until its input is valid or the user cancels;
	 * OK applies the page. Returns true when the page was applied.
	 */
	protected boolean showEditor(ConfigPage page)
	{
		Component parent = getMainComponent();
		while (true) {
			int choice = JOptionPane.showConfirmDialog(parent, page.getComponent(), page.getTitle(),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (choice != JOptionPane.OK_OPTION) {
				page.dispose();
				return false;
			}
			if (ConfigPage.validateAndApply(page)) {
				page.dispose();
				return true;
			}
		}
	}
}
