package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.DefaultAccessRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleFilter;
import com.cisco.pdm.pdmdata.PolicyNATRule;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import tea.set.Grid;
import tea.set.SuperGrid;

/** Handles common operations for both the access rules and aaa rules panels. */

abstract class RulePanelBase extends RowSyncHandler implements ActionListener {
    /** The popup menu with which each rule panel is initialized. */
    public PopupMenu popupMenu = new PopupMenu();
    /** "Add" menu item. */
    MenuItem addItem = new MenuItem("Add...");
    /** "Insert Before" menu item. */
    MenuItem insertBeforeItem = new MenuItem("Insert Before...");
    /** "Insert After" menu item. */
    MenuItem insertAfterItem = new MenuItem("Insert After...");
    /** "Edit" menu item. */
    MenuItem editItem = new MenuItem("Edit...");
    /** "Cut" menu item. */
    MenuItem cutItem = new MenuItem("Cut");
    /** "Copy" menu item. */
    MenuItem copyItem = new MenuItem("Copy");
    /** "Paste" menu item. */
    MenuItem pasteItem = new MenuItem("Paste...");
    /** "Paste Before" menu item. */
    MenuItem pasteBeforeItem = new MenuItem("Paste Before...");
    /** "Paste After" menu item. */
    MenuItem pasteAfterItem = new MenuItem("Paste After...");
    /** "Delete" menu item. */
    MenuItem deleteItem = new MenuItem("Delete");
    /** The array of above menu items. */
    MenuItem[] menuItems = { addItem, insertBeforeItem,
            insertAfterItem, new MenuItem("-"), editItem, new MenuItem("-"),
            cutItem, copyItem, pasteItem, pasteBeforeItem, pasteAfterItem,
            new MenuItem("-"), deleteItem };

    /**
     * Source for collectRows in highlightMatches and insertRule. It stays null until setRuleSet is
     * called.
     */
    public FirewallConfig ruleSet;
    
    /**
     * Grid row i always shows rows.elementAt(i). insertRule, removeRule and clearRows change the
     * grid and this vector together so the two indexes stay in step.
     */
    public Vector rows = new Vector();

    /** This is the <tt>RecordFilter</tt> with which the rules are
        filtered before being added to the grid. */
    public RecordFilter rowFilter;    
    
    
    /** This is the <tt>RecordFilter</tt> with which the rules are
    filtered before being added to the grid. It is used only for
    rules of type <tt>SecondaryRule</tt>. */
    public RecordFilter secondaryFilter;    
    
    /** This is the <tt>Interface</tt> for which the rules are
        being rendered. */
    public Interface context;

    protected FontMetrics fontMetrics;

    protected static final String RULES_MENU_HINT = "Please use the Rules menu or the toolbar.";

    /**
     * Read once when the class loads and shared by every panel. It decides whether the popup gets
     * the full item list or a single hint.
     */
    protected static boolean useContextMenu = CliContext.isNotLinuxLegacy();

    protected AceToggleListener aceToggleListener = new AceToggleListener();

    /** Returned when no row is involved. */
    public static final int NO_ROW = -1;

    /** Returned by <tt>insertRule</tt> when the rule has no place among the collected rows. */
    public static final int ROW_REJECTED = -2;
    
    public RulePanelBase() {
    	
    }

    /** Fills the popup menu, registering the listener on each item. */
    void addMenuItems(ActionListener listener) {
        // Only the real items get the listener. The hint item in the else branch has none, so
        // choosing it does nothing.
        if (useContextMenu) {
            for (int i = 0; i < menuItems.length; i++) {
                MenuItem m = menuItems[i];
                popupMenu.add(m);
                m.addActionListener(listener);
            }
        } else {
            MenuItem placeholder = new MenuItem(RULES_MENU_HINT);
            popupMenu.add(placeholder);
        }
    }

    /** Hook for subclasses; does nothing by default. */
    void onLoad() {
    }
    
	/** Collects the rules of the given rule set that match the context and
	    filter into <tt>list</tt>, in display order. */
	public abstract void collectRows(FirewallConfig rules, Interface context, RecordFilter selector, Vector list, boolean deep);

