/*
 * Represents one endpoint condition: a category, an endpoint id, a sequence number and an array of
 * AttributeValue entries, each with its own name, value, operator, type, display value and key.
 * Per-name getters and setters search values linearly by name, and the setters call setModified
 * only when a field really changes. getAttributePath decides how the endpoint id appears in a
 * path, based on the category and on whether the id needs quoting. toXml and toPlainText turn each
 * value with a non-empty value into XML attr elements or text lines. Static helpers convert
 * operator symbols to and from CLI codes, check ids, escape XML and test device support by
 * version.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Helper container for a single NAC attribute
 *
 */
public class EndpointAttribute extends ConfigObject {
	
	/**
	 * These are the attribute kinds tested by isSupportedBy; any other number is unsupported.
	 */
	public static final int TYPE_LEGACY = 1;
	public static final int TYPE_MODERN = 2;
	
    /**
     * Prepended with a dot to the category when toXml builds element names.
     */
    public static final String ENDPOINT_PREFIX =
        "endpoint";
    
    public static final String OP_EXISTS = "exists";
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
    
    public static final String EMPTY = "";
    
    public static final String ENABLED = "enabled";
    public static final String ACTIVE_SCAN = "activescan";
    
    public static final String OK = "ok";
    
    /**
     * Upper bound enforced by validateEndpointId.
     */
    public static final int MAX_ID_LENGTH = 64; 

    // Operations
    public static final String OP_EQUALS = "=";
    public static final String OP_NOT_EQUALS = "!=";
    public static final String OP_LESS = "<";
    public static final String OP_GREATER = ">";    
    public static final String OP_LESS_EQUAL = "<=";
    public static final String OP_GREATER_EQUAL = ">=";
    
    public static final String CODE_EQ = "EQ";
    public static final String CODE_NE = "NE";
    public static final String CODE_LT = "LT";
    public static final String CODE_GT = "GT";
    public static final String CODE_LE = "LE";
    public static final String CODE_GE = "GE";
    
    protected String endpointId     = EMPTY;
    protected String category       = EMPTY;
    /**
     * sequence takes part in equals and getObjectKey, so two attributes with the same category and
     * id stay distinct when their sequences differ.
     */
    protected int    sequence       = 0;
    /**
     * Must be non-null before equals, hashCode, clone, the per-name accessors or the text builders
     * run, since each of them reads values.length.
     */
    public AttributeValue[] values   = null;

    // Categories
    
    public static final String CATEGORY_AS 		= "as";
    public static final String CATEGORY_AV 		= "av";
    public static final String CATEGORY_AM 		= "am";
    public static final String CATEGORY_APPLICATION 	= "application";
    public static final String CATEGORY_FILE 	= "file";
    public static final String CATEGORY_DEVICE 	= "device";
    public static final String CATEGORY_NAC 	= "nac";
    public static final String CATEGORY_OS 		= "os";
    public static final String CATEGORY_FW 		= "fw";
    public static final String CATEGORY_PROCESS 	= "process";
    public static final String CATEGORY_REGISTRY 	= "registry";
    public static final String CATEGORY_VLAN 	= "vlan";
    public static final String CATEGORY_POLICY 	= "policy";
    public static final String CATEGORY_ANYCONNECT 	= "anyconnect";
    public static final String CATEGORY_CERT 	= "cert";
    public static final String CATEGORY_PFW = "pfw";
    

    public EndpointAttribute() {
    }
    
