/*
 * Represents one of the two fixed default IP audit policies, keyed by its type name rather than by
 * a user-given name. It reuses the base class's type and action fields. validate only checks that
 * the type named in this object agrees with the type of the comparison object.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The DefaultPolicy resource represents default policies for the attack type or info type
 */

@JsonPropertyOrder({ "kind", "type", "alarm", "drop", "reset" })
@JsonIgnoreProperties({ "objectId", "selfLink" })
public class DefaultPolicy extends AbstractPolicy {

    public DefaultPolicy() {
    }

    @JsonCreator
    public DefaultPolicy(@JsonProperty("type") String typeName, @JsonProperty("alarm") boolean alarm,
            @JsonProperty("drop") boolean drop, @JsonProperty("reset") boolean reset) {
        setTypeName(typeName);
        setAlarmEnabled(alarm);
        setDropEnabled(drop);
        setResetEnabled(reset);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.IP_AUDIT_DEFAULT_POLICY;
    }

    public boolean validate(ErrorResponse errorResponse, String msg, DefaultPolicy otherData) {
        String key = getObjectKey();
        // A missing type name skips the check. Otherwise the name is compared case-insensitively
        // with the other object's label, so "attack" matches code 1 and "info" matches any other
        // code.
        if (key != null && !otherData.getTypeLabel().equalsIgnoreCase(key)) {
            errorResponse.addError("Error", "INVALID-INPUT", "type",
                    "type must match the type of the default IP Audit Policy from the input.");
            return false;
        }
        return true;
    }

    @Override
    public String getObjectKey() {
        return getTypeName();
    }
}
