/*
 * Matches one protocol/port or protocol/start-end token and stores the protocol, first port and
 * last port in three consecutive int slots from startIndex. Names are looked up in
 * ServiceNameTables, with a fallback to decimal numbers. Any failure leaves the slots and the
 * token position untouched.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;
import com.cisco.pdm.pdmdata.ServiceNameTables;

public class PortRangeParser2 implements ArgMatcher {
	int startIndex;
	int protocol;
	int portStart;
	int portEnd;
	

	public PortRangeParser2(int startIndex) {
		this.startIndex=startIndex;
	}
	

	
	public boolean matches(TokenReader s) {
		String one=s.peekToken();
		if(one==null) {
			return false;
		}		
		portEnd=0;
		portStart=0;
		protocol=0;
		
		// StringTokenizer merges repeated delimiters, so tcp//80 is read like tcp/80, and a bare /
		// yields no token.
		StringTokenizer st2=new StringTokenizer(one,"/");
		if(!st2.hasMoreTokens()) {
			return false;
		}
		String firstToken=st2.nextToken();
		protocol = ServiceNameTables.getIpProtocolNumber(firstToken);
		   // -1 from the table means an unknown name; a decimal number is then accepted if it is
		   // not negative.
		   if (protocol == -1)
	        {
	        	try {
	        		protocol=Integer.parseInt(firstToken,10);
	        	} catch(NumberFormatException nfe) {
	        		return false;
	        	}
	        	if(protocol<0) {
	        		return false;
	        	}
	        }
	       if(!st2.hasMoreTokens()) {
	    	  return false;
	       } 
	       
	       String second=st2.nextToken();
	       StringTokenizer st3=new StringTokenizer(second,"-");
	       if(!st3.hasMoreTokens()) {
	    	  return false;
	       }
	       String firstPort=st3.nextToken();
	       
	       
			// 6 is TCP, 17 is UDP
			if(protocol==6) {
				portStart=ServiceNameTables.getTcpPortNumber(firstPort);
			} else if(protocol==17) {
				portStart=ServiceNameTables.getUdpPortNumber(firstPort);
			} else {
				// Other protocols have no port names, so -1 forces the numeric parse below.
				portStart=-1;
			}
	       
	       if(portStart==-1) {
	    	   try {
	    		   portStart=Integer.parseInt(firstPort,10);
	    	   } catch (NumberFormatException nfe) {
	    		   return false;
	    	   }
	       }
	       
	       if(portStart<0||portStart>65535) {
	    	   return false;
	       }
	       
	       // A single port sets both ends alike: 6/80 stores 6, 80, 80 once the protocol resolves
	       // to 6.
	       if(!st3.hasMoreTokens()) {
	    	   portEnd=portStart;
	       } else {
	    	   String secondPort=st3.nextToken();
				if(protocol==6) {
					portEnd=ServiceNameTables.getTcpPortNumber(secondPort);
				} else if(protocol==17) {
					portEnd=ServiceNameTables.getUdpPortNumber(secondPort);
				} else {
					portEnd=-1;
				}
				if(portEnd==-1) {
					try {
						portEnd=Integer.parseInt(secondPort,10);
					} catch(NumberFormatException nfe) {
						return false;
					}
						
				}
				// Since portStart is already at least 0, this also rejects a negative end;
				// 6/443-80 fails because 80 is below 443.
				if(portEnd<portStart||portEnd>65535) {
					return false;					
				}
	    	   
	       }
	       
	       if(st2.hasMoreTokens()||st3.hasMoreTokens()) {
	    	   return false;
	       }
	       store(s);
	       return true;
	}
	void
    store(TokenReader s)
    {
       
        s.setInt(startIndex, protocol);
        s.setInt(startIndex+1,portStart);
        s.setInt(startIndex+2,portEnd);
        s.advanceToken();
    }
}
