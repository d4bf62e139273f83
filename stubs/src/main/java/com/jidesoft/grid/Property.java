/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.Property (commercial, not served by any
 * registry): a named, typed value shown as one row of a PropertyTable (column 0 its display
 * name, column 1 its value). Subclasses hold the value; a property may hold child properties
 * and belong to a category.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.CellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class Property extends DefaultExpandableRow {
	private String name;
	private String displayName;
	private String description;
	private Class<?> type;
	private String category;
	private boolean editable = true;
	private EditorContext editorContext;
	private boolean indentNonCategoryRow;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	protected Property() {
	}

	protected Property(String name) {
		this(name, null, null, null);
	}

	protected Property(String name, String description) {
		this(name, description, null, null);
	}

	protected Property(String name, String description, Class<?> type) {
		this(name, description, type, null);
	}

	protected Property(String name, String description, Class<?> type, String category) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.category = category;
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** The editor of the value: the one registered for its type under the editor context set, else null (the table picks one by the property type). */
	public CellEditor getCellEditor() {
		return editorContext != null ? CellEditorManager.getEditor(getCellClassAt(1), editorContext) : null;
	}

	/** The editor context under which the value's editor is looked up (CellEditorManager). */
	public void setEditorContext(EditorContext editorContext) {
		this.editorContext = editorContext;
	}

	/** Whether a row that is no category is drawn indented like the rows under a category. */
	public void setIndentNonCategoryRow(boolean indentNonCategoryRow) {
		this.indentNonCategoryRow = indentNonCategoryRow;
	}

	/** The renderer of the value; null lets the table pick one by the property type. */
	public TableCellRenderer getTableCellRenderer() {
		return null;
	}

	public Object getValueAt(int columnIndex) {
		return columnIndex == 0 ? getDisplayName() : getValue();
	}

	public void setValueAt(Object value, int columnIndex) {
		if (columnIndex == 1) {
			setValue(value);
		}
	}

	public boolean isCellEditable(int columnIndex) {
		return columnIndex == 1 && editable;
	}

	public Class<?> getCellClassAt(int columnIndex) {
		return columnIndex == 0 ? String.class : type != null ? type : Object.class;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		changes.firePropertyChange(property, oldValue, newValue);
		cellUpdated(1);
	}

	public String toString() {
		return getDisplayName();
	}
}
