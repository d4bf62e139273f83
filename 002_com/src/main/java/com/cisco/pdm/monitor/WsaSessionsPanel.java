/*
 * Runs "show webvpn mus" through the CLI runner and shows the raw output in a read-only text area.
 * fetchData stores the output in sessionText, and updateView hands it to the nested content view,
 * which scrolls back to the top. The constructor is package-private, so only classes in this
 * package can create the panel.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.panels.TitledMonitorView;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the sessions of the WSAs connected to this device.
 */
public class WsaSessionsPanel extends MonitorPanel
{
    public static final String SHOW_WSA_COMMAND = "show webvpn mus";
    private String sessionText;

    WsaSessionsPanel()
    {
        super(new WsaSessionsContent());
    }

    @Override
    public Object getCommand()
    {
        return WsaSessionsPanel.SHOW_WSA_COMMAND;
    }

    @Override
    public void updateView()
    {
        ((WsaSessionsContent)getView()).setSessionText(sessionText);
    }

    @Override
    public void fetchData(Object param) throws Exception
    {
        // The runner's result is stored unchecked; a null result clears the area when updateView
        // passes it on.
        sessionText = AsdmMainWindow.getCliRunner().execute((String) param);
    }

    /**
     * A titled view with the description at y 30 and the scrolling output area below it at y 80.
     */
    private static class WsaSessionsContent extends TitledMonitorView
    {
        private JTextArea sessionArea = new JTextArea();

        WsaSessionsContent()
        {
            super("WSA Sessions", "Session information of WSAs (Web Security Appliance) connected to this device.");
            JScrollPane scroller = new JScrollPane(sessionArea);
            scroller.setBounds(new Rectangle(30, 80, 500, 300));
            sessionArea.setBackground(AsdmConstants.outputBackground);
            // The area is enabled but not editable, so its text can be selected and copied but not
            // changed.
            sessionArea.setEnabled(true);
            sessionArea.setFont(UiFonts.outputFont);
            sessionArea.setEditable(false);
            this.add(scroller);
            descriptionText.setBounds(new Rectangle(30, 30, 500, 30));
        }

        void setSessionText(String newText)
        {
            sessionArea.setText(newText);
            sessionArea.setCaretPosition(0); // to top to show first lines
        }
    }
}
