package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Dialog item class - contains information about a particular dialog panel
 */
public class DialogItem extends SetupItem
{

    // XML element name constants
    final String XML_HELP_ELM        = "Help";
    final String XML_DESCRIPTION_ELM = "Description";
    
    // local bookkeeping
    String          help        = "";
    String          description = "";
    
    public DialogItem(Element dialogItemElm)
    {
        // The super call fills access from the attribute. The assignment after it overrides that
        // value, so getAccess always returns null for a dialog.
        super( dialogItemElm);
        
        // there are no access restrictions for dialogs
        access = null;
        loadText( dialogItemElm);
    }
    
    /**
     * @return This items help string
     */
    public String getHelp()
    {
        return help;
    }
    
    /**
     * @return This items description string
     */
    public String getDescription()
    {
        return description;
    }
    
    
    //------------------------------------------------------------------------------------------
    // loading operation
    //------------------------------------------------------------------------------------------
    
    /**
     * Get help & description text
     */
    private void loadText(Element dialogItemElm)
    {
        Namespace           ns = dialogItemElm.getNamespace();      // get our name space
        Element             tempElm;                        // temp element holder
        
        // extract the help text
        tempElm = dialogItemElm.getChild( XML_HELP_ELM, ns);
        // Only the first Help child in the element's own namespace counts, and its text excludes
        // text inside nested elements.
        if ( tempElm != null)
        {
            help = tempElm.getText().trim();    // help text
        }
        
        // extract the description text
        tempElm = dialogItemElm.getChild( XML_DESCRIPTION_ELM, ns);
        if ( tempElm != null)
        {
            description = tempElm.getText().trim(); // description text
        }
    }   
    
}
