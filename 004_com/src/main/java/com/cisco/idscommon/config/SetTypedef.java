package com.cisco.idscommon.config;

import org.jdom.Element;

/**
* class which handles for the <b>&lt;tSet&gt;</b> tag of the typedefs file.
*/
public class SetTypedef  extends ChoiceSetting
{
    /**
     * Without min or max attributes a set may hold 0 to 999999999 entries. A non-numeric attribute
     * throws NumberFormatException, which createTypedef turns into a null typedef.
     */
    int minSize = 0;
    int maxSize = 999999999;
    
    /**
     * constructed instance of a SetTypedef
     * 
     * @param typedef
     *            the Element wrapping the <b>&lt;tSet&gt;</b> element of
     *            the typedefs.xml file
     */
    public SetTypedef(Element typedef)
    {
        super(typedef);
        String min = typedef.getAttributeValue("min");
        
        if(min != null)
        {
            this.minSize = Integer.parseInt(min);
        }
        
        String max = typedef.getAttributeValue("max");
        
        if(max != null)
        {
            this.maxSize = Integer.parseInt(max);
        }
    }

    public int getMinSize()
    {
        return(this.minSize);
    }
    
    public int getMaxSize()
    {
        return(this.maxSize);
    }
    
}
