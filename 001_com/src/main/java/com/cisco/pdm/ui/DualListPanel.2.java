package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Selected table on the left, Add/Remove in the middle, available table on the right, and Move
 * Up/Move Down in the last column.
 */
public class DualListPanel extends JPanel {
  JLabel sectionLabel = new JLabel();
  public EnhancedTable availableTable = new EnhancedTable();
  public JScrollPane availableTableScroll = new JScrollPane(availableTable);
  public EnhancedTable selectedTable = new EnhancedTable();
  public JScrollPane selectedTableScroll = new JScrollPane(selectedTable);
  public JButton addButton = new JButton("Add >>");
  public JButton removeButton = new JButton("<< Remove");
  public JButton moveUpButton = new JButton("Move Up");
  public JButton moveDownButton = new JButton("Move Down");

  public DualListPanel() {
    try {
      initLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    // Both tables show five rows.
    selectedTable.setVisibleRows(5);
    availableTable.setVisibleRows(5);

    ButtonStackBuilder builder = new ButtonStackBuilder();
    builder.addButtons(new JButton[] { addButton, removeButton });
    builder.addGlue();

    ButtonStackBuilder builder1 = new ButtonStackBuilder();
    builder1.addButtons(new JButton[] { moveUpButton, moveDownButton });
    builder1.addGlue();

    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
        "pref:grow, urgap, pref, urgap, pref:grow, rgap, pref", this);

    // Seven columns minus one gives a span of 6, so the label stops before the move-button column.
    formBuilder.appendLineWithSpan(sectionLabel, formBuilder.getColumnCount() - 1);
    formBuilder.append(selectedTableScroll, builder.getPanel(), availableTableScroll);
    formBuilder.append(builder1.getPanel());
    // The table row keeps default height. Extra width goes to the two pref:grow table columns.
    formBuilder.setLastRowSpec(FormSpecs.defaultRow);
  }
}