    /** True if, given the current settings for this panel,
    		a new rule can be inserted.  Pertains to operations
    		'Insert Before' and 'Insert After'. */
    public boolean isInsertAllowed() {
        return true;
    }

    /**
     * Every row operation here goes through this grid. Its row indexes are the indexes into
     * getRows().
     */
    public abstract SuperGrid getGrid();

    /** True if, given the current settings for this panel,
        a new rule can be pasted onto it. */
    public boolean isPasteAllowed() {
        return true;
    }

    /** Returns the primary rule-related button. */
    public abstract Button getPrimaryButton();

    /** Returns the secondary rule-related button. */
    public abstract Button getSecondaryButton();

    /** Returns the rule set this panel is using, or <tt>null</tt> if
	none is set. */
    public FirewallConfig getRuleSet() {
	return ruleSet;
    }

    /** Sets the rule set used for getting source data. */
    public void setRuleSet(FirewallConfig ruleSet) {
	this.ruleSet = ruleSet;
    }

    /** Returns the rows that this panel is managing. */
    public Vector getRows() {
	return rows;
    }

    /** Returns the filter used to select rows from 
			the rule set. */
    public RecordFilter getRowFilter() {
	return rowFilter;
    }


    /** Sets the filter used to select rows for display 
	in the panel. */
    public void setRowFilter(RecordFilter rowFilter) {
	this.rowFilter = rowFilter;
    }
    
    /** Returns the filter used to select rows from 
			the rule set. */
    public RecordFilter getSecondaryFilter() {
	return secondaryFilter;
    }

    /** Sets the filter used to select rows for display 
	in the panel. This filter is used only when a row added
	is a SecondaryRule. */
    public void setSecondaryFilter(RecordFilter secondaryFilter) {
	this.secondaryFilter = secondaryFilter;
    }
    
    /** Returns the interface for which this panel is currently showing rows. */
    public Interface getContext2() {
	return context;
    }

    /** Sets the context for this panel when it is being queried for rows. */
    public void setContext(Interface context) {
       this.context = context;
    }

    public int getSelectedRow2() {
	return getGrid().getSelectedRow();
    }
    
    /** Returns the rule that's selected, if there is one. */
    public Rule getSelectedRule() {
	// A selected row index is used directly as an index into getRows(). This relies on the grid
	// and the vector being aligned.
	int row = getGrid().getSelectedRow();
	if (row == NO_ROW) {
	    return null;
	} else {
	    return (Rule) getRows().elementAt(row);
	}
    } 


    /** Selects the first row containing <code>rule</code>. */
    public void selectRule(Rule rule) {
	if (rule == null) return;
	// A rule that isn't shown gives NO_ROW, which is negative and so ignored by selectRowAt.
	int position = FirewallUtils.indexOfIdentity(getRows(), rule);
	selectRowAt(position);
    }

    /** Selects the row at the specified position. */
    public void selectRowAt(int position) {

	if ((position < 0) || (position > getRows().size())) {	
	    return;
	} else {
	    getGrid().selectRow(position);
	}
    }


    public void setHeaderSort2(boolean state) {
	getGrid().setHeaderSort(state);
    }


	/** Renumbers the first column from each rule's position in its container
			and draws a line where the numbering starts over. */

    public void renumberRows() {
	// Starting below any real number means the first row never draws a boundary line.
	int currentLevel = -1;
	int newLevel;
	
	Rule r, currentRule = getSelectedRule();
	SuperGrid grid = getGrid();

	// Auto-repaint is off while every row is touched, and there is one repaint at the end.
	grid.setAutoRepaint(false);

	for (int i = 0; i < rows.size(); i++)
	    {
		r = (Rule)rows.elementAt(i);
		// The number is 1-based within the rule's own container. For containers holding 3 and 2
		// rules, the column reads 1,2,3,1,2.
		newLevel = r.getRuleContainer().findRuleIndex(r) + 1; // This could be different from I

		// Implicit rules show "-" but still take part in the boundary check below.
		if (r.isImplicit()) {
		    grid.setObject(i, 0, "-");

        } else {
            grid.setObject(i, 0, String.valueOf(newLevel));
        }
		
		// Check for line change
		if (currentLevel >= newLevel) {
			// When the number does not rise, the row above gets line style 64 as a boundary. In
			// the 1,2,3,1,2 example that is row 2. Any other row above gets style 0, which clears
			// a line left from an earlier numbering.
			grid.setLineStyle(i-1, 64);			
		} else {
		    if (i > 0) {
		        grid.setLineStyle(i-1, 0);
			}		    
		}
		currentLevel = newLevel;
		
		// Compared by reference. The previously selected rule's row is selected again after its
		// cells were rewritten.
		if (currentRule == r) {
		    getGrid().deselectRow(i);
		    selectRowAt(i);
		}
	    }
	grid.repaint();
	grid.setAutoRepaint(true);
    }
    

