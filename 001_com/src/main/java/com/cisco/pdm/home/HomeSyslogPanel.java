/*
 * A home-page panel that shows the latest device syslog rows in a sortable, searchable table. A
 * vertical toolbar pauses and resumes the display, and a context menu copies, clears, saves and
 * recolors the rows. Each onDeviceChanged registers the panel with the syslog monitor. After that,
 * connection state changes arrive through setRow and message arrays through setRows, and both
 * write into the table model at row 0. The static loggingEnabled flag, applied by
 * updateVisibility, decides whether the table and toolbar show or the disabled notice and Enable
 * Logging button show instead. The stop button sets the stopped flag, which drops incoming arrays
 * and appears in the dock title; resume clears it, and so does each connection state that setRow
 * handles.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.monitor.ConfigApplyHelper;
import com.cisco.pdm.monitor.StatusSink;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.syslog.viewer.AbstractSyslogViewer;
import com.cisco.pdm.syslog.viewer.SyslogDateComparator;
import com.cisco.pdm.syslog.viewer.TrailingLabel;
import com.cisco.pdm.syslog.ui.SyslogColorPanel;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.timezone.BrowseHistory;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.swing.TableSearchable;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Panel that may live in the home page to display ASDM syslogs.
 *
 */
public final class HomeSyslogPanel extends JPanel implements StatusSink, ActionListener {
	static {
		// Runs once when the class loads, before any panel builds its table, so the date column
		// type already has its renderer and comparator when configureTable switches sorting on.
		CellRendererManager.registerRenderer(AbstractSyslogViewer.rowKeyClass, new ValueCellRenderer());
		ObjectComparatorManager.registerComparator(AbstractSyslogViewer.rowKeyClass,
                                                   new SyslogDateComparator());
	}

    private EnhancedTable table = new EnhancedTable();
	private JScrollPane tableScroll = new JScrollPane(table);
    private JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
    private JButton resumeButton = new JButton(ImageResources.playIcon);
    private JButton stopButton = new JButton(ImageResources.stopIcon);
    private JButton filterButton =
            new JButton(new ImageIcon(ImageResources.configurationImage));
    /**
     * Base title only; updateTitle appends " (Stopped)" while display is paused.
     */
    private String title = "Latest " + AsdmDeviceUtils.getProductName() +
                           " Syslog Messages";
    private JPanel contentPanel = new JPanel();
    /**
     * The disabled label and enable button sit in rows 1 and 2 of contentPanel, below the table,
     * and are swapped in and out by updateVisibility.
     */
    JLabel disabledLabel = new JLabel();
    JButton enableButton = new JButton();
    JPopupMenu            popupMenu   = new JPopupMenu();
	JMenuItem clearItem = new JMenuItem("Clear Content",ImageResources.clearAllLogIcon);
	JMenuItem saveItem = new JMenuItem("Save Content...",ImageResources.saveMenuIcon);
	JMenuItem copyItem = new JMenuItem("Copy",ImageResources.copyIcon);
    JMenuItem colorItem = new JMenuItem("Color Settings...",ImageResources.colorPreferenceIcon);

    String disabledText = "ASDM logging is disabled.";
    String enableHint = "To enable ASDM logging with informational level, click the button below.";
    /**
     * While true, setRows drops incoming message arrays, but status lines from setRow still reach
     * the table through addMessage.
     */
    boolean stopped = false;
    /**
     * Static, so every instance shares one value and it outlives any single panel;
     * setLoggingEnabled compares against it to skip layout changes when the setting has not
     * changed.
     */
    private static boolean loggingEnabled = true;


