/*
 * Navigator for the seven-step setup wizard. Each step except the summary pairs a controller,
 * built with a null parent, with the panel that the controller's createContent returns. The
 * constructor fills the pages array and adds the pages to the owning wizard, leaving out the
 * traffic page unless the device is in single-context mode. Going Next validates the page being
 * left through its controller, and reaching the summary rebuilds its text from the other panels.
 * Finish makes every controller write its values into shared configuration, turns those into delta
 * commands and applies them in one batch.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class SetupWizardPanel extends WizardNavigator {
    private ActivationCodePanel activationPage;
    private ActivationCodesPanel activationPanel = null;
    private IpConfigController ipAddressPage;
    private IpConfigPanel ipAddressPanel = null;
    private MailSettingsPanel hostPage;
    private HostConfigPanel hostPanel = null;
    private AccessListPanel mgmtAccessPage;
    private ManagementAccessPanel mgmtAccessPanel = null;
    private PasswordPage passwordPage;
    private PasswordConfigPanel passwordPanel = null;
    private TrafficRulesPanel trafficSelectionPage;
    /**
     * The traffic selection slot in pages is filled with the controller's own content in the
     * constructor, not with this instance.
     */
    private TrafficSelectionPanel trafficSelectionPanel = new TrafficSelectionPanel();
    private SummaryPanel summaryPanel = new SummaryPanel();

    private ManagerApplet context;

    /**
     * These constants are slot positions in the pages array and the values the switches below
     * compare against.
     */
    protected static final int activationPageIndex = 0;
    protected static final int ipAddressPageIndex = 1;
    protected static final int hostPageIndex = 2;
    protected static final int mgmtAccessPageIndex = 3;
    protected static final int passwordPageIndex = 4;
    protected static final int trafficSelectionPageIndex = 5;
    protected static final int summaryPageIndex = 6;

    /**
     * Field initializers run before the constructor body, when the first five panel fields are
     * still null. So slots 0 to 4 start null and are filled in by the constructor.
     */
    protected JComponent[] pages = {
        activationPanel, ipAddressPanel, hostPanel, mgmtAccessPanel, passwordPanel, trafficSelectionPanel,
        summaryPanel
    };

    private TitledDialog wizardDialog;
    boolean finished = false;

    public SetupWizardPanel(SetupWizardDialog owner, Firewall firewallConfig, TitledDialog dialog,
                            ManagerApplet context) {
        super(owner);
        wizardDialog = dialog;
        this.context = context;

        // Each controller gets a null parent, which for PasswordPage means wizard mode: its title
        // is shown and no Apply button is bound.
        activationPage = new ActivationCodePanel(null, context);
        activationPanel = (ActivationCodesPanel) activationPage.createContent();
        pages[activationPageIndex] = activationPanel;

        ipAddressPage = new IpConfigController(null, context);
        ipAddressPanel = (IpConfigPanel) ipAddressPage.createContent();
        pages[ipAddressPageIndex] = ipAddressPanel;

        hostPage = new MailSettingsPanel(null, context);
        hostPanel = (HostConfigPanel) hostPage.createContent();
        pages[hostPageIndex] = hostPanel;

        mgmtAccessPage = new AccessListPanel(null, context);
        mgmtAccessPanel = (ManagementAccessPanel) mgmtAccessPage.createContent();
        pages[mgmtAccessPageIndex] = mgmtAccessPanel;

        passwordPage = new PasswordPage(null, context);
        passwordPanel = (PasswordConfigPanel) passwordPage.createContent();
        pages[passwordPageIndex] = passwordPanel;

        trafficSelectionPage = new TrafficRulesPanel(null, context);
        pages[trafficSelectionPageIndex] = (TrafficSelectionPanel) trafficSelectionPage.createContent();

        pages[summaryPageIndex] = summaryPanel;

        // The controllers' onOpen methods run before the pages are added to the owner.
        openPages();

        for (int i = 0; i < pages.length; i++) {
            // The traffic page is only added in single-context mode, which matches
            // computeTotalSteps returning 7 steps there and 6 otherwise.
            if ((i != trafficSelectionPageIndex) || MainFrameController.isSingleContextMode()) {
                owner.addPage(pages[i]);
            }
        }

        activationPage.setListener(this);
        // This gives PasswordPage the navigator it calls setNextEnabled on when a key is released.
        passwordPage.setWizard(this);
    }

    public void openPages() {
        activationPage.onOpen();
        ipAddressPage.onOpen();
        hostPage.onOpen();
        mgmtAccessPage.onOpen();
        trafficSelectionPage.onOpen();
    }

    @Override
    public void recordStep(javax.swing.JComponent component, int pageIndex) {
        if (component == summaryPanel) {
            summaryPanel.clearActivation();
            summaryPanel.appendBaseActivation(activationPanel.getBaseCode());
            summaryPanel.appendPlusActivation(activationPanel.getPlusCode());

            summaryPanel.clearIpParams();
            summaryPanel.setHostAddress(ipAddressPanel.ipAddressField.getText(), ipAddressPanel.netmaskCombo.getNetmask(),
                                        ipAddressPanel.gatewayField.getText());
            summaryPanel.setDnsServers(ipAddressPanel.primaryDnsField.getText(), 
                                       ipAddressPanel.secondaryDnsField.getText());
            summaryPanel.setProxyServer(ipAddressPanel.proxyAddressField.getText(), ipAddressPanel.proxyPortField.getText());

            summaryPanel.clearHostDomain();
            summaryPanel.setHostDomain(hostPanel.hostField.getText(), hostPanel.domainField.getText());
            summaryPanel.setMailServer(hostPanel.incomingDomainField.getText(), hostPanel.adminEmailField.getText(),
                                       hostPanel.serverIpField.getText(), hostPanel.portField.getText());
            
            // The license recipients line is only filled for version 6.6 and later.
            if (TrendMicroManager.getInstance(MainFrameController.getInstance2().getConfigModel()).isVersion66OrLater()) {
                summaryPanel.setLicenseRecipients(hostPanel.emailListField.getText());
            }

            summaryPanel.setAccessList(mgmtAccessPanel.getHosts());

            // The summary only reports a changed password when the new-password field is
            // non-empty; the old and confirm fields are not consulted.
            if (passwordPanel.getNewPassword().length() > 0) {
                summaryPanel.passwordLabel.setText("The password has been changed.");
            }
            else {
                summaryPanel.passwordLabel.setText("The password has not been changed.");
            }
        }

        super.recordStep(component, pageIndex);
    }

    @Override
    public int computeTotalSteps(javax.swing.JComponent component, int pageIndex) {
        // For example, with all 7 pages this returns 7 in single-context mode and 6 otherwise,
        // since the traffic page is left out.
        return MainFrameController.isSingleContextMode() ? pages.length : (pages.length - 1);
    }

    @Override
    public void setTitleText(javax.swing.JComponent component, String title) {
        ((JLabel) component.getComponent(0)).setText(title);
    }

    @Override
    public String getBaseTitle(JComponent component) {
        return ((JLabel) component.getComponent(0)).getText();
    }

    @Override
    public boolean canGoNext() {
        boolean retVal;
        switch (((WizardPanel) wizard).getCurrentIndex()) {
            case activationPageIndex:
                retVal = !activationPage.isSubmitAllowed();
                break;
            case ipAddressPageIndex:
                retVal = ipAddressPage.canApply();
                break;
            case hostPageIndex:
                retVal = hostPage.canLeave();
                break;
            case mgmtAccessPageIndex:
                retVal = mgmtAccessPage.isReady();
                break;
            case passwordPageIndex:
                retVal = passwordPage.hasPendingChanges();
                break;
            default:
                retVal = super.canGoNext();
                break;
        }

        return retVal;
    }

    public void setBackEnabled(boolean enabled) {
        setCanGoBack(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        setCanGoNext(enabled);
    }

    @Override
    public boolean canGoBack() 
    {
        return super.canGoBack();
    }    
    
    /**
     * The onUpdate calls must come first, because the two delta steps compare the updated
     * configuration against its snapshot. Module and device commands are appended to the same
     * vector.
     */
    private void applyChanges(Vector changes) 
    {
        activationPage.onUpdate();
        ipAddressPage.onUpdate();
        hostPage.onUpdate();
        mgmtAccessPage.onUpdate();
        passwordPage.onUpdate();

        MainFrameController.getInstance2().cscConfig.generateDeltaFromSnapshot(changes);
        MainFrameController.currentDevice().generateDeltaCommands(changes);        
    }
    
    /**
     * Action types are 0 back, 1 next, 2 finish, 3 cancel and 4 help.
     */
    @Override
    public boolean isActionEnabled(JComponent component, JComponent destination, int actionType) {
        boolean result;
        switch (actionType) {
            // finish
            case 2:
                Vector changes = new Vector();
                applyChanges(changes);

                // When no command results, the user is told so and nothing is sent.
                if (changes.isEmpty()) {
                    StandardDialog2.showMessage("No changes were made.", 0);
                }
                else {                    
                    // The activation state is read before applying, so the "activated" message
                    // only appears when this run took the module from inactive to reachable.
                    boolean wasActivated = MainFrameController.getInstance2().cscConfig.getModuleActivated();

                    if (MainFrameController.getInstance2().applyCommandsWithContext(changes, false, true, true, 0, 4, null)) 
                    {
                        // After a successful apply the snapshot is retaken, so later deltas
                        // compare against what was just sent.
                        MainFrameController.getInstance2().cscConfig.takeSnapshot();

                        DeviceInfo info = TrendMicroManager.getInstance(context).getRemoteDevice();

                        if (!info.isReachable()) 
                        {
                            // When the cached remote device is unreachable, its info is reloaded,
                            // and the reload may return null, which the next check handles.
                            info = TrendMicroManager.getInstance(context).loadDeviceInfo();
                        }

                        if (info != null) 
                        {
                            if (info.isReachable() && !wasActivated) 
                            {
                                StandardDialog2.showMessage(AsdmDeviceUtils.getCscProductName()
                                                            + " software is activated. You will be prompted for authentication to use "
                                                            + AsdmDeviceUtils.getCscProductName()
                                                            + " Configuration/Monitoring features.",
                                                            0);
                            }
                        }
                    }
                }

                // Finish is allowed whether the apply succeeded, failed or had nothing to send.
                result = true;
                break;

            // next
            case 1:
                // Next validates the page being left, found by its component, through that page's
                // controller. The traffic and summary pages always pass.
                switch (((WizardPanel) wizard).indexOf(component)) {
                    case activationPageIndex:
                        result = activationPage.isValid();
                        break;
                    case ipAddressPageIndex:
                        result = ipAddressPage.isValid();
                        break;
                    case hostPageIndex:
                        result = hostPage.isValid();
                        break;
                    case mgmtAccessPageIndex:
                        result = mgmtAccessPage.isValid();
                        break;
                    case passwordPageIndex:
                        result = passwordPage.isValid();
                        break;
                    case trafficSelectionPageIndex:
                        result = true;
                        break;
                    case summaryPageIndex:
                        result = true;
                        break;
                    default:
                        result = false;
                        new Exception("No such index").printStackTrace();
                        break;
                }

                break;

            // back
            case 0:
                result = canGoBack();
                break;

            case 4:
                result = canHelp();
                break;

            // cancel
            case 3:
                // The confirmation dialog only appears when canCancel is true, because &&
                // short-circuits. Cancel then proceeds only if the user picks Exit.
                result = canCancel()
                        && (FrameDialog.showConfirm(activationPanel, "Exit CSC setup Wizard?",
                                                    "Do you really wish to exit the CSC setup Wizard?",
                                                    1, "Exit", "Cancel", null, null,
                                                    null) == FrameDialog.RESULT_OK);

                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onHelp() {
        String helpId;
        // Each known step maps to its own help topic; any other index returns without showing
        // help.
        switch (wizard.getCurrentIndex()) {
            case activationPageIndex:
                helpId = "csc_setup_wizard_activation_codes_config";
                break;
            case ipAddressPageIndex:
                helpId = "csc_setup_wizard_IP_config";
                break;
            case hostPageIndex:
                helpId = "csc_setup_wizard_host_config";
                break;
            case mgmtAccessPageIndex:
                helpId = "csc_setup_wizard_mgmt_access_config";
                break;
            case passwordPageIndex:
                helpId = "csc_setup_wizard_password_config";
                break;
            case trafficSelectionPageIndex:
                helpId = "csc_setup_wizard_traffic_selection_for_csc_scan";
                break;
            case summaryPageIndex:
                helpId = "csc_setup_wizard_summary";
                break;
            default:
                return;
        }

        HelpContext.showHelp(helpId);
    }

    @Override
    public void onFinish() {
        wizardDialog.dispose();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Besides closing the dialog, cancelling asks the main controller to reload from the device.
     */
    @Override
    public void onCancel() {
        wizardDialog.dispose();
        MainFrameController.getInstance().reloadFromDevice(false, false);
    }

    /**
     * This is the only place that sets finished, and it is package-private.
     */
    void markFinished() {
        finished = true;
    }
}
