package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This is a DefaultTableCellRenderer that converts the value to a string using ObjectConverterManager. If there is a
 * Class specified, the value is converted with that Class. Otherwise the class of the value is used.
 */
public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer implements ConverterContextSupport, EditorContextSupport,
        SwingConstants {

    /**
     * EditorContext for the context sensitive cell renderer.
     */
    public static EditorContext CONTEXT_SENSITIVE_CONTEXT = new EditorContext("ContextSensitiveCellRenderer");

    private ConverterContext _converterContext;
    private EditorContext _editorContext;

    /**
     * When null, setValue converts using the value's runtime class instead.
     */
    private Class<?> _clazz;

    /**
     * Default border.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * Border used when a security manager is installed.
     */
    protected static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

    /**
     * Creates a renderer without a type or converter context.
     */
    public ContextSensitiveCellRenderer() {
    }

    /**
     * Creates a renderer that converts values with the given type.
     *
     * @param type the Class to use for rendering
     */
    public ContextSensitiveCellRenderer(Class<?> type) {
        _clazz = type;
    }

    /**
     * Creates a renderer with a converter context.
     *
     * @param context the converter context
     */
    public ContextSensitiveCellRenderer(ConverterContext context) {
        _converterContext = context;
    }

    /**
     * Create a renderer with a type and a converter context.
     *
     * @param type    the Class to use for rendering
     * @param context the converter context
     */
    public ContextSensitiveCellRenderer(Class<?> type, ConverterContext context) {
        _clazz = type;
        _converterContext = context;
    }

    /**
     * Gets the type used by this renderer.
     *
     * @return returns the Class installed for this Renderer
     */
    public Class<?> getType() {
        return _clazz;
    }

    /**
     * Set the Class for this Renderer.
     *
     * @param clazz sets the Class for this Renderer
     */
    public void setType(Class<?> clazz) {
        _clazz = clazz;
    }

    // sets the value without any conversion
    void originalSetValue(Object value) {
        // Sets the value directly and skips the ObjectConverterManager conversion done in
        // setValue.
        super.setValue(value);
    }

    // converts the value to a string using the type, or the value's own class if no type is set
    @Override
    protected void setValue(Object value) {
        // A configured type takes precedence over the value's runtime class and is passed to the
        // converter even when the value is null.
        Class clazz = getType();
        if (clazz != null) {
            super.setValue(ObjectConverterManager.toString(value, clazz, getConverterContext()));
        }
        else if (value != null) {
            super.setValue(ObjectConverterManager.toString(value, value.getClass(), getConverterContext()));
        }
        else {
            // With no type set, a null value has no class to convert with, so the cell shows an
            // empty string.
            super.setValue("");
        }
    }

    /**
     * Sets the converter context. The converter context will be used to convert values.
     *
     * @param context the converter context.
     */
    public void setConverterContext(ConverterContext context) {
        _converterContext = context;
    }

    /**
     * Gets the converter context for this renderer.
     *
     * @return the converter context.
     * @see #setConverterContext(ConverterContext)
     */
    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    /**
     * Get the registered editor context for this object.
     *
     * @return the editor context.
     */
    public EditorContext getEditorContext() {
        return _editorContext;
    }

    /**
     * Set the editor context for this object.
     *
     * @param editorContext the editor context.
     */
    public void setEditorContext(EditorContext editorContext) {
        _editorContext = editorContext;
    }

    /**
     * Gets the no focus border.
     *
     * @return the no focus border
     */
    public static Border getNoFocusBorder() {
        // When a security manager is installed, the final border is returned. Reassigning
        // noFocusBorder has no effect in that case.
        if (System.getSecurityManager() != null) {
            return SAFE_NO_FOCUS_BORDER;
        }
        else {
            return noFocusBorder;
        }
    }

    /**
     * Applies the table's selection or normal colors and its font to the component. The focus
     * border, and focus colors for editable cells, are applied only to JComponents. Does nothing
     * when table is null.
     */
    public static void installColorFontAndBorder(JTable table, Component component, boolean isSelected, boolean hasFocus, int row, int column) {
        // if there is no table don't do anything
        if (table == null) {
            return;
        }

        // essentials
        if (isSelected) {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());
        }
        else {
            component.setForeground(table.getForeground());
            component.setBackground(table.getBackground());
        }
        // The font is always taken from the table, whatever the selection or focus state.
        component.setFont(table.getFont());

        // the focus settings applies if a component has focus (and that has to be a JComponent)
        if (component instanceof JComponent) {
            if (hasFocus) {
                Border border = null;
                if (isSelected) {
                    border = UIDefaultsLookup.getBorder("Table.focusSelectedCellHighlightBorder");
                }
                // The selected-cell focus border is optional. If it is missing, the plain focus
                // border is used.
                if (border == null) {
                    border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
                }
                ((JComponent) component).setBorder(border);

                // Runs after the base colors are set, so that an editable, focused, unselected
                // cell can override them. A missing UI color leaves the base color in place.
                if (!isSelected && table.isCellEditable(row, column)) {
                    Color color = UIDefaultsLookup.getColor("Table.focusCellForeground");
                    if (color != null) {
                        component.setForeground(color);
                    }
                    color = UIDefaultsLookup.getColor("Table.focusCellBackground");
                    if (color != null) {
                        component.setBackground(color);
                    }
                }

            }
            else {
                ((JComponent) component).setBorder(getNoFocusBorder());
            }
        }
    }
}
