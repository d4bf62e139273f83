/*
 * Creates FtpClassMap instances for the "ftp" map type, passing the map name and the CSM-mode flag
 * through unchanged.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

public class FtpMatchFactory implements ClassMapFactory {
    @Override
    public ClassMap createClassMap(String mapName, boolean csmMode) {
        return new FtpClassMap(mapName, csmMode);
    }

    @Override
    public String getMapType() {
        return "ftp";
    }
}
