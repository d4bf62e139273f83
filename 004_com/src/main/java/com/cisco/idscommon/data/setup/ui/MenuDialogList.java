package com.cisco.idscommon.data.setup.ui;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * MenuDialogList class.  This class is essentially an intermediate class that mimics PanelDialogList but
 * instead this class stores menu and dialog items
 */
public class MenuDialogList
{ 
    // local variables
    Hashtable   menus     = new Hashtable();
    Hashtable   dialogs   = new Hashtable();
   
    /**
     * Constructor
     */
    public MenuDialogList( Element menuDialogListElm)
    {
        // Menus and dialogs are read independently; either list may be absent, leaving its table
        // empty.
        loadLists( menuDialogListElm);
    }
    
    /**
     * @return The iterator to the list of MenuItem2 objects
     */
    public Iterator getMenus()
    {
        // Values come in Hashtable order, not document order.
        return menus.values().iterator(); 
    }
    
    /**
     * Get the Menu item with the corresponding key string
     */
    public MenuItem2 getMenu( String menuName)
    {
        // A null name throws NullPointerException from Hashtable; an unknown name returns null.
        Object menu = menus.get( menuName);
        
        if ( menu != null && menu instanceof MenuItem2)
        {
            return (MenuItem2) menu;
        }
        
       return null;
    }

    /**
     * @return The iterator to the list of Dialog objects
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
        // Returns null for an unknown name; a null name throws NullPointerException.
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
     * Extract the menu and dialog lists from the menuDialogListElm entry
     */
    private void loadLists( Element menuDialogListElm)
    {
        // variables used for each of the List elements
        Element                 listElm;
        
        // get the Menus
        listElm = menuDialogListElm.getChild( "MenuList", menuDialogListElm.getNamespace());
        // Only the first MenuList child in this element's namespace is read, and its Menu children
        // must share that list's namespace.
        if ( listElm != null)
        {
            List<Element>           menuElms  = listElm.getChildren( "Menu", listElm.getNamespace());
            MenuItem2   menuObj;
            
            Iterator<Element> menuElmsIt = menuElms.iterator();
            while ( menuElmsIt.hasNext())
            {
                menuObj = new MenuItem2( menuElmsIt.next());
                // Keyless menus are dropped because Hashtable rejects null keys; a repeated key
                // keeps the last menu.
                if ( menuObj.getKey() != null)
                {
                    menus.put( menuObj.getKey(), menuObj);
                }
            }            
        }
        
        // get the Dialogs
        listElm = menuDialogListElm.getChild( "DialogList", menuDialogListElm.getNamespace());
        if ( listElm != null)
        {
           List<Element>      dialogElms = listElm.getChildren( "Dialog", listElm.getNamespace());
           DialogItem         dialogObj;
            
           Iterator<Element> dialogElmsIt = dialogElms.iterator();
           while ( dialogElmsIt.hasNext())
           {
               // DialogItem clears the access attribute itself.
               dialogObj = new DialogItem( dialogElmsIt.next());
               // Same rule as for menus: no key means no entry, and duplicates keep the last
               // dialog.
               if ( dialogObj.getKey() != null)
               {
                   dialogs.put( dialogObj.getKey(), dialogObj);
               }
           }
        }
    }
}
