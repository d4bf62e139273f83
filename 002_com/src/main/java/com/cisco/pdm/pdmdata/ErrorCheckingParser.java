/*
 * Passes each response line through unchanged, but throws a fatal CliException when the line is
 * null, empty or contains "Reload or use".
 */
package com.cisco.pdm.pdmdata;

class ErrorCheckingParser
  implements ResponseParser
{
  @Override
  public String filter(String line)
    throws CliException
  {
    if (line == null || line.equals("") || line.indexOf("Reload or use") != -1)
    {
      throw new CliException(line);
    }
    return line;
  }
}
