/*
 * Provides the shared behavior of a configuration panel that shows a tree of ConfigItem nodes
 * beside a PageHost, which displays the page for the selected node. Subclasses supply loadNodes,
 * which fills nodes, and applyNode, which shows one node. refreshNodes loads and installs the
 * tree, while onNodeSelected and onSelectionReset apply a node and then clear the dirty flag.
 * Listeners registered in the constructor keep panelAttached and dirty current, and the
 * PanelActions methods use both flags to decide whether to act on the page host or on its action
 * button. Privilege flags are derived from the current device's family, state and context mode.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.DnsNameUtil;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.common.config.tree.ConfigTreePanel;
import com.cisco.common.config.page.ChangeSupport;
import com.cisco.common.config.page.ChildNodeData;
import com.cisco.common.config.page.ConfigComponent;
import com.cisco.common.config.ConfigSession;
import com.cisco.common.config.ViewHandler;
import com.cisco.pdm.cluster.ClusterConfigPanel2;
import com.cisco.pdm.ui.pages.PanelActions;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

public abstract class AbstractConfigPanel extends ConfigTreePanel implements PanelActions {
	protected ManagerApplet context;
	
	/**
	 * Filled by the subclass in loadNodes; null means nothing has been loaded yet, which
	 * refreshNodes treats as a reason to load.
	 */
	protected ConfigItem[] nodes = null;
	
	private ConfigComponent nodeData = null;
	/**
	 * Id path of the node passed to setNodeData; getDataFor returns nodeData only for a node with
	 * this same id path, and clear leaves it in place.
	 */
	private String nodeKey = null;
	private String nodeName = null;
	
	protected PageHost panel = new PageHost();
	
	/**
	 * True while a PageHost is a child of the container; until then getActionComponent returns
	 * null and isComponentEnabled returns false.
	 */
	protected boolean panelAttached = false;
	/* Dirty state as last reported by the page host's action button. */
	protected boolean dirty = false;
	
	public AbstractConfigPanel(String title, String name, ManagerApplet context) {
		super(title, name);
		this.context = context;
		
		// Any removal clears the flag, not only removal of a PageHost, so clear(), which removes
		// every child, leaves it false.
		container.addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				if (e.getChild() instanceof PageHost) {
					panelAttached = true;
				}
			}
			
			public void componentRemoved(ContainerEvent e) {
				panelAttached = false;
			}
		});
		
		((ChangeSupport.Source)panel.getActionButton()).addListener(new ChangeSupport.Listener() {
		     // Receives the action button's change events; the value must be a Boolean, and it
		     // decides whether disableSelected and activateSelected act on the page host or on the
		     // button.
		     public void changed(Object newValue) {
		    	 dirty = (Boolean)newValue;
		     }
		});

		// live help
		helpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
				{
					// Help opens for the path string of ConfigSession's current view, not
					// necessarily for this panel's selected node.
					navigateToSelection();					
				}
		});
		
		// the Help menu entry shares the help button's action
		helpMenuButton.addActionListener(helpButton.getActionListeners()[0]);
	}
	
	public void navigateToSelection()
		{
		AsdmMainWindow.getContextManager().getHelpViewer().showHelp(
			ConfigSession.getCurrentView().getPathString());
		}
	
	public ConfigItem getFirstNode() {
		if (nodes != null) {
			// Returns the first loaded node, or null before loadNodes has run.
			return nodes[0];
		}
		
		return null;
	}
	
	public void refresh(Firewall firewall) {
		refreshNodes(firewall, false);
	}
	
	public void refreshNodes(Firewall firewall, boolean forceUpdate) {
		// Loads and installs the tree only on the first call or when forced, so repeated refresh
		// calls reuse the nodes already loaded.
		if (nodes == null || forceUpdate) {
			loadNodes();
			
			// setTreeNodes must follow loadNodes because it reads the freshly filled nodes array.
			setTreeNodes(nodes);
			
			refreshTree();
		}
	}
	
	/**
	 * Computes the privilege flags that match the current device state.
	 */
	@Override
	public int getPrivilegeFlags() {
		return computePrivilegeFlags(AsdmMainWindow.getFirePowerDevice());
	}
	
	
	@Override
	public boolean hasPrivilege(int privileges) {
		return AsdmMainWindow.getFirePowerDevice().checkPrivilege(privileges);
	}
	
	@Override
	public void disableSelected() {
		// With unapplied changes, the page host's own action handles the request; otherwise only
		// the action button is disabled, and only when a node is selected and the page host is
		// attached.
		if(dirty) {
			panel.disableAction();
		}
		else if(selectedNode != null) {
			Component actionButton = getActionComponent(selectedNode.getLabel());
			if(actionButton != null)
				actionButton.setEnabled(false);
		}
	}
	@Override
	public void activateSelected() {
		if(dirty) {
			panel.activateAction();
		}
		else {
			// Simulates a click on the action button, which does nothing when the page host is not
			// attached, then passes the container to DnsNameUtil.update.
			clickButton(getActionComponent(selectedNode.getLabel()));
			DnsNameUtil.update(this.container);
		}
	}
	/**
	 * The component must be a JButton; doClick fires its listeners as a real press would.
	 */
	public void clickButton(Component actionButton) {
		if(actionButton == null)
			return;
		
		((JButton)actionButton).doClick();
	}
	@Override
	public boolean isSelectedEnabled() {
		if (selectedNode != null) {
			return isComponentEnabled(selectedNode.getLabel());
		}
		
		return false;
	}
	
	
	@Override
	public void onNodeSelected(ConfigItem node) {
		// The node is applied first so that panel.getContent() below is the new node's page when
		// the pending view is handed over.
		applyNode(node);
		
		// hand a pending view request to the displayed panel if it can take one
		if (ConfigSession.hasPendingView()) {
			String viewName = ConfigSession.getPendingView();
			// A null name or content that is not a ViewHandler passes the name back to
			// setPendingView instead of dropping it.
			if (viewName != null && panel.getContent() instanceof ViewHandler) {
				((ViewHandler)panel.getContent()).onViewRequest(viewName);
			}
			else {
				ConfigSession.setPendingView(viewName);
			}
		}
		
		// When the context hides actions, the action button is hidden on every panel except one
		// whose node data is a ClusterConfigPanel2.
		if(context.isActionHidden() && ! (this.getNodeData() instanceof ClusterConfigPanel2) ) {
			panel.getActionButton().setVisible(false);
		}
		
		// refresh the menu every time a panel is activated
		AsdmMainWindow.getMainWindow().getMenuModel().refreshMenu();
		
		/* let breadcrumbs know which node is now active. */
		Breadcrumbs.setActivePath(node.getLabelPath());
		
		// Reset last, after applyNode, so a change the button reported while the page was applied
		// does not mark the new node dirty.
		dirty = false;
	}
	
	@Override
	public void onSelectionReset() {
		// A pending view means a selection is still expected, so the reset is skipped.
		if (ConfigSession.hasPendingView()) {
			return;
		}
		
		if (selectedNode == null) {
			// Without a selection, the tree root is selected if it is a ConfigItem; this branch
			// sets selectedNode but does not call applyNode itself.
			if (!(tree.getModel().getRoot() instanceof ConfigItem)) {
				return;
			}
			
			TreePath path = ((ConfigItem)tree.getModel().getRoot()).getTreePath();
			tree.setSelectionPath(path);
			selectedNode = (ConfigItem) path.getLastPathComponent();
		} else {
			// With a selection, the same node is applied again to rebuild its page.
			applyNode(selectedNode);
		}
		
		if(context.isActionHidden() && ! (this.getNodeData() instanceof ClusterConfigPanel2) ) {
			panel.getActionButton().setVisible(false);
		}
		
		dirty = false;
	}
	
	public void clear() {
		// Removing the children fires componentRemoved, which clears panelAttached.
		container.removeAll();
		nodeName = null;
		nodeData = null;
		
		panel.setPage("", null);
	}
	
	public void setNodeInfo(String name, ConfigComponent data) {
		nodeName = name;
		nodeData = data;
	}
	
	public void setNodeData(ConfigItem node, ConfigComponent data) {
		this.nodeKey = node.getIdPath();
		setNodeInfo(node.getName(), data);
	}
	
	public ConfigComponent getNodeData() {
		return nodeData;
	}
	
	/** This accepts a node in the config tree.  It may not be the same node that
	 * was originally used to create the panel, but node.getIdPath() must match that
	 * of the original creating node.
	 */
	public ConfigComponent getDataFor(ConfigItem node) {
		// Matches by id path rather than identity, so an equal node from a rebuilt tree gets the
		// same data; with no key set the result is null.
		if (nodeKey != null && nodeKey.equals(node.getIdPath())) {
			return nodeData;
		} else {
			return null;
		}
	}
	
	public ConfigComponent createChildData(ConfigItem node) {
		// Only branch nodes get child data, a ChildNodeData sharing this panel's page host; leaves
		// get null.
		if (!node.isLeaf()) {
			return new ChildNodeData(panel, node);
		} else {
			return null;
		}
	}
	
	/**
	 * Loads the nodes of this panel.
	 */
	public abstract void loadNodes();

	/**
	 * This is implementation-specific
	 */
	public abstract void applyNode(ConfigItem node);
	
	//////////////////////// PRIVILEGES ///////////////////////////

	private static int computePrivilegeFlags(Firewall d) {
		// Sets one state bit and one context bit for the first family, and the same pattern
		// shifted left by eight bits for the second. For example, a first-family device in
		// failover with a single context gives 1024 | 0x100 = 1280. A device of neither family
		// gives 0, and one in neither failover nor normal state gets only the context bit.
		int flags =0;
		if (d.isFwsmFamily()) {
			if (d.isFailoverState()) {
				flags |= 1024;
			} else if (d.isNormalState()) {
				flags |= 2048;
			}
			
			if (d.isMultiContext()) {
				flags |= 0x200;
			} else {
				flags |= 0x100;
			}
		} else if (d.isAsaFamily() || d.isAsaSmFamily()) {
			if (d.isFailoverState()) {
				flags |= 262144;
			} else if (d.isNormalState()) {
				flags |= 524288;
			}
			
			if (d.isMultiContext()) {
				flags |= 0x20000;
			} else {
				flags |= 0x10000;
			}
		}
		return flags;
	}
	
	/* Each panel provides the action button on which a user's click can be simulated. */
	public Component getActionComponent(String actionName) {
		// While attached, the page host's action button is returned for any actionName; null tells
		// callers such as clickButton to do nothing.
		if(panelAttached)
			return panel.getActionButton();
		else {
			return null;
		}
	}
	
	public boolean isComponentEnabled(String actionName) {
		// Both attachment and context.isActionEnabled() are required before the button's own
		// enabled state counts.
		if(panelAttached && context.isActionEnabled())
			return panel.getActionButton().isEnabled();
		else //just before the panel is actually constructed/attached, we always return false 
			return false;
	}
	
	@Override
	public String getDisplayPath() {
		String supportDisplay = super.getDisplayPath();
		
		/* include the view's display name if any 
		 * and the panel extends ViewHandler
		 */ 
		if (panel.getContent() instanceof ViewHandler) {
			String viewPath = ((ViewHandler)panel.getContent()).getPathString();
			// An empty or null view path leaves the display path unchanged; otherwise, for
			// example, a base path "base" and view path "v1" give "base!v1".
			if (viewPath != null && viewPath.length() != 0) {
				return supportDisplay + "!" + ((ViewHandler)panel.getContent()).getPathString();
			}
		}
		// panels not extending ViewHandler
		return supportDisplay;
	}
	
	public ManagerApplet getContext() {
		return context;
	}
}
