/*
 * Summary step of the wizard. Each time the page is shown, it builds a bold HTML note whose
 * wording depends on model.getMode(), and it fills the summary editor with model.getSuffix(). The
 * constructor wraps a new SummaryPanel through WizardPage and re-lays it out on every resize. It
 * switches the editor to HTML only in mode 0. apply does nothing and validate always passes, so
 * this page never blocks finishing.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.icon.ImageResources;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;

public class SummaryPage extends WizardPage {
    /**
     * {0} completes the word "port" with singular or plural wording, and {1} appends an optional
     * clause. In mode 0, {0} = "s listed below are" gives "ports listed below are opened". In mode
     * 1 with port 5070, {0} = " 5070 is" gives "port 5070 is opened".
     */
    private final String firewallNote = "If the ASA is behind an existing firewall, make sure that public port{0} " +
            "opened on the outer firewall to permit traffic{1}.  ";
    private final String publicServerNote = " and that the public address/port of the Unified {0} server can be " +
            "reached from the outside";
    /**
     * {0} supplies the sentence start: "M" gives "Make sure" and "Also, m" gives "Also, make
     * sure".
     */
    private final String mtaNote = "{0}ake sure that the public addresses/ports of the servers listed below and the " +
            "public MTA can be reached from the outside.";
    /**
     * Starts with two <br> tags, so it only renders as line breaks because the label text is
     * wrapped in <html> when it is set.
     */
    private final String clockNote = "<br><br>Also, make sure to syncronize clocks on the ASA and the {0}.";
    
    WizardController wizardController;
    protected SummaryPanel panel;

    public SummaryPage(TlsProxyController model, WizardController controller) {
        super(model, new SummaryPanel(), "Summary");
        this.wizardController = controller;

        panel = (SummaryPanel)getContentPanel();
        // Calls doLayout on every resize so the panel re-lays out its children to the new size.
        panel.addComponentListener(new ComponentAdapter() {
                @Override
				public void componentResized(ComponentEvent event) {
					panel.doLayout();
				}
		});
        // Only mode 0 switches the editor to HTML; the other modes keep its existing content type.
        if (model.getMode() == 0) {
            panel.summaryEditor.setContentType("text/html");
        }

        panel.finishHintLabel.setIcon(ImageResources.informationalLargeIcon);
    }


    @Override
    public void onShow() {
        String s = null;
        String modeString;
        switch (model.getMode()) {
        // Mode 0 joins the firewall note (plural ports, no extra clause), the MTA note and the
        // clock note. Mode 3 below leaves out the firewall note.
        case 0:
            s = "";
            s += MessageFormat.format(firewallNote, new Object[]{"s listed below are", ""});
            s += MessageFormat.format(mtaNote, new Object[]{"Also, m"});
            s += MessageFormat.format(clockNote, new Object[]{"servers listed below"});
            break;
        case 1:
            // The port becomes a String before formatting; MessageFormat would otherwise format a
            // number with locale grouping, for example 5,070.
            modeString = "" + model.getProxyModeHandler().getPublicPort();
            s = "";
            String tmp = MessageFormat.format(publicServerNote, new Object[]{"Mobility"});
            s += MessageFormat.format(firewallNote, new Object[]{" " + modeString + " is", tmp});
            s += MessageFormat.format(clockNote, new Object[]{"Unified Mobility server"});
            break;
        case 2:
            modeString = "" + model.getProxyModeHandler().getPublicPort();
            s = "";
            tmp = MessageFormat.format(publicServerNote, new Object[]{"Presence"});
            s += MessageFormat.format(firewallNote, new Object[]{" " + modeString + " is", tmp});
            s += MessageFormat.format(clockNote, new Object[]{"Unified Presence server"});
            break;
        case 3:
            s = "";
            s += MessageFormat.format(mtaNote, new Object[]{"M"});
            s += MessageFormat.format(clockNote, new Object[]{"servers listed below"});
            break;
        default:
            break;
        }

        // The note is set in bold inside <html> so the label renders its HTML.
        panel.summaryValue.setText("<html><b>" + s + "</b></html>");

        // Refreshed on every show, so the editor reflects the model's state at the moment this
        // page is displayed.
        panel.summaryEditor.setText(model.getSuffix());
	}

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void apply() {
    }


    @Override
    public boolean validate() {
        return true;
    }


    @Override
    public String getHelpText() {
        return "";
    }
}
