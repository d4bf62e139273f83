/*
 * Assembles the syslog viewer window from four parts: a command bar of buttons bound to actions
 * owned by a SyslogMenuBar, a filter and find toolbar, a split pane with the syslog table above a
 * collapsible details pane, and a severity legend at the bottom. Subclasses supply the title
 * prefix. The two-argument constructor runs its steps in a fixed order: layout first, then the
 * toolbar and popup menu, which read menuBar and deviceInfo, and last toggleDetails, which touches
 * controls those builders create.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.timezone.UiUtil;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.wizard.control.TextField;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

/** Base syslog frame: the syslog table, the filter toolbar and the
 * collapsible details pane. */
public abstract class SyslogDetailsFrame extends JFrame {

	public static final String SHOW_ALL_LABEL     = "--Show All--";
	public static final String FILTER_BY_TEXT_LABEL     = "--Filter by Text--";

	/**
	 * HTML tooltip for the Create Rule button. The IDs in it are only text shown to the user;
	 * nothing in this class checks them.
	 */
	public static final String CREATE_RULE_TOOLTIP = "<html><b>Create a reverse access rule</b> from a syslog entry .<br>Currently only syslogs with IDs <b>106100 and 106023</b> and " +
            "<b>Botnet Traffic Filter syslogs</b> (IDs <b>338001</b> to <b>338004</b>, <b>338201</b> to <b>338202</b>) can be used to create a rule.";
	public static final String SHOW_RULE_TOOLTIP   = "<html><b>Show the access rule </b> associated with this syslog message.<br>" +
        		"Currently only syslogs with IDs <b>106100 and 106023 </b> can be used to correlate the rule.";

	/**
	 * Toolbar buttons, each wrapping one of menuBar's actions so that a click runs the same action
	 * as the matching menu entry. They stay null until buildToolBar runs.
	 */
	FocuslessButton primaryAction;
	FocuslessButton copyAction;
	FocuslessButton saveAction;
	FocuslessButton clearAction;
	FocuslessButton colorAction;
	FocuslessButton createRuleAction;
	FocuslessButton showRuleAction;
	JideToggleButton detailsToggle;
	FocuslessButton helpAction;

    JLabel findLabel = new JLabel();
	JTextField findField = new JTextField();
	JideButton findButton = new JideButton();

	/**
	 * The table sits in tableScroll, which becomes the top half of splitPane. The bottom half is
	 * either detailsPane or empty, as toggleDetails sets it.
	 */
	EnhancedTable syslogTable = new EnhancedTable();
	JScrollPane tableScroll = new JScrollPane(syslogTable);
	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	DetailsPanel detailPanel = new DetailsPanel();
	CollapsiblePane detailsPane;
	CommandBar commandBar = new CommandBar();
	JToolBar filterToolBar = new JToolBar();
	JPanel filterPanel = new JPanel();
	JComboBox filterCombo = new JComboBox();
	JPanel toolbarPanel = new JPanel();
	JideButton filterButton = new JideButton();
	JideButton buildFilterButton = new JideButton();
	JideButton showAllButton = new JideButton();
	TextField logFilter = new TextField();
	JLabel filterByLabel = new JLabel();
	JEditorPane editorPane = new JEditorPane();
	JPopupMenu popupMenu = new JPopupMenu();
	JCheckBoxMenuItem detailsMenuItem;
	SeverityLegendPanel iconLegend = new SeverityLegendPanel();

	SyslogMenuBar menuBar;

    ManagerApplet deviceInfo;

	/**
	 * Starts false, so the first toggleDetails call, made by the two-argument constructor, turns
	 * details on.
	 */
	boolean detailsVisible = false;

	//Construct the frame
	public SyslogDetailsFrame(SyslogMenuBar menuBar, ManagerApplet deviceInfo) {
		// this() runs initComponents first. menuBar and deviceInfo must be assigned before
		// buildToolBar and buildPopupMenu, which read both. toggleDetails comes last because
		// setDetailsSelected calls into detailsMenuItem and detailsToggle, which those builders
		// create.
		this();
		this.menuBar = menuBar;
		this.deviceInfo = deviceInfo;
		setJMenuBar(this.menuBar);
		buildToolBar();
		buildPopupMenu();
		toggleDetails();
	}

	//Construct the frame
	public SyslogDetailsFrame() {
		try {
			initComponents();
		}

		catch (Exception e1) {}
	}

