package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * class for holding and processing the all of the typedefs for a given
 * configuration file
 */
public class TypedefRegistry
{
    /**
     * Typedefs are keyed by type name. Hashtable accepts no null key or value.
     */
    Hashtable typedefs = new Hashtable();
    
    ConfigManager context = null;
    String        version = null;
    String componentName = null;
    
    /**
     * construct the registry, which processes the given document and creates
     * a new instance of the typedefs for the document which are available
     * through the @see getTypedefIterator()
     * 
     * @param doc
     *            The document containing the typedefs
     * @param context
     *            the config manager
     * @throws Exception
     *             If there are any errors encountered while processing the
     *             typedefs
     */
    public TypedefRegistry(Document doc, ConfigManager context) throws Exception
    {
        this.context = context;
        this.context.getSelection();
        
        try
        {
            Element root = doc.getRootElement();
            Element  typedefElem = null;
            boolean  gotIt = false;
            
            // The search follows only the first child at each level, e.g. root, then its first
            // child, then that child's first child, so sibling elements are never looked at. Any
            // component element passed on the way with a name attribute sets the component name,
            // and the last one wins.
            while(root != null && gotIt == false)
            {
                if("component".equals(root.getName()))
                {
                    String name = root.getAttributeValue("name");
                    if(name != null)
                    {
                        this.componentName = new String(name);
                    }
                }
                else if("typedefs".equals(root.getName()))
                {
                    // hey this is it.
                    gotIt = true;
                    typedefElem = root;
                }
                
                if(gotIt == false)
                {
                    List list = root.getChildren();
                    // Each call to iterator() starts a fresh iterator, so next() here always
                    // yields the first child.
                    if(list.iterator().hasNext())
                    {
                        root = (Element)list.iterator().next();
                    }
                    else
                    {
                        root = null;
                    }
                }
            }
            
            // Reached when the first-child chain ends without a typedefs element, so no registry
            // is built.
            if(gotIt == false || typedefElem == null)
            {
                // wasn't listed, no good
                throw new Exception("Could not find typedefs element");
            }
            
            Element elem = typedefElem;
            // The version comes from the typedefsVersion attribute. When that attribute is absent,
            // getVersion() returns null.
            String version = elem.getAttributeValue("typedefsVersion");
            
            if(version != null)
            {
                this.version = new String(version);
            }
            
            // as we go each typedef replaces any existing typedef that has
            // the same key

            Iterator i = elem.getChildren().iterator();
            while(i.hasNext())
            {
                BaseType obj = null;
                Element child = (Element)i.next();
                String name = child.getName();
                // A child whose element name createTypedef does not list, or whose constructor
                // throws, aborts the whole registry, not just that typedef.
                obj = createTypedef(child, name);
                
                if(obj == null)
                {
                    String typeName = child.getAttributeValue("typeName");
                    
                    throw new Exception("Unable to create the typedef with name ["+name
                                                            +"] and typeName ["
                                                            +typeName
                                                            +"]");
                }
                else
                {
                    // only register it if it matches the selection
                    String key = obj.getTypeName();
                    
                    // A typedef whose required platform caps do not match the selection is dropped
                    // silently, so getTypedef later returns null for its name.
                    if(context.matchesSelection(obj.getReqPlatformCaps()) == true)
                    {
                        // an enum may hold values that don't match the selection
                        if(obj instanceof EnumType)
                        {
                            EnumType enumType = (EnumType)obj;
                            Vector    removeList = new Vector();
                        
                            // iterate the entries and find out 
                            // if the values for the enumeration match
                            // the selected list
                            Iterator vi = enumType.valueIterator();
                            while(vi.hasNext())
                            {
                                TypedefProperty value = (TypedefProperty)vi.next();
                                
                                // For enum values, the help text is what is passed to
                                // matchesSelection.
                                if(context.matchesSelection(value.getHelp()) == false)
                                {
                                    // need to trash this because it isn't a
                                    // match
                                    removeList.add(value.getKey());
                                }
                            }
                            
                            // Keys are gathered first and removed afterwards, so the values are
                            // not changed while valueIterator is still walking them.
                            if(removeList.size() != 0)
                            {
                                vi = removeList.iterator();
                                while(vi.hasNext() == true)
                                {
                                    String removeValue = (String)vi.next();
                                    
                                    enumType.removeValue(removeValue);
                                }
                            }
                        }
                        else if(obj instanceof ChoiceSetting)
                        {
                            // need to check the individual parts of this to filter out the defaults
                            ChoiceSetting structType = (ChoiceSetting)obj;
                            Vector        removeList = new Vector();
                        
                            // iterate the items and find out 
                            // if they match the selected list
                            Iterator vi = structType.getItemIterator();
                            while(vi.hasNext())
                            {
                                ValueEntry choiceItem = (ValueEntry)vi.next();
                                
                                // Struct items are filtered by their own required platform caps
                                // and removed by item name.
                                if(context.matchesSelection(choiceItem.getReqPlatformCaps()) == false)
                                {
                                    // need to trash this because it isn't a
                                    // match
                                    removeList.add(choiceItem.getName());
                                }
                            }
                            
                            if(removeList.size() != 0)
                            {
                                vi = removeList.iterator();
                                while(vi.hasNext() == true)
                                {
                                    String removeValue = (String)vi.next();
                                    
                                    structType.removeItem(removeValue);
                                }
                            }
                        }
                        
                        // put replaces any earlier typedef with the same type name, so the last
                        // one in document order wins. A null type name makes put throw
                        // NullPointerException.
                        this.typedefs.put(key, obj);
                    }
                }
            }
        }
        catch(Exception ex)
        {
        	throw ex;
        }
    }

