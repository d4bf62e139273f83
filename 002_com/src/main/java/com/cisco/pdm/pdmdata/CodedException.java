package com.cisco.pdm.pdmdata;

/**
 * Exception class that allows to pass an error code in association with the {@code Exception} object. This allows to
 * distinguish between logically different exceptions that are delivered by the same type {@code Exception} and be
 * differently handled by the calling routine. Also allows to associate any {@code Object} with this exception.
 * 
 * @see #getData()
 */
public class CodedException extends ConfigException {

    /**
     * The fields are package-visible; callers outside the package read them through the getters.
     */
    int code;
    int subCode;
    public static final int CODE_NONE = 0;
    public static final int CODE_ONE = 1;
    /**
     * The _ALT constants share values with their counterparts, so handlers cannot tell them apart
     * by code.
     */
    public static final int CODE_ONE_ALT = CODE_ONE;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_TWO_ALT = CODE_TWO;
    public static final int CODE_THREE_ALT = CODE_THREE;
    public static final int CODE_FOUR_ALT = CODE_FOUR;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;

    /**
     * any object that is needed by the calling routine to handle the exception.
     */
    Object data; 

    public CodedException(int code, String msg, Object data) {
        // subCode defaults to -1 when not supplied.
        this(code, -1, msg, data);
    }
    
    public CodedException(int code, int subCode, String msg, Object data) {
        super(code, subCode, msg, data);
        this.code = code;
        this.subCode = subCode;        
        this.data = data;
    }

    public int getCode() {
        return code;
    }
    
    public int getSubCode() {
        return subCode;
    }

    public Object getData() {
        return data;
    }

}
