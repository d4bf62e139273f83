/*
 * Fetches license tech-support output from the device in a background step and shows it in a text
 * area. execute clears the area before the work starts, and doWork stores the command output in
 * licenseText. performAction then copies that field into the view and scrolls back to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;

public class LicenseTechSupportPanel extends AuthorizedCommand {

    String licenseText;

    private static final String LICENSE_COMMAND = "show tech-support license";

    private SmartLicensePanel view;

    public LicenseTechSupportPanel(){
        super(new SmartLicensePanel());
        view = (SmartLicensePanel)super.getDialog();
    }

    @Override
    protected synchronized void execute() {
        view.textArea.setText("");
        super.execute();
    }

    public void doWork(Object arg) throws Exception {
        // Outside the monitoring view this returns early, and licenseText keeps whatever value it
        // had before.
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext
                    .trace("SmartLicenseMonitoringCtrl:doWork:!view");
            return;
        }

        if((String)arg!=null){
            CommandExecutor configHelper = MainFrameController
            .getConfigHelper();
            licenseText = configHelper
            .handleWithTimeout((String)arg);

            // Output that fails the authorization check is blanked, so the view shows nothing.
            if ( ! checkAuth((String)arg, licenseText ) )
            	licenseText = "";

        }else{
            licenseText = "";
        }
    }

    public void performAction() {
        view.textArea.setText(licenseText);
        view.textArea.setCaretPosition(0);
    }

    public Object getTarget() {
        return LICENSE_COMMAND;
    }

}
