/*
 * A configuration task page that warns how custom signatures affect sensor performance and offers
 * a button that launches the custom signature wizard. The start button and the description label
 * both report to actionPerformed. The button opens the wizard, and a link in the label passes its
 * target to DMBrowser. The wizard is created on the first click with this panel and the main
 * frame, then reused. prepare hides the inherited primary and secondary buttons, leaving the start
 * button as the only action.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import tea.set.TitledPanel;

public class SigPolicyPanel extends ConfigDeliveryTask
    implements ActionListener
{

    public static final String WIZARD_NAME = "sigPolicySigWizard";
    private MinSizeButton startButton;
    private DMCommonLinkWrappingLabel descriptionLabel;
    private CustomSignatureWizard wizard;
    private Frame frame;
    private Panel panel;

    public SigPolicyPanel(GuiContext context, Frame mainFrame)
    {
        super(context);
        startButton = new MinSizeButton("Start the Wizard", new Dimension(110, 26));
        descriptionLabel = new DMCommonLinkWrappingLabel();
        wizard = null;
        panel = null;
        frame = mainFrame;
        // The UI is built in the constructor, so getView returns a finished panel as soon as
        // construction ends.
        buildUi();
    }

    public Panel getView()
    {
        return panel;
    }

    @Override
    public void prepare()
    {
        getPrimaryButton().setVisible(false);
        getSecondaryButton().setVisible(false);
    }

    public boolean isBusy()
    {
        return true;
    }

    public void reset()
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Events are told apart by source identity; events from any other source are ignored.
        Object source = evt.getSource();
        if(source == startButton)
            startWizard(evt);
        else
        if(source == descriptionLabel)
            DMBrowser.autoBrowseTo(evt.getActionCommand());
    }

    /**
     * The wizard has put the new signature into the configuration: it is applied to the sensor.
     */
    public void signatureCreated()
    {
        isValid();
    }

    public void startWizard(ActionEvent evt)
    {
        // Created lazily and kept, so later clicks reopen the same wizard instance.
        if(wizard == null)
            wizard = new CustomSignatureWizard(this, frame);
        try
        {
            // showWizard runs before setVisible; if it throws, the message is shown over the main
            // frame and the wizard is not made visible.
            wizard.showWizard();
            wizard.setVisible(true);
        }
        catch(Exception ex)
        {
            MessageDialog.displayMessage(frame, ex.getMessage(), 2);
        }
    }

    private void buildUi()
    {
        panel = new Panel(new GridBagLayout());
        MinimumSizePanel minimumPanel = new MinimumSizePanel(this);
        try
        {
            minimumPanel.setOption(1);
            minimumPanel.setMode(2);
            minimumPanel.setBackground(SystemColor.lightGray);
            minimumPanel.setBorderColor(Color.red);
        }
        catch(PropertyVetoException pve) { }
        descriptionLabel.setText("A custom signature can affect the performance of the sensor.  Each time a signature is added, you should analyze its impact on the performance of the sensor. \n\nTo establish a baseline and test the impact of a signature, configure the Missed Packets Threshold and Notification Interval on the <a href='Context!Configuration!Features!IPS!Interface Configuration!Traffic Flow Notifications'>Interface Configuration -> Traffic Flow Notifications</a> panel.  Then allow the sensor to run with the current signature set to see if the sensor is handling the load.  Adjust the values if needed, then add a single custom signature and monitor Event Viewer for any status notifications.");
        descriptionLabel.setFont(GuiConstants.BOLD_DIALOG_FONT);
        minimumPanel.add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 5, 0, 5), 0, 0));
        // GridBagConstraints fill 2 (HORIZONTAL) stretches the titled description across the width
        // at row 0. The start button below it uses fill 0 (NONE) and keeps its own size.
        panel.add(new TitledPanel(minimumPanel, 0, 1), new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 10, 5, 10), 0, 0));
        panel.add(startButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 0, new Insets(5, 10, 5, 10), 0, 0));
        startButton.addActionListener(this);
        descriptionLabel.addActionListener(this);
    }

    /**
     * A bean whose preferred size is raised to at least 300 by 135 in each dimension separately.
     * Example: a natural size of 250 by 200 becomes 300 by 200. getMinimumSize returns the stored
     * Dimension itself.
     */
    private static class MinimumSizePanel extends ConfigurableBean
    {

        private Dimension minimumDimension;
        private final SigPolicyPanel owner;

        public Dimension getPreferredSize()
        {
            Dimension ps = super.getPreferredSize();
            if(ps.width < minimumDimension.width)
                ps.width = minimumDimension.width;
            if(ps.height < minimumDimension.height)
                ps.height = minimumDimension.height;
            return ps;
        }

        public Dimension getMinimumSize()
        {
            return minimumDimension;
        }


        private MinimumSizePanel(SigPolicyPanel sigpolicypanel)
        {
            owner = sigpolicypanel;
            minimumDimension = new Dimension(300, 135);

        }

    }

}
