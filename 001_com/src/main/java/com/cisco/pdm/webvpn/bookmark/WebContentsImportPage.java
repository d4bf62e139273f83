/*
 * Imports or exports web content files, joining a chosen path prefix and a local name into the
 * entry name. Two static fields carry state across dialog instances: homePath, the last prefix
 * accepted for an import, and lastPath, the last chooser folder accepted. The constructor restores
 * both and isActive records them. On import, the chooser's file name is copied into the name
 * field, and getFilePath rejects a source and destination whose extensions differ.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WebContentsImportPage extends ImportExportHandler
{

    public WebContentsImportPage( String direction, ManagerApplet context )
    {
        super( direction, context );
        panel = new WebContentPanel( fileChooser.getPanel(), isImport );
        if( !isImport )
        {
            ( ( WebContentPanel )panel ).contentSource.textField.requestFocus();
        }
        else
        {
            ( ( WebContentPanel )panel ).selectAction( homePath );
            /*
             * Forward the file name to the text field
             */
            fileChooser.addFileChangeListener( new PropertyChangeListener()
            {

                // Each file picked in the chooser replaces the text field contents with the new
                // value.
                @Override
                public void propertyChange( PropertyChangeEvent evt )
                {
                    ( ( WebContentPanel )panel ).getTextField().setText( ( String )evt.getNewValue() );
                }
            } );
        }
        fileChooser.setCurrentPath( lastPath );
    }

    @Override
    protected String getEntryName()
    {
        // Example: prefix "/+CSCOE+/" and name "logo.gif" give "/+CSCOE+/logo.gif"; no separator
        // is added between the two.
        String prefix = ( ( WebContentPanel )panel ).getSelectedAction();
        String localPath = ( ( WebContentPanel )panel ).getTextField().getText().trim();
        return prefix + localPath;
    }

    @Override
    protected String getFilePath()
    {
        String externalPath = super.getFilePath();
        // A null from the superclass is passed on without the extension check.
        if( externalPath == null )
        {
            return null;
        }

        String localPath = ( ( WebContentPanel )panel ).getTextField().getText().trim();
        // Both extensions start at the last '.', compared ignoring case. "logo.gif" against
        // "C:/img/logo.GIF" passes, and "a.tar.gz" against "b.tar.gz" (both ".gz") passes.
        // A name without '.' matches only another without '.'.
        String localExt = localPath.indexOf( '.' ) != -1 ? localPath.substring( localPath.lastIndexOf( '.' ) ) : "";
        // Only '/' is treated as a folder separator, so for a path written with '\' the whole
        // string is searched for the last '.'.
        String remoteName = externalPath.indexOf( '/' ) != -1 ? externalPath.substring( externalPath.lastIndexOf( '/' ) ).trim() : externalPath;
        String remoteExt = remoteName.indexOf( '.' ) != -1 ? remoteName.substring( remoteName.lastIndexOf( '.' ) ).trim() : "";
        if( !localExt.equalsIgnoreCase( remoteExt ) )
        {
            StandardDialog2.showMessage( this, "Both the source and destination need to have the same file extension.", 2 );
            return null;
        }
        return externalPath;
    }

    @Override
    public boolean isActive()
    {
        boolean isActive = super.isActive();
        if( isActive )
        {
            // Only imports record the prefix, while lastPath is recorded in both directions.
            // Neither changes when the superclass check fails.
            if( isImport )
            {
                homePath = ( ( WebContentPanel )panel ).getSelectedAction();
            }
            lastPath = fileChooser.getCurrentPath();
        }
        return isActive;
    }

    @Override
    public String getCaption()
    {
        return "cfg_webcontents_import_or_export";
    }

    private static String homePath = "/+CSCOE+/";
    private static String lastPath = null;

}
