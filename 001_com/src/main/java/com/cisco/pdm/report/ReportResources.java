package com.cisco.pdm.report;

import java.io.InputStream;

public class ReportResources {
    static final String REPORTS_PATH = "/com/cisco/pdm/reports/";
    /**
     * Open a report resource as a stream.
     *
     * @param aName file name of a resource under the reports path.
     * @return a stream for the resource, or null if the resource could not be found.
     */
    public static InputStream openResource(String aName) {
        Object resource = null;
        // aName is appended to REPORTS_PATH. For example, "a.xml" opens
        // "/com/cisco/pdm/reports/a.xml".
        return ReportResources.class.getResourceAsStream(REPORTS_PATH + aName);
    }
}
