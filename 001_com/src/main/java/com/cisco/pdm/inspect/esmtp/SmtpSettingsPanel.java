/*
 * Builds the settings tab set with three tabs in order, Parameters, Filtering and Inspections, and
 * only the inspections page is given the owner applet.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class SmtpSettingsPanel extends MatchCriteriaTabs
{

    public SmtpSettingsPanel(ManagerApplet owner)
    {
        super(owner);
        EncryptedInspectionController controller1 = new EncryptedInspectionController();
        MailRelayController controller2 = new MailRelayController();
        EsmtpInspectionsPanel panel3 = new EsmtpInspectionsPanel(owner);

        addTab("Parameters", controller1);
        addTab("Filtering", controller2);
        addTab("Inspections", panel3);
    }

}