	/**
	 * The popup shares its actions with the menu bar. The rule entries depend on deviceInfo's poll
	 * interval and restriction flag, and this private method is called only from the constructor,
	 * so the menu does not follow later changes to those values.
	 */
	private void buildPopupMenu() {
		detailsMenuItem = new JCheckBoxMenuItem(menuBar.showDetailsAction);
		popupMenu.add(menuBar.openAction);
		popupMenu.addSeparator();
		popupMenu.add(menuBar.copyEntryAction);
		popupMenu.add(menuBar.saveLogAction);
		popupMenu.add(menuBar.exitAction);
		popupMenu.addSeparator();
		popupMenu.add(menuBar.colorSettingsAction);
		popupMenu.addSeparator();
		if(deviceInfo.getPollInterval() == 15 &&
				deviceInfo.isRestricted()){
			popupMenu.add(menuBar.reverseAccessRuleAction);
		}
		if(deviceInfo.getPollInterval() != 3){
			popupMenu.add(menuBar.showAccessRuleAction);
		}
		// Prevents a doubled separator. If neither rule entry was added, the last component is
		// still the separator placed after the color settings entry, so nothing is added. If
		// either rule entry was added, a separator closes that group.
		if (!(popupMenu.getComponent(popupMenu.getComponentCount() - 1) instanceof JPopupMenu.Separator)) {
			popupMenu.addSeparator();
		}
		popupMenu.add(menuBar.pingMenu);
		popupMenu.add(menuBar.tracerouteMenu);
		popupMenu.add(menuBar.whoisMenu);
		popupMenu.add(menuBar.dnsLookupMenu);
		popupMenu.addSeparator();
		popupMenu.add(detailsMenuItem);
		// csmActions is optional. When present, its actions form an extra group after a separator,
		// in array order.
		if (menuBar.csmActions != null) {
			popupMenu.addSeparator();
			for (int i=0; i<menuBar.csmActions.length; i++)
				popupMenu.add(menuBar.csmActions[i]);
		}

		syslogTable.setPopupMenu(popupMenu);
	}

	private void buildToolBar() {
		commandBar.setFloatable(false);

		primaryAction = new FocuslessButton(menuBar.openAction);
		commandBar.add(primaryAction);
		commandBar.addSeparator();
		copyAction = new FocuslessButton(menuBar.copyEntryAction);
		// Captions for the toolbar are set explicitly here rather than taken from menuBar's
		// actions.
		copyAction.setText("Copy");
		saveAction = new FocuslessButton(menuBar.saveLogAction);
		saveAction.setText("Save");
		clearAction = new FocuslessButton(menuBar.exitAction);
		clearAction.setText("Clear");
		colorAction = new FocuslessButton(menuBar.colorSettingsAction);
		colorAction.setText("Color Settings");
		createRuleAction = new FocuslessButton(menuBar.reverseAccessRuleAction);
		createRuleAction.setText("Create Rule");
		createRuleAction.setToolTipText(CREATE_RULE_TOOLTIP);
		showRuleAction = new FocuslessButton(menuBar.showAccessRuleAction);
		showRuleAction.setText("Show Rule");
		showRuleAction.setToolTipText(SHOW_RULE_TOOLTIP);
		detailsToggle = new JideToggleButton(menuBar.showDetailsAction);
		// Not focusable, so clicking the toggle leaves keyboard focus where it was, for example in
		// the table.
		detailsToggle.setFocusable(false);
		helpAction = new FocuslessButton(menuBar.helpAction);

		commandBar.add(copyAction);
		commandBar.add(saveAction);
		commandBar.add(clearAction);
		commandBar.addSeparator();
		commandBar.add(colorAction);
		commandBar.addSeparator();
		// Uses the same conditions as buildPopupMenu, so the toolbar and the popup offer the same
		// rule actions.
		if(deviceInfo.getPollInterval() == 15 &&
				deviceInfo.isRestricted()){
			commandBar.add(createRuleAction);
		}
		if(deviceInfo.getPollInterval() != 3){
			commandBar.add(showRuleAction);
		}
		if (!(commandBar.getComponent(commandBar.getComponentCount() - 1) instanceof CommandBarSeparator)) {
			commandBar.addSeparator();
		}
		commandBar.add(detailsToggle);

        commandBar.addSeparator();
		commandBar.add(helpAction);
	}

	//Component initialization
	private void initComponents() throws Exception {
		// Layout: commandBar at NORTH; filterPanel at CENTER, with filterToolBar above splitPane;
		// the severity legend at SOUTH.
		getContentPane().setLayout(new BorderLayout());
		setSize(new Dimension(790, 650));
		toolbarPanel.setLayout(null);
		toolbarPanel.setPreferredSize(new Dimension(775, 35));
		toolbarPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		splitPane.setDividerSize(5);
		// A weight of 1.0 gives all extra height to the top component, so resizing the window
		// grows the table while the details pane keeps its size.
		splitPane.setResizeWeight(1.0);

		detailPanel.setMinimumSize(new Dimension(100, 100));
		detailPanel.setPreferredSize(new Dimension(500, 100));
        String s = "Syslog Details";
		detailsPane = new CollapsiblePane(s);
        detailsPane.setContentPane(detailPanel);
        detailsPane.setTitleIcon(JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));
        detailsPane.setStyle(2);
        detailsPane.setContentAreaFilled(true);
        detailsPane.setSteps(1);
		tableScroll.setMinimumSize(new Dimension(300, 100));
		tableScroll.setPreferredSize(new Dimension(500, 100));
		splitPane.setTopComponent(tableScroll);

		filterToolBar.setRollover(true);
		filterToolBar.setFloatable(false);

