/*
 * Holds one rule of a numbered certificate map as four strings (field, optional attribute,
 * operator, value) and turns it into command text. The constructor names the object after the map
 * index. Each setter calls propagateModified only when the value really changes. diffAgainst emits
 * the rule line when there is no old counterpart or any of the four strings differ, and
 * collectChanges emits the same line prefixed with "no" to remove it.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CertificateMap2 extends ValidatorBase {

    private String fieldName = "";
    private String attribute = "";
    private String operator = "";
    private String value = "";

    public CertificateMap2(
        int mapIndex,
        String fieldName,
        String attribute,
        String operator,
        String value) {
        // All four parts must be non-null, because the setters, buildText and equals call methods
        // on them directly.
        if ((fieldName == null)
            || (attribute == null)
            || (operator == null)
            || (value == null)) {
            throw new IllegalArgumentException();
        }

        this.fieldName = fieldName;
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;

        setObjectName("crypto ca certificate map " + mapIndex);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        if (this.fieldName.equals(fieldName) == false) {
            this.fieldName = fieldName;
            propagateModified();
        }
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        if (this.attribute.equals(attribute) == false) {
            this.attribute = attribute;
            propagateModified();
        }
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        if (this.operator.equals(operator) == false) {
            this.operator = operator;
            propagateModified();
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (this.value.equals(value) == false) {
            this.value = value;
            propagateModified();
        }
    }

    /**
     * An empty attribute drops the "attr" clause. For example ("subject-name", "cn", "eq", "x")
     * gives "subject-name attr cn eq x", while ("subject-name", "", "eq", "x") gives "subject-name
     * eq x".
     */
    private String buildText() {
        return fieldName
            + " "
            + (attribute.equals("") == false ? ("attr " + attribute + " ") : "")
            + operator
            + " "
            + value;
    }

    /**
     * Only the object name changes here; the key from getObjectKey does not depend on the index.
     */
    void setMapIndex(int newMapIndex) {
        setObjectName("crypto ca certificate map " + newMapIndex);
        propagateModified();
    }

    public String getObjectKey() {
        // The key joins the encoded value with the encoded full rule text, so two rules that
        // differ in any part get different keys.
        return encodeString(value) + encodeString(buildText());
    }

    public boolean equals(Object an_object) {
        if ((an_object instanceof CertificateMap2) == false)
            return false;

        CertificateMap2 map = (CertificateMap2) an_object;
        return ((fieldName.equals(map.getFieldName()))
            && (attribute.equals(map.getAttribute()))
            && (operator.equals(map.getOperator()))
            && (value.equals(map.getValue())));
    }

    public void collectChanges(Vector msgs) {
        this.addNewMessage(msgs, "no " + buildText());
    }

    public void diffAgainst(ValidatorBase another, Vector msgs) {
        if ((another != null) && ((another instanceof CertificateMap2) == false))
            throw new IllegalArgumentException();

        if (another == null) {
            addNewMessage(msgs, buildText());
        } else if (equals(another) == false) {
            addNewMessage(msgs, buildText());
        }
    }
}
