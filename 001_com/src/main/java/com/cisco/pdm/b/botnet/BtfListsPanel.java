/*
 * Lays out the administrator's white list and black list side by side, each a table in a scroll
 * pane with its own Add, Edit and Delete buttons, under three hint labels. The tables and buttons
 * are package-visible so that BotnetListsPage can hand them to its list editors, which supply the
 * table models and button actions. The layout is built once, in the constructor.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BtfListsPanel extends JPanel {
    /**
     * These components are read directly by BotnetListsPage, so renaming or replacing any of them
     * changes how that page wires its editors.
     */
    EnhancedTable whiteListTable = new EnhancedTable();
    JScrollPane whiteListScroll = new JScrollPane(whiteListTable);
    EnhancedTable blackListTable = new EnhancedTable();
    JScrollPane blackListScroll = new JScrollPane(blackListTable);
    JButton whiteAddButton = new JButton("Add");
    JButton whiteEditButton = new JButton("Edit");
    JButton whiteDeleteButton = new JButton("Delete");
    JButton blackAddButton = new JButton("Add");
    JButton blackEditButton = new JButton("Edit");
    JButton blackDeleteButton = new JButton("Delete");
    WrappingLabel list = new WrappingLabel();
    
    private static final String WHITE_LIST_TEXT = "The names and IP addresses in the white list will be allowed and "
            + "not checked against the Botnet dynamic database or the administrator's black list.";
    private static final String BLACK_LIST_TEXT = "The names and IP addresses in the black list will be used in "
               + "conjunction with the Botnet dynamic database and will be monitored by Botnet traffic filter.";
    
    private static final String ADMIN_LIST_TEXT = "Add or remove hostname or IP address in the administrator's list.";
    
  private WrappingLabel adminListHint = new WrappingLabel(ADMIN_LIST_TEXT);
   private WrappingLabel whiteListHint = new WrappingLabel(WHITE_LIST_TEXT);
   private WrappingLabel blackListHint = new WrappingLabel(BLACK_LIST_TEXT);


    public BtfListsPanel() {
        // A layout failure is printed and swallowed, leaving a possibly half-built panel instead
        // of an exception.
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initLayout() throws Exception {
// White List -----------------------------------------
      whiteListScroll.setPreferredSize(new Dimension(190, 290));
      // The builder pairs the scroll pane with its button column; the array order sets the order
      // of Add, Edit and Delete.
      ScrollPaneFormBuilder whiteBuilder = new ScrollPaneFormBuilder(whiteListScroll,
                                                     new JButton[] {whiteAddButton,
                                                     whiteEditButton,
                                                     whiteDeleteButton});
      whiteBuilder.setGrowRow();

// Black List -----------------------------------------
      blackListScroll.setPreferredSize(new Dimension(190, 290));
      ScrollPaneFormBuilder blackBuilder = new ScrollPaneFormBuilder(blackListScroll,
                                                     new JButton[] {blackAddButton,
                                                     blackEditButton,
                                                     blackDeleteButton});
      blackBuilder.setGrowRow();

// Main Lists Panel -----------------------------------
//              column specs
      ExtendedFormBuilder mainLayout = new
          ExtendedFormBuilder("pref," +
                              "urgap," +
                              "pref," +
                              "urgap," +
                              "pref," +
                              "filler", this,
                              true);             // add it to this panel

      mainLayout.appendLineWithSpan(adminListHint, 6);
      mainLayout.appendLineWithSpan(whiteListHint, 6);
      mainLayout.appendLineWithSpan(blackListHint, 6);
      mainLayout.appendParagraphGap();
      // The white list goes first, then the black list is appended with a blank label text ahead
      // of it.
      mainLayout.append(whiteBuilder.getPanel());
      mainLayout.append("         ", blackBuilder.getPanel());
      // The current row gets a growing row spec, so extra height goes to the row holding the two
      // lists.
      mainLayout.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
    /**
     * Accessors for the list label field; setList replaces the field only.
     */
    public WrappingLabel getList() {
        return list;
    }
    public void setList(WrappingLabel list) {
        this.list = list;
    }
}
