/*
 * Holds one scalar configuration value, built either from a schema element or from a type and a
 * path. It tracks an explicitly set raw value, a default, and whether the value is encrypted.
 * getValue returns the trimmed raw value, or the default when there is none. setValueChecked
 * stores a new raw value, can validate it and roll back on error, rebuilds the owning map key for
 * key variables, and marks the item for merge. validateInto checks a value against the item's
 * type, resolving $ and # references through the context first. toXml writes the item as a var
 * element whose content depends on encryption, the pending action and the serializing flag.
 */
package com.cisco.idscommon.config;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Element;

/** Implementation support for a config scalar item. */
public class VariableItem extends SchemaItem
{
      /**
       * Set when the source element has an EncryptedData child or an encryptedFlag attribute. An
       * encrypted item with no raw value skips validation and is serialized without text.
       */
      boolean encrypted = false;
    /**
     * The explicitly set value; null means unset, so getValue falls back to defaultValue.
     */
    String rawValue = null;
    String defaultValue = null;

    /**
     * Set only at the end of the element constructor.
     */
    boolean initialized = false;
   
    VariableItem( Element ownerElement,
                                 ConfigManager context, String nsUri)
        throws Exception
    {
        super( ownerElement, context, nsUri );
        
        List children = ownerElement.getChildren();

        Iterator i = children.iterator();

        while( i.hasNext() )
        {
            Element element = (Element) i.next();

            // The first EncryptedData child is enough, so the scan stops there.
            if( "EncryptedData".equals( element.getName() ) )
            {
                encrypted = true;
                break;
            }
        }

        // The presence of the attribute is enough; its text is not examined.
        if( ownerElement.getAttributeValue( "encryptedFlag" ) != null )
        {
            encrypted = true;
        }

        BaseType type = getTypeDef();

        // The type's default is applied first and may be overwritten below when the default
        // configuration is being loaded.
        if(type.getDefaultValue() != null)
            defaultValue = cleanValue(type.getDefaultValue(),type);
		
        if( encrypted == false )
        {
            String value = new String(ownerElement.getText());

            // While the context loads the default configuration, the element text becomes the
            // default; otherwise it becomes the raw value.
            if( this.context.isLoadingDefault() )
            {
                defaultValue = cleanValue(value,type );
            }
            else
            {
                rawValue = cleanValue(value,type );
            }
        }
        else
        {
            // An encrypted item in the default configuration gets an empty default, because its
            // text is not read.
            if( this.context.isLoadingDefault() )
            {
                defaultValue = "";
            }
        }

        initialized = true;
    }

    /**
     * Builds an item with no raw value from a type and a path, so getValue returns the type's
     * default if there is one.
     */
    public VariableItem(  ConfigManager context, BaseType type,
                          String xpath )
        throws Exception
    {
              super( context, type.getTypeName(), xpath);

              BaseType typeDef = getTypeDef();
		
        if(typeDef.getDefaultValue() != null)
        defaultValue = cleanValue(typeDef.getDefaultValue(),typeDef);
    }

    /**
     * Returns value unchanged unless the type is an EnumType; null and empty text pass straight
     * through. For an enum, the stored '|'-separated list is rebuilt in getValueOrder order and
     * keeps only entries equal to mapped values. For example, if the order maps to A, B and C,
     * then C|X|A becomes A|C. Repeated entries stay repeated, and no match gives empty text.
     */
    private String formatValue(String value)
    {
        String tmp = null;
        
        if("".equals(value))
        {
            tmp = value;
        }
        else if (value != null ) 
        {
            BaseType baseType = getTypeDef();
            int flag = 1;

            StringBuffer tmpsb = null;

            if(baseType instanceof EnumType)
            {

                EnumType enumType = (EnumType) baseType;

                Vector values = enumType.getValueOrder();
                TreeMap map = enumType.getValuesByGuiName();
                
                Vector alphaList  = new Vector();

                Iterator iter = values.iterator();

                while (iter.hasNext()) {

                    String key = (String) iter.next();

                    // Get the corresponding enum value
                    String value1 = (String) map.get(key);
                    // Each key in display order is mapped through getValuesByGuiName to the text
                    // that appears in stored values.
                    alphaList.add(value1);
                }

                String [] prevlist = value.split("\\x7c");

                iter = alphaList.iterator();

                while (iter.hasNext()) {

                    String label = (String) iter.next();

                    for(int j=0; j < prevlist.length; j++) {
                        if (label.equals (prevlist[j]) == true) {
                            if (flag == 1) {
                                tmpsb = new StringBuffer(label);
                                flag = 0;
                            } else {
                                tmpsb.append("|");
                                tmpsb.append(label);
                            }
                        }
                    }                   
                }
                tmp = (tmpsb == null) ? "" : tmpsb.toString();
            }
            else
            {
                tmp = value;
            }
        }
        return tmp;
    }
   
