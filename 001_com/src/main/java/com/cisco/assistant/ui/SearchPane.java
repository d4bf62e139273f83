/*
 * Stacks two non-collapsible panes: a results pane whose content is a HelpBrowser and whose title
 * bar is a back and forward toolbar, and below it a search bar with a text field and a Go button.
 * The search bar and browser are package-private so that AssistantManager can attach its listeners
 * to the field, the button and the browser. The toolbar buttons are bound to the browser, which
 * drives its own history through them.
 */
package com.cisco.assistant.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.ContextCompleter;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The search panel.
 * 
 */
public class SearchPane extends CollapsiblePanes {

    /** The search bar. */
    SearchBar searchBar = new SearchBar();
    /** The Help browser. */
    HelpBrowser helpBrowser = new HelpBrowser();

    /** Constructor. */
    public SearchPane() {
        // Any failure during setup is only printed, leaving the pane partly built.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Initialize the components. */
    private void initComponents() throws Exception {
        // results pane
        CollapsiblePane resultsPane = new CollapsiblePane("Search Results");
        // search pane
        CollapsiblePane searchInputPane = new CollapsiblePane("Search");
        // Preferred height of 60 pixels for the search area; its width follows the container.
        searchInputPane.setPreferredSize(new Dimension(100,60));

        // search toolbar
        SearchToolbar searchToolbar = new SearchToolbar();

        // Neither pane can be collapsed, and neither shows an expand button.
        resultsPane.setShowExpandButton(false);
        resultsPane.setCollapsible(false);
        // The toolbar replaces the plain title, so the back and forward buttons sit in the results
        // header.
        resultsPane.setTitleComponent(searchToolbar);

        searchInputPane.setShowExpandButton(false);
        searchInputPane.setCollapsible(false);

        resultsPane.setContentPane(helpBrowser);
        searchInputPane.setContentPane(searchBar);

        add(resultsPane);
        // The search pane is added after the results pane, so it sits below the results.
        add(searchInputPane, "fix");

        // bind navigation buttons
        helpBrowser.bindNavigationButtons(searchToolbar.backButton,
                searchToolbar.forwardButton);
    }

    /**
     * Inner class implementing the search toolbar.
     */
    static class SearchToolbar extends JToolBar {
        /** The back button. */
        JideButton backButton = new JideButton(ImageResources.backIcon);
        /** The forward button. */
        JideButton forwardButton = new JideButton(ImageResources.forwardIcon);

        /** Constructor. */
        SearchToolbar() {
            add(backButton);
            add(forwardButton);

            backButton.setRolloverEnabled(true);
            forwardButton.setRolloverEnabled(true);

            // Rollover on the toolbar and its buttons shows button borders only on hover; the
            // toolbar can't be dragged off.
            setRollover(true);
            setFloatable(false);
        }
    }

    /**
     * Inner class implementing the search bar.
     */
    static class SearchBar extends JPanel {
        /**
         * The field takes 10 columns as its preferred width, and the BoxLayout lets it grow along
         * the row.
         */
        JTextField searchField = new JTextField(10);
        JButton goButton = new JideButton("Go");

        SearchBar() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            add(searchField);
            add(Box.createHorizontalStrut(5));
            add(goButton);
            
            // The completer is constructed with the search field and not kept in a field here.
            new ContextCompleter(searchField);
        }

        @Override
        public Insets getInsets() {
            // Fixed padding of 10 pixels above and below and 5 at the sides, whatever border is
            // set.
            return new Insets(10, 5, 10, 5);
        }
    }
}
