package com.cisco.ipcalc.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

//
// IpAddress2 class
// parses and validates IPv4 and IPv6 addresses
//
public abstract class IpAddress2 {

    //
    // parse
    //
    public static IpAddress2 parse( String address ) throws UnknownHostException {
    	
    	// resolve the input and pick the matching address type
    	InetAddress a = InetAddress.getByName(address);
    	// getByName also accepts host names, so the text must still pass the type-specific
    	// isValidAddress check.
    	if (a instanceof Inet4Address){
    		   if( IpAddress.isValidAddress( address ))
    		        return new IpAddress(address);

    	}
    	else if (a instanceof Inet6Address) {
    		if( Folder.isValidAddress( address ))
    	        return new Folder(address);

    	}
        
        // Reached for any input that resolves but fails its type check.
        throw new UnknownHostException();
    }

    //
    // isValidAddress
    //
    public static boolean isValidAddress( String address ) {
    	   	
        // make sure input is valid IPv4 or IPv6 address
        try {
        	
        // A lookup failure is reported as false rather than thrown.
        InetAddress a = InetAddress.getByName(address);
    	if (a instanceof Inet4Address){
    		return  IpAddress.isValidAddress(address);

    	}
    	else if (a instanceof Inet6Address){
    		return Folder.isValidAddress( address);
    	}
        
        return false;	
        }
        catch (UnknownHostException e){
        	
        }
        
		return false;
    }

}
