/*
 * Renders the entries of a filter value list, mapping the sentinel strings "(All)", "(Custom...)"
 * and "(Empty)" to localized labels and showing other values either through a table cell renderer
 * or as converted text. The renderer is configured through its setters with a value type,
 * converter context, editor context, table and column index, and these are read on each paint.
 * When a table is set and a table renderer is registered for the type and editor context, real
 * values are painted by that renderer. Otherwise a plain label is used, with text from
 * convertElementToString.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings({"UnusedDeclaration"})
public class FilterListCellRenderer extends DefaultListCellRenderer implements ConverterContextSupport, SwingConstants {
    public static EditorContext CONTEXT_SENSITIVE_CONTEXT = new EditorContext("ContextSensitiveCellRenderer");

    private ConverterContext _converterContext;
    // The value type, used both to look up the table renderer and as the default class for string
    // conversion.
    private Class<?> _class;
    private EditorContext _editorContext;
    // Only when this is non-null can the table renderer path be taken.
    private JTable _table;
    private int _columnIndex;

    /**
     * Creates a FilterListCellRenderer.
     */
    public FilterListCellRenderer() {
    }

    public FilterListCellRenderer(Class<?> clazz) {
        _class = clazz;
    }

    public FilterListCellRenderer(ConverterContext converterContext) {
        _converterContext = converterContext;
    }

    public FilterListCellRenderer(Class<?> clazz, ConverterContext converterContext) {
        _class = clazz;
        _converterContext = converterContext;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Null is turned into the "(Empty)" sentinel so it takes the label path and shows the
        // Filter.null resource text.
        if (value == null) {
            value = "(Empty)";
        }
        TableCellRenderer cellRenderer = CellRendererManager.getRenderer(_class, getEditorContext());
        // Sentinel entries always use the label path, because they need localized text rather than
        // the type's own rendering.
        if (getTable() != null && cellRenderer != null && !"(All)".equals(value) && !"(Custom...)".equals(value) && !"(Empty)".equals(value)) {
            // use the table's cell renderer for this type to display the value
            if (cellRenderer instanceof ConverterContextSupport) {
                ((ConverterContextSupport) cellRenderer).setType(_class);
                ((ConverterContextSupport) cellRenderer).setConverterContext(_converterContext);
            }
            // Row 0 is passed because a list entry has no table row. The table renderer's own
            // component is returned instead of this label.
            Component component = cellRenderer.getTableCellRendererComponent(getTable(), value, isSelected, cellHasFocus, 0, getColumnIndex());
            // An empty label has no text height, so a single space keeps the list row from
            // collapsing.
            if (component instanceof JLabel && ((JLabel) component).getText().length() == 0) {
                // make the label text non-empty
                ((JLabel) component).setText(" ");
            }
            return component;
        }
        else {
            // The superclass sets colours, border and a default text or icon. Icon values keep the
            // icon it sets.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (!(value instanceof Icon)) {
                setIcon(null);
                // The superclass's toString text is replaced with the converted, localized string.
                setText(convertElementToString(list, value));
            }
            return this;
        }
    }

    /**
     * Converts the element to string. You can override this method to do the custom conversion.
     *
     * @param list    the list that contains the element
     * @param element the element in question
     * @return the converted String
     */
    public String convertElementToString(JList list, Object element) {
        // A list that supplies its own resources gets its strings for the sentinels. Any other
        // list falls through to the locale overload, which maps the same sentinels from
        // GridResource.
        if (list instanceof GridsResourceProvider) {
            if ("(All)".equals(element)) {
                return ((GridsResourceProvider) list).getResourceString("Filter.all");
            }
            else if ("(Custom...)".equals(element)) {
                return ((GridsResourceProvider) list).getResourceString("Filter.custom");
            }
            else if (element == null || "(Empty)".equals(element)) {
                return ((GridsResourceProvider) list).getResourceString("Filter.null");
            }
        }
        // For example, "(All)" in a plain JList resolves to Filter.all from the bundle for the
        // list's locale.
        return convertElementToString(list.getLocale(), element);
    }

    public String convertElementToString(Locale locale, Object element) {
        if ("(All)".equals(element)) {
            return GridResource.getResourceBundle(locale).getString("Filter.all");
        }
        else if ("(Custom...)".equals(element)) {
            return GridResource.getResourceBundle(locale).getString("Filter.custom");
        }
        else if (element == null || "(Empty)".equals(element)) {
            return GridResource.getResourceBundle(locale).getString("Filter.null");
        }
        else if ("".equals(element)) {
            return " ";
        }
        else {
            // Filter objects are shown by their name instead of through a converter.
            if (element instanceof com.jidesoft.filter.Filter) {
                return ((com.jidesoft.filter.Filter) element).getName();
            }
            // The runtime class is used whenever it differs from _class. For example, with _class
            // Number and an Integer element, the Integer converter is chosen. With _class null,
            // the element's own class is used.
            return ObjectConverterManager.toString(element, _class != element.getClass() ? element.getClass() : _class, getConverterContext());
        }
    }

    public void setConverterContext(ConverterContext context) {
        _converterContext = context;
    }

    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        _editorContext = editorContext;
    }

    public EditorContext getEditorContext() {
        return _editorContext;
    }

    public void setTable(JTable table) {
        _table = table;
    }

    public JTable getTable() {
        return _table;
    }

    public void setColumnIndex(int columnIndex) {
        _columnIndex = columnIndex;
    }

    public int getColumnIndex() {
        return _columnIndex;
    }

    public Class<?> getType() {
        return _class;
    }

    // A new type takes effect on the next paint, changing both the renderer lookup and the
    // conversion class.
    public void setType(Class<?> clazz) {
        _class = clazz;
    }
}
