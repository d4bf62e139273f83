/*
 * Models a named SNMP inspection map with four deny-version flags, exposes it as JSON through
 * Jackson annotations, and turns it into configuration command lines. Setters mark the object
 * modified only on a real change. For a new map with nothing denied, generateDelta emits just the
 * map header. Otherwise it enters the map's mode and diffs each flag against the earlier map, or
 * against false when there is none. validateInput checks the name for add and edit requests and
 * records the first problem found in an ErrorResponse.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * Fixes the order of properties in serialized JSON; kind comes from getKindForRestApi.
 */
@JsonPropertyOrder({ "kind", "selfLink",  "name", 
	"denySnmpProtocolVersion1",
	"denySnmpProtocolVersion2", 
	"denySnmpProtocolVersion2c",
	"denySnmpProtocolVersion3",
	"objectId"})
public class SnmpMap extends AbstractDMObject {
	public static final int MAX_NAME_LENGTH = 63;
	// Serialized as "name". There is no setter, so the name is fixed by the JsonCreator
	// constructor.
	@JsonProperty("name")
	private String name;
	private boolean denySnmpProtocolVersion1 = false;
	private boolean denySnmpProtocolVersion2 = false;
	private boolean denySnmpProtocolVersion2c = false;
	private boolean denySnmpProtocolVersion3 = false;
	// Building blocks for the command text: for example, denyVersion2cCommand is "deny version
	// 2c", and deletion emits "no snmp-map <name>".
	private static String snmpMapPrefix = "snmp-map ";
	private static String denyVersionPrefix = "deny version ";
	private static String noPrefix = "no ";
	private static String denyVersion1Command  = denyVersionPrefix+"1";
	private static String denyVersion2Command = denyVersionPrefix +"2";
	private static String denyVersion2cCommand = denyVersionPrefix +"2c";
	private static String denyVersion3Command = denyVersionPrefix +"3";
	// Jackson builds instances through this constructor, which takes only the name; the deny flags
	// then come in through the annotated setters.
	@JsonCreator
	public SnmpMap(@JsonProperty("name") String name) {
		this.name = name;
	}

	public String getName() {
		return (this.name);
	}

	@JsonProperty("denySnmpProtocolVersion1")
	public void setDenySnmpProtocolVersion1(boolean denySnmpProtocolVersion1) {
		// Only an actual change sets the modified mark; the other three flag setters work the same
		// way.
		if (this.denySnmpProtocolVersion1 != denySnmpProtocolVersion1) {
			this.denySnmpProtocolVersion1 = denySnmpProtocolVersion1;
			setModified();
		}
	}

	@JsonProperty("denySnmpProtocolVersion1")
	public boolean getDenySnmpProtocolVersion1() {
		return (denySnmpProtocolVersion1);
	}

	@JsonProperty("denySnmpProtocolVersion2")
	public void setDenySnmpProtocolVersion2(boolean denySnmpProtocolVersion2) {
		if (this.denySnmpProtocolVersion2 != denySnmpProtocolVersion2) {
			this.denySnmpProtocolVersion2 = denySnmpProtocolVersion2;
			setModified();
		}
	}

	@JsonProperty("denySnmpProtocolVersion2")
	public boolean getDenySnmpProtocolVersion2() {
		return (denySnmpProtocolVersion2);
	}

	@JsonProperty("denySnmpProtocolVersion2c")
	public void setDenySnmpProtocolVersion2c(boolean denySnmpProtocolVersion2c) {
		if (this.denySnmpProtocolVersion2c != denySnmpProtocolVersion2c) {
			this.denySnmpProtocolVersion2c = denySnmpProtocolVersion2c;
			setModified();
		}
	}

	@JsonProperty("denySnmpProtocolVersion2c")
	public boolean getDenySnmpProtocolVersion2c() {
		return (denySnmpProtocolVersion2c);
	}

	@JsonProperty("denySnmpProtocolVersion3")
	public void setDenySnmpProtocolVersion3(boolean denySnmpProtocolVersion3) {
		if (this.denySnmpProtocolVersion3 != denySnmpProtocolVersion3) {
			this.denySnmpProtocolVersion3 = denySnmpProtocolVersion3;
			setModified();
		}
	}

	@JsonProperty("denySnmpProtocolVersion3")
	public boolean getDenySnmpProtocolVersion3() {
		return (denySnmpProtocolVersion3);
	}

	@Override
	public String getObjectKey() {
		return (this.name);
	}

	@Override
	public void generateDelete(Vector lines) {
		setModeCommand(null);
		addLine(lines, noPrefix + snmpMapPrefix + this.name);
	}
	
