/*
 * Drives a seven-page wizard that configures SSL VPN remote access. The pages cover protocol
 * choice, connection profile, authentication, group policy, bookmark, address pools with a client
 * image, and a summary. Each page panel is paired with a step controller, and isActionEnabled is
 * the hub. On Back it saves or resets step state; on Next it validates and routes to the following
 * page; on Finish it writes the steps' choices into the firewall model and applies the generated
 * delta commands. Which pages are skipped depends on the protocols picked on the first page, and
 * the PAGE_ constants must match the order of the pages array.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class SslVpnWizard extends WizardNavigator {

	/**
	 * The panels are kept as fields because Finish reads profilePanel's certificate selector and
	 * the summary page receives text built from the steps.
	 */
	ConnectionProfilePanel profilePanel;
	SslVpnTypePanel protocolPanel;
	AuthenticationPanel aaaPanel;
	GroupPolicyPanel imagePanel;
	BookmarkPanel certificatePanel;
	AddressPoolPanel addressPoolPanel;
	SummaryPanel summaryPanel;

	/**
	 * The array order defines page positions, and each PAGE_ constant is its panel's index here
	 * and in the tab.
	 */
	protected JComponent[] pages;

	// page indices
	protected static final int PAGE_PROTOCOL = 0;
	protected static final int PAGE_PROFILE = 1;
	protected static final int PAGE_AAA = 2;
	protected static final int PAGE_IMAGE = 3;
	protected static final int PAGE_CERTIFICATE = 4;
	protected static final int PAGE_ADDRESS_POOL = 5;
	protected static final int PAGE_SUMMARY = 6;

	/**
	 * The firewall model that Finish edits; onFinish re-points it at the current device after the
	 * reload.
	 */
	private Firewall dataModel;
	private TitledDialog dialog;

	private FeaturesPage protocolStep;
	private ConnectionPage profileStep;
	private AuthPage aaaStep;
	private GroupPolicyController imageStep;
	private BookmarkSelector certificateStep;
	private IpPoolController addressPoolStep;

	public SslVpnWizard( WizardPanel tab, Firewall fwConfig, TitledDialog fdialog, ManagerApplet asaContext ){
		super( tab );
		dataModel = fwConfig;
		dialog = fdialog;

		// The protocol panel is built with a flag telling whether the device supports the IKEv2
		// tunnel-group feature.
		protocolPanel = new SslVpnTypePanel(
				TunnelGroup.supportsFeature( fwConfig, TunnelGroup.Feature.IKEV2 ) );
		profilePanel = new ConnectionProfilePanel();
		aaaPanel = new AuthenticationPanel();
		imagePanel = new GroupPolicyPanel();
		certificatePanel = new BookmarkPanel();
		addressPoolPanel = new AddressPoolPanel();
		summaryPanel = new SummaryPanel();

		pages = new JComponent[] {
				protocolPanel,
				profilePanel,
				aaaPanel,
				imagePanel,
				certificatePanel,
				addressPoolPanel,
				summaryPanel
		};

		protocolStep = new FeaturesPage( protocolPanel );
		// Clientless is preselected, so the first page opens with that option on.
		protocolStep.selectClientless();
		profileStep = new ConnectionPage( profilePanel );
		aaaStep = new AuthPage( aaaPanel );
		imageStep = new GroupPolicyController( imagePanel, asaContext );
		certificateStep = new BookmarkSelector( certificatePanel, asaContext );
		addressPoolStep = new IpPoolController( addressPoolPanel, asaContext );

		// Pages are added in array order, which keeps indexOf and getCurrentIndex in step with the
		// PAGE_ constants.
		for (int i = 0; i < pages.length; i++) {
			tab.addPage( pages[ i ] );
		}
	}

	@Override
	public void recordStep(JComponent page, int prevPageId) {
		super.recordStep(page, prevPageId);
	}


	@Override
	public int computeTotalSteps(JComponent page, int index) {
		// With both protocols selected every page is visited (7 of 7). With only one, either the
		// bookmark page or the address pool page is skipped, giving 6.
		if( protocolStep.isClientlessSelected() && protocolStep.isAnyConnectSelected() )
			return pages.length;
		return pages.length - 1;
	}

	@Override
	public void setTitleText(JComponent page, String title) {
		// Assumes each page's first child is its JLabel title; AddressPoolPanel meets this because
		// headerLabel is appended first.
		JLabel label = (JLabel)page.getComponent( 0 );
		label.setText( title );
		
	}

	@Override
	public String getBaseTitle(JComponent page) {
		return ( (JLabel)page.getComponent(0) ).getText();
	}

	@Override
	public boolean canGoNext() {
		// Next is allowed everywhere except the summary page, and canFinish makes Finish available
		// there alone.
		return wizard.getCurrentIndex() != PAGE_SUMMARY;
	}

	@Override
	public boolean canFinish() {
		return !canGoNext();
	}

	@Override
	public boolean isActionEnabled(JComponent compo, JComponent page, int index) {
		// The action index is 0 previous, 1 next, 2 finish, 3 cancel, 4 help (WizardControl).
		switch( index ) {
		case 0: // previous
			// The page is identified by its position in the wizard panel, so indexOf must return
			// the matching PAGE_ value.
			int idx = ( (WizardPanel) wizard ).indexOf( compo );
			switch( idx ) {
			// Leaving a page backwards saves or resets that step. The protocol and summary pages
			// have nothing to save.
			case PAGE_PROFILE:
				profileStep.reset();
				break;
			case PAGE_AAA:
				aaaStep.save();
				break;
			case PAGE_IMAGE:
				imageStep.saveState();
				break;
			case PAGE_CERTIFICATE:
				certificateStep.saveSelection();
				break;
			case PAGE_ADDRESS_POOL:
				addressPoolStep.saveState();
				break;
			}
			 return canGoBack();

		case 1: // next
			idx = ((WizardPanel)wizard).indexOf( compo );
			switch( idx ) {
				// Each Next case validates the current page and refuses on failure, then prepares
				// the page that follows.
				case PAGE_PROTOCOL:
					if( !protocolStep.validateFeatures() )
						return false;
					profileStep.loadState();
					break;
				case PAGE_PROFILE:
					if( !profileStep.validateConnection() )
						return false;
					aaaStep.restore();
					break;
				case PAGE_AAA:
					if( !aaaStep.validatePage() )
						return false;
					imageStep.refresh();
					break;
				case PAGE_IMAGE:
					if( !imageStep.validateAndApply() )
						return false;
					// Clientless routes to the bookmark page. Otherwise the client protocol is the
					// only choice, so index 4 is skipped and the address pool page is shown.
					if( protocolStep.isClientlessSelected() ) {
						setNextIndex( PAGE_CERTIFICATE );
						certificateStep.revert();
					}
					else {
						setNextIndex( PAGE_ADDRESS_POOL );
						addressPoolStep.restoreState();
					}
					break;
				case PAGE_CERTIFICATE:
					if( !certificateStep.validate() )
						return false;
					// The pool page follows only when the client protocol is also selected.
					// Otherwise the summary comes next, so its text is built here.
					if( protocolStep.isAnyConnectSelected() ) {
						setNextIndex( PAGE_ADDRESS_POOL );
						addressPoolStep.restoreState();
					}
					else {
						setNextIndex( PAGE_SUMMARY );
						summaryPanel.setSummaryText( buildSummary() );
					}
					break;
				case PAGE_ADDRESS_POOL:
					if( !addressPoolStep.validateIpv4Pool() )
						return false;
					// The summary is rebuilt on each arrival, so it reflects edits made after
					// going back.
					summaryPanel.setSummaryText( buildSummary() );
					break;
			}
			return true;

		case 2: // finish
			Vector commands = new Vector();
			String profileName = profileStep.getConnectionName();
			GroupPolicy policy = imageStep.getPolicy();
			String policyName = policy.getName();
			String intfName = profileStep.getInterfaceName();
			// An unknown interface makes Finish return false before any model change is made.
			FirewallInterface intf = dataModel.findInterface( intfName );
			if( intf == null ){
				System.out.println( "ERROR..interface " + intfName + " does not exist!!" );
				return false;
			}
			// WebVPN is enabled on the chosen interface, then the certificate binding is synced
			// against the profile's existing trust point.
			intf.setWebvpnEnabled( true );
			syncCertificateBinding( profileStep.getConnection() );

			boolean usesLocalAuth = aaaStep.isLocalAuth();
			String aaaGroupName = aaaStep.getAaaGroupName();

			// Local users created on the authentication page receive the policy name; otherwise
			// new server groups are merged into the device's groups.
			if( usesLocalAuth ) {
				Vector newUsers = aaaStep.getNewUsers();
				if( newUsers.size() > 0 ) {
					for( int ii = 0; ii < newUsers.size(); ii++ ) {
						LocalUser localUser = (LocalUser)newUsers.elementAt( ii );
						if( policy != null )
							localUser.getAttributes().getPasswordPolicy().setString( policyName );
					}
				}
			}
			else {
				Vector newServers = aaaStep.getNewServers();
				AuthServerGroups groups = dataModel.getExtraSettings().getAuthServerGroups();
				for( int ii = 0; ii < newServers.size(); ii++ ) {
					AaaServerGroup groupP = (AaaServerGroup)newServers.elementAt( ii );
					// Each new group from the authentication page holds its host as its first
					// element.
					AaaServerHost hostP = groupP.elements().nextElement();

					// An existing group with the same name is reused. The cloned host is added
					// only when that group has no servers yet, so an existing server list is left
					// as it is.
					AaaServerGroup group = groups.findByName( groupP.getGroupName() );
					if( group == null )
						group = groups.addServer( groupP.getGroupName(), groupP.getProtocol() );
					if( group.childCount() == 0 )
						group.addServer( (AaaServerHost)hostP.clone() );
				}
			}
			TunnelGroupList groups = dataModel.getFeatureConfig().getAuthSettings();
			// Reuses the tunnel group keyed by the profile name or creates one; the containsKey
			// check stops it being added twice.
			TunnelGroup group = groups.findByKey( profileName );
			if( group == null ) {
				group = new TunnelGroup( profileName );
			}
			group.setTypeCode( (byte)3 );
			if( !groups.containsKey( group.getObjectKey() ) ) {
				groups.addItem( group );
			}
			WebvpnConfig config = dataModel.getWebvpnConfig();
			// always enabled
			config.setKeepAlive( true );
			TunnelGroupConfig common = group.getGeneralAttributes();
			// Authentication uses the LOCAL group for local users, otherwise the group name chosen
			// on the authentication page.
			if( usesLocalAuth ) {
				common.setAuthServerGroup( "LOCAL", null );
			}
			else {
				common.setAuthServerGroup( aaaGroupName, null );
			}

			// If the automatic connection profiles option
			// is checked then the URL is added to the webvpn group.
			if( profileStep.isGroupUrlEnabled() ) {
				String ipAddr = intf.getPrimaryIp().toString();
				WebvpnTunnelGroup tunnel = group.getWebvpnAttributes();
				LimitedStringMap aliases = tunnel.getGroupAliasList();
				LimitedStringMap urls = tunnel.getGroupUrlList();

				// Newlines, semicolons and commas become spaces before tokenizing; for example,
				// "sales, hr;ops" yields the aliases sales, hr and ops.
				String aliasStr = profileStep.getGroupAlias().trim().replaceAll( "[\n;,]", " " );
				StringTokenizer parser = new StringTokenizer( aliasStr, " ;," );
				Set aliases2 = new HashSet();
				Set urls2 = new HashSet();
				String portSt = "";

				// do NOT use port if 443
				int port = config.getPort();
				if( 443 != port ) {
					portSt = ":" + port;
				}
				String urlPrefix = "https://" + ipAddr + portSt + "/";
				while( parser.hasMoreTokens() ) {
					String alias = parser.nextToken();
					aliases.put( alias, WebvpnTunnelGroup.ENABLE_KEYWORD );
					aliases2.add( alias );
					String url = urlPrefix + alias;
					urls.put( url, WebvpnTunnelGroup.ENABLE_KEYWORD );
					urls2.add( url );
				}
				if( profileStep.isCertEnabled() ) {
					config.setTunnelGroupList( true );
				}
			}
			if( policyName != null )
				common.setDefaultGroupPolicyName( policyName );
			// update tunneling protocols
			GroupPolicyAttributes attrs = policy.getRequiredAttributes().getGeneralAttributes();
			Set set;
			// An inherited or empty protocol set starts over from an empty set; otherwise a copy
			// of the current set is extended, so protocols already present are kept.
			if( attrs.getTunnelProtocols().isInherited() || attrs.getTunnelProtocols().getCopy().isEmpty() )
				set = new HashSet() ;
			else set = attrs.getTunnelProtocols().getCopy();
			if( protocolStep.isClientlessSelected() ) {
				// The clientless keyword depends on device support: ssl-clientless where IKEv2 is
				// supported, webvpn otherwise.
				if( TunnelGroup.supportsFeature( dataModel, TunnelGroup.Feature.IKEV2 ) )
					set.add( "ssl-clientless" );
				else set.add( "webvpn" );
			}
			if( protocolStep.isAnyConnectSelected() ) {
				set.add( "svc" );
			}
			attrs.getTunnelProtocols().setSet( set );

			if( protocolStep.isClientlessSelected() ) {
				String bookmark = certificateStep.getBookmarkName();
				if( bookmark != null && bookmark.length() > 0 ) {
					WebVpnPolicy vp = attrs.getTunnelConfig();
					// The "-- None --" choice clears the URL list, and any other non-empty name is
					// stored. A null or empty name leaves the list unchanged.
					if( bookmark.equalsIgnoreCase( "-- None --" ) )
						vp.getUrlList().setString( "" );
					else vp.getUrlList().setString( bookmark );
				}
			}

			if( protocolStep.isAnyConnectSelected() ) {
				String ipv4 = addressPoolStep.getIpv4Selection();
				if( ipv4 != null && ipv4.length() > 0 ) {
					// tunnelConfig address pools.
					{
						KeyedCollection pools = common.getAccountingServers();
						// The IPv4 pool entry under the empty key is created with the selection or
						// updated in place, so a second Finish does not add another entry.
						AddressPool pool = (AddressPool) pools.findByKey( "" );
						if( pool == null ) {
							pool = new AddressPool( null );
							pool.setMembers( ipv4 );
							pools.addEntry( pool );
						} else {
							pool.setMembers( ipv4 );
						}
					}
				}

				String ipv6 = addressPoolStep.getIpv6Selection();
				if( ipv6 != null && ipv6.length() > 0 ) {
					// The IPv6 selection follows the same create-or-update rule in its own
					// collection.
					KeyedCollection pools = common.getSecondaryAccountingServers();
					AddressPool pool = (AddressPool) pools.findByKey( "" );
					if( pool == null ) {
						pool = new AddressPool( null, 1024 );
						pool.setMembers( ipv6 );
						pools.addEntry( pool );
					} else {
						pool.setMembers( ipv6 );
					}
				}

				// The collection is enabled, and the client image from the pool page is added only
				// when one was chosen.
				SvcEnableCollection scps = dataModel.getWebvpnConfig().getHostScanPolicy();
				scps.setEnabled( true );
				SvcImage image = addressPoolStep.getClientLocation();
				if( image != null )
					scps.addEntry( image );

				String enable = "enable";
				if( attrs.getTunnelConfig().getSvcEnabled().getString().isEmpty() ) {
				}
				else {
					// A non-empty value is cleared first, and it is set to "enable" again only
					// when clientless is also selected.
					attrs.getTunnelConfig().getSvcEnabled().setString( null );
				}

				if( protocolStep.isClientlessSelected() ) {
					attrs.getTunnelConfig().getSvcEnabled().setString( enable );
				}
			}
			dataModel.getWebvpnConfig().setAnyConnectEssentials( false );
			// Only differences from the device's configuration produce commands. With no
			// differences Finish returns true without calling applyAndRefresh, and a failed apply
			// returns false.
			dataModel.generateDeltaCommands( commands );
			if( commands.size() > 0 && !MainFrameController.getInstance().applyAndRefresh( commands, false ) )
				return false;
			return true;
			
		case 3: // cancel
			// Exit only when canCancel passes and the dialog result is 1.
			return canCancel() && FrameDialog.showOptionResultFull(
					profilePanel, 
					"Exit SSL VPN Wizard?", 
					"Do you really wish to exit the SSL VPN Wizard?",
					1,
					"Exit","Cancel", null, null, null ) == FrameDialog.RESULT_OK;

		// Help is allowed whenever the base navigator allows it; any other action index is
		// disabled.
		case 4:
			return canHelp();
		}
		return false;
	}


	/**
	 * Binds the certificate picked on the profile page to the profile's SSL trust point. With no
	 * pick, an existing binding is removed. When the pick has no matching trustpoint, nothing
	 * changes. Otherwise a binding is created for the chosen interface if none exists, and it is
	 * pointed at the trustpoint's name.
	 */
	private void syncCertificateBinding( SslTrustPoint oldTrustPoint ) {
		CertificateEnrollment enrollment = CertTrustPoints.getSelectedEntry( profilePanel.certificateSelector );
		// SSL settings are taken from the controller's current device, not from dataModel.
		Firewall fwConfig = MainFrameController.currentDevice();
		SslSettings sslSettings = fwConfig.getExtraSettings().getSslSettings();
		SslTrustPoint sslTrustPoint = oldTrustPoint;

		if( enrollment == null ) {
			// no certificate selected: drop the existing binding
			if( oldTrustPoint != null ) {
				sslSettings.removeTrustPoint( oldTrustPoint );
				sslTrustPoint = null;
			}
		}
		else {
			// look up the trustpoint record for the selected certificate
			Trustpoint trustPt = CertTrustPoints.findBestTrustpoint( enrollment, 2 );
			if( trustPt == null ) {
				return;
			}
			String trustPointName = trustPt.getTrustpointName();

			if( sslTrustPoint == null ) {
				String intfName = profileStep.getInterfaceName();
				sslTrustPoint = new SslTrustPoint( intfName );
				sslSettings.addTrustPoint( sslTrustPoint );
			}
			else {
			}
			sslTrustPoint.setTrustPoint( trustPointName );
		}
	}

	public String buildSummary(){
		// Each step appends its rows to one HTML table; bookmark rows and pool rows appear only
		// when their protocol is selected.
		StringBuffer buf = new StringBuffer();
		buf.append( "<html><table cellspacing=0 cellpadding=0>" );

		protocolStep.appendSummary( buf );
		profileStep.appendSummary( buf );
		aaaStep.appendSummary( buf );
		imageStep.appendSummary( buf );
		if( protocolStep.isClientlessSelected() )
			certificateStep.appendSummary( buf );
		if( protocolStep.isAnyConnectSelected() )
			addressPoolStep.appendSummary( buf );

		buf.append( "</table></html>" );
		return buf.toString();
	}
	/**
	 * Shows the help topic for the current page.
	 */
	@Override
	public void onHelp(){
		String topicId = null;
		// Maps the current page to its help topic; an unknown index shows nothing.
		switch( wizard.getCurrentIndex() ) {
		case PAGE_PROTOCOL:
			topicId = "ssl_wiz_step_1";
			break;
		case PAGE_PROFILE:
			topicId = "ssl_wiz_step_2";
			break;
		case PAGE_AAA:
			topicId = "ssl_wiz_step_3";
			break;
		case PAGE_IMAGE:
			topicId = "ssl_wiz_step_4";
			break;
		case PAGE_CERTIFICATE:
			topicId = "ssl_wiz_step_5";
			break;
		case PAGE_ADDRESS_POOL:
			topicId = "ssl_wiz_step_6";
			break;
		case PAGE_SUMMARY:
			topicId = "ssl_wiz_step_7";
			break;
		default:
			return;
		}
		HelpContext.display( topicId );
	}
	public void releaseResources(){
		
	}
	@Override
	public void onCancel(){
		// Cancel closes the dialog without applying anything.
		dialog.dispose();
		releaseResources();
	}
	public boolean canFinishWizard(){
		return false;
	}
	@Override
	public void onFinish(){
		// After closing the dialog, the configuration is reloaded from the device and dataModel is
		// re-pointed at the controller's current device.
		dialog.dispose();
		releaseResources();
		MainFrameController.getInstance().reloadFromDevice( false, false );
		dataModel = MainFrameController.currentDevice();
	}
}
