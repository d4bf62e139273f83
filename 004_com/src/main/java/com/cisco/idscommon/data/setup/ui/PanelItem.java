package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Panel item class - contains information about a particular panel
 */
public class PanelItem extends SetupItem
{
    // XML element name constants
    final String XML_HELP_ELM       = "Help";
    final String XML_DESCRIPTION_ELM= "Description";
    final String XML_CONTROL_FIELDS_ELM = "ControlFields";
    
    // local bookkeeping
    String          help        = "";
    /**
     * Help and description stay empty when their elements are absent, and controlList stays null
     * without ControlFields, so callers must check it.
     */
    String          description = "";
    ControlList     controlList = null;
    
    /**
     * Constructor
     */
    public PanelItem(Element panelItemElm)
    {
        super( panelItemElm);
        // Runs after this class's field initializers, so loaded values are not reset to the
        // defaults above.
        loadFields( panelItemElm);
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
    
    /**
     * @return This panels control field list
     */
    public ControlList getControlList()
    {
        return controlList;
    }
    
    //------------------------------------------------------------------------------------------
    // loading operation
    //------------------------------------------------------------------------------------------
    
    /**
     * Get help & description text, and the ControlFields element (if there is one)
     */
    private void loadFields( Element panelItemElm)
    {
        Namespace           ns = panelItemElm.getNamespace();       // get our name space
        Element             tempElm;                        // temp element holder
        
        // extract the help text
        tempElm = panelItemElm.getChild( XML_HELP_ELM, ns);
        // getChild returns only the first matching child in this namespace; later Help elements
        // are ignored.
        if ( tempElm != null)
        {
            // Trimmed, unlike QuestionPage, which keeps the raw text.
            help = tempElm.getText().trim();    // help text
        }
        
        // extract the description text
        tempElm = panelItemElm.getChild( XML_DESCRIPTION_ELM, ns);
        if ( tempElm != null)
        {
            description = tempElm.getText().trim(); // description text
        }
        
        // get the control fields if they exist
        tempElm = panelItemElm.getChild( XML_CONTROL_FIELDS_ELM, ns);
        if ( tempElm != null)
        {
            controlList = new ControlList( tempElm);
        }
    }   
    
}
