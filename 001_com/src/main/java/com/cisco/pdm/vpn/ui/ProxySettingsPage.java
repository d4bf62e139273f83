/*
 * Edits the HTTP and HTTPS proxy settings of the device's WebVPN config. onOpen reads the config
 * into an HttpProxyPanel: the HTTPS block is filled when its host is set, and the HTTP block shows
 * either manual host settings or a PAC file URL. isValid checks the ticked blocks and shows the
 * first error in a dialog. onUpdate writes the ticked blocks back and clears unticked ones by
 * setting their host, and for HTTP also the PAC URL, to null. Any typed character or toggle in the
 * panel enables the apply button.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

public class ProxySettingsPage extends PanelController
{
    /**
     * Panel edited by this page; the two-argument constructor supplies a new HttpProxyPanel.
     */
    private HttpProxyPanel proxyPanel;

    /**
     * These suffixes are appended to "HTTP" or "HTTPS"; PROXY_PORT_RANGE_SUFFIX keeps {0} and {1}
     * for MessageFormat.
     */
    protected static final String PROXY_ADDRESS_INVALID_SUFFIX =
            " proxy server address is invalid.";
    protected static final String PAC_FILE_EMPTY_MESSAGE =
            "HTTP pac file cannot be empty.";
    protected static final String PROXY_ADDRESS_EMPTY_SUFFIX =
            " proxy server address cannot be empty.";
    protected static final String PROXY_PORT_RANGE_SUFFIX =
            " port must be in the range from {0} to {1}.";
    protected static final String USERNAME_EMPTY_SUFFIX =
            " UserName cannot be empty.";
    protected static final String PASSWORD_EMPTY_SUFFIX =
            " Password cannot be empty.";
    protected static final String PAC_ENTRY_SPACES_MESSAGE =
            "HTTP pac file entry cannot have spaces.";
    protected static final String NO_PROXY_CONFIGURED_MESSAGE =
            "You have not setup a proxy server.";

    public ProxySettingsPage(TabPage owner, ManagerApplet context)
    {
        this( owner, context, new HttpProxyPanel() );
    }

    public ProxySettingsPage
    (
        TabPage owner,
        ManagerApplet context,
        HttpProxyPanel proxyPanel
    )
    {
        super(owner, context);
        this.proxyPanel = proxyPanel;

        // Only keyTyped reacts, so character input enables apply while keys such as the arrows do
        // not.
        proxyPanel.addKeyListener(new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        });

        proxyPanel.addToggleListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                getApplyButton().setEnabled(true);
            }
        });
    }

    @Override
    public Container createContent()
    {
        return proxyPanel;
    }

    @Override
    public void onOpen()
    {
        WebvpnConfig config =
            MainFrameController.currentDevice().getWebvpnConfig();

        // HTTPS counts as configured whenever a host exists, even an empty one, while HTTP needs a
        // non-empty host or PAC URL.
        boolean https = config.getHttpsProxyHost()!=null;
        boolean http = false;

        if( config.getHttpProxyHost()!=null
        && !config.getHttpProxyHost().equals("") )
        {
            http = true;
        }
        else if( config.getHttpProxyPacUrl()!=null
                 && !config.getHttpProxyPacUrl().equals("") )
        {
            http = true;
        }

        proxyPanel.httpsCheckBox.setSelected(https);
        proxyPanel.httpCheckBox.setSelected(http);

        // A manual host wins over a PAC URL when both are stored, so only one radio button gets
        // selected.
        if( config.getHttpProxyHost()!=null
        && !config.getHttpProxyHost().equals("") )
        {
            proxyPanel.manualRadio.setSelected(true);
            loadSettings(true, config);
        }
        else if( config.getHttpProxyPacUrl()!=null
                 && !config.getHttpProxyPacUrl().equals("") )
        {
            proxyPanel.pacRadio.setSelected(true);
            proxyPanel.pacUrlField.setText(config.getHttpProxyPacUrl());
        }

        // Filled last, so the HTTPS fields load whether or not HTTP settings exist.
        if( https )
            loadSettings(false, config);
    }

    @Override
    public void onUpdate()
    {
        WebvpnConfig config =
            MainFrameController.currentDevice().getWebvpnConfig();

        // HTTPS is either saved from its block or cleared by nulling only its host.
        if( proxyPanel.httpsCheckBox.isSelected() )
        {
            saveSettings(false, config);
        }
        else
        {
            config.setHttpsProxyHost(null);
        }

        if( proxyPanel.httpCheckBox.isSelected() )
        {
            // Manual mode writes the host settings and leaves the stored PAC URL as it was; PAC
            // mode writes only the trimmed URL.
            if( proxyPanel.manualRadio.isSelected() )
            {
                saveSettings(true, config);
            }
            else
            {
                String pacUrl =
                    proxyPanel.pacUrlField.getText().trim();
                config.setHttpProxyPacUrl(pacUrl);
            }
        }
        else
        {
            // Unticking HTTP clears both ways of configuring it.
            config.setHttpProxyHost(null);
            config.setHttpProxyPacUrl(null);
        }
    }

    @Override
    public boolean isValid()
    {
        String errorMessage = null;

        // Checks stop at the first error: HTTPS first, then HTTP.
        if( proxyPanel.httpsCheckBox.isSelected() )
        {
            errorMessage = validateProxyEntry(proxyPanel.httpsProxy);
        }

        if( errorMessage==null && proxyPanel.httpCheckBox.isSelected() )
        {
            if( proxyPanel.manualRadio.isSelected() )
            {
                errorMessage = validateProxyEntry(proxyPanel.httpProxy);
            }
            else if( proxyPanel.pacUrlField.getText().trim().
                     indexOf(" ")
                     > 0 )
            {
                // Reached when the trimmed URL holds a space; after trim none can sit at index 0,
                // so indexOf > 0 finds any inner one.
                proxyPanel.pacUrlField.selectAll();
                proxyPanel.pacUrlField.requestFocus();
                errorMessage = PAC_ENTRY_SPACES_MESSAGE;
            }

            else if (proxyPanel.pacUrlField.getText().trim().length() == 0) {
                // Tested only after the space check, which an empty string always passes.
                errorMessage = PAC_FILE_EMPTY_MESSAGE;
                proxyPanel.pacUrlField.requestFocus();
            }
        }

        if( errorMessage!=null )
        {
            // Every failed check ends here, so one message is shown and false is returned.
            StandardDialog2.showLevelOwned
            (
                proxyPanel,
                errorMessage,
                2
            );

            return false;
        }

        return true;
    }

    private String validateProxyEntry(HttpProxyPanel.ProxyServerPanel entry)
    {
        // The block is identified by reference: httpProxy gives "HTTP", any other panel "HTTPS".
        String proxyName = entry==proxyPanel.httpProxy? "HTTP" : "HTTPS";
        String host = entry.serverField.getText().trim();
        String portStr = entry.portField.getText().trim();
        String userName = entry.userField.getText().trim();
        String password = new String(entry.passwordField.getPassword());

        // -2 marks a port that is not an integer, including an empty field; it still goes through
        // WebvpnConfig.isValidPort.
        int port = -2;
        try
        {
            port = Integer.parseInt(portStr);
        }
        catch( NumberFormatException e )                                      
        {}

        if (host.length() == 0)
        {
            entry.serverField.requestFocus();
            return proxyName+PROXY_ADDRESS_EMPTY_SUFFIX;
        }
        else if( !entry.serverField.isValidAddress() )
        {
            entry.serverField.selectAll();
            entry.serverField.requestFocus();
            return proxyName+PROXY_ADDRESS_INVALID_SUFFIX;
        }
        else if( port!=-1
		 && !WebvpnConfig.isValidPort(port) )
        {
            // Reached when the parsed port is not -1 and isValidPort rejects it; the message
            // reads, e.g., "HTTP port must be in the range from 1 to 65535."
            entry.portField.selectAll();
            entry.portField.requestFocus();
            return MessageFormat.format(proxyName
                                        + PROXY_PORT_RANGE_SUFFIX,
                           Integer.toString(1),
                            Integer.toString(65535));
        }
        else if( userName.length()==0 && password.length()>0 )
        {
            // User name and password must come as a pair: a password without a user name fails
            // here, and the reverse fails in the next branch.
            entry.userField.selectAll();
            entry.userField.requestFocus();
            return proxyName + "-Proxy" + USERNAME_EMPTY_SUFFIX;
        }
        else if( password.length()<=0 && userName.length()>0 )
        {
            entry.passwordField.selectAll();
            entry.passwordField.requestFocus();
            return proxyName + " Proxy" + PASSWORD_EMPTY_SUFFIX;
        }

        return null;
    }

    /**
     * Copies one block of config values into the matching ProxyServerPanel; http true picks the
     * HTTP block, false the HTTPS block.
     */
    private void loadSettings
    (
        boolean http,
        WebvpnConfig config
    )
    {
        HttpProxyPanel.ProxyServerPanel entry;
        String host;
        int port;
        String userName;
        String password;
        int passwordType;
        String exclusions;

        if( http )
        {
            entry = proxyPanel.httpProxy;
            host = config.getHttpProxyHost();
            port = config.getHttpProxyPort();
            userName = config.getHttpProxyUsername();
            password = config.getHttpProxyPassword();
            passwordType = config.getHttpProxyPasswordType();
            exclusions = config.getHttpProxyExclusions();
        }
        else
        {
            entry = proxyPanel.httpsProxy;
            host = config.getHttpsProxyHost();
            port = config.getHttpsProxyPort();
            userName = config.getHttpsProxyUsername();
            password = config.getHttpsProxyPassword();
            passwordType = config.getHttpsProxyPasswordType();
            exclusions = config.getHttpsProxyExclusions();
        }
        
        entry.serverField.setText(host);
        // The int becomes text through concatenation, so 8080 shows as "8080".
        entry.portField.setText(""+port);
        entry.userField.setText(userName);
        entry.passwordField.setText(password);
        entry.passwordField.setPasswordType(passwordType);
        // Stored exclusions are comma separated and each comma becomes a line break, so
        // "a.com,b.com" shows as two lines; null shows as empty.
        entry.exceptionArea.setText(exclusions==null ? "" : exclusions.replaceAll(",", "\n"));
    }

    /**
     * Reverse of loadSettings for one block; Integer.parseInt is not guarded here, so the port
     * field must hold an integer.
     */
    private void saveSettings
    (
        boolean http,
        WebvpnConfig config
    )
    {
        HttpProxyPanel.ProxyServerPanel entry = 
		http ? proxyPanel.httpProxy : proxyPanel.httpsProxy;

        String host = entry.serverField.getText().trim();
        int port = Integer.parseInt(entry.portField.getText().trim());
        String userName = entry.userField.getText().trim();
        String password;
        int passwordType;

        // Without a user name the password is dropped and the type set to 0, so credentials are
        // stored only together.
        if( userName.length()!=0 )
        {
            password = new String(entry.passwordField.getPassword());
            passwordType = entry.passwordField.getPasswordType();
        }
        else
        {
            userName = null;
            password = null;
            passwordType = 0;
        }

	/*
	 * Sanitize space separated bypass list if necessary
	 */

	String exceptions = entry.exceptionArea.getText().trim();
	// An empty exception area is stored as null rather than as an empty string.
	if( exceptions.length() == 0 )
	{
		exceptions = null;
	}
	else
	{
		exceptions = normalizePacEntry(exceptions);
	}

        if( http )
        {
            config.setHttpProxyHost(host);
            config.setHttpProxyPort(port);
            config.setHttpProxyUsername(userName);
            config.setHttpProxyPassword(password);
            config.setHttpProxyPasswordType(passwordType);
            config.setHttpProxyExclusions(exceptions);
        }
        else
        {
            config.setHttpsProxyHost(host);
            config.setHttpsProxyPort(port);
            config.setHttpsProxyUsername(userName);
            config.setHttpsProxyPassword(password);
            config.setHttpsProxyPasswordType(passwordType);
            config.setHttpsProxyExclusions(exceptions);
        }
    }

    /**
     * Joins every run of spaces, newlines, tabs, semicolons or commas into one comma: "a.com
     * b.com\n;c.com" becomes "a.com,b.com,c.com". A null input is returned unchanged.
     */
    private final String normalizePacEntry(String pac)
    {
        if( pac==null )
            return pac;

        pac = pac.trim();
        pac = pac.replaceAll("[ \n\t;,]+", ",");
        return pac;
    }
}
