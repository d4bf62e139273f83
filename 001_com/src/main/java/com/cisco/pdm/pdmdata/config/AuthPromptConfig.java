/*
 * Holds five auth-prompt message texts and turns the differences against a previous copy into
 * auth-prompt command lines. Setters trim the new text and mark the object modified, and equals
 * compares all five texts. generateDelta passes each old/new pair with a command pattern to
 * addStringDeltaSimple, and compares the invalid-credentials and expired-pw texts only while
 * feature 97 is enabled. Deletion produces no lines.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AuthPromptConfig extends ConfigObject
{
  public static final int AUTH_PROMPT_ID = 253;

  /**
   * Each text starts empty rather than null, so equals and the setters can call equals on it
   * directly.
   */
  String acceptText = "";
  String promptText = "";
  String rejectText = "";
  String invalidCredentialsText = "";
  String expiredPwText = "";

  public AuthPromptConfig(ConfigObject parent)
  {
    super(parent);
  }

  public String getPromptText()
  {
    return promptText;
  }

  public String getAcceptText()
  {
    return acceptText;
  }

  public String getRejectText()
  {

    return rejectText;
  }

  public String getInvalidCredentialsText()
  {
    return invalidCredentialsText;
  }

  public String getExpiredPwText()
  {
    return expiredPwText;
  }

  public void setPromptText(String promptText)
  {
    // The check compares the untrimmed argument with the stored trimmed text: after storing "Hi",
    // setting "Hi " trims back to "Hi" but still calls setModified. A null argument fails with
    // NullPointerException at trim.
    if(!this.promptText.equals(promptText))
    {
      this.promptText=promptText.trim();
      setModified();
    }
  }

  public void setAcceptText(String acceptText)
  {
    if(!this.acceptText.equals(acceptText))
    {
      this.acceptText=acceptText.trim();
      setModified();
    }
  }

  public void setRejectText(String rejectText)
  {
    if(!this.rejectText.equals(rejectText))
    {
      this.rejectText=rejectText.trim();
      setModified();
    }
  }

  public void setInvalidCredentialsText(String invalidCredentialsText)
  {
    if(!this.invalidCredentialsText.equals(invalidCredentialsText))
    {
      this.invalidCredentialsText=invalidCredentialsText.trim();
      setModified();
    }
  }

  public void setExpiredPwText(String expiredPwText)
  {
    if(!this.expiredPwText.equals(expiredPwText))
    {
      this.expiredPwText=expiredPwText.trim();
      setModified();
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if(obj==null || !(obj instanceof AuthPromptConfig))
      return false;

    AuthPromptConfig apc = (AuthPromptConfig)obj;
    return ( promptText.equals(apc.promptText)
          && acceptText.equals(apc.acceptText)
          && rejectText.equals(apc.rejectText)
          && invalidCredentialsText.equals(apc.invalidCredentialsText)
          && expiredPwText.equals(apc.expiredPwText) );
  }

  @Override
  public void generateDelete(Vector lines)
  {
    // auth-prompt settings produce no delete commands
  }

  @Override
  public void generateDelta(ConfigObject previous, Vector lines)
  {
    // previous may be null, meaning there is no earlier configuration; any other type is rejected.
    if (previous != null && !(previous instanceof AuthPromptConfig)){
      throw new IllegalArgumentException();
    }

    AuthPromptConfig old=(AuthPromptConfig)previous;
    String prefix  = "auth-prompt ";

    // Without a previous object every old text counts as empty, so each current text is compared
    // against the empty string.
    addStringDeltaSimple(lines, old == null ? "" : old.acceptText, this.acceptText, prefix + " accept {0}");
    addStringDeltaSimple(lines, old == null ? "" : old.promptText, this.promptText, prefix + " prompt {0}");
    addStringDeltaSimple(lines, old == null ? "" : old.rejectText, this.rejectText, prefix +" reject {0}");
    
    // When feature 97 is off, changes to these two texts produce no lines.
    if(Firewall.getInstance().isFeatureEnabled(97)){
      addStringDeltaSimple(lines, old == null ? "" : old.invalidCredentialsText, this.invalidCredentialsText, prefix +"reject invalid-credentials {0}");
      addStringDeltaSimple(lines, old == null ? "" : old.expiredPwText, this.expiredPwText, prefix +"reject expired-pw {0}");
    }      
  }
}
