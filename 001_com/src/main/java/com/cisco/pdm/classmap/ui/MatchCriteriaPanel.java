/*
 * Builds the match criteria view: a hierarchical table in a scroll pane beside Add, Edit, Delete,
 * Move Up and Move Down buttons. Below it sits a Match Type legend with icons for Match and No
 * match. Tooltips come from the table model when the model can supply per-cell text.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MatchCriteriaPanel extends JPanel {
  HierarchicalTable matchTable = new HierarchicalTable()
  {
    public String getToolTipText(MouseEvent event) {
      RowDataProvider provider = null;
      String text;

      // Tooltips appear only when the model implements RowDataProvider. The cell under the mouse
      // is looked up by row and column and its text is converted to HTML; null text means no
      // tooltip.
      if (matchTable.getModel() instanceof RowDataProvider) {
        provider = (RowDataProvider)matchTable.getModel();
      }

      if (provider != null) {
        Point p = event.getPoint();
        int rowIndex = matchTable.rowAtPoint(p);
        int colIndex = matchTable.columnAtPoint(p);

        text = provider.getCellText(rowIndex, colIndex);
        if (text != null) {
          return UiUtil.toHtml(text);
        }
      }
      return null;
    }

  };

  JScrollPane scrollPane = new JScrollPane(matchTable);
  JButton addButton = new JButton();
  JButton editButton = new JButton();
  JButton deleteButton = new JButton();
  JButton moveUpButton = new JButton();
  JButton moveDownButton = new JButton();
  JLabel matchTypeLabel = new JLabel();
  JLabel matchLabel = new JLabel();
  JLabel noMatchLabel = new JLabel();

  public MatchCriteriaPanel() {
    try {
      // Layout errors are printed and swallowed, so construction still returns a panel, possibly
      // only partly built.
      buildLayout();
     } catch (Exception ex) {
       ex.printStackTrace();
     }
  }

  private void buildLayout() throws Exception {
    // GUI data
    addButton.setText("Add");
    editButton.setText("Edit");
    deleteButton.setText("Delete");
    moveUpButton.setText("Move Up");
    moveDownButton.setText("Move Down");
    matchTypeLabel.setText("Match Type:");
    matchLabel.setText("Match");
    matchLabel.setIcon(ImageResources.tableMatchIcon);
    noMatchLabel.setText("No match");
    noMatchLabel.setIcon(ImageResources.tableMatchDoNotIcon);
    // The viewport takes the system text background, so the empty space below the rows uses that
    // color.
    scrollPane.getViewport().setBackground(SystemColor.text);

    // Layout
    ScrollPaneFormBuilder scrollPaneBuilder =
      new ScrollPaneFormBuilder(scrollPane,
                                new JButton[] { addButton, editButton,
                                                deleteButton, moveUpButton, moveDownButton });


    // The column spec has three content columns separated by two gaps, which is why the scroll
    // pane line spans 5 columns; the last column grows with the panel.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this);

    builder.appendLineWithSpan(scrollPaneBuilder.getPanel(), 5);
    builder.appendLineTriple(matchTypeLabel, matchLabel, noMatchLabel);
  }
}
