/*
 * Builds a route entry from a route-type code: the first character picks the protocol constant
 * stored in metric, and characters 2 and 3 can refine it to an OSPF or EIGRP subtype described in
 * extra. The flags then add "DEFAULT" or set "TUNNELED". matches() returns false.
 */
package com.cisco.pdm.monitor;

class RouteEntry extends RouteEntry2 {


    public RouteEntry(String type, String dest, String via, String ad1, String igp, String distance, 
                      boolean vpnflag, String destprefix) {
        super(dest, ad1, igp, distance, via, destprefix);  
        // A first character not listed here leaves metric as the superclass set it.
        switch (type.charAt(0)) {
        case 'R':
            metric = TYPE_RIP;
            break;
        case 'C':
            metric = TYPE_CONNECTED;
            break;
        case 'S':
            metric = TYPE_STATIC;
            break;
        case 'D':
            metric = TYPE_EIGRP;
            break;
        case 'O':
            metric = TYPE_OSPF;
            break;
        case 'B':
            metric = TYPE_BGP;
            break;
        case 'L':
            metric = TYPE_LOCAL;
            break;
        }
        
        // substring(2, 4) requires type to be at least four characters long. For example, "O IA"
        // gives TYPE_OSPF with extra "inter area", and "D EX" gives TYPE_EIGRP with "EIGRP
        // external".
        String t = type.substring(2, 4);;
        if (t.equals("IA")) {
            metric = TYPE_OSPF;
            extra = "inter area";
        } else if (t.equals("N1")) {
            metric = TYPE_OSPF;
            extra = "NSSA external type 1";
        } else if (t.equals("N2")) {
            metric = TYPE_OSPF;
            extra = "NSSA external type 2";
        } else if (t.equals("EX")) {
            metric = TYPE_EIGRP;
            extra = "EIGRP external";
        } else if (t.equals("E1")) {
            metric = TYPE_OSPF;
            extra = "external type 1";
        } else if (t.equals("E2")) {
            metric = TYPE_OSPF;
            extra = "external type 2";
        }

        // Without vpnflag, a '*' at index 1 appends DEFAULT: "S*  " gives "DEFAULT" and "O*E2"
        // gives "external type 2 DEFAULT". With vpnflag, extra becomes "TUNNELED" and any subtype
        // text is replaced.
        if (!vpnflag) {
            if (type.charAt(1) == '*')
                if (extra.length() == 0)
                    extra = "DEFAULT";
                else
                    extra = extra + " DEFAULT";
        } else {
            extra = "TUNNELED";
        }
    }

    @Override
    public  boolean matches() {
        return false;
    }

}