      public Element toXml( boolean serializing )
    {
        Element element = null;

        String elementName;
        
        // While the context is serializing, an encrypted item is written with only the name and
        // encryptedFlag, with no value text.
        if( encrypted && context.serializing )
        {
            elementName = new String("var");

            element = new Element( elementName, context.getConfigNamespaceUri() );

            writeTo( element );

            element.setAttribute( "name", name );
            element.setAttribute( "encryptedFlag", "true" );

            return element;
        }
		
        // a restore-default request is written out as a delete

        if( "restoreDefault".equals( action ) )
        {
            // The action field itself is changed, so later calls see delete, not restoreDefault.
            setAction( "delete" );
      	}

        // When the parameter is false and no action is pending, nothing is written and null is
        // returned. The encrypted branch above reads context.serializing instead of this
        // parameter.
        if(serializing == true || action != null)
        {
            String value;

            value = getRawValue();

            // A raw value or a pending delete produces an element with the value text, if there is
            // one. It gets an editOp attribute for any action except merge. A delete with no value
            // becomes an empty element with editOp set to delete.
            if((value != null) || "delete".equals(action))
            {

                elementName = new String("var");
                element = new Element( elementName, context.getConfigNamespaceUri() );
		
                if( value != null )
                {
                    
                    element.setText( formatValue(value) );
                }
 
                writeTo( element );
		
                element.setAttribute( "name", name );
		
                if( action != null && !"merge".equals( action ) )
                {
                    element.setAttribute( "editOp", action );
                }
            }
            else if( serializing == true )	
            {
                        // With no raw value and no delete, the default returned by getValue is
                        // written without editOp. If neither branch applies, null is returned.
                        value = getValue();
                        elementName = new String("var");

                element = new Element( elementName,context.getConfigNamespaceUri() );

                if( value != null )
                {
                    
                    element.setText( formatValue(value) );
                }

                writeTo( element );
        
                element.setAttribute( "name", name );
            }
        }
        
        return element;
    }
      
    /**
     * An encrypted item with no raw value is accepted without any checks. The result is
     * errors.isEmpty(), so errors already in the vector make it false.
     */
    public boolean validate( Vector errors )
    {
        if( encrypted == true && rawValue == null )
        {
            return true;
        }

	  
        collectErrors( errors,true );
      
        return errors.isEmpty();
    }

    /**
     * Adds type errors for the effective value, then rejects (, ), [ and ] in the value of a key
     * variable; for example, a key value of a[1] adds an illegal char error.
     */
    public boolean collectErrors( Vector errors, boolean isLeaf )
    {
        
        if( encrypted == true && rawValue == null )
        {
            return true;
        }

        int origCount = errors.size();

        // first validate against type
        
        
        validateInto( errors, getValue());

        if(origCount != errors.size())
        {
            
            ValidationException e = ((ValidationException)errors.lastElement());

        }

        getXPath();

	// key values may not contain brackets or parentheses
	if ( isNullable() && getValue()!=null && ( getValue().indexOf("(") != -1  || getValue().indexOf(")") != -1 ||
	 getValue().indexOf("[") != -1 || getValue().indexOf("]") != -1)  )
    {
              errors.add( createError("Illegal char in key ["+getValue()+"]"));
   }

    return errors.isEmpty();
}
      
    /**
     * Removes one leading plus sign for IntegerTypedef types, so +42 becomes 42 while a lone + is
     * kept because the length must exceed one. Other types are returned unchanged. value must not
     * be null for integer types, since its length is read.
     */
    public static String cleanValue( String value, BaseType type )
    {
        String realValue = value;
		
        if( type instanceof IntegerTypedef )
        {
            if( realValue.length() > 1 && realValue.charAt(0) == '+' )
            {
                realValue = realValue.substring( 1 );
            }
        }

        return realValue;
    }
      
