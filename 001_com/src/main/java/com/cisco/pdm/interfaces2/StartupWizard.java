/*
 * Drives the startup wizard: it builds the configuration pages for the current device, tracks the
 * step being shown and whether it may finish, and turns the user's edits into device commands at
 * the end. The constructor creates a working config and a cloned baseline. When feature 177 is
 * present, it first loads a further command set on a ConfigLoader thread behind a status dialog.
 * Pages are then built either as a replaceable list (selection mode) or appended one by one
 * (sequential mode), and all of them share both configs through WizardPage's static services. The
 * navigation callbacks validate and apply each page and skip pages that are not navigable.
 * onFinish diffs the baseline against the working config and decides whether the device must
 * reload.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.wizard.Wizard;
import com.cisco.wizard.WizardNavigator;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UrlParams;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//
//  Main controller for Startup Wizard.
public final class StartupWizard extends WizardNavigator implements WizardHandler
{
	/**
	 * Working configuration the pages edit; it is replaced, together with savedConfig, after a
	 * successful factory reset.
	 */
	private WizardConfig config;
	/**
	 * Baseline cloned from config at start; onFinish asks it to generate the commands that turn it
	 * into config, and its flags decide reload and the closing messages.
	 */
	private WizardConfig savedConfig;
	/**
	 * Set by onFinish on success or by onCancel on Exit; read through isFinished.
	 */
	private boolean finished;
	
	private static final String STARTUP_PAGE_ID = "config_wizard_startup_wizard";
	private static final String WELCOME_PAGE_ID = "quick_config_wiz_welcome";
	private static final String BASIC_CONFIG_PAGE_ID = "quick_config_wiz_basic_config";
	private static final String AUTOUPDATE_PAGE_ID = "startwiz_autoupdate_server";
	private static final String MANAGEMENT_IP_PAGE_ID = "startwiz_management_ip";
	private static final String SWITCHPORT_PAGE_ID = "startwiz_switchport_alloc";
	private static final String INTERFACE_SELECTION_PAGE_ID = "startwiz_interface_selection";
	private static final String INTERFACE_IP_PAGE_ID = "startwiz_interface_ip_config";
	private static final String GENERAL_INTERFACE_PAGE_ID = "startwiz_general_if_cfg";
	private static final String OUTSIDE_INTERFACE_PAGE_ID = "quick_config_wiz_outside_interface_config";
	private static final String PPPOE_PAGE_ID = "internet_interface_config_start_wiz_ppoe";
	private static final String STATIC_ROUTES_PAGE_ID = "startwiz_static_routes";
	private static final String OTHER_INTERFACE_PAGE_ID = "quick_config_wiz_other_interface_config";
	private static final String DHCP_SERVER_PAGE_ID = "quick_config_wiz_dhcp_server_config";
	private static final String NAT_PAT_PAGE_ID = "quick_config_wiz_nat_and_pat_config";
	private static final String NAT_PAT_SIMPLE_PAGE_ID = "quick_config_wiz_nat_and_pat_simple_config";
	private static final String ADMIN_SESSION_PAGE_ID = "quick_config_wiz_administrative_session_config";
	private static final String EASYVPN_PAGE_ID = "startwiz_easyvpn";
	private static final String TIME_PAGE_ID = "startwiz_time";
	private static final String IPS_PAGE_ID = "startwiz_basic_config_ips";
	private static final String ALLOWED_HOSTS_PAGE_ID = "startwiz_allowed_hosts_ips";
	private static final String SCH_ENHANCEMENT_PAGE_ID = "startwiz_sch_enhancement";
	private static final String SUMMARY_PAGE_ID = "quick_config_wiz_sum";
	private static final String CONTEXT_PAGE_ID = "startwiz_basic_config_contextx";
	private static final String ASA_SFR_PAGE_ID = "startwiz_basic_config_asasfr";
	private static final String NO_INTERFACES_MESSAGE ="The Startup Wizard includes steps to configure data interfaces and related settings. " +
													   "However, your configuration does not include any usable data interfaces. " +
													   "In spanned EtherChannel cluster interface mode, only EtherChannels that are configured to span the cluster " +
													   "are allowed for data interfaces. You can continue with the Startup Wizard to configure other parameters. " +
													   "After you exit the wizard and add valid data interfaces, you can re-run the wizard " +
													   "to access the steps that were skipped.";


	private SimpleEditor			 startupPage;
	private FactoryResetPanel		 welcomePage;
	private HostNamePage			 basicConfigPage;
	private HttpSettingsPage		 autoUpdatePage;
	private InterfaceVlanPage        interfaceSelectionPage;
	private InterfacePanel2			 interfaceIpPage;
	private PppoeConfigPanel2		 pppoePage;
	private InterfaceMappingPanel    generalInterfacePage; 
	private ManagementAddressPanel   managementIpPage;
	private OutsideInterfaceEditor	 outsideInterfacePage;
	private SwitchPortsPage          switchportPage;
	private InterfaceListPage		 otherInterfacePage;
	private RoutesPage				 staticRoutesPage;
	private DhcpServerPage			 dhcpServerPage;
	private AdminAccessPanel		 adminSessionPage;
	private EasyVpnRemoteEditor		 easyvpnPage;
	private NetworkSettingsPanel	 ipsPage;	
	private IpsAllowedHostsPanel	 allowedHostsPage;
	private AsaCxPage                contextPage;
	private FirePowerStep            asaSfrPage;
	private NtpPage					 timePage;
	private SchEnhancementPage       schEnhancementPage;
	private SummaryPage				 summaryPage;
	/**
	 * Reused by buildSelectionPages, which clears it before refilling, so repeated calls do not
	 * duplicate pages.
	 */
	private ArrayList<JComponent>    pageList = null;
	
	private ManagerApplet managerApplet;
	private StatusDialog loadingDialog;
	/**
	 * Set only in sequential mode under AppState.isModeOne when no eligible interfaces exist; it
	 * drops the outside, PPPoE, other-interface and NAT pages and triggers a notice in recordStep.
	 */
	private boolean noInterfaces = false;

	public StartupWizard(Wizard wizard, ManagerApplet managerApplet, boolean saveRequested)
	{
		super(wizard);
		this.managerApplet = managerApplet;
		config = new WizardConfig();
		config.setSaveRequested(saveRequested);
		// The clone is taken before the loader runs; the loader later sets a command set on config
		// and a clone of that set on savedConfig.
		savedConfig = (WizardConfig)config.clone();
		// Feature 177 triggers a background load of an extra command set into both configs before
		// the pages are built.
		if (config.getFirewall().hasFeature(177))
		{
			// Display a wait dialog
			loadingDialog = new StatusDialog(DeviceContext.getMainFrame());
			String message = "Startup wizard needs "+ AsdmDeviceUtils.getIpsProductName()  + " basic configuration." +
								" Please wait while it is loaded.";
			loadingDialog.setMessage(message);

			// fork background thread that fetches ips basic configuration.
			ConfigLoader configLoader = new ConfigLoader(config, savedConfig, loadingDialog);
			// The loader runs while the dialog is shown and hides the dialog itself from the event
			// thread when done.
			configLoader.start();

			// Display dialog
			loadingDialog.setVisible(true);
		}
		buildPages();
	}
	/**
	 * Builds startup wizard pages. Separate handler is used for sequential and selection
	 * mode.
	 */
	public void buildPages()
	{
		// Feature 67 chooses selection mode, which installs a whole page list with
		// wizard.setPages; otherwise each page is appended with wizard.addPage.
		if (getConfig().getFirewall().hasFeature(67))
		{
			buildSelectionPages();
		}
		else
		{
			buildSequentialPages();
		}

	}
	/**
	 * Builds Sequential startup wizard pages
	 */
	private void buildSequentialPages()
	{
		// Static services are set before any page is constructed, so every page built below shares
		// this config pair and this navigator.
		WizardPage.setServices(config, savedConfig);
		WizardPage.setDataStore(this);

		// Flag 0 or device feature 308 opens with the factory-reset page; otherwise a plain start
		// page is used, so exactly one of the two fields is set.
		if((getConfig().hasFlag(0)) || MainFrameController.currentDevice().hasFeature(308))

		{
			welcomePage = new FactoryResetPanel(WELCOME_PAGE_ID, managerApplet);
			wizard.addPage(welcomePage.getPanel());
		}
		else
		{
			startupPage = new SimpleEditor(STARTUP_PAGE_ID, managerApplet);
			wizard.addPage(startupPage.getPanel());
		}

		basicConfigPage = new HostNamePage(BASIC_CONFIG_PAGE_ID, managerApplet);
		wizard.addPage(basicConfigPage.getPanel());
		
		//skip the interface pages
		//if no usable interfaces are present
		if(AppState.isModeOne()) {
			// A null result is treated the same as an empty list.
			Vector eligibleInterfaces = ClusterManager.getEligibleInterfaces(MainFrameController.currentDevice());
			if(eligibleInterfaces == null || eligibleInterfaces.size() == 0) {
				noInterfaces = true;
			}
		}

		// In startup mode the management-address page takes the place of the outside-interface and
		// PPPoE pages.
		if (getConfig().isStartupMode())
		{
			managementIpPage = new ManagementAddressPanel(MANAGEMENT_IP_PAGE_ID, managerApplet);
			wizard.addPage(managementIpPage.getPanel());
		}
		else {
			if(!noInterfaces) {
				outsideInterfacePage = new OutsideInterfaceEditor(OUTSIDE_INTERFACE_PAGE_ID, managerApplet);
				wizard.addPage(outsideInterfacePage.getPanel());
				// PPPoE needs flag 6 and a platform that is not limited, and the page sits
				// directly after the outside page.
				if ((getConfig().hasFlag(6)) && !(getConfig().getFirewall().isLimitedPlatform()))
				{
					pppoePage = new PppoeConfigPanel2(0, "Outside", PPPOE_PAGE_ID, managerApplet);
					wizard.addPage(pppoePage.getPanel());
				}
			}
		}
		if(!noInterfaces) {     
			otherInterfacePage = new InterfaceListPage(OTHER_INTERFACE_PAGE_ID, managerApplet);
			wizard.addPage(otherInterfacePage.getPanel());
		}
		staticRoutesPage = new RoutesPage(STATIC_ROUTES_PAGE_ID, managerApplet);
		wizard.addPage(staticRoutesPage.getPanel());
		if (!getConfig().getFirewall().isLimitedPlatform())
		{
			dhcpServerPage = new DhcpServerPage(DHCP_SERVER_PAGE_ID, managerApplet);
			wizard.addPage(dhcpServerPage.getPanel());
		}
		

		
		// Flag 178 takes precedence over flag 11, so at most one NAT page is added; the NAT/PAT
		// page also requires non-startup mode, and with noInterfaces neither is added.
		if (getConfig().hasFlag(178) && !noInterfaces)
		{
			NatPanel nat = new NatPanel(NAT_PAT_SIMPLE_PAGE_ID, managerApplet);
			wizard.addPage(nat.getPanel());
		}
		
		else if (getConfig().hasFlag(11) && !noInterfaces && !getConfig().isStartupMode())
		{
			NatPatPanel nat = new NatPatPanel(NAT_PAT_PAGE_ID, managerApplet);
			wizard.addPage(nat.getPanel());
		}

		adminSessionPage = new AdminAccessPanel(ADMIN_SESSION_PAGE_ID, managerApplet);
		wizard.addPage(adminSessionPage.getPanel());

		if (getConfig().hasFlag(69))
		{
			easyvpnPage = new EasyVpnRemoteEditor(EASYVPN_PAGE_ID, managerApplet);
			wizard.addPage(easyvpnPage.getPanel());
		}

		if (getConfig().getFirewall().hasFeature(265) ){
			asaSfrPage= new FirePowerStep(ASA_SFR_PAGE_ID, managerApplet);
			wizard.addPage(asaSfrPage.getPanel());
		}

		if (getConfig().getFirewall().hasFeature(217))
		{
			contextPage = new AsaCxPage(CONTEXT_PAGE_ID, managerApplet);
			wizard.addPage(contextPage.getPanel());
		}
		
		if (getConfig().getFirewall().hasFeature(177))
		{
			ipsPage = new NetworkSettingsPanel( IPS_PAGE_ID,managerApplet);			
			wizard.addPage(ipsPage.getPanel());
			allowedHostsPage = new IpsAllowedHostsPanel(ALLOWED_HOSTS_PAGE_ID, managerApplet);
			wizard.addPage(allowedHostsPage.getPanel());
		}

		// The time page needs both appliance services and feature 177.
		if (getConfig().getFirewall().supportsApplianceServices() && getConfig().getFirewall().hasFeature(177))
		{
			timePage = new NtpPage(TIME_PAGE_ID, managerApplet);
			wizard.addPage(timePage.getPanel());
		}

		if (!getConfig().getFirewall().isAutoUpdateRestricted() && getConfig().getFirewall().supportsApplianceServices() )
		{
			autoUpdatePage= new HttpSettingsPage(AUTOUPDATE_PAGE_ID, managerApplet);
			wizard.addPage(autoUpdatePage.getPanel());
		}	
		
		// The call-home page is added only for privilege level 15 on a restricted config model
		// with feature 214, and only when neither the call-home service nor anonymous reporting is
		// already on. Single-context mode reads these settings from the running config; other
		// modes read them from the session settings.
		if (MainFrameController.currentDevice().hasFeature(214)
				&& DeviceContext.getPrivilegeLevel() == 15
				&& MainFrameController.getInstance2().getConfigModel().isRestricted()
				&& !((MainFrameController.isSingleContextMode()) ? 
						(MainFrameController.currentDevice().getRunningConfig().getCallHomeConfig().getService().getValue() || 
								MainFrameController.currentDevice().getRunningConfig().getCallHomeConfig().getAnonymousReporting().getValue()) :
						(MainFrameController.getInstance2().getConfigModel().getSession().getCallHomeSettings()
								.getService().getValue() || MainFrameController.getInstance2().getConfigModel().getSession().getCallHomeSettings()
								.getAnonymousReporting().getValue()))) 
		{
			schEnhancementPage = new SchEnhancementPage(SCH_ENHANCEMENT_PAGE_ID, managerApplet);
			wizard.addPage(schEnhancementPage.getPanel());
		}
		
		// The summary page is always last and receives this navigator as its first argument.
		summaryPage = new SummaryPage(this, SUMMARY_PAGE_ID, managerApplet);
		wizard.addPage(summaryPage.getPanel());
	}

	/**
	 * Build selection startup wizard pages.
	 * 
	 */
	private void buildSelectionPages() {	
		// Unlike sequential mode, this method can run again: the list is cleared and refilled, and
		// wizard.setPages replaces the whole set.
		if(pageList == null)
			pageList = new ArrayList<JComponent>();
		pageList.clear();

		WizardPage.setServices(config, savedConfig);
		WizardPage.setDataStore(this);
		
		// Only flag 0 selects the factory-reset page here; feature 308 is not checked in this
		// mode.
		if (getConfig().hasFlag(0))		{		
			welcomePage = new FactoryResetPanel(WELCOME_PAGE_ID, managerApplet);
			pageList.add(welcomePage.getPanel());		
		}
		else
		{		
			startupPage = new SimpleEditor(STARTUP_PAGE_ID, managerApplet);
			pageList.add(startupPage.getPanel());		
		}
		
		//basic page
		basicConfigPage = new HostNamePage(BASIC_CONFIG_PAGE_ID, managerApplet);
		pageList.add(basicConfigPage.getPanel());
		
		//ips page
		if (getConfig().getFirewall().hasFeature(177))
		{
			ipsPage = new NetworkSettingsPanel( IPS_PAGE_ID,managerApplet);			
			pageList.add(ipsPage.getPanel());
		}
		//auto update page
		if (!getConfig().getFirewall().isAutoUpdateRestricted() && getConfig().getFirewall().supportsApplianceServices() )
		{
			autoUpdatePage= new HttpSettingsPage(AUTOUPDATE_PAGE_ID, managerApplet);
			pageList.add(autoUpdatePage.getPanel());
		}		

		//time page
		if (getConfig().getFirewall().supportsApplianceServices() && getConfig().getFirewall().hasFeature(177))
		{
			timePage = new NtpPage(TIME_PAGE_ID, managerApplet);
			pageList.add(timePage.getPanel());
		}
		
		//management IP
		if (getConfig().isStartupMode())
		{
			managementIpPage = new ManagementAddressPanel(MANAGEMENT_IP_PAGE_ID, managerApplet);
			pageList.add(managementIpPage.getPanel());		
		}
		
		//interface selection
		interfaceSelectionPage = new InterfaceVlanPage(INTERFACE_SELECTION_PAGE_ID, managerApplet);
		pageList.add(interfaceSelectionPage.getPanel());
		
		//switch port page		
		switchportPage = new SwitchPortsPage(SWITCHPORT_PAGE_ID, managerApplet);
		pageList.add(switchportPage.getPanel());
		
		// Outside startup mode, the interface IP, PPPoE and general-interface pages follow the
		// switch-port page.
		if (!getConfig().isStartupMode())
		{
			//interface IP 
			interfaceIpPage = new InterfacePanel2(INTERFACE_IP_PAGE_ID, managerApplet);			
			pageList.add(interfaceIpPage.getPanel());	
			
			//PPPoE pages for three interfaces
			if (getConfig().hasFlag(6) && !(getConfig().getFirewall().isLimitedPlatform()))
			{	
				// Three PPPoE pages are built for the interfaces labelled 0, 2 and 1, in that
				// order, with first arguments 1, 3 and 2; pppoePage ends up holding only the last
				// one.
				pppoePage = new PppoeConfigPanel2(1, 
						InterfacePanel2.getInterfaceLabel(savedConfig.useTypeNames(),0), PPPOE_PAGE_ID, managerApplet);
				pageList.add(pppoePage.getPanel());
				
				pppoePage = new PppoeConfigPanel2(3, 
						InterfacePanel2.getInterfaceLabel(savedConfig.useTypeNames(),2), PPPOE_PAGE_ID, managerApplet);
				pageList.add(pppoePage.getPanel());		
				
				pppoePage = new PppoeConfigPanel2(2, 
						InterfacePanel2.getInterfaceLabel(savedConfig.useTypeNames(),1), PPPOE_PAGE_ID, managerApplet);
				pageList.add(pppoePage.getPanel());
			}
			
			//general interface settings
			if (generalInterfacePage == null)			
				generalInterfacePage = new InterfaceMappingPanel(GENERAL_INTERFACE_PAGE_ID, managerApplet);	
			// Created once and reused on later rebuilds, like summaryPage; every other page is
			// rebuilt on each call.
			pageList.add(generalInterfacePage.getPanel());		
		}
		
		//routing
		staticRoutesPage = new RoutesPage(STATIC_ROUTES_PAGE_ID, managerApplet);
		pageList.add(staticRoutesPage.getPanel());
		
		//DHCP
		if (!getConfig().getFirewall().isLimitedPlatform())
		{
			dhcpServerPage = new DhcpServerPage(DHCP_SERVER_PAGE_ID, managerApplet);
			pageList.add(dhcpServerPage.getPanel());
			
		}
		
		//NAT
		if (getConfig().hasFlag(178))
		{
			// Same NAT precedence as sequential mode, but without the noInterfaces check.
			NatPanel nat = new NatPanel(NAT_PAT_SIMPLE_PAGE_ID, managerApplet);
			pageList.add(nat.getPanel());
		}
		//NAT/PAT
		else if (getConfig().hasFlag(11) && !getConfig().isStartupMode() )
		{
			NatPatPanel nat = new NatPatPanel(NAT_PAT_PAGE_ID, managerApplet);
			pageList.add(nat.getPanel());
		}
		
		//Administration
		adminSessionPage = new AdminAccessPanel(ADMIN_SESSION_PAGE_ID, managerApplet);
		pageList.add(adminSessionPage.getPanel());
		
		//easyVPN
		if (getConfig().hasFlag(69))
		{
			easyvpnPage = new EasyVpnRemoteEditor(EASYVPN_PAGE_ID, managerApplet);
			pageList.add(easyvpnPage.getPanel());
		}
		
		//SCH enhancement
		if (MainFrameController.currentDevice().hasFeature(214)
				&& DeviceContext.getPrivilegeLevel() == 15
				&& MainFrameController.getInstance2().getConfigModel().isRestricted()
				&& !((MainFrameController.isSingleContextMode()) ? 
						(MainFrameController.currentDevice().getRunningConfig().getCallHomeConfig().getService().getValue() || 
								MainFrameController.currentDevice().getRunningConfig().getCallHomeConfig().getAnonymousReporting().getValue()) :
						(MainFrameController.getInstance2().getConfigModel().getSession().getCallHomeSettings()
								.getService().getValue() || MainFrameController.getInstance2().getConfigModel().getSession().getCallHomeSettings()
								.getAnonymousReporting().getValue()))) 
		{
			schEnhancementPage = new SchEnhancementPage(SCH_ENHANCEMENT_PAGE_ID, managerApplet);
			pageList.add(schEnhancementPage.getPanel());
		}
		//summary
		if (summaryPage == null)		
			summaryPage = new SummaryPage(this, SUMMARY_PAGE_ID, managerApplet);	
		pageList.add(summaryPage.getPanel());

		//set the wizard pages
		wizard.setPages(pageList);
	}

	public WizardConfig getConfig()
	{
		return config;
	}

	/**
	 * The outside interface page (InterfaceEditorPanel) hides the PPPoE page while PPPoE is not
	 * chosen: a hidden PPPoE page is not navigable.
	 */
	private boolean pppoeHidden;

	void setHidden(boolean hidden)
	{
		pppoeHidden = hidden;
	}

	boolean isPppoeHidden()
	{
		return pppoeHidden;
	}

	/** The finish state recordStep took from the page just shown: true when that page is enabled. */
	boolean getCanFinishState()
	{
		return canFinishState == STATE_ON;
	}

	@Override
	public void recordStep(JComponent page, int direction)
	{
		super.recordStep(page, direction);

		WizardPage wizardPage = ((WizardPageHolder)page).getPage();
		// Stores 1 when the recorded page is enabled and 0 otherwise; isActionEnabled later passes
		// getCanFinishState to setEnabled.
		canFinishState = wizardPage.getEnabled() ? 1 : 0;
		// Only direction 1 enters pages: the first visit calls enter, and later visits call
		// onShow.
		if (direction == 1)
		{
			// The basic-config page is matched by comparing its title with the page id, and the
			// notice is shown each time that page is recorded in direction 1.
			if(AppState.isModeOne() && 
					wizardPage.getTitle().equals(BASIC_CONFIG_PAGE_ID) && noInterfaces)
				StandardDialog2.showMessage(wizardPage.getPanel(), NO_INTERFACES_MESSAGE, 1);

			if (!wizardPage.getEntered())
				wizardPage.enter();
			else
				wizardPage.onShow();
		}
	}

	@Override
	public int computeTotalSteps(JComponent origin, int direction)
	{
		// Counts only navigable pages, ignoring origin and direction; for example, 12 pages of
		// which 2 are not navigable give 10 steps.
		int nnavigablePages = 0;
		for (int i = 0; i < wizard.getPageCount(); i++)
		{
			WizardPage wizardPage = ((WizardPageHolder)wizard.getPage(i)).getPage();
			if (wizardPage.isNavigable())
				nnavigablePages ++;
		}
		return nnavigablePages;
	}

	@Override
	public void setTitleText(JComponent page, String label)
	{
		// Assumes the page's first child is its title JLabel; any other first component makes the
		// cast throw ClassCastException.
		JLabel pageLabel = (JLabel)page.getComponent(0);
		pageLabel.setText(label);
	}

	@Override
	public String getBaseTitle(JComponent page)
	{
		JLabel pageLabel = (JLabel)page.getComponent(0);
		return pageLabel.getText();
	}

	@Override
	public boolean isActionEnabled(JComponent origin, JComponent target, int action)
	{
		WizardPage wizardPage = ((WizardPageHolder)origin).getPage();

		// Action 1 or 2 is refused when the current page fails validation. Otherwise the page
		// applies its values, and the first navigable page after the current index becomes the
		// next component, so non-navigable pages are skipped. If no such page exists, the next
		// component is left as it was.
		if (action == 1 || action == 2)
		{
			if (!wizardPage.validate())
				return false;
			wizardPage.apply();

			wizardPage.setEnabled(getCanFinishState());
			for (int i = wizard.getCurrentIndex()+1, nPages = wizard.getPageCount(); i < nPages; i++)
			{
				JPanel nextPanel = (JPanel)wizard.getPage(i);
				if (((WizardPageHolder)nextPanel).getPage().isNavigable())
				{
					setNextComponent(nextPanel);
					break;
				}
			}
			return true;
		}
		else if (action == 0)
		{
			// For action 0 the target page is reset and the current page's enabled state updated
			// before the default handling decides.
			WizardPage nextPage = ((WizardPageHolder)target).getPage();
			nextPage.reset();
			wizardPage.setEnabled(getCanFinishState());
		}
		return super.isActionEnabled(origin, target, action);
	}

	@Override
	public void onCancel()
	{
		// Only the Exit choice marks the wizard finished; Cancel leaves it open.
		int option = ConfirmDialog.showOptionDialog((Container) wizard, "Exit Startup Wizard?", "Do you want to exit the Startup Wizard?",
							   1, "Exit", "Cancel", null, null, null);
		if (option == ConfirmDialog.RESULT_OK) //Exit
			finished = true;
	}

	private static boolean canSkipReload(WizardConfig wcfg)
	{
		if (!wcfg.hasPrimary())
			return false;
		if (wcfg.isStartupMode())
		{
			if (!wcfg.matchesTargetAddress(wcfg.getTargetAddress()))
				return true;
			if (!wcfg.getFirewall().supportsMerge())
				return true;
			return wcfg.getPrimaryInterface().isManagementOnly();
		}

		FirewallInterface fwif = wcfg.findPrimaryInterface();
		if (fwif != null && fwif.getPrimaryIp() != null && !fwif.usesDynamicAddress() && !wcfg.isForeignAddress(fwif.getPrimaryIp().toString()))
		{
			if (!wcfg.getFirewall().supportsMerge())
				return true;
			return fwif.isManagementOnly();
		}
		return true;
	}

	@Override
	public void onFinish()
	{
		boolean error = false;

		Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
		// The baseline generates the commands that turn it into the working config; an empty
		// result means nothing was changed.
		savedConfig.generateCommands(cmds, config);
		if (cmds.size() > 0)
		{
			// A reload is requested only when no save was asked for and canSkipReload returns
			// false; the same flag drives the last applyCommands argument.
			boolean reloadNeeded = !savedConfig.isSaveRequested() && !canSkipReload(savedConfig);
			DeviceContext.log("Finishing Startup Wizard", "will "+(reloadNeeded? "" : "not ")+"reload device config "+(reloadNeeded? "and " : "or ")+"refresh screens");
			// applyCommands returns false on failure; the current page is then reset and finished
			// stays false, so the wizard remains open.
			error = !MainFrameController.getInstance2().applyCommands(cmds, reloadNeeded, false, reloadNeeded);
			if (!error)
			{
				// A checksum seen on the baseline gives the saved-to-flash message; otherwise the
				// close hint appears only when no reload was requested.
				if (savedConfig.isChecksumSeen())
				{
					StandardDialog2.showTitledMessage(
						DeviceContext.getMainFrame(),
						"Startup Wizard - "+AsdmDeviceUtils.getDeviceName()+" Configuration Successful",
						"You have successfully configured your "+AsdmDeviceUtils.getDeviceName()+".  The configuration was saved to flash memory.",
						0);
				}
				else if (!reloadNeeded)
				{
					StandardDialog2.showMessage(DeviceContext.getMainFrame(), "You can now close "+AsdmDeviceUtils.getProductName()+".", 0);
				}
			}
			else
				((WizardPageHolder)getCurrentPage()).getPage().reset();
		}
		else  // Nothing in the configuration was modified.
			StandardDialog2.showMessage(DeviceContext.getMainFrame(), "No changes were made.", 0);

		if (!error)
		{
			// Reached on success or when nothing changed; a dirty baseline also relaunches the
			// application through the launchPDM JavaScript call.
			finished = true;

			// recycle app
			if (savedConfig.isDirty())
				UrlParams.callJavaScript("launchPDM", null);
		}
	}

	@Override
	public void onHelp()
	{
		// Help is looked up by the current page's title.
		HelpContext.showHelp(((WizardPageHolder)getCurrentPage()).getPage().getTitle());
	}

	public boolean isFinished()
	{
		return finished;
	}

	public JComponent getCurrentPage()
	{
		// Used by onFinish and onHelp to reach the WizardPage of the page being shown.
		return wizard.getPage(wizard.getCurrentIndex());
	}

	public Wizard getWizard()
	{
		return wizard;
	}

	@Override
	public boolean resetToFactoryDefault(IpAddress ipAddress, NetworkMask subnetMask)
	{
		StringBuffer pfx = new StringBuffer("configure factory-default");
		if (ipAddress != null && subnetMask != null)
		{
			pfx.append(" ");
			pfx.append(ipAddress.toString());
			pfx.append(" ");
			pfx.append(subnetMask.toString());
		}

		Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();

		// With feature 177, a session reset-config command is queued ahead of the factory-default
		// command.
		if (getConfig().getFirewall().hasFeature(177))
			cmds.add(new ConfigSetting(null, ApplianceConfig.sessionCommand("do reset-config"), ResponseParser.RESET_CONFIG, null, null, false, false));
		cmds.addElement(new ConfigSetting(null, pfx.toString(), ResponseParser.FACTORY_DEFAULT, null, null, true, true));
		
		boolean reset = MainFrameController.getInstance2().applyCommands(cmds, true, true, false);
		if (reset)
		{
			// On success both configs are rebuilt from scratch, keeping only the save-requested
			// flag, and the static services are repointed so pages use the new pair.
			boolean saveRequested = config.isSaveRequested();
			// Replace config and savedConfig objects with new objects
			config = new WizardConfig();
			config.setSaveRequested(saveRequested);
			savedConfig = (WizardConfig)config.clone();
			WizardPage.setServices(config, savedConfig);

			// Tell all pages that app was reset to factory defaults
			for (int i = 0, count = wizard.getPageCount(); i < count; i++)
			{
				WizardPage wizardPage = ((WizardPageHolder)wizard.getPage(i)).getPage();
				// Every page gets leave(), including pages that were never entered.
				wizardPage.leave();
			}
		}
		return reset;
	}

	/**
	 * Background thread to load the basic configuration
	 */
	class ConfigLoader extends Thread
	{
		WizardConfig deviceConfig;
		WizardConfig copyConfig;
		StatusDialog	progressDialog;
		/**
		 * Written on the loader thread and read in the runnable queued to the event thread
		 * afterwards.
		 */
		boolean			loadFailed;

		public ConfigLoader(WizardConfig deviceConfig, WizardConfig copyConfig, StatusDialog progressDialog)
		{
			this.deviceConfig = deviceConfig;
			this.copyConfig = copyConfig;
			this.progressDialog = progressDialog;
		}

		@Override
		public void run()
		{
			try
			{
				// The command set is fetched into config first; savedConfig then receives the
				// clone of it, and a throw here skips that second step.
				deviceConfig.setCommandSet(AsdmDeviceUtils.getSessionSettings(deviceConfig.getFirewall(), DeviceContext.getApplet()));				
				
				copyConfig.setCommandSet((ApplianceConfig)deviceConfig.getCommandSet().clone());
			}
			catch (ConfigException ex)
			{
				// On failure, both command sets stay as they were and the wizard opens without the
				// loaded settings. The user is told once the progress dialog is hidden.
				ex.printStackTrace();
				loadFailed = true;
			}
			// Hiding the dialog and showing any failure message both run on the event thread,
			// whether the load succeeded or not.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (progressDialog != null)
						progressDialog.setVisible(false);
					if (loadFailed)
						StandardDialog2.showMessage(DeviceContext.getMainFrame(),
							"The "+AsdmDeviceUtils.getIpsProductName()+" basic configuration could not be loaded. " +
							"Its settings in the Startup Wizard may be incomplete.", 1);
				}
			});
		}
	}
}
