/*
 * Groups six user-authentication settings of a group policy into one ObjectList. Each setting is
 * registered by add2 while the fields initialise, and the returned int is kept as its index so
 * each getter can cast get(index) back to the attribute's type. setModeCommand pushes the list's
 * mode command down to every element, so all of them emit their lines under the same configuration
 * mode.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Enumeration;

public class GroupAuthAttributes
	extends ObjectList
{
	public static int IDLE_TIMEOUT_MIN = 1;
	/**
	 * These bounds are shared by the range attribute built below and by validateIdleTimeout, so
	 * both checks accept the same range of 1 to 35791394.
	 */
	public static int IDLE_TIMEOUT_MAX = 35791394;

	/**
	 * Each field is an index into this list, assigned in declaration order by add2, not the
	 * attribute itself.
	 */
	private int secureUnitAuthentication = add2( new ConfigAttribute.BooleanAttribute( "secure-unit-authentication" ) );
	private int userAuthentication = add2( new ConfigAttribute.BooleanAttribute( "user-authentication" ) );
	private int ipPhoneBypass = add2( new ConfigAttribute.BooleanAttribute( "ip-phone-bypass" ) );
	private int leapBypass = add2( new ConfigAttribute.BooleanAttribute( "leap-bypass" ) );
	private int nem = add2( new ConfigAttribute.BooleanAttribute( "nem" ) );
	private int userAuthenticationIdleTimeout = add2( new ConfigAttribute.RangeAttribute("user-authentication-idle-timeout",
		IDLE_TIMEOUT_MIN, IDLE_TIMEOUT_MAX) );

	public void setModeCommand( String modeCommand )
	{
		super.setModeCommand( modeCommand );
		// Without this loop the child attributes would keep their old mode command and emit lines
		// under the wrong mode.
		Enumeration elements = elements();
		while ( elements.hasMoreElements() )
			( (ConfigObject)elements.nextElement() ).setModeCommand( modeCommand );
	}

	public static int validateIdleTimeout( String svalue )
	{
		// Uses the same bounds as the user-authentication-idle-timeout attribute, so text checked
		// here fits that attribute's range.
		return validateMinMaxValue( svalue, IDLE_TIMEOUT_MIN, IDLE_TIMEOUT_MAX );
	}
	
	public ConfigAttribute.BooleanAttribute getSecureUnitAuthentication()
	{
		return (ConfigAttribute.BooleanAttribute)get( secureUnitAuthentication );
	}

	public ConfigAttribute.BooleanAttribute getUserAuthentication()
	{
		return (ConfigAttribute.BooleanAttribute)get( userAuthentication );
	}

	public ConfigAttribute.BooleanAttribute getIpPhoneBypass()
	{
		return (ConfigAttribute.BooleanAttribute)get( ipPhoneBypass );
	}

	public ConfigAttribute.BooleanAttribute getLeapBypass()
	{
		return (ConfigAttribute.BooleanAttribute)get( leapBypass );
	}

	public ConfigAttribute.BooleanAttribute getNem()
	{
		return (ConfigAttribute.BooleanAttribute)get( nem );
	}

	public ConfigAttribute.RangeAttribute getUserAuthenticationIdleTimeout()
	{
		return (ConfigAttribute.RangeAttribute)get( userAuthenticationIdleTimeout );
	}

}