    public Object clone()
        throws CloneNotSupportedException
    {
        SchemaItem ret = (SchemaItem) super.clone();

        return ret;
    }

    /**
     * Copies the raw value and the encrypted flag from source, which must be a VariableItem or the
     * cast throws ClassCastException. The default is left as it is.
     */
    public void onAttach( SchemaItem source )
    {
        VariableItem raw = (VariableItem) source;

        rawValue = raw.rawValue;

        encrypted = raw.encrypted;
    }

    /**
     * Stores the value without validating it.
     */
    public void setValue( String value )
        throws Exception
    {
        setValueChecked( value, false );
    }

    /**
     * Refuses protected items and existing key variables, then stores value as the raw value. With
     * validate true, the item is checked with the new value in place; on any error the previous
     * raw value is restored and the first error is thrown. The value is stored as given, not
     * cleaned, and getValue trims it on read.
     */
    public void setValueChecked( String value, boolean validate )
        throws Exception
    {
        BaseType type;	
        type = getTypeDef();

        if( isProtected() == true )
            throw createError( "Cannot update protected item" );
		
		
        // key vars of a map entry that already exists in the default
        // or current config may not be changed

        MapData.MapKey key = null;
        MapData.MapEntry map = null;
        // Key variables of a map entry whose path already exists in the default or current root
        // cannot change, so only the keys of a newly added entry can be edited.
        if(isNullable() && parent instanceof MapData.MapKey)
        {

            key = (MapData.MapKey)parent;
            map = key.getOwner();

            String mapdef = map.getXPath();
            if(context.getDefaultRoot().findItem(mapdef) != null) 
            {
                throw createError("Key vars in the default config may not be changed.");
			
            }

            if(context.getCurrentRoot().findItem(mapdef) != null) 
            {
                throw createError("Key vars in the current config may not be changed.");
			
            }
        }
        
        String backup = rawValue;

        String xpath = this.getXPath();
        
	
        // The new value must be in place before validation, because validate reads it through
        // getValue.
        rawValue = value;

        if(validate)
        {
            Vector errors = new Vector();
            validate(errors);

            if(errors.isEmpty() == false)
            {
                rawValue = backup;
                throw (ValidationException)(errors.elementAt(0));
            }
        }
        
        // rebuild the owning map entry's key from its key variables

        if(key != null)
        {
            // Rebuilds the entry key by joining each key variable's current value with ^ in
            // getKeyNames order; key names proto and port holding tcp and 80 give tcp^80. This
            // runs after the raw value is stored, so the changed variable contributes its new
            // value.
            MapData smap = (MapData)map.getParent();
            Iterator iter = smap.getKeyNames().iterator();

            String newkey = new String("");
			
            while(iter.hasNext())
            {
                String keyname = (String)iter.next();
                VariableItem keyitem = (VariableItem)key.findItem(keyname);

                newkey = newkey + keyitem.getValue();
                if(iter.hasNext())
                    newkey += "^";
				
            }

            map.setKey(newkey);
			
        }

        // Marks the item for merge so that toXml writes it out.
        action = new String( "merge" );
    }

    /**
     * Drops the value: the variable is written as a delete, which leaves it unset on the sensor.
     */
    public void clearValue()
    {
        rawValue = null;
        action = "delete";
    }

    public void setRawValue( String value )
    {
        rawValue = value;
    }

    public Vector validateValue( String value )
    {
        Vector errors = new Vector();
	
        validateInto( errors, value );
	
        return errors;
    }