    /**
     * For TYPE_LEGACY, the result is true when the version compares in [(8.2,5,0), (8.3,0,0)), in
     * [(8.3,2,15), (8.4,0,0)) or at or above (8.4,1,5); other legacy versions, such as (8.3,1,0),
     * fall through to false. TYPE_MODERN needs (9.7,0,0) or later, and any other type returns
     * false.
     */
    public static boolean isSupportedBy(Firewall device, int attributeType) {
    	switch (attributeType) {
    	case TYPE_LEGACY:
    		if(device.compareVersionFloat(8.2f, 5, 0) < 0)
    			return false;
    		if(device.compareVersionFloat(8.2f, 5, 0) >= 0 && device.compareVersionFloat(8.3f, 0, 0) < 0)
    			return true;
    		if(device.compareVersionFloat(8.3f, 2, 15) >= 0 && device.compareVersionFloat(8.4f, 0, 0) < 0)
    			return true;
    		if(device.compareVersionFloat(8.4f, 1, 5) >= 0)
    			return true;
    		break;
    	case TYPE_MODERN:
    		if(device.compareVersionFloat(9.7f, 0, 0) >= 0)
    			return true;
    		break;
    	default:
    		return false;
    	}
    return false;
    }
    
    
    /**
     * Values are compared pairwise by position on all six fields, so the same values in a
     * different order are unequal; after that, category, endpoint id and sequence must also match.
     */
    public boolean equals(Object obj)  {
        if (obj == null || !(obj instanceof EndpointAttribute)) {
            return false;
        }
        EndpointAttribute other = (EndpointAttribute) obj;
        
        if (obj instanceof EndpointAttribute && this.values.length != other.values.length) {
            return false;
        }
        for (int i=0; i<this.values.length; i++) {
            if (!bothEqual(this.values[i].name, other.values[i].name)) {
                return false;
            }
            if (!bothEqual(this.values[i].value, other.values[i].value)) {
                return false;
            }
            if (!bothEqual(this.values[i].operation, other.values[i].operation)) {
                return false;
            }
            if (!bothEqual(this.values[i].type, other.values[i].type)) {
                return false;
            }
            if (!bothEqual(this.values[i].displayValue, other.values[i].displayValue)) {
				return false;
			}
            if (!bothEqual(this.values[i].key, other.values[i].key)) {
            	return false;
            }
        }
        
        return (category.equals(other.category))
            && (endpointId.equals(other.endpointId))
            && (this.sequence == other.sequence);
    }
    
    /**
     * Each AttributeValue is rebuilt with the copy as its owner, so setName on a copied value
     * marks the copy modified, not the source.
     */
    public Object clone() {
        EndpointAttribute copy = (EndpointAttribute) super.clone();
        AttributeValue[] clonedValues = new AttributeValue[values.length];
        for (int i=0; i<this.values.length; i++) {
            clonedValues[i] = new AttributeValue(values[i].name,
                    values[i].value, values[i].operation, values[i].type, values[i].displayValue, values[i].key, copy);
        }
        copy.values = clonedValues;
        return copy;
    }

    /**
     * Convert operation from NAC equivalent
     * @param op Operation sign to convert
     * @return CLI operation code e.g. "EQ"
     */
    public static String toOperationCode(String op) {
        // Six symbols map to codes; any other input, including null, gets the NE fallback, e.g.
        // "=>" gives NE.
        if (OP_EQUALS.equals(op)) {
            return CODE_EQ;
        } else if (OP_NOT_EQUALS.equals(op)) {
            return CODE_NE;
        } else if (OP_LESS.equals(op)) {
            return CODE_LT;
        } else if (OP_GREATER.equals(op)) {
            return CODE_GT;
        } else if (OP_GREATER_EQUAL.equals(op)) {
        	return CODE_GE;
        } else if (OP_LESS_EQUAL.equals(op)) {
        	return CODE_LE;
        } else {
            return CODE_NE; // default operation
        }
    }

    /**
     * Convert CLI operation code to NAC operation symbol
     * @param code CLI operation code e.g. "EQ"
     * @return NAC UI operation symbol e.g. "="
     */
    public static String fromOperationCode(String code) {

        // Reverses toOperationCode for the six codes, e.g. "GE" gives ">=", and an unknown code
        // gives "!=".
        if (CODE_EQ.equals(code)) {
            return OP_EQUALS;
        } else if (CODE_NE.equals(code)) {
            return OP_NOT_EQUALS;
        } else if (CODE_LT.equals(code)) {
            return OP_LESS;
        } else if (CODE_GT.equals(code)) {
            return OP_GREATER;
        } else if (CODE_LE.equals(code)) {
        	return OP_LESS_EQUAL;
        } else if (CODE_GE.equals(code)) {
        	return OP_GREATER_EQUAL;
        } else {
            return OP_NOT_EQUALS; // default operation
        }
    }
    
    /**
     * Returns an error message for a null, empty or over-64-character id, and null when the id is
     * acceptable; a 64-character id passes.
     */
    public static String validateEndpointId(String endpointId) {
        // must have some value
        if (null == endpointId || endpointId.length() == 0) {
            return "Endpoint ID cannot be empty.";
        }
        if (endpointId.length() > MAX_ID_LENGTH) {
            return "Endpoint ID must not contain more than 64 characters.";
        }
        return null;
    }
    
