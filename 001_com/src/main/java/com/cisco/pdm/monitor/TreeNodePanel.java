/*
 * Base for a navigation tree whose items come from two lists: a fixed list that subclasses fill in
 * buildItems through the add helpers, and a changeable list from createDefaultItems that
 * updateItems compares and refreshes. load rebuilds both lists and resets the remembered path to
 * the default. On selection, the item's user object chooses the detail view: a generic page when
 * there is none, the command's dialog for an AuthorizedCommand, or the shared graph navigator for
 * a HistoryMonitor. While the browse history is replaying, each branch either hands on the next
 * path segment or ends the replay.
 */
package com.cisco.pdm.monitor;

import com.cisco.firepower.BrowserTask;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.TreePage;
import com.cisco.ui.widgets.BookmarkTreePanel;
import com.cisco.ui.widgets.TreeItem;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

// Navigation tree panel.  Subclasses build the items; the user object of the
// selected item decides what is shown in the detail panel.
public abstract class TreeNodePanel extends BookmarkTreePanel {
	/**
	 * The same separator, once as a char and once as a String.
	 */
	public static final char SEPARATOR_CHAR = '!';
    public static final String SEPARATOR2 = "!";

	protected String defaultSelection; // The path selected by default.

	/**
	 * Shared graph selection view shown for HistoryMonitor items; it has to be set through
	 * setNavigator before such an item is selected.
	 */
	private GraphSelectionPanel navigator;
	/**
	 * Set by updateItems and read by acceptsLevel, so acceptsLevel depends on updateItems having
	 * run first.
	 */
	private Firewall dataSource;
	/**
	 * Fixed items in tree order; load clears this list before buildItems, so reloading does not
	 * duplicate them.
	 */
	private final List<NavItem> items;
	/**
	 * The last list returned by createDefaultItems, kept so updateItems can tell whether the
	 * dynamic items changed.
	 */
	private List<NavItem> currentItems;
	private ManagerApplet context;

	public TreeNodePanel(String rootPath, String image, ManagerApplet context)
    {
		super(rootPath, image);
		this.context = context;
		
        items = new ArrayList<NavItem>();
        addBookmarkButton.addActionListener (new ActionListener ()
            {
                @Override
                public void actionPerformed (ActionEvent e)
                {
                    onAction();
                }
            });
        // The menu item is given the button's first listener, so both share one handler as long as
        // the listener added above is first in the array.
        addBookmarkItem.addActionListener (addBookmarkButton.getActionListeners()[0]);
	}

    public void onAction ()
    {
        // Bookmarks the path of the current browse history.
        MainFrameController.getDockingLayout().getBookmarkTree().addBookmark (BrowseHistory.getPath ());
    }

	public void setNavigator(GraphSelectionPanel argSelectionPanel) {
		navigator = argSelectionPanel;
	}

	public GraphSelectionPanel getNavigator() {
		return(navigator);
	}

	public void load(Firewall firewallData) {
		// Order matters: items are cleared and rebuilt before updateItems copies them, and
		// lastPath is reset to defaultSelection so restoreSelection later returns to the default.
		items.clear();
		buildItems();
		updateItems(firewallData);
		lastPath = defaultSelection;
		collapseOthers();
	}

	protected abstract void buildItems();

	protected List<NavItem> createDefaultItems()
	{
		// Empty by default; whatever a subclass returns is appended after the fixed items.
		return new ArrayList<NavItem>();
	}

	protected List<NavItem> getCurrentItems() {return(currentItems);}

	protected NavItem addItem(String argName, String argCommand, Image argImage,
		String argTooltip, boolean argEnabled)
	{
		// The command goes into the argParent position of NavItem, which wraps the Image in an
		// ImageIcon.
		NavItem answer = new NavItem(argName, argTooltip, argEnabled, argCommand, argImage);
		items.add(answer);
		return(answer);
	}

	protected NavItem addIconItem(String argName, String argCommand, ImageIcon argImage,
		String argTooltip, boolean argEnabled)
	{
		// Same as addItem, but the icon is passed through without wrapping.
		NavItem answer = new NavItem(argName, argTooltip, argEnabled, argCommand, argImage);
		items.add(answer);
		return(answer);
	}

	protected NavItem addDefaultItem(String argName, String argCommand, Image argImage,
		String argTooltip)
	{
		return(addItem(argName, argCommand, argImage, argTooltip, true));
	}

