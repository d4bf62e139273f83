/*
 * Edits the smart tunnel policy of a group policy through two linked combos: a tunnel option taken
 * from WebVpnPanel's tables, and a network chosen from the device's port-forwarding list.
 * Listeners keep the network combo and the Manage button enabled only when the chosen option can
 * use them. validateState reads the combos into tunnelOptionValue and tunnelNetwork, and saveState
 * writes those two fields, so a save reflects the combos as of the last validation. Validation may
 * also fetch the policy's URL list from the device over HTTP, and asks the user to confirm when no
 * option is set but proxy bypass or a selected URL list is present.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.assistant.AssistantLogger;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.vpn.ui.SmartTunnelListPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.pdmdata.grouppolicy.SmartTunnelPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.ui.widgets.Captioned;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TunnelPolicyEditor2 extends AbstractComboBinding implements Captioned {
	
	/**
	 * Validation indexes WebVpnPanel.tunnelOptionValues with this combo's selected index, so the
	 * combo must list its options in that same order.
	 */
	JComboBox tunnelOptionCombo;
	/**
	 * Setting last passed to loadState or saveState, cast to SmartTunnelPolicy.
	 */
	SmartTunnelPolicy policyData = null;
	/**
	 * Settings object found by the latest selectState call; loadState hands it to the policy as a
	 * filter, and validateState reads proxy bypass and the URL list name from it.
	 */
	WebVpnPolicy policyAccessor = null;
		
	/**
	 * Option value ('tunnelspecified', 'excludespecified' or 'tunnelall') and network name as set
	 * by the last validateState; null means none was chosen. saveState writes these, not the live
	 * combos.
	 */
	String tunnelOptionValue = null;
	String tunnelNetwork = null;
	
    /**
     * True only when the user pressed Continue in the most recent advisory prompt; each prompt
     * resets it first.
     */
    boolean continueChosen = false;
	
	JButton tunnelNetworkManage;
	
	public TunnelPolicyEditor2(final JCheckBox inheritBox, final JComboBox tunnelOptionCombo, final JComboBox tunnelNetworkCombo, final JButton tunnelNetworkManage, ManagerApplet context)
	{
		super(inheritBox, tunnelNetworkCombo, tunnelNetworkManage, context);
		this.tunnelNetworkManage = tunnelNetworkManage;
		this.tunnelOptionCombo = tunnelOptionCombo;
		
		// Checking Inherit clears and disables both combos; unchecking enables them again at index
		// 0, which is the '-- None --' entry in each.
		inheritBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				if (inheritBox.isSelected())
				{
					TunnelPolicyEditor2.this.tunnelOptionCombo.setEnabled(false);
					TunnelPolicyEditor2.this.tunnelOptionCombo.setSelectedIndex(-1);
					tunnelNetworkCombo.setEnabled(false);
					tunnelNetworkCombo.setSelectedIndex(-1);
				}
				else
				{
					TunnelPolicyEditor2.this.tunnelOptionCombo.setEnabled(true);
					TunnelPolicyEditor2.this.tunnelOptionCombo.setSelectedIndex(0);
					tunnelNetworkCombo.setEnabled(true);
					tunnelNetworkCombo.setSelectedIndex(0);
					
				}
			}
		});
		
		
		this.tunnelOptionCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Index 3 ('tunnel all') clears and disables the network combo. The Manage button
				// is enabled only for indexes 1 and 2, the two options that name a network, so
				// index 0 or -1 leaves the network combo enabled but the button off.
				int index = TunnelPolicyEditor2.this.tunnelOptionCombo.getSelectedIndex();
				
				if (index == WebVpnPanel.tunnelAllIndex)
				{
					tunnelNetworkCombo.setSelectedIndex(-1);
					tunnelNetworkCombo.setEnabled(false);
				}
				else
					tunnelNetworkCombo.setEnabled(true);
				
				if (index == 1 || index == 2)
					TunnelPolicyEditor2.this.tunnelNetworkManage.setEnabled(true);
				else
					TunnelPolicyEditor2.this.tunnelNetworkManage.setEnabled(false);
					

			}
		});
	}
	
	@Override
	protected void loadState(Setting setting) {
		
		super.loadState(setting);
		
		// The base class loads the inherit state first. The rest requires a SmartTunnelPolicy and
		// uses policyAccessor from the last selectState call.
		policyData = (SmartTunnelPolicy)setting;
		
		policyData.setPolicyFilter(policyAccessor);
		
	  	if (setting.isInherited())
    	{
    		inheritCheckBox.setSelected(true);
    		comboBox.setEnabled(false);
            tunnelOptionCombo.setEnabled(false);
            actionButton.setEnabled(false);
    	}
	  	else
	  	{
	  		String val1 = policyData.getFirstEntry();
	  		String val2 = policyData.getSecondEntry();
	  		// An empty or missing option value counts as inherited: the policy is marked inherited
	  		// and the controls are locked, as in the branch above.
	  		if (val1 == null || val1.length() == 0)
	  		{
	  			policyData.setInherited(true);
	  			inheritCheckBox.setSelected(true);
	  			comboBox.setEnabled(false);
	  			tunnelOptionCombo.setEnabled(false);
	  			actionButton.setEnabled(false);
	  		}
	  		else
	  		{
	  			int i=0;
	  			
	  			// Finds the option's index in tunnelOptionValues; for example, 'excludespecified'
	  			// selects index 2. Index 0 ('') cannot match here because empty values were
	  			// handled above, and an unknown value leaves the combo selection as it was.
	  			while (i < WebVpnPanel.tunnelOptionValues.length)
	  			{
	  				if (WebVpnPanel.tunnelOptionValues[i].equals(val1))
	  				{
	  					tunnelOptionCombo.setSelectedIndex(i);
	  					// 'Tunnel all' uses no network, so the network combo and button stay
	  					// disabled and the network lookup below is skipped.
	  					if (i == WebVpnPanel.tunnelAllIndex)
	  					{
	  					    comboBox.setEnabled(false);
	  					    actionButton.setEnabled(false);
	  					}
	  					break;
	  				}
	  				else
	  					++i;
	  					
	  			}
	  			
	  			// Selects the stored network (the second entry) by exact string match against the
	  			// combo items; with no match the selection stays unchanged.
	  			if (comboBox.isEnabled())
	  			{
	  				i=0;
	  				while (i < comboBox.getItemCount())
	  				{
	  					if (val2.equals(comboBox.getItemAt(i)))
	  					{
	    					comboBox.setSelectedIndex(i);
	    					break;
	  					}
	  					else
	  						++i;
	  				}
	  			}  			
	  		}
	  		
	  	}
	}
	
	@Override
	protected void saveState(Setting setting)
	{
		
		// The base class saves first; when Inherit is checked, nothing more is written.
		super.saveState(setting);
	  	
	  	if (inheritCheckBox.isSelected())
	  	{
	  		// do nothing more, inherited case
	  	}
	  	else
	  	{
	  		policyData = (SmartTunnelPolicy)setting;
	  		
	  	    // Entries are rebuilt from scratch, option first and then the network if any. For
	  	    // example, option index 1 with network 'netA' gives 'tunnelspecified', 'netA'; 'tunnel
	  	    // all' gives only 'tunnelall'; and no option leaves the list empty.
	  	    policyData.clearTunnelPolicy();
	  	    
	  	    if (tunnelOptionValue != null)
	  	    {
	  	    	policyData.addTunnelEntry(tunnelOptionValue);
	  	    	
	  	    	if (tunnelNetwork != null)
    	    	
	  	    		policyData.addTunnelEntry(tunnelNetwork);
	  	    }
	  	    // Marked modified on every non-inherited save, even when the entries are unchanged or
	  	    // empty.
	  	    policyData.setModified();

	  	}
	}
	
	@Override
	protected Setting selectState(Object attrs) {
		// Remembers the whole settings object so that loadState and validateState can reach its
		// other settings; the setting edited here is its PAC config.
		policyAccessor = getSettings(attrs);
		return  policyAccessor.getPacConfig();
	}
	
	@Override
	protected void reloadItems() {
		comboBox.removeAllItems();
		// Placeholder at index 0; validation treats index 0 as no network and requires a higher
		// index.
		comboBox.addItem("-- None --");

		KeyedCollection uroll = MainFrameController.currentDevice().getWebVpnConfig().getPortForwarding();
		Enumeration uroll_keys = uroll.getKeyEnumeration();
        // The keys are copied into an array of size() slots so they can be sorted. The combo then
        // lists the placeholder followed by the keys in natural String order.
        String[] url_lists = new String[uroll.size()];
        for (int ittt=0; ittt < url_lists.length; ittt++)
        	url_lists[ittt] = uroll_keys.nextElement().toString();
        Arrays.sort(url_lists);
		for (int ittt=0; ittt < url_lists.length; ittt++)
		{
			comboBox.addItem(url_lists[ittt]);
		}

	}
	
    @Override
    protected boolean validateState(Setting setting)
    {
    	// perform the following tests:
    	// 1. a selected tunnel option that needs a network must have one
    	// 2. no tunnel option while proxy bypass is on or a valid url list
    	//    exists => show warning

    	if (inheritCheckBox.isSelected())
    	{
    		return true;
    	}

    	boolean containsBypass = false;
    	boolean containsValidUrlList = false;
    	
    	String url_name = null;
        Setting.BooleanSetting bypassInfo = null;
        
        // Both reads are guarded, so any failure just leaves containsBypass false or url_name
        // null.
        try {
        	bypassInfo = policyAccessor.getProxyBypass();
        	
        	if (bypassInfo != null)
            containsBypass = bypassInfo.getBoolean();
        }
        catch (Throwable _t)
        {
        	
        }
        
        
        try {
        	url_name = policyAccessor.getUrlList().getString();
        }
        catch (Throwable _t)
        {
        	
        }
    	
        // The URL list is fetched only when bypass is off and a name is set, because bypass alone
        // already triggers the prompt. containsValidUrlList becomes true when the fetched list has
        // a selected entry.
        if (!containsBypass && 
            url_name != null && 
    	    url_name.length() > 0)
    	{
        	try{
        	TemplateEntry list = fetchUrlList(url_name, getContext());
        	
        	if (list != null)
    			containsValidUrlList = true;
        	}
        	catch (Exception e){}
    	}
    	
    	
    	// Cleared first, so a failed or option-less validation leaves saveState with no option and
    	// no network.
    	tunnelOptionValue = null;
    	tunnelNetwork = null;
    	
    	try {
    	if (tunnelOptionCombo.isEnabled())
    	{
    		int tunnel_index = tunnelOptionCombo.getSelectedIndex();
    	
    		// Index 0 is '-- None --' and -1 means no selection; both leave tunnelOptionValue
    		// null.
    		if (tunnel_index != -1 && tunnel_index != 0)
    		{

    		tunnelOptionValue = WebVpnPanel.tunnelOptionValues[tunnel_index];
    		
    		if (tunnel_index != WebVpnPanel.tunnelAllIndex)
    		{
    			if (comboBox.isEnabled())
    			{
    			    // Network index 0 is the placeholder, so only a real network counts; for
    			    // example, index 2 yields the second sorted key.
    			    if (comboBox.getSelectedIndex() > 0)		
    			        tunnelNetwork = (String)comboBox.getSelectedItem();
    			    else {
                      JOptionPane.showMessageDialog(DeviceContext.getParentFrame(),
    					    "A network is required for the selected tunnel policy option",
    					    "Smart Tunnel Policy",
    					    JOptionPane.ERROR_MESSAGE);
                      return false;
                    }
    			}
    			else
    			{
    				// A network-type option with a disabled network combo enables the combo so the
    				// user can pick a network, then validation fails.
    				comboBox.setEnabled(true);
    				// signal the error   				
    				JOptionPane.showMessageDialog(DeviceContext.getParentFrame(),
    					    "A network is required for the selected tunnel policy option",
    					    "Smart Tunnel Policy",
    					    JOptionPane.ERROR_MESSAGE);
                    return false;
    			}
    		}
    	} 
    	}
    	} catch (Exception e) {
			// Any exception while reading the combos, such as a selected index beyond
			// tunnelOptionValues, fails validation with a generic message.
			JOptionPane.showMessageDialog(DeviceContext.getParentFrame(),
			    "A valid tunnel policy is required. Please re-enter tunnel policy.",
			    "Smart Tunnel Policy",
			    JOptionPane.ERROR_MESSAGE);
			
			return false;
    		
    	}
    	
    	// Choosing no option is allowed, but when bypass is on or a selected URL list exists the
    	// user must confirm; pressing Close returns false and keeps the panel open.
    	if (tunnelOptionValue == null && (containsBypass || containsValidUrlList))
    	{
    		return showContinuePrompt();
    	}
    	
    	return true;
        
    }

    private boolean showContinuePrompt() {
        boolean doContinue = false;

        continueChosen = false;

        // A return of 1 means the first button, "Continue". Only then does the method return true
        // and record continueChosen.
        if (FrameDialog.showPanelDialog(DeviceContext.getParentFrame(),
                                       "Smart Tunnel Policy Advise", // dialog title
                                       true,
                                       createAdvisoryPanel(),
                                       "Continue",
                                       "Close", null,
                                       this, null) == FrameDialog.RESULT_OK)
        {
            doContinue = true;
            continueChosen = true;
        }

        return doContinue;
    }

    private JPanel createAdvisoryPanel() {
       // The whole message is a single HTML label, so its line breaks render inside a plain panel.
       JPanel promptPanel = new JPanel();

        promptPanel.add(new JLabel(""+
       		"<html>"+
       		"A smart tunnel policy is strongly advised because the homepage and bookmark options within<br>"+
       		"group-policy and user have the ability to enable smart tunnels.<br>"+
       		"To create a tunnel network policy, you should select a tunnel option and a network.<br>"+
       		"If the 'Tunnel all' policy option is selected, then the network field is ignored.<br><br>"+
       		"Please press the Continue button to keep these settings or"+
       		" press the Close button to stay on this panel for more editing.<br>"+
       		"</html>"
       		
       		));

        return promptPanel;
    }
    
    
	/**
	 * Exports the named URL list to a free temporary file on the device, downloads it on a worker
	 * while a status dialog shows progress, and parses the text. Returns the first entry whose
	 * isSelected is true, or null when nothing parses or nothing is selected; for example, entries
	 * [A unselected, B selected, C selected] give B.
	 */
	static TemplateEntry fetchUrlList(String filename, ManagerApplet context)
	{
		TemplateEntry url_list = null;

		String tfile = UrlListManager.findFreeTempFile(context);
		// Yields 'export webvpn url-list <name> <tempfile>', with the two arguments separated by
		// one space.
		String command = "export webvpn url-list "+filename+' '+tfile;

		StatusDialog sdialog = StatusDialog.getInstance(DeviceContext.getParentFrame());
		sdialog.setTitle("Please wait...");
		sdialog.setPhaseText("Please wait while the url lists  are retrieved from the device");
		sdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		sdialog.getProgressBar().setAnimated(true);
		
		StringBuffer buffer = new StringBuffer();
		UrlListDownloader downloader = new UrlListDownloader(sdialog, command, tfile, buffer);
		WorkerTask.start(downloader, null);

		// The worker is started before the dialog is shown, and the buffer is parsed as soon as
		// setVisible returns.
		sdialog.setVisible(true);

		sdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		Vector data_entries = UrlListManager.parseUrlList(buffer.toString());
		
		if (data_entries != null)
		{
			Iterator url_iterator = data_entries.iterator();
			while (url_iterator.hasNext())
			{
					url_list = (TemplateEntry)url_iterator.next();
				if (url_list.isSelected())
				{
					break;
				}
				else
					url_list = null;
			}
		}

		return url_list;
	}
	
    /**
     * Worker callback that runs the export command, appends the exported file to the shared
     * buffer, deletes the temporary file, and then hides the status dialog.
     */
    static class UrlListDownloader implements WorkerCallback {
	
	   String command;
	   private StatusDialog statusDialog;
       private String result;
       private String remotePath;
       StringBuffer buffer = null;
	
       public UrlListDownloader(StatusDialog statusDialog, String command, String rpath, StringBuffer buffer) {
           if (statusDialog == null) {
               throw new IllegalArgumentException("Status dialog cannot be null");
           }
           this.statusDialog = statusDialog;
           this.remotePath = rpath;
           this.buffer = buffer;
           this.command = command;
       }
       
       @Override
       public void doWork(Object o) throws Exception {
           this.result = MainFrameController.getConfigHelper().handle(command);
           // A response starting with 'error' in any letter case means the export failed; then no
           // file is read or deleted, and the buffer stays empty.
           if (! result.toLowerCase().startsWith("error")) {
               buffer.append( readFlashFile(remotePath) );                            
       
               // The temporary file is deleted only after its content has been appended.
               String deleteCommand = "delete /noconfirm " + remotePath;							

               MainFrameController.getConfigHelper().handle(deleteCommand);
           }
       }
       
       @Override
       public void onComplete(boolean b, boolean bb) {
    	   
    	   MessageDialogs.setBusyState(true);
    	   
           if (b) {
        	   MessageDialogs.setBusyState(true);
               return;
           }
           // Reached when b is false. An error response hides the dialog and reports the failure;
           // otherwise the dialog is simply hidden.
           if (result.toLowerCase().startsWith("error")) {
               statusDialog.setVisible(false);
               // Display error dialog
               JOptionPane.showMessageDialog(null, "The URL List  you requested for was not download successfully. Please try again.", "Error", JOptionPane.ERROR_MESSAGE);
               return;
           }	   
       
           statusDialog.setVisible(false);
       }
       
       /**
        * Reads a device file over HTTP from the device's base URL and returns its text, or null
        * when the connection yields no stream. On an exception it logs and returns the characters
        * read before the failure.
        */
       private String readFlashFile(String filePath)
       { 
           StringBuffer fileData = new StringBuffer();
          
           String codeBase = MainFrameController.currentDevice().getDatabase().getBaseUrl();
           if (!codeBase.endsWith("/")) {
               codeBase = codeBase + "/";
           }
           // Only the first colon is removed, turning a device path into a URL path. With a base
           // ending in 'admin' and path 'disk0:/x', the URL ends in 'admin/disk0/x'.
           String httpPart = filePath.replaceFirst(":", ""); 
           String url = codeBase + httpPart;
           AssistantLogger.log("Read flash file " + url);
          
          URL fileURL       = null;
          HttpURLConnection urlConnection  = null;
          InputStream inputStream = null;
          Reader inStream   = null;
          
          try {
              
              fileURL       = new URL(url);
              urlConnection = (HttpURLConnection)fileURL.openConnection();
              
              urlConnection.setDoOutput(true);
              urlConnection.setDoInput(true);
              
              urlConnection.setAllowUserInteraction(true);
              
              urlConnection.setUseCaches(false);
              urlConnection.setRequestMethod("GET");
              
              // Pass the auth header for username authentication.
              if (DeviceContext.getBasicAuthHeader() != null) {
            	    urlConnection.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
              }
              
              inputStream = urlConnection.getInputStream();
                       
              if (inputStream == null) {
                  String logString = "Connection failed while reading " + url;
                  AssistantLogger.log(logString);
                  return null;
              }
              
              //everything is ok
              inStream = new InputStreamReader(inputStream, "UTF-8");
              int c;
             
              // now read all the characters into our buffer
              while ((c = inStream.read()) > -1) {
                  fileData.append((char)c);
              }
              
              inStream.close();
              
              AssistantLogger.log("Finished reading " + url);
              
          }
          catch (Exception ex) {
              AssistantLogger.log("Exception in reading " + url);
              ex.printStackTrace();
          }
          finally {
              // Each stream is closed in its own try with close errors ignored, so a failure on
              // one does not skip the other.
              try
              {
                  if(inputStream != null)
                      inputStream.close();
              }
              catch(IOException ie){}
              inputStream = null;
              try
              {
                  if(inStream != null)
                      inStream.close();
              }
              catch(IOException ie){}
              inStream = null;
          }
          return fileData.toString();
      }
    }


	@Override
	protected Object pickItem(Object anchor)
	{
        // Opens the smart tunnel list editor and returns null, so no item is handed back from
        // here.
        SmartTunnelListPage.openEditor(getContext(), null);
   
        return null;
	}
	
    /**
     * These Captioned answers matter because showContinuePrompt passes this editor to
     * FrameDialog.showPanelDialog: it is always active, allows cancel and gives no caption.
     */
    @Override
    public boolean isActive()
    {
    	return true;
    }
    
    @Override
    public boolean isCancelAllowed()
    {
    	return true;
    }
    
    @Override
    public String getCaption()
    {
    	return null;
    }
}
