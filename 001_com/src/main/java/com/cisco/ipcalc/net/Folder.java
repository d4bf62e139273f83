package com.cisco.ipcalc.net;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * <p>This class represents an IPv6 address, the IPv6 kind of IpAddress2 that IpAddress2.parse
 * returns. It keeps the text it was made from.</p>
 */
public class Folder
	extends IpAddress2
{
	private String text;

	/**
	 * Makes an IPv6 address from its text form.
	 *
	 * @param    address an IPv6 address, for example "2001:db8::1"
	 * @throws   NumberFormatException when the text is not an IPv6 address
	 */
	public Folder(String address)
		throws NumberFormatException
	{
		if ( ! isValidAddress( address ) )
			throw new NumberFormatException( "Invalid IPv6 address: " + address );
		text = address.trim();
	}

	/**
	 * Tells whether the text is an IPv6 address literal. Only literals are accepted (the text must
	 * hold a colon), so no name lookup takes place.
	 */
	public static boolean isValidAddress(String address)
	{
		if ( ( address == null ) || ( address.trim().indexOf( ':' ) < 0 ) )
			return false;
		try {
			return InetAddress.getByName( address.trim() ) instanceof Inet6Address;
		}
		catch ( UnknownHostException e ) {
			return false;
		}
	}

	public String toString()
	{
		return text;
	}
}