	protected NavItem addItemWithPanel(String argName, String argCommand, Image argImage,
		String argTooltip, AuthorizedCommand argPanel)
	{
		NavItem answer = new NavItem(argName, argTooltip, true, argCommand, argImage);
		items.add(answer);
		// With a null panel no user object is set, so onNodeSelected shows a generic TreePage for
		// the item.
		if (argPanel != null) {
			answer.setUserObject(argPanel);
		}
		return(answer);
	}

	protected NavItem addItemWithHandler(String argName, String argCommand, ImageIcon argImage,
		String argTooltip, boolean argEnabled, BrowserTask argHandler)
	{
		NavItem answer = new NavItem(argName, argTooltip, argEnabled, argCommand, argImage);
		items.add(answer);
		// The handler is stored even when null; onNodeSelected acts only on a null user object, an
		// AuthorizedCommand or a HistoryMonitor.
		answer.setUserObject(argHandler);
		return(answer);
	}

	protected NavItem addItemWithPanelAndOptions(String argName, String argCommand, Image argImage,
		String argTooltip, AuthorizedCommand argPanel, String argOption[])
	{
		// Like addItemWithPanel, but the options array is passed on to TreeItem.
		NavItem answer = new NavItem(argName, argTooltip, true, argCommand, argImage, argOption);
		items.add(answer);
		if (argPanel != null) {
			answer.setUserObject(argPanel);
		}
		return(answer);
	}

	protected NavItem addNumberedItem(int argItemNumber, String argName,
		String argTooltip, Image argImage)
	{
		// Numbered items made this way get a null command.
		NavItem answer = new NavItem(argItemNumber, argName, argTooltip, argImage);
		items.add(answer);
		return(answer);
	}

	protected NavItem addNumberedItemWithPanel(int argItemNumber, String argName,
		String argTooltip, Image argImage, String argCommand, AuthorizedCommand argPanel)
	{
		NavItem answer = new NavItem(argItemNumber, argName, argCommand, argTooltip, argImage);
		// Unlike addItemWithPanel, the user object is set even when argPanel is null.
		answer.setUserObject(argPanel);
		items.add(answer);
		return(answer);
	}

	protected NavItem addNumberedIconItem(int argItemNumber, String argName,
		String argTooltip, ImageIcon argImage)
	{
		NavItem answer = new NavItem(argItemNumber, argName, argTooltip, argImage);
		items.add(answer);
		return(answer);
	}

	protected NavItem addNumberedIconItemWithPanel(int argItemNumber, String argName,
		String argTooltip, ImageIcon argImage, String argCommand, AuthorizedCommand argPanel)
	{
		NavItem answer = new NavItem(argItemNumber, argName, argCommand, argTooltip, argImage);
		answer.setUserObject(argPanel);
		items.add(answer);
		return(answer);
	}

	@Override
	public void onNodeSelected(TreeItem argItem) {
		// Clears the previous view first, so only the selected item's content is shown.
		detailPanel.removeAll();
		Object userObject = argItem.getUserObject();
		if (userObject == null)
		{
			// No user object: show a generic page for the item.
            TreePage page = new TreePage (null, argItem);
            detailPanel.add (page.createContent());

            // While the history is replaying, hand the next path segment on
            // or report that loading is complete.
            if (BrowseHistory.isBusy ())
            {
                // The next segment goes to the page if it can show locations; otherwise, including
                // when no segment is left, the replay ends with that segment.
                String loc = BrowseHistory.nextPathSegment ();
                if (loc != null && page instanceof BrowserCallback)
                {
                    ((BrowserCallback)page).showLocation (loc);
                }
                else
                    BrowseHistory.onLoadComplete (loc);
            }
		}
		else if(userObject instanceof AuthorizedCommand)
		{
			AuthorizedCommand panel = (AuthorizedCommand)userObject;
			detailPanel.add(panel.getDialog());
			// start is called only after the dialog is in the detail panel.
			panel.start();
            if (BrowseHistory.isBusy ())
            {
                String loc = BrowseHistory.nextPathSegment ();

                if (loc != null && panel instanceof BrowserCallback)
                {
                    ((BrowserCallback)panel).showLocation (loc);
                }
                else
                    BrowseHistory.onLoadComplete (loc);
            }
		}
		else if(userObject instanceof HistoryMonitor) {
			HistoryMonitor monitor = (HistoryMonitor) userObject;
			detailPanel.add(navigator);
			// The add button is disabled, and the monitor is loaded before setDevice is called.
			navigator.addButton.setEnabled(false);
			navigator.loadDevice(monitor);
			navigator.setDevice(monitor);
            if (BrowseHistory.isBusy ())
                BrowseHistory.onLoadComplete (BrowseHistory.nextPathSegment ());
		}

		// The help topic follows the item's tooltip, except while a configuration is loading.
		if ( ! ConfigLoadThread.isConfigLoading ())
            HelpContext.setTopic (argItem.getTooltip ());
	}

