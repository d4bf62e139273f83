/*
 * Collects the inputs for a new AnyConnect client profile: a name, a device file path, an optional
 * usage type, a group policy and an optional Always On flag. Typing a name rebuilds the path from
 * the name and the usage type's file extension. Picking a usage type reloads the unassigned group
 * policies for that type through the controller. The path can instead come from the flash browser
 * or from an upload; a confirmed upload also reads the file into profileText and sets flags on the
 * shared ACProfileEntryCtrl. The static row table, extension map and version are shared by all
 * instances.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProfileAddPanel extends JPanel implements ActionListener, ItemListener
{
    JTextField nameField;
    JTextField locationField;
    JComboBox  groupCombo;
    JComboBox  usageCombo;
    JCheckBox  alwaysOnCheck;
    JButton    browseButton = new JButton( "Browse Flash..." );
    JButton    uploadButton = new JButton( "Upload..." );
    FlashFileBrowser flashBrowser;
    
    /**
     * Recorded from checkbox clicks and cleared whenever the group choice disables the box;
     * isAlwaysOnChecked returns it.
     */
    private boolean alwaysOnChecked = false;
    private ManagerApplet context = null;

    private FlashUploadPanel uploadModel;
    private UploadDialog    uploadDialog;

    AnyConnectProfileController usageMapper;
    /**
     * Holds the trimmed contents of the uploaded file after a confirmed upload, or null when none
     * was read.
     */
    String profileText = null;
    boolean profileReady=false;
    ACProfileEntryCtrl profileState;
    
    /**
     * The combo entry that stands for no group; getSelectedGroup turns it into an empty string.
     */
    static String UNASSIGNED_GROUP = "<Unassigned>";

    /**
     * Each row pairs a usage key in column 0 with the label shown in the usage combo in column 1.
     * The field is static and the constructor overwrites it, so the most recently built panel sets
     * the table for all instances.
     */
    static String[][] profileRows;
    /**
     * Maps each usage key from profileRows to the file extension the controller gives for it;
     * entries accumulate across panels.
     */
    static HashMap<String,String> profileUsageMap = new HashMap<String,String>();
    /**
     * Fetched once per class load and reused by every later panel.
     */
    static String acVersion;
    
    public ProfileAddPanel( ManagerApplet context, String profileRows[][], AnyConnectProfileController usageMapper, ACProfileEntryCtrl state ) {

        this.context = context;
        nameField = new JTextField( 20 );
        groupCombo = new JComboBox();   // the UI
        
        profileState = state;
        this.usageMapper = usageMapper; // the control
        ProfileAddPanel.profileRows = profileRows;
        
        // flag that combo box server by uploader should be ignored
        // and use content of file chosen
        profileState.useExistingContent = false;
        
        locationField = new JTextField( 40 );
        // Default device prefix; refreshFilePath rebuilds paths on the same prefix.
        locationField.setText( "disk0:/" );
        
        flashBrowser = new FlashFileBrowser( this, context );
        browseButton.addActionListener( this );
        uploadButton.addActionListener( this );

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder( "pref, lgap, pref:grow, lgap, pref:grow, lgap", this, true );
        formBuilder.appendLabelledLine( "Profile Name", nameField );
        
        // This one check gates both the usage combo and the Always On checkbox below.
        boolean vpnLic = MainFrameController.currentDevice().supportsAlwaysOn();

	    if (acVersion == null)
	    {
		    acVersion = SvcProfilesUtil.getHighestAcVersion();
		    System.out.println("AC version " + acVersion);
	    }

	    if (vpnLic)
        {
            try {

	            // Profile usage is only offered for AnyConnect 3 and above
	            StringTokenizer st = new StringTokenizer(acVersion, ".");
	            // Only the first dot-separated token is compared: "3.1.05" gives 3 and shows the
	            // usage row, while "2.5" gives 2 and skips it. A non-numeric token or a null
	            // version throws and lands in the catch, leaving the form without a usage row.
	            if ( st.hasMoreTokens() && Integer.parseInt( st.nextToken() ) >= 3 )
	            {
		            usageCombo = new JComboBox();

		            String lastType = "";

		            // in case  user activity to upload new type combo was not done
		            if ( ProfileAddPanel.profileRows.length == 0)
		            {
			            // Falls back to defaultTypeMap when the caller passes no rows; the
			            // fallback is stored in the static field, so later panels see it too.
			            ProfileAddPanel.profileRows = SvcProfilesUtil.defaultTypeMap;
		            }

		            for ( int u = 0; u < ProfileAddPanel.profileRows.length; u++ )
		            {
			            // Adds a label only when it differs, ignoring case, from the previous
			            // row's label, so a run of rows sharing a label appears once. For example,
			            // rows labelled X, X, Y give combo items X and Y. A label that repeats
			            // after a different one is added again.
			            if ( ! lastType.equalsIgnoreCase( ProfileAddPanel.profileRows[u][1] ) )
			            {
				            usageCombo.addItem( ProfileAddPanel.profileRows[u][1] );
				            lastType     = ProfileAddPanel.profileRows[u][1];
			            }

			            // When the "user" row is reached, its label is the last combo item, so
			            // selecting the last index makes that label the default.
			            if ( ProfileAddPanel.profileRows[u][0].equals( "user" ) ) // default choice
			            {
				            if ( usageCombo.getItemCount() > 0 )
				            {
					            usageCombo.setSelectedIndex( usageCombo.getItemCount() - 1 ); // default to user type profile
				            }
			            }

			            String path = AnyConnectProfileController.fileExtensionOf( ProfileAddPanel.profileRows[u][ 0 ] );
			            profileUsageMap.put( ProfileAddPanel.profileRows[u][0], path );
		            }

		            formBuilder.appendLabelledLine( "Profile Usage", usageCombo );
		            // The listener is added after filling so the selection events fired by addItem
		            // and setSelectedIndex during setup don't reach actionPerformed.
		            usageCombo.addActionListener( this );
	            }
            } catch (Exception ex) {
                // if issue turn off this feature
                ex.printStackTrace();
            }
        }
        // The initial group list matches the default "user" usage; the item listener is attached
        // after filling, so loading does not run itemStateChanged.
        this.usageMapper.getUnassignedGroups( groupCombo, "user" );
        groupCombo.addItemListener( this );

        WrappingLabel hint = new WrappingLabel("Enter a device file path for an xml file, ie. disk0:/ac_profile. The file will be automatically created if it does not exist.");
        formBuilder.appendLabelLine( " " );
        formBuilder.appendLineWithSpan( hint, 4 );
        
        formBuilder.appendLabelledLinePair( "Profile Location", locationField, browseButton );
        formBuilder.appendLabelledLinePair(" ", new JLabel(" "), uploadButton);

        formBuilder.appendLabelLine( " " );
        formBuilder.appendLabelledLine( "Group Policy", groupCombo );

	    if (vpnLic)
	    {
	        // Add an "enable always on" checkbox if hw/sw combination supports it
		    alwaysOnCheck = new JCheckBox("Enable 'Always On VPN' for selected group");
		    // Starts disabled; itemStateChanged enables it once a group past index 0 is chosen.
		    formBuilder.appendLinePair( new JLabel(" "), alwaysOnCheck );
		    alwaysOnCheck.setEnabled( false );
		    alwaysOnCheck.addActionListener( this );
	    }

        formBuilder.appendLabelLine(" ");
        formBuilder.appendLabelLine(" ");

        // here is key part - this event automatically update profile name
        // to match profile usage and path to match what profile name user entered
        nameField.getDocument().addDocumentListener( new DocumentListener()
        {
	        @Override
	        public void insertUpdate(DocumentEvent e)
	        {
		        refreshFilePath();
	        }

	        @Override
	        public void removeUpdate(DocumentEvent e)
	        {
		        refreshFilePath();
	        }

	        @Override
	        public void changedUpdate(DocumentEvent e)
	        {
		        refreshFilePath();
	        }
        } );
    }
    
    /**
     * Builds "disk0:/" plus the lower-cased name plus an extension. Without a usage combo the
     * extension stays ".xml", so the name "Corp" gives "disk0:/corp.xml". With a usage combo, the
     * controller turns the selected label into a usage key and the extension is looked up in
     * profileUsageMap.
     */
    private void refreshFilePath() {
	    String fileExtension = ".xml";

	    if (usageCombo != null) // AnyConnect version 3 and above
	    {
		    String selectedSvcType = (String) usageCombo.getSelectedItem();
		    if (selectedSvcType != null)
		    {
			    String profileUsageType = usageMapper.getTypeDescription( selectedSvcType );
			    fileExtension = profileUsageMap.get( profileUsageType );
		    }
	    }
	    locationField.setText( "disk0:/" + nameField.getText().toLowerCase() + fileExtension );
    }
    
	@Override
	public void itemStateChanged(ItemEvent ev)
	{
		if ( ev.getSource() == groupCombo )
		{
			// Index 0 never enables the box; any later group does. Disabling also clears it.
			if ( alwaysOnCheck != null )
			{
				alwaysOnCheck.setEnabled( groupCombo.getSelectedIndex() > 0 );
				if ( !alwaysOnCheck.isEnabled() )
				{
					alwaysOnCheck.setSelected( false );
					alwaysOnChecked = false;
				}
			}
		}
	}
	@Override
	public void actionPerformed( ActionEvent ev )
	{
		Object src = ev.getSource();
		
		if ( src == browseButton )
		{
			// Opens the browser at the current path; only a return of 1 copies the chosen path
			// back, and any other result leaves the field as it was.
			flashBrowser.setSelectedPath( locationField.getText() );
			flashBrowser.setMode( 0 );
			if( flashBrowser.showDialog(this) == 1 )
			{
				locationField.setText( flashBrowser.getSelectedPath() );
			}
		}
		else if ( src == uploadButton )
		{
            uploadProfile();
		}
		else if ( src == usageCombo )
		{
            // refresh combo box with group policies for selected type and update profile path
            String selectedSvcType = (String)usageCombo.getSelectedItem();
            if ( selectedSvcType != null )
            {
                String profileUsageType = usageMapper.getTypeDescription( selectedSvcType );
                // Cleared first so the controller's groups for the new type replace the old ones
                // instead of following them; refreshFilePath then applies the new type's extension
                // to the name.
                groupCombo.removeAllItems();
                usageMapper.getUnassignedGroups(groupCombo,profileUsageType);
                refreshFilePath();
            }
        }
		else if ( src == alwaysOnCheck )
		{
			// Clicks are recorded only while the box is enabled. Disabling the box clears the
			// recorded value.
			if ( alwaysOnCheck.isEnabled() )
				alwaysOnChecked = alwaysOnCheck.isSelected();
		}
	}

    /**
     * The dialog and its model are created on first use and reused afterwards. The dialog is
     * modal, so the success check runs only after it closes. A confirmed upload sets the location,
     * the profile state flags and profileText.
     */
    public void uploadProfile() {
        if( uploadDialog == null ) {
            uploadModel  = new FlashUploadPanel();
            uploadDialog = new UploadDialog(this.uploadModel, this.context);
        }
        FrameDialog.showDialog( this, "Upload Profile", true,  // modal
	    uploadModel, "Upload File", "Close", "Help", uploadDialog, "upload_svc_profile" );
        if( uploadDialog.isUploadSuccessful() ) {

        	System.out.println("Upload success");
        	
        	String flashPath = uploadDialog.getFlashPath();
	       	String[] objs = { flashPath };
            int dlgRet = FrameDialog.showConfirm( this, "Use Uploaded File",
            	MessageFormat.format( "Use {0} as your new client profile file?", objs ), 0 );
            // Any answer other than OK leaves the location and profile state untouched, even
            // though the file was uploaded.
            if ( dlgRet == FrameDialog.RESULT_OK )
            {
                locationField.setText(flashPath);
                // flag that upload combo should be ignored and use content of file chosen
                profileState.useExistingContent = true;
                // Both flags are set before the file is read. If the read fails, profileText is
                // cleared and the existing-content flag is reset; the location above stays applied.
                profileState.uploadedPath = uploadDialog.getSelectedFilePath();
                try
                {
                	// Maybe we want to convert this from UTF-8, UTF-16, or whatever to a
                	// Java string here, for use later?
	                profileText =  SvcProfilesUtil.readFileToBuffer( uploadDialog.getSelectedFilePath() ).toString().trim();
                }
                catch (Exception e)
                {
                    System.out.println("ACProfileAddPanel showUploadDialog Can not read profile "+uploadDialog.getSelectedFilePath());
                    profileText = null;
                    profileState.useExistingContent = false;
                }
            }
        }
    }
    
    public String getProfileName() { return nameField.getText(); }
    /**
     * An empty combo yields null, whose equals call throws into the catch, so both no selection
     * and the unassigned entry return an empty string.
     */
    public String getSelectedGroup() 
    {
        try
        {
            String selGroup = (String)groupCombo.getSelectedItem();
            return selGroup.equals( UNASSIGNED_GROUP ) ? "" : selGroup;
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    public String getFilePath() { return locationField.getText(); }

    /**
     * Falls back to "user" when there is no usage combo or no selection; otherwise the controller
     * converts the combo label into the usage key.
     */
    public String getSelectedUsage() {
        if (usageCombo == null)
            return "user";

        String selectedSvcType = (String)usageCombo.getSelectedItem();
        if ( selectedSvcType == null )
            return "user";

        return usageMapper.getTypeDescription( selectedSvcType );
    }

    public boolean isAlwaysOnChecked() { return alwaysOnChecked; }

}