		filterByLabel.setText("Filter By:");
		filterCombo.setEditable(true);
		filterCombo.getAccessibleContext().setAccessibleName("Filter By");
		// Equal minimum, preferred and maximum sizes pin the combo at 275 by 24 pixels inside the
		// toolbar, and findField at 120 by 24 just below.
		filterCombo.setMinimumSize(new Dimension(275, 24));
		filterCombo.setPreferredSize(new Dimension(275, 24));
		filterCombo.setMaximumSize(new Dimension(275, 24));
		findField.getAccessibleContext().setAccessibleName("Find");
		findField.setMinimumSize(new Dimension(120, 24));
		findField.setPreferredSize(new Dimension(120, 24));
		findField.setMaximumSize(new Dimension(120, 24));

		filterButton.setText("Filter");
		filterButton.setIcon(ImageResources.filterLogIcon);
		buildFilterButton.setText("Build Filter");
		buildFilterButton.setIcon(ImageResources.filterIcon);
		showAllButton.setText("Show All");
		showAllButton.setIcon(ImageResources.logIcon);
        findLabel.setText("Find:  ");
		findButton.setIcon(ImageResources.findIcon);

		filterToolBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		findButton.setActionCommand("Find");
		filterToolBar.add(filterByLabel);
		filterToolBar.add(filterCombo);
		filterToolBar.add(filterButton);
		filterToolBar.add(buildFilterButton);
        filterToolBar.add(showAllButton);
		filterToolBar.addSeparator();
		filterToolBar.add(findLabel);
		filterToolBar.add(findField);
		filterToolBar.add(findButton);
		filterPanel.setLayout(new BorderLayout(10,5));
		filterPanel.add(filterToolBar, BorderLayout.NORTH);
		filterPanel.add(splitPane, BorderLayout.CENTER);
        getContentPane().add(filterPanel, BorderLayout.CENTER);
		getContentPane().add(commandBar, BorderLayout.NORTH);

		getContentPane().add(iconLegend, BorderLayout.SOUTH);

		setResizable(true);
        // Positions this frame relative to the main application frame obtained from
        // MainFrameController.
        UiUtil.centerOn(this, MainFrameController.getInstance2().getFrame());
		setIconImages(ImageResources.getLogoImages());
        // Moves the divider when the pane collapses or expands. Collapsing sets it 6 pixels above
        // its maximum location and expanding sets it 105 pixels above. For example, a maximum of
        // 500 gives 494 and 395.
        detailsPane.addCollapsiblePaneListener(new CollapsiblePaneListener(){

            @Override
            public void paneCollapsed(CollapsiblePaneEvent event) {
            	splitPane.setDividerLocation(splitPane.getMaximumDividerLocation()-6);
            }

            @Override
            public void paneCollapsing(CollapsiblePaneEvent event) {

            }

            @Override
            public void paneExpanded(CollapsiblePaneEvent event) {
            	splitPane.setDividerLocation(splitPane.getMaximumDividerLocation()-105);
            }

            @Override
            public void paneExpanding(CollapsiblePaneEvent event) {

            }
        });
	}

	/**
     * Gets the prefix to use for this frame's title bar.  Update title uses
     * this as is part of it.
     */
    protected abstract String getTitlePrefix();

	/**
	 * The title is the subclass prefix followed by the main controller's window title suffix, and
	 * it is computed only when this method is called.
	 */
	public void updateTitle(){
		setTitle(getTitlePrefix()+MainFrameController.getInstance2().getWindowTitleSuffix());
	}

	/**
	 * Flips detailsVisible, calls SyslogMonitor.loadMessageDefs, syncs the three details controls,
	 * then puts detailsPane in the bottom of splitPane or removes it. buildToolBar and
	 * buildPopupMenu must have run first.
	 */
	void toggleDetails() {
		detailsVisible = ! detailsVisible;
		SyslogMonitor.loadMessageDefs();
		setDetailsSelected(detailsVisible);
		if (detailsVisible)
			splitPane.setBottomComponent(detailsPane);
		else
		splitPane.setBottomComponent(null);
	}
	public boolean isDetailsVisible(){
		return detailsVisible;
	}

	/** Displays the specified message in the details panel. */
	void showMessage(SyslogMessage message) {
		// A null message gets the same placeholder in both fields. Otherwise the explanation is
		// the message text followed directly by its explanation, with no separator between them,
		// and the recommended action comes from getAction.
		if (message == null) {
			detailPanel.setExplanation("No information available on this syslog ID");
			detailPanel.setRecommendedAction("No information available on this syslog ID");
			return;
		}
		detailPanel.setExplanation(message.getMessage() + message.getExplanation());
		detailPanel.setRecommendedAction(message.getAction());
	}

	/**
	 * Keeps the popup check item, the toolbar toggle and the menu bar check mark in agreement with
	 * b. All three must already exist, which holds for its one caller, toggleDetails.
	 */
	void setDetailsSelected(boolean b) {
		detailsMenuItem.setSelected(b);
		detailsToggle.setSelected(b);
		menuBar.setLoggingChecked(b);
	}


}
