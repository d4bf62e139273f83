/*
 * Shows the NAC part of the VPN session summary in a NacSessionPanel and can revalidate or
 * initialize all sessions. doWork runs the command it is given, checks authorization and cuts the
 * text down to the NAC section. performAction puts that text in the text area. The button handler
 * runs a confirmed eou command and then calls the inherited execute.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class displays the NAC session summary and lets the user revalidate or
 * initialize all NAC sessions.
 */
public class NacSessionsPanel extends AuthorizedCommand implements ActionListener
{
    private static final String summaryCommand = "show vpn-sessiondb summary";
    private static final String revalidateCommand = "eou revalidate all";
    private static final String initializeCommand = "eou initialize all";

    /**
     * Field initializers run after super(...) returns, so getDialog() already returns the
     * NacSessionPanel passed to the constructor.
     */
    private NacSessionPanel view = (NacSessionPanel)super.getDialog();

    private String summaryText = "";
    
    public static final String revalidateMessage = "You are about to revalidate all NAC"+
    		" sessions.  This action will cause the ACLs as a result of posture validation"+
    		" to remain in effect.  Are you sure you want to do this?";
    public static final String initializeMessage = "You are about to initialize all NAC sessions."+
    		"  This action will cause all existing EAP associations to be purged and new posture"+
    		" validation sessions to be initiated.  Are you sure you want to do this?";

    public NacSessionsPanel()
    {
        super(new NacSessionPanel());

        // The buttons get listeners only when the poll interval is exactly 15 seconds and the
        // configuration is not read-only; otherwise they are hidden.
        if (MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly())
        {
            view.revalidateButton.addActionListener(this);
            view.initializeButton.addActionListener(this);
        }
        else
        {
            view.revalidateButton.setVisible(false);
            view.initializeButton.setVisible(false);
        }
    }

    @Override
    public void doWork(Object input) throws Exception
    {
        // A null input, or output that fails checkAuth, leaves summaryText empty, and the
        // extraction below is skipped.
        if ((String)input != null)
        {
            summaryText = MainFrameController.getConfigHelper().handle((String)input);
            if (!checkAuth((String)input, summaryText))
            {
                summaryText = "";
            }
        }
        else
        {
            summaryText = "";
        }

        if (summaryText.length() > 0)
        {
            // With IKEv2 support, the named section is extracted. When it is absent (null), a
            // fixed message is shown instead.
            if(TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2))
            {
                summaryText = VpnSessionSummaryPanel.extractSection("Active NAC Session Summary", summaryText);
                if(summaryText == null)
                {
                    summaryText = "No NAC sessions to display";
                }
            }
            else
            {
                // In the older format, the text runs from "Active NAC Sessions:" up to just before
                // "Active VLAN Mapping Sessions:". When the start marker is missing, the whole
                // output is kept.
                int start = summaryText.indexOf("Active NAC Sessions:");
                int end   = summaryText.indexOf("Active VLAN Mapping Sessions:");

                if (start != -1)
                {
                    if (end == -1)
                    {
                        summaryText = summaryText.substring(start);
                    }
                    else
                    {
                        summaryText = summaryText.substring(start, end);
                    }
                }
            }
        }
    }

    @Override
    public void performAction()
    {
        view.textArea.setText(summaryText);
        // Moves the caret to the start so the view shows the top of the text.
        view.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget()
    {
        return summaryCommand;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == view.revalidateButton)
        {
            revalidateAll();
        }
        else if (source == view.initializeButton)
        {
            initializeAll();
        }
        // Runs after either button, even when the user cancelled the confirm dialog.
        execute();
    }

    private void revalidateAll()
    {
        int rc = FrameDialog.showConfirm(view, "Revalidate All", 
    		revalidateMessage, 1);

        if (rc != FrameDialog.RESULT_OK)
            return;
        // The command output goes only to checkAuth, and its boolean result is not used.
        checkAuth(revalidateCommand, MainFrameController.getConfigHelper().handle(revalidateCommand));
    }

    private void initializeAll()
    {
        int rc = FrameDialog.showConfirm(view, "Initialize All", 
    		initializeMessage, 1);

        if (rc != FrameDialog.RESULT_OK)
            return;
        checkAuth(initializeCommand, MainFrameController.getConfigHelper().handle(initializeCommand));
    }

}
