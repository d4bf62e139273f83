package com.cisco.schema;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/**
 * ManangedResource is an object that represents the data and be used to validate
 * the managed resource data
 * 
 */

public class ManagedResource extends SchemaNode {
    
    private String status;
    private String name;
    private String maxAccess;
    private String extendsName;  // Name if derived
    private String implementsName;  // Name if implemented
    private String description;
    private KeyDef key;
    /**
     * baseRef is never null. getTypeName falls back to "managedResource" when its name is null.
     */
    private TypeRef baseRef = new TypeRef();
    private Vector<ReferenceDefinition> references = new Vector<ReferenceDefinition>();
    /**
     * Keyed by the name attribute and kept in schema order. A repeated name replaces the value but
     * keeps the first position.
     */
    private LinkedHashMap<String,ConfigDataNode> configData = new LinkedHashMap<String,ConfigDataNode>();
    private OperationalData operationalData;
    private boolean resolved = false;
    
    /**
     * Constructor
     * @param schemanode  Element of the SchemaNode
     * @param parentNode  parent node of the SchemaNode
     */
    public ManagedResource(Element schemanode, SchemaNode parentNode) {
        
        super(schemanode, parentNode);

        // With no element, every attribute field stays null.
        if( schemanode != null ) {
            status = schemanode.getAttributeValue("status");
            name = schemanode.getAttributeValue("name");
            maxAccess = schemanode.getAttributeValue("maxAccess");    

            extendsName = schemanode.getAttributeValue("extends");
            implementsName = schemanode.getAttributeValue("implements");
        
            // extends takes precedence over implements. Only one base is parsed into baseRef.
            if( extendsName != null && extendsName.length() > 0 ) {
                TypeRef.parse(extendsName, baseRef);
            }
            else if( implementsName != null && implementsName.length() > 0 ) {
                TypeRef.parse(implementsName, baseRef);
            }
        }
        
        
        // All lookups share one try block. A failure in one section leaves every later section
        // unread.
        try {
            XPath xp = ConfigDocument.createPath( "ei:description" ); 
            Object o = xp.selectSingleNode (schemanode );
            if( o != null ) {
                Element descElement = (Element)o;
                description = descElement.getText();
            }

            xp = ConfigDocument.createPath("ei:key");
            // Only the first ei:key is used.
            Element child = (Element)xp.selectSingleNode(schemanode);
            if( child != null ) {
                key = new KeyDef(child, this );
            }

            xp = ConfigDocument.createPath( "ei:reference" ); 
            
            List nl = xp.selectNodes( schemanode );
            Iterator iter;
            Element e;
            if( nl != null ) {
                iter = nl.iterator();
                while( iter.hasNext()) {
                    e = (Element)iter.next();
                    ReferenceDefinition entry = new ReferenceDefinition(e, this );
                    references.add( entry );
                }
            }

            xp = ConfigDocument.createPath("ei:configData");
            nl = xp.selectNodes(schemanode);
            if( nl != null ) {
                iter = nl.iterator();
                while( iter.hasNext() ) {
                    e = (Element)iter.next();
                    ConfigDataNode cd = new ConfigDataNode( e, this );
                    // Each configData is keyed by its name attribute. A missing name gives a null
                    // key.
                    configData.put( e.getAttributeValue("name"), cd );
                }
            }
            xp = ConfigDocument.createPath("ei:operationalData");
            // Only the first ei:operationalData is used.
            o = xp.selectSingleNode(schemanode);
            if( o != null ) {
                Element opdataElement = (Element)o;
                operationalData = new OperationalData(opdataElement, this);
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

    }
    
    /**
     * Fills in the parts of this ManagedResource that are taken from the
     * resource it extends
     * @param doc document used to look up the base resource
     */
    void inheritFrom( ConfigDocument doc ) {
        
        ManagedResource derivedFrom = null;
        
        // Only extends is inherited, not implements. resolved is set only once a base is found, so
        // a missing base is looked up again on every call.
        if( resolved == false && 
            extendsName != null && extendsName.length() > 0 ) { 
            // use the base resource to fill in the missing parts
            derivedFrom = doc.getConfigGroup( baseRef.getName() );
            if( derivedFrom != null ) {
                // Call recursively
                derivedFrom.inheritFrom( doc );
                
                // Own values take precedence. Base values are taken only when this resource's own
                // value is null, and the same objects are shared, not copied.
                if( maxAccess == null && derivedFrom.getMaxAccess() != null ) {
                    maxAccess = derivedFrom.getMaxAccess();
                }
                if( key == null && derivedFrom.getKey() != null ) {
                    key = derivedFrom.getKey();
                }

                Vector<ReferenceDefinition> mrRefs = derivedFrom.getReferences(); 
                // All base references are appended after this resource's own references.
                for( ReferenceDefinition ref : mrRefs ) {
                    references.add( ref );
                }
                if( operationalData == null && derivedFrom.getOperationalData() != null ) {
                    operationalData = derivedFrom.getOperationalData();
                }
                LinkedHashMap<String,ConfigDataNode> baseConfigData = derivedFrom.getConfigData(); 
                for( String type : baseConfigData.keySet() ) {
                    ConfigDataNode cdn = baseConfigData.get(type);
                    // own entries take precedence over base entries of the same name
                    if( !configData.containsKey( type ) ) {
                        configData.put( type, cdn );
                    }
                }
                resolved = true;
            }
        }
    }
    
    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String containing formatted node
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();
        
        retVal.append( ConfigDocument.indent( indent) +
            "managedResource name [" + name + "]\n" );

        if( description != null && description.length() > 0 ) {
            retVal.append( ConfigDocument.indent( indent + 1) + 
                    "description: " + description + "\n" );
        }
        
        // Output order is description, key, references, configData, then operational data.
        if( key != null ) 
            retVal.append( key.format( indent + 1) );
        
        Iterator iter = references.iterator();
        SchemaNode entry = null;
        while( iter.hasNext() ) {
            entry = (SchemaNode)iter.next();
            retVal.append( entry.format(indent + 1 ));
        }
        
        for( String key : configData.keySet() ) {
            entry = configData.get( key );
            retVal.append( entry.format(indent + 1) );
        }
        
        // Format operational data
        if( operationalData != null ) {
            retVal.append( operationalData.format( indent + 1) );
        }
        
        return retVal.toString();
    }
    
    /**
     * Validates the SchemaNode values
     * @throws ValidationException throws exception when value is incorrect
     */
    @Override
    public void validate(String value) throws ValidationException {

    }

    /**
     * Retrieves the list of ConfigDataNodes which contains the configuration structure
     * @return LinkedHashMap containing configDataNodes
     */
    public LinkedHashMap<String,ConfigDataNode> getConfigData() { 
        // Returns the live map, which inheritFrom also fills.
        return configData; 
    }
    
    /**
     * Retrieve the description of the object
     * @return String description
     */
    public String getDescription() { 
        return description; 
    }

    /**
     * Get the name of the base object that it extends from
     * @return String of name it extends
     */
    public String getExtends() { 
        return extendsName; 
    }
    
    /**
     * Returns the key object if there is one
     * @return key object if one is present, null otherwise
     */
    public KeyDef getKey() { 
        return key; 
    }
    
    /**
     * Returns the maximum permissions allowed for this resource object
     * @return String
     */
    public String getMaxAccess() { 
        return maxAccess; 
    }
    
    /**
     * Returns name associated with this object
     * @return String
     */
    @Override
    public String getName() { 
        return name; 
    }
    
    /**
     * Returns operational data structure associated with this object
     * @return operational data
     */
    public OperationalData getOperationalData() { 
        return operationalData; 
    }
    
    
    /**
     * Get a vector of all references contained in the resource
     * @return Vector<ReferenceDefinition> references
     */
    public Vector<ReferenceDefinition> getReferences() { 
        return references; 
    }
    
    /**
     * Returns the status of the object
     * @return String
     */
    public String getStatus() { 
        return status; 
    }

    /**
     * Set the name for this object. Useful when objects need to be assigned 
     * different names
     * @param newName
     */
    public void setName(String newName) { 
        // This changes only the name field, not the XML element, so getName and getDisplayName
        // return the new name.
        name = newName; 
    }
    
    /**
     * Retrieves the display name associated with this object
     * which is its name
     * @return String name
     */
    @Override
    public String getDisplayName() {
        return name;
    }
    
    // Type name is the base resource name, or "managedResource" if there is none
    @Override
    public String getTypeName() {
        // For example, a resource that extends "Base" has the type name "Base".
        String retVal = baseRef.getName();
        if( retVal == null ) {
            retVal = "managedResource";
        }
        return retVal;
    }
}
