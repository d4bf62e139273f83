package com.cisco.pdm.failover;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.context.InterfaceListView;
import com.cisco.pdm.cluster.ClusterEvent;
import com.cisco.pdm.cluster.ClusterEventListener;
import com.cisco.pdm.cluster.ClusterInterfaceHelpPanel;
import com.cisco.pdm.cluster.ClusterInterfaceMonitoringPanel;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.cluster.AutoRejoinPanel;
import com.cisco.pdm.cluster.monitor.ClusterMembersPanel;
import com.cisco.pdm.cluster.monitor.ClusterTableModel;
import com.cisco.pdm.cluster.monitor.ClusterMemberInfo;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.ErrorMessagePanel;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.wizard.WizardNavigator;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

public class HaScalabilityWizard extends WizardNavigator implements
		ClusterEventListener {

	/** constants **/
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int WAIT_LIMIT_SECONDS = 60;
	
	/** MAIN WIZARD PAGES **/

	// type chooser
	private SummaryItem typePage;

	// failover peer
	private SummaryItem peerPage;

	// context creation
	private SummaryItem contextCreationPage;

	// lan link config
	private SummaryItem lanLinkPage;

	// state link config
	private SummaryItem stateLinkPage;

	// context assignment
	private SummaryItem contextTreePage;

	// Cluster Mode selection page
	private SummaryItem clusterModePage;

	// vpn load balancing
	private SummaryItem loadBalancingPage;

	// summary
	private SummaryItem haSummaryPage;

	private SummaryItem scalabilitySummaryPage;
	
	// cluster options
	private SummaryItem clusterOptionsPage;

	// cluster config
	private SummaryItem clusterConfigPage;

	// cluster interface monitoring
	private SummaryItem healthMonitoringPage;
   
    // cluster autoRejoin Setting
    private SummaryItem autoRejoinPage;

    // cluster interfaces
    private SummaryItem interfacesPage;

	// cluster summary
	private SummaryItem clusterSummaryPage;

	/** END MAIN WIZARD PAGES **/

	/** INSTANCE VARIABLES **/
	private TitledDialog frame;

	private ManagerApplet model;

	private boolean contextTreeReset;

	/** controllers **/
	private FailoverTypeController typeController;

	private PeerCompatibilityChecker peerController;

	private LanFailoverController lanLinkController;

	private StateLinkController stateLinkController;

	private ClusterConfigController loadBalancingController;

	private ContextManager contextTreeModel;

	private ClusterWizardController clusterOptionsController;

	private ClusterSummary clusterConfigController;

	private ClusterInterfaceMonitoringPanel healthMonitoringController;

    private AutoRejoinPanel autoRejoinController;

    private InterfacesPanel interfacesPanelNew;

    private InterfaceListView interfacesPanelOld;

	/** other **/
	private String helpId = "haswiz_configuring";

	// these arrays hold the pages that appear for each situation
	private ArrayList<SummaryItem> contextPages = new ArrayList<SummaryItem>();

	private ArrayList<SummaryItem> singleModePages = new ArrayList<SummaryItem>();

	private ArrayList<SummaryItem> loadBalancingPages = new ArrayList<SummaryItem>();

	private ArrayList<SummaryItem> allPages = new ArrayList<SummaryItem>();

	private boolean preemptFlag = false;

	// parent
	FailoverContentPanel parent;

	// device data
	private Firewall deviceInfo;
	
	// used to handle the dialog used to wait for devices to synchronize config
	private volatile int remainingWaitMs;

	private volatile boolean syncDone;
	
	private boolean clusterAlreadyEnabled = false;
	
	//the progress bar dialog
	StatusDialog progressDialog;

	/** METHODS **/

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            WizardPanel
	 */
	public HaScalabilityWizard(FailoverContentPanel parent, ManagerApplet model,
			Firewall deviceInfo, TitledDialog f) {
		super(parent);
		this.parent = parent;
		this.frame = f;
		this.model = model;
		this.deviceInfo = deviceInfo;

		// prevent dialog from closing
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// add listener
		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window goes through the same cancel check as the Cancel button, so
				// the wizard closes only after the user confirms.
				if (isActionEnabled(null, null, 3)) {
					onCancel();
				}
			}
		});

		init();
	}

	public void init() {
		buildPages(false);
	}

    /**
	 * Creates the pages for the wizard sets so we can pass into the selector
	 * controller
	 */
	public void buildPages(boolean clusterEnabled) {

		//## 1 Build pages
		// type chooser
		typePage = new SummaryItem(new FailoverTypePanel(),
				"Configuration Type", "type");

		// failover peer
		peerPage = new SummaryItem(new FailoverPeerPanel(this),
				"Failover Peer Connectivity and Compatibility Check", "peer");

		// context creation
		contextCreationPage = new SummaryItem(new SecurityContextsPanel(this),
				"Security Context Configuration", "context creation");

		// lan link config
		lanLinkPage = new SummaryItem(new FailoverInterfacePanel(this),
				"LAN Link Configuration", "lan link");

		// state link config
		stateLinkPage = new SummaryItem(new StatefulFailoverPanel(this),
				"State Link Configuration", "state link");

		// vpn load balancing
		loadBalancingPage = new SummaryItem(
				new VpnLoadBalancingPanel(),
				"VPN Cluster Load Balancing Configuration", "load balancing");

		// summaries
		haSummaryPage = new SummaryItem(
				new ConfigPreviewPanel(
						"Click Finish to send the following failover "
								+ "configurations to the Primary and Secondary devices. "
								+ "Once the configurations are sent, the devices will start "
								+ "the failover synchronization.\n\n"
								+ "Failover synchronization might take a few minutes. To check the failover status, "
								+ "go to Monitoring -> Properties -> Failover -> " + "Status."), "Summary",
				"ha summary");

		scalabilitySummaryPage = new SummaryItem(new ConfigPreviewPanel(
				"Click Finish to send the following VPN load balancing configurations to the device."), "Summary",
				"scalability summary");

		// panels
		lanLinkController = new LanFailoverController(lanLinkPage.getContentPanel(), model);

		// panels
		stateLinkController = new StateLinkController(stateLinkPage.getContentPanel(), model);

		// vpn load balance controller
		loadBalancingController = new ClusterConfigController(
				loadBalancingPage.getContentPanel(), model);

		// context assignment tree
		contextTreeModel = new ContextManager(model);
		contextTreePage = new SummaryItem(new StandbyAddressPanel(this,
				contextTreeModel), "Standby Address Configuration",
				"context tree");

		// the state of the cluster
		clusterAlreadyEnabled = clusterEnabled;

		// Turned back off in cancelAndClose.
		AppState.verbose = true;

		// used to store all pages
		allPages = new ArrayList<SummaryItem>();

		// create all the models for cluster pages
		clusterOptionsController = new ClusterWizardController(this);
		// When logged in and secure, the "set up a new cluster" row is disabled, the join/add-member radio is preselected and
		// clustering counts as already enabled, whatever the argument said.
		if (AppState.isLoggedIn() && AppState.isSecure()) {
			ExtendedFormBuilder.setRowEnabled(
					clusterOptionsController.getModePanel().setupNewButton, false);

			clusterAlreadyEnabled = true;

			// select the role radio button
			clusterOptionsController.getModePanel().joinButton.setSelected(true);
		}
		
		// cluster options page
		clusterOptionsPage = new SummaryItem(
				clusterOptionsController.getModePanel(), "ASA Cluster Options",
				"cluster options");

        // cluster mode selection page
        clusterModePage = new SummaryItem(
                new ClusterInterfaceHelpPanel(), "ASA Cluster Mode",
                "cluster mode");

        // interfaces
		if (!MainFrameController.isSingleContextMode()) {		    
			interfacesPanelOld = new InterfaceListView(null, model, true);
            // interfaces page
            interfacesPage = new SummaryItem((JPanel) interfacesPanelOld.createContent(), "Interfaces",
		                                     "interfaces");
		} else {
		    interfacesPanelNew = new InterfacesPanel(null, model, true);         
		    interfacesPage = new SummaryItem((JPanel) interfacesPanelNew.createContent(), "Interfaces",
		                                             "interfaces");
		}

        // check option to see if we'are already clustering enabled
		if (clusterAlreadyEnabled) {
			clusterConfigController = new ClusterSummary(model, 2);
		} else {
			clusterConfigController = new ClusterSummary(model, 3);
		}

		// cluster config page
		clusterConfigPage = new SummaryItem(clusterConfigController.getSetupPanel(),
				"ASA Cluster Configuration", "cluster config");

		// add the health monitoring page
		if (MainFrameController.currentDevice().supportsFeature(282)) {
			healthMonitoringController = new ClusterInterfaceMonitoringPanel(
					null, model);

			// health monitoring page
			healthMonitoringPage = new SummaryItem((JPanel) healthMonitoringController.createContent(),
					"Interfaces for Health Monitoring ", "health monitoring");
		}
        
        // add the auto rejoin page
        if (MainFrameController.currentDevice().supportsFeature(299)) {
                    autoRejoinController = new AutoRejoinPanel(null,
                            model);
            
                 // Auto rejoin Setting page
            autoRejoinPage = new SummaryItem((JPanel) autoRejoinController.createContent(), "Interface Auto Rejoin settings",
                          "auto rejoin");
        }		

		// cluster summary page
		clusterSummaryPage = new SummaryItem(new ConfigPreviewPanel(
				"Click Finish to send the following ASA cluster configuration "
						+ "to the device."), "Summary", "cluster summary");

		// ## 2 Build page arrays
		// build page sets
		buildPageSets();

		// ## 3 Controllers
		// type chooser controller
		typeController = new FailoverTypeController(typePage.getContentPanel(), this.parent,
				this, contextPages, singleModePages, loadBalancingPages,
				allPages, model);

		// peer compatibility
		peerController = new PeerCompatibilityChecker(this, peerPage.getContentPanel(),
				typeController);

		// ## 4 Set selected type
		if (deviceInfo.getConfigRoot().hasCluster() && !deviceInfo.getRouteConfig().isFailoverEnabled()) {
			// The first matching rule wins. A cluster license without failover selects type 3
			// ahead of the context and feature checks. If no rule matches, no type is set here.
			typeController.setMode(3);
		} else if (deviceInfo.isMultiContext() && deviceInfo.supportsFeature(78)) {
			typeController.setMode(0);

		} else if (deviceInfo.supportsFeature(79)) {
			typeController.setMode(1);

		} else if (deviceInfo.supportsFeature(52)) {

			typeController.setMode(2);
		}
	}	// end method

	/**
	 * Builds the page arrays
	 */
	private void buildPageSets() {
		contextPages.clear();
		singleModePages.clear();
		loadBalancingPages.clear();
		// ## first build the page sets
		// multimode
		addItems(new SummaryItem[] { typePage, peerPage, contextCreationPage,
				lanLinkPage, stateLinkPage, contextTreePage, haSummaryPage },
				contextPages);

		// single mode
		addItems(new SummaryItem[] { typePage, peerPage, lanLinkPage,
				stateLinkPage, contextTreePage, haSummaryPage },
				singleModePages);

		// load balancing pages
		addItems(new SummaryItem[] { typePage, loadBalancingPage,
				scalabilitySummaryPage }, loadBalancingPages);

		// add a temp array to cluster pages
		List list = new ArrayList();
		// nextComponent jumps by fixed offsets from the cluster options page, so the order of this
		// list must not change without updating it. allPages ends up holding only this cluster
		// sequence.
		list.add(typePage);
		list.add(clusterOptionsPage);
		list.add(clusterModePage);
        list.add(interfacesPage);
		list.add(clusterConfigPage);
		// These feature checks must match the ones in buildPages. Otherwise healthMonitoringPage
		// or autoRejoinPage would still be null here and a null page would be added.
		if (MainFrameController.currentDevice().supportsFeature(282)) {
			list.add(healthMonitoringPage);
		}
        if (MainFrameController.currentDevice().supportsFeature(299)) {
            list.add(autoRejoinPage);
        }
		list.add(clusterSummaryPage);

		// all pages
		addItems((SummaryItem[]) list.toArray(new SummaryItem[list.size()]),
				allPages);
	}

	private void addItems(SummaryItem[] items, ArrayList<SummaryItem> list) {
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}
	}

	// return all pages
	public ArrayList<SummaryItem> getAllPages() {
		return allPages;
	}

    private void applyClusterRole() {
		// if user didn't already login to the device
		// set the role as chosen by user
		if (!AppState.isLoggedIn()) {
			// Maps the options page role to the config role: option role 0 becomes 1, any other
			// becomes 3. When already logged in, the config controller's role is left as it is.
			int role = clusterOptionsController.getMode() == 0 ? 1 : 3;
			clusterConfigController.setMode(role);
		}
	}
    
	// verify that the user has a cluster license
	private void checkClusterLicense() {
		if (MainFrameController.currentDevice().getConfigRoot().hasCluster())
			return;

		// user has no license -- bring up warning and do
		// nothing
		StandardDialog2
				.showMessage(
						clusterOptionsController.getModePanel(),
						"This device does not have a cluster license."
								+ "  A cluster license is required to enable clustering.",
						3);

		// close the wizard
		onCancel();
	}

	// set step title
	public void setStepTitle(final JLabel l, int p, int maxSize) {
		// Strips an earlier step suffix so repeated calls replace it rather than add to it. For
		// example, "LAN Link (Step 2 of 6)" becomes "LAN Link", then "LAN Link (Step 3 of 6)". Any
		// text from the first "(S" on is dropped, even if it is not a step suffix.
		String s = l.getText();
		int index = s.indexOf("(S");
		if (index >= 0) {
			s = s.substring(0, index).trim();
		}
		// A maxSize of -1 shows "..." in place of the total.
		l.setText(s + " (" + "Step " + p + " of "
				+ (maxSize == -1 ? "..." : (new Integer(maxSize))) + ")");
	}

	/**
	 * Returns the next component; cluster pages may skip ahead.
	 * 
	 * @return JComponent next component to be viewed
	 */
	@Override
	public JComponent getNextComponent() {
		// find index of current page and delegate to appropriate next
		// page if cluster
		if (typeController.getMode() == 3) {
			// The position is looked up in allPages, so for type 3 the wizard's current index must
			// follow the order of allPages.
			int pos = wizard.getCurrentIndex();
			String s = allPages.get(pos).getName();
			if (s.equals("cluster options")) {
				// for role 1, skip interfaces and cluster config pages
				if (clusterOptionsController.getMode() == 1) {
					// if maximum number of cluster nodes is reached,
					// prompt message and exit wizard
					if (AppState.isSecure() && ClusterManager.isMemberCountAtMax()) {
						StandardDialog2
								.showMessage(
										clusterOptionsController.getModePanel(),
										"You have reached the maximum number of "
												+ "cluster units as specified in the license.",
										0);

						onCancel();

						return null;
					}

					return allPages.get(pos + 3);
				}
				return allPages.get(pos + 1);
			} else if (s.equals("cluster mode")) {
				// no next page in mode zero
				if (AppState.getMode() == 0) {
					return null;
				}
			}
		}

		return super.getNextComponent();
	}

	/**
	 * Called when a specific page is entered.
	 * 
	 * @param component
	 *            the page being entered
	 * @param delta
	 *            the navigation direction
	 */
	@Override
	public void recordStep(JComponent component, int delta) {
		// what component is being entered
		SummaryItem item = (SummaryItem) component;

		// determine which component is being shown, run logic
		if (item.getName().equals("type")) {
			helpId = "haswiz_choose_type";
		} else if (item.getName().equals("peer")) {
			// The peer check is reset only when moving forward onto the page, so coming back to it
			// keeps the last results.
			if (delta == 1) {
				// reset the component
				peerController.setAllTestsIncomplete();

				// set mode, tell code to draw appropriate page for cluster-HA
				// or normal HA
				peerController.setFailoverUnit(typeController.getMode());
			}
			helpId = "haswiz_check_peer";
		} else if (item.getName().equals("context creation")) {
			// reload context tree model
			contextTreeModel.loadContexts();

			((SecurityContextsPanel) contextCreationPage.getContentPanel())
					.updateContexts(contextTreeModel);

			helpId = "haswiz_context_config";
		} else if (item.getName().equals("lan link")) {
			helpId = "haswiz_cfg_fail_link";
			lanLinkController.load();
		} else if (item.getName().equals("state link")) {
			helpId = "haswiz_cfg_state_link";
			stateLinkController.reloadFromService();
		} else if (item.getName().equals("context tree")) {
			// reset model
			contextTreeModel.loadContexts();

			// initialize the address panel only once until the tree is rebuilt
			if (!contextTreeReset) {
				((StandbyAddressPanel) contextTreePage.getContentPanel())
						.loadTable(typeController.getMode());

				// Set so setFailoverType runs once per panel. rebuildContextTree clears it, so the
				// new panel is set up on its next entry.
				contextTreeReset = true;
			}

		} else if (item.getName().equals("ha summary")) {
			helpId = "haswiz_summary";
			// accumulate results from each thing
			String s = typeController.getModeDescription()
					+ peerController.describePeer()
					+ (MainFrameController.currentDevice().isMultiContext() && typeController.getMode() == 0 ? contextTreeModel
							.describeContexts()
							: "") + lanLinkController.getSummary()
					+ stateLinkController.getSummary()
					+ ((StandbyAddressPanel) contextTreePage.getContentPanel()).getTableText();

			// draw the result
			((ConfigPreviewPanel) haSummaryPage.getContentPanel()).textArea.setText(s);

			// reset caret
			((ConfigPreviewPanel) haSummaryPage.getContentPanel()).textArea
					.setCaret(new DefaultCaret());
		} else if (item.getName().equals("scalability summary")) {
			helpId = "haswiz_summary";
			// accumulate results from each thing
			String s = typeController.getModeDescription() + loadBalancingController.summaryText();

			// draw the result
			((ConfigPreviewPanel) scalabilitySummaryPage.getContentPanel()).textArea
					.setText(s);

			// reset caret
			((ConfigPreviewPanel) scalabilitySummaryPage.getContentPanel()).textArea
					.setCaret(new DefaultCaret());
		} else if (item.getName().equals("cluster mode")) {
			helpId = "haswiz_cluster_mode";
			// enable options when clustering is enabled
			setOptionsEnabled(AppState.isClusterEnabled());
			setClusterModeEnabled(!AppState.isClusterEnabled());
		} else if (item.getName().equals("cluster options")) {
			// verify that the user has a cluster license
			checkClusterLicense();

			helpId = "haswiz_cluster_options";
		} else if (item.getName().equals("cluster config")) {
			helpId = "haswiz_cluster_config";

			// set the cluster role
			applyClusterRole();

			clusterConfigController.onOpen();
		} else if (item.getName().equals("interfaces")) {
	        helpId = "haswiz_cluster_interfaces";
            if (!MainFrameController.isSingleContextMode()) {		    
                if (MainFrameController.getInstance2().isPrivilegedUser()) {
                    interfacesPanelOld.onOpen();
                } else {
                    // If interfaces cannot be edited, the wizard is closed instead of filling the
                    // page.
                    onCancel();
                }
            } else {
            	interfacesPanelNew.onOpen();
            }
			
		} else if (item.getName().equals("health monitoring")) {
			helpId = "haswiz_cluster_health_monitoring";

			healthMonitoringController.onOpen();
		} else if(item.getName().equals("auto rejoin")){
            helpId = "haswiz_cluster_auto_rejoin";

       autoRejoinController.onOpen();
   } else if (item.getName().equals("cluster summary")) {
			helpId = "haswiz_cluster_summary";

			// accumulate results from each thing
			String s = clusterOptionsController.getTitle()
					+ clusterConfigController.getClusterSummary();

			// draw the result
			((ConfigPreviewPanel) clusterSummaryPage.getContentPanel()).textArea.setText(s);

			// for role 0, the summary page includes
			// interface info
			if (clusterOptionsController.getMode() == 0) {
				// Interface details are added only for role 0, and the text is drawn again with
				// them.
				if (!MainFrameController.isSingleContextMode()) {
				    s = s + interfacesPanelOld.getSummary();
				} else {
				    s = s + interfacesPanelNew.getSummary();
				}
			}

			// draw the result
			((ConfigPreviewPanel) clusterSummaryPage.getContentPanel()).textArea.setText(s);
		}

		// call superclass
		super.recordStep(component, delta);
	}

	/**
	 * Returns the desired label width for the wizard.
	 * 
	 * @return int
	 */
	@Override
	public int computeTotalSteps(JComponent component, int index) {
		return 9;
	}

	/**
	 * Sets the text of the specified component; does nothing here.
	 * 
	 * @param component
	 *            a background reference to the specified component
	 * @param textLabel
	 *            the desired text
	 */
	@Override
	public void setTitleText(JComponent component, String textLabel) {
	}

	/**
	 * Returns the name of page that the specified component wishes to be
	 * displayed.
	 * 
	 * @param component
	 *            a background reference to the specified component
	 * @return the desired page name
	 */
	@Override
	public String getBaseTitle(JComponent component) {
		return "Name";
	}

	/**
	 * Informs the adapter that one of the wizard navigator buttons has been
	 * pressed. Returning <i>false </i> stops navigation; when moving to the
	 * next page the values of the current page are validated and applied.
	 * 
	 * @param component
	 *            reference to the currently displayed wizard page
	 * @param direction
	 *            indicator of back, next, finish, cancel or help
	 * @return <i>true </i> if enabled, <i>false </i> otherwise
	 */
	@Override
	public boolean isActionEnabled(JComponent component, JComponent current,
			int direction) {
		// check for back movement
		if (direction == 0) {
			return canGoBack();
		}

		// check for forward movement
		if (direction == 1) {
			// what component is being exited
			SummaryItem item = (SummaryItem) component;

			// determine which component is being shown, run logic
			if (item.getName().equals("type")) {
				// type chooser has means to verify
				if (typeController.isValidSelection()) {
					// In this logged-in, debug, insecure state with type 3, the wizard frame is
					// disposed after jumping to the cluster page, yet the step still returns true.
					if (typeController.getMode() == 3 && AppState.isLoggedIn()
							&& AppState.debugEnabled && AppState.isInsecure()) {
						BrowseHistory.navigateTo("Context!Configuration!Device Management!High Availability and Scalability!ASA Cluster");
						frame.dispose();
					}
				} else {
					return false;
				}
			} else if (item.getName().equals("peer")) {
				// verify and run the proper commands
				if (!peerController.runCompatibilityChecks(true, frame)) {
					return false;
				}
			} else if (item.getName().equals("context creation")) {
				// handle contexts
				contextCreationPage.validate();
		
			} else if (item.getName().equals("lan link")) {
				
                DeviceConfig deviceConfig;
                if (InterfaceRegistry.hasCliSession()) {
                	deviceConfig = model.getDevice();
                } else {
                	deviceConfig = MainFrameController.currentDevice();
                }
                if (!lanLinkController.validateInput(deviceConfig)) {
                    return false;
                }
                // Applied only after validation against the chosen device passes.
                lanLinkController.saveConfig();
                
			} else if (item.getName().equals("state link")) {
				if (!stateLinkController.validateInput()) {
					return false;
				}
				stateLinkController.saveToService();
			} else if (item.getName().equals("context tree")) {
				if (!((StandbyAddressPanel) contextTreePage.getContentPanel()).commit()) {
					return false;
				}
			} else if (item.getName().equals("load balancing")) {
				if (!loadBalancingController.isValid()) {
					return false;
				}
			} else if (item.getName().equals("cluster options")) {
				clusterOptionsController.applyMode();
			} else if (item.getName().equals("cluster config")) {
				if (!clusterConfigController.isValid()) {
					return false;
				}

				// apply only when not in secure mode
				if (!AppState.isSecure()) {
					// In secure mode the cluster config is validated but not applied at this step.
					clusterConfigController.applyChanges();
				}
			} else if (item.getName().equals("interfaces")) {
			    if (!MainFrameController.isSingleContextMode()) {
			                    if (!interfacesPanelOld.isValid()) {
			                        return false;
			                    } else {
			                        interfacesPanelOld.onUpdate();
			                    }
			                } else {
			                    if (!interfacesPanelNew.isValid()) {
			                        return false;
			                    } else if (validateClusterInterfaces()) {
			                        return false;
			                    } else {
			                        interfacesPanelNew.onUpdate();
			                    }
			                }
		
			} else if (item.getName().equals("health monitoring")) {
				healthMonitoringController.onUpdate();
			}  else if (item.getName().equals("auto rejoin")) {
	                autoRejoinController.onUpdate();
			}
			return true;
		}

		// check for finish
		if (direction == 2) {
			boolean successful = true;
			
			switch (typeController.getMode()) {
			case 0:
				successful = applyActiveStandby();
				break;
			case 1:
			    if (MainFrameController.currentDevice().usesNewFailoverCommands()) {
			        successful = applyActiveActive();
			    } else {
			        successful = applyActiveActiveOld();
			    }
				break;
			// Load balancing returns the send result directly, so no failover completion message
			// is shown for it.
			case 2:
				// apply batch
				return loadBalancingController.applyChanges();
			case 3:
				// nothing to send unless clustering is enabled
				// or role 1 was chosen
				if (!AppState.isClusterEnabled() && clusterOptionsController.getMode() != 1) {
					
					// Finishes without sending anything to the device.
					return true;
				}
				
				// Registered before enableClustering is called, so an event raised while enabling
				// reaches onEvent.
				ClusterManager.addListener(this);

				return clusterOptionsController.finish();
			default:
			}

			// tell the user the good news
			if (successful) {
				// Reached only for types 0 and 1; types 2 and 3 return earlier.
				showFailoverCompleteMessage();
			}

			// return
			return successful;
		}

		// check for canceling
		if (direction == 3) {
			boolean answer = false;

			// check for permission
			if (canCancel()) {
				// Exit is confirmed only when the dialog returns 1. Without cancel permission, the
				// answer stays false and the wizard stays open.
				answer = (FrameDialog.showOptionDialog(null, "Exit High Availability "
						+ "Scalability Wizard?", "Do you really wish to exit the "
						+ "High Availability Scalability Wizard?",
						1, "Exit", "Cancel", null,
						null, null) == FrameDialog.RESULT_OK);
			}

			return answer;
		}

		// check for help
		if (direction == 4) {
			return canHelp();
		}

		// fallthrough
		return false;
	}

	// iterate the interface table and make sure that 
	// cluster interfaces are setup properly
	private boolean validateClusterInterfaces() {
	    
	    // get the model data from interface panel
	    DelegatingSortableTableModel model = interfacesPanelNew.getTable().getTableModel();
	    
	    // get the data vector
	    final int numItems = model.getRows().size();

	    // this will hold the error message if any
	    String message = "The following problems must be fixed before clustering can be enabled:";

	    boolean showDialog = false;

	    // collects the problems found
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("\n\n");

	    // check
	    for (int i=0; i < numItems; i++) {
	        FirewallInterface intf = (FirewallInterface) model.getRow(i);

	        IpAddress poolIpAddress = intf.ipAddress;

	        if (AppState.isIndividualMode() && intf.isSpanCluster()) {
	            if (intf.isEtherChannel()) {
	                // span-EC flag has to be turned off on EC interface
	                buffer.append("Interface " + intf.getHardwareName()
	                         + " is configured as a span-cluster EtherChannel "
	                         + "interface, which is not allowed in the individual cluster interface mode.\n\n");
	            } else {
	                // span-EC flag has to be turned off on EC sub-interface
	                InterfaceBase ecIntf = intf.findParentInterface(intf);
	                buffer.append("The parent of interface " + intf.getHardwareName() + ", " + ecIntf.getHardwareName()
	                         + ", is configured as a span-cluster EtherChannel interface, which is"
	                         + " not allowed in the individual cluster interface mode.\n\n");
	            }

	            showDialog = true;
	        }

	        //all regular interfaces should be cluster spanned in spanned mode
            if (AppState.isSpannedMode() && !intf.isManagementOnly() &&
                    !MessageDialogs.isBlank(intf.getNameif())) {
                String ifName = intf.getHardwareName();
                // A hardware name such as "Port-channel1.10" counts as an EtherChannel
                // subinterface: it starts with "Port-channel" and has a dot after the first
                // character.
                boolean ecSubIntf = ifName.indexOf(".") > 0 && ifName.startsWith("Port-channel");
                
                if ((intf.isEtherChannel() || ecSubIntf)
                        && !intf.isSpanCluster()) {
                    buffer.append("EtherChannel interface " + intf.getNameif()
                             + " must span the cluster "
                             + "in order to be used as a data interface when cluster interface-mode is spanned.\n\n");
                    
                    showDialog = true;
                }
            }
            
            // a MAC address requires a cluster MAC pool
            if (AppState.isIndividualMode() || (AppState.isSpannedMode()
                    && intf.isManagementOnly() && !MessageDialogs.isBlank(intf.getNameif()))) {
                if (!MessageDialogs.isBlank(intf.getMacAddress()) &&
                    MessageDialogs.isBlank(intf.getClusterPoolName())){
                    buffer.append("Cluster MAC pool must be used to configure MAC address on interface "
                        + intf.getHardwareName() + ", or the MAC address must be removed.\n\n");
        
                    // show dialog
                    showDialog = true;
                }
            }
            
            if (AppState.isIndividualMode() || (AppState.isSpannedMode()
                    && intf.isManagementOnly() && !MessageDialogs.isBlank(intf.getNameif()))) {
                if (poolIpAddress != null
                        && MessageDialogs.isBlank(intf.getTextValue())) {
                    buffer.append("A cluster address pool must be configured on interface "
                             + intf.getHardwareName() + ", or the IP address must be removed.\n\n");
                    
                    // show dialog
                    showDialog = true;
                }
            }
            
            if (AppState.isSpannedMode() && !intf.isManagementOnly()
                    && !MessageDialogs.isBlank(intf.getTextValue())) {
                String ifName = intf.getHardwareName();
                buffer.append("Interface " + ifName
                         + " is not management-only, but has cluster IP address pool "
                         + "assigned to it. Only management-only interfaces can "
                         + "have IP address pools in spanned EtherChannel cluster interface mode.\n\n");
    
                // show dialog
                showDialog = true;
            }
            
            Ipv6InterfaceInfo poolIpv6Info = intf.ipv6Config;
            
            if (poolIpv6Info != null && !intf.isSpanCluster()) {
                // check to see if we have an IPv6 address with EUI64 option enabled
                Iterator iter1 = poolIpv6Info.getAddresses().iterator();
                while (iter1.hasNext()) {
                    Ipv6InterfaceAddress ipv6 = (Ipv6InterfaceAddress) iter1.next();
                    if (ipv6.isEui64()) {
                        buffer.append("EUI64 option for IPv6 addresses can be specified "
                                 + "only for EtherChannel interfaces that span the cluster.\n\n");
                    
                        // show dialog
                        showDialog = true;
                        
                        // Only one EUI64 message is added per interface, however many EUI64
                        // addresses it has.
                        break;
                    }
                }
            }
            
            if (AppState.isIndividualMode() || (AppState.isSpannedMode()
                    && intf.isManagementOnly() && !MessageDialogs.isBlank(intf.getNameif()))) {
                if (poolIpv6Info != null && !intf.isSpanCluster()) {
                    Iterator iter = poolIpv6Info.getAddresses().iterator();
                    boolean bye = false;
                    boolean hasPool = false;
                    
	                while(iter.hasNext()) {
	                    // bye records that the interface has at least one IPv6 address, so an
	                    // interface with no IPv6 addresses is never reported here.
	                    bye = true;
	                    Ipv6InterfaceAddress iFmcIpv6 = (Ipv6InterfaceAddress)iter.next();
	                    if (!MessageDialogs.isBlank(iFmcIpv6.getIpPoolName())) {
	                        hasPool = true;
	                        break;
	                    }
	                }
	                
	                // addresses exist but none has a cluster pool
	                if (bye && !hasPool) {
	                    buffer.append("At least one cluster IPv6 address pool must be configured on"
	                             + " interface " + intf.getHardwareName()
	                             + ", or all IPv6 addresses must be removed.\n\n");
	                    
	                    // show dialog
	                    showDialog = true;
	                }
                }
            }
	    }
	    
        if (showDialog) {
            ConfirmDialog.showMessage(
                    parent,
                    "Error", true,
                    new ErrorMessagePanel(message, buffer.toString()),
                    "OK", null, null, null, null, true);
        }

	    // True means at least one problem was found and the error dialog has already been shown.
	    // False means the interfaces may be applied.
	    return showDialog;
	}

	/**
	 * applyActiveStandby reads this to decide whether failover group 2 gets preempt.
	 */
	void setPreemptFlag(boolean preemptFlag) {
		this.preemptFlag = preemptFlag;
	}

	/**
	 * Sends commands necessary to automatically configure failover.
	 * 
	 * @return boolean <i>true </i> if successful, <i>false </i> otherwise
	 */
	private boolean applyActiveStandby() {

		// ## 1 configure context(s)
		// the commands
		Vector ctx = new Vector();

		// disable failover first
		AsdmDeviceUtils.addLine(ctx, "no failover");

		// set the lan unit role
		AsdmDeviceUtils.addLine(ctx, "failover lan unit "
				+ (InterfaceRegistry.useAlternateConfig(model) ? "primary"
						: "secondary"));

		// failover group roles
		AsdmDeviceUtils.addNamedLine(ctx, "failover group 1", "primary");

		AsdmDeviceUtils.addNamedLine(ctx, "failover group 2", "secondary");

		// preempt group 2 when the second link has no interface name
		if (preemptFlag) {
			FailoverData data = model.getDevice().getFailoverData();
			String statefulLinkName = null;
			// getLink(1) is read only when at least two links exist. With a single link the name
			// stays null and preempt is added.
			if (data.getStateInterface() != null) {
				statefulLinkName = data.getStateInterfaceName();
			}

			// Preempt on group 2 is added when the second link has no interface name, whether that
			// name is missing, null or empty.
			if (statefulLinkName == null || statefulLinkName.equals("")) {
				AsdmDeviceUtils.addNamedLine(ctx,
						"failover group 2", "preempt");
			}
		}

		// get the context tree model
		contextTreeModel.appendChangeToCommands(ctx);

		// get context tree stuff
		contextTreeModel.appendContextCommands(ctx);

		// ## 2
		// get module
		FailoverConfig module = InterfaceRegistry.getFailoverState();

		// commands for the peer
		Vector undo = module.generateConfig(ctx, false);

		// if user did not allow writing, return false
		if (!MainFrameController.getInstance2().applyCommandsFull(ctx, false, false, true, 0, 3))
			return false;

		// ## 3 wait for config sync
		if (waitForConfigSync()) {
			// When the sync dialog returns 0, every peer command is skipped. The local commands
			// have already been sent, and the finish still counts as successful.
			return true;
		}

		// ## 5 send to peer
		// get commands
		Vector peerCommands = new Vector();

		// get hostnames
		String hostname = peerController.getPeerAddress().toString();

		// disable failover for a particular host
		AsdmDeviceUtils.addTaggedCommand(peerCommands, "no failover", hostname);

		// peer takes the other unit role
		AsdmDeviceUtils.addTaggedCommand(peerCommands, "failover lan unit "
				+ (!InterfaceRegistry.useAlternateConfig(model) ? "primary"
						: "secondary"), hostname);

		// the context config
		module.generateUndo(peerCommands, hostname, undo);

		// do the work
		return MainFrameController.getInstance2().applyCommandsWithContext(peerCommands, false, false, true, 0, 3,
				hostname);
	}

	/**
	 * Sends commands necessary to configure failover.
	 * 
	 * @return boolean <i>true</i> if successful, <i>false</i> otherwise
	 */
	@SuppressWarnings("unchecked")
    private boolean applyActiveActive() {
		// ## 1
		// the commands
		Vector ctx = new Vector();

		// single or multiple mode
		boolean ismulti = InterfaceRegistry.isCompatMode();

		// The failover data comes from the manager device or the current device, as
		// InterfaceRegistry chooses. The LAN link step and handleMemberAdded make the same choice.
		FailoverData data = InterfaceRegistry.hasCliSession() ? model.getDevice().getFailoverData()
				                                : MainFrameController.currentDevice().getFailoverData();

		FailoverConfig module = InterfaceRegistry.getFailoverState();

		// turn off failover first if enabled
		if (data.isFailoverEnabled()) {
			AsdmDeviceUtils.addLine(ctx, "no failover");
		}

		String mode = "";

		// The peer later gets getUnitCommand with the opposite flag, so the two units always take
		// different roles.
		AsdmDeviceUtils.addLine(ctx, module.describeUnit(InterfaceRegistry.useAlternateConfig(model)));

		// commands for the peer
		Vector undo = module.generateConfig(ctx, false);

		// single or multiple mode
		if (ismulti) {
			// If either send fails, nothing reaches the peer and the sync wait is not shown.
			if (!MainFrameController.getInstance2().commitAndRefresh(ctx, false)) {
				return false;
			}
		} else {
			if (!MainFrameController.getInstance2().applyAndRefresh(ctx, false)) {
				return false;
			}
		}

		// ## 3 wait for config sync
		if (waitForConfigSync()) {
			return true;
		}

		// ## 5 send to peer
		// get commands
		Vector peerCommands = new Vector();
		String hostname = peerController.getPeerAddress().toString();

		// set no failover on the peer
		AsdmDeviceUtils.addTaggedCommand(peerCommands, "no failover", hostname);

		// make peer config the inverse of current device config
		AsdmDeviceUtils.addTaggedCommand(peerCommands, module
				.describeUnit(!InterfaceRegistry.useAlternateConfig(model)), hostname);

		// the context config
		InterfaceRegistry.getFailoverState().generateUndo(peerCommands, hostname, undo);

		// do the work
		return MainFrameController.getInstance2().applyCommandsWithContext(peerCommands, false, false, true, 0,
				ismulti ? 3 : 1, hostname);
	}

	/**
	 * Sends commands necessary to configure failover.
	 * 
	 * @return boolean <i>true</i> if successful, <i>false</i> otherwise
	 */
	private boolean applyActiveActiveOld() {
		// ## 1 configure context(s)
		// the commands
		Vector ctx = new Vector();

		// disable failover first, if enabled
		if (model.getDevice().getFailoverData().isFailoverEnabled()) {
			AsdmDeviceUtils.addLine(ctx, "no failover");
		}

		// set the lan unit role
		String lan = "failover lan unit "
				+ (InterfaceRegistry.useAlternateConfig(model) ? "Primary" : "Secondary");

		// This variant spells the roles "Primary" and "Secondary", and the peer below gets the
		// other one.
		AsdmDeviceUtils.addLine(ctx, lan);

		// get the context tree model
		contextTreeModel.appendContextCommands(ctx);

		// ## 2
		// get module
		FailoverConfig module = InterfaceRegistry.getCachedFailoverState(model);

		// commands for the peer
		Vector undo = module.generateConfig(ctx, false);

		// send the config
		if (!MainFrameController.getInstance2().applyCommandsFull(ctx, false, false, true, 0, 3)) {
			// If the local send is refused or fails, the method stops before the sync wait and
			// before any peer command.
			return false;
		}

		// ## 3 wait for config sync
		if (waitForConfigSync()) {
			return true;
		}

		// ## 5 send to peer
		// get commands
		Vector peerCommands = new Vector();

		// get hostnames
		String hostname = peerController.getPeerAddress().toString();

		// adjust the failover config
		AsdmDeviceUtils.addTaggedCommand(peerCommands, "no failover", hostname);

		// peer takes the other unit role
		AsdmDeviceUtils.addTaggedCommand(peerCommands, "failover lan unit "
				+ (!InterfaceRegistry.useAlternateConfig(model) ? "Primary"
						: "Secondary"), hostname);

		// the context config
		InterfaceRegistry.getFailoverState().generateUndo(peerCommands, hostname, undo);

		// do the work
		return MainFrameController.getInstance2().applyCommandsWithContext(peerCommands, false, false, true, 0,
				3, hostname);
	}

	/**
	 * Shows a dialog while the two devices may synchronize configurations,
	 * counting down the remaining wait time.
	 * 
	 * @return <i>true</i> if the dialog returned 0
	 */
	private boolean waitForConfigSync() {
		// 60 seconds times 1000 gives a 60000 ms budget. Both fields are reset so each call starts
		// a fresh countdown.
		remainingWaitMs = (WAIT_LIMIT_SECONDS * MILLIS_PER_SECOND);
		syncDone = false;

		// final boolean text
		final String waitingForConfigSync = "Waiting while configuration possibly synchronizes between the pair, "
				+ "which might take as much as few minutes, before sending failover configuration to peer.\n\n"
				+ "Configuring the peer should only be skipped if it can be conclusively determined that configuration is being "
				+ "synchronized because of previous failover settings.\n";

		// Show a modal dialog
		ConfirmDialog dialog = ConfirmDialog.create(DeviceContext
				.getMainFrame(), "Waiting for Config Sync",
				waitingForConfigSync, 0, formatWaitMessage(remainingWaitMs), "Skip configuring peer", false);

		ConfigSyncWaitThread configSyncThread = new ConfigSyncWaitThread(dialog);
		configSyncThread.start();

		// when dialog returns, we either time out or user tells us to continue
		int i = dialog.showAndGetResult();

		// Set as soon as showAndWait returns, so the countdown thread stops instead of closing the
		// dialog later.
		syncDone = true;

		// return what user pressed
		return (i == ConfirmDialog.RESULT_CANCEL);
	}

	private static String formatWaitMessage(int timeLeftMs) {
		// One second less a millisecond is added before the integer division, so any partial
		// second rounds up. For example, 59001 ms gives 60000 / 1000 = 60, 1000 ms gives 1, and 0
		// ms gives 0.
		final int roundedUp = timeLeftMs + MILLIS_PER_SECOND - 1;
		return "Stop waiting " + (roundedUp / MILLIS_PER_SECOND) + " more seconds";
	}

	public ManagerApplet getModel() {
		return model;
	}

	public boolean isClusterAlreadyEnabled() {
		return clusterAlreadyEnabled;
	}

	class ConfigSyncWaitThread extends Thread {
		ConfirmDialog dialog;

		public ConfigSyncWaitThread(ConfirmDialog dialog) {
			super("ConfigSyncWaiting");
			// As a daemon thread, it does not keep the JVM alive if the application exits during
			// the countdown.
			setDaemon(true);
			this.dialog = dialog;
		}

		@Override
		public void run() {
			try {

				// This thread shares remainingWaitMs and syncDone with the thread that waits on
				// the dialog, which is why both fields are volatile. Starting from 60000 ms, the
				// button shows 60 down to 1, one step per second. After the sixtieth sleep the
				// loop ends and the dialog is closed through onOk.
				while ((true) && (remainingWaitMs > 0)) {

					// The button shows the time left before this second is taken off.
					dialog.getOkButton().setText(formatWaitMessage(remainingWaitMs));
					remainingWaitMs -= MILLIS_PER_SECOND;

					// count down one second
					Thread.sleep(MILLIS_PER_SECOND);
					// The flag is checked after each sleep, so once the user has answered, the
					// thread ends within a second and never calls onOk on a dialog that has
					// already returned.
					if (syncDone)
						return;
				}
			} catch (Exception e) {
				// An interrupted sleep leaves the loop early, and the dialog is then closed
				// through onOk, the same as on timeout.
				e.printStackTrace();
			}

			// time to move on
			dialog.onOk();
		}
	}

	/** user notification **/
	private void showFailoverCompleteMessage() {
		StandardDialog2
				.showMessage(
						this,
						"Failover configuration is complete.  "
								+ "Configuration synchronization between the pair "
								+ "may take up to a few minutes. During that time, "
								+ AsdmDeviceUtils.getProductName() + " may lose connectivity to the device.  "
								+ "After a few minutes, click on the Refresh button on "
								+ "the toolbar to regain connection.",
						0);
	}

	/** user has pressed the help button **/
	@Override
	public void onHelp() {
		HelpContext.showHelp(helpId);
	}

	// factory method for creating the progress bar dialog
	private static StatusDialog createProgressDialog(String label) {
		StatusDialog pd = StatusDialog.create(DeviceContext
				.getMainFrame());

		pd.getProgressBar().setIndeterminate(true);
		pd.setTitleText("");
		pd.setMessage(label);
		pd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		return pd;
	}
	
	/**
	 * Occurs when wizard finish button is pressed.
	 */
	@Override
	public void onFinish() {
		// when clustering is being enabled, run the enable task
		// in the background while a progress dialog is shown
		if (typeController.getMode() == 3 && AppState.isClusterEnabled()) {
			// Enabling runs only when clustering was not already on. If enable was not selected,
			// the cluster mode controls are turned off instead.
			if (!isClusterAlreadyEnabled()) {
				if (clusterConfigController.isAddSucceeded()
						&& clusterConfigController.isEnableSelected()) {
					// create the progress bar dialog and set to be visible
					progressDialog = createProgressDialog("Please wait while ASDM is " + "enabling clustering...");

					// run the task
					WorkerTask.submitWithData(
							new ClusterEnableTask(progressDialog, this), this);

					// The task is handed the progress dialog so it can hide or replace it when
					// enabling ends.
					progressDialog.setVisible(true);
				} else if (!clusterConfigController.isEnableSelected()) {
					setClusterModeEnabled(false);
				}
			}
		} else {
			// close dialog
			frame.dispose();
		}
	}
    
	/**
	 * Always returns false.
	 */
	public void setNavigationEnabled(boolean state) {
		setCanGoBack(state); setCanGoNext(state);
	}

	public void setOptionsEnabled(boolean state) {
		setCanGoNext(state);
	}

	public void setClusterModeEnabled(boolean state) {
		setCanFinish(state);
	}

	public void setToolbarEnabled(boolean state) {
		setCanCancel(state); setCanHelp(state); setCanAbout(state);
	}

	public boolean canExitWizard() {
		return false;
	}

	/**
	 * Closes the wizard and reloads from the device.
	 */
	@Override
	public void onCancel() {
		// The frame is disposed first, then the configuration is reloaded from the device so the
		// main window shows what the wizard sent.
		frame.dispose();

		// reload from the device
		MainFrameController.getInstance().reloadFromDevice(false,
				false);
	}

	public ClusterSummary getClusterConfigController() {
		return clusterConfigController;
	}

	/**
	 * Takes over the wait dialog of an add-unit run (cluster/ClusterPanel's ClusterUpdateWaiter:
	 * "a parent wizard takes over the wait dialog"); it becomes the progress dialog the wizard
	 * hides or replaces as it goes on.
	 */
	public void attachWaitDialog(StatusDialog dialog) {
		progressDialog = dialog;
	}

	/**
	 * An add-unit run failed: the wait dialog it handed over (attachWaitDialog) is hidden, and the
	 * wizard stays open.
	 */
	public void onUnitAddFailed() {
		if (progressDialog != null) {
			progressDialog.setVisible(false);
		}
	}

	// rebuild the context tree
	void rebuildContextTree() {
		// create a new context manager
		contextTreeModel = new ContextManager(model);

		// reload it
		contextTreeModel.loadContexts();

		// hand it to the context creation panel
		((SecurityContextsPanel) contextCreationPage.getContentPanel())
				.updateContexts(contextTreeModel);

		// keep the old page
		SummaryItem oldPane = contextTreePage;

		// store
		contextTreePage = new SummaryItem(new StandbyAddressPanel(
				this, contextTreeModel), "Standby Address Configuration",
				"context tree");

		// swap out page in the page sets
		replaceItem(contextPages, oldPane, contextTreePage);
		replaceItem(singleModePages, oldPane, contextTreePage);
		contextTreeReset = false;

		// update the type controller
		typeController.replaceItem(contextTreePage);
		// The type controller's page lists are reset and rebuilt so they pick up the new context
		// tree page.
		typeController.refreshItems();
	}

	// replaces the stored page
	private static void replaceItem(ArrayList<SummaryItem> array, SummaryItem oldPane,
			SummaryItem newPane) {
		for (int i = 0; i < array.size(); i++) {
			// Pages are compared by identity and only the first match is replaced. If oldPane is
			// not in the list, the list is left unchanged.
			if (array.get(i) == oldPane) {
				array.set(i, newPane);
				return;
			}
		}
	}

	// we finish enabling clustering
	public void onClusterEnabled() {
		// give user a chance to add another cluster node
		handleMemberAdded(progressDialog);
	}

	public void handleMemberAdded(StatusDialog dialog) {
		// get the member panel
		ClusterMembersPanel clusterMembersPanel = MainFrameController.getInstance2()
				.getNavigator().getHomePanel().getClusterStatusPanel().getMemberTable();
		ClusterTableModel clusterTableModel = clusterMembersPanel
				.getTableModel();

		// wait for the first member's CCL address to be filled in
		while (clusterMembersPanel.getMembers().elementAt(0).getHostAddress() == null
				|| "".equals(clusterMembersPanel.getMembers().elementAt(0).getHostAddress())) {
			// One check per second. The loop ends only once the first member reports a non-empty
			// CCL address, so the member list must hold at least one entry.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// hide the progress gauge
		if (dialog != null) {
			dialog.setVisible(false);
		}

		String infoMessage2 = "Jumbo frame reservation has been enabled on all "
				+ "units. The units must be reloaded for the jumbo frame reservation "
				+ "to take effect. To reload cluster units, go to Tools > System "
				+ "Reload.";

		String outMessage;
		if (clusterConfigController.isEnableSelected()) {

			outMessage = "Member \""
					+ clusterConfigController.getSetupPanel().memberNameField.getText()
					+ "\" has been successfully added to the "
					+ "cluster \""
					+ clusterConfigController.getSetupPanel().clusterNameField.getText()
					+ "\".";
		} else {
			outMessage = "Cluster Members in cluster \""
					+  clusterConfigController.getSetupPanel().clusterNameField.getText()
					+ "\":";
		}

		// ask user if he/she want to add afterwards
		Object[] options = { "Yes", "No" };

		DeviceConfig d = InterfaceRegistry.hasCliSession() ? model
				.getDevice() : MainFrameController.currentDevice();

		// Yes rebuilds the pages and restarts at the cluster options page with role 1 selected,
		// ready for the next member. No shows the jumbo frame reminder when that feature is on,
		// then closes.
		if (JOptionPane.YES_OPTION == JOptionPane.showOptionDialog(frame,
				MessageDialogs.createListMessage(outMessage,
						ClusterTableModel.MEMBER_COLUMN_NAMES,
						"Do you want to add another member into this cluster?",
						clusterTableModel), "Information", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0])) {
			// maximum number of units reached
			if (ClusterManager.isMemberCountAtMax()) {
				// When the license limit is reached, the wizard closes instead of restarting.
				if (d.isJumboFrameEnabled()) {
					StandardDialog2.showMessage(this, infoMessage2,
							0);
				}
				
				StandardDialog2
						.showMessage(
								clusterOptionsController.getModePanel(),
								"Wizard will be closed because you have "
										+ "reached the maximum number of "
										+ "cluster units: "
										+ AppState.getFlashFileSystem().getMaxMemberCount(),
								0);
				frame.dispose();
			} else {
				// rebuild the pages with clustering enabled
				buildPages(true);

				// start from the beginning
				parent.start(1);

				// set the role to 1
				clusterOptionsController.mode = 1;
				// set the type controller back to cluster
				typeController.setMode(3);

				// select the role radio button
				clusterOptionsController.getModePanel().joinButton.setSelected(true);

				// set the current index for wizard
				parent.setCurrentIndex(1);

				// go to the next page
				wizard.next();
			}
		} else {
			if (d.isJumboFrameEnabled()) {
				StandardDialog2.showMessage(this, infoMessage2,
						0);
			}
			cancelAndClose();
		}
	}

	/**
	 * Clears the verbose flag set in buildPages. Unlike onCancel, it does not reload from the
	 * device.
	 */
	private void cancelAndClose() {
		// close it
		AppState.verbose = false;
		frame.dispose();
	}

	/**
	 * Handle the event that results from Cluster enabling
	 * 
	 * @param evt
	 *            ClusterEvent
	 */
	@Override
	public void onEvent(ClusterEvent evt) {
		// Only type 0 events are consumed and answered by waiting for enabling to finish. Other
		// types are ignored.
		if (evt.getType() == 0) {
			evt.consume();
			
			// wait for cluster enabling actions to complete
			ClusterManager.waitForClusterEnabled(this);
		}
	}

	
	/**
	 * Background task that waits for clustering to be enabled and then
	 * updates the wizard.
	 */
	static class ClusterEnableTask implements WorkerCallback {
		StatusDialog progressDialog;

		HaScalabilityWizard owner;

		public ClusterEnableTask(StatusDialog sd, HaScalabilityWizard haw) {
			this.progressDialog = sd;
			this.owner = haw;
		}

		/**
		 * Runs the task.
		 * 
		 * @param state
		 *            the state of the worker task
		 * @throws Exception
		 */
		@Override
		public void doWork(Object state) throws Exception {
			try {
				// number of polls, 3 seconds apart
				int maxTries = 50;

				// On this path the task first sleeps 5 seconds, then polls through waitForJoin up
				// to 50 times, 3 seconds apart.
				if (!owner.clusterAlreadyEnabled) {

					// Wait for 5 seconds first
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// wait for the join
					int timeLeft = waitForJoin(maxTries);

					if (AppState.isLoggedIn() && AppState.isSecure()) {
						final StatusDialog refreshPrevious = progressDialog;
						progressDialog = createProgressDialog("Please wait while " + "ASDM is being refreshed...");
						owner.progressDialog = progressDialog;
						final StatusDialog refreshDialog = progressDialog;
						// Swing components are changed on the event dispatch thread while this
						// worker thread carries on with the refresh.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								refreshPrevious.setVisible(false);
								refreshDialog.setVisible(true);
								owner.setToolbarEnabled(false);
								owner.setClusterModeEnabled(false);
								owner.setNavigationEnabled(false);
								owner.setOptionsEnabled(false);
							}
						});

						ClusterManager.resetConnection();

						final StatusDialog configPrevious = progressDialog;
						progressDialog = createProgressDialog("Please wait while "
								+ "ASDM is being configured for " + "cluster management...");
						owner.progressDialog = progressDialog;
						final StatusDialog configDialog = progressDialog;
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								configPrevious.setVisible(false);
								configDialog.setVisible(true);
								owner.setToolbarEnabled(false);
								owner.setClusterModeEnabled(false);
								owner
										.setNavigationEnabled(false);
								owner
										.setOptionsEnabled(false);
							}
						});

						ClusterManager.reconnect();
					}

					// wait while the main frame is busy
					while (MainFrameController.getInstance2()
							.isRefreshPending()) {
						Thread.sleep(1000);
					}

					// update the browse history
                    if (!MainFrameController.getInstance2().isSystemView()) {
                        BrowseHistory.navigateTo("Context!Configuration!Device Management!High Availability and Scalability!ASA Cluster");
                    } else {
                        BrowseHistory.navigateTo("System!Configuration!Device Management!High Availability and Scalability!ASA Cluster");
                    }

					// timeLeft is 0 only when waitForJoin ran out of tries. In that case the
					// progress dialog is hidden, an alert is shown and the wizard closes.
					if (timeLeft > 0) {
						owner.onClusterEnabled();
					} else {
						progressDialog.setVisible(false);
						StandardDialog2
								.showAlert(
										null,
										"Failed to retrieve cluster information from master. Please check the network connection or try again later.",
										2);
						owner.cancelAndClose();
					}

				} else {
					// Reached when clustering was already enabled. The task waits while the config
					// controller reports it is waiting, checking every 3 seconds, then hides the
					// progress dialog.
					while (owner.getClusterConfigController().isPendingRetry()) {
						Thread.sleep(3000);
						maxTries--;
					}
		            if (!MainFrameController.getInstance2().isSystemView()) {
		                BrowseHistory.navigateTo("Context!Configuration!Device Management!High Availability and Scalability!ASA Cluster");
		            } else {
		                BrowseHistory.navigateTo("System!Configuration!Device Management!High Availability and Scalability!ASA Cluster");
		            }
					progressDialog.setVisible(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.setVisible(false);
				StandardDialog2.showAlert(null,
						"Failed to enable clustering: " + e.getMessage(), 2);
				owner.cancelAndClose();
			}
		}

		/**
		 * Polls until the node name is known to the device info reader.
		 * 
		 * @return the number of tries left
		 */
		public int waitForJoin(int maxTries) {
			// Each try waits 3 seconds, so 50 tries allow about 150 seconds. The loop ends when
			// the name is found or numTries reaches 0. A name that appears only after the last
			// sleep still returns 0.
			int numTries = maxTries;

			// get a reference to the device info reader
			DeviceInfoReader reader = MainFrameController
					.getInstance2().getDeviceSession();

			// get hostname
			String name = owner.clusterConfigController
					.getSetupPanel().getMemberName();

			// the role the user has chosen for this device
			boolean isMaster = owner.clusterOptionsController
					.getModePanel().joinButton.isSelected();

			// poll for up to maxTries times until the name pops up
			while (!reader.isUnitInClusterState(name) && numTries > 0) {
				// When this unit's role radio is selected and the session is logged in, the user
				// is told to exit. The application is then ended on the first pass where the name
				// is not yet known.
				if (isMaster && AppState.isLoggedIn()) {
					// alert the user
					FrameDialog.showOptionDialog(DeviceContext.getMainFrame(),
							"Cluster Status",
							"This ASA is about to join an ASA cluster. All "
									+ "management sessions will be terminated and "
									+ "ASDM may be out of sync with the ASA's cluster status "
									+ "and configuration. You must exit ASDM to avoid "
									+ "inconsistent behavior.",
							0, "Exit " + "ASDM", null, null, null, null);

					// suspend the poller
					Poller.peekInstance().suspend();

					// and end ASDM
					MainFrameController.getInstance2().exitApplication();
				}

				try {
					Thread.sleep(3 * 1000);
					--numTries;
				} catch (Exception e) {
					// ignore but print stack trace
					e.printStackTrace();
				}
			}

			if (numTries >= 0) {
				// clean up any pending jobs
				reader.reset();
			}

			// The caller treats only a positive result as a join. 0 means the polls ran out.
			return numTries;
		}

		@Override
		public void onComplete(boolean canceled, boolean error) {
		}
	}

	interface WizardStepHandler {
		void showHelp();

		void pageEntered(JComponent component, int direction);

		boolean isActionAllowed(JComponent component, JComponent current, int direction);

		void setStep(int step);

		boolean canMoveTo(int step);

		boolean isStepComplete(int step);

		void reset();

		void finish();

		boolean isFinished();
	}

}	// end class
