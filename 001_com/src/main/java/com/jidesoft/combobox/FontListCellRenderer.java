/*
 * Renders each list cell as text, either the name of a Font value or the string form of any other
 * value, through a delegate renderer or the default one, then shows that text in a 14-point font
 * built from the value.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontListCellRenderer extends DefaultListCellRenderer {
    /**
     * When null, the inherited DefaultListCellRenderer produces the cell component.
     */
    private ListCellRenderer _delegateCellRenderer;

    public FontListCellRenderer() {
        super();
    }

    public FontListCellRenderer(ListCellRenderer delegateCellRenderer) {
        super();
        _delegateCellRenderer = delegateCellRenderer;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String s;

        if (value instanceof Font) {
            s = ((Font) value).getName();
        } else {
            // A null value becomes the text "null".
            s = value + "";
        }

        Component c = _delegateCellRenderer == null ? super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus) : _delegateCellRenderer.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);

        Font font;
        if (value instanceof Font) {
            font = ((Font) value).deriveFont(14.0f);
        } else {
            // A non-Font value is used as a font name, so "Serif" yields plain 14-point Serif.
            font = new Font(s, Font.PLAIN, 14);
        }

        // A result of -1 means every character can be displayed; otherwise the component keeps the
        // font the renderer gave it.
        if (font.canDisplayUpTo(s) == -1) {
            c.setFont(font);
        }

        return c;
    }
}
