/*
 * Exception that carries a numeric error type, an optional subcode and a data object alongside the
 * message. All are fixed at construction and read back through getters; error types are the ERR_
 * constants and subcodes the SUB_ constants.
 */
package com.cisco.pdm.pdmdata;

public class CommandException extends Exception {
  int   errorType;

  int   subcode;

  public static final int ERR_NONE        = 0;

  public static final int ERR_SYNTAX      = 1;

  public static final int ERR_GENERIC     = 1;

  public static final int ERR_ARGUMENT    = 2;

  public static final int ERR_STATE       = 3;

  public static final int ERR_TIMEOUT     = 4;

  public static final int ERR_CONNECTION  = 5;

  public static final int ERR_AUTH        = 6;

  public static final int ERR_PERMISSION  = 7;

  public static final int ERR_NOT_FOUND   = 8;

  public static final int SUB_SYNTAX      = 2;

  public static final int SUB_RANGE       = 3;

  public static final int SUB_TYPE        = 4;

  public static final int SUB_DUPLICATE   = 5;

  public static final int SUB_MISSING     = 6;

  /**
   * Extra detail supplied by the thrower, returned unchanged by getErrorData.
   */
  Object                  errorData;

  /**
   * Creates an exception with no subcode.
   */
  public CommandException(int error, String message, Object data) {
    // A subcode of -1 stands for none, since it lies outside the SUB_ values, which run from 2 to
    // 6.
    this(error, -1, message, data);
  }

  public CommandException(int error, int subcode, String message, Object data) {
    super(message);
    this.errorType = error;
    this.subcode = subcode;
    this.errorData = data;
  }

  public int getErrorType() {
    return errorType;
  }

  public int getSubcode() {
    return subcode;
  }

  public Object getErrorData() {
    return errorData;
  }

}
