/*
 * Imports or exports a translation table entry for one language and one translation domain. The
 * constructor wraps the inherited file chooser's panel in a LanguageSettingsPanel and fills the
 * domain choices. validateName checks the domain, and getMessagePattern builds the command text
 * and records the domain in translationName. showResult then reports success or failure using that
 * recorded name.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.util.Collection;

public class TranslationImportPage extends ImportExportHandler implements ReorderableItems
{

    /**
     * This constructor always takes the non-mst path, so the choices come from the translation
     * items. With isAnyConnect, the domain is then forced to "AnyConnect" and locked.
     */
    public TranslationImportPage( String direction, ManagerApplet context, boolean isAnyConnect )
    {
        this( direction, false, context );
        if( isAnyConnect )
        {
            ( ( LanguageSettingsPanel )panel ).translationDomainPanel.setSelectedItem("AnyConnect");
            ( ( LanguageSettingsPanel )panel ).translationDomainPanel.setEnabled(false);
        }          
    }
    public TranslationImportPage( String direction, boolean isMst, ManagerApplet context )
    {
        super( direction, context );
        panel = new LanguageSettingsPanel( fileChooser.getPanel(), isMst );
        // mst must be set before populateChoices, which reads it to choose between the single
        // "AnyConnect" item and the loaded translation domains.
        this.mst = isMst;
        populateChoices();
    }

    private void populateChoices()
    {
        if( mst )
        {
            ( ( LanguageSettingsPanel )panel ).translationDomainPanel.addItem("AnyConnect");
        }
        else
        {
            Collection lst = ImportManager.getInstance().getItems("translation");
            ( ( LanguageSettingsPanel )panel ).translationDomainPanel.populateTable( lst );
        }
    }

    @Override
    public boolean validateName()
    {
        // The superclass checks run first; the domain check is reached only if they pass.
        if( !super.validateName() )
        {
            return false;
        }

        String domain = ((LanguageSettingsPanel)panel).translationDomainPanel.getSelectedItem().toString().trim();
        String domainName = ((LanguageSettingsPanel)panel).translationDomainPanel.getName();
        // The domain must be non-empty and contain no space; for example, "my domain" is rejected.
        if( domain.length() == 0 || domain.indexOf( ' ' ) != -1 )
        {
            StandardDialog2.showMessage( this, domainName + " field cannot be empty nor contain spaces", 2 );
            return false;
        }
        return true;
    }

    @Override
    protected String getMessagePattern()
    {
        // Example: direction "import", mst false, domain "AnyConnect" and language "fr" give
        // "import translation-table AnyConnect language fr {0}". An entry name equal to "Template"
        // in any case gives "import translation-table AnyConnect Template {0}", even when mst is
        // true.
        String entryName = (mst ? "mst-translation " : "translation-table ");
        // Side effect: showResult later reads translationName, so its messages name the domain
        // that was selected when this ran.
        translationName = (( LanguageSettingsPanel)panel).translationDomainPanel.getSelectedItem().toString().trim();
        if( getEntryName().equalsIgnoreCase("Template") )
        {
            return direction + " " + "translation-table " + translationName + " " + getEntryName() + " {0}";
        }
        
        return direction + " " + entryName + translationName + " language " + getEntryName() + " {0}";
    }

    @Override
    protected String getEntryName()
    {
        String language = (( LanguageSettingsPanel )panel).getLanguageCode();
        // A missing language code gives an empty entry name rather than null.
        return language == null ? "" : language.trim();
    }

    String translationName;
    boolean mst = false;
    @Override
    public String getCaption()
    {
        return "cfg_localization_import";
    }

    @Override
    protected void showResult( String entryName, boolean success, boolean isImport )
    {
        String sName = "Translation table entry for localization template '" + translationName + "' has been successfully created for '" + entryName + "' language.";
        String dName = "Translation table entry '" + translationName + "' of '" + entryName + "' language has been successfully exported.";
        if( success )
        {
            StandardDialog2.showMessage( this, (isImport ? sName : dName ), 0 );
        }
        else
            StandardDialog2.showMessage( this, "Error while reading specified file. " + '\n' + "Entry " + entryName + " cannot be" + (isImport ? " imported." : " exported." ), 2 );

    }
}
