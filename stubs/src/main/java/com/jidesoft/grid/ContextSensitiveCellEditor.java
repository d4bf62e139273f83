/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ContextSensitiveCellEditor: a cell editor that
 * knows the class of the value it edits and the converter and editor contexts of its cell.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.validation.ValidationResult;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor {
	/** The border an editor puts on its editing component. */
	public static final Border DEFAULT_CELL_EDITOR_BORDER = BorderFactory.createEmptyBorder();

	private Class<?> type;
	private ConverterContext converterContext;
	private EditorContext editorContext;

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public ConverterContext getConverterContext() {
		return converterContext;
	}

	public void setConverterContext(ConverterContext converterContext) {
		this.converterContext = converterContext;
	}

	/**
	 * Checks an edited value before the table takes it; the table keeps editing or drops the
	 * value when the result is not valid. null or a valid result accepts it.
	 */
	public ValidationResult validate(Object oldValue, Object newValue) {
		return null;
	}

	/** What happens to a value that fails validation: it is dropped. */
	public int getDefaultErrorBehavior() {
		return ValidationResult.FAIL_BEHAVIOR_REVERT;
	}

	public EditorContext getEditorContext() {
		return editorContext;
	}

	public void setEditorContext(EditorContext editorContext) {
		this.editorContext = editorContext;
	}
}
