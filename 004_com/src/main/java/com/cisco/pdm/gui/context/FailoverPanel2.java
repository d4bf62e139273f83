/*
 * Tree-based browse panel whose first page is the system failover page, followed by one page per
 * failover group. load allocates the path keys and the system page, which initControls then uses
 * to add pages and record the group count. selectAndShow compares that count with the device's
 * current count and reloads the pages when they differ. showPage swaps the content panel to the
 * command of the selected key and can start that command.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.monitor.BrowsePanel;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.context.FailoverGroup;

import java.awt.Image;
import java.util.Enumeration;

public class FailoverPanel2 extends BrowsePanel {
	private FailoverPanel3 systemDetail = null;
	private final int systemIndex = 0;
	/**
	 * pathKeys has this many slots: the system page in slot 0 plus group pages from slot 1.
	 */
	private final int tabCount = 3;
	/**
	 * Group count seen by the last initControls; selectAndShow compares it to detect added or
	 * removed groups.
	 */
	private int knownGroupCount = 0;
	private final String systemLabel = "System";
	/**
	 * Has a leading space: group "1" gives the key " Failover Group 1".
	 */
	private final String groupPrefix = " Failover Group ";
	//Key of the page currently shown.
	private String currentTab = "";

	public FailoverPanel2() {
		pathCount = tabCount;
		getTree().setSelectLeafOnly(false);
	}

	public void load(FirewallConfig dev) {
		// The key array is rebuilt on every load, so keys from a previous device do not remain.
		pathKeys = new String[pathCount];
		deviceData = dev;
		systemDetail = new FailoverPanel3(true);
		super.load(dev);
		getTree().select(systemLabel);
	}

	/** Sets the path key of the system page */
	public void buildPanels() {
		pathKeys[systemIndex] = systemLabel;
	}

	public void populate(FirewallConfig data) {
	}

	public void selectAndShow(boolean redo) {
		//Check if new failover groups hav been added.
		FoData root = AppContext.getSystemDevice().getRootObject();
		// A changed group count clears the item map and runs the base load again; pathKeys keeps
		// its size here.
		if (root.getFailoverGroupCount() != knownGroupCount) {
			//Need to reload panel to be able to add new group.
			//Remove existing items and pages.
			itemsByKey.clear();
			super.load(deviceData);
		}
		super.selectAndShow(redo);
	}

	public void showPage(ExpandableTree pane, String key, Object item, boolean start) {
		// Ignored for a null key, a hidden panel, or the page already on screen; currentTab stops
		// the same page being rebuilt.
		if (key == null) return;
		if (!isShowing()) return;
		if (key.equals(currentTab)) return;

		// The content is removed before the license check, so a failed check leaves an empty panel
		// with currentTab unchanged, and a later selection tries again.
		contentPanel.removeAll();
		if (!checkLicense()) {
			return;
		}
		// Hidden while the view is swapped and validated, then shown again.
		contentPanel.setVisible(false);
		AuthorizedCommand cmd = (AuthorizedCommand) actionsByPath.get(key);
		if (cmd != null) {
			contentPanel.add(cmd.getView());
			// start decides whether the page's command runs when it is shown.
			if (start) {
				cmd.execute();
			}
		}
		contentPanel.validate();
		contentPanel.setVisible(true);
		currentTab = key;
	}

	public void initControls() {
		Image iconImage = null;
		String pathName;
		FailoverGroup fg;
		FoData rootObject = AppContext.getSystemDevice().getRootObject();

		// One icon, chosen from the failover check setting, is used for the system page and every
		// group page.
		if (rootObject.isFailoverCheckEnabled()) {
			iconImage = PDMImages.failoverOn;
		} else {
			iconImage = PDMImages.failoverOff;
		}

		//Add Failover Setup Page
		addActionPage(systemLabel, "failover_system", iconImage, null, systemDetail);

		//Add Failover Group pages based on the number of groups returned.
		knownGroupCount = rootObject.getFailoverGroupCount();
		Enumeration groups = rootObject.getFailoverGroups();
		// Starts at 1 because slot 0 holds the system key.
		int i = 1;

		while (groups.hasMoreElements()) {
			fg = (FailoverGroup)groups.nextElement();
			pathName = groupPrefix + fg.getGroupName();
			pathKeys[i++] = pathName;
			addActionPage(pathName, "failover_group2", iconImage, null,
						  new FailoverGroupPanel(fg.getGroupName()));
		}
		// The system page is the default selection.
		selectedPath = pathKeys[0];
	}

	public boolean checkLicense() {
		// Fails only in system mode when the failover license is missing; it shows the device
		// model in the message.
		if (AppContext.getInstance().isSystemMode() &&
			!AppContext.getSystemDevice().getAuthSettings().isFailoverEnabled()) {
			String type = AppContext.getDevice().getModelName();
			PromptDialog.displayMessage(com.cisco.pdm.cli.CliContext.getFrame(),
							   "The " + type + " does not have the Failover license.",
							   0);
			return false;
		}
		return true;
	}
}
