/*
 * Groups six IPsec settings of a group policy into one ObjectList, registered by add2 with the
 * returned indices kept for typed getters, and pushes the list's mode command to every element.
 * ReXauthAttribute extends the boolean attribute with an extended flag that changes both its
 * equality and its command text.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Enumeration;
import java.util.Vector;

public class IpsecAttributes
	extends ObjectList
{
	private int reXauth = add2( new ReXauthAttribute() );
	private int pfs = add2( new ConfigAttribute.BooleanAttribute( "pfs" ) );
	private int ipComp = add2( new ConfigAttribute.BooleanAttribute( "ip-comp" ) );
	private int ipsecUdp = add2( new ConfigAttribute.BooleanAttribute( "ipsec-udp" ) );
	/**
	 * Ports outside 4001 to 49151 fall outside this attribute's range.
	 */
	private int ipsecUdpPort = add2( new ConfigAttribute.RangeAttribute( "ipsec-udp-port", 4001, 49151 ) );
	private int ipsecOptions = add2( new IpsecOptions() );

	public void setModeCommand( String modeCommand )
	{
		super.setModeCommand( modeCommand );
		Enumeration elements = elements();
		while ( elements.hasMoreElements() )
			( (AbstractDMObject)elements.nextElement() ).setModeCommand( modeCommand );
	}

	public ReXauthAttribute getReXauth()
	{
		return (ReXauthAttribute)get( reXauth );
	}

	public ConfigAttribute.BooleanAttribute getPfs()
	{
		return (ConfigAttribute.BooleanAttribute)get( pfs );
	}

	public ConfigAttribute.BooleanAttribute getIpComp()
	{
		return (ConfigAttribute.BooleanAttribute)get( ipComp );
	}

	public ConfigAttribute.BooleanAttribute getIpsecUdp()
	{
		return (ConfigAttribute.BooleanAttribute)get( ipsecUdp );
	}
	
	public ConfigAttribute.RangeAttribute getIpsecUdpPort()
	{
		return (ConfigAttribute.RangeAttribute)get( ipsecUdpPort );
	}

	public IpsecOptions getIpsecOptions()
	{
		return (IpsecOptions)get( ipsecOptions );
	}

	public static class ReXauthAttribute
		extends ConfigAttribute.BooleanAttribute
	{
		public ReXauthAttribute()
		{
			super( "re-xauth" );
			extended = false;
		}

		public boolean equals( Object object )
		{
			// The extended flag only counts when the attribute is set and enabled, so two disabled
			// attributes compare equal whatever their extended flags are.
			boolean result = super.equals( object );
			if ( !result )
				return result;
			if ( !isUnset() && isEnabled() )
				return extended == ( (ReXauthAttribute)object ).extended;
			else
				return result;
		}

		public boolean isExtended()
		{
			return extended;
		}

		public void setExtended( boolean extended )
		{
			// Calling this always enables the attribute, even with false, and marks it modified
			// only when the flag changes.
			setEnabled( true );
			if ( extended != this.extended )
			{
				this.extended = extended;
				setModified();
			}
		}

		public String getCommandLine()
		{
			String result = super.getCommandLine();
			// Appends " extended" to the base line only when the attribute is set, enabled and
			// extended.
			if ( !isUnset() && isEnabled() && extended )
				result += " extended";
			return result;
		}

		public void generateDelta( AbstractDMObject original, Vector<CliCommand> output )
		{
			// Nothing is emitted when the attribute is absent on both sides or equal to the
			// original. When it has been unset, the original's own line is negated, including any
			// extended suffix.
			if ( ( original == null ) && isUnset() )
				return;
			if ( equalsNullable( this, original ) )
				return;
			ReXauthAttribute ra = (ReXauthAttribute)original;
			if ( isUnset() )
				addLine( output, "no " + ra.getCommandLine() );
			else
				addLine( output, getCommandLine() );
		}

		private boolean extended;

		public static boolean isSupportedVersion(Firewall p) {
			// Returns true when compareVersionFloat against 8.0f, 4, 0 returns zero or more.
			return p.compareVersionFloat(8.0f, 4, 0) >= 0;
		}
	}

}
