package com.cisco.pdm.pdmdata;

/**
 * ConfigException.
 */
public class ConfigException extends Exception {
    /**
     * Codes from different groups share values: LOCAL and FIXED are 1, DUPLICATE and OVERFLOW 2,
     * MISSING and GROUP 3, CONFLICT and HOST 4. A code therefore equals every constant with the
     * same value.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOCAL = 1;

    /**
     * A fixed object cannot be added/removed
     */
    public static final int TYPE_FIXED = 1;

    /**
     * A field supports a single instance
     */
    public static final int TYPE_DUPLICATE = 2;

    /**
     * A field is mandatory
     */
    public static final int TYPE_MISSING = 3;

    /**
     * Another part of the form was bad and should be fixed first.
     */
    public static final int TYPE_CONFLICT = 4;

    /**
     * A overflow occurs
     */
    public static final int TYPE_OVERFLOW = 2;

    /**
     * An object group does not allow me to use it in the same span as something else that is using it.
     */
    public static final int TYPE_GROUP = 3;

    /**
     * Host IP overlap
     */
    public static final int TYPE_HOST = 4;

    /**
     * Keys overlap
     */
    public static final int TYPE_KEY = 5;

    /**
     * Addresses are not exclusive in an encryption domain
     */
    public static final int TYPE_BASE = 6;

    int code;
    int subcode;
    Object data;

    public ConfigException(int code, String description, Object data) {
        // A subcode of -1 means none was given.
        this(code, -1, description, data);
    }

    public ConfigException(int code, int subcode, String description, Object data) {
        super(description);
        this.code = code;
        this.subcode = subcode;
        this.data = data;
    }

    public int getCode() {
        return this.code;
    }

    public int getSubcode() {
        return this.subcode;
    }

    public Object getData() {
        return this.data;
    }
}