    /** Renders the given item into the given row. */
    protected abstract void onItemInserted(Object item, int row);

    /** Renders a rule into the given row, in detailed or simple form. */
    public void renderRow(int i, int width, int buffer, Rule r,
            boolean expand) {
        if (expand) {
            renderDetailedRow(i, width, buffer, r);
        } else {
            renderSimpleRow(i, width, buffer, r);
        }
    }

    

    /** Resizes the nth row so that its height exactly accommodates
     the height of the tallest cell. */
    public void fitRowHeight(int row) {
        SuperGrid grid = getGrid();
        // Starting at 1 keeps a row with no sized cells from collapsing to zero before padding is
        // added.
        int maxHeight = 1;
        int numCols = grid.getColCount();
        for (int i = 0; i < numCols; i++) {
            Dimension preferred = grid.getPreferredSize(row, i);
            if (preferred.height > maxHeight) {
                maxHeight = preferred.height;
            }
        }
        maxHeight += UiConstants.DEFAULT_GAP.top
                + UiConstants.DEFAULT_GAP.bottom;
        grid.setRowHeight(row, maxHeight);
    }

    /** Whether the given rule may be shown; always true here. */
    boolean canDisplay(Rule rule) {
        return true;
    }

    void renderSimpleRow(int i, int width, int buffer, Rule r) {
		String src = r.describeSrc();
		String dst = r.describeDst();
		SuperGrid grid = getGrid();

        // Icons default to the plain network image. Any exception while reading the object's kind
        // keeps that default, for example when the object is not a NetworkObjectNode or is null.
        Image icon1 = PDMImages.network;
        if (r.isSrcGroup()) {
            icon1 = PDMImages.networkGroup;
        } else {
            try {
                NetworkObjectNode p = (NetworkObjectNode) r.getSrcObj();
                icon1 = FeatureFlags.getAddressIcon(p.getKind());
            } catch (Exception e) {
            }
        }
        Image icon2 = PDMImages.network;
        if (r.isDstGroup()) {
            icon2 = PDMImages.networkGroup;
        } else {
            try {
                NetworkObjectNode p = (NetworkObjectNode) r.getDstObj();
                icon2 = FeatureFlags.getAddressIcon(p.getKind());
            } catch (Exception e) {
            }
        }

		NatErrorCell.setCellErrors(grid, i, width, icon1, src, buffer, icon2, dst, r.getRuleState());
	}

    /** Appends the given terms to <tt>line</tt>. Several terms are
        enclosed in parentheses and separated by line breaks; with a
        non-zero <tt>mode</tt> each term is set in square brackets. */ 
    String formatRuleTerms(String line, Vector terms, int mode, IpAddress ip, SubnetMask nm, Rule rule) {
		// Precondition: terms is non-empty, since elementAt(0) is read otherwise. With mode 0
		// every term must be a NetworkObjectNode. GlobalPoolEntry is handled only when mode is
		// non-zero. For terms A, B, mode 0 gives "(A,\n B)" and non-zero mode gives "([A],\n
		// [B])". A single term gives "A" or "[A]".
		String str = line;
		if (terms.size() > 1) {
			str += "(";
			for (int i = 0, max = terms.size(); i < max; i++) { 
				// The last term closes the parenthesis. Earlier ones end with a comma, a line
				// break and a one-space indent.
				String closeChar = (i + 1 == terms.size()) ? ")" : ",\n ";
				if (mode != 0) {
					str += "[";
					if (terms.elementAt(i) instanceof GlobalPoolEntry) {
					    str += ((GlobalPoolEntry) terms.elementAt(i)).formatAddresses(ip, nm);
					} else {
					    str += ((NetworkObjectNode) terms.elementAt(i)).describeWithRule(true, rule);
					}
					str += "]" + closeChar;
				} else {
				    NetworkObjectNode node = (NetworkObjectNode) terms.elementAt(i);
					str += node.describeWithRule(true, rule) + closeChar;
				}
			}
		} else {
			if (mode != 0) {
				str += "[";
				if (terms.elementAt(0) instanceof GlobalPoolEntry) {
				    str += ((GlobalPoolEntry) terms.elementAt(0)).formatAddresses(ip, nm);
				} else {
				    str += ((NetworkObjectNode) terms.elementAt(0)).describeWithRule(true, rule);
				}
				str += "]";			
			} else {
			    NetworkObjectNode node = (NetworkObjectNode) terms.firstElement();					
				str += node.describeWithRule(true, rule);
			}
		}
		return str;
	}

