/*
 * Groups the hardware-client settings of a group policy into a ModelList. Each field stores the
 * index that add returns when its setting is registered during field initialization, and each
 * getter casts get of that index back to the setting's type. setModeCommand pushes one mode
 * command into the list and into every setting, so all of them are written under the same mode.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;

public class HardwareClientAttributes extends ModelList {
	public static int MIN_IDLE_TIMEOUT = 1;
	/**
	 * Bounds for user-authentication-idle-timeout, shared by the IntSetting and
	 * validateIdleTimeout, so both accept 1 through 35791394.
	 */
	public static int MAX_IDLE_TIMEOUT = 35791394;
	private int secureUnitAuthentication = add( new Setting.BooleanSetting( "secure-unit-authentication"));
	private int userAuthentication = add( new Setting.BooleanSetting( "user-authentication"));
	private int ipPhoneBypass = add( new Setting.BooleanSetting( "ip-phone-bypass"));
	private int leapBypass = add( new Setting.BooleanSetting( "leap-bypass"));
	private int networkExtensionMode = add( new Setting.BooleanSetting( "nem"));
	private int userAuthenticationIdleTimeout = add( new Setting.IntSetting( "user-authentication-idle-timeout", MIN_IDLE_TIMEOUT, MAX_IDLE_TIMEOUT));

	/**
	 * Passes the mode command on to all elements.
	 */
	@Override
	public void setModeCommand(String command) {
		super.setModeCommand(command);
		for (Enumeration elements = elements(); elements.hasMoreElements();) {
			ConfigObject object = (ConfigObject)elements.nextElement();
			object.setModeCommand(command);
		}
	}
	
	/**
	 * Checks a text value against the same bounds as the stored setting and returns
	 * validateMinMaxValue's codes.
	 */
	public static int validateIdleTimeout( String string) {
		return validateMinMaxValue( string, MIN_IDLE_TIMEOUT, MAX_IDLE_TIMEOUT);
	}
	
	public Setting.BooleanSetting getSecureUnitAuthentication() {
		return (Setting.BooleanSetting)get(secureUnitAuthentication);
	}
	
	public Setting.BooleanSetting getUserAuthentication() {
		return (Setting.BooleanSetting)get(userAuthentication);
	}

	public Setting.BooleanSetting getIpPhoneBypass() {
		return (Setting.BooleanSetting)get(ipPhoneBypass);
	}
	
	public Setting.BooleanSetting getLeapBypass() {
		return (Setting.BooleanSetting)get(leapBypass);
	}
	
	public Setting.BooleanSetting getNetworkExtensionMode() {
		return (Setting.BooleanSetting)get(networkExtensionMode);
	}
	
	public Setting.IntSetting getUserAuthenticationIdleTimeout() {
		return (Setting.IntSetting)get(userAuthenticationIdleTimeout);
	}
}
