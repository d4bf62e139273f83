package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A ListCellRenderer for the ExComboBox. It delegates rendering to the original ListCellRenderer and then lets the
 * combo box customize the renderer component.
 */
public class ExComboBoxRenderer implements ListCellRenderer {

    ListCellRenderer _delegate;
    ExComboBox _comboBox;

    /**
     * Constructs an ExComboBoxRenderer which uses the given renderer as the delegate ListCellRenderer.
     *
     * @param delegate the delegated ListCellRenderer.
     * @param comboBox the combo box.
     */
    public ExComboBoxRenderer(ListCellRenderer delegate, ExComboBox comboBox) {
        _delegate = delegate;
        _comboBox = comboBox;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The delegate renders first and the combo box then adjusts the same component, so its
        // changes win. This also runs for index -1, the combo box's own display area.
        Component rendererComponent = _delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        _comboBox.customizeRendererComponent(rendererComponent, value, index, isSelected, cellHasFocus);
        return rendererComponent;
    }
}
