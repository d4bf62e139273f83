/*
 * Builds a VPN connection wizard dialog with three pages, in this order: VPN type choice, license
 * agreement and summary. initWizard runs the base setup and then sets a fixed content size. The
 * type page offers four mutually exclusive choices and is always valid. The license page validates
 * only while its accept button is selected. The summary page gets its own data model and reports
 * no properties.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.wizard.page.AbstractConfirmQuitPage;
import com.cisco.pdm.wizard.page.AbstractWelcomePage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VpnSetupWizard extends VpnWizardBase {
    /**
     * Content area of 600 by 400 pixels, shared by every instance.
     */
    private static final Dimension contentSize = new Dimension(600, 400);

    public VpnSetupWizard(Frame frame, ManagerApplet applet) {
        super(frame, "VPN Connection Setup Wizard", applet);
    }

    @Override
    protected void initWizard() {
        // Base setup runs first, so this size is the last content size set here.
        super.initWizard();
        setContentSize(contentSize);
    }

    @Override
    protected PageList createPageList() {
        // Pages appear in the order they are appended below.
        PageList pageList = new PageList();

        VpnTypePage vpnTypePage = new VpnTypePage();
        // config is handed over as the applet, and CompletionPage wraps it in a new
        // WizardDataModel, so the summary does not share a model with the other pages.
        CompletionPage completionPage = new CompletionPage(config);
        LicensePage licensePage = new LicensePage("License Agreement", "This page shows you how to enable/disable a button based on user selection.");

        pageList.append(vpnTypePage);
        pageList.append(licensePage);
        pageList.append(completionPage);

        return pageList;
    }

    /**
     * Welcome-style page where the user picks one of four VPN types.
     */
    private static class VpnTypePage extends AbstractWelcomePage {
        static final String TITLE = "Select VPN Type";
        static final String DESCRIPTION = "VPN (Virtual Private Network) protects data traffic flowing through Internet by having them encrypted. " +
                "This wizard helps you to set up VPN connection profile for different types of VPN.";

        private JRadioButton siteToSiteButton = new JRadioButton("Site-to-site");
        private JRadioButton anyConnectButton = new JRadioButton("AnyConnect");
        private JRadioButton ipsecButton = new JRadioButton("IPsec (IKEv1) Remote Access");
        private JRadioButton clientlessButton = new JRadioButton("Clientless-SSL VPN Remote Access");

        VpnTypePage() {
            super(TITLE, DESCRIPTION);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();

            // One ButtonGroup makes the four buttons mutually exclusive. Each button is also added
            // to the page content in the order listed.
            ButtonGroup group = new ButtonGroup();

            for (JRadioButton rb : new JRadioButton[]{siteToSiteButton, anyConnectButton, ipsecButton, clientlessButton}) {
                group.add(rb);
                addComponent(rb);
            }
        }

        @Override
        public String helpContent() {
            return "Welcome_VPN_Wizard";
        }


        @Override
        public boolean validatePage() {
            // Always valid, since onEnter guarantees one button is selected.
            return true;
        }

        @Override
        public void onEnter() {
            // Every entry resets the choice to site-to-site, dropping any earlier pick.
            siteToSiteButton.setSelected(true);
        }

        @Override
        public void onLeave() {
            System.out.println("Leave WelcomePage");
        }
    }

    /**
     * Page that holds the user until the license terms are accepted.
     */
    private static class LicensePage extends AbstractConfirmQuitPage {
        private JRadioButton acceptButton;
        private JRadioButton declineButton;

        public LicensePage(String title, String description) {
            super(title, description);
        }

        @Override
        public String helpContent() {
            return "license_page";
        }

        @Override
        public JComponent createWizardContent() {
            JPanel panel = buildPanel();
            panel.setBorder(getContentThinBorder());
            return panel;
        }

        private JPanel buildPanel() {
            // Border layout with 4-pixel gaps: intro label on top, scrollable text area in the
            // centre, accept/decline choice at the bottom.
            JPanel pane = new JPanel(new BorderLayout(4, 4));
            pane.add(new MultilineLabel("Please read the following license agreement. You must accept the terms of this agreement before continuing the wizard."), BorderLayout.BEFORE_FIRST_LINE);
            pane.add(new JScrollPane(new JTextArea()), BorderLayout.CENTER);
            pane.add(buildAcceptancePanel(), BorderLayout.AFTER_LAST_LINE);
            return pane;
        }

        private JPanel buildAcceptancePanel() {
            // The buttons are only created when the content is built, so validatePage needs
            // createWizardContent to have run first; before that acceptButton is null.
            acceptButton = new JRadioButton("I accept the agreement");
            declineButton = new JRadioButton("I do not accept the agreement");
            // Decline starts selected, so the page starts invalid.
            declineButton.setSelected(true);

            // Both listeners act only on SELECTED events, so when the group deselects the other
            // button it does not cause a second call.
            acceptButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        enableNextButtons();
                    }
                }
            });
            declineButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        enableNextButtons();
                    }
                }
            });
            JPanel panel = new JPanel(new GridLayout(2, 1));
            panel.add(acceptButton);
            panel.add(declineButton);
            // Grouping makes the choices exclusive: selecting decline after accept clears accept
            // again.
            ButtonGroup group = new ButtonGroup();
            group.add(acceptButton);
            group.add(declineButton);

            // Making the panel and its children non-opaque lets the parent's background show
            // through.
            JideSwingUtilities.setOpaqueRecursively(panel, false);
            return panel;
        }

        @Override
        public boolean validatePage() {
            // Valid exactly while the accept button is selected.
            return acceptButton.isSelected();
        }

        @Override
        public void onEnter() {
            System.out.println("onEnter license page");
        }

        @Override
        public void onLeave() {
            System.out.println("onLeave license page");
        }

    }

    /**
     * Summary page for this wizard. It builds its own data model from the applet and supplies no
     * properties and no help key.
     */
    private static class CompletionPage extends SummaryPageBase {

        CompletionPage(ManagerApplet applet) {
            super(new WizardDataModel(applet));
        }

        @Override
        public String helpContent() {
            return "vpn_completion";
        }

        @Override
        protected List<Property> getProperties() {
            return null;
        }

        @Override
        protected String getHelpKey() {
            return null;
        }
    }
}
