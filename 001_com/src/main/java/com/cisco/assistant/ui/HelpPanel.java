/*
 * Builds a titled panel with a "Show [combo] tasks" filter row above a scrolling HTML text pane.
 * The no-argument constructor lays these out with GridBagLayout: the filter row is at row 0 and
 * stretches only in width, and the scroll pane is at row 1 and takes all extra space. setPageText
 * replaces the content and scrolls back to the top, and hyperlink listeners are passed on to the
 * text pane. The other constructors only call the JPanel constructors and skip initComponents, so
 * their panels get none of these children or borders.
 */
package com.cisco.assistant.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkListener;

/**
 * The help panel.
 */
public class HelpPanel extends JPanel {
    /** The sample page html. */
    private static final String SAMPLE_PAGE_HTML = "<HTML><HEAD> </HEAD><BODY><TABLE width=\"100%\"><TR> <TD>"
            + "Example Networks</TD></TR><TR><TD> <A "
            + "style=text-decoration:none  "
            + "href=\"http://preview\">Example</A> </TD></TR><TR><TD> "
            + "<A style=text-decoration:none  "
            + "href=\"asdm:screenID\">ASDM ScreenASDM ScreenASDM "
            + "ScreenASDM ScreenASDM ScreenASDM ScreenASDM Screen</A> </TD>"
            + "</TR><TR><TD> <A style=text-decoration:none  "
            + "href=\"task:taskID\">ASDM Task</A> </TD></TR></TABLE>"
            + "</BODY></HTML>";
    /** The table end html. */
    private static final String TABLE_CLOSE_HTML = "</TABLE></BODY></HTML>";

    /** The target filter ComboBox. */
    JComboBox filterCombo = new JComboBox();
    /** The label of "Show". */
    JLabel showLabel = new JLabel();
    /** The label of "tasks". */
    JLabel tasksLabel = new JLabel();
    /** The control panel for filtering combo box. */
    JPanel controlPanel = new JPanel();
    /** The main text pane. */
    TabExitTextPane textPane = new TabExitTextPane();
    /** The scroll pane containing the text page. */
    JScrollPane scrollPane = new JScrollPane(textPane);

    /** The outer border.*/
    TitledBorder outerBorder;
    /** The bevel border. */
    TitledBorder bevelBorder;

    /**
     * The outer layout places the filter row and the scroll pane, and the inner one arranges the
     * row's two labels and combo box.
     */
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagLayout controlLayout = new GridBagLayout();
    Border controlBorder;

    /** Constructor. */
    public HelpPanel() {
        // Any failure during setup is only printed, leaving the panel partly built.
        try {
            initComponents();

            // Only the horizontal scroll bar can take keyboard focus.
            scrollPane.getHorizontalScrollBar().setFocusable(true);
            scrollPane.getVerticalScrollBar().setFocusable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Constructor. */
    public HelpPanel(LayoutManager layout, boolean doubleBuffered) {
        // These constructors skip initComponents, so the fields are created but never added to the
        // panel.
        super(layout, doubleBuffered);
    }

    /** Constructor. */
    public HelpPanel(LayoutManager layout) {
        super(layout);
    }

    /** Constructor. */
    public HelpPanel(boolean doubleBuffered) {
        super(doubleBuffered);
    }

    /** Initializes the components. */
    private void initComponents() throws Exception {
        // The outer border is a raised etched line with an empty title, drawn in white and light
        // gray.
        outerBorder = new TitledBorder(new EtchedBorder(
                EtchedBorder.RAISED, Color.white,
                new Color(178, 178, 178)), "");
        bevelBorder = new TitledBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED, Color.white,
                        Color.white, new Color(103, 101, 98), new Color(148,
                                145, 140)), "");
        // A one-pixel gray line along the bottom edge only separates the filter row from the text
        // below.
        controlBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray);

        setBackground(new Color(245, 245, 245));
        setBorder(outerBorder);
        setOpaque(true);
        setLayout(mainLayout);

        // Equal minimum and preferred sizes keep the combo at 100 by 24 pixels unless the grid
        // stretches it.
        filterCombo.setMinimumSize(new Dimension(100, 24));
        filterCombo.setOpaque(false);
        filterCombo.setPreferredSize(new Dimension(100, 24));
        showLabel.setText("Show");
        tasksLabel.setText("tasks");
        controlPanel.setBorder(controlBorder);
        controlPanel.setMinimumSize(new Dimension(10, 35));
        controlPanel.setOpaque(false);
        controlPanel.setPreferredSize(new Dimension(10, 35));
        // The control row's height is fixed at 35 pixels by its minimum and preferred sizes.
        controlPanel.setLayout(controlLayout);
        textPane.setText("");
        scrollPane.getViewport().setBackground(new Color(245, 245, 245));
        scrollPane.setBorder(null);
        scrollPane.setMinimumSize(new Dimension(180, 200));
        scrollPane.setOpaque(false);
        scrollPane.setPreferredSize(new Dimension(180, 200));

        // The grid columns give "Show" at 0, the combo at 1 and "tasks" at 2; only the combo has
        // weightx 1.0, so it alone widens with the panel.
        controlPanel.add(tasksLabel, new GridBagConstraints(2, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 5), 5, 2));
        controlPanel.add(filterCombo, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        controlPanel.add(showLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 10), 5, 6));
        // The weights 1.0, 1.0 and BOTH fill let the scroll pane take all extra space, while the
        // row above has no vertical weight and keeps its height.
        add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        5, 5, 5, 5), 0, 0));
        add(controlPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /** Sets HTML text. */
    public void setPageText(String text) {
        // Resetting the caret, the viewport and the scroll bar together makes a new page start at
        // the top even when the previous one was scrolled down.
        textPane.setText(text);
        textPane.setCaretPosition(0);
        scrollPane.getViewport().setViewPosition(new Point(0, 0));
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    /** Adds hyperlink listener. */
    public void addHyperlinkListener(HyperlinkListener l) {
        // The listener goes to the text pane, where the links actually render.
        textPane.addHyperlinkListener(l);
    }
}