    /**
     * get the version of the typedefs definition, which is really just
     * supplied from the version attribute of the <b>&lt;typedefs&gt;</b>
     * tag.
     * 
     * @return The version of this typedefs registry.
     */
    public String getVersion()      { return (this.version); }
    
    /**
     * get the name of this component entry in the registry
     * 
     * @return the component name
     */
    public String getComponentName()    { return (this.componentName); }
    
    /**
     * get an iterator over the typedefs which are defined in this registry
     * 
     * @return an iterator over the BaseType objects
     */
    public Iterator getTypedefIterator()
    {
        // Hashtable gives no defined order, so this does not follow document order.
        return(this.typedefs.values().iterator());
    }
    
    /**
     * get a typedef based on the key or type name.
     * 
     * @param key
     *            the key or type name
     * @return the typedef which matches or null if not found
     */
    public BaseType getTypedef(String key)
    {
        // Returns null both for unknown names and for typedefs filtered out by the selection. A
        // null key throws NullPointerException.
        return((BaseType)this.typedefs.get(key));
    }
    
    /**
     * The element name alone selects the class. Returns null for an unlisted name and also when
     * the constructor throws, for example on a non-numeric min of a tInteger. The exception itself
     * is dropped.
     */
    static BaseType createTypedef(Element elem, String name)
    {
        BaseType obj = null;
        
        try
        {
            if("tDate".equals(name) == true)
            {
                obj = new DateValidator(elem);
            }
            else if("tEnum".equals(name) == true)
            {
                obj = new EnumType(elem);
            }
            else if("tInteger".equals(name) == true)
            {
                obj = new IntegerTypedef(elem);
            }
            else if("tIntegerRange".equals(name) == true)
            {
                obj = new IntegerRangeValidator(elem);
            }
            else if("tIpV4Addr".equals(name) == true)
            {
                obj = new IpAddressData(elem);
            }
            else if("tIpV4AddrRange".equals(name) == true)
            {
                obj = new IpRangeValidator(elem);
            }
            else if("tIpV4IntrfcConfig".equals(name) == true)
            {
                obj = new InterfaceAddressSetting(elem);
            }
            else if("tIpV4NetAddr".equals(name) == true)
            {
                obj = new IpV4NetAddrTypedef(elem);
            }
            else if("tList".equals(name) == true)
            {
                obj = new ListType(elem);
            }
            else if("tMap".equals(name) == true)
            {
                obj = new RangedData(elem);
            }
            else if("tSet".equals(name) == true)
            {
                obj = new SetTypedef(elem);
            }
            else if("tString".equals(name) == true)
            {
                obj = new TextSetting(elem);
            }
            else if("tStruct".equals(name) == true)
            {
                obj = new ChoiceSetting(elem);
            }
            else if("tTime".equals(name) == true)
            {
                obj = new TimeParameter(elem);
            }
            else if("tUnion".equals(name) == true)
            {
                obj = new DefaultChoiceSetting(elem);
            }
            else if("tUri".equals(name) == true)
            {
                obj = new UriValidator(elem);
            }
        }
        catch(Exception ex)
        {
            obj = null;
        }
        
        return obj;
    }
    
    static class NameEntry
    {
        String key;
        String label;
        String value;
        
        NameEntry(String key, String label, String value)
        {
            this.key = key;
            this.label = label;
            this.value = value;
        }
        
    }
    
    /**
     * Each lookup scans entries in insertion order and returns the first match, or null if none
     * matches. A null argument throws NullPointerException. By the code, getValueByName matches
     * the key and returns the label, getNameByValue matches the label and returns the key, and
     * getValueByLabel matches the label and returns the value.
     */
    static class NameMap
    {
        Vector entries = new Vector();
        
        String getValueByName(String key)
        {
            String name = null;
            
            Vector entries = this.entries;
            
            for(Iterator ei = entries.iterator(); ei.hasNext();)
            {
                NameEntry entry = (NameEntry)ei.next();
                
                if(key.equals(entry.key) == true)
                {
                    // got it
                    name = entry.label;
                    break;
                }
            }
            
            return name;
        }
        
        String getNameByValue(String name)
        {
            String value = null;
            
            Vector entries = this.entries;        
            
            for(Iterator ei = entries.iterator(); ei.hasNext();)
            {
                NameEntry entry = (NameEntry)ei.next();
                
                if(name.equals(entry.label) == true)
                {
                    value = entry.key;
                    break;
                }
            }
            
            return value;
        }
        
        String getValueByLabel(String name)
        {
            String value = null;
            
            Vector entries = this.entries;        
            
            for(Iterator ei = entries.iterator(); ei.hasNext();)
            {
                NameEntry entry = (NameEntry)ei.next();
                
                if(name.equals(entry.label) == true)
                {
                    value = entry.value;
                    break;
                }
            }
            
            return value;
        }
        
    }
    
}