	/** Loads information into the specified row, displaying all the fields
	 of the given rule. May use multiple lines per field if the rule was
	 expanded. */
    void renderDetailedRow(int i, int ncols, int ruleNbr, Rule r) {

		// A srcLen of 0 means no pair has been written yet, so nothing is put before the first
		// pair.
		String srcStr = "", dstStr = "";
		int srcLen = 0, dstLen = 0;
		
		// Rules that are not expanded are shown on a single line
	    if (!r.isRootState()) {
			renderSimpleRow(i, ncols, ruleNbr, r);
	    } else {
			// Build the detailed representation if it has not been built
			if (!r.isCleaned()) {
			    // The detailed form is built lazily, only the first time an expanded rule is
			    // drawn.
			    r.buildDetailedRepresentation();
			}
			
			// Build the source text and destination text
			Rule expdRule = r;

		    SuperGrid grid = getGrid();

		    // Walks the chain starting at r itself, following getNextRule until null.
		    do {	
				// Insert a blank line between each pair (2 lines)
				if (srcLen != 0) {
					srcStr += "\n";
					dstStr += "\n";
					srcLen += 2;
					dstLen += 2;
				}
				
				// Whenever a rule is totally missing a half, don't put anything out
				if ((expdRule.getSrcElements().size() == 0) || (expdRule.getDstElements().size() == 0)) {				
				    expdRule = expdRule.getNextRule();
					continue;
				}
				
				// Format the source terms
				expdRule.getSrcElements();
				// A non-zero masked flag selects the bracketed form in formatRuleTerms.
				srcStr = formatRuleTerms(srcStr, expdRule.getSrcElements(), (expdRule.kind & Rule.primaryKind),  expdRule.getSrcCyc(), expdRule.getSrcBk(), expdRule.getSavedRule());
				// Lines are the newline count plus 1, so "(A,\n B)" counts as 2.
				srcLen = FirewallUtils.countChar(srcStr, '\n') + 1;
				
				// Format the destination terms
				dstStr = formatRuleTerms(dstStr, expdRule.getDstElements(), (expdRule.kind & Rule.secondaryKind), expdRule.getDstCyc(), expdRule.getDstBk(), expdRule.getSavedRule2());
				dstLen = FirewallUtils.countChar(dstStr, '\n') + 1;

				// Pad the source or destination with blank line as necessary			
				if (srcLen < dstLen) {
					for (int g = 0; g < (dstLen - srcLen); g++) {
					    srcStr += "\n";
					}
					srcLen = dstLen;
				} else {
					for (int g = 0; g < (srcLen - dstLen); g++) {
					    dstStr += "\n";
					}
					dstLen = srcLen;
				}
				
				// Move on to the next rule; the chain ends with null
				expdRule = expdRule.getNextRule();
		    } while (expdRule != null);


        Image icon1 = PDMImages.network;
        if (r.isSrcGroup()) {
            icon1 = PDMImages.networkGroup;
        } else {
            try {
                NetworkObjectNode p = (NetworkObjectNode) r.getSrcObj();
                icon1 = FeatureFlags.getAddressIcon(p.getKind());
            } catch (Exception e) {
            }
        }
        Image icon2 = PDMImages.network;
        if (r.isDstGroup()) {
            icon2 = PDMImages.networkGroup;
        } else {
            try {
                NetworkObjectNode p = (NetworkObjectNode) r.getDstObj();
                icon2 = FeatureFlags.getAddressIcon(p.getKind());
            } catch (Exception e) {
            }
        }

			// A default rule without any terms is shown as "any"
			if ((srcStr.length() == 0) && (dstStr.length() == 0) && (r instanceof DefaultAccessRule)) {
				srcStr = "any";
				dstStr = "any";
			}
			
			// Set the source and destination display text
			NatErrorCell.setCellErrors(grid, i, ncols, icon1, srcStr, ruleNbr, icon2, dstStr, r.getRuleState());
	    }
	}

