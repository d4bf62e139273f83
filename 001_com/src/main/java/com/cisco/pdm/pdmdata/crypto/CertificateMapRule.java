/*
 * Models one certificate-map rule: a field, an optional attribute component, an operator and a
 * value, rendered as one configuration line by ruleText. That text doubles as the object key and
 * hash basis, and it is the line generateDelta adds and generateDelete negates. Each rule carries
 * a mode command naming its map and number; the JSON constructor uses number 1 and an empty name,
 * and applyModeCommand replaces them. validate checks the fields against fixed allow-lists plus
 * field-specific combinations.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CertificateMapRule extends ConfigObject {
    @JsonProperty
    private String field = "";
    @JsonProperty
    private String fieldComponent = "";
    @JsonProperty
    private String operator = "";
    @JsonProperty
    private String value = "";
    /**
     * Allow-lists for validate; contains matches them case-sensitively, while the
     * extended-key-usage and alt-subject-name checks in validate ignore case.
     */
    private List<String> validFields = Arrays.asList(
        "subject-name", "alt-subject-name", "issuer-name", "extended-key-usage");
    /**
     * The empty entry allows a rule with no component, which ruleText writes without an attr
     * clause.
     */
    private List<String> validFieldComponents = Arrays.asList(
        "", "c", "cn", "dnq", "ea", "genq", "gn", "i", "l", "n", "o", "ou", "ser", "sn", "sp", "t", "uid", "uname", "ip", "dc");
    private List<String> validOperators = Arrays.asList(
        "eq", "co", "ne", "nc");

    /**
     * Missing JSON properties get defaults: field becomes subject-name, fieldComponent becomes
     * empty, and operator becomes co when field is extended-key-usage in any case, otherwise eq,
     * including when field itself was missing. value is passed through unchanged and may remain
     * null.
     */
    @JsonCreator
    public CertificateMapRule(@JsonProperty("field") String field, @JsonProperty("fieldComponent") String fieldComponent,
                          @JsonProperty("operator") String operator, @JsonProperty("value") String value) {
        this(1, "", field!=null?field:"subject-name", fieldComponent!=null?fieldComponent:"",
            operator!=null?operator:field!=null&&field.equalsIgnoreCase("extended-key-usage")?"co":"eq", value);
    }

    public CertificateMapRule(int number, String name, String field, String fieldComponent, String operator, String value) {
        this.field = field;
        this.fieldComponent = fieldComponent;
        this.operator = operator;
        this.value = value;
        setModeCommand("crypto ca certificate map " + name + " " + number);
    }


    @JsonProperty("field")
    public String getField() {
        return field;
    }

    /**
     * Each setter marks the rule modified only when the new value differs from the current one, so
     * reassigning the same value leaves it unmodified.
     */
    public void setField(String field) {
        if (!this.field.equals(field)) {
            this.field = field;
            setModified();
        }
    }

    @JsonProperty("fieldComponent")
    public String getFieldComponent() {
        return fieldComponent;
    }

    public void setFieldComponent(String fieldComponent) {
        if (!this.fieldComponent.equals(fieldComponent)) {
            this.fieldComponent = fieldComponent;
            setModified();
        }
    }

    @JsonProperty("operator")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        if (!this.operator.equals(operator)) {
            this.operator = operator;
            setModified();
        }
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (!this.value.equals(value)) {
            this.value = value;
            setModified();
        }
    }

    /**
     * Example: subject-name, cn, eq, x gives "subject-name attr cn eq x"; with an empty component
     * the same rule gives "subject-name eq x".
     */
    private String ruleText() {
        return field + " " +
                (!fieldComponent.equals("")?"attr " + fieldComponent + " ":"") +
                operator + " " + value;
    }

    /**
     * Rewrites the mode command with the given map name and number, and marks the rule modified
     * even when the name and number are unchanged.
     */
    void applyModeCommand(int number, String name) {
        setModeCommand("crypto ca certificate map " + name + " " + number);
        setModified();
    }

    /**
     * Hashes the rule text, which is built from the same four fields that equals compares, so
     * equal rules always hash alike.
     */
    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public String getObjectKey() {
        return ruleText();
    }

    @Override
    public boolean equals(Object o) {

        if((o == null) || !(o instanceof CertificateMapRule))
            return false;
        CertificateMapRule s = (CertificateMapRule)o;
        return field.equals(s.getField()) &&
                fieldComponent.equals(s.getFieldComponent()) &&
                operator.equals(s.getOperator()) && value.equals(s.getValue());

    }

    /**
     * True when compareVersion reports the firewall at or above 8.2f, 0, 165.
     */
    public static boolean supportsVersion(Firewall fw) {
        return fw.compareVersion(8.2f, 0, 165) >= 0;
    }

    @Override
    public void generateDelete(Vector delta) {
        appendLine(delta, "no " + ruleText());
    }

    @Override
    public void generateDelta(ConfigObject old, Vector delta) {
        // An old object of another type is rejected; a null old means the rule is new and its full
        // line is written.
        if ((old != null) && (!(old instanceof CertificateMapRule)))
            throw new IllegalArgumentException();

        if (old == null) {
            appendLine(delta, ruleText());
        } else if (!this.equals(old)) {
            appendLine(delta, ruleText());
        }
    }

    /**
     * Runs every check and records each failure in er instead of stopping at the first, returning
     * false if any check failed.
     */
    public boolean validate(ErrorResponse er, String srvName) {
        boolean validated = true;

        if (!validFields.contains(getField())) {
            er.addErrorEntry("Error","INVALID RULE CRITERIA FIELD", "ruleCriteria",
                    "field should be one of ('subject-name', 'alt-subject-name', 'issuer-name', 'extended-key-usage')");
            validated = false;
        }
        if (!validFieldComponents.contains(getFieldComponent())) {
            er.addErrorEntry("Error","INVALID RULE CRITERIA FIELD COMPONENT", "ruleCriteria",
                    "fieldComponent should be one of ('', 'c', 'cn', 'dnq', 'ea', 'genq', 'gn', 'i', 'l', 'n', 'o', 'ou', 'ser', 'sn', 'sp', 't', 'uid', 'uname', 'ip', 'dc')");
            validated = false;
        }
        if (!validOperators.contains(getOperator())) {
            er.addErrorEntry("Error","INVALID RULE CRITERIA OPERATOR", "ruleCriteria",
                    "operator should be one of ('eq', 'co', 'ne', 'nc')");
            validated = false;
        }
        // value must be 1 to 255 characters long; null fails with the same message as an
        // out-of-range length.
        if (getValue() != null) {
            int valueLen = getValue().length();
            if (valueLen < 1 || valueLen > 255) {
                er.addErrorEntry("Error", "INVALID RULE CRITERIA VALUE", "ruleCriteria",
                        "value can't be empty or greater than 255 characters");
                validated = false;
            }
        } else {
            er.addErrorEntry("Error","INVALID RULE CRITERIA VALUE", "ruleCriteria",
                    "value can't be empty or greater than 255 characters");
            validated = false;
        }

        // extended-key-usage accepts only co and nc as operators, and both it and alt-subject-name
        // need an empty component; these cross-checks can add errors on top of the allow-list
        // errors above.
        if (getField().equalsIgnoreCase("extended-key-usage") &&
                (getOperator().equalsIgnoreCase("eq") || getOperator().equalsIgnoreCase("ne"))) {
            er.addErrorEntry("Error","INVALID RULE CRITERIA OPERATOR", "ruleCriteria",
                    "operator can be either 'co' or 'nc' when field is 'extended-key-usage'");
            validated = false;
        }
        if ((getField().equalsIgnoreCase("extended-key-usage") || getField().equalsIgnoreCase("alt-subject-name")) &&
                !getFieldComponent().isEmpty()) {
            er.addErrorEntry("Error", "INVALID RULE CRITERIA FIELD COMPONENT", "ruleCriteria",
                    "fieldComponent should be empty when field is either" + "'extended-key-usage' or 'alt-subject-name'");
            validated = false;
        }
        return validated;
    }
}
