package com.cisco.pdm.gui;

import com.cisco.csdm.CSDMWrapperInterface;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.LinkWrappingLabel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Title: SecureDesktopManagerPanel</p>
 * <p>Description:
 *         The SecureDesktopManagerPanel is used as container panel for loading Cisco Secure  Desktop Archieve.
 * 
 *         This container panel adds itself as listener to the CSDM tree view it contains.
 * </p>
 */
public class SecureDesktopManagerPanel extends BrowserPanel implements TreeSelectionListener
{
    CSDMWrapperInterface csdmWrapper;
    boolean wrapperReady;
    JButton applyButton;

    /**
     * Both cache paths are built from the base URL once, when the panel is created.
     */
    private final String csdmArchivePath = CliContext.getCodeBase() + "cache/sdesktop/manager/csdm.sgz";
    /**
     * This path is relative to the base URL and is also quoted in the corrupted-data message, so
     * change both together.
     */
    private final String deviceDataPath = "disk0/sdesktop/data.xml";
    private final String cachedDataPath = CliContext.getCodeBase() + "cache/sdesktop/data.xml";
    
    public SecureDesktopManagerPanel()
    {
         // buildPages is empty, so nothing is shown until showing() runs.
         buildPages();
    }

    public boolean panelNeedsToBeApplied()
    {
        // Before a wrapper exists there is nothing to apply.
        if (null != csdmWrapper) return csdmWrapper.getApplyButton().isEnabled();
        return false;
    }

    public void applyChanges()
    {
        uploadChanges();   // This will upload the changes to device
    }

    public void discardChanges()
    {
        // do nothing
    }

    public String getHelpModule()
    {
        return "csd_secure_desktop_manager";
    }

    public void showing()
    {
        boolean cachedCsdm = isCsdmAvailable();
        boolean validData = isDataXmlValid();

        // Cleared before the checks so getCurrentPath and autoBrowseTo fall back while no wrapper
        // is usable. If instantiateWrapper throws, it stays false.
        wrapperReady = false;

        if(!cachedCsdm)
        {
            showInstallPrompt();

        }
        else if(!validData)
        {
            showDataCorruptedMessage();
        }
        else
        {
            instantiateWrapper();

            wrapperReady = true;

            // uploadChanges disables this button, so it must be the current wrapper's button.
            applyButton = csdmWrapper.getApplyButton();
            
            showCsdmPanel();
        }
    }

