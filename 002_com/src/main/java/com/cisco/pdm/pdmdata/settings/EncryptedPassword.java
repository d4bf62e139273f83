/*
 * Represents the encrypted password command, with the inherited name field holding the password
 * text. generateDelta compares the previous text with the current text and emits "passwd {0}
 * encrypted" through addStringDeltaSimple. checkPassword returns a numeric verdict on candidate
 * text.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Defines the 'passwd' command.
 */
public final class EncryptedPassword extends AbstractNamedConfig
{
  public EncryptedPassword(ConfigObject copy)
  {
    super(copy);
  }
  
  @Override
  public void generateDelta(ConfigObject prev, Vector cmds)
  {
    EncryptedPassword old = null;
    // A previous object that is null or of another type throws, so a baseline is always required.
    if (prev instanceof EncryptedPassword)
    {
      old = (EncryptedPassword) prev;
    }
    else
      throw new IllegalArgumentException();
    
    String oldpw = old.name;
    String pattern = "passwd {0} encrypted";
    addStringDeltaSimple(cmds, oldpw, name, pattern);
  }

  /**
   * Returns 0 when acceptable, 1 for null or empty, 2 for more than 32 characters, and 3 when
   * indexOfDelimiter finds a position. Checks run in that order, so a 40-character text containing
   * a delimiter returns 2.
   */
  public static int checkPassword(String password) 
  {
    if(password == null || password.length() < 1) {
      return 1;
    }
    else if(password.length() > 32) {
      return 2;
    }
    else if(indexOfDelimiter(password) >= 0) {
        return 3;
    }
    
    return 0;
  }
}