	@Override
	protected boolean acceptsLevel(int argLevel) {
		return(dataSource.isFeatureEnabled(argLevel));
	}

	public void updateItems(Firewall argProcessor) {
		dataSource = argProcessor;
		// A root that is not yet a TreeItem means the tree has never been filled, so the full list
		// is set without any comparison.
		if(!(tree.getModel().getRoot() instanceof TreeItem)) {
			List<NavItem> answer = new ArrayList<NavItem>(items);
			currentItems = createDefaultItems();
			answer.addAll(currentItems);
			setItems(answer.toArray());
		}
		else {
			// Compared with List.equals, element by element; dataSource has already been updated
			// even when the tree is left alone.
			List<NavItem> updatedSubList = createDefaultItems();
			// No changes inside the subnode of the tree.  Leave it alone.
			if(updatedSubList.equals(currentItems)) {return;}
			// Some of the subnodes changed.
			List<NavItem> answer = new ArrayList<NavItem>(items);
			currentItems = updatedSubList;
			answer.addAll(currentItems);
			setItems(answer.toArray());
			// Reselects the default path only when the refresh left nothing selected.
			if(tree.getSelectionCount() == 0) {
				selectPath(defaultSelection);
			}
		}
	}
	
	public void restoreSelection(boolean updateProgress)
    {
        // Skipped while the history replays, so the replay's own selection is kept; otherwise the
        // selection is cleared and lastPath is selected again.
        if (! BrowseHistory.isBusy ())
        {
            tree.clearSelection();
            selectPath(lastPath);
        }
    }

	public ManagerApplet getContext() {return(context);}

	public static class NavItem extends TreeItem {
		/**
		 * Kept apart from the icon given to TreeItem; null until setIcons is called.
		 */
		private Icon normalIcon;
		private Icon pressedIcon;

		public NavItem(String argName, String argTooltip, String argParent) {
			// Enabled, with no icon.
			this(argName, argTooltip, true, argParent, (Icon) null);
		}

		public NavItem(String argName, String argTooltip, boolean argEnabled, String argParent, Image argNormalIcon) {
			this(argName, argTooltip, argEnabled, argParent, new ImageIcon(argNormalIcon));
		}

		public NavItem(String argName, String argTooltip, boolean argEnabled, String argParent, Image argNormalIcon, String[] argOption) {
			this(argName, argTooltip, argEnabled, argParent, new ImageIcon(argNormalIcon), argOption);
		}

		public NavItem(String argName, String argTooltip, boolean argEnabled, String argParent, Icon argNormalIcon) {
			super(argName, argTooltip, argEnabled, argParent, argNormalIcon);
		}

		public NavItem(String argName, String argTooltip, boolean argEnabled, String argParent, Icon argNormalIcon, String[] argOption) {
			super(argName, argTooltip, argEnabled, argParent, argNormalIcon, argOption);
		}

		public NavItem(int argItemNumber, String argName, String argTooltip, Image argNormalIcon) {
			this(argItemNumber, argName, null, argTooltip, argNormalIcon);
		}

		public NavItem(int argItemNumber, String argName, String argCommand, String argTooltip, Image argNormalIcon) {
			this(argItemNumber, argName, argCommand, argTooltip, new ImageIcon(argNormalIcon));
		}

		public NavItem(int argItemNumber, String argName, String argTooltip, Icon argNormalIcon) {
			this(argItemNumber, argName, null, argTooltip, argNormalIcon);
		}

		public NavItem(int argItemNumber, String argName, String argCommand, String argTooltip, Icon argNormalIcon) {
			// Always passes true and 0 to TreeItem; the command may be null.
			super(argItemNumber, argName, argCommand, true, 0, argTooltip, argNormalIcon);
		}

		public void setIcons(Image argNormalIcon, Image argPressedIcon) {
			normalIcon = new ImageIcon(argNormalIcon);
			pressedIcon = new ImageIcon(argPressedIcon);
		}

		public Icon getNormalIcon() {return(normalIcon);}
		public Icon getPressedIcon() {return(pressedIcon);}
	}
}
