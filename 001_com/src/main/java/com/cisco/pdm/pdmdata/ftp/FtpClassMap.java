/*
 * Defines the ftp class map, which passes its protocol name up to ClassMap and adds one extra
 * check during validation: when the map is not match-all, two "Request Command" match objects
 * whose values are equal ignoring case are rejected.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;

import java.util.ArrayList;

public class FtpClassMap extends ClassMap {
    public static final String PROTOCOL_NAME = "ftp";

    public FtpClassMap(String name, boolean matchAll) {
        super(PROTOCOL_NAME, name, matchAll);
    }

    @Override
    public boolean validateClassMap(ErrorResponse er, String path, String key) {

        // The base result is discarded, so the return value comes only from the check below.
        super.validateClassMap(er, path, key);

        ArrayList<InspectMatch> matchObjects = getMatchObjects();
        // Each unordered pair is compared once, because j starts after i, and the loop stops at
        // the first clash; for example, values "USER" and "user" in a non-match-all map add one
        // error entry and return false.
        for (int i = 0; i < matchObjects.size(); i++) {
            for (int j = i + 1; j < matchObjects.size(); j++) {
                if (matchObjects.get(i).getMatchType().equals("Request Command") && matchObjects.get(j).getMatchType().equals("Request Command")) {
                    if (isMatchAll() == false && matchObjects.get(i).getMatchValue().toString().equalsIgnoreCase(matchObjects.get(j).getMatchValue().toString()) ) {
                        er.addErrorEntry("Error", "INCOMPATIBLE-MATCH-CRITERIA", "matchObjects", "Incompatible match objects for 'match any' rule: " + matchObjects.get(i).getMatchType() + " and " + matchObjects.get(j).getMatchType());
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.FTP_CLASS_MAP;
    }
}