    /**
     * Returns true for any character other than a letter, digit or underscore, e.g. "my-app". A
     * null id throws NullPointerException, and an empty id gives false.
     */
    public static boolean hasInvalidChars(String id) {
        int idLength = id.length();
        for (int i = 0; i < idLength; i++) {
            if (!(Character.isLetterOrDigit(id.charAt(i)) || (id.charAt(i) == '_'))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Applies the hasInvalidChars rule plus two more: an all-digit id like "123" and one starting
     * with a digit like "7zip" also need quotes. An empty id returns true, because onlyDigits
     * stays set.
     */
    public boolean needsQuotedId() {
        String id = getEndpointId();
        int idLength = id.length();
        for (int i = 0; i < idLength; i++) {
            if (!(Character.isLetterOrDigit(id.charAt(i)) || (id.charAt(i) == '_'))) {
                return true;
            }
        }
        boolean onlyDigits = true;
        for (int i = 0; i < idLength; i++) {
            if (!Character.isDigit(id.charAt(i))) {
                onlyDigits = false;
            }
        }
        if (onlyDigits) 
        	return true;
        if (id.length()>0 && Character.isDigit(id.charAt(0))) 
        	return true;
        return false;
    }
    
    /**
     * Built from category, endpoint id and values.length, all of which equals compares, so equal
     * attributes always hash alike.
     */
    public int hashCode() {
    	int hash = 0;
    	return category.hashCode() + endpointId.hashCode() + values.length;
    }
    
    /**
     * Example key: "file_notepad_2"; values are not part of it.
     */
    public String getObjectKey () {
        return category + "_" + endpointId + "_" + sequence;
    }

    public void generateDelete(Vector vector) {
    }

    public void generateDelta(ConfigObject other, Vector deltaList) {
    }
    public String getCategory() {
        return category;
    }
    
    /**
     * Works like setCategory but never calls setModified, so this change is not recorded as a
     * modification.
     */
    public void setCategorySilently(String category) {
        if (null == category) {
            throw new NullPointerException();
        }
        if (!bothEqual(this.category, category)) {
            this.category = category;            
        }
    }

    public void setCategory(String category) {
        if (null == category) {
            throw new NullPointerException();
        }
        if (!bothEqual(this.category, category)) {
            this.category = category;
            setModified();
        }
    }
    
    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        if (null == endpointId) {
            throw new NullPointerException();
        }
        if (!bothEqual(this.endpointId, endpointId)) {
            this.endpointId = endpointId;
            setModified();
        }
    }
    
    // returns null if there is no value
    public String getKey(String attributeName) {
        // The first value whose name equals attributeName wins, and a value with a null name
        // throws NullPointerException; getValue, getOperation, getType and getDisplayValue search
        // the same way.
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                return v.key;
            }
        }
        return null;
    }
    
