/*
 * Provides the tab that launches the startup wizard. It shows a description panel whose text names
 * an extra product only when the current device has a certain feature. onClose turns the
 * controller's extra button into a launch button and hides apply and reset. A click on that button
 * runs launchStartupWizard, which stops unless pending configuration changes are resolved and the
 * interface check passes, and only then opens the wizard dialog.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.startup.WizardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

public class LaunchWizardPage extends PanelController implements ActionListener{



    private StartupWizardPanel infoPanel = null;


    public LaunchWizardPage(final TabPage tab, final ManagerApplet applet) {
        super(tab, applet);
        infoPanel = new StartupWizardPanel();
        updateDescription();
    }

    /**
     * Formats the description's raw text with MessageFormat. When the feature is present, the
     * argument is " and " followed by the IPS product name; otherwise nothing is inserted into the
     * placeholder.
     */
    protected void updateDescription() {
    	String thirdProduct = "";
    	if (MainFrameController.currentDevice().hasFeature(177)) {
    		thirdProduct = " and " + AsdmDeviceUtils.getIpsProductName(); 
    	}
        infoPanel.descriptionArea.setText(MessageFormat.format(infoPanel.descriptionArea.getRawText(), thirdProduct));
    }

    @Override
    public void onUpdate() {
        //nothing to do here
    }


    @Override
    public void onOpen() {
        //nothing to do here
    }


    @Override
    public Container createContent() {
       return infoPanel;
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
       // Only clicks from the extra button start the wizard; events from any other source are
       // ignored.
       if (ae.getSource() == getExtraButton()) {
          launchStartupWizard();
       }
    }

    /**
     * The order matters: pending changes are resolved first, then the interface count is checked.
     * The dialog is created only if both steps pass.
     */
    public void launchStartupWizard() {
        // Pending changes must be applied or discarded before the wizard is launched.
        if(!MainFrameController.getInstance2().applyPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.")) {
            return;
        }
        if(!checkInterfaces()) {
            return;
        }
        new WizardDialog2(DeviceContext.getParentFrame(), getContext()).setVisible(true);
    }

    /**
     * Static, so other code can run the same check. A device with feature 67 passes at once.
     * Otherwise a null port list counts as zero. Example: one port name gives listSize 1, so the
     * message says only one interface is allocated, a dialog with a link to the security contexts
     * page is shown, and false is returned. Two or more ports return true.
     */
    public static boolean checkInterfaces() {

        if (MainFrameController.currentDevice().hasFeature(67)) {
            return true;
        }

        Vector v = MainFrameController.currentDevice().getPortNames();
        int listSize = v == null ? 0 : v.size();
        String msg = "only one interface is allocated";
        if(listSize == 0) {
            msg = "no interfaces are allocated";
        }
        HyperlinkLabel href = new HyperlinkLabel(
                "<a href='System!Configuration!Context Management!Security Contexts'>" +
                "Configuration > Context Management > Security Contexts </a>");
        href.setFocusable(false);
        if(listSize < 2) {
            StandardDialog2.showMessageWithComponent(null,
                               "In order to continue with the Startup Wizard, " +
                               "at least two interfaces must be allocated. " +
                               "Currently " + msg + ". \n " +
                               "To allocate more interfaces to this context, " +
                               "switch to " + "System mode and go to ",
                               3, href);
            return false;
        }
        return true;
    }

    @Override
    public void onClose() {
        // Repurposes the extra button as the launch button, with this page as its listener, and
        // hides apply and reset, since this page has no settings to apply.
        getExtraButton().setVisible(true);
        getExtraButton().setText("Launch Startup Wizard");
        getExtraButton().addActionListener(this);
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

}