    /** Removes all rows. */
    public void clearRows() {
        // The grid and the vector are both emptied, so they stay aligned at zero rows.
        Grid grid = getGrid();
        grid.setAutoRepaint(false);
        grid.setRowCount(0);
        grid.repaint();
        grid.setAutoRepaint(true);
        getRows().removeAllElements();
    }
    
	/** Switches to the given interface and reloads the rows if it changed. */
	public void changeContext(Interface anIntf) {
		// Compared by reference. Passing the current interface again skips the reload and keeps
		// selection and numbering.
		if (this.context != anIntf) {
		    setContext(anIntf);
		    reloadRows();
		    // Numbering depends on the freshly loaded rows, so it is redone after the reload.
		    this.renumberRows();
		}
	}
    
    /**
     * Supplies the rows reloadRows hands to syncGrid.
     */
    abstract Vector buildRows();

    

	/** Checks to see whether the given network object is used in any access rule.
	 Returns the number of matches and highlights them. */
    public int countMatchesFor(NetworkObjectNode node) {
        RuleFilter ruleFilter = new RuleFilter(node, false);
		return highlightMatches(context, ruleFilter);
    }

	/** Searches and highlights rules matching the given criterion.  Returns
			the number of matches. */
    public int countMatchesByValues(String svcName, String srcIpStr, String srcNmStr, String dstIpStr, String dstNmStr, String policyName, boolean deep) {
        RuleMatcher matcher = new RuleMatcher(svcName, srcIpStr, srcNmStr,
                dstIpStr, dstNmStr, policyName, deep);
		return highlightMatches(context, matcher);
    }

    /**
     * Resets the row colours that highlightMatches left. The selection is dropped first and put
     * back at the end.
     */
    public void deselectAll() {
        int rowIndex = getGrid().getSelectedRow();
        getGrid().deselectRow(rowIndex);
		for (int j = 0; j < getGrid().getRowCount(); j++) {
			if (getGrid().getSelectedRow() != j) {
			    getGrid().setColor(j, -99, UiConstants.windowColor);
			}
		}
		// Restore the selection
		if (rowIndex != NO_ROW) {
		    getGrid().selectRow(rowIndex);
		}
	}

	/** Causes all rules matching the given criterion to be highlighted.  Returns
			the number of matches. */
    int highlightMatches(Interface context, RecordFilter matcher) {
		// Context and filter are swapped only for the collectRows call and then restored. The row
		// that was selected is left deselected.
		int count = 0;
		Vector allRules = new Vector();
		Interface savedContext = getContext2();
		RecordFilter savedFilter = getRowFilter();

		// The context and filter are changed in order to do the row asking
	    setContext(context);
		setRowFilter(matcher);

		// Here we are interested in all rules everywhere (parameter switch is true).
		int rowIndex = getGrid().getSelectedRow();
		if (rowIndex != NO_ROW) {
		    getGrid().deselectRow(rowIndex);
		}
		// Colouring assumes allRules lines up with the grid rows. A non-null entry j marks row j
		// as a match and counts it. A null entry marks it as not a match.
		collectRows(ruleSet, getContext2(), getRowFilter(), allRules, true);
	
		for (int j = 0; j < allRules.size(); j++) {
			if (allRules.elementAt(j) != null) {
				getGrid().setColor(j, -99, UiConstants.yellowColor);
				count++;
			} else {
			    getGrid().setColor(j, -99, UiConstants.windowColor);
			}
		}
		
		// Restore the context to what it was prior to this operation
		setContext(savedContext);
		setRowFilter(savedFilter);
		
		return count;
	}
	
