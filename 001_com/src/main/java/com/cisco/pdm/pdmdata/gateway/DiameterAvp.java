/*
 * Models one diameter AVP definition (name, numeric code, data-type keyword, optional vendor id
 * and optional description) and turns it into a single configuration line. The code, data type and
 * vendor id are read through the overridden accessors getStartTime, getDisplayName and getEndTime,
 * and buildAvpLine reads them back the same way. A vendor id of -1 and an empty description mean
 * the matching clause is left out of the line. Setters mark the object modified only on a real
 * change, and the name doubles as the object key.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class DiameterAvp extends ConfigObject
    implements TimedNamed
{
    public static final int NAME_MAX_LENGTH = 32;
    public static final int DESCRIPTION_MAX_LENGTH = 80;
    public static final long MAX_AVP_CODE = 0x100;
    public static final long MAX_UINT32 = 4294967295L;
    public static final long MIN_VENDOR_ID = 1;
    public static final long MAX_VENDOR_ID = MAX_UINT32;
    /**
     * Data-type keywords accepted for an AVP; each one is also a key of DATA_TYPE_NAMES, which
     * maps it to a readable label.
     */
    static public final String DATA_TYPES[] = { "address", "diameter-identity", "diameter-uri", "float32", "float64",
	    "int32", "int64", "octetstring", "time", "uint32", "uint64" };
    /**
     * A TreeMap, so iterating it yields the keywords in sorted key order rather than the order of
     * DATA_TYPES.
     */
    static public Map<String, String> DATA_TYPE_NAMES = new TreeMap<String, String>();

    static {
	DATA_TYPE_NAMES.put("address", "Address");
	DATA_TYPE_NAMES.put("diameter-identity", "Diameter identity");
	DATA_TYPE_NAMES.put("diameter-uri", "Diameter URI");
	DATA_TYPE_NAMES.put("float32", "32-bit float");
	DATA_TYPE_NAMES.put("float64", "64-bit float");
	DATA_TYPE_NAMES.put("int32", "32-bit integer");
	DATA_TYPE_NAMES.put("int64", "64-bit integer");
	DATA_TYPE_NAMES.put("octetstring", "Octet string");
	DATA_TYPE_NAMES.put("time", "Time");
	DATA_TYPE_NAMES.put("uint32", "32-bit unsigned integer");
	DATA_TYPE_NAMES.put("uint64", "64-bit unsigned integer");
    }

    private String name;
    private long code;
    private String dataType;
    private long vendorId;
    private String description;

    /**
     * A vendorId of -1 stands for no vendor; callers should pass non-null strings, because the
     * setters and equals call equals on the stored fields.
     */
    public DiameterAvp(String name, long code, String dataType, long vendorId) {
	this.name = "";
	this.dataType = "";
	this.vendorId = -1;
	this.description = "";
	this.name = name;
	this.code = code;
	this.dataType = dataType;
	this.vendorId = vendorId;
    }

    @Override
    public String getName() {
	return name;
    }

    public void setName(final String name) {
	// Only a real change calls setModified, so setting the same name again leaves the modified
	// state alone; the other setters follow the same rule.
	if (!this.name.equals(name)) {
	    this.name = name;
	    setModified();
	}
    }

    @Override
    public long getStartTime() {
	return code;
    }

    public void setCode(final long code) {
	if (this.code != code) {
	    this.code = code;
	    setModified();
	}
    }

    @Override
    public String getDisplayName() {
	return dataType;
    }

    public void setDataType(final String type) {
	if (!this.dataType.equals(type)) {
	    dataType = type;
	    setModified();
	}
    }

    @Override
    public long getEndTime() {
	return vendorId;
    }

    public void setVendorId(final long id) {
	if (vendorId != id) {
	    vendorId = id;
	    setModified();
	}
    }

    public String getVendorIdString() {
	// -1 means no vendor id and gives an empty string; any other value, such as 42, is printed as
	// its decimal text "42".
	return (vendorId == -1) ? "" : Long.toString(vendorId);
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(final String descr) {
	if (!this.description.equals(descr)) {
	    this.description = descr;
	    setModified();
	}
    }

    @Override
    public String getObjectKey() {
	return name;
    }

    @Override
    public boolean equals(final Object obj) {
	DiameterAvp avp = (DiameterAvp) obj;
	return avp != null && name.equals(avp.name) && code == avp.code && dataType.equals(avp.dataType)
		&& vendorId == avp.vendorId && description.equals(avp.description);
    }

    /**
     * Built from the accessors, e.g. name "a", code 5, type "uint32", vendor 9 and description ""
     * give "diameter avp  a code 5 data-type uint32 vendor-id 9", with the description clause
     * dropped because it is empty.
     */
    private StringBuilder buildAvpLine() {
	StringBuilder builder = new StringBuilder();
	builder.append("diameter avp");
	builder.append("  ");
	builder.append(getName());
	builder.append(" code ");
	builder.append(getStartTime());
	builder.append(" data-type ");
	builder.append(getDisplayName());
	if (getEndTime() != -1) {
	    builder.append(" vendor-id ");
	    builder.append(getEndTime());
	}
	if (!"".equals(getDescription())) {
	    builder.append(" description ");
	    builder.append(getDescription());
	}
	return builder;
    }

    @Override
    public void generateDelete(final Vector<ConfigSetting> cmds) {
	appendLine(cmds, "no " + buildAvpLine().toString());
    }

    @Override
    public void generateDelta(ConfigObject old, final Vector<ConfigSetting> cmds) {
	// The line is built from the current values only; old is not consulted.
	appendLine(cmds, buildAvpLine().toString());
    }
}
