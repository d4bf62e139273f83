/*
 * Describes one query criterion (object type, subtype, label and order) and holds the static
 * tables that name, list and classify the fields a search filter can use. Field codes and labels
 * are parallel arrays, so nameOf and codeOf translate between them by index, with nameOf first
 * applying renames for filter types 896 and 2097152. getSupportedFields picks the field list per
 * filter type and, for types 1 and 2, per device features. lowestFlag, supportsRange and
 * supportsAddress read the FLAG_ bits inside each field code.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Object match criteria, used to query existing objects of various types.
 * 
 */
public abstract class ObjectCriteria {
    
    /**
     * The object type.
     */
    private final int objectType;

    /**
     * The subtype.
     */
    int subtype;

    /**
     * The order.
     */
    int order;

    /**
     * The label.
     */
    String label;

    /**
     * Network objects.
     */
    public final static int TYPE_HOST = 0x00000001;
    public final static int TYPE_NETWORK = 0x00000002;
    public final static int TYPE_RANGE = 0x00000004;
    /**
     * Each field code below is one of these FLAG_ bits plus a low value, for example FIELD_SOURCE
     * 17 = FLAG_16 | 1 and FIELD_TRANSLATED_INTERFACE 12 = FLAG_8 | 4; the helper methods test
     * those bits.
     */
    public final static int FLAG_8 = 0x00000008;
    public final static int FLAG_16 = 0x00000010;
    public final static int FLAG_32 = 0x00000020;
    public final static int FLAG_64 = 0x00000040;
    public final static int FLAG_128 = 0x00000080;
    public final static int FLAG_256 = 0x00000100;
    public final static int FLAG_512 = 0x00000200;
    /**
     * Field codes.
     */
    
    public static final int FIELD_INTERFACE = 8;
    /**
     * FLAG_16 is set in Source, Destination, Source or Destination, Translated Address and
     * Translated Destination; FLAG_32 is set in the three service codes, and 513 and 514 carry
     * FLAG_512.
     */
    public static final int FIELD_SOURCE = 17;
    public static final int FIELD_DESTINATION = 18;
    public static final int FIELD_SOURCE_OR_DESTINATION = 19;
    public static final int FIELD_TRANSLATED_INTERFACE = 12;
    public static final int FIELD_TRANSLATED_ADDRESS = 20;
    public static final int FIELD_TRANSLATED_DESTINATION = 22;
    public static final int FIELD_ORIGINAL_SERVICE = 33;
    public static final int FIELD_SERVICE = 34;
    public static final int FIELD_TRANSLATED_SERVICE = 36;
    public static final int FIELD_RULE_TYPE = 64;
    public final static int FIELD_QUERY = 128;
    public final static int FIELD_USER = 256;
    public static final int FIELD_SOURCE_SECURITY_GROUP = 513;
    public static final int FIELD_DESTINATION_SECURITY_GROUP = 514;

    
    /**
     * FIELD_CODES and FIELD_LABELS must keep the same length and order, because nameOf and codeOf
     * map one to the other by index.
     */
    public static final int[] FIELD_CODES = {
        FIELD_INTERFACE,
        FIELD_SOURCE,
        FIELD_DESTINATION,
        FIELD_SOURCE_OR_DESTINATION,
        FIELD_TRANSLATED_INTERFACE,
        FIELD_TRANSLATED_ADDRESS,
        FIELD_TRANSLATED_DESTINATION,
        FIELD_ORIGINAL_SERVICE,
        FIELD_SERVICE,
        FIELD_TRANSLATED_SERVICE,
        FIELD_RULE_TYPE,
        FIELD_QUERY,
        FIELD_USER,
        FIELD_SOURCE_SECURITY_GROUP,
        FIELD_DESTINATION_SECURITY_GROUP
        
    };
    public static final String[] FIELD_LABELS = {
        "Interface",
        "Source",
        "Destination",
        "Source or Destination",
        "Translated Interface",
        "Translated Address",
        "Translated Destination",
        "Original Service",
        "Service",
        "Translated Service",
        "Rule Type",
        "Query",
        "User",
        "Source Security Group",
        "Destination Security Group"
    };

    /**
     * Match operations.
     */
    public static final int MATCH_IS = 1;
    public static final int MATCH_CONTAINS = 2;
    public static final int MATCH_BROADCAST_IP = 3;

    /**
     * MATCH_CODES and MATCH_LABELS pair up by index in the same way.
     */
    public static final int[] MATCH_CODES = {
        MATCH_IS,
        MATCH_CONTAINS,
        MATCH_BROADCAST_IP
    };
    public static final String[] MATCH_LABELS = {
        "is",
        "contains",
        "broadcast ip"
    };

