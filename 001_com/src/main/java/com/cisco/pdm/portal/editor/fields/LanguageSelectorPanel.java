/*
 * Edits the language selector of a customization's menu: a caption field, an enabled check box, a
 * table of languages and a combo that picks the required language. The panel and its
 * LanguageListEditor share one ChildList of LanguageEntry rows. loadFromConfig refills that list
 * from the menu items and passes it to the editor, and saveToConfig reads the list back after any
 * editor changes. Adding or editing a row goes through LanguageAddHandler, which offers the
 * customization languages found in imported and configured translation tables. Whenever the table
 * selection changes, the combo is rebuilt from the shared list so that it matches the table.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.LabeledValue;
import com.cisco.pdm.pdmdata.customization.Menu;
import com.cisco.pdm.pdmdata.webvpn.objects.TranslationEntry;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.customization.editor.LanguageCodeMap;
import com.cisco.pdm.customization.editor.LanguageSelectPanel;
import com.cisco.pdm.webvpn.bookmark.WebvpnTranslationPanel;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class LanguageSelectorPanel extends AbstractConfigPanel
{
    JTextField defaultLanguageField;
    EnhancedTable languageTable;
    JComboBox languageCombo;
    JCheckBox enabledCheckBox;
    JideButton addButton;
    JideButton removeButton;
    JideButton moveUpButton;
    JideButton moveDownButton;
    LanguageListEditor languageEditor;
    /**
     * The same instance is held by languageEditor, which is why loadFromConfig clears it in place
     * instead of replacing it.
     */
    ChildList<LanguageEntry> languageEntries = new ChildList<>();

    public LanguageSelectorPanel(JTextField defaultLanguageField,
                                 EnhancedTable languageTable,
                                 JComboBox languageCombo,
                                 JCheckBox enabledCheckBox,

                                 JideButton addButton,
                                 JideButton removeButton,
                                 JideButton moveUpButton,
                                 JideButton moveDownButton, ManagerApplet context)
    {
        super(context);
        this.defaultLanguageField = defaultLanguageField;
        this.languageTable = languageTable;
        this.languageCombo = languageCombo;
        this.enabledCheckBox = enabledCheckBox;

        this.addButton = addButton;
        this.removeButton = removeButton;
        this.moveUpButton = moveUpButton;
        this.moveDownButton = moveDownButton;

        trackComponent(defaultLanguageField);
        trackComponent(languageTable);
        trackComponent(languageCombo);
        trackComponent(enabledCheckBox);

        trackComponent(addButton);
        trackComponent(removeButton);
        trackComponent(moveUpButton);
        trackComponent(moveDownButton);

        // The edit button exists only inside the editor's ActionButtonSet and is not tracked for
        // highlighting.
        JideButton editButton = new JideButton("Edit");
        languageEditor = new LanguageListEditor(languageTable, addButton, editButton, removeButton,
                moveUpButton, moveDownButton, context, languageCombo, languageEntries);
        languageTable.setPopupAction(null);
    }

    @Override
    public void saveToConfig(Customization config)
    {
        Menu menu = config.getMenu();
        ArrayList items = new ArrayList();
        // Combo items read code, then " - ", then the name, so the first two characters are taken
        // as the code; for example "en - English" gives "en". A missing selection or an item of
        // two characters or fewer gives an empty code.
        String code = (String)languageCombo.getSelectedItem();

        if (code == null || code.length() <= 2)
        {
            code = "";
        }
        else
        {
            code = code.substring(0, 2);
        }

        // Menu items are rebuilt from the shared list in its current order, each carrying a code
        // and a name. An entry is flagged as required only if its code equals the selected code.
        for (Enumeration e = languageEntries.elements3(); e.hasMoreElements();)
        {
            LanguageEntry entry = (LanguageEntry) e.nextElement();
            LabeledValue value = new LabeledValue(entry.languageCode, entry.languageName);

            value.setRequired(code.equals(entry.languageCode));

            items.add(value);

        }

        menu.setMenuItems(items);


        menu.setCaption(defaultLanguageField.getText());
        menu.setEnabled(enabledCheckBox.isSelected());
    }

    @Override
    public void loadFromConfig(Customization config)
    {
        // The list is cleared in place so that languageEditor, which holds the same list, sees the
        // reload.
        languageEntries.clear3();
        languageCombo.removeAllItems();
        Menu menu = config.getMenu();
        String required = null;

        // Each menu item's value becomes the entry name and its name becomes the entry code. The
        // combo text starts with the item's name, matching the code - name form that valueChanged
        // and saveToConfig use.
        for (LabeledValue item : menu.getMenuItems())
        {
            languageEntries.add(new LanguageEntry(item.getValue(), item.getName()));

            String entry = item.getName() + " - " + item.getValue();

            languageCombo.addItem(entry);

            if (item.getRequired())
            {
                // If several items are required, the last one wins. If none is, the combo is given
                // null and shows no selection.
                required = entry;
            }
        }

        languageCombo.setSelectedItem(required);

        // Passes the refilled list to the editor.
        languageEditor.showEntry(languageEntries);

        defaultLanguageField.setText(menu.getCaption());
        enabledCheckBox.setSelected(menu.getEnabled());
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"logon", "languages", "language selector"};
    }

    @Override
    protected JComponent getPrimaryComponent()
    {
        return defaultLanguageField;
    }

    /**
     * Row object for the language table, holding a display name and a language code; both command
     * generators produce nothing.
     */
    static class LanguageEntry extends ConfigObject
    {
        String languageName;
        String languageCode;

        LanguageEntry(String name, String languageCode)
        {
            languageName = name;
            this.languageCode = languageCode;
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> commands)
        {
        }

        @Override
        public void generateDelta(ConfigObject original, Vector<ConfigSetting> commands)
        {
        }
    }

    /**
     * Column 0 shows the entry name and column 1 its code; any other column gives null.
     */
    private static class LanguageTableModel extends TableStoreModel
    {
        final static int LANGUAGE_COLUMN = 0;
        final static int CODE_COLUMN = 1;

        @Override
        public Object getValueAt(int row, int column)
        {
            LanguageEntry entry = (LanguageEntry) getRowAt(row);

            switch (column)
            {
                case LANGUAGE_COLUMN:
                    return entry.languageName;
                case CODE_COLUMN:
                    return entry.languageCode;
            }

            return null;
        }

        LanguageTableModel()
        {
            setColumnNames("Language", "Language Code");
        }

    }/* class LanguageTableModel */


    /**
     * Table pane that edits the shared language list through an ActionButtonSet and keeps the
     * required-language combo in step with that list.
     */
    public static class LanguageListEditor extends MoveableTablePane
    {
        private ChildList selectedLanguages;
        JComboBox languageCombo;
        ChildList<LanguageEntry> languageEntries;

        LanguageListEditor(EnhancedTable table,
                           JButton add, JButton edit, JButton remove, JButton moveUp, JButton moveDown,
                           ManagerApplet context, JComboBox languageCombo, ChildList<LanguageEntry> languageEntries)
        {
            super(new ActionButtonSet(table, add, edit, remove, moveUp, moveDown), context);
            this.languageCombo = languageCombo;
            this.languageEntries = languageEntries;
        }

        // Rebuilds the language combo from the current entries, keeping its selection.
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            super.valueChanged(e);

            Object o = languageCombo.getSelectedItem();

            languageCombo.removeAllItems();

            for (Enumeration eee = languageEntries.elements3(); eee.hasMoreElements();)
            {
                LanguageEntry entry = (LanguageEntry) eee.nextElement();

                // This is the same code - name form that loadFromConfig builds, so saveToConfig's
                // two-character prefix still finds the code.
                String code = entry.languageCode + " - " + entry.languageName;

                languageCombo.addItem(code);
            }

            languageCombo.setSelectedItem(o);
        }

        @Override
        public void updateActionStates()
        {
            super.updateActionStates();
        }

        @Override
        public ActionButtonSet getView()
        {
            return super.getView();
        }

        @Override
        protected void bindEntry(Object loader)
        {
            // The loader must be a ChildList. It is kept and loaded into the table model, which
            // must be a TableStoreModel, as createTableModel supplies.
            selectedLanguages = (ChildList) loader;
            ((TableStoreModel) tableModel).loadStore(selectedLanguages);

        }/* bindEntry() */

        @Override
        protected VectorTableModel createTableModel()
        {
            return new LanguageTableModel();
        }

        @Override
        protected EditableItem createEntryController()
        {
            // Each call builds a new handler with its own LanguageSelectPanel.
            return new LanguageAddHandler(getContext());

        }
    }/* class LanguageListEditor */


    /////////////////////// private classes //////////////////////////////
    private static class LanguageAddHandler implements EditableItem, ActionListener
    {
        public static final String ADD_LANGUAGE_TITLE = "Add Language";
        public static final String ALREADY_CONFIGURED_MESSAGE = "Language is already configured.";
        /**
         * Dialog content shown for adding and editing; the constructor wires its manage button to
         * actionPerformed.
         */
        private LanguageSelectPanel addDialog = new LanguageSelectPanel();
        private int action;
        private LanguageEntry editedEntry;
        private LanguageEntry newEntry;
        private ManagerApplet context;

        LanguageAddHandler(ManagerApplet context)
        {
            LanguageSelectPanel languageDlg = addDialog;

            languageDlg.getManageButton().addActionListener(this);
            this.context = context;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            String code;
            // Items in this box read language, then " - ", then the code, so the first
            // whitespace-separated token is taken. An empty or missing selection passes an empty
            // code.
            String language = (String) addDialog.getLanguageBox().getSelectedItem();

            if (language == null || language.trim().equals(""))
            {
                code = "";
            }
            else
            {
                code = new StringTokenizer(language).nextToken();
            }

            // The box is reloaded whether or not a language comes back, so it reflects the current
            // imported and configured tables.
            String temp = WebvpnTranslationPanel.chooseTranslation(context, code, "customization");

            reloadLanguages();

            if (temp != null)
            {
                // A returned name is mapped to its code and selected in the same language - code
                // form that reloadLanguages builds.
                code = LanguageCodeMap.getInstance().getCodeByName(temp);

                addDialog.getLanguageBox().setSelectedItem(temp + " - " + code);
            }
        }

        @Override
        public String getTitle()
        {
            return ADD_LANGUAGE_TITLE;
        }

        /* Builds the new entry from the selected language; returns false
         * when no language is selected.
         */
        @Override
        public boolean isActive()
        {
            String language = (String) addDialog.getLanguageBox().getSelectedItem();

            if (language == null)
            {
                JComboBox combo = addDialog.getLanguageBox();

                StandardDialog2.showMessageFor(
                        combo,
                        "Invalid Langauge",
                        2);

                return false;
            }

            // The item must contain " - ". code gets the text before the first separator and name
            // the text after it, so multi-word names stay whole. For example, "a - b c" gives code
            // "a" and name "b c".
            int separator = language.indexOf(" - ");
            String code = language.substring(0, separator);
            String name = language.substring(separator + 3);
            String customName = addDialog.getCustomTextField().getText();


            // Empty or null custom text falls back to the name parsed from the item.
            if (customName == null || customName.equals(""))
            {
                customName = name;
            }

            newEntry = new LanguageEntry(customName, code);

            return true;
        }/* isActive() */

        @Override
        public boolean isCancelAllowed()
        {
            addDialog = null;
            editedEntry = null;
            newEntry = null;

            return true;
        }

        @Override
        public String getCaption()
        {
            return "";
        }

        @Override
        public void initialize(int action, Object target, Object source)
        {
            this.action = action;
            // target is cast to LanguageEntry, so it must be one or null; for action 2 it must be
            // non-null, because its code and name are read.
            editedEntry = (LanguageEntry) target;

            reloadLanguages();

            if (action == 2)
            {
                // Preselects the edited row, written as code - name.
                addDialog.getLanguageBox().setSelectedItem(editedEntry.languageCode + " - " + editedEntry.languageName);
            }
        }/* initialize() */

        @Override
        public boolean isModified3()
        {
            return true;
        }

        @Override
        public void reset()
        {
        }

        @Override
        public Component getComponent2()
        {
            return addDialog;
        }

        @Override
        public Object getEditedValue()
        {
            // This is null until isActive succeeds; after that it holds the entry built from the
            // dialog.
            return newEntry;
        }

        // Fills the language box with the customization languages that are imported or
        // configured, minus those already used by the portal translations.
        private void reloadLanguages()
        {
            Vector languageVector = new Vector();

            // Every element here, imported or from the device, is treated as a Vector holding the
            // language and then the table name, the same shape the loops below build.
            languageVector.addAll(ImportManager.getInstance().getItems("translation-table"));

            for (Enumeration e = MainFrameController.currentDevice().getTranslationTables().getTranslations().elements(); e.hasMoreElements();)
            {
                TranslationEntry entry = (TranslationEntry) e.nextElement();
                Vector temp = new Vector();

                temp.addElement(entry.getLanguage());
                temp.addElement(entry.getTableName());

                languageVector.add(temp);
            }

            // Entries listed for reverting are removed by value. Vector.equals compares element by
            // element, and each revert entry removes only the first equal element.
            for (Enumeration e = MainFrameController.currentDevice().getTranslationTables().getRevertTranslations().elements(); e.hasMoreElements();)
            {
                TranslationEntry entry = (TranslationEntry) e.nextElement();
                Vector temp = new Vector();

                temp.addElement(entry.getLanguage());
                temp.addElement(entry.getTableName());

                languageVector.remove(temp);
            }

            Iterator iterator = languageVector.iterator();
            HashSet languageSet = new HashSet();

            while (iterator.hasNext())
            {
                Vector vec = (Vector) iterator.next();

                // Only tables named customization are kept. The HashSet drops duplicate languages,
                // so the box order follows the set rather than the source order.
                if ("customization".equals((String) vec.elementAt(1)))
                {
                    languageSet.add((String) vec.elementAt(0));
                }
            }

            addDialog.getLanguageBox().removeAllItems();

            iterator = languageSet.iterator();

            while (iterator.hasNext())
            {
                String language = (String) iterator.next();
                String code = LanguageCodeMap.getInstance().getCodeByName(language);

                // Items are written as language - code.
                addDialog.getLanguageBox().addItem(language + " - " + code);
            }
        }
    }

    public LanguageListEditor getLanguageEditor()
    {
        return languageEditor;
    }

    public void setLanguageEditor(LanguageListEditor languageEditor)
    {
        this.languageEditor = languageEditor;
    }
}
