/*
 * A route entry that sets its route type and subtype from a short type code, while passing the
 * other fields to RouteEntry. isActive is always true.
 */
package com.cisco.pdm.monitor;

class RouteEntry2 extends RouteEntry
{
    public RouteEntry2(
      String type, 
      String destinationIp, 
      String prefix, 
      String nextHop, 
      String nextHopInterface, 
      String age, 
      boolean isTunneled,
      String rawType)
    {
    	// RouteEntry takes these fields in a different order from this constructor's parameters;
    	// type and isTunneled are used only here.
    	super(
    			destinationIp,
    			nextHop,
    			nextHopInterface,
    			age, 
    			prefix,
    			rawType);

    	// Set the route type and its subtype from the type code
    	switch (type.charAt(0)) {
    		case 'L':
    			routeType = LOCAL;
    			break;
    		case 'C':
    			routeType = CONNECTED;
    			break;
    		case 'S':
    			routeType = STATIC;

    			// Tunneled takes precedence: a tunneled route to :: with prefix 0 gets TUNNELED,
    			// not DEFAULT.
    			if (isTunneled) {
    				subtype = "TUNNELED";
    				break;
    			}
    			
    			if (destinationIp.equals("::") && prefix.equals("0")) {
    				subtype = "DEFAULT";
    			}
    			break;
    		case 'B':
    			routeType = BGP;
    			break;
    		case 'O':
    			routeType = OSPFV3;

    			// O alone is intra area; O followed by I, E1, E2, N1 or N2 maps to its label, and
    			// any other suffix leaves subtype unchanged.
    			if (type.length() == 1) {
    				subtype = "intra area";
    				break;
    			}
    			
    			if (type.length() > 1) {
    				String typeWithoutO = type.substring(1);
    				if (typeWithoutO.equals("I")) {
    					subtype = "inter area";
        				break;
    				} else if (typeWithoutO.equals("E1")) {
    					subtype = "external type 1";
        				break;
    				} else if (typeWithoutO.equals("E2")) {
    					subtype = "external type 2";
    					break;
    				} else if (typeWithoutO.equals("N1")) {
    					subtype = "NSSA external type 1";	
    					break;
    				} else if (typeWithoutO.equals("N2")) {
    					subtype = "NSSA external type 2";
    					break;
    				}
        		}
        		break;
    		case 'I':
    		{
    			routeType = ISIS;
    			String typeWithoutI = type.substring(1);
    			if (typeWithoutI.equals("1")) {
    				subtype = "ISIS L1";
    				break;
    			}
    			
    			if (typeWithoutI.equals("2")) {
    				subtype = "ISIS L2";
    				break;
    			}
    			
    			if (typeWithoutI.equals("A")) {
    				subtype = "ISIS interarea";
    				break;
    			}
    			
    			if (typeWithoutI.equals("S")) {
    				subtype = "IS - ISIS summary";
    			}
    			break;
    		}
    		default:
    			break;
    	}
    }
    
    @Override
    public boolean isActive() {
    	return true;
    }
}
