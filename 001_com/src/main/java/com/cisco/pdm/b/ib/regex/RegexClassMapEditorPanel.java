/*
 * Lays out the Swing form used by RegexClassMapDialog: an explanatory label, the name and
 * description fields, and a transfer area. In that area the available-expressions table sits on
 * the left with Edit and New under it, Add and Remove are stacked in the middle, and the
 * configured-conditions table with a Match Type caption sits on the right. The components are
 * package-private fields, so the dialog in the same package attaches models and actions to them
 * directly; the panel itself holds no behaviour.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.DbAdapter;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RegexClassMapEditorPanel extends JPanel {
  EnhancedTable availableTable = new EnhancedTable();
  EnhancedTable configuredTable = new EnhancedTable();
  JScrollPane availableScroll = new JScrollPane(availableTable);
  JScrollPane configuredScroll = new JScrollPane(configuredTable);
  DbAdapter nameField = new DbAdapter();
  JButton removeButton = new JButton("<< Remove");
  WrappingLabel infoText = new WrappingLabel();
  JButton addButton = new JButton("Add >>");
  JButton editButton = new JButton("Edit...");
  JButton newButton = new JButton("New...");
  JTextField descriptionField = new JTextField();
  JLabel matchTypeLabel = new JLabel("Match");
  public RegexClassMapEditorPanel() {
    // Any layout exception is printed and swallowed, so the panel is still constructed, possibly
    // only partly laid out.
    try {
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void layoutComponents() throws Exception {
    infoText.setText("Configure a regular expression class using available "
      + "regular expressions. For a class to be considered a match, only one "
      + "of its match conditions needs to be met.");
    matchTypeLabel.setIcon(ImageResources.tableMatchIcon);
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", true);
    builder.append(availableScroll);
    // growPrefRow on the table's row lets the table, rather than the button bar below it, take
    // extra vertical space.
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder.nextLine();
    builder.appendLine(ButtonBarUtils.rightAlignedBar(new JButton[] {editButton, newButton}, true));
    builder.getPanel()
      .setBorder(BorderFactory.createTitledBorder("Available Regular Expressions"));
    ExtendedFormBuilder captionBuilder = new ExtendedFormBuilder("pref, lgap, pref");
    captionBuilder.appendLabelledLine("Match Type:", matchTypeLabel);
    ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref:grow", true);
    builder2.append(configuredScroll);
    builder2.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder2.nextLine();
    builder2.appendLine(captionBuilder.getPanel());
    builder2.getPanel()
      .setBorder(BorderFactory.createTitledBorder("Configured Match Conditions"));
    ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
    // Glue above and below centres the Add/Remove pair vertically between the two tables.
    buttonBuilder.addGlue();
    buttonBuilder.addButtons(new JButton[] {addButton, removeButton});
    buttonBuilder.addGlue();
    // Two growing columns for the tables, with gaps around a preferred-width middle column for the
    // button stack.
    ExtendedFormBuilder transferTableBuilder = new ExtendedFormBuilder("default:grow, urgap, pref, urgap, default:grow");
    transferTableBuilder.append(builder.getPanel(), buttonBuilder.getPanel(), builder2.getPanel());
    transferTableBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
    ExtendedFormBuilder detailBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
    detailBuilder.appendLabelledLine("Name:", nameField);
    detailBuilder.appendLabelledLine("Description:", descriptionField);
    // The final builder writes into this panel itself, stacking the info text, the
    // name/description block and the transfer area, and only the transfer area's row grows.
    builder = new ExtendedFormBuilder("pref:grow", this);
    builder.appendLine(infoText);
    builder.appendParagraphGap();
    builder.appendLine(detailBuilder.getPanel());
    builder.appendParagraphGap();
    builder.append(transferTableBuilder.getPanel());
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
  }
}
