/*
 * Represents one IP audit signature, identified by a numeric id and carrying a type, a name and a
 * disabled switch. The type is kept as a byte: 0 for info, 1 for attack, and -1 until set. The
 * JSON constructor maps a type name to that code, and fromRecord copies every field from a stored
 * signature. validate requires a request to refer to the same id and, on edit, to keep the name
 * and type, which leaves the disabled switch as the only field that can change.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * The Signature resource represents the Signature configured
 */

@JsonPropertyOrder({ "kind", "id", "type", "name", "disabled" })
@JsonIgnoreProperties({ "objectId", "selfLink" })
public class Signature extends ConfigObject {

    @JsonProperty(value = "id", required = true)
    private int id;

    public Signature() {
    }

    @JsonCreator
    public Signature(@JsonProperty("id") int id, @JsonProperty("type") String typeName,
            @JsonProperty("name") String name, @JsonProperty("disabled") boolean disabled) {
        this.id = id;
        this.name = name;
        // A null or unrecognized type name leaves type at its initial -1.
        if (typeName != null) {
            if (typeName.equalsIgnoreCase("Info"))
                this.type = 0;
            else if (typeName.equalsIgnoreCase("Attack"))
                this.type = 1;
        }
        this.disabled = disabled;
    }

    public Signature fromRecord(IpAuditConfig.AuditSignature record) {
        // A null record yields null, which is how SignatureResource.getById returns null for an
        // unknown id.
        if (record == null)
            return null;

        this.id = record.getId();
        this.type = record.getType();
        this.name = record.getName();
        this.disabled = record.isDisabled();

        return this;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.IP_AUDIT_SIGNATURE;
    }

    @JsonProperty(value = "name")
    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getId() {
        return id;
    }

    public byte getTypeCode() {
        return type;
    }

    @JsonProperty(value = "type")
    public String getType() {
        // Only code 0 reads as Info, so both 1 and the unset -1 read as Attack.
        return type == 0 ? "Info" : "Attack";
    }

    public boolean validate(ErrorResponse errorResponse, String msg, Signature otherData) {
        // Keys are the decimal form of the ids, so id 42 compares as "42". otherData is required
        // to be non-null.
        if (!otherData.getObjectKey().equals(getObjectKey())) {
            errorResponse.addError("Error", "INVALID-INPUT", "id",
                    "id must match the id of the input IP Audit Signature.");
            return false;
        }

        if ("EDIT".equals(msg)) {
            // Name and type must equal those of otherData, so only disabled may change. The name
            // comparison also requires otherData to have a non-null name.
            if (!otherData.getName().equals(getName())) {
                errorResponse.addError("Error", "INVALID-INPUT", "name",
                        "name cannot be changed.");
                return false;
            }
            if (otherData.getTypeCode() != getTypeCode()) {
                errorResponse.addError("Error", "INVALID-INPUT", "type",
                        "type cannot be changed.");
                return false;
            }
        }
        return true;
    }

    @Override
    public String getObjectKey() {
        // The decimal string matches the form of the path objectId that SignatureResource uses for
        // table lookups.
        return Integer.toString(id);
    }

    private byte type = -1;
    private String name;
    @JsonProperty(value = "disabled", required = true)
    private boolean disabled = false;

    @Override
    public void generateDelete(Vector<ConfigSetting> cings) {
    }

    @Override
    public void generateDelta(ConfigObject compareTo, Vector<ConfigSetting> cings) {
    }

}
