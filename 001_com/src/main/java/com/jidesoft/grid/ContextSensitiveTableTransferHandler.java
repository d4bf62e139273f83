package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.utils.TypeUtils;

import javax.swing.JTable;

/**
 * A transfer handler for ContextSensitiveTable. It uses the cell's class and the converter context to convert
 * object to String and the other way round.
 * <p>
 * Please make sure you register a converter for the column class, otherwise
 * this cell transfer handler may not work as you expect.
 * 
 */
public class ContextSensitiveTableTransferHandler extends JideTableTransferHandler {

	private static final long serialVersionUID = -1541583530797043912L;

	/**
	 * Constructs a transfer handler with a specified <code>exportAction</code> property.
	 * 
	 * @param exportAction the export action
	 */
	public ContextSensitiveTableTransferHandler(String exportAction) {
		super(exportAction);
	}

	/**
	 * Constructs a transfer handler with default values.
	 */
	public ContextSensitiveTableTransferHandler() {
		super();
	}

	/**
	 * This method is used for the source component to convert object at the specified cell into String which will be
	 * put into Clipboard.
	 * 
	 * @param table
	 *            the table.
	 * @param row
	 *            the row.
	 * @param column
	 *            the column.
	 * @param object
	 *            the object to be converted to String.
	 * 
	 * @return the String representation of the object at the cell.
	 */
	@Override
	protected String convertElementToString(JTable table, int row, int column, Object object) {
		String str;
		if (table instanceof ContextSensitiveTable) {
			// The class and converter context are looked up per cell, not per column, so two cells
			// in one column can be converted differently.
			Class columnClass = ((ContextSensitiveTable) table).getCellClassAt(row, column);
			str = ObjectConverterManager.toString(object, columnClass, ((ContextSensitiveTable) table).getConverterContextAt(row, column));
		}
		else {
			// Tables that are not a ContextSensitiveTable fall back to the base handler's
			// conversion.
			str = super.convertElementToString(table, row, column, object);
		}
		return str;
	}

	/**
	 * This method is used for the target component to convert String from Clipboard into object.
	 * 
	 * @param table
	 *            the table.
	 * @param row
	 *            the row.
	 * @param column
	 *            the column.
	 * @param string
	 *            the String representing the cell.
	 * 
	 * @return the object to be set at the cell.
	 */
	@Override
	protected Object convertStringToElement(JTable table, int row, int column, String string) {
		Object obj;
		if (table instanceof ContextSensitiveTable) {
			Class columnClass = ((ContextSensitiveTable) table).getCellClassAt(row, column);

			obj = ObjectConverterManager.fromString(string, columnClass, ((ContextSensitiveTable) table).getConverterContextAt(row, column));
			// Convert numbers to the exact numeric type of the cell class; values that still do not fit become null.
			if (obj instanceof Number) {
				// The converter may return a different Number type than the cell class, for
				// example a Long for an Integer cell. The narrowing calls below follow Java's
				// rules, so 3.9 becomes 3 for int and 300 becomes 44 for byte.
				if (columnClass == Double.class || columnClass == double.class) {
					obj = ((Number) obj).doubleValue();
				}
				else if (columnClass == Integer.class || columnClass == int.class) {
					obj = ((Number) obj).intValue();
				}
				else if (columnClass == Short.class || columnClass == short.class) {
					obj = ((Number) obj).shortValue();
				}
				else if (columnClass == Long.class || columnClass == long.class) {
					obj = ((Number) obj).longValue();
				}
				else if (columnClass == Float.class || columnClass == float.class) {
					obj = ((Number) obj).floatValue();
				}
				else if (columnClass == Byte.class || columnClass == byte.class) {
					obj = ((Number) obj).byteValue();
				}
			}
			// A result that is not assignable to the cell's wrapped class is replaced by null, so
			// a wrongly typed object is never handed back for the cell.
			Class wrapperClass = TypeUtils.convertPrimitiveToWrapperType(columnClass);
			if (wrapperClass != null && obj != null && !wrapperClass.isAssignableFrom(obj.getClass())) {
				obj = null;
			}
		}
		else {
			obj = super.convertStringToElement(table, row, column, string);
		}
		return obj;
	}

}
