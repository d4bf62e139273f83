/*
 * Lists the administration pages in a navigation tree and supplies a content view for the selected
 * one. buildPages defines the pages, and showPage asks getHandlerFor for a view, registers it and
 * swaps the content panel. The Clock page shows a ClockSettingsController form directly, while
 * every other page goes into the shared buttonBar. canSwitchTo blocks leaving a page whose button
 * is enabled until the user applies or discards changes. clockPanel is set only while the Clock
 * page is shown, and the Clock branches of getButton and isButtonEnabled rely on that.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.pdm.gui.useraccount.LocalUserPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;

import java.awt.Button;

/**
 * Administration pages: boot image, clock, console, device, FTP mode, NTP,
 * secure copy and user accounts.
 */
public final class BootConfigTabs extends BrowserPanel {

    public static final String BOOT_IMAGE_TITLE = "Boot Image/Configuration";
    public static final String BOOT_IMAGE_ID    = "admin_boot_image_config";

    public static final String CONSOLE_TITLE  = "Console";
    public static final String CONSOLE_ID     = "admin_console";

    public static final String CLOCK_TITLE = "Clock";
    public static final String CLOCK_ID    = "admin_clock";

    public static final String DEVICE_TITLE = "Device";
    public static final String DEVICE_ID    = "admin_device";

    public static final String NTP_TITLE = "NTP";
    public static final String NTP_ID    = "admin_ntp";

    public static final String SECURE_COPY_TITLE = "Secure Copy";
    public static final String SECURE_COPY_ID    = "secure_copy";

    public static final String FTP_MODE_TITLE = "FTP Mode";
    public static final String FTP_MODE_ID    = "ftp_mode";

    public static final String USER_ACCOUNTS_TITLE = "User Accounts";
    public static final String USER_ACCOUNTS_ID    = "admin_user_accounts";

    /*************** Begin controllers and models. ********************/

    ClockSettingsController clockPanel;

    /*************** End controllers and models. ********************/


    public void buildPages() {
        // Each title constant used in getHandlerFor and showPage must match the title given here
        // for its page.
        items = new BrowserPanel.NavItem[] {
            new BrowserPanel.NavItem(BOOT_IMAGE_TITLE, null, false, true, -1, BOOT_IMAGE_ID, PDMImages.da_configuration16b),
            new BrowserPanel.NavItem(CLOCK_TITLE, null, false, true, 235798528, CLOCK_ID, PDMImages.o_time16),
            new BrowserPanel.NavItem(CONSOLE_TITLE, null, false, true, 235798528, CONSOLE_ID, PDMImages.da_session16),
            new BrowserPanel.NavItem(DEVICE_TITLE, null, false, true, -1, DEVICE_ID, PDMImages.da_configuration16),
            new BrowserPanel.NavItem(FTP_MODE_TITLE, null, false, true, 235798528, FTP_MODE_ID, PDMImages.da_ftp_mode16),
            new BrowserPanel.NavItem(NTP_TITLE, null, false, true, 235798528, NTP_ID, PDMImages.o_time16),
            new BrowserPanel.NavItem(SECURE_COPY_TITLE, null, false, true, 235798528, SECURE_COPY_ID, PDMImages.da_secure_copy16),
            new BrowserPanel.NavItem(USER_ACCOUNTS_TITLE, null, false, true, -1, USER_ACCOUNTS_ID, PDMImages.da_users_account16),
        };
    }


    public boolean canSwitchTo(BrowserPanel.NavItem item) {

        // The prompt appears only when a page is current and its button is enabled, meaning it has
        // unapplied changes.
        if (null != current && isButtonEnabled(current.name)) {

            int result = FrameDialog.showLevelMessageWithButtons(this, "Unapplied Changes", MessageStrings.unappliedChangesMessage,
                                                      1,
                                                      "Apply Changes", "Discard Changes", "Cancel", null, null);

            if (result == FrameDialog.RESULT_OK) {
                // The canceled flag is set to true before applying, so it stays true unless the
                // apply path clears it; if it is still true the tree returns to selectedPath and
                // the switch is refused.
                AppContext.getInstance().setCommandCanceled(true);
                applyChanges();
                if (AppContext.getInstance().isCommandCanceled()) {
                    tree.select(selectedPath);
                    return false;
                }

            } else if (result == FrameDialog.RESULT_CANCEL) {
                // A RESULT_CANCEL answer discards the changes and allows the switch; any other
                // answer below keeps the current page.
                discardChanges();

            } else {
                tree.select(selectedPath);
                return false;
            }
        }
        return true;
    }


    /**
     * The superclass handler wins when it has one; otherwise a new view is built for the title.
     * Clock and unknown titles give null.
     */
    public CommandView getHandlerFor(String paneName) {
        CommandView pane = super.getHandlerFor(paneName);
        if (null != pane) {
            return pane;
        }

        if (paneName.equals(BootConfigTabs.USER_ACCOUNTS_TITLE)) {
            return new LocalUserPanel(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.CONSOLE_TITLE)) {
            return new TimeoutPanel(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.DEVICE_TITLE)) {
            return new HostDomainPanel2(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.SECURE_COPY_TITLE)) {
            return new SyslogOptionsPage(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.NTP_TITLE)) {
            return new NtpSettingsPanel(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.BOOT_IMAGE_TITLE)) {
            return new BootConfigPanel2(buttonBar);
        }

        else if (paneName.equals(BootConfigTabs.FTP_MODE_TITLE)) {
            return new AutoConfigPanel(buttonBar);
        }

        return null;
    }


    void showPage(String paneName) {
        CommandView consolePage = getHandlerFor(paneName);
        setHandler(paneName, consolePage);

        // The panel is hidden while its children are swapped, then validated and shown again.
        contentPanel.setVisible(false);
        contentPanel.removeAll();

        // The Clock controller is created once and reused while the page stays shown, and
        // reloadClock refreshes it on each visit; any other page drops it.
        if (paneName.equals(CLOCK_TITLE)) {
            if (null == clockPanel) {
                clockPanel = new ClockSettingsController();
            }
            contentPanel.add(clockPanel.getForm());
            clockPanel.reloadClock();

        } else {
            buttonBar.setPanel(paneName, consolePage);
            contentPanel.add(buttonBar);
            clockPanel = null;
        }

        contentPanel.validate();
        contentPanel.setVisible(true);

        // Text fields are trimmed only when the page has no buttons.
        if (!hasButtons) {
            FeatureFlags.trimTextFields(contentPanel);
        }
    }


    public void clearContent() {
        super.clearContent();

        // The Clock form sits directly in contentPanel, so it is removed and the controller
        // dropped as well.
        if (null != clockPanel) {
            contentPanel.removeAll();
            clockPanel = null;
        }
    }


    public Button getButton(String name) {
        // Valid only while the Clock page is shown, because clockPanel is null otherwise.
        if (name.equals(CLOCK_TITLE)) {
            return clockPanel.getApplyButton();
        }
        return super.getButton(name);
    }


    public boolean isButtonEnabled(String name) {
        if (name.equals(CLOCK_TITLE)) {
            return clockPanel.getApplyButton().isEnabled();
        }
        return super.isButtonEnabled(name);
    }
}
