/*
 * A wizard page for the device's client image list, shown as a table with Add, Replace, Delete, Up
 * and Down buttons that ClientSoftwarePanel drives. createWizardContent builds the panel and the
 * controller, and onEnter loads the device's image collection into it. validatePage blocks moving
 * on while the collection is empty. onLeave marks the collection enabled. Every access goes
 * through getImageSettings, so the page reads and edits the current device's configuration
 * directly.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.vpn.ui.ClientSoftwarePanel;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.DbMessage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.swing.JideButton;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ClientImagesPage extends WizardPageBase {
    static final String TITLE = "Client Images";
    static final String DESCRIPTION =
        "ASA can automatically upload the latest AnyConnect package to the client device when it accesses the enterprise network.\n\n" +
        "A regular expression can be used to match the user-agent of a browser to an image.\n" +
        "You can also minimize connection setup time by moving the image used by the most commonly encountered operation system to the top of the list.";

    /**
     * Assigned only in createWizardContent; onEnter and validatePage dereference it, so the
     * content must be built before either runs.
     */
    private ClientSoftwarePanel imageController;

    public ClientImagesPage(RemoteAccessProfile profile) {
        super(TITLE, DESCRIPTION, profile);
    }

    @Override
    public JComponent createWizardContent() {
        ClientImagesPanel panel = new ClientImagesPanel();
        // The table and all five toolbar buttons go to ActionButtonSet, so the controller, not
        // this page, handles their clicks.
        ActionButtonSet actionButtonSet = new ActionButtonSet(panel.packageTable, panel.addButton, panel.replaceButton, panel.deleteButton, panel.upButton, panel.downButton);
        imageController = new ClientSoftwarePanel(actionButtonSet, profile.getContext());
        return panel;
    }

    @Override
    public void onEnter() {
        // Reloads on every entry, so returning to the page shows the collection as it stands now.
        imageController.showEntry(getImageSettings());
    }

    @Override
    public void onLeave() {
        // Sets enabled to true on every leave, whatever the number of images.
        getImageSettings().setEnabled(true);
    }

    @Override
    public boolean validatePage() {
        // With zero images the error is shown, focus moves to the table and false keeps the wizard
        // on this page; one or more images pass.
        if (getImageSettings().getImageCount() == 0) {
            MessageDialogs.showErrorAndFocus(imageController.getTable(),
                    imageController.getTable(), "Please specify AnyConnect client packages.");
            return false;
        }
        return true;
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_client_images";
    }

    /**
     * Looked up from the current device on each call, so the page keeps no copy of the list and
     * edits land in the device configuration.
     */
    static SvcEnableCollection getImageSettings() {
        return MainFrameController.currentDevice().getWebVpnConfig().getHostScanPolicy(); // the AnyConnect image list (SvcImage entries)
    }

    private static class ClientImagesPanel extends JPanel {
        EnhancedTable packageTable = new EnhancedTable();
        JideButton addButton = new JideButton("Add");
        JideButton replaceButton = new JideButton("Replace");
        JideButton deleteButton = new JideButton("Delete");
        JideButton upButton = new JideButton("Up");
        JideButton downButton = new JideButton("Down");

        static final String VENDOR_LINK = "<a href='http://www.vendor.example'>Vendor</a>";
        static final String SEARCH_LINK = "<a href='http://tools.vendor.example/search/JSP/search-results.get?strQueryText=anyconnect+vpn+client&Search+All+vendor.example=vendor.example&language=en&country=US&thissection=f&accessLevel=Guest'>click here</a>";
        /**
         * INFO_TEXT joins the plain text with the two anchor strings into the message shown under
         * the table.
         */
        static final String INFO_TEXT = "You can download AnyConnect Client packages from " + VENDOR_LINK +
                                        " by searching 'AnyConnect VPN Client' or " + SEARCH_LINK + ".";

        ClientImagesPanel() {
            // One growing column: toolbar, table and message stack top to bottom, and
            // growDefaultRow is applied to the table's row so it takes the spare height.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow, filler", this);
            DbMessage infoLabel = new DbMessage(INFO_TEXT);
            builder.appendLine(new ButtonToolBar(new JButton[] { addButton, replaceButton, deleteButton, upButton, downButton }));
            builder.append(new JScrollPane(packageTable));
            builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
            builder.appendLine(infoLabel);
        }
    }
}