	/**
	 * A layout failure is printed and swallowed, and configureTable still runs, so listeners and
	 * the model are installed even after a partial layout.
	 */
	public HomeSyslogPanel() {
        try {
            buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		configureTable();
	}

	private void buildLayout() throws Exception {
        disabledLabel.setText(disabledText + enableHint);
        enableButton.setText("Enable Logging");
        resumeButton.setToolTipText("Resume message display");
        stopButton.setToolTipText("Stop message display");
        filterButton.setToolTipText("Configure " +
        		AsdmDeviceUtils.getProductName() + " Syslog Filters");

        // Starts with resume and stop both disabled; updateTitle does nothing yet because the
        // panel has no DockableFrame ancestor during construction.
        resetButtons(false);

        toolBar.setFloatable(false);
        toolBar.add(resumeButton);
        toolBar.add(stopButton);
        toolBar.add(filterButton);

		contentPanel.setLayout(new GridBagLayout());
		// The table in column 0 takes all spare width and height, while the toolbar in column 1
		// stretches only vertically and sits 5 pixels right of the table.
		contentPanel.add(tableScroll,
				 new GridBagConstraints(0, 0, 1, 1, 1, 1,
										GridBagConstraints.WEST,
										GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(toolBar, new GridBagConstraints(1, 0, 1, 1, 0, 1,
														 GridBagConstraints.WEST,
														 GridBagConstraints.VERTICAL,
														 new Insets(0, 5, 0, 0), 0, 0));
        contentPanel.add(disabledLabel,
          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                  , GridBagConstraints.NORTH,
                                  GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
        contentPanel.add(enableButton,
          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                  , GridBagConstraints.NORTH,
                                  GridBagConstraints.NONE, new Insets(6, 0, 6, 0), 0, 0));
        // Menu items and buttons all route to actionPerformed, which dispatches on the event
        // source.
        colorItem.addActionListener(this);
		clearItem.addActionListener(this);
		saveItem.addActionListener(this);
		copyItem.addActionListener(this);
        popupMenu.add(copyItem);
        popupMenu.add(clearItem);
        popupMenu.add(saveItem);
        popupMenu.addSeparator();
        popupMenu.add(colorItem);
		table.setPopupMenu(popupMenu);
        setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
		// When this flag is set the table shows five rows in a fixed 490 by 180 panel, matching
		// the short column set SyslogTableModel picks under the same flag.
		if(MainFrameController.exitWithoutSave) {
			table.setVisibleRows(5);
			tableScroll.setSize(450,180);
			this.setPreferredSize(new Dimension(490,180));
		}
	}

	private void configureTable() {
		// Stays hidden until onDeviceChanged finds no user context or an admin session.
		filterButton.setVisible(false);
		filterButton.addActionListener(this);
		stopButton.addActionListener(this);
		resumeButton.addActionListener(this);
		enableButton.addActionListener(this);
		table.setReorderable(true);
        table.setSortingEnabled(true);
		// Column classes and widths are applied after setModel, so they act on this model's
		// columns.
		SyslogTableModel syslogModel = new SyslogTableModel();
		table.setModel(syslogModel);
		syslogModel.setColumnClass(SyslogMonitor.SEVERITY_INDEX, ListItem.class);
		syslogModel
		  .setColumnClass(SyslogMonitor.SRC_PORT_INDEX, RowDataProvider.PORT_TYPE);
		syslogModel
		  .setColumnClass(SyslogMonitor.DST_PORT_INDEX, RowDataProvider.PORT_TYPE);
		// With auto-resize off, the fixed widths hold and the scroll pane scrolls sideways instead
		// of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if(MainFrameController.exitWithoutSave)
			table.setColumnWidths(SyslogMonitor.shortColumnWidths);
		else
		    table.setColumnWidths(SyslogMonitor.columnWidths);
        installSearch();

        // These renderers are bound to HOME_TABLE_CONTEXT, which SyslogTableModel returns for
        // every cell, so Integer cells such as the sequence number render with TrailingLabel in
        // this table.
        LookAndFeelSetup
          .registerRendererWithContext(Object.class, new ValueCellRenderer(),
                                       SyslogTableModel.HOME_TABLE_CONTEXT);
        LookAndFeelSetup
			.registerRendererWithContext(Integer.class, new TrailingLabel(),
										 SyslogTableModel.HOME_TABLE_CONTEXT);
		// Everything starts hidden until onDeviceChanged calls updateVisibility to show either the
		// table or the disabled notice.
		toolBar.setVisible(false);
		tableScroll.setVisible(false);
        disabledLabel.setVisible(false);
        enableButton.setVisible(false);
		// Activating the "ASDM Messages" dock frame records "mon_logging" as the home page to
		// remember.
		MainFrameController.getInstance2().getFrame().getFrame2("ASDM Messages").addDockableFrameListener(new DockableFrameAdapter(){
			@Override
			public void dockableFrameActivated(DockableFrameEvent dockableFrameEvent) {
				MainFrameController.getInstance2().rememberHomePage("mon_logging");
			}
		});
	}

	private void installSearch() {
          TableSearchable searchable = SearchableUtils.installSearchable(table);
          // A main index of -1 lets the searchable match text in all columns instead of a single
          // main column.
          searchable.setMainIndex(-1);
  		table.setAutoscrolls(true);
	}

	public EnhancedTable getTable() {
		return table;
	}

	public void onDeviceChanged(Firewall config) {
		// This method only ever reveals the filter button and never hides it again.
		if(DeviceContext.getUserContext() == null || MessageDialogs.isAdminSession(false))
			filterButton.setVisible(true);
		// config must be non-null here; unlike updateFromDevice, there is no guard or exception
		// handling.
		loggingEnabled = config.getExtraSettings().getLoggingConfig().isAsdmLoggingEnabled();
        updateVisibility(loggingEnabled);
        // Registers on every call; setRow and setRows are the callbacks the monitor drives.
        MainFrameController.getInstance2().getSyslogMonitor().addListener(this);
        // state 0: the syslog connection is running
        boolean disabled =
          MainFrameController.getInstance2().getSyslogMonitor().getState() != 0;
        // Any monitor state other than 0 leaves Stop disabled, and state 0 enables it so a running
        // feed can be paused.
        if (disabled) {
          resetButtons(false);
        } else {
          resetButtons(true);
        }
    }

    private void setLoggingEnabled(boolean val) {
        if (val != loggingEnabled) {
            loggingEnabled = val;
            updateVisibility(loggingEnabled);
        }
    }

    private void addMessage(String message) {
        // Sessions that fail the level-5 privilege check get no status lines at all.
        if (!MessageDialogs.checkPrivilegeLevel(5,
                false))
      return;
        DelegatingSortableTableModel m = table.getSortableModel();
        // Only row 0 is compared, and only the exact lost-connection text is suppressed, so other
        // repeated messages are still added.
        if (m.getRowCount() > 0) {
            String last = (String)m.getValueAt(0, SyslogTableModel.COL_MESSAGE);
            // avoid repeating the connection lost message
            if ("Syslog Connection Lost".equalsIgnoreCase(last) &&
                message.equalsIgnoreCase(last))
          return;
        }
        m.setRowValue(0, message);
    }

        public void updateFromDevice(Firewall config) {
		// A null config, or any exception while reading the logging setting, leaves the panel
		// unchanged; the view switches only when the setting differs from loggingEnabled.
		try {
			if(config != null) {
				boolean en = config.getExtraSettings().getLoggingConfig().isAsdmLoggingEnabled();
				setLoggingEnabled(en);
			}
		} catch (Exception ignored) {
		}
	}


	public void clearTable() {
          if (table != null ) {
            table.getSortableModel().setRows(new Vector<>()); // clear table
          }
        }

    // state: 2 = connection ended, 1 = connection lost, 0 = connection started
    @Override
    public void setRow(int state, String text) {
        // The text argument is never read, and states other than 0, 1 or 2 are ignored; each
        // handled state also clears stopped through resetButtons.
        if (state == 2) {
          addMessage("-- Syslog Connection Terminated --");
          resetButtons(false);
        } else if (state == 1) {
          addMessage("Syslog Connection Lost");
          resetButtons(false);
        } else if (state == 0) {
          addMessage("-- Syslog Connection Started --");
          resetButtons(true);
        }
    }

    public void updateVisibility(boolean en) {
        if (en) {
          toolBar.setVisible(true);
          tableScroll.setVisible(true);
          disabledLabel.setVisible(false);
          enableButton.setVisible(false);
        } else {
            // The enable hint and button are offered only to admin sessions whose current device
            // has no unsaved changes; otherwise only the bare disabled text shows.
            boolean adminSess = MessageDialogs.isAdminSession(false);
            if (adminSess && ! MainFrameController.currentDevice().isModified()) {
                disabledLabel.setText(disabledText + enableHint);
                enableButton.setVisible(true);
            } else {
                disabledLabel.setText(disabledText);
                enableButton.setVisible(false);
            }
            toolBar.setVisible(false);
            tableScroll.setVisible(false);
            disabledLabel.setVisible(true);
        }
    }

	@Override
	public String getListenerName() {
		return ("Home Page Syslog");
	}

	@Override
	public void setRows(String[] messages) {
		// Arrays are dropped while stopped and when shorter than 9; SyslogTableModel.insertRow
		// separately rejects any length other than 9.
		if (stopped) return;
		if (messages == null || messages.length == 0) return;
		if(messages.length < 9) return;
		table.getSortableModel().setRowValue(0, messages);
	}

    public void updateTitle() {
      // This is null until the panel is placed in a DockableFrame, and in that case the title is
      // left alone.
      DockableFrame frame = (DockableFrame)SwingUtilities.getAncestorOfClass(DockableFrame.class, this);
      if (frame != null) {
        String titleString = title;
        if (stopped) titleString += " (Stopped)";
        frame.setTitle(titleString);
        frame.setTabTitle(titleString);
      }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // Resume and Stop enable each other, so only the opposite action is ever available.
        if (source == resumeButton) {
          resumeButton.setEnabled(false);
          stopButton.setEnabled(true);
          stopped = false;
          updateTitle();
		} else if (source == stopButton) {
          resumeButton.setEnabled(true);
          stopButton.setEnabled(false);
          stopped = true;
          updateTitle();
		} else if (source == filterButton) {
            BrowseHistory.visit("Context!Configuration!Device Management!Logging!Logging Filters");
        } else if (source  == enableButton) {
            // Nothing happens unless applyPendingChanges returns true; the monitor is then
            // re-initialized for the current device, and updateFromDevice re-reads the logging
            // flag, switching the view if it changed.
            if(ConfigApplyHelper.applyPendingChanges()) {
                MainFrameController.getInstance2().getSyslogMonitor().initialize(MainFrameController.currentDevice());
                updateFromDevice(MainFrameController.currentDevice());
            }
		} else if(source == colorItem){
			SyslogColorPanel panel = new SyslogColorPanel(DeviceContext.getParentFrame());
			int result = FrameDialog.showPanelDialog(DeviceContext.getParentFrame(),
			 "Syslog Color Settings",
			 true,
			 panel,
			 "OK", "Cancel",
			 null,
			 null,
			 null);
			// Colors are saved only on OK; Cancel discards the panel's edits.
			if(result == FrameDialog.RESULT_OK){
				UserPreferences.saveStatusColors(panel.table);
			}
		} else if(source == clearItem){
			// Clears the data in the model the table holds, then fires a data change so the view
			// repaints empty.
			DelegatingSortableTableModel model = (DelegatingSortableTableModel)table.getModel();
			model.clearData();
			model.fireTableDataChanged();
		} else if(source == saveItem) {
			AbstractSyslogViewer.copyRowsToClipboard(DeviceContext.getParentFrame(),
			 table);
		} else if(source == copyItem) {
			// Copying is done by simulating the platform copy shortcut on the table rather than by
			// reading the selection here.
			postCopyKey(KeyEvent.VK_C, 'c');
		}
    }

    /**
     * Focus is requested first, and the event is posted to the queue so it is handled after
     * pending events; getMenuShortcutKeyMask supplies Ctrl or Command per platform, so the table
     * sees the user's usual copy shortcut.
     */
    private void postCopyKey(int keyCode, char keyChar) {
      table.requestFocus();
      KeyEvent ev = new KeyEvent(table, KeyEvent.KEY_PRESSED,
          System.currentTimeMillis(),
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
          keyCode, keyChar);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ev);
    }

    /**
     * Resume is always disabled and stopped is always cleared, so every connection change restarts
     * the display; state decides only whether Stop is enabled.
     */
    private void resetButtons(boolean state) {
      resumeButton.setEnabled(false);
      stopButton.setEnabled(state);
      stopped = false;
      updateTitle();
    }


}
