package com.cisco.idscommon.data.setup.ui;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 *  This class contains a list of the control fields
 */
public class ControlList
{
    // XML attribute name constants
    final String XML_ACCESS_ATTR    = "access";
    final String XML_CONTROL_ELM    = "Control";
    
    // local bookkeeping
    String      access     = null;
    Hashtable   controls   = new Hashtable();
    
    
    /**
     * Constructor
     */
    public ControlList( Element controlListElm)
    {
        // Null when this element has no access attribute.
        access = controlListElm.getAttributeValue( XML_ACCESS_ATTR);
        loadControls( controlListElm);
    }
    
    /**
     * @return This control list's access level string
     */
    public String getAccess()
    {
        return access;
    }
    
    /**
     * @return The iterator to the list of control objects
     */
    public Iterator getControls()
    {
        // Values come in Hashtable order, not document order.
        return controls.values().iterator();
    }
    
    
    //------------------------------------------------------------------------------------------
    // loading operation
    //------------------------------------------------------------------------------------------
    
    /**
     * Extract the controls from the controlListElm entry
     */
    private void loadControls( Element controlListElm)
    {
        Namespace               ns = controlListElm.getNamespace();
        // Only Control children in this element's namespace are read; having none gives an empty
        // list and no controls.
        List<Element>           controlElms  = controlListElm.getChildren( XML_CONTROL_ELM, ns);
        ControlItem controlObj;
        
        Iterator<Element> controlElmsIt = controlElms.iterator();
        while ( controlElmsIt.hasNext())
        {
            controlObj = new ControlItem( controlElmsIt.next());
            // Controls without a key are skipped because Hashtable rejects null keys; a repeated
            // key replaces the earlier control.
            if ( controlObj.getKey() != null)
            {
                controls.put( controlObj.getKey(), controlObj);
            }
        }
    }
    
}
