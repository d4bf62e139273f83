package com.cisco.schema;

/**
 * A problem found while validating configuration data against the schema. The code names the
 * schema type involved; the detail, when set, is the path of the offending node.
 */
public class ValidationException extends Exception {

    private String code;
    private String detail;

    /**
     * @param message description of the problem
     * @param code name of the schema type (or node) the problem was found on
     */
    public ValidationException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
