/*
 * Adds a name, a description and rename tracking to an ICMPv6 type/code object so it can sit in an
 * object table as a named service object. Three names are kept: name is current, savedName is the
 * name at construction or at the last resetModified, and priorName is the name before the latest
 * rename. renameTo changes name and priorName once the table's checkRename approves, and
 * generateKeyDeltas turns a difference between savedName and name into a rename command. keyEquals
 * lets lookups match on any of the three names. generateDelta emits the type/code and description
 * lines under the "object service <name>" mode command.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.KeyedItem;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({})
public class Icmp6ServiceObject extends Icmp6ServiceObject2 implements KeyedItem {

    // savedName and priorName both start as the constructor's name and are reset together in
    // resetModified.
    private String savedName;
	private String priorName;

    public Icmp6ServiceObject(int icmpType, String name, String description) {
		super(icmpType);
		this.name = name;
		this.priorName = name;
		this.savedName = name;
		this.description = description;
	}

	public Icmp6ServiceObject(String typeName, String name, String description) {
		super(parseType(typeName));
		this.name = name;
		this.priorName = name;
		this.savedName = name;
		this.description = description;
	}

	public Icmp6ServiceObject(int icmpType, int icmpCode, String name, String description) {
		super(icmpType);
		this.code = icmpCode;
		this.name = name;
		this.priorName = name;
		this.savedName = name;
		this.description = description;
    }

    public Icmp6ServiceObject(String typeName, int icmpCode, String name, String description) {
		super(parseType(typeName));
		this.code = icmpCode;
		this.name = name;
		this.priorName = name;
		this.savedName = name;
		this.description = description;
	}

	@Override
	public Icmp6ServiceObject copy() {
		// The copy gets all three names equal to the current name, so a pending rename is not
		// carried into it.
		return new Icmp6ServiceObject(getType(), getCode(), getName(), getDescription());
	}

	@Override
	public boolean isServiceObject() {
		return true;
	}

    public void copyPortsFrom(Icmp6ServiceObject other) {
        // Marks modified only when type or code differs; the names and description are left
        // untouched.
        if (this.type != other.getType() || this.code != other.getCode()) {
            this.type = other.getType();
            this.code = other.getCode();
			setModified();
        }
    }

	@Override
	public String getObjectKey() {
		return name;
	}

	@Override
	public String toString() { return name; }

	// Same test as the inherited equals, so name and description are ignored.
	public boolean baseEquals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj)) {
			return false;
		}
		Icmp6ServiceObject icmpServiceObject = (Icmp6ServiceObject) obj;
		// Beyond the inherited checks, name and description must also match, and either may be
		// null.
		return equalsNullable(name, icmpServiceObject.getName()) &&
			equalsNullable(description, icmpServiceObject.getDescription());
	}

	@Override
	public void generateDelete(Vector<CliCommand> cx) {
		// No mode command is set for the delete line, whereas generateDelta sets "object service
		// <name>".
		setModeCommand(null);
		addLine(cx, "no object service " + getName());
	}

	@Override
	public void generateDelta(AbstractDMObject bo, Vector<CliCommand> cx)
	{
		Icmp6ServiceObject base2 = (Icmp6ServiceObject) bo;
		setModeCommand("object service " + getName());

		if (bo != null && !(bo instanceof Icmp6ServiceObject)) {
			throw new IllegalArgumentException();
		}
		// A code of -1 means no code, so the type name is used alone; a code of 3 gives the type
		// name followed by " 3". Both sides are built the same way so addValueDeltaSimple compares
		// like with like. With no base, null is passed as the old value.
		String baseObjectType = "";
		if (bo != null && base2.code != -1) {
			baseObjectType = " " + base2.code;
		}
		String typeWithCode = "";
		if (code != -1) {
			typeWithCode = " " + code;
		}
		addValueDeltaSimple(cx, bo == null ? null : base2.getTypeName() + baseObjectType, 
				getTypeName() + typeWithCode, "service icmp6 {0}");

		addValueDeltaSimple(cx, bo == null ? null : base2.description, description,  "description {0}");
	}

	@Override
	public boolean isModifiable() {
		return true;
	}


	@Override
	public ServiceObject2 resolveObject(Firewall fw) {
		if (fw == null)
			return this;
		ObjectManager objTable = fw.getServiceObjectTable();
		// An object owned by another table is swapped for the matching entry in the firewall's
		// service table, which is added there if absent. A null firewall, or the same table,
		// returns this object unchanged.
		if (this.getObjectManager() != objTable)
		{
			// Belongs to another table; use the matching object from the firewall's object table.
			return objTable.getOrAddObject(this);
		}
		return this;
	}

    @Override
    public void resetModified() {
		super.resetModified();
		// Afterwards the saved and prior names both equal name, so isKeyChanged is false and
		// generateKeyDeltas emits nothing until the next rename.
		this.priorName = this.savedName = name;
	}

	@Override
	public int renameTo(String newName) {
		// Renaming to the current name returns 0 without changes and without marking modified.
		if (equalsNullable(newName, getName())) {
			return 0;
		}
		String oldName = this.name;
		String oldPriorName = this.priorName;
		// name and priorName are set before checkRename so the table sees the new name. On a
		// non-zero status both are restored and that status is returned without setModified.
		// Example: renaming A to B leaves priorName A on success, while savedName keeps its last
		// reset value.
		this.name = newName;
		this.priorName = oldName;
		ObjectManager objTable = getObjectManager();
		if (objTable != null) {
			int status = objTable.checkRename(this, oldName);
			if (status != 0) {
				this.name = oldName;
				this.priorName = oldPriorName;
				return status;
			}
		}
		setModified();
		return 0;
	}

	/*
     * Matches when the other object's key equals this object's key, saved name or prior name.
     */
	@Override
	public boolean keyEquals(Object o)
	{
		if (!(o instanceof Icmp6ServiceObject)) {
			return false;
		}
		// Compares the other object's current name against this object's current, saved and prior
		// names, in that order.
		if (((Icmp6ServiceObject)o).getObjectKey().equals(this.getObjectKey())) {
			return true;
		}
		if (((Icmp6ServiceObject)o).getObjectKey().equals(this.getKey())) {
			return true;
		}
		if (((Icmp6ServiceObject)o).getObjectKey().equals(this.getAlternateKey())) {
			return true;
		}
		return false;
	}

	@Override
	public String getKeyName()
	{
		return this.name;
	}

	@Override
	public String getKey()
	{
		return this.savedName;
	}

	@Override
	public String getAlternateKey()
	{
		return this.priorName;
	}

	// Emits a rename command when the name differs from the saved name.
	@Override
	public void generateKeyDeltas(Vector<CliCommand> cx) {
		setModeCommand(null);
		// Example: an object saved as A and now named B emits "object service A rename B"; a null
		// savedName emits nothing.
		if (this.savedName != null && !this.name.equals(this.savedName)) {
			addLine(cx, "object service " + this.savedName + " rename " + this.name);
		}
	}

	@Override
	public boolean isKeyChanged() {
		// Compares priorName, not savedName, with the current name; a null priorName counts as
		// unchanged.
		if (getAlternateKey() == null || equalsNullable(getAlternateKey(), getName())) {
			return false;
		}
		return true;
	}

    @Override
    public ObjectKind getKind() {
        return ObjectKind.ICMP6_SERVICE_OBJ;
    }

    @Override
    @JsonProperty("value")
    public String getValue() {
        // Uses the inherited toString because this class's toString returns only the name; the
        // result is published as the JSON "value" property.
        return super.toString();
    }

    @JsonCreator
    public static Icmp6ServiceObject fromJson(@JsonProperty("kind") String kindString,
                                              @JsonProperty("objectId") String objectId,
                                              @JsonProperty("value") String value,
                                              @JsonProperty("name") String name) throws JsonMappingException {
        // ServiceObject.create parses kind and value, and any result that is not an
        // Icmp6ServiceObject2 is rejected. The JSON name is used for the new object, while type,
        // code and description come from the parsed object.
        ServiceObject obj = ServiceObject.create(kindString, objectId, value, name);
        if (!(obj instanceof Icmp6ServiceObject2)) {
            throw new JsonMappingException("Value does not match kind");
        }
        Icmp6ServiceObject2 icmpSvcObj = (Icmp6ServiceObject2) obj;
        return new Icmp6ServiceObject(icmpSvcObj.getType(), icmpSvcObj.getCode(), name, icmpSvcObj.getDescription());
    }
}
