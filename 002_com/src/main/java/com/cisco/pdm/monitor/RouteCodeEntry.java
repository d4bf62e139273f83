/*
 * Route entry built from the code column of a routing table line: the first character picks the
 * protocol, characters 2 and 3 can override it and add a detail text, and a tunnel flag or a '*'
 * in the second character adjusts the details. isActive always returns false.
 */
package com.cisco.pdm.monitor;

class RouteCodeEntry extends RouteEntry {

    public RouteCodeEntry(String code, String network, String metric, String mask, 
            String nextHop, String ifName, boolean isTunneled, String age) {
        // Arguments go to the superclass in a different order from this constructor's, with metric
        // moved after ifName.
        super(network, mask, nextHop, ifName, metric, age);
        // A first character outside the eight listed leaves the protocol the superclass set.
        switch (code.charAt(0)) {
            case 'C':
                protocol = CONNECTED;
                break;
            case 'S':
                protocol = STATIC;
                break;
            case 'R':
                protocol = RIP;
                break;
            case 'i':
                protocol = ISIS;
                break;
            case 'O':
                protocol = OSPF;
                break;
            case 'D':
                protocol = EIGRP;
                break;
            case 'B':
                protocol = BGP;
                break;
            case 'L':
                protocol = LOCAL;
                break;
        }
        // Needs a code at least 4 characters long. For "O E2", 'O' selects OSPF and "E2" sets
        // "external type 2".
        String qualifier = code.substring(2, 4);
        if (qualifier.equals("IA")) {
            protocol = OSPF;
            details = "inter area";
        } else if (qualifier.equals("N1")) {
            protocol = OSPF;
            details = "NSSA external type 1";
        } else if (qualifier.equals("N2")) {
            protocol = OSPF;
            details = "NSSA external type 2";
        } else if (qualifier.equals("EX")) {
            protocol = EIGRP;
            details = "EIGRP external";
        } else if (qualifier.equals("E1")) {
            protocol = OSPF;
            details = "external type 1";
        } else if (qualifier.equals("E2")) {
            protocol = OSPF;
            details = "external type 2";
        } else if (qualifier.equals("L1")) {
            protocol = ISIS;
            details = "IS-IS level-1";
        } else if (qualifier.equals("L2")) {
            protocol = ISIS;
            details = "IS-IS level-2";
        } else if (qualifier.equals("su")) {
            protocol = ISIS;
            details = "IS-IS summary";
        } else if (qualifier.equals("ia")) {
            protocol = ISIS;
            details = "IS-IS inter area";
        }

        // The tunnel flag replaces any qualifier detail. Otherwise '*' in the second character
        // adds DEFAULT, e.g. "O*E2" gives "external type 2 DEFAULT".
        if (isTunneled) {
            details = "TUNNELED";
        } else if (code.charAt(1) == '*') {
            if (details.length() == 0) {
                details = "DEFAULT";
            } else {
                details += " " + "DEFAULT";
            }
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
