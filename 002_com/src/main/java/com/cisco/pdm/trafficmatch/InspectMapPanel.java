package com.cisco.pdm.trafficmatch;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.component.table.RowTableModel;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.policy.UcImeProxyConfig;
import com.cisco.pdm.pdmdata.ctlfile.PhoneProxyConfig;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.trafficmatch.phoneproxy.MapEditHandler;
import com.cisco.pdm.tlsproxy.ui.MapSelectionHandler;
import com.cisco.pdm.ui.trafficmatch.ucime.UcConfigHandler;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class InspectMapPanel implements OrderableListListener, ActionListener
{
	/**
	 * Package-visible form whose controls are read directly throughout; refresh copies the fields
	 * below into it and validateAndSave copies it back.
	 */
	InspectFormPanel form = new InspectFormPanel();
	/**
	 * Receives the protocol's map collection on each refresh call.
	 */
	private InspectMapModel mapModel;
	/**
	 * Display name of the protocol, e.g. "SCCP (Skinny)" or "H.323"; most checks ignore case, but
	 * the name mapping in refresh uses exact equals.
	 */
	private String protocol = null;
	/**
	 * Key of the chosen inspect map; null means the default was chosen, and validateAndSave resets
	 * it to null before reading the form.
	 */
	private String selectedKey = null;
    private boolean applyToAll = false;
    /**
     * Set by refresh; only for FTP does actionPerformed tie the default and select-map radios to
     * the apply-to-all checkbox.
     */
    private boolean isFtp = false;
    /**
     * Collection shown in the map table, picked in refresh by protocol and device features; null
     * until refresh runs, and left at its previous value for protocols refresh does not list.
     */
    private KeyedCollection inspectMap = null;

    // UC-IME and Phone Proxy state
    private boolean uctEnabled = false;
    /**
     * Whether the phone proxy radio is offered; set only in initFeatureFlags, and only when
     * uctEnabled is true and the protocol is not Diameter.
     */
    private boolean tlsProxyAllowed = false;
    /**
     * Whether the UC-IME radio is offered; same conditions as tlsProxyAllowed, and the protocol
     * must also be SIP.
     */
    private boolean mediaTermAllowed = false;
    private boolean isSip = false;
    private boolean isSkinny = false;
    private boolean isDiameter = false;
    /**
     * Stored proxy name: for proxyType 1 the chosen TLS proxy, for types 2 and 3 the configured
     * phone or UC-IME proxy itself; null when no proxy is used.
     */
    private String proxyName = null;
    /**
     * 0 means no proxy, 1 a manually chosen TLS proxy, 2 the phone proxy and 3 the UC-IME proxy,
     * as written by validateAndSave and read by the switch in refresh.
     */
    private int proxyType = 0;

    // additional inspection options
    private String secondaryName;
    /**
     * Handed to the model and to the TLS proxy, phone proxy and UC-IME dialogs opened from the
     * button handlers.
     */
    private ManagerApplet context;
    /**
     * Initial states for the DNS and scansafe checkboxes; validateAndSave overwrites both from the
     * checkboxes.
     */
    private boolean dnsOption;
    private boolean scansafeOption;

    private static DeviceChecker sharedConfig;

    /**
	 * Constructor. Takes the protocol name, the key of the selected map,
	 * the apply-to-all flag and the configuration context.
	 *
     * @param protocol The name of the protocol i.e. ESMTP
     * @param selectedKey The key of the selected inspect map, or null
     * @param applyToAll Whether to apply to all traffic or not
     * @param context The configuration context
	 */
    public InspectMapPanel( String protocol, String selectedKey, boolean applyToAll, ManagerApplet context )
    {
    	this.protocol = protocol;
        this.selectedKey = selectedKey;
        this.applyToAll = applyToAll;
        this.context = context;

        // Create model for the button press.
    	ActionButtonSet request = new ActionButtonSet( form.getInputField1(), 
    			form.getInputField2(), form.getInputField3(), form.getInputField4() );
    	// The model gets the form's four input fields bundled as an ActionButtonSet, plus protocol
    	// and context; its map collection arrives later from refresh.
    	mapModel = new InspectMapModel( request, protocol, context );
        
        // Every listener registered here is this panel, so each click reruns the enabled-state
        // logic in actionPerformed before dispatching on the source.
        form.applyToAllBox.addActionListener( this );
        
        form.defaultRadio.addActionListener( this );
        form.selectMapRadio.addActionListener( this );

        form.proxyCheck.addActionListener( this );
        form.manualRadio.addActionListener( this );
        form.phoneProxyRadio.addActionListener( this );
        form.ucImeRadio.addActionListener( this );

        form.selectMapButton.addActionListener( this );
        form.editProxyButton.addActionListener( this );
        form.configUcButton.addActionListener( this );

        form.scansafeOptionBox.addActionListener(this);
	}

    // extra stuff for UC Proxy
    public InspectMapPanel(String _protocol, String _selectedKey,
                           boolean _applyToAll, String _proxyName,
                           ManagerApplet _context) {
        // populateTlsProxyList returns at once here because uctEnabled is still false, so this
        // constructor on its own does not fill the TLS proxy list.
        this(_protocol, _selectedKey, _applyToAll, _context);
        proxyName = _proxyName;
        populateTlsProxyList();
    }

    /**
     * Same as the fullest constructor with no secondary name and the scansafe option off.
     */
    public InspectMapPanel(final String _protocol,
                           final String _selectedKey,
                           final boolean _applyToAll,
                           final String _proxyName,
                           final int _proxyType,
                           final boolean _dnsOption,
                           final ManagerApplet _context) {
        this(_protocol, _selectedKey, _applyToAll, _proxyName,
             _proxyType, _dnsOption, null, false, _context);
    }

    /**
     * Same as the fullest constructor with the scansafe option off.
     */
    public InspectMapPanel(final String _protocol,
                           final String _selectedKey,
                           final boolean _applyToAll,
                           final String _proxyName,
                           final int _proxyType,
                           final boolean _dnsOption,
                           final String _secondaryName,
                           final ManagerApplet _context) {
        this(_protocol, _selectedKey, _applyToAll, _proxyName,
             _proxyType, _dnsOption, _secondaryName, false, _context);
    }

    public InspectMapPanel(final String _protocol,
                           final String _selectedKey,
                           final boolean _applyToAll,
                           final String _proxyName,
                           final int _proxyType,
                           final boolean _dnsOption,
                           final String _secondaryName,
                           final boolean _scansafeOption,
                           final ManagerApplet _context) {
        // The chained constructor stores proxyName and registers listeners; its
        // populateTlsProxyList call does nothing yet because the feature flags are still unset.
        this(_protocol, _selectedKey, _applyToAll, _proxyName, _context);
        proxyType = _proxyType;
        dnsOption = _dnsOption;
        secondaryName = _secondaryName;
        scansafeOption = _scansafeOption;
        // Order matters: initFeatureFlags sets uctEnabled and tlsProxyAllowed,
        // populateTlsProxyList fills the list only once uctEnabled is true, and loadSecondaryName
        // reads tlsProxyAllowed.
        initFeatureFlags();
        populateTlsProxyList();
        loadSecondaryName();
    }

    /**
     * Derives which proxy choices the form offers. Example: Diameter is neither SIP nor Skinny, so
     * uctEnabled starts false, becomes true only when compareVersionFloat(9.6f, 0, 0) returns zero
     * or more, and the method then returns before the phone proxy and UC-IME flags, leaving both
     * false.
     */
    private void initFeatureFlags() {
        // Names are matched ignoring case, so "sip" and "SIP" behave alike.
        if (protocol.equalsIgnoreCase("SIP")) {
            isSip = true;
        }
        if (protocol.equalsIgnoreCase("SCCP (Skinny)")) {
            isSkinny = true;
        }
        if (protocol.equalsIgnoreCase("Diameter")) {
            isDiameter = true;
        }

        // determine if UC is enabled in general
        uctEnabled = AsdmMainWindow.getFirePowerDevice(
            ).isFeatureEnabled(173) && (isSip || isSkinny);
        // the UC options are not shown for SIP inspection in this case
        if ((isSip) && Firewall.getInstance().isFeatureEnabled(288) && AppState.isSipUcRestricted()) {
            // Reached for SIP when feature 288 is on and AppState.isSipUcRestricted() is true;
            // refresh then hides the whole proxy section.
            uctEnabled = false;
        }
        if (isDiameter) {
            if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.6f, 0, 0) >= 0) { 
            	    uctEnabled = true;
            } else {
	            	if(AsdmMainWindow.getFirePowerDevice().getPathSet().isActive())
	                uctEnabled = false;
            }
        }
        // Without UC support both proxy flags stay false and refresh hides the proxy section.
        if (!uctEnabled) {
         	return;
        }
        
        // Diameter stops here, so it never offers the phone proxy or UC-IME radios.
        if (isDiameter) {
            return;
        }

        // determine if services are enabled for the protocol
        tlsProxyAllowed = AsdmMainWindow.getFirePowerDevice(
            ).isFeatureEnabled(134);
        // UC-IME also needs SIP, so Skinny can get the phone proxy radio but never UC-IME.
        mediaTermAllowed = AsdmMainWindow.getFirePowerDevice(
            ).isFeatureEnabled(168) && isSip;
    }

    private String currentTlsProxyName() {
        // Returns the TLS proxy name attached to the device's phone proxy, or null when there is
        // no phone proxy or it has no TLS proxy; used to prefill secondaryName and to detect a TLS
        // proxy change in validateAndSave.
        String out = null;
        PhoneProxyConfig proxy = AsdmMainWindow.getFirePowerDevice(
            ).getAttributes().getPhoneProxy();
        if (null != proxy && null != proxy.getTlsProxy()) {
            out = proxy.getTlsProxy().getTlsProxyName();
        }
        return out;
    }

    // get the appropriate name to use for the secondary list
    private void loadSecondaryName() {
        // For a stored phone proxy choice, the device's current TLS proxy replaces the name passed
        // in, so the list shows what the phone proxy uses now; other types keep the passed name.
        if (tlsProxyAllowed && (proxyType == 2)) {
            secondaryName = currentTlsProxyName();
        }
    }

    /**
     * Refills the combo with each TLS proxy key from the device, then clears the selection, so
     * callers wanting a selection must set it afterwards. Does nothing when uctEnabled is false.
     */
    private void populateTlsProxyList() {
        // determine if UC is enabled in general
        if (!uctEnabled) {
            return;
        }

        // pull in the list of TLS Proxy objects and extract the friendly names
        Enumeration enum1 = AsdmMainWindow.getFirePowerDevice(
            ).getAttributes().getTlsProxies().keyEnumeration();

        // populate the initial TLS proxy list
        form.proxyCombo.removeAllItems();
        while (enum1.hasMoreElements()) {
            String name = (String)enum1.nextElement();
            form.proxyCombo.addItem(name);
        }

        // de-select anything in the list
        form.proxyCombo.setSelectedItem(null);
    }

	/**
	 * Pushes stored state into the form; it must run before isInspectMapModified, since inspectMap
	 * is assigned only here.
	 */
	public void refresh()
	{
        Object[] elements = { protocol };
        // scansafe is shown to the user under this label instead of its protocol name.
        Object[] elements2 = { "Cloud Web Security" };
        boolean hasList = false;
        
        boolean scansafe = false;
        if (protocol.equalsIgnoreCase("scansafe")) {
            scansafe = true;
        }
        
        // Example: for "HTTP" the default label pattern is formatted with {"HTTP"}; for "scansafe"
        // it is formatted with {"Cloud Web Security"}.
        form.defaultRadio.setText( 
                MessageFormat.format( form.defaultLabelPattern, 
                scansafe ? elements2 : elements ));

        String plainOrCloud = protocol;
        if( scansafe )
            plainOrCloud = elements2[0].toString();
        
        // The label name is tested, not protocol, so scansafe is checked as "Cloud Web Security",
        // which is not in the plural list and gets the singular label.
        if ( usesPluralLabel( plainOrCloud )) 
        {
            form.selectMapRadio.setText( 
                    MessageFormat.format( form.selectMapLabelWithList,
                    scansafe ? elements2 : elements ));
            hasList = true;
        }
        
        if (!hasList) 
        {
            form.selectMapRadio.setText( 
                    MessageFormat.format( form.selectMapLabel, 
                    scansafe ? elements2 : elements ));
        }

        isFtp = protocol.equalsIgnoreCase( "FTP" );
	    form.setFtpMode( isFtp );

	    // The stored apply-to-all value is restored only for FTP; validateAndSave still reads the
	    // checkbox for every protocol.
	    if ( isFtp ) 
	    {
	        form.applyToAllBox.setSelected( applyToAll );
	    }

        // The DNS option panel is shown and its checkbox restored only for DNS.
        if( protocol.equalsIgnoreCase( "DNS" ))
        {
            FormBuilder.setVisible( form.dnsOptionPanel, true );
            form.dnsOptionBox.setSelected( dnsOption );
        }
        else
        {
            FormBuilder.setVisible( form.dnsOptionPanel, false );
        }
        
        if( protocol.equalsIgnoreCase( "scansafe" ))
        {
            FormBuilder.setVisible( form.scansafeOptionPanel, true );
            form.scansafeOptionBox.setSelected( scansafeOption );
        }
        else
        {
            FormBuilder.setVisible( form.scansafeOptionPanel, false );
        }

        Firewall device = AsdmMainWindow.getFirePowerDevice();
        // For these four protocols the map section is disabled via setMapSectionEnabled(false),
        // and below the select-map radio is chosen even with no stored key.
        boolean imTypeMap = protocol.equalsIgnoreCase( "im" ) || 
            protocol.equalsIgnoreCase( "IPv6" ) ||
            protocol.equalsIgnoreCase( "Radius-Accounting" ) ||
            protocol.equalsIgnoreCase( "scansafe" );
        
        form.setMapSectionEnabled( !imTypeMap );
        // With feature 72, maps come from getPolicyEntries under a lowercase name, except SNMP,
        // which takes the gateway rules below. Example: "SCCP (Skinny)" becomes "skinny", "H.323"
        // becomes "h323", "DNS" becomes "dns".
        if ( device.isFeatureEnabled( 72 ) 
        		&& !protocol.equalsIgnoreCase("SNMP")) 
        {
            String mappedName;
            // These comparisons are case-sensitive, so "h.323" would fall to the default branch
            // and stay "h.323".
            if ( protocol.equals( "SCCP (Skinny)" )) {
                mappedName = "skinny";
            } else if ( protocol.equals( "H.323" )) {
                mappedName = "h323";
            } else if ( protocol.equals( "IPSec-Pass-Thru" )) {
                mappedName = "ipsec-pass-thru";
            } else {
                mappedName = protocol.toLowerCase();
            }
            inspectMap = AsdmMainWindow.getFirePowerDevice().getPolicyEntries( mappedName );
        }
        else
        {
            // Without feature 72 each protocol has a fixed GatewayConfig collection; DCERPC, HTTP
            // and SIP use getPolicyEntries instead when feature 122 is on.
            GatewayConfig gatewayConfig = device.getGatewayConfig();
            if ( protocol.equalsIgnoreCase( "DCERPC" )) 
            {
                if ( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 122 )) {
                    inspectMap = AsdmMainWindow.getFirePowerDevice().getPolicyEntries( protocol.toLowerCase() );
                } else {
                    inspectMap = gatewayConfig.getExtras();
                }
            } 
            else if ( protocol.equalsIgnoreCase( "ESMTP" )) 
            {
                inspectMap = AsdmMainWindow.getFirePowerDevice().getPolicyEntries( protocol.toLowerCase() );
            } 
            else if ( protocol.equalsIgnoreCase( "FTP" )) 
            {
                inspectMap = gatewayConfig.getPolicies();
            } 
            else if ( protocol.equalsIgnoreCase( "GTP" )) 
            {
                inspectMap = gatewayConfig.getDefaults();
            } 
            else if ( protocol.equalsIgnoreCase( "H.225" )) 
            {
                inspectMap = gatewayConfig.getHosts();
            } 
            else if ( protocol.equalsIgnoreCase( "HTTP" )) 
            {
                if ( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 122 )) {
                    inspectMap = AsdmMainWindow.getFirePowerDevice().getPolicyEntries( protocol.toLowerCase() );
                } else {
                    inspectMap = gatewayConfig.getTimers();
                }
            } 
            else if ( protocol.equalsIgnoreCase( "MGCP" )) 
            {
                inspectMap = gatewayConfig.getOptions();
            } 
            else if ( protocol.equalsIgnoreCase( "SIP" )) 
            {
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 122 )) {
                    inspectMap = AsdmMainWindow.getFirePowerDevice().getPolicyEntries( protocol.toLowerCase() );
                } else {
                    inspectMap = gatewayConfig.getProfiles();
                }
            } 
            else if ( protocol.equalsIgnoreCase( "SNMP" )) 
            {
                inspectMap = gatewayConfig.getRules();
            }
        }
        
        // Passed on each refresh, even when it is still null.
        mapModel.setInspectMap( inspectMap );

        // Now we populate our data fields. By default, "Use Default" should
        // be set.
        if ( ( !imTypeMap ) && selectedKey == null ) 
        {
        	// The default radio is chosen only for a map-capable protocol with no stored key.
        	form.defaultRadio.setSelected( true );
        } 
        else 
        {
            // Looks for the stored key among the table rows; with no match or a null key the radio
            // is set but no row is selected, and validateAndSave then rejects the page until a row
            // is picked.
            form.selectMapRadio.setSelected( true );

            RowTableModel model = form.mapTable.getRowModel();
            int rowcount = model.getRowCount();
            for ( int i = 0; i < rowcount; i++ ) 
            {
                ConfigObject uuo = (ConfigObject) model.getRowObject( i );
                if ( uuo.getObjectKey().equals( selectedKey )) 
                {
                    form.mapTable.selectRow( i );
                }
            }
        }

        // enable/disable Phone Proxy option depending upon operation mode
        FormBuilder.setVisible( form.proxySection, uctEnabled );
        // Each radio shows only when its flag allows; with neither, the manual radio and panel are
        // hidden yet the manual radio is selected, so a checked proxy box saves as a manual TLS
        // proxy.
        if (uctEnabled) {
            FormBuilder.setVisible( form.phoneProxyRadio, tlsProxyAllowed );
            FormBuilder.setVisible( form.ucImeRadio, mediaTermAllowed );
            if (!tlsProxyAllowed && !mediaTermAllowed) {
                FormBuilder.setVisible( form.manualPanel, false );
                FormBuilder.setVisible( form.manualRadio, false );
                form.manualRadio.setSelected( true );
            }

            // Restores a saved proxy; types 2 and 3 select secondaryName in the list, because
            // proxyName then names the phone or UC-IME proxy, not a TLS proxy.
            if ( null != proxyName ) {
                // set the stored proxy selection
                form.proxyCheck.setSelected( true );
                switch( proxyType )
	            {
	                case 1:
	                    form.manualRadio.setSelected( true );
	                    form.proxyCombo.setSelectedItem( proxyName );
	                    break;

	                case 2:
	                    form.phoneProxyRadio.setSelected( true );
	                    form.proxyCombo.setSelectedItem( secondaryName );
	                    break;

	                case 3:
	                    form.ucImeRadio.setSelected( true );
	                    form.proxyCombo.setSelectedItem( secondaryName );
	                    break;

	                default:
	                    break;
	            }
            }
        }

        // A null event recomputes enabled states without running any button handler or
        // updateProxyChoice.
        actionPerformed( null );
	}

    private void updateProxyChoice() {
        // Resets the list to fit the clicked radio: the stored name only if the stored type
        // matches (1 for manual, 3 for UC-IME), otherwise nothing; for the phone proxy, the
        // profile name of its TLS proxy, leaving the selection as is when there is none.
        if (form.manualRadio.isSelected()) {
            if (proxyType == 1) {
                form.proxyCombo.setSelectedItem(proxyName);
            } else {
                form.proxyCombo.setSelectedItem(null);
            }
        } else if (form.phoneProxyRadio.isSelected()) {
            PhoneProxyConfig proxy = AsdmMainWindow.getFirePowerDevice(
                ).getAttributes().getPhoneProxy();
            if (null != proxy) {
                TlsProxy tlsProxy = proxy.getTlsProxy();
                if (null != tlsProxy) {
                    form.proxyCombo.setSelectedItem(tlsProxy.getProfileName());
                }
            }
        } else if (form.ucImeRadio.isSelected()) {
            if (proxyType == 3) {
                form.proxyCombo.setSelectedItem(secondaryName);
            } else {
                form.proxyCombo.setSelectedItem(null);
            }
        }
    }

	@Override
	public boolean validateAndSave()
	{
		// Cleared first so that choosing the default radio saves a null key.
		selectedKey = null;
        if (form.selectMapRadio.isSelected() ) 
        {
            int selRow = form.mapTable.getSelectedRow();
            if ( selRow == -1 ) 
            {
            	// The radio's own label, with a period appended, is the message text.
            	String msg = form.selectMapRadio.getText();
            	MessageDialogs.showMessage( form, msg + ".", 2 );
            	return false;
            } 
            else 
            {
                int index = form.mapTable.getSelectedRow();
                ConfigObject uuo = (ConfigObject) form.mapTable.getRowModel().getRowObject( index );
                selectedKey = uuo.getObjectKey();
               
            }
        }
        
        // Read even when their checkboxes are hidden for this protocol, and written before the
        // proxy checks, so a later false return leaves them updated.
        applyToAll = form.applyToAllBox.isSelected();

        dnsOption = form.dnsOptionBox.isSelected();

        scansafeOption = form.scansafeOptionBox.isSelected();
        
        // Note whether the Configure TLS Proxy option was chosen
        if ( !form.proxyCheck.isSelected() ) 
        {
        	// An unchecked proxy box clears all proxy state, so the getters report type 0.
        	proxyName = null;
            proxyType = 0;
            secondaryName = null;
        } 
        else if ( form.manualRadio.isSelected() ) 
        {
        	// getSelectedTlsProxy(true) already shows the message; this branch only adds focus and
        	// records type 1.
        	String proxyNameHolder = getSelectedTlsProxy( true );
            if ( null == proxyNameHolder )
            {
                form.proxyCombo.requestFocus();
                return false;
            } 
            else 
            {
                proxyName = proxyNameHolder;
            }

            // set the proxy type correctly
            proxyType = 1;
        } 
        else if ( form.phoneProxyRadio.isSelected() ) 
        {
            PhoneProxyConfig proxy = AsdmMainWindow.getFirePowerDevice(
            	).getAttributes().getPhoneProxy();
            
            // proxyName holds the phone proxy's own name; whenever it is non-null, proxy is
            // non-null too, which the checks below rely on.
            proxyName = (proxy != null && proxy.isConfigured() ? proxy.getName() : null);
            
            // Checks run in order and only the first failure is reported: not configured, no CTL
            // file, no media termination address, no FTP servers.
            String proxyErrorMsg = null;
            if( proxyName == null ) {
                proxyErrorMsg = "Phone Proxy is not configured on the device.";
            } 
            else if( proxy.getCtlFile() == null ) {
                proxyErrorMsg = "You must assign a Certificate Trust List (CTL) file to the phone proxy before applying the phone proxy to a service policy.";
            }
            else if( proxy.getMediaTerminationAddress() == null ) {
                proxyErrorMsg = "You must assign a Media Termination Address to the phone proxy before applying the phone proxy to a service policy.";
            } 
            else if( 0 == proxy.getFtpServers().size() ) {
                proxyErrorMsg =  "You must assign at least one FTP server to the phone proxy before applying the phone proxy to a service policy.";
            }
            
            if( proxyErrorMsg != null ) 
            {
            	MessageDialogs.showMessage( form, 
                    proxyErrorMsg + " Use the Configure button to configure " +
                    "the Phone Proxy or go to Configuration > Firewall > " +
                    "Unified Communications > Phone Proxy.",
                    2
				);
                return false;
            }
                	
            // false suppresses the helper's message because this branch shows its own.
            String proxyNameHolder = getSelectedTlsProxy( false );
            if ( null == proxyNameHolder ) 
            {
            	MessageDialogs.showMessage( form, 
                	"Select a TLS Proxy to inspect encrypted traffic.", 
                	2 
            	);
                form.proxyCombo.requestFocus();
                return false;
            } 
            else 
            {
                // conflict means this policy already used the phone proxy, so one found reference
                // is its own. Example: stored type 2 with one reference gives no prompt; stored
                // type 0 with one reference prompts if the chosen TLS proxy differs from
                // currentTlsProxyName().
                boolean conflict = proxyType == 2;
                
                // Collects references of type 29 to the phone proxy's name from the device's
                // extended access lists.
                Vector<Assignment> phoneProxy = findPolicyMaps(29, 
            	                                                proxy.getName());
                if( (conflict  && phoneProxy.size() > 1 ) ||
                    !conflict  && phoneProxy.size() > 0 )
                {
                    // The prompt is skipped when the TLS proxy is unchanged; any dialog result
                    // other than 1 cancels the save.
                    if( !proxyNameHolder.equals( currentTlsProxyName() ) && 
                        1 != DialogHelper.showOptionDialog( null, 
                            "Warning", 
                            "Changing the TLS Proxy for the Phone Proxy will " +
                                "change the TLS Proxy for all other Phone Proxy " +
                                "instances applied to other service policies",
                            null,
                            "Do you wish to make this change?",
                            1,
                            "Yes",
                            "No") )
                    {
                        return false;
                    }
                }
                        
                // The chosen TLS proxy is written into the device's phone proxy object before the
                // deprecation prompt, so declining that prompt returns false with this change
                // already on the object.
                TlsProxy tlsProxy = (TlsProxy)AsdmMainWindow
                    .getFirePowerDevice().getAttributes().getTlsProxies()
                    .getByName( proxyNameHolder );
            	
                // set the proxy data up
				proxy.setTlsProxy(tlsProxy);

                proxyType = 2;
                
                // An already configured, unmodified phone proxy saves without the deprecation
                // prompt.
                if( proxy.isConfigured() && !proxy.isModified() ) {
                    return true;
                }
                
                int hasDeprecationMessage = DialogHelper.showConfirmDialog( form,
                		"Warning",
                        "Phone Proxy is being deprecated and will be removed in the next major release.\nDo you want to continue?",
                        1 );
                
                // Only a confirm result of 1 lets the save go through.
                return hasDeprecationMessage == 1;
            }
        } 
        else if ( form.ucImeRadio.isSelected() ) 
        {
        	UcImeProxyConfig proxy = AsdmMainWindow.getFirePowerDevice().getAttributes().getUcImeProxy();
        	// proxyName and proxyType are written before any check here, and secondaryName once a
        	// TLS proxy is chosen, even if the configuration check below then fails.
        	proxyName = ( proxy.isConfigured() ? proxy.getName() : null );
        	proxyType = 3;
        	
        	String proxyErrorMsg = null;
            if( proxyName == null ) {
                proxyErrorMsg = "The UC-IME Proxy is not configured on the device.";
            } 
            else if( proxy.getMediaTerminationAddress() == null ) {
                proxyErrorMsg = "You must assign a Media Termination Address" +
                    " to the UC-IME proxy before applying the UC_IME to a service policy.";
            }

            // The TLS proxy selection is checked before the configuration error found above, so an
            // empty list is reported first.
            String proxyNameHolder = getSelectedTlsProxy( false );
            if ( null == proxyNameHolder ) 
            {
            	MessageDialogs.showMessage(form, 
                	"Select a TLS Proxy to inspect encrypted traffic.", 
                	2 
            	);
                form.proxyCombo.requestFocus();
                return false;
            }
            else {
                secondaryName = proxyNameHolder;
            }
            
            if( proxyErrorMsg != null ) 
            {
            	MessageDialogs.showMessage( form, 
                    proxyErrorMsg + " Use the configure button to configure " +
                    "the UC-IME Proxy or go to Configuration > Firewall > " +
                    "Unified Communications > UC-IME Proxy.", 
                    2
				);
                return false;
            }
        }

		return true;
	}

    // returns the name of the selected TLS Proxy
    // if "showError" is true and no item is selected, then the user is informed
    private String getSelectedTlsProxy(boolean showError) {
        // Returns the item's toString; for Skinny, when compareVersionFloat(9.13f, 0, 0) returns
        // zero or more, a warning (type 1) is shown first but the name is still returned.
        if (null != form.proxyCombo.getSelectedItem()) {
        	// warn that TLS Proxy support for Skinny inspection is deprecated
        	if( isSkinny && (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.13f, 0, 0) >= 0) ) {
                    MessageDialogs.showMessage( form,
                    	"WARNING: TLS Proxy support for Skinny inspection is being " +
                    	"deprecated and will be removed in ASA 9.14(1) software version",
                    	1 );
                }
            return form.proxyCombo.getSelectedItem().toString();
        } else if (showError) {
            MessageDialogs.showMessage( form, "Select a TLS Proxy to inspect encrypted traffic.", 
                2);
            form.proxyCombo.requestFocus();
        }
        return null;
    }

	@Override
	public boolean canProceed() 
    {
        // No check here; all validation happens in validateAndSave.
        return true;
    }

	@Override
	public String getSelectMapKey()
	{
        // Maps the protocol to a key string from one of two tables chosen by feature 72; unlisted
        // protocols give null. Example: "DCERPC" gives "select_dcerpc_map" with feature 72 and
        // "config_dcerpc" without; "H.323" is only in the first table and "H.225" only in the
        // second.
        String selectMapKey = null;
        
		if( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 72 ))
		{
            if ( protocol.equalsIgnoreCase( "DCERPC" )) 
            {
                selectMapKey = "select_dcerpc_map";
            }
            else if( protocol.equalsIgnoreCase( "Diameter" ))
            {
                selectMapKey = "select_diameter_map";
            }
            else if( protocol.equalsIgnoreCase( "LISP" ))
            {
                selectMapKey = "inspect_maps_lisp_select";
            }
            else if( protocol.equalsIgnoreCase( "DNS" ))
            {
                selectMapKey = "select_dns_map";
            }
            else if ( protocol.equalsIgnoreCase( "ESMTP" )) 
            {
                selectMapKey = "select_esmtp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "FTP" )) 
            {
                selectMapKey = "select_ftp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "GTP" )) 
            {
                selectMapKey = "select_gtp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "H.323" )) 
            {
                selectMapKey = "select_h323_map";
            } 
            else if ( protocol.equalsIgnoreCase( "HTTP" )) 
            {
                selectMapKey = "select_http_map";
            } 
            else if ( protocol.equalsIgnoreCase( "IM" )) 
            {
                selectMapKey = "select_im_map";
            } 
            else if( protocol.equalsIgnoreCase( "IPSec-Pass-Thru" ))
            {
                selectMapKey = "select_ipsec_map";
            }
            else if ( protocol.equalsIgnoreCase( "MGCP" )) 
            {
                selectMapKey = "select_mgcp_map";
            } 
            else if( protocol.equalsIgnoreCase( "NETBIOS" ))
            {
                selectMapKey = "select_netbios_map";
            }
            else if( protocol.equalsIgnoreCase( "scansafe" ))
            {
                selectMapKey = "select_scansafe_map";
            } 
            else if( protocol.equalsIgnoreCase( "SCTP" ))
            {
                selectMapKey = "select_sctp_map";
            } 
            else if( protocol.equalsIgnoreCase( "M3UA" ))
            {
                selectMapKey = "select_m3ua_map";
            } 
            else if ( protocol.equalsIgnoreCase( "SIP" )) 
            {
                selectMapKey = "select_sip_map";
            } 
            else if ( protocol.equalsIgnoreCase( "SCCP (Skinny)" )) 
            {
                selectMapKey = "select_sccp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "SNMP" )) 
            {
                selectMapKey = "select_snmp_map";
            }
            else if ( protocol.equalsIgnoreCase( "Radius-Accounting" )) 
            {
                selectMapKey = "spr_select_radius_acct_map";
            }
            else if ( protocol.equalsIgnoreCase( "RTSP" )) 
            {
                selectMapKey = "select_rtsp_map";
            }
            else if ( protocol.equalsIgnoreCase( "IPv6" )) 
            {
                selectMapKey = "select_ipv6_map";
            }
            else if ( protocol.equalsIgnoreCase( "IP-Options" ))
            {
                selectMapKey = "select_ip_options_map";
            }
		}
		else
		{
            if ( protocol.equalsIgnoreCase( "DCERPC" )) 
            {
                selectMapKey = "config_dcerpc";
            } 
            else if ( protocol.equalsIgnoreCase( "ESMTP" )) 
            {
                selectMapKey = "select_esmtp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "FTP" )) 
            {
                selectMapKey = "select_ftp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "GTP" )) 
            {
                selectMapKey = "select_gtp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "H.225" )) 
            {
                selectMapKey = "select_h225_map";
            } 
            else if ( protocol.equalsIgnoreCase( "HTTP" )) 
            {
                selectMapKey = "select_http_map";
            } 
            else if ( protocol.equalsIgnoreCase( "MGCP" )) 
            {
                selectMapKey = "select_mgcp_map";
            } 
            else if ( protocol.equalsIgnoreCase( "SIP" )) 
            {
                selectMapKey = "select_sip_map";
            } 
            else if ( protocol.equalsIgnoreCase( "SNMP" )) 
            {
                selectMapKey = "select_snmp_map";
            }
		}

        return selectMapKey;
    }

    // All the protocols using a plural label when select from map list.
	private static boolean usesPluralLabel(String protocol)
    {
        // Case-insensitive membership in eleven protocol names; anything else, including "Cloud
        // Web Security", gets the singular label.
        boolean retBoolean = false;

        if ( protocol.equalsIgnoreCase( "ESMTP" ) ||
            protocol.equalsIgnoreCase( "FTP" ) ||
            protocol.equalsIgnoreCase( "H.323" ) ||
            protocol.equalsIgnoreCase( "HTTP" ) ||
            protocol.equalsIgnoreCase( "IM" ) ||
            protocol.equalsIgnoreCase( "IP-Options" ) ||
            protocol.equalsIgnoreCase( "IPSec-Pass-Thru" ) ||
            protocol.equalsIgnoreCase( "MGCP" ) ||
            protocol.equalsIgnoreCase( "RTSP" ) ||
            protocol.equalsIgnoreCase( "SCCP (Skinny)" ) ||
            protocol.equalsIgnoreCase( "SNMP" ))
        {
            retBoolean = true;
        }
        
        return retBoolean;
    }
    
	/**
	 * @return Returns the selectedKey.
	 */
	public String getSelectedKey() 
    {
        // Holds the constructor's key until validateAndSave succeeds, then the chosen row's key or
        // null for the default.
        return selectedKey;
    }
    /**
     * @return whether the apply-to-all option is set
     */
    public boolean getApplyToAll() 
    {
        // Reflects the checkbox only after validateAndSave; before that, the constructor's value.
        return applyToAll;
    }
    
    // retrieve the name of the selected proxy, if any
    public String getProxyName() 
    {
        // Read together with getProxyType and getSecondaryName after a successful validateAndSave.
        return proxyName;
    }

    // retrieve the secondary name
    public String getSecondaryName() {
        return secondaryName;
    }

    // retrieve the type of the selected proxy, if any
    public int getProxyType() {
        return proxyType;
    }

    /**
     * @return Returns whether the inspectMap has been modified.
     */
    public boolean isInspectMapModified()
    {
        // Delegates to the collection chosen by refresh, so refresh must have run first.
        return inspectMap.isModified();
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Example: for FTP with apply-to-all unchecked, enableComps is false, so both radios, the
        // table and its buttons are disabled; for any other protocol the radios stay enabled and
        // the table follows the select-map radio.
        boolean enableComps = !isFtp || form.applyToAllBox.isSelected();
        form.defaultRadio.setEnabled(enableComps);
		form.selectMapRadio.setEnabled(enableComps);
		enableComps = enableComps && form.selectMapRadio.isSelected();
        form.mapTable.setEnabled(enableComps);
        form.mapTableButtons.setEnabled(enableComps);
        updateProxyGroup();
        
        // Clicks on the proxy checkbox need only the enable update above; other sources dispatch
        // to their handlers.
        if (e != null && e.getSource() != form.proxyCheck) {
            if (e.getSource() == form.selectMapButton) {
                onSelectMapClicked();
            } else if (e.getSource() == form.editProxyButton) {
                onEditMapClicked();
            } else if (e.getSource() == form.configUcButton) {
                onConfigureUcClicked();
            } else if (e.getSource() == form.manualRadio
                || e.getSource() == form.phoneProxyRadio
                || e.getSource() == form.ucImeRadio) {
                updateProxyChoice();
            }
        }
    }

    /**
     * Enable/disable UCT specific options as appropriate based upon the
     * state of the "Use TLS Proxy" checkbox.
     */
    private void updateProxyGroup() {
        // When unchecked, the whole details panel is disabled and the button states are left
        // alone; they are recomputed on the next event with the box checked.
        boolean active = form.proxyCheck.isSelected();
        InputValidator.setContainerEnabled(form.proxyDetailsPanel, active);
        if (active) {
            updateButtonStates();
        }
    }

    private void updateButtonStates() {
        boolean um = form.ucImeRadio.isSelected();
        boolean pp = form.phoneProxyRadio.isSelected();
        // The phone proxy edit button follows the phone radio and the UC-IME configure button
        // follows the UC-IME radio; the manual radio enables neither.
        form.editProxyButton.setEnabled(pp);
        form.configUcButton.setEnabled(um);
    }

    public void onSelectMapClicked() {
        // An empty string, not null, is passed when nothing is selected.
        String name = "";
        if (form.proxyCombo.getSelectedItem() != null) {
            name = form.proxyCombo.getSelectedItem().toString();
        }
        String newName = MapSelectionHandler.editTlsProxy(context, name);
        if (newName != null) {
            // The list is refilled first because populateTlsProxyList clears the selection, then
            // the returned name is selected; a null result leaves the list untouched.
            populateTlsProxyList();
            form.proxyCombo.setSelectedItem(newName);
        }
    }

    public void onEditMapClicked() {
        // Opens the phone proxy configuration with the shared context; nothing is read back here,
        // and validateAndSave reads the device's phone proxy afresh.
        MapEditHandler.showPhoneProxyConfig(context);
    }

    public void onConfigureUcClicked() {
        // Opens the UC-IME configuration; validateAndSave reads the device's UC-IME proxy afresh.
        UcConfigHandler.showUcImeConfig(context);
    }

	public boolean isDnsOption() {
		return dnsOption;
	}

	/**
	 * Takes effect on the next refresh; validateAndSave overwrites it from the checkbox.
	 */
	public void setDnsOption(boolean dnsOption) {
		this.dnsOption = dnsOption;
	}

    public boolean isScansafeOption() {
        return scansafeOption;
    }

    private Vector<Assignment> findPolicyMaps(int type, String name) {
        // Returns a new vector filled by findReferences; it is empty when nothing references the
        // name.
        Vector<Assignment> out = new Vector<Assignment>();
        AsdmMainWindow.getFirePowerDevice().getExtendedAccessLists().findReferences(type, name, out);
        return out;
    }
}
