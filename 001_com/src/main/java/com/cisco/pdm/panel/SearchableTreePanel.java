package com.cisco.pdm.panel;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.AbstractWordHints;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.SearchableBarIconsFactory;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

    /**
     * Add search/find bar on the bottom of tree panel.
     * @see TreePanel
     * @see TreeSearchable
     * @see SearchableUtils
     */
    public abstract class SearchableTreePanel extends TreePanel {
        /**
         * Searchable tree panel component.
         * Normally it is a JPanel with tree panel and search bar.
         */
        protected JComponent container;
        /**
         * Search bar panel.
         */
        protected SearchBar searchBar;

        public SearchableTreePanel(ManagerApplet context) {
            super(context);
        }

        @Override
        public Component getComponent2() {
            return container;
        }

        /**
         * Build the default layout with divider location 150.
         */
        @Override
        protected void initDefaultLayout() {
            buildLayout(150);
        }

        @Override
        protected void buildLayout(int dl) {
            //Build base layout
            super.buildLayout(dl);
            //Wrap a split pane together with the search bar
            if (component instanceof JSplitPane) {
                // BorderLayout is required here: addSearchBar docks the bar at PAGE_END and casts
                // this layout to set the gap.
                container = new JPanel(new BorderLayout());
                container.add(component);
                // Must run after the container exists, since the bar is added to it. The JIDE
                // searchable is installed on the tree and does not depend on the bar.
                this.addSearchBar();
                this.installSearchable();
            }
            else {
                // Any layout other than a split pane is used as is, so searchBar stays null. Such
                // a component must be a JPanel, or this cast throws ClassCastException.
                container=(JPanel) component;
            }
        }

        /**
         * Add search bar docked on the bottom
         * container - JPanel with BorderLayout
         */
        private void addSearchBar() {
            // One searcher per panel. The bar's buttons, Enter key and autocomplete all share it.
            TreeSearcher searcher = new TreeSearcher();
            searchBar = new SearchBar(searcher);
            container.add(searchBar, BorderLayout.PAGE_END);
            //Add space between
            ((BorderLayout)container.getLayout()).setVgap(5);
        }

        /**
         * Install tree searcher from JIDE as key adapter.
         */
        private void installSearchable() {
            // Type-to-find on the tree itself, separate from the bar's keyword search. Recursive
            // also looks into collapsed branches; repeats wraps around at the ends.
            TreeSearchable searchable = SearchableUtils.installSearchable(tree);
            searchable.setRecursive(true);
            searchable.setRepeats(true);
        }


        /**
         * Needs searchBar, which exists only when the layout was a split pane.
         */
        protected void showStatus(Icon icon, String status) {
            searchBar.setStatus(icon, status);
        }
        /**
         * This is JPanel with text field and two buttons.
         * Text field is "Text to find"
         * And Next and Previous buttons
         *
         * Components:  searchField, nextButton, previousButton, statusLabel
         */
        protected static class SearchBar
            extends JPanel {

            private static final boolean ENABLED_FLAG = true;

            private static final boolean DISABLED_FLAG = false;

            /**
             * Search text field.
             */
            private JTextField searchField = new JTextField(25);

            /**
             * Search next.
             */
            private JideButton nextButton = new JideButton("Next");
            /**
             * Search previous.
             */
            private JideButton previousButton = new JideButton("Previous");
            /**
             * Status message label.
             */
            private JLabel statusLabel = new JLabel();
            /*
             * Action for 'Next' with icon
             */
            private Action nextAction;
            /**
             * Action for 'Previous' with icon
             */
            private Action previousAction;

            private TreeSearcher searcher;

            SearchBar(TreeSearcher searcher) {
                super();
                this.searcher = searcher;
                this.buildActions();
                //Install autocomplete
                new SearchAutoComplete(searchField, searcher);
                //Build ui;
                ExtendedFormBuilder fb =
                    new ExtendedFormBuilder(
                        "pref, lgap, pref, urgap, pref, urgap, pref, urgap, pref",
                        this,
                        true);
                // Fills the five pref columns in order: label, field, Next, Previous, status
                // label.
                fb.appendLabelledLineQuad("Find:", searchField, nextButton, previousButton,
                    statusLabel);
                this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                searchField.setToolTipText("GUI label or CLI can be used as search string");
            }
            /**
             * Initialize nextAction & previousAction action objects.
             * 'Find next'
             */
            private void buildActions() {
                // Both actions start disabled, and the document listener below toggles them. Any
                // character enables them, including spaces only, which search() then drops by
                // trimming.
                nextAction =
                    new AbstractAction("Next", SearchableBarIconsFactory.getImageIcon("icons/next.png")) {
                    public void actionPerformed(ActionEvent evt) {
                        search(true);
                    }
                };
                previousAction =
                    new AbstractAction("Previous", SearchableBarIconsFactory.getImageIcon("icons/previous.png")) {
                    public void actionPerformed(ActionEvent evt) {
                        search(false);
                    }
                };
                //Disable actions by default;
                nextAction.setEnabled(DISABLED_FLAG);
                previousAction.setEnabled(DISABLED_FLAG);
                //Add to swing buttons;
                nextButton.setAction(nextAction);
                previousButton.setAction(previousAction);
                //Enable/disable buttons according to the text length.
                searchField.getDocument().addDocumentListener(new DocumentListener() {
                    //Turn to enable or disable actions
                    private void updateActions(boolean enable) {
                        nextAction.setEnabled(enable);
                        previousAction.setEnabled(enable);
                    }
                    //To enable
                    public void insertUpdate(DocumentEvent e) {
                        updateActions(e.getDocument().getLength() != 0);
                    }
                    //To disable
                    public void removeUpdate(DocumentEvent e) {
                        updateActions(e.getDocument().getLength() != 0);
                    }
                    //To enable or disable
                    public void changedUpdate(DocumentEvent e) {
                        updateActions(e.getDocument().getLength() != 0);
                    }
                });

                //Call default action(Next) on Enter pressed in the text field.
                searchField.addActionListener(new ActionListener() {
                    // Enter searches forward even while the buttons are disabled; an empty query
                    // returns at once in search().
                    public void actionPerformed(ActionEvent evt) {
                        search(true);
                    }
                });

            }

            TreeSearcher getSearcher() {
                return this.searcher;
            }

            String getQuery() {
                // Lower-cased so matching against lower-cased keywords ignores case. Trimming
                // turns "  acl " into "acl".
                return searchField.getText().trim().toLowerCase();
            }
            void setStatus(Icon icon, String status) {
                statusLabel.setText(status);
                statusLabel.setIcon(icon);
            }
            /**
             * Called from 'Next', 'Previous' buttons.
             * Also called on Enter pressed.
             */
            protected void search(boolean next) {
                String query = this.getQuery();
                if (query.length() == 0) {
                    //Do nothing if empty - keep silence
                    return;
                }
                // Next maps to +1 and Previous to -1, the step TreeSearcher adds to its current
                // index.
                this.searcher.search(query, next ? 1 : -1);
            }
            protected void showStatusMessage(Icon icon, String text) {
                this.setStatus(icon, text);
            }
        } //End of SearchBar.

        /**
         * Seeker of whole tree by 'keyword' property
         * For TreeItemNode.
         */
        protected class TreeSearcher {

            /**
             * Starting value of currentIndex. The first Next gives -1 + 1 = 0, the first match;
             * the first Previous gives -2 and wraps to the last match.
             */
            public final int NO_MATCH = -1;

            //Found tree node matches.
            private Vector matches = new Vector();

            //Index pointed current match.
            private int currentIndex = NO_MATCH;
            /**
             * Null at first, so equalsIgnoreCase fails and the first search always collects
             * matches.
             */
            private String lastQuery; //Last query
            //Set of node texts for auto completion
            private Set allTexts;

            /**
             * Do the search in the tree model by query.
             * Select new found path as current selection.
             * Activate the matched sub item if there is one.
             * @param query What to find
             * @param dir = 1 to go forward, -1 to go backward.
             */
            void search(String query, int dir) {
               //Update matches registry to be sorted from top to bottom.
               if (!query.equalsIgnoreCase(lastQuery)) {
                   // Matches are rebuilt only when the query changes, so tree changes in between
                   // are not seen. currentIndex is reset so a new query starts from its first
                   // match.
                   matches.clear();
                   currentIndex = NO_MATCH;
                   // Depth-first, parent before children, so matches follow top-to-bottom tree
                   // order. The root itself is never tested.
                   collectMatches(query, (TreeNode) tree.getModel().getRoot(), matches);
                   lastQuery = query;
               }
               // With no matches, currentIndex and the tree selection are left unchanged.
               if (matches.size() == 0) {
                   ImageIcon icon = SearchableBarIconsFactory.getImageIcon("icons/error.png");
                   showStatus(icon, "Not found");
                   return;
               }
               int targetIndex = currentIndex + dir;
               String message = "";
               ImageIcon icon = null;
               // Wrap-around with 3 matches: Previous from 0 gives -1 and goes to 2; Next from 2
               // gives 3 and goes to 0. Either way the repeat message is shown.
               if (targetIndex < 0) {
                   targetIndex = matches.size() - 1;
                   message = "Reach start, continue from end";
                   icon = SearchableBarIconsFactory.getImageIcon("icons/repeat.png");
               }
               else if (targetIndex >= matches.size()) {
                   targetIndex = 0;
                   message = "Reach end, continue from start";
                   icon = SearchableBarIconsFactory.getImageIcon("icons/repeat.png");
               }

               //set current selection in the tree.
               currentIndex = targetIndex;
               SearchMatch sm = (SearchMatch) matches.elementAt(currentIndex);

               TreePath path = new TreePath(sm.node.getPath());
               tree.setSelectionPath(path);
               //Invoke additional actions.
               if(sm.match != null) sm.match.activate();
               // An empty message and a null icon clear the status after a step without
               // wrap-around.
               showStatus(icon, message);
            }
            /**
             * Collect matches by query string in sub tree by root
             * Add to matches collection
             */
            private void collectMatches(String query, TreeNode root, Vector matches) {
                for (int index = 0; index < root.getChildCount(); index++) {
                    TreeNode child = root.getChildAt(index);
                    this.collectNodeMatches(query, child, matches);
                    //recursive call.
                    this.collectMatches(query, child, matches);
                }
            }
            /**
             * Check matches in given node's 'keywords'.
             * If matched - add to matches collection
             */
            private void collectNodeMatches(String query, TreeNode node, Vector matches) {
                //Process only node defined as TreeItem
                if (!(node instanceof TreeItemNode)) return;
                // The user object of a TreeItemNode must be a TreeItem, or this cast throws
                // ClassCastException.
                TreeItem item = (TreeItem) ((TreeItemNode)node).getUserObject();
                // Process only TreeItem wrapped Panel
                if (!(item.getUserObject() instanceof Panel)) return;
                Searchable2[] sitems = ((Panel)item.getUserObject()).getSubItems();

                //Process sub items.
                for (int index = 0; sitems != null && index < sitems.length; index++) {
                    // Entries must be non-null, since matchesKeyword calls getKeywords on each. A
                    // null array is treated as empty.
                    Searchable2 matched = sitems[index];
                    //Add to matches when a keyword has query string inside.
                    if(this.matchesKeyword(matched, query)) {
                        // A node gets one match per matching sub item. Next can select the same
                        // node several times, each time activating a different sub item.
                        SearchMatch match = new SearchMatch((TreeItemNode)node ,matched);
                        matches.add(match);
                    }
                }
            }
            /**
             * Return true when keywords array contains query string in any item.
             */
            private boolean matchesKeyword(Searchable2 sitem, String query) {
                // A null keyword array or null keyword never matches. Matching is by substring:
                // query "acl" matches keyword "Access ACL Rules".
                String[] keywords = sitem.getKeywords();
                for (int index = 0; keywords != null &&index < keywords.length; index++) {
                    String keyword = keywords[index];
                    if (keyword != null && keyword.toLowerCase().indexOf(query) != -1) {
                        return true;
                    }
                }
                return false;
            }
            /**
             * Suggest for prefix from all existing keywords.
             * When no suggestion found return an empty vector.
             */
            Vector suggest(String prefix) {
                // Prefix match, unlike search's substring match; an empty prefix returns every
                // collected keyword. Hint order follows HashSet iteration and is not fixed.
                String lowerPrefix = prefix.toLowerCase();
                //allTexts.
                Vector hints = new Vector();
                Iterator texts = getTexts().iterator();
                while (hints != null && texts.hasNext()) { //When null - stop iteration.
                    String hint = (String) texts.next();
                    // The set can hold null, because collectNodeTexts adds keyword entries as they
                    // are.
                    if (hint != null && hint.toLowerCase().startsWith(lowerPrefix) && !hints.contains
                                            (hint)) {
                        hints.add(hint);
                    }
                }
                return hints;
            }
            private Set getTexts() {
                //Return when already called at least once
                if (allTexts != null) {
                    return allTexts;
                }
                allTexts = new HashSet();
                //Collect all nodes and texts
                this.collectTexts((TreeNode) tree.getModel().getRoot(), allTexts);
                return this.allTexts;
            }
            private void collectTexts(TreeNode root, Set texts) {
                for (int index = 0; index < root.getChildCount(); index++) {
                    TreeNode child = root.getChildAt(index);
                    //Collect the node's own Panel sub item keywords.
                    this.collectNodeTexts(child, texts);
                    //recursive call.
                    this.collectTexts(child, texts);
                }
            }
            private void collectNodeTexts(TreeNode node, Set texts) {
                //Process only node defined as TreeItem
                if (!(node instanceof TreeItemNode)) return;
                TreeItem item = (TreeItem) ((TreeItemNode)node).getUserObject();
                // Process only TreeItem wrapped Panel
                if (!(item.getUserObject() instanceof Panel)) return;
                Searchable2[] sitems = ((Panel)item.getUserObject()).getSubItems();
                //Add all keywords
                for (int index = 0; sitems != null && index < sitems.length; index++) {
                    Searchable2 sitem = sitems[index];
                    String[] keywords = sitem.getKeywords();
                    for (int iword = 0; keywords != null && iword < keywords.length; iword++) {
                        texts.add(keywords[iword]);
                    }
                }
            }
        }
        /**
         * Collection class for matched TreeNode, item and associated
         * Delegate for some actions.
         * @see Searchable2
         */
        protected static class SearchMatch {
            //Define node to add in matches collection
            DefaultMutableTreeNode node;

            //If it is not null assign custom(not-keywords) activate actions.
            Searchable2 match;

            SearchMatch(DefaultMutableTreeNode node, Searchable2 match) {
                this.node = node;
                this.match = match;
            }

            SearchMatch(DefaultMutableTreeNode node) {
                this(node, null);
            }

            @Override
            public int hashCode() {
               return this.node.hashCode();
            }

            @Override
            public boolean equals(Object item) {
                return item == this.node;
            }
        }   //End of SearchMatch

        /**
         * Perform auto words suggestion as user types.
         *
         */
        protected static class SearchAutoComplete
            extends AbstractWordHints {

            protected TreeSearcher searcher;
            /**
             * Return all keywords starting with the string prefix
             */
            @Override
            protected List findHints(String prefix) {
                // Hints come from the searcher's cached keyword set; see suggest for the prefix
                // rules.
                return searcher.suggest(prefix);
            }

            @Override
            protected Object getContext() {
                return this.getTextComponent().getText();
            }

            SearchAutoComplete(JTextComponent comp, TreeSearcher set) {
                super(comp);
                this.searcher=set;
            }
        } //End of SearchAutoComplete

    } //End of SearchableTreePanel class.