	public void reloadRows() {
    	// Once syncGrid has reconciled the grid, the first row is selected whenever any rows
    	// exist, so the earlier selection is not kept.
    	Vector newRows = buildRows();
    	SuperGrid grid = getGrid();
    	grid.setAutoRepaint(false);
    	syncGrid(newRows, getRows(), grid);
    	// Select the first row, if any
    	if (grid.getRowCount() > 0) {
    	    grid.selectRow(0);
    	}
    	grid.repaint();
    	grid.setAutoRepaint(true);
    }

	/** Re-renders the rows whose rules are flagged and clears the flag. */
    void refreshLargeRows() {
		Rule rule;
		
	    getGrid().setAutoRepaint(false);
		for (int i = 0; i < getRows().size(); i++) {
			rule = (Rule)getRows().elementAt(i);
			
			if (rule.ruleFlag) {
				onItemInserted(rule, i);
		    	rule.clearBig();
			}
		}
	    getGrid().repaint();
		getGrid().setAutoRepaint(true);
	}
	
	/** Shared code for both rule types. Inserts the given rule at the given
			position relative to the given rules, or at its place among the
			collected rows if no relative rule is given. */
	public int insertRule(Rule rule, Rule afterRule, Rule beforeRule) {
	
		int position = NO_ROW;
		Grid grid = getGrid();
		Interface targetIntf = getContext2();
		
		if (targetIntf != null) {
		}		
		// Policy NAT rules are checked against secondaryFilter and all other rules against
		// rowFilter. A null filter rejects everything. Rejection here returns NO_ROW, whereas
		// ROW_REJECTED means the rule was not found among the collected rows.
		if (rule instanceof PolicyNATRule) {
            if (getSecondaryFilter() == null || !getSecondaryFilter().accepts(rule)) {
                return position;
		    }
		} else if (getRowFilter() == null || !getRowFilter().accepts(rule)) {
            return position;
		}

		// afterRule wins when both relative rules are given.
		if (afterRule != null) {
			// Find the position of the given rule and add an empty row after it
			position = FirewallUtils.indexOfIdentity(getRows(), afterRule);
			
			// Increment position on success to add new row after given rule
			if (position != NO_ROW) {
			    // When afterRule is the last row, the position equals the row count and the rule
			    // is appended.
			    position += 1;
			}
		} else if (beforeRule != null) {
			// Find the position of the given rule and add an empty row before it
		    position = FirewallUtils.indexOfIdentity(getRows(), beforeRule);
		}
		
		// Reached when no relative rule was given or it isn't displayed. The rule must already be
		// in ruleSet, since its index in the fresh display-order list becomes its row.
		if (position == NO_ROW) {
			// Generate a new list of rules in display order and look the rule up there.
			Vector list = new Vector();
			collectRows(ruleSet, getContext2(), getRowFilter(), list, false);
			position = FirewallUtils.indexOfIdentity(list, rule);
			if (position == NO_ROW) {
				return ROW_REJECTED;
			}
		}

		// Add a new row to the table at the specified position
		grid.insertRow(position, 1);
		// Save rule as a row object
		getRows().insertElementAt(rule, position);
 	    // Runs after both the grid row and the vector element exist, so the subclass renders into
 	    // an aligned row.
 	    onItemInserted(rule, position);
	    grid.selectRow(position);
	   
		return position;
	}
	
	/** Called before a row is removed. This gives
	 the extending panel a chance to take some action before the rule
	 is removed. */
	protected abstract void onRowRemoving(int row);
	   