	@Override
	public void generateDelta(AbstractDMObject previous, Vector lines) {
		final SnmpMap previousSnmpMap;
		final boolean conditionalCommands;
		// A non-null previous means an update, and it must then be an SnmpMap, or
		// IllegalArgumentException is thrown.
		conditionalCommands = previous == null ? false : true;
		
		if ((previous !=  null) && (!(previous instanceof SnmpMap)))
		{
			throw new IllegalArgumentException();
		}
		previousSnmpMap = (SnmpMap) previous;
		
		setResponseParser(LineFilter.FILTER);
		// A new map with no deny flag set gets only its header line, added via addLineDelta with
		// no mode command. Example: a new map named m with all flags false gives just "snmp-map
		// m".
		if (conditionalCommands == false
				&& ( denySnmpProtocolVersion1 == false)
						&& (denySnmpProtocolVersion2 == false)
						&& (denySnmpProtocolVersion2c == false)
						&& (denySnmpProtocolVersion3 == false)) {
			setModeCommand(null);
			addLineDelta(lines, snmpMapPrefix + name);
		} else {
			// Reached for any update, even one with no flag changes, and for a new map with at
			// least one deny flag. Each flag is diffed on its own, and for a new map the previous
			// value is taken as false. Example: a new map with only denySnmpProtocolVersion2c set
			// gives one "deny version 2c" change under "snmp-map <name>".
			setModeCommand(snmpMapPrefix + name);			
			addFlagDeltaSimple (lines,conditionalCommands  == false ? false : previousSnmpMap.denySnmpProtocolVersion1,
					denySnmpProtocolVersion1,denyVersion1Command);
			addFlagDeltaSimple (lines,conditionalCommands  == false ? false : previousSnmpMap.denySnmpProtocolVersion2,
					denySnmpProtocolVersion2,denyVersion2Command);
			addFlagDeltaSimple (lines,conditionalCommands  == false ? false : previousSnmpMap.denySnmpProtocolVersion2c,
					denySnmpProtocolVersion2c,denyVersion2cCommand);
			addFlagDeltaSimple (lines,conditionalCommands  == false ? false : previousSnmpMap.denySnmpProtocolVersion3,
					denySnmpProtocolVersion3,denyVersion3Command);
}
		
	}
	@Override
	public boolean equals(Object o) {
		SnmpMap snmpMapObj ; 
		// Null and non-SnmpMap objects give false here. Equality covers the name, compared through
		// equalsNullable, and all four flags.
		if (!(o instanceof SnmpMap)) {
			return (false);
		}
		snmpMapObj = (SnmpMap) o;
		if (snmpMapObj == null
				|| (!equalsNullable(this.name, snmpMapObj.name))
				|| denySnmpProtocolVersion1 != snmpMapObj.denySnmpProtocolVersion1
				|| denySnmpProtocolVersion2 != snmpMapObj.denySnmpProtocolVersion2
				|| denySnmpProtocolVersion2c != snmpMapObj.denySnmpProtocolVersion2c
				|| denySnmpProtocolVersion3 != snmpMapObj.denySnmpProtocolVersion3) {
			return (false);
		}
		return (true);
	}
	
	public void copyDenySettings (SnmpMap copyFrom)
	{
		// The flags are copied through the setters, so this map is marked modified only if some
		// flag differs. The name is left untouched, and copyFrom must not be null.
		this.setDenySnmpProtocolVersion1(copyFrom.getDenySnmpProtocolVersion1());
		this.setDenySnmpProtocolVersion2(copyFrom.getDenySnmpProtocolVersion2());
		this.setDenySnmpProtocolVersion2c(copyFrom.getDenySnmpProtocolVersion2c());
		this.setDenySnmpProtocolVersion3(copyFrom.getDenySnmpProtocolVersion3());
	}

	@Override
	public ObjectKind getKind() {
		return (ObjectKind.INSPECT_MAP_FOR_SNMP);
	}

	/**
	 * Return the kind string for the REST API.
	 * 
	 * @return the kind string for the REST API
	 * @see AbstractDMObject#getKindForRestApi()
	 */
	@Override
	@JsonProperty("kind")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getKindForRestApi() {
		// getKind always returns INSPECT_MAP_FOR_SNMP here. The result is the bare kind name for
		// list or collection kinds, and "object#" plus the kind name otherwise. Null comes back
		// only for UNKNOWN, and JsonInclude then leaves the property out.
		if (getKind() == ObjectKind.UNKNOWN) {
			return (null);
		} else if (getKind().isListKind() || getKind().isCollectionKind()) {
			return (getKind().getKindName());
		} else {
			return ("object#" + getKind().getKindName());
		}
	}


	/**
	 * Sets the kind string for the REST API. Does nothing since kind is always
	 * fixed.
	 * 
	 * @param kind the kind string from the REST API
	 * @see AbstractDMObject#setKindForRestApi(String)
	 */
	@Override
	@JsonProperty("kind")
	public void setKindForRestApi(String kind) {

	}

	public boolean validateInput(ErrorResponse errors, String parentPath,SnmpMap snmpMap)
			throws ValidationException {
		// Checks run in order and stop at the first failure, which is recorded in errors with a
		// code and the field "name". parentPath selects the "add" or "edit" checks, matched
		// case-insensitively, and snmpMap is the existing map used on edit.
		String mapName = getName();

		if (mapName == null) {
			errors.addErrorEntry("Error",
					"INVALID-INPUT",
					"name",
					"Name is required.");
			return false;
		}
		// Names made only of whitespace are rejected here, but a non-empty name keeps any
		// surrounding spaces for the later checks.
		if (mapName.trim().length() == 0) {
			errors.addErrorEntry("Error", "INVALID",
					"name",
					"Name cannot be empty");
			return false;
		}
		// code for creation of the object
		if (parentPath.equalsIgnoreCase("add")
				&& (mapName.indexOf(' ') > -1)) {
			// Reached for an add whose name contains a space; on edit, spaces are not checked at
			// this step.
			errors.addErrorEntry("Error", "INVALID-NAME",
					"name",
					"Name cannot contain space");
			return (false);
		}
		// code for modification of the object
		if (parentPath.equalsIgnoreCase("edit") && snmpMap != null
				&& (!(snmpMap.getName().equalsIgnoreCase(getName())))) {
			// Reached on edit when the incoming name differs from the existing map's name,
			// ignoring case; for example, an existing "Map1" against an input "map1" passes.
			errors.addErrorEntry("Error", "NAME-NOT-EDITABLE",
					"name",
					"name cannot be changed.");
			return (false);
		}
		// Applies to the untrimmed name on both add and edit: a 63-character name passes and a
		// 64-character name fails.
		if (mapName.length() > MAX_NAME_LENGTH) {
			errors.addErrorEntry("Error", "INVALID-NAME",
					"name",
					"Name should be less than 63 characters.");
			return (false);
		}

		return (true);
	}
}
