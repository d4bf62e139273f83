/*
 * Shows SSO server statistics for the server chosen in a combo box, with an optional button that
 * clears that server's statistics. start rebuilds the combo from the device's configured login
 * settings, sorted by SSO name, before starting the command. Selecting a server records it in
 * selectedServer, which getTarget appends to the show command. doWork fetches the output and
 * performAction displays it from the top. Both combo changes and the clear button rerun the
 * command through execute.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.webvpn.ConfigEntryList;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class WebvpnSsoStatsPanel extends AuthorizedCommand implements ActionListener
{

    private static final String SHOW_COMMAND = "show webvpn sso-server";
    private SsoStatisticsPanel form;
    private String selectedServer = new String();
    private String output;

    public WebvpnSsoStatsPanel()
    {
        super(new SsoStatisticsPanel());
        form = (SsoStatisticsPanel)super.getDialog();
        output = "";

        // The clear button is wired only when the poll interval equals 15 and the configuration is
        // writable. Otherwise it is hidden.
        if (MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly())
            form.clearButton.addActionListener(this);
        else
            form.clearButton.setVisible(false);
    }

    
    @Override
    public synchronized void start()
    {
        MainFrameController.getInstance2().showBusyCursor2(null);
        ConfigEntryList listOfServer = MainFrameController.currentDevice().getWebvpnConfig().getLoginSettings();
        
        // The listener is detached before the items are rebuilt, so removing and adding entries
        // does not fire actionPerformed and trigger extra executions.
        form.ssoServerCombo.removeActionListener(this);
        form.ssoServerCombo.removeAllItems();

        // At privilege level 3, the combo is left empty and unlistened, and selectedServer keeps
        // its previous value.
        if (DeviceContext.getPrivilegeLevel() != 3)
        {
            boolean enable = !listOfServer.isEmpty();
            
            // With no configured servers, the combo and the clear button are disabled.
            if (!enable)
            {
                form.ssoServerCombo.setEnabled(false);
                form.clearButton.setEnabled(false);
            }
            else
            {
                form.ssoServerCombo.setEnabled(true);
                form.clearButton.setEnabled(true);
                List<String> tempSsoServerNames = new ArrayList<String>();
                Enumeration<String> allKeys = (Enumeration<String>) listOfServer.getKeyEnumeration();
                while (allKeys.hasMoreElements())
                {
                    tempSsoServerNames.add(listOfServer.getEntry(allKeys.nextElement()).getSsoName());
                }
                Collections.sort(tempSsoServerNames);
                for (Iterator it = tempSsoServerNames.iterator(); it.hasNext();)
                {
                    form.ssoServerCombo.addItem((String)it.next());
                }
                form.ssoServerCombo.addActionListener(this);
                // The listener is attached first, so selecting the first sorted name fires
                // actionPerformed. That stores selectedServer and calls execute before super.start
                // runs.
                form.ssoServerCombo.setSelectedIndex(0);
            }
        }
        super.start();
    }
    
    @Override
    public void doWork(Object arg) throws Exception
    {
        // A null argument or a failed auth check leaves output empty, so performAction then clears
        // the statistics area.
        if ((String)arg != null)
        {
            output = MainFrameController.getConfigHelper().handleWithTimeout((String)arg);
            if (!checkAuth((String)arg, output))
            {
                output = "";
            }
        }
        else
        {
            output = "";
        }
    }

    @Override
    public void performAction()
    {
        form.statisticsArea.setText(output);
        // show the top of the statistics window
        form.statisticsArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget()
    {
        // With no server selected, this yields the show command followed by a single trailing
        // space.
        return SHOW_COMMAND + " " + selectedServer;
    }

   @Override
   public void actionPerformed( ActionEvent e )
   {
     if (e.getSource() == form.ssoServerCombo)
     {
         selectedServer = (String) form.ssoServerCombo.getSelectedItem();
     }
     else if (e.getSource() == form.clearButton)
     {
         // The server name is taken from the combo's current selection, not from selectedServer.
         String clearStatCmd = "clear webvpn sso-server statistics " + form.ssoServerCombo.getSelectedItem().toString();
         checkAuth(clearStatCmd, MainFrameController.getConfigHelper().handle(clearStatCmd));
     }
     
     // Both a server change and a clear rerun the show command. For any other source, execute
     // still runs with the current selection.
     execute();
     super.actionPerformed( e );
   }
}
