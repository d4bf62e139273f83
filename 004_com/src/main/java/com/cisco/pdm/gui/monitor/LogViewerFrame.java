/*
 * Builds the window for the real-time log viewer. It has a toolbar of action buttons and a find
 * field at the top, a filter strip above a scrolling log table in the centre, and a status bar at
 * the bottom. A right-click popup menu on the table repeats the toolbar's actions. Only layout,
 * labels, icons, renderers and the popup hookup are set here; the buttons and menu items are
 * package-private fields, so other classes in this package can attach behaviour to them. The frame
 * is sized to 790 by 650 and centred on the screen as it is built.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
import javax.swing.border.EmptyBorder;

public class LogViewerFrame extends JFrame {

    /**
     * The first filter choice; together with FILTER_BY_TEXT, it is one of the only two items the
     * combo holds after construction.
     */
    public static final String SHOW_ALL_FILTER = "--Show All--";

    public static final String FILTER_BY_TEXT = "--Filter by Text--";

    public static final String TITLE = "Real-time Log Viewer";

    JButton clearButton = new JButton();

    JButton pauseButton = new JButton();

    JButton saveButton = new JButton();

    JButton helpButton = new JButton();

    JButton createRuleButton = new JButton();

    JButton showRuleButton = new JButton();

    JLabel findLabel = new JLabel();

    JTextField findField = new JTextField();

    JButton findButton = new JButton();

    JButton colorButton = new JButton();

    DMTable logTable = new DMTable();

    JScrollPane scrollPane = new JScrollPane(logTable);

    JToolBar toolBar = new JToolBar();

    JPanel mainPanel = new JPanel();

    JComboBox filterCombo = new JComboBox();

    JPanel filterPanel = new JPanel();

    JButton filterButton = new JButton();

    PairWidget filterTextField = new PairWidget();

    JLabel filterLabel = new JLabel();

    JPopupMenu popupMenu = new JPopupMenu();

    JMenuItem clearItem = new JMenuItem("Clear", new ImageIcon(PDMImages.clearall));

    JMenuItem colorItem = new JMenuItem("Color Settings", new ImageIcon(PDMImages.color));

    JMenuItem pauseItem = new JMenuItem("Pause", new ImageIcon(PDMImages.pause));

    JMenuItem saveItem = new JMenuItem("Save", new ImageIcon(PDMImages.log_save));

    JMenuItem createRuleItem = new JMenuItem("Create Rule", new ImageIcon(PDMImages.c_rule));

    JMenuItem showRuleItem = new JMenuItem("Show Rule", new ImageIcon(PDMImages.s_rule));

    public LogViewerFrame() {
        // Any exception from buildLayout is caught and dropped, so construction always returns,
        // even if the layout stopped partway.
        try {
            buildLayout();
        } catch (Exception ex) {
        }
    }

    private void buildLayout() throws Exception {
        this.getContentPane().setLayout(new BorderLayout());
        // Sizing comes first because centerOnScreen later reads these bounds to place the frame.
        this.setSize(new Dimension(790, 650));

        toolBar.setRollover(true);
        toolBar.setFloatable(false);

        toolBar.setPreferredSize(new Dimension(790, 30));
        toolBar.setBorderPainted(true);

        clearButton.setText("Clear");
        clearButton.setIcon(new ImageIcon(PDMImages.clearall));

        pauseButton.setText("Pause");
        // Preferred, minimum and maximum are all 80 by 28, so the toolbar's layout keeps the
        // button at a fixed width.
        pauseButton.setPreferredSize(new Dimension(80, 28));
        pauseButton.setMinimumSize(new Dimension(80, 28));
        pauseButton.setMaximumSize(new Dimension(80, 28));
        pauseButton.setIcon(new ImageIcon(PDMImages.pause));

        saveButton.setText("Save");
        saveButton.setIcon(new ImageIcon(PDMImages.log_save));

        colorButton.setText("Color Settings");
        colorButton.setIcon(new ImageIcon(PDMImages.color));

        createRuleButton.setText("Create Rule");
        createRuleButton.setIcon(new ImageIcon(PDMImages.c_rule));
        createRuleButton.setToolTipText("Only support syslog 106100 and 106023");

        showRuleButton.setText("Show Rule");
        showRuleButton.setIcon(new ImageIcon(PDMImages.s_rule));
        showRuleButton.setToolTipText("Only support syslog 106100 and 106023");

        findButton.setIcon(new ImageIcon(PDMImages.find));

        helpButton.setText("Help");
        helpButton.setIcon(new ImageIcon(PDMImages.help16));

        findLabel.setText("Find:  ");
        findLabel.setPreferredSize(new Dimension(35, 24));

        // The maximum size stops the toolbar's layout from stretching the find field across the
        // spare width.
        findField.setMaximumSize(new Dimension(175, 24));

        // With no layout manager, every child of the filter strip needs explicit bounds. The label
        // sits at x 10, the combo spans 60 to 170, the text field 180 to 430 and the button 440 to
        // 520, all inside the 775-pixel strip.
        filterPanel.setLayout(null);
        filterPanel.setPreferredSize(new Dimension(775, 35));
        filterPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));
        filterButton.setBounds(new Rectangle(440, 5, 80, 28));
        filterTextField.setBounds(new Rectangle(180, 8, 250, 24));
        filterLabel.setBounds(new Rectangle(10, 5, 50, 28));
        filterCombo.setBounds(new Rectangle(60, 8, 110, 24));
        filterCombo.setFont(UiConstants.standardFont);
        filterButton.setText("Filter");
        filterButton.setIcon(new ImageIcon(PDMImages.logfilter));

        filterCombo.addItem(SHOW_ALL_FILTER);
        filterCombo.addItem(FILTER_BY_TEXT);
        filterLabel.setText("Filter By:");
        filterLabel.setVerticalAlignment(JLabel.CENTER);

        findButton.setActionCommand("Find");

        toolBar.add(pauseButton);
        toolBar.addSeparator();
        toolBar.add(saveButton);
        toolBar.add(clearButton);
        toolBar.addSeparator();
        toolBar.add(colorButton);
        toolBar.addSeparator();
        toolBar.add(createRuleButton);
        toolBar.add(showRuleButton);
        toolBar.addSeparator();
        toolBar.add(findLabel);
        toolBar.add(findField);
        toolBar.add(findButton);
        toolBar.addSeparator();
        toolBar.add(helpButton);
        popupMenu.add(pauseItem);
        popupMenu.addSeparator();
        popupMenu.add(saveItem);
        popupMenu.add(clearItem);
        popupMenu.addSeparator();
        popupMenu.add(colorItem);
        popupMenu.addSeparator();
        popupMenu.add(createRuleItem);
        popupMenu.add(showRuleItem);
        // The adapter is given the popup menu and receives the table's mouse events.
        TablePopupAdapter df = new TablePopupAdapter(popupMenu);
        logTable.addMouseListener(df);

        mainPanel.setLayout(new BorderLayout(10, 5));
        mainPanel.setBorder(new EmptyBorder(5, 3, 3, 3));
        mainPanel.add(filterPanel, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(toolBar, BorderLayout.NORTH);
        // statusBar is declared at the end of the class, but all field initializers run before the
        // constructor body, so it already exists here.
        this.getContentPane().add(statusBar, BorderLayout.SOUTH);
        filterPanel.add(filterLabel, null);
        filterPanel.add(filterTextField, null);
        filterPanel.add(filterButton, null);
        filterPanel.add(filterCombo, null);
        ComponentUtils.adjustTextFieldHeights((Component) this);

        setTitle(TITLE);

        setResizable(true);

        centerOnScreen();

        setIconImage(PDMImages.pdmLogo);

        // The class lookups are cached in static fields, so Class.forName runs only when the first
        // frame is built. Each of the two types gets its own ColoredCellRenderer instance.
        logTable.setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
            new ColoredCellRenderer());

        logTable.setDefaultRenderer((decoratedTextClass == null ? (decoratedTextClass =
                classForName("com.cisco.dmcommon.gui.widgets.table.DecoratedText")) : decoratedTextClass),
                new ColoredCellRenderer());

    }

    private void centerOnScreen() {
        Rectangle w = getBounds();
        Rectangle screen = ScreenUtil.getScreenBounds();

        // For example, a 1024-wide screen at x 0 and the 790-wide frame give x = 0 + 234 / 2 =
        // 117. Only x is clamped at 0; y is used as computed.
        int x = screen.x + (screen.width - w.width) / 2;
        if (x < 0)
            x = 0;
        int y = screen.y + (screen.height - w.height) / 2;

        setBounds(x, y, w.width, w.height);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, which is unchecked, so callers need no
     * try block.
     */
    static Class classForName(String className) {
        Class ret = null;
        try {
            ret = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return ret;
    }

    /**
     * Filled lazily by the renderer setup in buildLayout and shared by every frame.
     */
    static Class objectClass;

    static Class decoratedTextClass;

    IconLabelPanel statusBar = new IconLabelPanel();
}