    /**
     * Each call builds a new array, so a caller may change the result without affecting later
     * calls. Filter types with no case get the five-field default list.
     */
    public static int[] getSupportedFields(int filterType, Firewall fw) {
        switch (filterType) {
        case 1:
        case 2: {
            // With a null device, types 1 and 2 get six fields without user or security-group
            // fields. Feature 223 adds user and both security groups, and feature 210 adds only
            // user. Feature 223 is tested first, so a device with both gets nine fields.
            if(fw != null) {
                if(fw.isFeatureEnabled(223)) {
                    return new int[] {
                        FIELD_INTERFACE,
                        FIELD_SOURCE,
                        FIELD_DESTINATION,
                        FIELD_SOURCE_OR_DESTINATION,
                        FIELD_SERVICE,
                        FIELD_USER,
                        FIELD_SOURCE_SECURITY_GROUP,
                        FIELD_DESTINATION_SECURITY_GROUP,
                        FIELD_QUERY
                    };
                }
                if(fw.isFeatureEnabled(210)) {
                    return new int[] {
                        FIELD_INTERFACE,
                        FIELD_SOURCE,
                        FIELD_DESTINATION,
                        FIELD_SOURCE_OR_DESTINATION,
                        FIELD_SERVICE,
                        FIELD_USER,
                        FIELD_QUERY
                    };
                }
            } else {
                return new int[] {
                    FIELD_INTERFACE,
                    FIELD_SOURCE,
                    FIELD_DESTINATION,
                    FIELD_SOURCE_OR_DESTINATION,
                    FIELD_SERVICE,
                    FIELD_QUERY
                };
            }
        }
        // a known device without either feature also gets the rule type field
        case 28:
            return new int[] {
                FIELD_INTERFACE,
                FIELD_SOURCE,
                FIELD_DESTINATION,
                FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE,
                FIELD_RULE_TYPE,
                FIELD_QUERY
            };
        case 64:
        case 65536:
            return new int[] {
                FIELD_INTERFACE,
                FIELD_SOURCE,
                FIELD_DESTINATION,
                FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE,
                FIELD_QUERY
            };
        case 896:
            return new int[] {
                FIELD_INTERFACE,
                FIELD_SOURCE,
                FIELD_ORIGINAL_SERVICE,
                FIELD_TRANSLATED_INTERFACE,
                FIELD_TRANSLATED_ADDRESS,
                FIELD_TRANSLATED_SERVICE,
                FIELD_RULE_TYPE,
                FIELD_QUERY
            };
        case 63488:
            return new int[] {
                FIELD_SOURCE,
                FIELD_DESTINATION,
                FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE,
                FIELD_RULE_TYPE,
                FIELD_QUERY
            };
        case 2097152: {
            return new int[] {
                FIELD_SOURCE,
                FIELD_DESTINATION,
                FIELD_ORIGINAL_SERVICE,
                FIELD_INTERFACE,
                FIELD_TRANSLATED_INTERFACE,
                FIELD_TRANSLATED_ADDRESS,
                FIELD_TRANSLATED_DESTINATION,
                FIELD_TRANSLATED_SERVICE,
                FIELD_QUERY
            };
        }
        default:
            return new int[] {
                FIELD_SOURCE,
                FIELD_DESTINATION,
                FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE,
                FIELD_QUERY
            };
        }
    }

    /**
     * Tests the FLAG_ bits from 8 upward and returns the first one set, ignoring bits 1, 2 and 4.
     * Example: FIELD_SOURCE 17 returns FLAG_16, FIELD_TRANSLATED_INTERFACE 12 returns FLAG_8, and
     * 3 returns 0.
     */
    public static int lowestFlag(int fields) {
        if ((fields & FLAG_8) != 0) return FLAG_8;
        if ((fields & FLAG_16) != 0) return FLAG_16;
        if ((fields & FLAG_32) != 0) return FLAG_32;
        if ((fields & FLAG_64) != 0) return FLAG_64;
        if ((fields & FLAG_128) != 0) return FLAG_128;
        if ((fields & FLAG_256) != 0) return FLAG_256;
        if ((fields & FLAG_512) != 0) return FLAG_512;
        return 0;
    }
    
    public static String nameOf(int fieldCode, int filterType) {
            switch (filterType) {
            // For 896 only Source is renamed. Other fields, and other filter types, reach the
            // generic label lookup below. Example: FIELD_INTERFACE gives "Source Interface" under
            // 2097152 but "Interface" under 896.
            case 896:{
                if (fieldCode == FIELD_SOURCE)
                    return "Original Source";
            break;
            }
            case 2097152:{
                switch (fieldCode) {
                case FIELD_SOURCE:
                    return "Original Source";
                case FIELD_DESTINATION:
                    return "Original Destination";
                case FIELD_TRANSLATED_INTERFACE:
                    return "Destination Interface";
                case FIELD_INTERFACE:
                    return "Source Interface";
                case FIELD_TRANSLATED_ADDRESS:
                    return "Translated Source";
                }
                break;
            }
            }
            for (int i = 0; i < FIELD_CODES.length; ++i) {
                if (FIELD_CODES[i] == fieldCode) {
                    return FIELD_LABELS[i];
                }
            }
            // A code absent from FIELD_CODES gets an empty label.
            return "";
        }

