/*
 * Lays out the final page of a startup wizard: a title, a closing message, a scrollable text area
 * for the configuration summary, a note about saving to flash and a checkbox for launching the
 * product afterwards. As a WizardPageHolder it keeps the WizardPage given to setPage and returns
 * it from getPage.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class SummaryPage2 extends JPanel implements WizardPageHolder {
    JLabel titleLabel = LabelFactory.createTitleLabel("Startup Wizard Summary");
    WrappingLabel finishMessage = new WrappingLabel("You have completed the Startup Wizard.  To send your changes to the {0} {1}, click Finish.  If you want to modify any of the data, click Back.");
    JTextArea summaryArea = new JTextArea();
    JScrollPane summaryScroll = new JScrollPane(summaryArea);
    JLabel summaryHeaderLabel = new JLabel("Configuration Summary:");
    WrappingLabel flashNote = new WrappingLabel("This will automatically save your configuration to flash memory.");
    /**
     * The {0} in this text is filled in by formatWithProductName in the constructor, after the
     * layout is built.
     */
    JCheckBox launchCheckBox = new JCheckBox("Launch " + AsdmDeviceUtils.getProductName() + " after configuring the {0}");
    private WizardPage wizardPanel;
    
    /**
     * Errors are printed rather than thrown, so construction still yields a panel, though the
     * checkbox text stays unformatted if buildLayout throws first.
     */
    public SummaryPage2() {
        try {
            buildLayout();
            launchCheckBox.setText(MessageDialogs.formatWithProductName(launchCheckBox.getText()));
        } catch(final Exception e) {
            e.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception {
        final ExtendedFormBuilder builder = new ExtendedFormBuilder
        ("margin, default:grow, margin", this);
        builder.appendSpanning(titleLabel, 3);
        builder.nextLine();
        builder.appendGap();
        builder.appendLine(finishMessage);
        builder.appendGap();
        builder.appendLine(summaryHeaderLabel);
        // The growing row is added just before the summary scroll pane is appended, so the summary
        // takes any extra height.
        builder.appendRow("default:grow");
        // A very large preferred size makes the scroll pane ask for all available space instead of
        // sizing to its text.
        summaryScroll.setPreferredSize(new Dimension(32767, 32767));
        builder.appendLine(summaryScroll);
        builder.appendGap();
        builder.appendLine(flashNote);
        builder.appendLine(launchCheckBox);
    }
    
    @Override
    public void setPage(final WizardPage panel) {
        wizardPanel = panel;
    }
    
    @Override
    public WizardPage getPage() {
        return wizardPanel;
    }
}

