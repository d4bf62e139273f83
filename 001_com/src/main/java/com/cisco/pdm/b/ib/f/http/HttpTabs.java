/*
 * Advanced HTTP editor with a Parameters tab and an Inspections tab, added in that order.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class HttpTabs extends MatchCriteriaTabs
{
    public HttpTabs(ManagerApplet applet) {
        super(applet);

        addTab("Parameters", new HttpValidationController());
        addTab("Inspections", new HttpInspectMapEditor(applet));
    }
}
