package com.jidesoft.grid;

import com.jidesoft.combobox.FontListCellRenderer;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.AutoCompletion;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

/**
 * LegacyFontNameCellEditor is a CellEditor to edit a font name. A font name is a string. The drop down lists the
 * available font family names, rendered by a FontListCellRenderer, and the editor supports auto completion.
 */
public class LegacyFontNameCellEditor extends LegacyListComboBoxCellEditor {

    /**
     * The editor context for FontName.
     */
    public static final EditorContext CONTEXT = new EditorContext("FontName");

    private static final long serialVersionUID = -5805524500248586743L;

    public LegacyFontNameCellEditor() {
        super(new FontNameComboBoxModel());
    }

    /**
     * Made editable, with a font renderer wrapped around the existing one. Auto completion is set
     * up from the model's current items.
     */
    @Override
    protected ListComboBox createListComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
        ListComboBox listComboBox = super.createListComboBox(comboBoxModel, type);
        listComboBox.setEditable(true);
        listComboBox.setRenderer(new FontListCellRenderer(listComboBox.getRenderer()));
        setupListComboBox(listComboBox);
        return listComboBox;
    }

    /**
     * The completion list is a snapshot of the model when this runs, so later model changes are
     * not reflected. Nothing is set up unless the editor component is a JTextComponent.
     */
    protected void setupListComboBox(ListComboBox listComboBox) {
        Component component = listComboBox.getEditor().getEditorComponent();
        if (component instanceof JTextComponent) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < listComboBox.getModel().getSize(); i++) {
                list.add(listComboBox.getModel().getElementAt(i));
            }
            new AutoCompletion((JTextComponent) component, list);
        }
    }

    /**
     * Holds the system font family names, loaded on first use, plus the selection. The selection
     * need not be one of the names.
     */
    private static class FontNameComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private static final long serialVersionUID = 7928225035278585153L;
        private String[] _fontNames = null;
        private Object _selectedFontName;

        protected FontNameComboBoxModel() {
            super();
        }

        private void initFontNames() {
            if (_fontNames != null)
                return;
            // If the lookup throws, the names are left empty.
            try {
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                _fontNames = ge.getAvailableFontFamilyNames();
            } catch (Exception e) {
                // I don't have access to the getAvailableFontFamilyNames().
                _fontNames = new String[0];
            }
        }

        /**
         * Set the selected item. The implementation of this method should notify all registered ListDataListeners that
         * the contents have changed.
         *
         * @param anItem the list object to select or null to clear the selection
         */
        public void setSelectedItem(Object anItem) {
            _selectedFontName = anItem;
            // An index of -1, -1 is the Swing convention for a selection change rather than a list
            // change.
            fireContentsChanged(this, -1, -1);
        }

        /**
         * Find the font and select it from the list.
         *
         * @param font the provided font.
         */
        public void setSelectedFont(Font font) {
            // Compares the font's face name with family names, so it matches only when the two are
            // equal. With no match the selection is unchanged. A null font throws.
            initFontNames();
            for (int i = 0; i < _fontNames.length; i++) {
                if (font.getFontName().equals(_fontNames[i])) {
                    setSelectedItem(getElementAt(i));
                    break;
                }
            }
        }

        /**
         * Returns the selected item
         *
         * @return The selected item or null if there is no selection
         */
        public Object getSelectedItem() {
            return _selectedFontName;
        }

        public int getSize() {
            initFontNames();
            return _fontNames.length;
        }

        public Object getElementAt(int index) {
            initFontNames();
            return _fontNames[index];
        }
    }
}
