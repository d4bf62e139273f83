/*
 * Models one AAA attribute condition: a source type (Cisco, LDAP or RADIUS), a dotted attribute
 * name, a value and an equality operator, and renders it as an XML attr element. The constructor
 * normalizes the operator to "=" or "!=" and strips the name's prefix into bareName. needsQuoting
 * and getQualifiedName use bareName to choose between the plain dotted name and a bracketed,
 * quoted form, which toXml then escapes and prefixes with "aaa.". Setters reject null and call
 * setModified only on a real change, while static helpers convert operators to and from EQ/NE
 * codes and pick the policy attribute name by device version.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AaaAttribute extends ConfigObject {

    public static final String CISCO_TYPE = "Cisco";

    public static final String LDAP_TYPE = "LDAP";

    public static final String RADIUS_TYPE = "RADIUS";

    /**
     * isPolicyAttribute treats only this constant and CLASS_ATTR as policy attributes, and
     * getPolicyAttributeName picks between them by device version.
     */
    public static final String GROUP_POLICY_ATTR = "cisco.grouppolicy";

    public static final String CLASS_ATTR = "cisco.class";

    public static final String IP_ADDRESS_ATTR = "cisco.ipaddress";

    public static final String IPV6_ADDRESS_ATTR = "cisco.ipv6address";

    public static final String MEMBER_OF_ATTR = "cisco.memberof";

    public static final String TUNNEL_GROUP_ATTR = "cisco.tunnelgroup";

    public static final String USERNAME_ATTR = "cisco.username";

    public static final String USERNAME2_ATTR = "cisco.username2";

    public static final String SCEP_REQUIRED_ATTR = "cisco.sceprequired";

    /**
     * These prefixes are used by getQualifiedName when the bare name must be quoted; the Cisco
     * type uses the literal "cisco" instead.
     */
    public static final String LDAP_PREFIX = "ldap";

    public static final String RADIUS_PREFIX = "radius";

    public static final String EQUALS_OP = "=";

    public static final String NOT_EQUALS_OP = "!=";

    public static final String EQ_CODE = "EQ";

    public static final String NE_CODE = "NE";

    private String type = "";

    private String attributeName = "";

    private String value = "";

    /**
     * After construction this is "=" or "!=", because the constructor maps any other input through
     * fromOperationCode; setOperation stores its argument unchanged.
     */
    private String operation = EQUALS_OP;

    /**
     * Holds the name after the first dot, e.g. "memberof" for "cisco.memberof"; it is assigned
     * only in the constructor.
     */
    private String bareName;

    public AaaAttribute(String type, String attributeName, String value,
            String operation) {
        this.type = type;
        this.attributeName = attributeName;
        this.value = value;
        // Accepts either a symbol or an EQ/NE code: "EQ" becomes "=", and any unrecognized string,
        // such as "LT", becomes "!=".
        if (EQUALS_OP.equals(operation) || NOT_EQUALS_OP.equals(operation)) {
            this.operation = operation;
        } else {
            this.operation = fromOperationCode(operation);
        }

        // With no dot, indexOf gives -1, so the whole name is kept; a null attributeName throws
        // NullPointerException here.
        this.bareName = attributeName.substring(attributeName.indexOf(".") + 1);
    }

    /**
     * Returns true when bareName has any character other than a letter, digit or underscore, is
     * all digits, or starts with a digit. For example, "group-name", "123" and "1abc" need
     * quoting, while "memberof" does not. An empty name also returns true, because the all-digits
     * loop never clears onlyDigits.
     */
    public boolean needsQuoting() {
        String name = bareName;
        int nameLength = name.length();
        for (int i = 0; i < nameLength; i++) {
            if (!(Character.isLetterOrDigit(name.charAt(i)) || (name.charAt(i) == '_'))) {
                return true;
            }
        }
        boolean onlyDigits = true;
        for (int i = 0; i < nameLength; i++) {
            if (!Character.isDigit(name.charAt(i))) {
                onlyDigits = false;
            }
        }
        if (onlyDigits)
            return true;
        if (name.length() > 0 && Character.isDigit(name.charAt(0)))
            return true;
        return false;
    }

    /**
     * Example: type LDAP and name "ldap.my-attr" yield ldap["my-attr"]. The prefix comes from
     * type, not from the name's own prefix, and an unrecognized type gets no prefix, giving
     * ["my-attr"]. Names that need no quoting are returned whole, dots included.
     */
    public String getQualifiedName() {
        if (needsQuoting()) {
            String prefix = "";
            if (type.equals(CISCO_TYPE))
                prefix = "cisco";
            else if (type.equals(LDAP_TYPE))
                prefix = LDAP_PREFIX;
            else if (type.equals(RADIUS_TYPE))
                prefix = RADIUS_PREFIX;
            return prefix + "[\"" + bareName + "\"]";
        } else
            return (getAttributeName());
    }

    /**
     * Objects are equal only when type, name, value and operator all match; hashCode uses just
     * type and name, so equal objects always hash alike.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AaaAttribute)) {
            return false;
        }

        AaaAttribute aaaAttr = (AaaAttribute) obj;
        return ((type.equals(aaaAttr.type))
                && bothEqual(attributeName, aaaAttr.attributeName)
                && bothEqual(value, aaaAttr.value) && bothEqual(operation, aaaAttr.operation));
    }
    
    public int hashCode() {
    	int hash = 0;
    	return type.hashCode() + attributeName.hashCode();
    }

    /**
     * The key joins all four fields with underscores, e.g. "LDAP_ldap.memberOf_admins_=".
     */
    public String getObjectKey() {
        return type + "_" + attributeName + "_" + value + "_" + operation;
    }

    public void generateDelete(Vector vector) {
    }

    public void generateDelta(ConfigObject other, Vector deltaList) {
    }

    /**
     * Only "=" maps to EQ; "!=" and every other input, including null, map to NE.
     */
    public static String toOperationCode(String op) {
        if (EQUALS_OP.equals(op)) {
            return EQ_CODE;
        } else if (NOT_EQUALS_OP.equals(op)) 
        	return NE_CODE;
        else 
        	return NE_CODE;
    }

    /**
     * Only "EQ" maps to "="; every other code, including null, maps to "!=".
     */
    public static String fromOperationCode(String code) {
        if (EQ_CODE.equals(code)) {
            return EQUALS_OP;
        } else if (NE_CODE.equals(code))
        	return NOT_EQUALS_OP;
        else 
        	return NOT_EQUALS_OP;
    }
    
    /**
     * @return Source type of the attribute, e.g. Cisco, LDAP or RADIUS.
     */        
    public String getType() {
        return this.type;
    }

    /**
     * Null is rejected with NullPointerException, and setModified is called only when the value
     * actually changes, so reassigning the same type leaves the object unmodified; the other
     * setters below follow the same rule.
     */
    public void setType(String type) {
        if (null == type) {
            throw new NullPointerException();
        }
        
        if (!bothEqual(this.type, type)) {
            this.type = type;
            setModified();
        } 
    }
    
    public String getAttributeName() {
        return this.attributeName;
    }

    public void setAttributeName(String attributeName) {
        if (null == attributeName) {
            throw new NullPointerException();
        }
        
        if (!bothEqual(this.attributeName, attributeName)) {
            this.attributeName = attributeName;
            setModified();
        }
    }
    
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        if (null == value) {
            throw new NullPointerException();
        }
        
        if (!bothEqual(this.value, value)) {
            this.value = value;
            setModified();
        }
    }
        
    public String getOperation() {
        return this.operation;
    }

    /**
     * Unlike the constructor, this setter does no EQ/NE conversion; toXml later emits EQ only for
     * "=" and NE for anything else.
     */
    public void setOperation(String operation) {
        if (null == operation) {
            throw new NullPointerException();
        }
        
        if (!bothEqual(this.operation, operation)) {
            this.operation = operation;
            setModified();
        }
    }

    /**
     * Example: type Cisco, name "cisco.username", value "bob" and "=" give an attr with name
     * aaa.cisco.username, value bob, operation EQ and type caseless. The caseless type is added
     * for every LDAP attribute and for Cisco attributes whose bare name starts with "username",
     * which also covers username2.
     */
    public String toXml() {
        String xml = "<attr>\n";
        xml += ("<name>" + "aaa." + EndpointAttribute.escapeXml(getQualifiedName()) + "</name>\n");
        xml += ("<value>" + EndpointAttribute.escapeXml(value) + "</value>\n");
        xml += ("<operation>" + toOperationCode(operation) + "</operation>\n");
        if (type.equals(LDAP_TYPE)
                || (type.equals(CISCO_TYPE) && bareName.startsWith("username"))) {
            xml += "<type>caseless</type>\n";
        }
        xml += "</attr>\n";
        return xml;
    }

	/**
	 * Returns GROUP_POLICY_ATTR when the device's version compares at or above (8.2, 0, 172),
	 * otherwise CLASS_ATTR.
	 */
	public static String getPolicyAttributeName(Firewall device) {
		if (device.compareVersionFloat(8.2f, 0, 172)>=0)
			return GROUP_POLICY_ATTR;
		else
            return CLASS_ATTR;
	}
	
	/**
	 * Matches either policy attribute name ignoring case; a null name returns false.
	 */
	public static boolean isPolicyAttribute(String attrName) {
		return CLASS_ATTR.equalsIgnoreCase(attrName) ||
			GROUP_POLICY_ATTR.equalsIgnoreCase(attrName);
	}

}
