/*
 * Builds a two-section form: an upper regular expression table and a lower regular expression
 * class table, each in a scroll pane with its own Add, Edit and Delete buttons, followed by a
 * Match Type legend line. The ToolbarButtons methods expose only the upper section, and the lower
 * table and buttons are package fields for other classes in the package to wire up. Layout runs
 * once from the constructor, and any exception it throws is printed rather than propagated, so the
 * panel is still constructed.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RegexClassPanel extends JPanel implements ToolbarButtons
{
  /**
   * Each table is wrapped by a scroll pane in the field initializers below, so the tables must be
   * declared before those panes.
   */
  EnhancedTable regexTable = new EnhancedTable();
  EnhancedTable classTable = new EnhancedTable();

  WrappingLabel regexFilter = new WrappingLabel();
  JScrollPane regexScroll = new JScrollPane(regexTable);
  JButton addButton = new JButton();
  JButton editButton = new JButton();
  JButton deleteButton = new JButton();

  WrappingLabel classFilter = new WrappingLabel();
  JScrollPane classScroll = new JScrollPane(classTable);
  JButton classAddButton = new JButton();
  JButton classEditButton = new JButton();
  JButton classDeleteButton = new JButton();

  JLabel matchLabel = new JLabel();

  public RegexClassPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    addButton.setText("Add");
    editButton.setText("Edit");
    deleteButton.setText("Delete");

    ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(
        regexScroll, new JButton[]
        {
          addButton, editButton, deleteButton
        }, true);

    builder.setTopSeparator("Regular Expressions");
    builder.setSectionHeader("Configure regular expressions for use in pattern matching. "
                                 + "Regular expressions with names starting with \"_default\" are default regular expressions and cannot be modified or deleted.");
    builder.setGrowRow();

    classAddButton.setText("Add");
    classEditButton.setText("Edit");
    classDeleteButton.setText("Delete");

    // The legend line shows the match icon next to the text "Match" beside the Match Type label.
    matchLabel.setIcon(ImageResources.tableMatchIcon);
    matchLabel.setText("Match");

    ScrollPaneFormBuilder builder2 = new ScrollPaneFormBuilder(
        classScroll, new JButton[]
        {
          classAddButton, classEditButton, classDeleteButton
        }, true);

    builder2.setTopSeparator("Regular Expression Classes");
    builder2.setSectionHeader("Configure regular expression classes using the regular expressions defined "
                                  + "above. For a class to be considered a match, only one of its match conditions needs to be met.");
    builder2.setGrowRow();

    ExtendedFormBuilder builder3 = new ExtendedFormBuilder(
        "pref, lgap, pref", true);

    builder3.appendLabelledLine("Match Type:", matchLabel);

    // The outer builder lays out directly into this panel in a single growing column.
    ExtendedFormBuilder builder4 = new ExtendedFormBuilder(
        "default:grow", this);

    builder4.append(builder.getPanel());
    // The grow row spec is set after each table section is appended, so both sections share extra
    // height; the legend row added last is not given that spec.
    builder4.setCurrentRowSpec(FormSpecs.growDefaultRow);
    builder4.nextLine();
    builder4.appendParagraphGap();
    builder4.append(builder2.getPanel());
    builder4.setCurrentRowSpec(FormSpecs.growDefaultRow);
    builder4.nextLine();
    builder4.appendLine(builder3.getPanel());
  }

  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public EnhancedTable getTable()
  {
    return regexTable;
  }
}
