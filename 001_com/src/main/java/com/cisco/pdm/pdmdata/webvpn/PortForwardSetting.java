/*
 * Keeps the state string in step with the value: setting a value derives the state, and setting
 * the disable state clears the value.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;

/**
 * Setting for the port-forward command: a state (enable or disable) plus an
 * optional value.
 */
@SuppressWarnings("serial")
public class PortForwardSetting extends Setting.StringSetting
{
   public static final String ENABLE = "enable";
   public static final String DISABLE = "disable";
   public static final String AUTO_START = "auto-start";
   public static final String PORT_FORWARD = "port-forward";
   private String state;

   public PortForwardSetting()
   {
      super(PORT_FORWARD);
   }

   public boolean equals(Object o)
   {
      if (!super.equals(o))
         return false;
      if (!(o instanceof PortForwardSetting))
         return false;

      if (isInherited())
         return true;

      final PortForwardSetting other = (PortForwardSetting) o;

      return bothEqual(getState(), other.getState())
            && bothEqual(getValue(), other.getValue());
   }

   public int hashCode()
   {
      return PORT_FORWARD.hashCode();
   }

   public void setString(String value)
   {
      if (value != null)
         value = value.trim();

      super.setString(value);
      // The value has already been trimmed, so a blank value counts as empty and gives the disable
      // state, while anything else gives enable.
      if (isEmptyString(value))
         state = DISABLE;
      else
         state = ENABLE;
   }

   /**
    * The value is set first because setString overwrites the state, so the explicit state applied
    * last wins; e.g. auto-start with value x ends as auto-start x.
    */
   public void setStateAndValue(String newState, String value)
   {
      setString(value);
      setState(newState);
   }

   public void setState(String state)
   {
      if (!bothEqual(state, this.state))
      {
         this.state = state;
         setModified();
      }
      // state must not be null, since equals is called on it; clearing the value through setString
      // sets the state to disable again, which keeps the two consistent.
      if (state.equals(DISABLE))
         setString(null);
   }

   public String getState()
   {
      return this.state;
   }

   public String getValue()
   {
      // the stored value (getString reads it through this method)
      return (String) super.getValue();
   }

   public String toCliString()
   {
      String value = null;
      // Gives, for example, "port-forward enable list1", or "port-forward disable" when the value
      // is empty.
      String cli = labelPrefix + ' ' + getState();
      if (!isEmptyString(getString()))
         cli += ' ' + getString();
      return cli;
   }

}
