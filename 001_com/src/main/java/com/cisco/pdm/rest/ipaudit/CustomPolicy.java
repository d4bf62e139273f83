/*
 * Represents a named custom IP audit policy as a JSON resource and checks requests against the
 * device's stored policy table. An instance is built either from JSON through the validating
 * constructor or from a stored record through fromRecord, which adds the name to the base-class
 * fields. validate applies a name-length rule to every request, then type and uniqueness rules on
 * ADD and a key-match rule on EDIT. The name serves as both the object key and the basis of
 * equality.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The CustomPolicy resource represents custom audit policies
 */

@JsonPropertyOrder({ "kind", "name", "type", "alarm", "drop", "reset" })
@JsonIgnoreProperties({ "selfLink" })
public class CustomPolicy extends AbstractPolicy {

    public CustomPolicy() {
    }

    @JsonCreator
    public CustomPolicy(@JsonProperty("name") String name, @JsonProperty("type") String typeName, @JsonProperty("alarm") boolean alarm,
            @JsonProperty("drop") boolean drop, @JsonProperty("reset") boolean reset)
            throws ValidationException {
        // Only a non-null type outside Attack and Info (in any case) is rejected here. A missing
        // type is left to the ADD check in validate.
        setName(name);
        // type value, when given, must be one of "Attack" or "Info"
        if (typeName != null && !typeName.equalsIgnoreCase("Attack") && !typeName.equalsIgnoreCase("Info"))
            throw new ValidationException("INVALID-INPUT", "type",
                    "Invalid type name " + typeName + ".");
        setTypeName(typeName);
        setAlarmEnabled(alarm);
        setDropEnabled(drop);
        setResetEnabled(reset);

    }

    @Override
    public ObjectType getKind() {
        return ObjectType.IP_AUDIT_CUSTOM_POLICY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Expects a non-null record: the name is read from it directly after the base method has
    // filled the type and action fields.
    public CustomPolicy fromRecord(IpAuditConfig.AuditPolicy record) {
        super.fromRecord(record);
        setName(record.getName());
        return this;
    }

    public boolean validate(ErrorResponse errorResponse, String msg, CustomPolicy otherData) {
        // The table comes from the device currently selected in the main controller, so the
        // uniqueness result depends on which device is active when validation runs.
        IpAuditConfig.PolicyTable policies = MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getPolicies();

        // Checked for every operation, so a 129-character name fails here before any ADD or EDIT
        // rule runs.
        if (isEmptyString(getName()) || getName().length() > 128) {
            errorResponse.addError("Error", "INVALID-INPUT", "name",
                    "Name is required and length must be between 1-128 characters.");
            return false;
        }

        if ("ADD".equals(msg)) {
            if (isEmptyString(getTypeName())) {
                errorResponse.addError("Error", "MISSING-INPUT", "type",
                        "Type is required attribute for custom IP Audit Policy.");
                return false;
            }
            // Uniqueness relies on the policy table's own key lookup with the raw name.
            if (policies.getEntry(name) != null) {
                errorResponse.addError("Error", "INVALID-INPUT", "name",
                        "Name already exists for this custom IP Audit Policy.");
                return false;
            }
        }
        if ("EDIT".equals(msg)) {
            // On EDIT, otherData is required to be non-null, and its key must equal this object's
            // name, so an edit cannot rename a policy.
            if (!otherData.getObjectKey().equals(getObjectKey())) {
                errorResponse.addError("Error", "INVALID-INPUT", "name",
                        "name must match the name of the custom IP Audit Policy from the input.");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the name, checked through keyEquals.
        if (!(obj instanceof CustomPolicy))
            return false;
        CustomPolicy that = (CustomPolicy) obj;
        return this.matchesName(that);
    }

    public boolean matchesName(CustomPolicy obj) {
        if (obj == null)
            return false;
        // Delegates to the other object's keyEquals with this object's name. A null argument is
        // simply treated as unequal.
        return obj.keyEquals(this.name);
    }

    @Override
    public String getObjectKey() {
        return getName();
    }

    @JsonProperty(value = "name", required = true)
    protected String name;
}
