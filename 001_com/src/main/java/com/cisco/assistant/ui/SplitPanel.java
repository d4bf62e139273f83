/*
 * Places a search filter panel and a help browser side by side in a split pane that fills this
 * panel. JSplitPane's default orientation is a horizontal split, so the "top" component is the
 * left one. The divider starts 250 pixels from the left and has one-touch arrows to collapse
 * either side.
 */
package com.cisco.assistant.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The split panel.
 */
public class SplitPanel extends JPanel {
    /** The split pane. */
    private JSplitPane splitPane = new JSplitPane();
    /** The filter panel. */
    private SearchFilterPanel searchFilterPanel = new SearchFilterPanel();
    /** The Help browser. */
    private HelpBrowser helpBrowser = new HelpBrowser();
    /** The layout. */
    private GridBagLayout layout = new GridBagLayout();

    /** Constructor. */
    public SplitPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Initializes the components. */
    private void initComponents() throws Exception {
        setLayout(layout);

        // 250 pixels is the initial width given to the filter panel.
        splitPane.setDividerLocation(250);
        splitPane.setTopComponent(searchFilterPanel);
        splitPane.setBackground(Color.white);
        splitPane.setBottomComponent(helpBrowser);
        splitPane.setOneTouchExpandable(true);
        // The constants 10 and 1 are GridBagConstraints.CENTER and BOTH, so the split pane is
        // centred, fills the panel both ways, and takes all extra space.
        add(splitPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1,
                new Insets(0, 0, 0, 0), 0, 0));
    }
}
