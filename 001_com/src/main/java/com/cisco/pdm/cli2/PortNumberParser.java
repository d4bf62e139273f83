package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.PortMatch;

/**
 * <p>Parser that can discriminate between integers and port keywords.</p>
 */
public class PortNumberParser implements CommandFilter {
  int fieldId;
  int argIndex;
  String keyword;

  public PortNumberParser(int fieldId, int argIndex, String keyword) {
    this.fieldId = fieldId;
    this.argIndex = argIndex;
    this.keyword = keyword;
  }

  @Override
  public boolean matches(CommandArgs cargs) {
    int intVal;
    String strVal = cargs.getNextToken();

    // Check for port keywords.

    intVal = PortMatch.parsePort(6,strVal);
    if (intVal != -1 && intVal <= 65535)
    {
      cargs.setInt(argIndex,intVal);
      cargs.setString(fieldId,strVal);
      finish(cargs);
      return true;
    }

    // Failing that, just try to grab an integer value.

    try { intVal = Integer.parseInt(strVal); } catch (Throwable throwable) {
      return false;
    }
    // Numbers from 0 to 65535 inclusive are accepted.
    if (intVal < 0 || intVal > 65535) return false;
    cargs.setInt(argIndex,intVal);
    finish(cargs);
    return true;
  }

  void finish(CommandArgs cargs) {
    cargs.advanceNext();
  }
}