	/**
	 * Validates value against the item's type, treating null as empty text, and appends any
	 * ValidationException with the item's location as its hint. Text starting with # must name a
	 * typedef, and text starting with $ must name a typedef or a variable; when the name is found,
	 * the resolved text is validated instead. A TextSetting that disallows linked variables
	 * validates such text literally.
	 */
	public void validateInto( Vector errors, String value )
    {
        try
        {
            BaseType type = getTypeDef();

            TextSetting tx = null;

            String thevalue = value;

            if(thevalue == null)
            {
                thevalue = new String( "" );
            }
			
            boolean validated = false;
			
            boolean linkEnabled = true;
			
            if(type instanceof TextSetting)
            {
                // check if linked variables are allowed for this type
                tx = (TextSetting)type;
                if(tx.isAllowLinkedVariable() == false)
                {
                    linkEnabled = false;
                }
            }
			
            if(linkEnabled == true && (thevalue.startsWith("$") || thevalue.startsWith("#")))
            {
                boolean err = false;
				
                if(thevalue.startsWith("#"))
                {
                    if(context.hasTypedef(thevalue) == false)
                    {
                        err = true;
                        errors.add(createError("Matching reference system variable was not found"));
                    }
                }
                else
                {
                    if(context.hasTypedef(thevalue) == false && 
                       context.hasVariable(thevalue) == false)
                    {
                        err = true;
                        errors.add(createError("Matching substitution system variable was not found"));
                    }
                }
				
                // A missing reference is reported once, and the type check is skipped for it.
                if(err == false)
                {
                    String resolved = context.resolve(thevalue);
                    type.validate(resolved);
                }
            }
            else
            {
                type.validate(thevalue);
            }
        }
        catch( ValidationException e )
        {
            e.setHint(getLocation());  
            errors.add( e );
        }
    }

    public void setDefaultValue( String value )
    {
        defaultValue = cleanValue( value, getTypeDef() );
       
    }
      
    /**
     * Prefers the trimmed raw value, and an empty raw value still wins over the default. For
     * example, a raw value of " 5 " gives 5, a null raw value with default 10 gives 10, and with
     * neither set the result is null.
     */
    public String getValue()
    {
        String value = null;

        boolean gotValue = false;

        if( getRawValue() != null )
        {
            value = getRawValue().trim();
            gotValue = true;
        }
	  
        if( gotValue == false && defaultValue != null )
        {
            value = defaultValue;
        }

        return value;
    }

      public boolean isEncrypted()
      {
          return encrypted;
      }

    public String getDefaultValueText()
    {
        return defaultValue;
    }

    public String getRawValue()
    {
        return rawValue;
    }

    public boolean isProtected()
    {
        return protectedFlag;
    }
	
    /**
     * For a key variable, returns the value of the item with this name under the same key, but
     * only when the owning entry also exists in the default root. For other items, returns the
     * value stored at the same path in the default root. Returns null when nothing is found.
     */
    public String getPreviousValue()
    {
        String orig = null;

        if(isNullable() && parent instanceof MapData.MapKey)
        {
            MapData.MapKey key = (MapData.MapKey)parent;

            if(key.getOwner() != null && ((MapData.MapEntry)context.getDefaultRoot().findItem(key.getOwner().getXPath()))!= null)
            {
                VariableItem untypedKey = (VariableItem)key.findItem(getName());
			
                if(untypedKey != null)
                {
                    orig = untypedKey.getValue();
                }
            }
        }
        else
        {
            VariableItem cur = (VariableItem)context.getDefaultRoot().findItem(this.getXPath());
			
            if(cur != null)
            {
                orig = cur.getValue();
            }
        }
	  
        return orig;
    }

    /**
     * Returns null for types other than EnumType.
     */
    public TreeMap getEnumMap()
    {
        TreeMap mapping = null;

        BaseType t = getTypeDef();
		
        if(t instanceof EnumType)
        {
            EnumType enumt = (EnumType)t;
            mapping = enumt.getValuesByGuiName();
        }

        return mapping;
    }

    public Vector getEnumValues()
    {
        Vector varray = null;

        BaseType t = getTypeDef();
		
        if(t instanceof EnumType)
        {
            EnumType enumt = (EnumType)t;
            varray = enumt.getValueOrder();
        }

        return varray;
    }

    /**
     * Returns -1 for types other than EnumType; getMaxCount follows the same rule.
     */
    public int getMinCount()
    {
        int mincount = -1;

        BaseType t = getTypeDef();
		
        if(t instanceof EnumType)
        {
            EnumType enumt = (EnumType)t;
            mincount = enumt.getMinCount();
        }

        return mincount;
    }

    public int getMaxCount()
    {
        int maxcount = -1;
	  
        BaseType t = getTypeDef();
		
        if(t instanceof EnumType)
        {
            EnumType enumt = (EnumType)t;
            maxcount = enumt.getMaxCount();
        }

        return maxcount;
    }
}