    // shown when the cached data.xml cannot be parsed
    public void showDataCorruptedMessage()
    {
        this.removeAll();

        LinkWrappingLabel l = new LinkWrappingLabel();

        l.setText("The CSD data file on your device has been corrupted. " +
                    " Please backup and delete disk0/sdesktop/data.xml. Then disable and re-enable" +
                " <a href='Context!Configuration!VPN!WebVPN!CSD Setup'>Cisco Secure Desktop</a>");

        l.setBounds( new Rectangle( 10, 10, 720, 56) );

        l.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The link passes the event's action command to DMBrowser.autoBrowseTo.
                    DMBrowser.autoBrowseTo(e.getActionCommand());
                }
            });

        this.setLayout( null );
        this.add(l);

    }

    public void showInstallPrompt()
    {
        this.removeAll();

        LinkWrappingLabel l = new LinkWrappingLabel();
        l.setText("Please install and/or enable"+
                " <a href='Context!Configuration!VPN!WebVPN!CSD Setup'>Cisco Secure Desktop</a>");

        l.setBounds( new Rectangle( 10, 10, 560, 28) );

        l.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    DMBrowser.autoBrowseTo(e.getActionCommand());
                }
            });

        this.setLayout( null );
        this.add(l);
    }

    // not used by this panel
    public void showPage( String path) {  }

    // not used by this panel
    public void buildPages() {}

    /**
     * Keeps the browser in step with selections in the CSDM tree,
     * completing a pending auto-browse if one is in progress.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        // nothing selected
        if (null == csdmWrapper.getLastSelectedPathComponent() ) return;
        
        // Read once at entry, so the updateBrowser decision below uses the state from before
        // completedAutoBrowsing ran.
        boolean isAutoBrowsing = DMBrowser.isAutoBrowsing();
        if (isAutoBrowsing)
        {
            // just get the stacked url and complete the navigation
            String s = DMBrowser.getNextDestAndTrim();
            DMBrowser.completedAutoBrowsing(s);
        }

        AppContext.getInstance().configView.updateToolbar();

        // update the browser
        if (!isAutoBrowsing)
            updateBrowser();

    }

    public boolean canSwitchTo(BrowserPanel.NavItem newItem)
    {
        return true;
    }

    public String getCurrentPath()
    {
        if (wrapperReady)
            return csdmWrapper.getCurrentPath();
        else return "";
    }

    public void autoBrowseTo(String url)
    {
        // Without a wrapper the navigation is marked complete at once, so it never stays pending.
        if (wrapperReady)
            csdmWrapper.autoBrowseTo(url);
        else DMBrowser.completedAutoBrowsing(url);
    }

    public void updateBrowser()
    {
        DMBrowser.updateBrowser();
    }

 
    private void showCsdmPanel()
    {
        this.removeAll();

        // hide upload download panel
        csdmWrapper.showUploadDownload(false);

        // add listener so that browser is updated....
        csdmWrapper.addTreeSelectionListener(this);

        // add listener to upload changes if apply button is clicked
        addApplyListener();

        this.setLocale(Locale.getDefault());

        this.setLayout(new BorderLayout());
        // With BorderLayout, a null constraint places the wrapper panel in the center.
        this.add(csdmWrapper.getPanel(), null);
    }


    /**
     * apply button listener
     */
    public void uploadChanges()
    {
        try
        {
            postDataXml(csdmWrapper.getXML());
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Apply failed: " + e.getMessage() ,"Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return;
        }
        // Reached only when the post succeeds. On failure the button stays enabled, so
        // panelNeedsToBeApplied still reports pending changes.
        applyButton.setEnabled(false);
    }

    /**
     * upload data.xml if the user clicks on apply
     */
    public void addApplyListener()
    {
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               uploadChanges();
            }
        });
    }

 
    /**
     * This method posts data.xml onto device
     */
    private void postDataXml(byte[] byteArray) throws Exception
    {
        String cmdResult = "";
        
        // The upload goes to the device path, not to the cached copy that the wrapper reads.
        URL url = new URL(CliContext.getCodeBase() + deviceDataPath);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        if (conn == null)
        {
            throw new Exception("Cannot establish connection with the device.");
        }
        // Do not allow caching
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(true);
        conn.setUseCaches(false);

        // Set the request method to POST
        conn.setRequestMethod("POST");

        // Set header for authorization
        if (CliContext.getAuthHeader() != null)
        {
            // The header is sent only when the context holds an authorization value.
            conn.setRequestProperty("Authorization", CliContext.getAuthHeader());
        }

        // Set header for the content length and content type
        conn.setRequestProperty("Content-Length", String.valueOf(byteArray.length));
        conn.setRequestProperty("Content-Type", "application/octet-stream");

        CliContext.logDebugLine(("HTTP Post request for byteArray, Size:" + byteArray.length));

        OutputStream out = null;
        BufferedReader in = null;
        try
        {
            // write out the data
            out = conn.getOutputStream();
            out.write(byteArray);

            // Read the result of the POST operation
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String retLine;
            while ((retLine = in.readLine()) != null)
            {
                // Each line is prepended with no separator, so the lines "a" then "b" give "ba". The
                // result is only logged.
                cmdResult = retLine + cmdResult;
            }
            // HttpURLConnection.getInputStream throws IOException for an error status, so a rejected
            // upload reaches the catch in uploadChanges instead of this log.
            CliContext.logDebugLine("cmdResult = " + cmdResult);
        }
        finally
        {
            // close the input and output data
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * only return true if the csdm.sgz archive can be loaded and the CSDM wrapper class is found
     */
    private boolean isCsdmAvailable()
    {
        try
        {
            // In local mode no archive is loaded, so the class must already be on the classpath.
            if (!CliContext.isAppletMissing())
               SgzApplet.getSgzAppletContext(this).loadDynArchive( new URL(csdmArchivePath));
            
            // force the evaluation of the method
            return (null != Class.forName("com.cisco.csdm.CSDMWrapper"));
            
        }
        catch (Exception e)
        {
            // Class.forName throws rather than returning null, so a missing class also ends here,
            // and this message names the archive either way.
            CliContext.logDebugLine("Cannot read " + csdmArchivePath);
            return false;
        }
    }

    private void instantiateWrapper()
    {
        try
        {
            // The class comes from the dynamically loaded archive, so it is looked up by name. It
            // needs a public constructor taking exactly (Font, URL).
            Class wrapper = Class.forName("com.cisco.csdm.CSDMWrapper");

            Class[] c = { Font.class, URL.class };

            Constructor cons = wrapper.getConstructor(c);

            Object[] parms = { UiConstants.standardFont, new URL(cachedDataPath)};

            CliContext.logDebugLine("InputURL = " + parms[1]);
            
            csdmWrapper = (CSDMWrapperInterface )cons.newInstance(parms);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // This exception propagates out of showing().
            throw new IllegalArgumentException("Cannot instantiate CSDM Wrapper");
        }
    }

     private boolean isDataXmlValid()
    {
        try
        {
            URL url = new URL(cachedDataPath);
            DefaultHandler handler = new DefaultHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With a plain DefaultHandler, validity errors are ignored; only unreadable or
            // malformed XML throws and returns false.
            factory.setValidating(true);
            // do not resolve external general entities
            try
            {
                // If the parser does not support this feature, parsing goes ahead with its default
                // setting.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (Exception ignored)
            {
            }
            SAXParser parser = factory.newSAXParser();

            // Only the cached copy is checked, not the file on the device.
            parser.parse(url.toString(), handler);
            return true;
        }
        catch(Exception e)
        {
            CliContext.logDebugLine("Invalid data.xml file");
            return false;
        }
    }
    
}