    /**
     * Matches only the generic labels exactly, case included, so a renamed label such as "Original
     * Source", or an unknown one, returns 0.
     */
    public static int codeOf(String label) {
        for (int i = 0; i < FIELD_LABELS.length; ++i) {
            if (FIELD_LABELS[i].equals(label)) {
                return FIELD_CODES[i];
            }
        
        }
        return 0;
    }

    public static boolean supportsRange(int fieldCode, int filterType) {
        // Address fields (FLAG_16) and service fields (FLAG_32) qualify, except the original and
        // translated services under filter types 896 and 2097152. Example: FIELD_SERVICE 34 under
        // 896 has 34 & 48 = 32 and is neither 33 nor 36, so the result is true;
        // FIELD_ORIGINAL_SERVICE 33 under 896 gives false.
        if ((fieldCode & (FLAG_16 | FLAG_32)) != 0) {
            return (filterType != 896 && filterType != 2097152) || 
                    (fieldCode != FIELD_ORIGINAL_SERVICE && fieldCode != FIELD_TRANSLATED_SERVICE);
            
        }
        // User (256) and security-group (512) fields always qualify; interface, rule type and
        // query fields fall through to false.
        if ((fieldCode & FLAG_256) != 0) { 
            return true;
        }
        if ((fieldCode & FLAG_512) != 0) { 
            return true;
        }
        return false;
    }

    public static boolean supportsAddress(int fieldCode, int filterType) {
        // Returns true for every code with FLAG_16 set, such as FIELD_SOURCE 17 or
        // FIELD_TRANSLATED_ADDRESS 20, and false for every other code.
        if ((fieldCode & (FLAG_16)) != 0) {
            // the original and translated services are excluded for the two translation filters
            return (filterType != 896 && filterType != 2097152) || 
                    (fieldCode != FIELD_ORIGINAL_SERVICE && fieldCode != FIELD_TRANSLATED_SERVICE);
        }
        return false;
    }

    /**
     * Creates an object criteria.
     */
    public ObjectCriteria(int objectType) {
        // Defaults are subtype 0, an empty label and order 1.
        this(objectType, 0, "", 1);
    }

    /**
     * Creates an object criteria.
     */
    public ObjectCriteria(int objectType, int subtype, String label, int order) {
        this.order = order;
        this.subtype = subtype;
        this.label = label;
        this.objectType = objectType;
    }

    /**
     * Returns the object type.
     */
    public int getObjectType() {
        return objectType;
    }

    /**
     * Returns the subtype
     */
    public int getSubtype() {
        return subtype;
    }

    /**
     * Returns the order.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Returns the label for this criteria item.
     * 
     * @return a string
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Optional initialization for objects matching dependent on device/firewall.
     * @param fw
     */
    public void prepare(Firewall fw){
        
    }

    /**
     * Returns true if object matches this criteria.
     */
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object instanceof ObjectCriteria) {
            ObjectCriteria other = (ObjectCriteria) object;
            // All four fields must match; hashCode mixes the same four, so equal criteria hash
            // alike.
            return (objectType == other.objectType && subtype == other.subtype && order == other.order
                    && label.equals(other.label));
        }
        return false;
    }

    public int hashCode() {
        // With 31 as the multiplier, type 1, subtype 0, order 1 and label "" hash to
        // ((1·31+0)·31+1)·31+0 = 29822.
        int result = objectType;
        result = 31 * result + subtype;
        result = 31 * result + order;
        return 31 * result + (label == null ? 0 : label.hashCode());
    }

    /**
     * Every match method here returns false, so a subclass matches only through the methods it
     * overrides.
     */
    public boolean matchesLeaf(LeafItem leaf) {
        return false;
    }
    
    public boolean matchesLeafAny(LeafItem leaf) {
        return false;
    }

    public boolean matchesContext(Context context, Object leaf) {
        return false;
    }

    public boolean matchesContextAny(Context context, Object leaf) {
        return false;
    }

    public boolean matchesText(String text) {
        return false;
    }
    
    public boolean matchesTextAny(String text) {
        return false;
    }
    
    public boolean matchesNatRule(NatRule2 rule) {
        return false;
    }
    
    public boolean matchesNatRuleAny(NatRule2 rule) {
        return false;
    }
}
