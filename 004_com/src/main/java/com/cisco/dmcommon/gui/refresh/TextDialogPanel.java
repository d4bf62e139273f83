package com.cisco.dmcommon.gui.refresh;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.widgets.DialogButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 *
 * <p>Title: TextDialogPanel</p>
 * <p>Description: Panel showing a description, a scrolling read-only text
 * area and Refresh, Close and Help buttons.</p>
 *
 */
public class TextDialogPanel extends RefreshPanel
{
  /**
   * Body text; the inherited textArea holds the description above it.
   */
  JTextArea textArea2 = new JTextArea();
  JScrollPane scrollPane = new JScrollPane(textArea2,
                                           ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

  /**
   * Panel for the buttons at the bottom.
   */
  Panel buttonPanel = new Panel(new FlowLayout(1, 10, 0));

  /**
   * Buttons for this Panel.
   */
  DialogButton closeButton = new DialogButton("Close"),
      helpButton = new DialogButton("Help");

  /**
   *
   * <p>Creates the panel.</p>
   *
   * @param title top level header of the panel
   * @param text description shown above the text area
   */
  public TextDialogPanel(String title, String text)
  {
    // The superclass constructor builds its null layout first; buildLayout then replaces it.
    super(title, text);
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs after the superclass layout, so the BorderLayout and these positions win over the fixed
   * coordinates set there.
   */
  private void buildLayout() throws Exception
  {
    // This panel is layed out as follows:
    // NORTH:  Description Text
    // CENTER: Scrolling text area
    // SOUTH:  RefreshButton CloseButton HelpButton

    this.setLayout(new BorderLayout(12, 12));
    setOption(0);
    setTopMargin(5);
    setBottomMargin(5);
    setRightMargin(5);
    setLeftMargin(5);
    setInnerTop(0);
    setInnerBottom(0);
    setInnerLeft(5);
    setSize(640, 480);

    // Description Text
    textArea2.setEditable(false);
    textArea2.setBackground(GuiConstants.CONTROL_COLOR);

    // BorderLayout sets the NORTH child's bounds from its preferred height and the panel width at
    // layout time, so this size holds only until the first layout.
    Dimension d = new Dimension(600, 40);
    textArea.setSize(d);
    this.add(textArea, BorderLayout.NORTH);
    // Body text
    textArea2.setFont(GuiConstants.MONOSPACED_FONT);
    this.add(scrollPane, BorderLayout.CENTER);
    // Buttons
    this.add(buttonPanel, BorderLayout.SOUTH);
    // An AWT component has one parent, so adding the inherited Refresh button here moves it out of
    // this panel. Add order gives the left-to-right order Refresh, Close, Help.
    buttonPanel.add(getRefreshButton());
    buttonPanel.add(closeButton);
    buttonPanel.add(helpButton);
  }
}
