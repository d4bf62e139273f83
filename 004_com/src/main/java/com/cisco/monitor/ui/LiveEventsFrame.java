/*
 * Builds the Live Security Events window. A paged eight-column event table fills the centre, and a
 * top strip holds two titled groups. The filter group has a show-all or filter-by-text choice, a
 * text field and a Filter control. The find group has a text field and a Find Next button. Five
 * buttons sit in a row along the bottom. The constructor lays out all components first, then
 * adjusts text field heights, sets the title and icon, and centres the window using the size set
 * during layout.
 */
package com.cisco.monitor.ui;

import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.BaseFrame;
import com.cisco.pdm.gui.widgets.ChoiceCombo;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;

import tea.set.AwtUtils;

public class LiveEventsFrame extends BaseFrame {
    /**
     * These two strings are the only items added to `filterChoice`, in this order.
     */
    public static final String SHOW_ALL_ITEM = "--Show All--";
    public static final String FILTER_BY_TEXT_ITEM = "--Filter by Text--";
    public static final String TITLE = "Live Security Events";

    Button clearButton = new Button();
    Button pauseButton = new Button();
    Button saveButton = new Button();
    Button helpButton = new Button();
    Button closeButton = new Button();
    Label textLabel = new Label();
    TextField searchField = new TextField();
    Button findNextButton = new Button();
    PagedTable table = new PagedTable();


    // Column properties of the event table
    public static final String[] COLUMN_WIDTHS = new String[] { "140", "50", "200", "200", "200", "200", "140", "100"};
    public static final String[] COLUMN_ALIGNMENTS = new String[] {
                                                         "Left", "Left", "Left", "Left", "Left", "Left", "Left", "Left"};
    public static final String COLUMN_HEADERS = "Time, Source, Threat/Filter, Subject/File/URL, Receiver/Host, Sender,  Content Action, Msg Action ";


    Panel topPanel = new Panel();
    BorderedPanel mainPanel = new BorderedPanel(null, 1, 3);
    Panel buttonPanel = new Panel();
    BorderedPanel findPanel = new BorderedPanel();
    ChoiceCombo filterChoice = new ChoiceCombo();
    BorderedPanel filterPanel = new BorderedPanel();
    MessageBox filterButton = new MessageBox();
    PairWidget filterField = new PairWidget();

    public LiveEventsFrame() {
        initComponents();
        // Runs after `initComponents` so the text fields are already inside the frame.
        ComponentUtils.adjustTextFieldHeights((Component) this);
        setTitle(TITLE);
        setResizable(true);
        // Must follow `initComponents`, because centring reads the 816x740 size set there.
        centerOnScreen();
        this.setIconImage(PDMImages.pdmLogo);
    }

    private void initComponents() {
        this.setLayout(new BorderLayout(0, 0));
        this.setSize(new Dimension(816, 740));
        table.setHeaders(AwtUtils.tokenize(COLUMN_HEADERS, ","));
        table.setColumnNames(COLUMN_WIDTHS);
        // If `setColumnAlignments` throws, `setAllowSorting` is skipped and the error is only
        // printed.
        try {
            table.setColumnAlignments(COLUMN_ALIGNMENTS);
            table.setAllowSorting(false);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        clearButton.setLabel("Clear Display");
        clearButton.setVisible(true);
        // Buttons are 110x30 at y=10, spaced 125 pixels apart from x=25: Pause at 25, Save at 150,
        // Clear at 275, Close at 400, Help at 525.
        clearButton.setBounds(new Rectangle(275, 10, 110, 30));
        pauseButton.setLabel("Pause");
        pauseButton.setVisible(true);
        pauseButton.setBounds(new Rectangle(25, 10, 110, 30));
        saveButton.setLabel("Save Events As..");
        saveButton.setVisible(true);
        saveButton.setBounds(new Rectangle(150, 10, 110, 30));
        closeButton.setLabel("Close");
        closeButton.setVisible(true);
        closeButton.setBounds(new Rectangle(400, 10, 110, 30));
        helpButton.setLabel("Help");
        helpButton.setBounds(new Rectangle(525, 10, 110, 30));
        helpButton.setVisible(true);
        textLabel.setText("Text:");
        textLabel.setBounds(new Rectangle(3, 1, 33, 29));
        searchField.setText("");
        searchField.setBounds(new Rectangle(40, 0, 138, 28));
        findNextButton.setLabel("Find Next");
        findNextButton.setBounds(new Rectangle(185, 0, 80, 27));
        table.setLayout(new BorderLayout(0, 0));
        mainPanel.setLayout(new BorderLayout(10, 5));

        // Any exception here skips the remaining setters in this block, so later bounds, layouts
        // or fonts may be left unset.
        try {
            findPanel.setTitle("Find Messages");
            findPanel.setOption(0);
            findPanel.setBackground(SystemColor.control);
            findPanel.setBounds(new Rectangle(410, 10, 294, 80));
            findPanel.setLayout(null);
            filterChoice.setBounds(new Rectangle(2, 4, 112, 24));
            filterChoice.setFont(UiConstants.standardFont);
            filterPanel.setTitle("Filter Incoming Messages");
            filterPanel.setOption(0);
            filterPanel.setMode(4);
            filterPanel.setBackground(SystemColor.control);
            // The filter group (x=2) and find group (x=410) sit side by side, both 80 high, within
            // the 85-pixel-high top panel.
            filterPanel.setBounds(new Rectangle(2, 10, 412, 80));
            filterPanel.setLayout(null);
            filterButton.setLabel("Filter");
            filterButton.setBounds(new Rectangle(306, 2, 80, 28));
            filterPanel.setFont(UiConstants.standardFont);
            
            findPanel.setFont(UiConstants.standardFont);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        filterField.setBounds(new Rectangle(123, 2, 176, 28));
        filterChoice.addItem(SHOW_ALL_ITEM);
        filterChoice.addItem(FILTER_BY_TEXT_ITEM);

        mainPanel.add(table, BorderLayout.CENTER);
        this.add(mainPanel, BorderLayout.CENTER);

        topPanel.setLayout(null);
        topPanel.setBounds(new Rectangle(3, 0, 724, 85));

        buttonPanel.setLayout(null);
        buttonPanel.setBounds(new Rectangle(5, 453, 648, 55));
        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(pauseButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);

        this.add(topPanel, BorderLayout.NORTH);

        findPanel.add(findNextButton, null);
        findPanel.add(textLabel, null);
        findPanel.add(searchField, null);
        topPanel.add(filterPanel, null);
        topPanel.add(findPanel, null);
        filterPanel.add(filterField, null);
        filterPanel.add(filterButton, null);
        filterPanel.add(filterChoice, null);
    }

    /**
     * Centers the window on the screen.
     */
    private void centerOnScreen() {
        // Centres the frame within `ScreenUtil`'s screen bounds. Only x is clamped at 0; y may go
        // negative. For example, on a 1024x768 screen at the origin an 816x740 frame goes to
        // x=104, y=14. On an 800-wide screen x = (800-816)/2 = -8, which is clamped to 0.
        Rectangle bounds = this.getBounds();
        Rectangle screen = ScreenUtil.getScreenBounds();
        int x = screen.x + (screen.width - bounds.width) / 2;
        if (x < 0) {
            x = 0;
        }
        this.setBounds(x, screen.y + (screen.height - bounds.height) / 2, bounds.width,
                       bounds.height);
    }
}
