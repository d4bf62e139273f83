/*
 * Holds the texts and colors of a logon page, each starting with a default. Most string setters
 * ignore null and blank input, so a field keeps its default or its last accepted value; the
 * exception is the logon message, which only rejects null. equals compares every field, then the
 * inherited state.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

public class LogonLabels extends ModelList
{
  /**
   * The hex color strings below are stored as given; setters check only that they are not blank.
   */
  private String logonTitle="Logon";
  private String logonMessage="";
  private String usernameLabel="Username";
  private String passwordLabel="Password";
  private String secondUsernameLabel="2nd Username";
  private String secondPasswordLabel="2nd Password";
  private String passcodeLabel="Passcode";
  private String secondPasscodeLabel="2nd Passcode";
  private boolean internalPasswordEnabled=false;
  private String internalPasswordLabel="Internal Password";
  private String groupLabel="Group";
  private String logonButtonLabel="Logon";
  private String primaryColor="#858A91";
  private String textColor="#000000";
  private String linkColor="#000000";
  private String borderColor="#666666";
  private String backgroundColor="#ffffff";
  
  public void setLogonTitle(String logonTitle)
  {
    // trim() is used only for the blank test, so "   " is ignored while " Sign in " is stored with
    // its spaces.
    if (logonTitle != null && !logonTitle.trim().equals(""))
      this.logonTitle=logonTitle;
  }
  public void setLogonMessage(String logonMessage)
  {
    // Only null is filtered, so an empty string can clear the message.
    if (logonMessage != null)
      this.logonMessage=logonMessage;
  }
  public void setUsernameLabel(String usernameLabel)
  {
    // The same non-null, non-blank rule applies to every label and color setter below.
    if (usernameLabel != null && !usernameLabel.trim().equals(""))
      this.usernameLabel=usernameLabel;
  }
  public void setPasswordLabel(String passwordLabel)
  {
    if (passwordLabel != null && !passwordLabel.trim().equals(""))
      this.passwordLabel=passwordLabel;
  }
  public void setSecondUsernameLabel(String secondUsernameLabel)
  {
    if (secondUsernameLabel != null && !secondUsernameLabel.trim().equals(""))
      this.secondUsernameLabel=secondUsernameLabel;
  }
  public void setSecondPasswordLabel(String secondPasswordLabel)
  {
    if (secondPasswordLabel != null && !secondPasswordLabel.trim().equals(""))
      this.secondPasswordLabel=secondPasswordLabel;
  }
  public void setPasscodeLabel(String passcodeLabel)
  {
    if (passcodeLabel != null && !passcodeLabel.trim().equals(""))
      this.passcodeLabel=passcodeLabel;
  }
  public void setSecondPasscodeLabel(String secondPasscodeLabel)
  {
    if (secondPasscodeLabel != null && !secondPasscodeLabel.trim().equals(""))
      this.secondPasscodeLabel=secondPasscodeLabel;
  }
  /**
   * A plain boolean, stored without a check.
   */
  public void setInternalPasswordEnabled(boolean internalPasswordEnabled)
  {
    this.internalPasswordEnabled=internalPasswordEnabled;
  }
  public void setInternalPasswordLabel(String internalPasswordLabel)
  {
    if (internalPasswordLabel != null && !internalPasswordLabel.trim().equals(""))
      this.internalPasswordLabel=internalPasswordLabel;
  }
  public void setGroupLabel(String groupLabel)
  {
    if (groupLabel != null && !groupLabel.trim().equals(""))
      this.groupLabel=groupLabel;
  }
  public void setLogonButtonLabel(String logonButtonLabel)
  {
    if (logonButtonLabel != null && !logonButtonLabel.trim().equals(""))
      this.logonButtonLabel=logonButtonLabel;
  }
  public void setPrimaryColor(String primaryColor)
  {
    if (primaryColor != null && !primaryColor.trim().equals(""))
      this.primaryColor=primaryColor;
  }
  public void setTextColor(String textColor)
  {
    if (textColor != null && !textColor.trim().equals(""))
      this.textColor=textColor;
  }
  public void setLinkColor(String linkColor)
  {
    if (linkColor != null && !linkColor.trim().equals(""))
      this.linkColor=linkColor;
  }
  public void setBorderColor(String borderColor)
  {
    if (borderColor != null && !borderColor.trim().equals(""))
      this.borderColor=borderColor;
  }
  public void setBackgroundColor(String backgroundColor) 
  {
    if (backgroundColor != null && !backgroundColor.trim().equals(""))
      this.backgroundColor=backgroundColor;
  }
  
  public String getLogonTitle() { return logonTitle; }
  public String getLogonMessage() { return logonMessage; }
  public String getUsernameLabel() { return usernameLabel; }
  public String getPasswordLabel() { return passwordLabel; }
  public String getSecondUsernameLabel() { return secondUsernameLabel; }
  public String getSecondPasswordLabel() { return secondPasswordLabel; }
  public String getPasscodeLabel() { return passcodeLabel; }
  public String getSecondPasscodeLabel() { return secondPasscodeLabel; }
  public boolean getInternalPasswordEnabled() { return internalPasswordEnabled; }
  public String getInternalPasswordLabel() { return internalPasswordLabel; }
  public String getGroupLabel() { return groupLabel; }
  public String getLogonButtonLabel() { return logonButtonLabel; }
  public String getPrimaryColor() { return primaryColor; }
  public String getTextColor() { return textColor; }
  public String getLinkColor() { return linkColor; }
  public String getBorderColor() { return borderColor; }
  public String getBackgroundColor(){ return backgroundColor; }
  
  /**
   * The booleans use !=; every string goes through bothEqual.
   */
  public boolean equals(Object o) 
  {
    if (o == this) 
      return true;
    
    if (!(o instanceof LogonLabels))
      return false;
    
    LogonLabels l=(LogonLabels)o;
    if (!bothEqual(logonTitle,l.logonTitle))
      return false;
    if (!bothEqual(logonMessage,l.logonMessage))
      return false;
    if (!bothEqual(usernameLabel,l.usernameLabel))
      return false;
    if (!bothEqual(passwordLabel,l.passwordLabel))
      return false;
    if (!bothEqual(secondUsernameLabel,l.secondUsernameLabel))
      return false;
    if (!bothEqual(secondPasswordLabel,l.secondPasswordLabel))
      return false;
    if (!bothEqual(passcodeLabel,l.passcodeLabel))
      return false;
    if (!bothEqual(secondPasscodeLabel,l.secondPasscodeLabel))
      return false;
    // Tested on its own, whatever the label below holds.
    if (internalPasswordEnabled != l.internalPasswordEnabled)
      return false;
    if (!bothEqual(internalPasswordLabel,l.internalPasswordLabel))
      return false;
    if (!bothEqual(groupLabel,l.groupLabel))
      return false;
    if (!bothEqual(logonButtonLabel,l.logonButtonLabel))
      return false;
    if (!bothEqual(primaryColor,l.primaryColor))
      return false;
    if (!bothEqual(textColor,l.textColor))
      return false;
    if (!bothEqual(linkColor,l.linkColor))
      return false;
    if (!bothEqual(borderColor,l.borderColor))
      return false;
    if (!bothEqual(backgroundColor,l.backgroundColor))
      return false;
 
    return super.equals(o);
  }
}
