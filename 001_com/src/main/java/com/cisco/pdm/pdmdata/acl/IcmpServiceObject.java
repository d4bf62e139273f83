/*
 * Represents a named ICMP service object: the superclass holds the ICMP type and optional code,
 * and this class adds a name and description and turns changes into CLI lines for an "object
 * service" block. Three name fields track renames: name is the current name, originalName holds
 * the name before the latest setName, and savedName holds the name as of the last resetModified.
 * The key, alternate key and second label expose these three names so a parent ServiceObjectTable
 * can index and match the object under its old and new names. resetModified brings all three names
 * back in line once the pending rename has been emitted.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties(value = { })
public class IcmpServiceObject extends IcmpService implements KeyedObject
{
	// Name before the latest successful setName. It equals name when no rename is pending, which
	// is what isKeyChanged tests.
	private String originalName;
	// Name at the last resetModified. addKeyChangeDeltas renames from this name, so several
	// renames in a row still yield a single rename line.
	private String savedName;

	// Every constructor seeds originalName and savedName with the given name, so a new object
	// reports no key change and emits no rename line.
	public IcmpServiceObject(int type, String name, String description)
	{
		super(type);
		this.name = name;
		originalName = name;
		savedName = name;
		this.description = description;
	}

	public IcmpServiceObject(int type, int code, String name, String description)
	{
		super(type);
		this.code = code;
		this.name = name;
		originalName = name;
		savedName = name;
		this.description = description;
	}

	public IcmpServiceObject(String type, String name, String description)
	{
		// The type arrives as text and is converted by parseType before the superclass stores it.
		super(parseType(type));
		this.name = name;
		originalName = name;
		savedName = name;
		this.description = description;
	}

	public IcmpServiceObject(String type, int code, String name, String description)
	{
		super(parseType(type));
		this.code = code;
		this.name = name;
		originalName = name;
		savedName = name;
		this.description = description;
	}

	@Override
	public IcmpServiceObject copy()
	{
		// The copy starts its rename tracking at the current name, so renames still pending on
		// this object do not carry over.
		return new IcmpServiceObject(getType(), getCode(), getName(), getDescription());
	}

	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	public void copyFrom(IcmpServiceObject p)
	{
		// Copies only the ICMP type fields and the code, not the name or description. The object
		// is marked modified only when one of them differs, and typeName and typeNumber on this
		// object must be non-null for the equals calls.
		if (this.icmpType != p.icmpType || ! this.typeName.equals(p.typeName) ||
			!this.typeNumber.equals(p.typeNumber) || this.code != p.code)
		{
			this.icmpType = p.icmpType;
			this.code = p.code;
			this.typeName = p.typeName;
			this.typeNumber = p.typeNumber;
			setModified();
		}
	}


	@Override
	public String getObjectKey()
	{
		return name;
	}

	/**
	 * Used to display an entry of this type.
	 */
	@Override
	public String toString()
	{
		return name;
	}

	
	/**
	 * To be used to compare the base class stuff only.
	 */
	public boolean equalsBase( Object obj ) 
	{
		if ( !super.equals(obj) ) return false;
		return true;
	}
    
    
    @Override
    public boolean equals(Object obj) 
    {
    	// The superclass compares the ICMP fields first, and only then are the name and
    	// description compared.
    	if ( !super.equals(obj) ) return false;
		IcmpServiceObject that = (IcmpServiceObject) obj;		
    	return ( bothEqual(this.name, that.getName()) &&  bothEqual(this.description, that.getDescription()));
    }
    
    
	/**
	 * Perform any operations needed to remove this object from the configuration.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> result)
	{
		// Clearing the mode command puts the delete line at the top level instead of inside an
		// object block.
		setModeCommand(null);
		appendLine(result, "no object service " + getName());
	}

	/**
	 * Generate the CLI delta(s) to change this service object from the given previous
	 * object.
	 */
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> changes)
	{
		IcmpServiceObject that = (IcmpServiceObject)(other);
		setModeCommand("object service " + getName());
		if( other == null || other instanceof IcmpServiceObject )
		{
			// A code of -1 means there is no code. For example, typeName X with code 3 gives
			// "service icmp X 3", and with code -1 gives "service icmp X". When there is no
			// previous object, null is passed as the previous value.
			String thatCode = "";
			if( other != null && that.code != -1 )
				thatCode = " " + that.code;
			String thisCode = "";
			if( this.code != -1 )
				thisCode = " " + this.code;
			addStringDeltaSimple( changes, 
				(other == null) ? null : that.typeName + thatCode,
				this.typeName + thisCode, "service icmp {0}");
			addStringDeltaSimple( changes, 
				(other == null) ? null : that.description,
				this.description, "description {0}");
		}
		else throw new IllegalArgumentException();
	}


    @Override
    public boolean isCollection() 
	{
		return true;
	}


	@Override
	public ProtocolObject bind(Firewall config)
	{
		// Without a firewall the object is returned as is.
		if (config == null)
		{
			return this;
		}
		ServiceObjectTable table =  config.getNameTable();
		// An object that already sits in the target firewall's table is returned unchanged.
		// Otherwise the object returned by addServiceObject is handed back in place of this one.
		if (table != getParentGroup())
		{
			/* Now added to the target table */
			ProtocolObject added = table.addServiceObject(this);
			return added;
		}
		return this;
	}

   
    @Override
    public void resetModified() 
	{
        super.resetModified();
        // Once changes are committed, both tracked names move to the current name, so isKeyChanged
        // turns false and addKeyChangeDeltas emits nothing.
        savedName = originalName = name;
    }


	/**
	 * Perform any operations needed to rename this service.
	 */
	@Override
	public int setName(String new_name) 
	{
		if (bothEqual(new_name, getName())) return 0;
		String saved_name = this.name;
		String saved_original = this.originalName;
		// The fields change before the table call, so renameService receives the object with its
		// new name and the old name as a separate argument. A non-zero result restores both fields
		// and is returned without marking the object modified.
		this.name = new_name;
		this.originalName = saved_name;
		ServiceObjectTable table = getParentGroup();
		if (table != null) 
		{
			int res = table.renameService(this, saved_name);
			if (res != 0) {
				this.name = saved_name;
				this.originalName = saved_original;
				return res;
			}
		}
		setModified();
		return 0;
	}
	
	
	/**
	 * Is this equivalent to the other? When looking for duplications need to equate
	 * whatever was having a residual name versus what it was renamed to.
	 */
	@Override
	public boolean keyEquals(Object obj)
	{
		if (!(obj instanceof IcmpServiceObject)) return false;
		// Matches when the other object's key equals this object's current, saved or original
		// name, so a renamed entry is still found under its old names. The other object's key must
		// be non-null.
		String odname = ((IcmpServiceObject)obj).getObjectKey();
		if (odname.equals(getObjectKey())) return true;
		if (odname.equals(getAlternateKey())) return true;
		if (odname.equals(getLabel2())) return true;
		return false;
	}


	/**
	 * Return the name on which hash indexing should be performed.
	 */
	@Override
	public String getKey()
	{
		return name;
	}

	/**
	 * Return the alternate name on which a hash index should be created
	 * for this object within a parent collector. 
	 */
	@Override
	public String getAlternateKey()
	{
		return savedName;
	}


	@Override
	public String getLabel2()
	{
		return originalName;
	}


	/**
	 * Append rename to the deltas.
	 */
	@Override
	public void addKeyChangeDeltas(Vector<ConfigSetting> result)
	{
		setModeCommand(null);
		// Emits one rename from the name at the last reset to the current name. For example,
		// savedName A followed by renames to B and then C gives "object service A rename C".
		if( savedName != null && !name.equals(savedName) )
			appendLine(result, "object service " + savedName + " rename " + name);
	}
	
	
	/**
	 * Has the key changed.
	 */
	@Override
	public boolean isKeyChanged()
	{
		// Stays true from a successful setName until resetModified, because originalName holds the
		// previous name in that interval.
		if (getLabel2() != null && !bothEqual(getLabel2(), getName()))
		{
			return true;
		}
		return false;
	}
	
	//REST Interface
	
    @Override
    public ObjectType getKind() 
	{
  		return ObjectType.ICMP_SERVICE_OBJ;
	}
    
    @Override
    @JsonProperty("value")
	public String getValue() 
	{
    	// Uses the superclass text form, since toString here returns only the name.
    	return super.toString();
    }
    
    @JsonCreator
    public static IcmpServiceObject create(@JsonProperty(value="kind") String kind, @JsonProperty(value="objectId") String oid, @JsonProperty(value="value") String val, @JsonProperty(value="name") String name) throws JsonMappingException
    {
    	// Parses the kind, id and value through NetworkService and rejects anything that is not an
    	// ICMP service. The object is then rebuilt with the JSON name and the parsed service's
    	// description.
    	NetworkService svc = NetworkService.fromJson(kind, oid, val, name);
    	if (!(svc instanceof IcmpService)) throw new JsonMappingException("Value does not match kind");
    	IcmpService asicmp = (IcmpService) svc;
    	return new IcmpServiceObject(asicmp.getType(), asicmp.getCode(), name, asicmp.getDescription());
    }    

}
