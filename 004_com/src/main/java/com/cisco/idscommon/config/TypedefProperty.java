package com.cisco.idscommon.config;

/**
* class for containing the information concerning an individual property of a
* typedef instance.  This holds the necessary information about an
* enumeration entry in an independent fashion so that there aren't
* complicated relationships between the parent typedef.
*/
public class TypedefProperty
{
    /**
     * The fields hold the constructor arguments as given, nulls included.
     */
    String  key = null;
    String  label = null;
    String  value = null;
    String  help = null;
    boolean sensitive = false;

    /**
     * construct by coping the various attributes of a typedef property
     * 
     * @param key the key for this object
     * @param label the label for this object
     * @param value the value for this object
     * @param help the help for this object
     * @param sensitive "true" if this object is sensitive
     */
    public TypedefProperty(String key, String label, String value, String help, String sensitive )
    {
        this.key   = key;
        this.label = label;
        this.value = value;
        this.help  = help;

        // Only the exact lowercase string "true" marks the property sensitive. Null, "TRUE" or
        // "yes" all leave it false. Calling equals on the literal keeps a null argument from
        // throwing.
        if( "true".equals(sensitive))
        {
            this.sensitive = true;
        }
        else
        {
            this.sensitive = false;
        }

    }
        
    /**
     * get the sensitive property of this type
     *
     * @return boolean indicating whether or not the property is sensitive
     */
    public boolean isSensitive()   
    { 
        return(this.sensitive);   
    }
        
    /**
     * get the key of this entry
     * 
     * @return the string value of the key
     */
    public String getKey()              
    {
        return(this.key);
    }
    
    /**
     * set the key of this entry
     * 
     * @param key the string value of the key
     */
    public void setKey(String key)              
    {
        this.key = key;
    }
    public void setLabel(String label)              
    {
        this.label = label;
    }
    /**
     * get the help of this entry
     * 
     * @return the string value of the help
     */
    public String getHelp()             
    {
        // TypedefRegistry passes this help text to matchesSelection when filtering enum values.
        return(this.help);
    }
    
    /**
     * get the value of this entry
     * 
     * @return the string value of the value
     */
    public String getValue()            
    {
        return(this.value);
    }
    
    /**
     * get the label of this entry
     * 
     * @return the string value of the label
     */
    public String getLabel()            
    {
        return(this.label);
    }

}