    // returns null if there is no value
    public String getValue(String attributeName) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                return v.value;
            }
        }
        return null;
    }

    // returns null is there is no operation
    public String getOperation(String attributeName) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                return v.operation;
            }
        }
        return null;
    }

    // returns null is there is no type
    public String getType(String attributeName) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                return v.type;
            }
        }
        return null;
    }

    // returns null is there is no displayValue
    public String getDisplayValue(String attributeName) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                return v.displayValue;
            }
        }
        return null;
    }
    
    /**
     * Updates the first value with this name whose key differs, then returns; a matching value
     * that already holds the key is skipped and the search continues. An unknown name changes
     * nothing and does not mark the object modified. setValue, setOperation, setType and
     * setDisplayValue follow the same pattern.
     */
    public void setKey(String attributeName, String key) {
    	for (int i = 0; i < values.length; i++) {
    		AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
            	if (!bothEqual(v.key, key)) {
            		v.key = key;
            		setModified();
            		return;
            	}
            }
        }
    	return;
    }
    
    public void setValue(String attributeName, String value) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                if (!bothEqual(v.value, value)) {
                    v.value = value;
                    setModified();
                    return;
                }
            }
        }
    }
    
    public void setOperation(String attributeName, String operation) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                if (!bothEqual(v.operation, operation)) {
                	v.operation = operation;
                    setModified();
                    return;
                }
            }
        }
    }
    
    public void setType(String attributeName, String type) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                if (!bothEqual(v.type, type)) {
                	v.type = type;
                    setModified();
                    return;
                }
            }
        }
    }

    public void setDisplayValue(String attributeName, String displayValue) {
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            if (v.getName().equals(attributeName)) {
                if (!bothEqual(v.displayValue, displayValue)) {
                	v.displayValue = displayValue;
                    setModified();
                    return;
                }
            }
        }
    }
    
    public boolean isCoreCategory() {
    	return isCoreCategory(category);
    }

    /**
     * The core categories are os, nac, vlan, application, policy, device and anyconnect;
     * getAttributePath leaves the endpoint id out of their paths.
     */
    public static boolean isCoreCategory(final String category) {
        if (category == null)
            return false;
        if (category.equals(CATEGORY_OS) || category.equals(CATEGORY_NAC)
        		|| category.equals(CATEGORY_VLAN) || category.equals(CATEGORY_APPLICATION)
        		|| category.equals(CATEGORY_POLICY) || category.equals(CATEGORY_DEVICE)
        		|| category.equals(CATEGORY_ANYCONNECT)) {
            return true;
        } else
            return false;
    }
    
    /**
     * Examples: category os gives "."; cert with id "issuer" gives "[issuer]." without quotes;
     * file with id "notepad" gives ".notepad."; file with id "my file" gives ["my file"]. with
     * quotes. toXml places this result between the category and the value name.
     */
    public String getAttributePath() {
    	if(isCoreCategory())
    		return ".";
    	else if(getCategory().equals(CATEGORY_CERT))
    		return "["+getEndpointId()+"].";
    	else
    		return (needsQuotedId() && !getCategory().equals(CATEGORY_CERT))?"[\"" + getEndpointId() + "\"].":"." + getEndpointId() + ".";
    }

    /**
     * Builds the XML definition of this attribute's non-empty values.
     */
    public String toXml() {
        // This local category shadows the field and already carries the "endpoint." prefix.
        String category = ENDPOINT_PREFIX + "." +  getCategory();

        String xml = "";

        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            String a = "";

            // Values whose value is empty add nothing to the output; the others are emitted in
            // array order.
            if (!EMPTY.equals(v.value)) {
            	// Array values address one key, e.g. name "keys", key "Run", category registry and
            	// id "hk" give endpoint.registry.hk.keys["Run"], and they are always marked
            	// caseless.
            	if (AttributeValue.TYPE_ARRAY.equals(v.getType())) {
                    a += "<name>";
                    a += category + escapeXml(getAttributePath()) + escapeXml(v.name) + "[\"" + escapeXml(v.key) + "\"]" + "</name>\n";
                    a += "<value>" + escapeXml(v.value) + "</value>\n";
                    a += "<type>caseless</type>\n";
                }else if (AttributeValue.TYPE_GENERIC_ARRAY.equals(v.getType())) { // one attr element per space separated value
                	// Example: the value "admins users" yields two attr elements with values
                	// admins and users, each with its own operation, so these elements are already
                	// complete and are not wrapped again below.
                	String[] groups = v.getValue().trim().split(" ");
                	for(int ii=0;ii<groups.length;ii++){
                		a += "<attr>\n";
                		a += "<name>";
                		a += category + escapeXml(getAttributePath()) + escapeXml(v.name) + "</name>\n";
                		a += "<value>" + escapeXml(groups[ii]) + "</value>\n";
                		a += "<operation>" + toOperationCode(v.operation) + "</operation>\n";
                		a += "</attr>\n";
                	}
                }
                else {
                    // Example: category os, name "version", value "10", "=" and type version give
                    // an attr with name endpoint.os.version, value 10, operation EQ and type
                    // version.
                    a += "<name>";
                    a += category + escapeXml(getAttributePath()) + escapeXml(v.name) + "</name>\n";
                    a += "<value>";
                    a += escapeXml(v.value) + "</value>\n";
                }

                // Generic arrays have already written their operation inside each element.
                if(!AttributeValue.TYPE_GENERIC_ARRAY.equals(v.getType())){
                	a += "<operation>";
                	a += toOperationCode(v.operation) + "</operation>\n";
                }

                // Only non-string, non-array types get a type element, e.g. version or integer;
                // array values already carry caseless.
                if (!(AttributeValue.TYPE_STRING.equals(v.type) || AttributeValue.TYPE_ARRAY.equals(v.type) || AttributeValue.TYPE_GENERIC_ARRAY.equals(v.getType()))) { // all non string types
                    a += "<type>" + escapeXml(v.type) + "</type>\n";
                }
                if (v.displayValue != null && v.displayValue.length() > 0) {
    				a += "<displayValue>";
    				a += escapeXml(v.displayValue) + "</displayValue>\n";
    			}
                if(!AttributeValue.TYPE_GENERIC_ARRAY.equals(v.getType())){
                	// The wrapping comes last, so the optional type and displayValue elements land
                	// inside the same attr.
                	a = "<attr>\n" + a + "</attr>\n";
                }
            }
            xml += a;
        }
        return xml;
    }
    
    /**
     * Produces one line per non-empty value in the form name, operator, value, with two spaces on
     * each side of the operator, e.g. "version  >=  10"; array values add ["key"] after the name.
     * The operator is the stored symbol, not the code, and lines are joined with newlines, with
     * none before the first.
     */
    public String toPlainText() {
        String plainText = "";

        boolean isFirstLine = true;
        
        for (int i = 0; i < values.length; i++) {
            AttributeValue v = values[i];
            String a = "";

            if (!EMPTY.equals(v.value)) {
                String linebreak = "\n";
                if (isFirstLine)
                    linebreak = "";
                
                // getType() is called on every non-empty value here, so such values need a
                // non-null type.
                if (v.getType().equals(AttributeValue.TYPE_ARRAY)) {
                    a = linebreak + v.name + "[\"" + v.key + "\"]";
                    a += "  " + v.operation + "  ";
                    a += v.value;
                } else {
                    a = linebreak + v.name;
                    a += "  " + v.operation + "  ";
                    a += v.value;
                }
                
                isFirstLine = false;
            } 
            
            plainText += a;
        }
        return plainText;
    }
    
    /**
     * Escape special chars
     */
    public static String escapeXml(String enc) {
        // '&' is replaced first so the entities added next are not escaped again. For example, "<"
        // becomes "&lt;", not "&amp;lt;". Null is returned as is.
        if (enc != null)
            enc = enc.replaceAll("&", "&amp;")
                     .replaceAll("<", "&lt;")
                     .replaceAll(">", "&gt;");
        return enc;
    }

    /**
     * Unescape special chars
     */
    public static String unescapeXml(String dec) {
        // "&amp;" is undone last, so "&amp;lt;" becomes "&lt;", not "<".
        if (dec != null)
            dec = dec.replaceAll("&lt;", "<")
                     .replaceAll("&gt;", ">")
                     .replaceAll("&amp;", "&");
        return dec;
    } 
    
    /**
     * Helper container class for attributes' values.
     */
    public static class AttributeValue {	
    	
        /**
         * These fields are package-private; EndpointAttribute's setters write them directly and
         * call setModified themselves.
         */
        String name;
        String value;
        String operation;
        String type;
        String displayValue;
        String key;

        /**
         * This is the object marked modified by setName; clone rebinds it to the copy.
         */
        ConfigObject owner;

        /**
         * Type names other than string, array and generic_array are written out as a type element
         * by toXml.
         */
        public static final String TYPE_STRING      = "string";
        public static final String TYPE_INTEGER     = "integer";
        public static final String TYPE_HEX     	= "hex";
        public static final String TYPE_CASELESS    = "caseless";
        public static final String TYPE_VERSION     = "version";
        public static final String TYPE_ARRAY       = "array";
        public static final String TYPE_GENERIC_ARRAY = "generic_array";
        
        /**
         * The key defaults to an empty string, which suits values that are not arrays.
         */
        public AttributeValue(String name, String value, String operation, String type, String displayValue, ConfigObject owner) {
        	this(name,value,operation,type,displayValue,"",owner);
        }
        
        public AttributeValue(String name, String value, String operation, String type, String displayValue, String key, ConfigObject owner) {
            this.name = name;
            this.value = value;
            this.operation = operation;
            this.type = type;
            this.displayValue = displayValue;
            this.key = key;
            this.owner = owner;
        }
        
        public String getType() {
            return type;
        }
        
        public String getDisplayValue() {
			return displayValue;
		}
        
        /**
         * Unlike setName, this setter and setDisplayValue do not mark the owner modified.
         */
        public void setType(String type) {
            this.type = type;
        }
        
        public void setDisplayValue(String displayValue) {
			this.displayValue = displayValue;
		}
        
        
        public String getName() {
            return name;
        }
        
        public String getValue() {
            return value;
        }
        
        public String getKey() {
        	return key;
        }

        public void setName(String name) {
            // The owner is marked modified only when the name actually changes, so owner must be
            // set.
            if (!EndpointAttribute.bothEqual(this.name, name)) {
                this.name = name;
                this.owner.setModified();
            }
        }
                
        /**
         * Example: "version_>=_10"; type, key and displayValue are not included.
         */
        public String getCompositeKey() {
            return name+"_"+operation+"_"+value;
        }
    }
}
