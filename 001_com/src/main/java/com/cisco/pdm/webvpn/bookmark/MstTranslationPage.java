/*
 * Lists MST translation tables, one row per entry, with the language code in column 0 and the
 * translation table name in column 1. The ResourcePage base class is built with the
 * "mst-translation" object type. Import and export each open a TranslationImportPage in a modal
 * dialog, and the table is reloaded only when that dialog returns 1. An entry still pending on the
 * current device cannot be exported. Delete removes the row locally, invalidates the
 * "mst-translation" cache in ImportManager and marks the entry as deleted in the device's
 * translation tables.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.webvpn.objects.TranslationEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

public class MstTranslationPage extends ResourcePage {

    /**
     * Each row pairs a language code with its display name; for example, "pt-br" maps to
     * "Portuguese (Brazil)".
     */
    private static final String[][] LANGUAGE_TABLE = {
        {
            "cs", "Czech"
        },
        {
            "da", "Danish"
        },
        {
            "de", "German"
        },
        {
            "el", "Greek"
        },
        {
            "en-gb", "English (United Kingdom)"
        },
        {
            "es", "Spanish"
        },
        {
            "fi", "Finnish"
        },
        {
            "fr", "French"
        },
        {
            "hu", "Hungarian"
        },
        {
            "it", "Italian"
        },
        {
            "ja", "Japanese"
        },
        {
            "ko", "Korean"
        },
        {
            "nb", "Norwegian (Bokm\u00e5l)"
        },
        {
            "nl", "Dutch"
        },
        {
            "nn", "Norwegian (Nynorsk)"
        },
        {
            "pl", "Polish"
        },
        {
            "pt", "Portuguese"
        },
        {
            "pt-br", "Portuguese (Brazil)"
        },
        {
            "ru", "Russian"
        },
        {
            "sk", "Slovak"
        },
        {
            "sl", "Slovenian"
        },
        {
            "sq", "Albanian"
        },
        {
            "sv", "Swedish"
        },
        {
            "tr", "Turkish"
        },
        {
            "uk", "Ukrainian"
        },
        {
            "zh", "Chinese"
        },
        {
            "zh-tw", "Chinese (Taiwan)"
        }
    };

    /**
     * Despite its name, this is the page's panel itself, cast to ScriptsPanel; deleteObject reads
     * its table row count and scrolls it.
     */
    ScriptsPanel tableModel = null;

    public MstTranslationPage(TabPage tabPage, ManagerApplet context) {
        // Without a panel supplied, a new ScriptsPanel is created.
        this(tabPage, context, new ScriptsPanel());
    }

    public MstTranslationPage(TabPage tabPage, ManagerApplet context, ScriptsPanel panel) {
        super(tabPage, context, panel, "mst-translation");
        setDescription("Configure language translation tables that the security appliance uses to translate AnyConnect messages implemented through MST (Microsoft Transform file format).");

        // The cast assumes the panel passed to super is a ScriptsPanel, which both constructors
        // here guarantee.
        this.tableModel = (ScriptsPanel) this.panel;
    }

    @Override
    protected VectorTableModel createTableModel() {
        return new TranslationTableModel();
    }

    @Override
    protected ImportExportHandler createDialog(String path) {
        // The path argument is a command prefix such as "import webvpn " or "export webvpn ".
        TranslationImportPage dialog = new TranslationImportPage(path, true, getContext());
        dialog.setObjectType("MST Language Localization");
        return dialog;
    }

    @Override
    public void importObject() {

        // The cast holds because createDialog here returns a TranslationImportPage.
        TranslationImportPage page = (TranslationImportPage) createDialog("import webvpn ");

        int rc = FrameDialog.showResultNoParent("Import " + page.getObjectType(),
                true,
                (LanguageSettingsPanel) page.getPanel(),
                "Import Now",
                "Cancel",
                "Help",
                page, "imports");

        if (1 == rc) {
            // The ImportManager cache for this object type is dropped before the reload, so the
            // table is rebuilt after the import.
            ImportManager.getInstance().invalidate(objectType);
            reloadTable();
        }

    }

    @Override
    public void exportObject() {

        int row = panel.getTable().getSelectedRow();

        // Column 0 holds the language code and column 1 the translation table name; both identify
        // the entry on the device.
        String language_code = (String) panel.getTable().getValueAt(row, 0);
        String translation_table = (String) panel.getTable().getValueAt(row, 1);
        // A pending entry has not been applied to the device, so exporting it is refused with a
        // message.
        if (MainFrameController.currentDevice().getTranslationTables().isPending(translation_table, language_code)) {

            StandardDialog2.showMessage(this, "The selected entry is not applied to device." + "Please apply the changes to device.", 2);
        } else {
            TranslationImportPage page = (TranslationImportPage) createDialog("export webvpn ");
            // Overrides the "MST Language Localization" label set by createDialog.
            page.setObjectType("Language Localization");
            ((LanguageSettingsPanel) page.getPanel()).getLanguageSelector().setSelectedItem(language_code);
            ((LanguageSettingsPanel) page.getPanel()).getLanguageSelector().setEnabled(false);

            ((LanguageSettingsPanel) page.getPanel()).translationDomainPanel.setSelectedItem(translation_table);
            ((LanguageSettingsPanel) page.getPanel()).translationDomainPanel.setEnabled(false);

            int rc = FrameDialog.showResultNoParent("Export " + page.getObjectType(),
                    true,
                    (LanguageSettingsPanel) page.getPanel(),
                    "Export Now",
                    "Cancel",
                    "Help",
                    page, "imports");

            // As with import, only a result of 1 reloads the table.
            if (1 == rc) {
                reloadTable();
            }
        }
    }

    /*
     * override deleteObject to remove the row from our own table
     * and mark the translation entry as deleted
     */
    @Override
    public void deleteObject() {
        int row = panel.getTable().getSelectedRow();

        // Without a selection there is nothing to delete.
        if (row == -1) {
            return;
        }

        // Both keys are read before removeItem, because the row no longer exists afterwards.
        String language_code = (String) panel.getTable().getValueAt(row, 0);
        String translation_table = (String) panel.getTable().getValueAt(row, 1);

        ((ScriptsPanel) panel).getTable().getSortableModel().removeItem(row);

        if (0 == tableModel.getTable().getRowCount()) {
        } else if (row == tableModel.getTable().getRowCount()) {
            // When the last row was removed, the scroll moves to the new last row. For example,
            // deleting index 4 of 5 rows scrolls to index 3.
            tableModel.getTable().scrollToRow(row - 1);
        } else {
            tableModel.getTable().scrollToRow(row);
        }
        ImportManager.getInstance().invalidate("mst-translation");
        // The deletion is recorded against the device's translation tables by language code and
        // table name.
        MainFrameController.currentDevice().getTranslationTables().markDeleted(new TranslationEntry(language_code, translation_table));
        // Refreshes the controls that depend on the table's current state.
        enableDependents();
    }

}
