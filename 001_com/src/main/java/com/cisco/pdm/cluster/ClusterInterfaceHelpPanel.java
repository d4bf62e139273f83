/*
 * Builds a help page that explains the two cluster interface modes and reports which one is set.
 * At construction, buildContent reads the application mode state. When a mode is set, the top
 * label is filled from a template naming the current mode and the other one, with an informational
 * icon. When no mode is set, the top label shows an instruction text with an error icon instead.
 * Fixed descriptions of both modes follow, then a footer whose link opens the "getting_started"
 * help topic. The panel collects no input.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.timezone.HelpManager;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class ClusterInterfaceHelpPanel extends ControlledPanel {


    /**
     * Ends with a colon and a blank line, ahead of the two mode descriptions that the layout
     * places below the top label.
     */
    String modeNotSetText = "Before you can configure this ASA for clustering, you must set the " +
                            "cluster interface mode at the CLI by entering the \"cluster interface-mode\" command. You " +
                            "can only use one type of interface with clustering. The two interface modes are:\n\n";

    /**
     * Filled by MessageFormat: {0} is the current mode, {1} completes the article "a", and {2} is
     * the other mode. For individual mode, "a" plus "n individual" reads "an individual". Single
     * quotes are escape characters in MessageFormat patterns, so any apostrophe added here has to
     * be doubled.
     */
    String modeSetTemplate = "<html>This ASA is currently in the <b>{0}</b> cluster interface mode. " +
                             " To configure a{1} interface cluster, click Next." +
                             "  To change the cluster interface mode to {2}, you must " +
                             "enter the \"cluster interface-mode\" command at the CLI.</html>";

    /**
     * The anchor only marks the clickable text; the click itself is handled by the link action
     * that buildContent sets on footerText.
     */
    String footerMessage = "\n\nWhen setting the cluster interface mode, you might be prompted to allow the configuration" +
                           " to be cleared and the ASA to reload.  If you choose to continue, you will need to reconfigure the ASA for ASDM access after" +
                           " the reload and relaunch ASDM.  See <a href=''>Getting Started</a> for information on how to configure initial ASDM" +
                           " access.\n";

    String spannedHelpText = "You can group one or more interfaces per unit into an EtherChannel that spans all units in the cluster. The" +
                             " EtherChannel aggregates the traffic across all the available active interfaces in the channel. A spanned EtherChannel can be configured" +
                             " in both routed and transparent modes. In routed mode, the EtherChannel is configured as a routed interface with a single " +
                             "IP address. In transparent mode, the IP address is assigned to the bridge group, not to the interface. The EtherChannel inherently provides load balancing as part of basic operation.";

    String individualHelpText = "Individual interfaces are normal routed interfaces, each with their own local IP address. Because all but the bootstrap " +
                                "configuration must be configured on the master unit, the interface configuration lets you set a pool of IP addresses to be " +
                                "used for a given interface on the cluster members, including the master. The main cluster IP address is a fixed address for the cluster that always belongs to the current" +
                                " master unit. The main cluster IP address is a secondary IP address for the master unit; the local IP address is always the primary address for routing.  Load balancing, however, " +
                                "must be configured separately on the upstream switch in this case.";

    /**
     * Chosen once in buildContent between the mode-set and mode-not-set labels; it is never
     * rebuilt when the mode changes later.
     */
    WrappingLabel interfaceModeText;
    HyperlinkLabel footerText;


    /**
     * Builds the same content without a tab page or applet, using the superclass's no-argument
     * constructor.
     */
    public ClusterInterfaceHelpPanel() {
        buildContent();
    }

    /**
     * The page and applet go to the superclass before the content is built.
     */
    public ClusterInterfaceHelpPanel(TabPage page, ManagerApplet applet) {
        super(page, applet);
        buildContent();
    }


    private void buildContent() {

        // All three stay empty unless a mode is set, and they are only read on that branch.
        String topRowMode = "", extraText = "", nextMode = "";


        // isModeOne selects the spanned wording; any other set mode is treated as individual.
        if (AppState.isAnyMode()) {

            if (AppState.isModeOne()) {
                topRowMode = "spanned EtherChannel";
                extraText = " spanned EtherChannel";
                nextMode = "individual";
            } else {
                topRowMode = "individual";
                extraText = "n individual";
                nextMode = "spanned EtherChannel";
            }

            // Example: in spanned mode the label reads "currently in the spanned EtherChannel
            // cluster interface mode... configure a spanned EtherChannel interface cluster...
            // change the cluster interface mode to individual".
            interfaceModeText = new WrappingLabel(MessageFormat.format(modeSetTemplate,
                                                                       topRowMode, extraText, nextMode), ImageResources.informationalLargeIcon);

        } else {
            interfaceModeText = new WrappingLabel(modeNotSetText, ImageResources.fatalErrorIcon);
        }

        footerText = new HyperlinkLabel(footerMessage);

        // The two columns are an indent and a growing column, so a span of 2 makes a full-width
        // row. Each description sits between indent() and unindent(), so only the descriptions are
        // indented and the headings stay flush.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow", this);
        builder.appendLineWithSpan(interfaceModeText, 2);
        builder.appendParagraphGap();
        builder.appendLabel("<html><b>Spanned EtherChannel</b><html>", 2);
        builder.indent();

        builder.appendLine(new WrappingLabel(spannedHelpText));
        builder.unindent();

        builder.appendParagraphGap();
        builder.appendLabel("<html><b>Individual Interface</b><html>", 2);
        builder.indent();
        builder.appendLine(new WrappingLabel(individualHelpText));
        builder.unindent();

        builder.appendParagraphGap();

        builder.appendLineWithSpan(footerText, 2);

        // The action is attached after the label is in the layout; clicking it calls
        // HelpManager.showHelp with the fixed topic key.
        footerText.setLinkAction(new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                HelpManager.showHelp("getting_started");
            }

        });
    }


    @Override
    public void onClose() {
        // Closing hides both the primary and the secondary button. Opening and updating do
        // nothing, because all content is fixed at construction.
        this.getPrimaryButton().setVisible(false);
        this.getSecondaryButton().setVisible(false);
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Always true, since the page has no fields to check.
     */
    @Override
    public boolean isInputValid() {
        return true;
    }
}
