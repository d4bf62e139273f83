/*
 * Builds a navigation tree from a menu JSON document fetched over the device session and shows a
 * browser-backed page for each item. The constructor loads and parses the JSON once and keeps only
 * its "data" member. buildNodes then flattens that member into TreeItem nodes. showNode turns a
 * selected item into a Page and closes the previous PanelController page when the page object
 * changes. setItems rebuilds the tree model and restores the previously current path or its
 * parent. A failover warning may be shown before a page, and an instance flag suppresses it after
 * the first display.
 */
package com.cisco.firepower;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.AbstractSetupPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.TreeItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SfrConfigPanel extends AbstractSetupPanel
{
	/**
	 * Holds the "data" member of the menu JSON. Only the constructor sets it, and the constructor
	 * throws rather than leave it unset.
	 */
	private JsonElement menuData;
	private List<TreeItem> menuItems;
	public boolean failoverWarningEnabled = true;
	
    public SfrConfigPanel(String name, String specifier, ManagerApplet context) throws Exception {
        super(name, specifier, context);
        // A null body, or a body whose top level is not an object with "data", aborts construction
        // with an exception.
        String body = DeviceContext.getConnectionInfo().getSession().loadMenu();
        if (body != null) {
	    	JsonReader reader = new JsonReader(new StringReader(body));
	    	// Lenient parsing accepts input that strict JSON would reject, such as unquoted names
	    	// or single-quoted strings.
	    	reader.setLenient(true);
	        JsonElement element = new JsonParser().parse(reader);
	        if (element.isJsonObject() && element.getAsJsonObject().has("data")) {
	        	menuData = element.getAsJsonObject().get("data");
	        } else {
	        	DeviceContext.logErrorWithContext(SfrMenuTree.class.toString(), "Error while parsing menu json "+body);
	        	throw new Exception("Error processing menu data. Cannot create SFR Config panel");
	        }
        } else {
        	throw new Exception("Error processing menu data. Cannot create SFR Config panel");
        }
    }
    
    @Override
    public void buildNodes() {
    	// Recreated on every call so repeated builds do not pile up duplicates; nodes ends up
    	// empty when menuData is null.
    	menuItems = new ArrayList<TreeItem>();
    	if (menuData!=null)
    		buildMenuItems(menuData, null);
        nodes = menuItems.toArray(new TreeItem[menuItems.size()]);
    }

    /**
     * Flattens the JSON depth-first into menuItems. Array elements keep the enclosing key as their
     * parent. Each object member becomes one TreeItem with the enclosing key as its parent, and
     * non-primitive members are recursed into with their own key as the new parent. For example,
     * {"Policies":{"Access Control":"/ac"}} yields Policies with parent null, then Access Control
     * with parent Policies and value /ac. Members named Sensor Monitoring are skipped together
     * with their whole subtree.
     */
    private void buildMenuItems(JsonElement jsonElement, String key) {
		if(jsonElement.isJsonArray()) {
			for(Iterator<JsonElement> iterator = jsonElement.getAsJsonArray().iterator(); iterator.hasNext();) {
				buildMenuItems(iterator.next(), key); // create nodes recursively
			}
		} else if (jsonElement.isJsonObject()) {
			for (Map.Entry<String,JsonElement> entry:jsonElement.getAsJsonObject().entrySet()) {
				if (!entry.getKey().equals("Sensor Monitoring")) {
					if (entry.getValue().isJsonPrimitive()) {
						// If the node json object has no children, create the node with fields from its json object
		    			/* 
		    			 *  for each entry, there will either be a folder hierarchy, which corresponds to subentity nodes,
		    			 *  or there will be page references, which will need to be retrieved with a separate http request
		    			 *  The goal of this method is to create nodes pointing to each page (and not to folders, since folders expand/collapse)
		    			 */
						menuItems.add(new TreeItem(entry.getKey(), key, true, -1, "Sensor_Page", new ImageIcon(ImageResources.loadImage("asafirepower/"+entry.getKey().replace(" ", "_")+".png")), entry.getValue().getAsString()));
					} else {
						// Folder items use the same icon lookup as leaves: the key "Access
						// Control" loads asafirepower/Access_Control.png.
						menuItems.add(new TreeItem(entry.getKey(), key, true, -1, "Sensor_Page", new ImageIcon(ImageResources.loadImage("asafirepower/"+entry.getKey().replace(" ", "_")+".png"))));
		    			buildMenuItems(entry.getValue(), entry.getKey());
					}
				}
			}
		} else {
			// nothing to do here
		}
    }

    @Override
    public void showNode(TreeItem item) {
    	// Runs before the connection check, so the warning can appear even when no connection info
    	// is set.
    	checkFailoverWarning();    	
    	if (DeviceContext.isConnectionInfoSet()) {
            Page page = getHandlerFor(item);
            // Reference comparison: the outgoing page is closed only when a different Page object
            // will be shown.
            if (page != contentPanel.getPage()) {
	            resetPanel();
            }
            setCurrent(item.getPath(), page);
            
            /*
             * Expecting to have the menu item with actual URL path
             */
            TreeItem menuItem = findMenuItem(item.getPath());
            // findMenuItem matches by suffix against nodes, so the content is replaced only when
            // some built node's path ends with this item's path.
            if (menuItem != null) {
	            // The panel stays hidden while its children are replaced and is validated before
	            // being shown again, so the new layout is computed before it becomes visible.
	            detailPanel.setVisible(false);
	            detailPanel.removeAll();
	            detailPanel.add(contentPanel);
                contentPanel.showPage(item.getLabel(), page);

	            detailPanel.validate();
	            detailPanel.setVisible(true);
            }          
        }
    }

    /**
     * Reads the failover flag from the context's device info in context mode, otherwise from the
     * current device; a missing device leaves it false. The dialog appears only when failover is
     * on, the instance flag is set and the user preference is true. After the dialog closes, the
     * instance flag is cleared and the preference stores the inverse of the do-not-show-again box.
     */
    private void checkFailoverWarning() {
    	boolean failoverActive = false;
        if (MainFrameController.isContextMode()) {
        	if(context.getDeviceInfo()!=null){
        		failoverActive = context.getDeviceInfo().getRouteConfig().isFailoverEnabled();
        	}
        }else{
        	if(MainFrameController.currentDevice()!=null){
        		failoverActive = MainFrameController.currentDevice().routeConfig.isFailoverEnabled();
        	}
        }
        if (failoverActive && isFailoverWarningEnabled() && UserPreferences.getBoolean("warn_sfr_failover_enabled")) {
        	ConfirmDialog alert;
            // Bit 0x0002 of the status flags chooses between the two message texts.
            if ((MainFrameController.getInstance().getStatusFlags() & 0x0002) != 0) {
            	alert = ConfirmDialog.showPanelDialogWithLevel(null, "Warning", 
                        "This ASA is configured for failover. The ASA FirePOWER configuration is not automatically synchronized between the primary and secondary units."+
                        "On the primary device, go to Configuration > ASA FirePOWER Configuration > Tools > Import Export and export the configuration. "+
                        "Then, go to the same page on this device and import the configuration.", null, 1, "OK", null, true, "Do not show this message again");
            } else {
            	alert = ConfirmDialog.showPanelDialogWithLevel(null, "Warning", 
                        "This ASA is configured for failover. The ASA FirePOWER configuration is not automatically synchronized between the primary and secondary units. "+
                        "Go to Configuration > ASA FirePOWER Configuration > Tools > Import Export and export the configuration. "+
                        "Then, go to the same page on the secondary device and import the configuration.", null, 1, "OK", null, true, "Do not show this message again");
            }
            alert.showAndGetResult();
            setFailoverWarningEnabled(false);
            UserPreferences.setBoolean("warn_sfr_failover_enabled", !alert.isDontShowAgainSelected());
        }
	}
    
	@Override
    public Page getHandlerFor(TreeItem item) {
    	// A handler from the superclass takes precedence. Otherwise, items without a hint get the
    	// superclass tree handler, and items with a hint get an SfrPanelNode that receives the
    	// hint as its url argument.
    	Page result = super.getHandlerFor(item);
    	if (result!=null) return result;
    	if (item.getHint()==null) 
    		return super.createTreeHandler(item);
        else
        	return new SfrPanelNode(contentPanel, context, item.getHint(), item.getLabel());
    }

    /**
     * Notifies the page currently shown before another one replaces it
     */
    private void resetPanel(){
		Page pnl = contentPanel.getPage();

		if (pnl instanceof PanelController) {
			PanelController panel = (PanelController)pnl;
			panel.onClose();
		}		
    }   

    /**
     * Sets the items to appear in the tree
     * 
     * @param items the items to show
     */
    @Override
    public void setItems(Object[] items) {
        // Captured before the root is replaced so the old selection can be restored afterwards.
        String path = getCurrentPath();
        TreeItem root = buildRoot(items);

        ((DefaultTreeModel)tree.getModel()).setRoot(root);
        // Every element of items must be a TreeItem; any other element makes the cast throw.
        for(int i = 0; i < items.length; ++i) {
        	TreeItem ti = (TreeItem)items[i];
        	if (ti.isExpanded()) {
        		tree.expandPath(tree.findPath(ti.getPath()));
        	}
        }

        // No selection is restored while BrowseHistory is busy or when no path was current.
        if (path == null || BrowseHistory.isBusy()) return;

        TreeItem menuItem = findMenuItem(path);
        if (menuItem != null) {
        	selectPath(path);
        } else {
            // When no node matches, the path is cut at its last '!' and the parent is selected:
            // "A!B!C" selects "A!B", and a path without '!' selects the root.
            int ix = path.lastIndexOf('!');
            if (ix < 0) {
                tree.setSelectionPath(root.findPath());
                return;
            }

            String prntPath = path.substring(0, ix);
            TreePath treePath = tree.findPath(prntPath);
            tree.setSelectionPath(treePath);
        }
    }
    
	/**
	 * Returns the first node in build order whose path ends with the given path, or null when none
	 * does.
	 */
	private TreeItem findMenuItem(String path) {
        for (TreeItem menuItem : nodes) {
        	if (menuItem.getPath().endsWith(path)) {
            	return menuItem;
        	}
        }
        return null;
	}

	public boolean isFailoverWarningEnabled() {
		return failoverWarningEnabled;
	}

	public void setFailoverWarningEnabled(boolean failoverWarningEnabled) {
		this.failoverWarningEnabled = failoverWarningEnabled;
	}
}