	/** Takes the specified rule out of the panel. Returns the
	 row selected afterwards (the removed position if the panel is now
	 empty), or <code>NO_ROW</code> if the rule was not found in the panel. */
	public int removeRule(Rule rule) {
	    Grid grid = getGrid();
		int position = FirewallUtils.indexOfIdentity(getRows(), rule);
		if (position == NO_ROW) {
			return NO_ROW;
		}
		// Called while the row still exists, so the subclass can still read it.
		onRowRemoving(position);
		// Remove rows from table and vector
		grid.removeRow(position, 1);
		getRows().removeElementAt(position);
		// Reload the display when the last row was removed
		if (getRows().size() == 0) {
			// Implicit rules skip the reload when the panel becomes empty.
			if (!rule.isImplicit()) {
			    reloadRows();
			}
			return position;
		}
		// Removing the last row moves the selection up one. With 5 rows, removing index 4 selects
		// index 3.
		if (position == getRows().size()) {
			position -= 1;
		}
		grid.selectRow(position);
		return position;
	}

	/** Re-renders the row of the given rule and selects it. */
    public int focusRule(Rule rule) {
	    // Returns NO_ROW and does nothing when the rule is not displayed.
	    int row = FirewallUtils.indexOfIdentity(rows, rule);
	    Grid grid = getGrid();
	    	    
	    if (row == NO_ROW) {
	        return NO_ROW;
	    }
	    
	    // Find the selected row
		if (grid.getSelectedRow() != NO_ROW) {
	        grid.deselectRow(row);
		}	    
		
		onItemInserted(rule, row);
	    grid.selectRow(row);
        return row;
	}

    /** True if this panel currently allows pasting rules.
        This setting does not consider the presence or absence
        of a selection in the panel. */
    public abstract boolean isEditable();

    /** True if there is a currently selected row.*/
    public boolean hasSelection() {
        return getSelectedRule() != null;
    }
	
	class AceToggleListener implements ItemListener {

        /**
         * setSelected(true) below fires another item event. This flag makes that nested call
         * return at once.
         */
        private boolean reentrant = false;

        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            //
            // only process changes to the enabled checkbox
            //
            if (source instanceof JCheckBox) {
                Rule r = getSelectedRule();
                if (reentrant) {
                    // prevent re-entrant code from executing
                    return;
                }                
                String warning;
                // A non-null warning means the rule must stay enabled, so the box is forced back
                // to checked.
                if ((warning = r.okayToDisableRow()) != null) {
                    // can't make this rule inactive
                    reentrant = true;
                    PromptDialog.displayMessage(CliContext.getFrame(), warning,
                            JOptionPane.INFORMATION_MESSAGE);
                    JCheckBox enableBox = (JCheckBox) source;
                    enableBox.setSelected(true);
                    reentrant = false;
                    return;
                }
                // Only these two rule types carry an enabled flag. For others the box changes but
                // the rule does not.
                if ((r instanceof AccessControlRule) || (r instanceof AAARule)) {
                    // set the state of the checkbox
                    JCheckBox enableBox = (JCheckBox) source;
                    int sel = getGrid().getSelectedRow();
                    boolean enabled = enableBox.isSelected();
                    FeatureFlags.styleGridRow(getGrid(), sel, enabled);
                    if (r instanceof AccessControlRule) {
                        AccessControlRule r1 = (AccessControlRule) getSelectedRule();
                        r1.setACEEnabled(enabled);
                    } else if (r instanceof AAARule) {
                        AAARule r1 = (AAARule) getSelectedRule();
                        r1.setACEEnabled((enabled));
                    }

                    // Re-renders the row from the rule's new state before marking the rule as
                    // needing an update.
                    focusRule(r);
                    r.setNeedUpdate();
                }
            }
        }

    }

    protected class ButtonStateListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // Recomputed on every item event. The insert items need a selection, Paste needs only
            // editability, and Paste Before/After need both.
            boolean hasSelection = (getSelectedRule() != null);
            boolean canEdit = isEditable();
            boolean canInsert = hasSelection();
            editItem.setEnabled(hasSelection);
            cutItem.setEnabled(hasSelection);
            copyItem.setEnabled(hasSelection);
            deleteItem.setEnabled(hasSelection);
            getPrimaryButton().setEnabled(hasSelection);
            getSecondaryButton().setEnabled(hasSelection);
            pasteItem.setEnabled(canEdit);
            insertBeforeItem.setEnabled(canInsert);
            insertAfterItem.setEnabled(canInsert);
            pasteBeforeItem.setEnabled(canInsert && canEdit);
            pasteAfterItem.setEnabled(canInsert && canEdit);
        }
    }
}
