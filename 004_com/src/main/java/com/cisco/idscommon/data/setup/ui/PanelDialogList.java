package com.cisco.idscommon.data.setup.ui;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Base class for PanelGroup and PanelDialogGroup classes
 */
public class PanelDialogList
{
    // local variables
    Hashtable   panels    = new Hashtable();
    /**
     * Keyed by each item's key attribute; items without a key are never stored.
     */
    Hashtable   dialogs   = new Hashtable();
    
    /**
     * Constructor
     */
    public PanelDialogList(Element panelDialogListElm)
    {
        // Either PanelList or DialogList may be absent; its table then stays empty and lookups
        // return null.
        loadLists( panelDialogListElm);
    }
    
    /**
     * @return The iterator to the list of PanelItem objects
     */
    public Iterator getPanels()
    {
        // Hashtable order, not the order in the document.
        return panels.values().iterator();
    }
    
    /**
     * Get the Panel item with the corresponding key string
     */
    public PanelItem getPanel( String panelName)
    {
        // A null name throws NullPointerException from Hashtable; an unknown name gives null.
        Object panel = panels.get( panelName);
        
        if ( panel != null && panel instanceof PanelItem)
        {
            return (PanelItem) panel;
        }
        
       return null;
    }

    /**
     * @return The iterator to the list of DialogItem objects
     */
    public Iterator getDialogs()
    {
        return dialogs.values().iterator();
    }
    
    /**
     * Get the Dialog item with the corresponding key string
     */
    public DialogItem getDialog( String dialogName)
    {
        Object dialog = dialogs.get( dialogName);
        
        if ( dialog != null && dialog instanceof DialogItem)
        {
            return (DialogItem) dialog;
        }
        
       return null;
    }
    
    //------------------------------------------------------------------------------------------
    // loading operation
    //------------------------------------------------------------------------------------------
    
    /**
     * Extract the panel and dialog lists from the panelDialogListElm entry
     */
    private void loadLists( Element panelDialogListElm)
    {
        Element                 listElm;
        
        // get the panels
        listElm = panelDialogListElm.getChild( "PanelList", panelDialogListElm.getNamespace());
        // Only the first PanelList in this element's namespace is read, and its Panel children
        // must be in the list's namespace.
        if ( listElm != null)
        {
            List<Element>           panelElms  = listElm.getChildren( "Panel", listElm.getNamespace());
            PanelItem   panelObj;
            
            Iterator<Element> panelElmsIt = panelElms.iterator();
            while ( panelElmsIt.hasNext())
            {
                panelObj = new PanelItem( panelElmsIt.next());
                // Hashtable rejects null keys, so keyless panels are skipped; a repeated key keeps
                // the last panel.
                if ( panelObj.getKey() != null)
                {
                    panels.put( panelObj.getKey(), panelObj);
                }
            }            
        }
        
        // get the dialogs
        listElm = panelDialogListElm.getChild( "DialogList", panelDialogListElm.getNamespace());
        if ( listElm != null)
        {
            List<Element>          dialogElms  = listElm.getChildren( "Dialog", listElm.getNamespace());
            DialogItem  dialogObj;
            
            Iterator<Element> dialogElmsIt = dialogElms.iterator();
            while ( dialogElmsIt.hasNext())
            {
                dialogObj = new DialogItem( dialogElmsIt.next());
                // Same rule for dialogs: keyless ones are dropped and the last duplicate is kept.
                if ( dialogObj.getKey() != null)
                {
                    dialogs.put( dialogObj.getKey(), dialogObj);
                }
            }
        }
    }
}
