/*
 * Holds the text and colors of a logon page, each starting from a default such as "Logout",
 * "Logon" or "#ffffff". The label and color setters keep the current value when given null or a
 * string that is blank after trimming. setMessage accepts any non-null text, including an empty
 * string. equals compares all nine fields, the strings through the inherited bothEqual, and then
 * defers to ModelList.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * Logon page style.
 */
public class LogonPageStyle extends ModelList
{
   private String logoutLabel      = "Logout";
   private String message          = "";
   private boolean showLogonButton  = true;
   private String logonLabel       = "Logon";
   private String logonButtonColor = "#858A91";
   private String textColor        = "#000000";
   private String borderColor      = "#666666";
   private String linkColor        = "#000000";
   private String backgroundColor  = "#ffffff";

   public void setLogoutLabel(String logoutLabel)
   {
      // The trim is used only for the blank test, so " Exit " is stored with its spaces. An empty
      // or spaces-only label leaves "Logout", or the last accepted label, in place.
      if (logoutLabel != null  &&  !logoutLabel.trim().equals("")) this.logoutLabel = logoutLabel;
   }

   public void setMessage(String message)
   {
      // Unlike the labels and colors, an empty string is accepted here and clears the message.
      if (message != null) this.message = message;
   }

   public void setShowLogonButton(boolean showLogonButton)
   {
      this.showLogonButton = showLogonButton;
   }

   public void setLogonLabel(String logonLabel)
   {
      if (logonLabel != null  &&  !logonLabel.trim().equals("")) this.logonLabel = logonLabel;
   }

   public void setLogonButtonColor(String logonButtonColor)
   {
      // Colors are stored exactly as given, with no check of their format. Input of "" or "   "
      // keeps the previous color.
      if (logonButtonColor != null  &&  !logonButtonColor.trim().equals("")) this.logonButtonColor = logonButtonColor;
   }

   public void setTextColor(String textColor)
   {
      if (textColor != null  &&  !textColor.trim().equals("")) this.textColor = textColor;
   }

   public void setBorderColor(String borderColor)
   {
      if (borderColor != null  &&  !borderColor.trim().equals("")) this.borderColor = borderColor;
   }

   public void setLinkColor(String linkColor)
   {
      if (linkColor != null  &&  !linkColor.trim().equals("")) this.linkColor = linkColor;
   }

   public void setBackgroundColor(String backgroundColor)
   {
      if (backgroundColor != null  &&  !backgroundColor.trim().equals("")) this.backgroundColor = backgroundColor;
   }

   public String getLogoutLabel()
   {
      return logoutLabel;
   }

   public String getMessage()
   {
      return message;
   }

   public boolean getShowLogonButton()
   {
      return showLogonButton;
   }

   public String getLogonLabel()
   {
      return logonLabel;
   }

   public String getLogonButtonColor()
   {
      return logonButtonColor;
   }

   public String getTextColor()
   {
      return textColor;
   }

   public String getBorderColor()
   {
      return borderColor;
   }

   public String getLinkColor()
   {
      return linkColor;
   }

   public String getBackgroundColor()
   {
      return backgroundColor;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof LogonPageStyle)) return false;
      LogonPageStyle s1 = (LogonPageStyle)other;

      if (!bothEqual(message, s1.message)) return false;
      if (!bothEqual(logoutLabel, s1.logoutLabel)) return false;
      if (!bothEqual(logonLabel, s1.logonLabel)) return false;
      if (!bothEqual(logonButtonColor, s1.logonButtonColor)) return false;
      if (!bothEqual(textColor, s1.textColor)) return false;
      if (!bothEqual(borderColor, s1.borderColor)) return false;
      if (!bothEqual(linkColor, s1.linkColor)) return false;
      if (!bothEqual(backgroundColor, s1.backgroundColor)) return false;
      // The one boolean is compared directly. Only after every field matches does super.equals
      // compare the ModelList state.
      if (showLogonButton != s1.showLogonButton) return false;
      return super.equals(other);
   }
}
