package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * A panel that displays VPN client status and offer basic actions
 * to connect/disconnect and refresh.
 *
 */
public class VpnClientStatusPanel
{
    /**
     * The server-relative path to the vpnclient status page
     */
    private static String statusPagePath = "/vpnclient/connstatus.html";

    /**
     * The command that will fetch a get a detailed VPN Client status report.
     * The first part of the indicated delimiter line will provide the name of
     * the current VPN Gateway. 
     */
    private static String showDetailCommand = "show vpnclient detail"; 
    
    /**
     * The command to disconnect the VPN Client
     */
    private static String disconnectCommand = "vpnclient disconnect";

    /**
     * The delimiter line marking the section where the current VPN Gateway 
     * is indicated
     */
    private static String currentServerMarker = "Current Server"; 

    /**
     * The prefix of the line to indicate that a tunnel has been established
     */
    private static String establishedPrefix = "Tunnel established to ";
    
    /**
     * The message to indicate that no tunnel has yet been established
     */
    private static String noTunnelMessage = "No tunnel established.";

    /**
     * The view that holds the data
     */
    private VpnClientDetailPanel view;
    
    /**
     * The result of show detail command
     */
    private String statusOutput;
    
    /**
     * The complete URL to the status page on the firewall
     */
    private java.net.URL statusUrl;

    /**
     * Flag indicating whether PDM was loaded from the address of the most 
     * secure interface of the firewall
     */
    private boolean sameHost;
    
    /**
     * The command vector used for all firewall disconnect actions
     */
    private Vector disconnectActions = new Vector();

    /**
     * The Interface that is most secure among the IFs with a valid IP
     */
    private Interface tunnelInfo;

    /**
     * Creates a new VPN Client Status Panel
     */
    public VpnClientStatusPanel()
    {
        // Create panels and init components
        view = new VpnClientDetailPanel();
        view.detailArea.setEditable( false );
        // Built once and reused by every disconnect click.
        disconnectActions.addElement( new CommandNode( disconnectCommand, OutputFilter.CONNECTION_MESSAGE_FILTER, null ) );
        // get the most secure IF on this firewall
        tunnelInfo = FirewallConfig.getCurrentFirewall().getFirstActiveInterface();
        attachListeners();
        // Must run after tunnelInfo is set, because resolveStatusUrl reads its address.
        resolveStatusUrl();
    }

    /**
     * Refresh the contents of this panel.  
     */
    public void refresh()
    {
        // get the latest command output and refresh this UI
        statusOutput = FirewallConfig.getCurrentFirewall().executeCommand( showDetailCommand );
        // A null output leaves the detail text, label, icon and buttons as they were.
        updateStatus();
    }
    
    public Panel getView()
    {
        return view;
    }

    /**
     * Determine where the status URL will go
     */
    private void resolveStatusUrl()
    {
        // Any exception in the host lookup or URL building is swallowed, and statusUrl stays
        // unset.
        try
        {
            // get the IP address that PDM is connected to
            String launchedIP = java.net.InetAddress.getByName( CliContext.getApplet().getCodeBase().getHost() ).getHostAddress();
            String ifAddr = tunnelInfo.ipAddress.toString();
            // Both sides are compared as address strings. sameHost is true only when the applet's
            // codebase host resolves to exactly the address of tunnelInfo.
            sameHost = launchedIP.equals(ifAddr);
            if ( sameHost )
            {
                // When loaded from the same host, the status page is reached through the base URL
                // PDM came from. Otherwise it is reached by https straight to the interface
                // address.
                statusUrl = new java.net.URL( CliContext.getCodeBase() + statusPagePath );
            }
            else
            {
                statusUrl = new java.net.URL( "https://" + ifAddr + statusPagePath );
            }
        }
        catch (Exception ex)
        {
            // the status URL is left unset
        }
    }

    /**
     * Process all incoming 'show detail' output
     */
    private void updateStatus()
    {
        // process the output to check for the indicator lines
        if ( statusOutput == null )
            return;

        // shove the text in the view
        view.detailArea.setText( statusOutput );
        
        String currentServer = null;
        // The server name is read from the up to 40 characters after the marker. With the
        // 14-character "Current Server" at loc 100, characters 114 to 153 are copied, fewer when
        // the output ends sooner.
        int loc = statusOutput.indexOf( currentServerMarker );
        int charToCheck = 40;
        if ( loc >= 0 )
        {
            int start = loc+currentServerMarker.length();
            int end = Math.min( statusOutput.length(), start+charToCheck );
            currentServer = statusOutput.substring( start, end );
            if ( currentServer != null )
            {
                // cut the text at the first newline found
                int newlineIndex = currentServer.indexOf( "\n" );
                // With no newline, or a newline at position 0, the 40 characters are kept uncut
                // and untrimmed.
                if ( newlineIndex > 0 )
                    currentServer = currentServer.substring( 0, newlineIndex ).trim();
            }
        }

        // Whenever the marker is found, currentServer is set, so the marker alone decides whether
        // a tunnel is reported.
        if ( currentServer != null )
        {
            // Set the line to indicate the established tunnel info if possible
            view.tunnelLabel.setText( new StringBuffer().append( establishedPrefix ).append( currentServer ).append( "." ).toString() );
            view.statusIcon.setImage( PDMImages.permit );
            // Connect and disconnect are always enabled opposite to each other, following the
            // tunnel state.
            view.connectButton.setEnabled( false );
            view.disconnectButton.setEnabled( true );
        }
        else
        {
            // if no tunnel was present
            view.tunnelLabel.setText( noTunnelMessage );
            view.statusIcon.setImage( PDMImages.delete );
            view.connectButton.setEnabled( true );
            view.disconnectButton.setEnabled( false );
        }
    }

    /**
     * Link all UI events to their handler
     */
    private void attachListeners()
    {
        view.connectButton.addActionListener
        ( 
            new java.awt.event.ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    if ( statusUrl == null )
                        return;
                    // The status page opens only when PDM was loaded from the most secure
                    // interface. Otherwise the user is told which address to load it from.
                    if ( sameHost )
                    {
                        // loaded from that interface: open the status page using displayHelp
                        CliParams.invokeBrowser( "displayHelp", new Object[] { statusUrl.toString() } );
                    }
                    else
                    {
                        String msgText = new StringBuffer()
                                                .append( "The VPN tunnel can be established only from the most secure interface" )
                                                .append( " of this firewall which is " )
                                                .append( tunnelInfo.getNameIf() )
                                                .append( " (" )
                                                .append( tunnelInfo.ipAddress.toString() )
                                                .append( "). Please load the page with the URL " )
                                                .append( statusUrl.toString() )
                                                .append( " from a machine connected to that interface." )
                                                .toString();
                        PromptDialog.displayMessage( CliContext.getFrame(), msgText, 0 );
                    }
                }
            }    // ActionListener
        );    // addActionListener
        view.disconnectButton.addActionListener
        ( 
          new java.awt.event.ActionListener()
          {
              public void actionPerformed( ActionEvent ae )
              {
                  // on disconnect click, execute the command and cause a refresh
                  AppContext.getMainInstance().applyFirewallCommands( disconnectActions, false );
                  // Refreshing right after the disconnect command updates the label, icon and
                  // buttons to the new state.
                  refresh();
              }
          }    // ActionListener
        );    // addActionListener
        view.refreshButton.addActionListener(
            new java.awt.event.ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                refresh();
            }
        }    // ActionListener
        );    // addActionListener
    }    // attachListeners
}
