/*
 * Builds the live log window: a toolbar of pause, save, clear, find and help buttons across the
 * top, with a filter row and a scrolling event table below it. A right-click menu with pause, save
 * and clear items is attached to the table through PopupMenuMouseListener. During construction the
 * frame is sized first and then centred on the screen, because centring reads the size just set.
 */
package com.cisco.pdm.ui.events;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.SupportUtils;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.DbFailure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Title: Live Log Description: Frame with a toolbar, a filter row and a table
 * for displaying event records.
 */
public class LiveLogFrame extends JFrame {
	/**
	 * Entries of the filter combo box, added as its first and second items during setup.
	 */
	public static final String SHOW_ALL_ITEM = "--Show All--";

	public static final String FILTER_TEXT_ITEM = "--Filter by Text--";

	public static final String TITLE = "Live Log";

	/**
	 * Eight pixel widths, the same count as the columns of EventLogModel.
	 */
	public static final int[] COLUMN_WIDTHS = { 170, 65, 210, 200, 200, 200,
			140, 100 };

	JButton clearButton = new JButton();

	JButton pauseButton = new JButton();

	JButton saveButton = new JButton();

	JButton helpButton = new JButton();

	JLabel findLabel = new JLabel();

	JTextField findField = new JTextField();

	JButton findButton = new JButton();

	EnhancedTable logTable = new EnhancedTable();

	JScrollPane tableScroll = new JScrollPane(logTable);

	JToolBar toolBar = new JToolBar();

	JPanel contentPanel = new JPanel();

	JComboBox filterCombo = new JComboBox();

	JPanel filterPanel = new JPanel();

	/**
	 * A DbFailure component used as the Filter button. Like the other filter-row controls, it is
	 * given a text, an icon and fixed bounds.
	 */
	DbFailure filterButton = new DbFailure();

	JTextField filterTextField = new JTextField();

	JLabel filterByLabel = new JLabel();

	JPopupMenu popupMenu = new JPopupMenu();

	JMenuItem clearMenuItem = new JMenuItem("Clear", ImageResources.clearAllLogIcon);

	JMenuItem colorSettingsMenuItem = new JMenuItem("Color Settings", ImageResources.colorPreferenceIcon);

	JMenuItem pauseMenuItem = new JMenuItem("Pause", ImageResources.pauseIcon);

	JMenuItem saveMenuItem = new JMenuItem("Save", ImageResources.saveMenuIcon);

	/**
	 * Constructor for the <code>LiveLogFrame</code> class.
	 */
	public LiveLogFrame() {
		try {
			initComponents();
		} catch( Exception ex ) {
		}
	}

	/**
	 * Builds all components of the <code>LiveLogFrame</code> class.
	 */
	private void initComponents() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		setSize(new Dimension(816, 740));
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		toolBar.setPreferredSize(new Dimension(790, 30));
		toolBar.setBorderPainted(true);

		clearButton.setText("Clear");
		clearButton.setIcon(ImageResources.clearAllLogIcon);

		pauseButton.setText("Pause");
		// Preferred, minimum and maximum sizes are all 80 by 28, so the toolbar keeps the pause
		// button at a fixed width.
		pauseButton.setPreferredSize(new Dimension(80, 28));
		pauseButton.setMinimumSize(new Dimension(80, 28));
		pauseButton.setMaximumSize(new Dimension(80, 28));
		pauseButton.setIcon(ImageResources.pauseIcon);

		saveButton.setText("Save");
		saveButton.setIcon(ImageResources.saveMenuIcon);

		findButton.setIcon(ImageResources.findIcon);
		helpButton.setText("Help");
		helpButton.setIcon(ImageResources.helpMenuIcon);

		findLabel.setText("Find:  ");
		findLabel.setPreferredSize(new Dimension(35, 24));
		findField.setMaximumSize(new Dimension(175, 24));
		// The filter row uses absolute positioning, so each control below needs explicit bounds.
		// Left to right, they sit at x 10 (label, 50 wide), 60 (combo, 110), 180 (text field, 250)
		// and 440 (button, 75), ending at 515 within the 775-pixel preferred width.
		filterPanel.setLayout(null);
		filterPanel.setPreferredSize(new Dimension(775, 35));
		filterPanel.setBorder(BorderFactory
				.createMatteBorder(1, 0, 0, 0, Color.black));

		filterButton.setBounds(new Rectangle(440, 5, 75, 28));
		filterTextField.setBounds(new Rectangle(180, 8, 250, 24));
		filterByLabel.setBounds(new Rectangle(10, 5, 50, 28));
		filterCombo.setBounds(new Rectangle(60, 8, 110, 24));
		filterCombo.setFont(UiConstants.COMBO_FONT);
		filterButton.setText("Filter");
		filterButton.setIcon(ImageResources.filterLogIcon);
		filterCombo.addItem(SHOW_ALL_ITEM);
		filterCombo.addItem(FILTER_TEXT_ITEM);

		filterByLabel.setText("Filter By:");
		filterByLabel.setVerticalAlignment(SwingConstants.CENTER);
		findButton.setActionCommand("Find");

		toolBar.add(pauseButton);
		toolBar.addSeparator();
		toolBar.add(saveButton);
		toolBar.add(clearButton);
		toolBar.addSeparator();
		toolBar.add(findLabel);
		toolBar.add(findField);
		toolBar.add(findButton);
		toolBar.addSeparator();
		toolBar.add(helpButton);
		
		popupMenu.add(pauseMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(saveMenuItem);
		popupMenu.add(clearMenuItem);
		// The listener is added to the table only, so the popup opens over the table area and not
		// over the toolbar or filter row.
		PopupMenuMouseListener popupListener = new PopupMenuMouseListener( popupMenu );
		logTable.addMouseListener( popupListener );
		
		contentPanel.setLayout(new BorderLayout(10, 5));
		contentPanel.setBorder(new EmptyBorder(5, 3, 3, 3));
		contentPanel.add(filterPanel, BorderLayout.NORTH);
		contentPanel.add(tableScroll, BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		getContentPane().add(toolBar, BorderLayout.NORTH);

		// With a null layout the constraint argument has no effect; the bounds set earlier decide
		// placement.
		filterPanel.add(filterByLabel, null);
		filterPanel.add(filterTextField, null);
		filterPanel.add(filterButton, null);
		filterPanel.add(filterCombo, null);

		setTitle(TITLE);
		setResizable(true);
		// Must follow setSize, since centring reads the current bounds.
		centerOnScreen();

		this.setIconImages(ImageResources.getLogoImages());
	}

	/**
	 * Centers the <code>LiveLogFrame</code> form on the screen
	 */
	private void centerOnScreen() {
		// Centres the frame on the screen rectangle from SupportUtils. With a 1280 by 1024 screen
		// at the origin and the 816 by 740 frame, x is (1280 - 816) / 2 = 232 and y is (1024 -
		// 740) / 2 = 142. On a screen narrower than 816, the negative x is clamped to 0.
		Rectangle bounds = getBounds();
		Rectangle screenBounds = SupportUtils.getScreenBounds();
		int x = screenBounds.x + (screenBounds.width - bounds.width) / 2;
		if (x < 0)
			x = 0;
		int y = screenBounds.y + (screenBounds.height - bounds.height) / 2;
		setBounds(x, y, bounds.width, bounds.height);
	}

}
