/*
 * Checked exception for CLI command failures that carries an integer kind code (constants 0 to 3),
 * an optional command string and a flagged bit. The message-only constructor sets the kind to
 * KIND_FATAL. The two- and three-argument constructors take the kind explicitly, and only the
 * three-argument one records a command. The is* predicates each compare the stored kind with one
 * constant.
 */
package com.cisco.pdm.pdmdata;

public class CliException
  extends Exception
{
  public static final int KIND_UNKNOWN = 0;
  public static final int KIND_WARNING = 1;
  public static final int KIND_FATAL = 2;
  public static final int KIND_PARTIAL = 3;

  /**
   * The exception has no message and no command, and its kind stays at the initial -1, so none of
   * the kind predicates return true.
   */
  public CliException(boolean flagged)
  {
    this.flagged = flagged;
  }

  public CliException(String message)
  {
    // Delegating with KIND_FATAL makes isGeneralError() true for message-only exceptions, such as
    // those thrown by ErrorCheckingParser.
    this(message, CliException.KIND_FATAL);
  }

  public CliException(String message, int kind)
  {
    super(message);
    errorKind = kind;
  }

  public CliException(String msg,
                      String cmd,
                      int err_type)
  {
    super(msg);
    command = cmd;
    errorKind = err_type;
  }

  public int
  getKind()
  {
    return errorKind;
  }

  public boolean
  isGeneralError()
  {
    return errorKind == KIND_FATAL;
  }

  public boolean
  isWarningKind()
  {
    return errorKind == KIND_WARNING;
  }

  public boolean
  isUnknownKind()
  {
    return errorKind == KIND_UNKNOWN;
  }

  public boolean
  isFatalKind()
  {
    return errorKind == KIND_PARTIAL;
  }

  public boolean
  hasNoCommand()
  {
    return command == null;
  }

  public String
  getCommand()
  {
    return command;
  }

  public boolean
  isFlagged()
  {
    return flagged;
  }

  private int errorKind = -1;

  private String command = null;

  private boolean flagged = false;

}
