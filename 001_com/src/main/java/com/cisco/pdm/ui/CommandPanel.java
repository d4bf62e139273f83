/*
 * Builds a Swing tab where a device command is typed or picked from a combo box, with a read-only
 * response area below and a right-click Copy / Select All menu on that area. The constructor runs
 * three steps in order: mapEditorActions indexes the response area's editor actions by name,
 * installContextMenu looks those actions up to fill the popup, and buildLayout nests the panels.
 * The three load methods each replace the combo's suggestions with one fixed list.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.ui.widgets.DMChoice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class CommandPanel extends JPanel {
  /** Title of the command panel. */
  public static final String COMMAND_TITLE = "Command";

  /** Help text for Command Tab. */
  public static final String HELP_TEXT =
      "Type a command to be sent directly to the device."
          + " For command help, type a command followed by a question mark."
          + " For commands that would prompt for confirmation, add an appropriate"
          + " noconfirm option as parameter to the command and send it to the device. To make the"
          + " changes permanent, use the File > Save Running Configuration to Flash menu option to"
          + " save the configuration to flash.";
  /** Single line command title. */
  public static final String SINGLE_LINE_LABEL = "Single Line";
  /** Multiple line command title. */
  public static final String MULTIPLE_LINE_LABEL = "Multiple Line";
  /** Command output label: Response:. */
  public static final String RESPONSE_LABEL_TEXT = "Response:";
  /** "Clear Response" label. */
  public static final String CLEAR_RESPONSE_LABEL = "Clear Response";

  JPanel mainPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel inputPanel = new JPanel();
  JPanel centerPanel = new JPanel();
  TitledPanel commandPanel = new TitledPanel(COMMAND_TITLE);
  JPanel responsePanel = new JPanel();
  JLabel responseLabel = new JLabel(RESPONSE_LABEL_TEXT);
  JButton clearButton = new JButton(CLEAR_RESPONSE_LABEL);
  JTextArea responseArea = new JTextArea();
  JScrollPane responseScroll = new JScrollPane(responseArea);
  JTextArea multiLineArea = new JTextArea();
  JScrollPane multiLineScroll = new JScrollPane(multiLineArea);
  ButtonGroup commandModeGroup = new ButtonGroup();
  JRadioButton singleLineButton = new JRadioButton();
  JRadioButton multiLineButton = new JRadioButton();
  /**
   * Sits in the same grid cell as multiLineScroll; since that pane starts hidden, this combo is
   * what the user sees there.
   */
  DMChoice commandCombo = new DMChoice(true, false);
  /**
   * Gets Copy first and then Select All when both actions are found; mousePressed relies on Copy
   * being item 0.
   */
  JPopupMenu popupMenu = new JPopupMenu();
  WrappingLabel commandHelpText = new WrappingLabel();
  JCheckBox contextHelpCheck = new JCheckBox();
  /**
   * Keyed by each action's Action.NAME value; it stays null until mapEditorActions runs, so any
   * lookup before that fails.
   */
  HashMap editorActions;

  /**
   * Display Command tab in device manager.
   */
  public CommandPanel() {
    // The order matters: installContextMenu reads editorActions, which mapEditorActions creates,
    // so swapping these calls would hit a null map. Any exception is only printed, leaving the
    // panel as far as it got.
    try {
      mapEditorActions(responseArea);
      installContextMenu();
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Lays out the help text, command input controls and response area.
   *
   * @throws Exception on layout failure.
   */
  void buildLayout() throws Exception {
    this.setLayout(new BorderLayout(6, 6));
    // Copying the size into the preferred size fixes the preferred size at 550 x 587, so a parent
    // layout asks for that space.
    this.setSize(550, 587);
    this.setPreferredSize(this.getSize());
    mainPanel.setLayout(new BorderLayout(4, 4));
    commandHelpText.setText(HELP_TEXT);
    commandHelpText.setVisible(true);
    inputPanel.setVisible(true);
    inputPanel.setLayout(new BorderLayout(2, 2));
    commandPanel.setLocale(Locale.getDefault());
    // Hidden at start because it shares grid cell (0,1) with commandCombo; while it is invisible
    // GridBagLayout lays out only the combo in that cell.
    multiLineScroll.setVisible(false);

    inputPanel.add(commandHelpText, BorderLayout.CENTER);
    inputPanel.setSize(500, 100);
    mainPanel.add(inputPanel, BorderLayout.NORTH);
    singleLineButton.setSelected(true);
    // Both radio buttons go into one ButtonGroup, so at most one is selected, and single line
    // starts selected.
    commandModeGroup.add(singleLineButton);
    singleLineButton.setText(SINGLE_LINE_LABEL);
    singleLineButton.setSelected(true);
    commandModeGroup.add(multiLineButton);
    multiLineButton.setText(MULTIPLE_LINE_LABEL);
    multiLineButton.setSelected(false);
    // With zero rows and columns, the text area sets no preferred size from a row or column count;
    // the layout and scroll pane give it its size.
    multiLineArea.setColumns(0);
    multiLineArea.setRows(0);
    multiLineArea.setSelectionStart(0);
    commandCombo.setVisible(true);
    commandCombo.setAutoscrolls(true);
    contextHelpCheck.setText("Enable context sensitive help (?)");
    contextHelpCheck.setSelected(true);
    commandPanel.setLayout(new GridBagLayout());
    commandPanel.setPreferredSize(new Dimension(500, 160));
    // Row 0 holds single line at x 0, multiple line at x 1 and the context-help checkbox at x 2,
    // anchored south-east.
    commandPanel.add(
        singleLineButton,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 6,
                3, 10), 0, 0));
    commandPanel.add(
        multiLineButton,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 2,
                3, 106), 0, 0));
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the pane spans the rest of row 1;
    // weighty 1.5 and ipady 50 give it extra height.
    commandPanel.add(
        multiLineScroll,
        new GridBagConstraints(0, 1, 0, 1, 1.0, 1.5,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 7,
                5, 7), 0, 50));
    // Same cell and span as the multi-line pane, but HORIZONTAL fill keeps the combo at one line
    // high while it stretches in width.
    commandPanel.add(
        commandCombo,
        new GridBagConstraints(0, 1, 0, 1, 1.0, 1.5,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7,
                0, 7), 0, 0));
    commandPanel.add(
        contextHelpCheck,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
            0, 0));
    centerPanel.setLayout(new BorderLayout(0, 0));
    centerPanel.add(commandPanel, BorderLayout.NORTH);
    // Monospaced fonts on the input and output keep column-aligned device output lined up.
    multiLineArea.setFont(UiConstants.MONOSPACED_FONT);
    contextHelpCheck.setFont(singleLineButton.getFont());
    responseArea.setFont(UiConstants.MONOSPACED_FONT);
    responseArea.setEditable(false);
    responseArea.setBackground(AsdmConstants.controlColor);
    responsePanel.setLayout(new BorderLayout(0, 0));
    responsePanel.add(responseLabel, BorderLayout.NORTH);
    responsePanel.add(responseScroll, BorderLayout.CENTER);
    // Clear Response sits in its own strip at the bottom of the whole panel, pushed to the right
    // by the FlowLayout.
    this.add(buttonPanel, BorderLayout.SOUTH);
    centerPanel.add(responsePanel, BorderLayout.CENTER);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    this.add(mainPanel, BorderLayout.CENTER);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    buttonPanel.add(clearButton);
  }

  /**
   * Install popupMenu to copy or select text in the command response area.
   */
  private void installContextMenu() {
    responseArea.addMouseListener(new MouseListener() {
      @Override
      public void mouseReleased(MouseEvent mouseevent) {
      }

      @Override
      public void mouseEntered(MouseEvent mouseevent) {
      }

      @Override
      public void mouseExited(MouseEvent mouseevent) {
      }

      @Override
      public void mouseClicked(MouseEvent mouseevent) {
      }

      @Override
      public void mousePressed(MouseEvent event) {
        // Only the third mouse button opens the menu. Focus is requested first because the
        // DefaultEditorKit text actions fall back to the focused text component when fired from a
        // menu item, so Copy then works on responseArea.
        if (event.getButton() == MouseEvent.BUTTON3) {
          responseArea.requestFocus();
          String selectedText = responseArea.getSelectedText();
          // Copy is enabled only when the selection is non-empty; for example, no selection or a
          // zero-length one greys it out while Select All stays available.
          Component copyMenu = popupMenu.getComponent(0);

          if (null != copyMenu) {
            if (null != selectedText && selectedText.length() > 0) {
              copyMenu.setEnabled(true);
            } else {
              copyMenu.setEnabled(false);
            }
          }
          popupMenu.show(responseArea, event.getX(), event.getY());
        }
      }

    });
    // If the copy action is not found, it is simply not added, and Select All becomes the first
    // menu item.
    Action copyAction = getEditorAction(DefaultEditorKit.copyAction);

    if (null != copyAction) {
      copyAction.putValue(Action.NAME, "Copy");
      popupMenu.add(copyAction);
    }
    Action selectAllAction = getEditorAction(DefaultEditorKit.selectAllAction);

    if (null != selectAllAction) {
      selectAllAction.putValue(Action.NAME, "Select All");
      popupMenu.add(selectAllAction);
    }
  }

  /**
   * Loads the full list of suggested commands.
   */
  public void loadAllCommands() {
    // removeAllItems runs first so that repeated calls replace the list instead of appending to
    // it; the 17 entries are added in array order.
    String[] commands =
        {
            "activation-key noconfirm <Enter four-or-five-tuple activation-key>",
            "show activation-key", "show crypto ca certificate",
            "show crypto key mypubkey rsa", "show conn", "show dhcpd state", "show flash",
            "show interface", "show local-host", "show memory", "show perfmon",
            "show running-config", "show startup-config", "show tech-support",
            "show tech-support no-config", "show version", "show xlate"};

    commandCombo.removeAllItems();

    for (int i = 0; i < commands.length; i++) {
      commandCombo.addItem(commands[i]);
    }
  }

  /**
   * Loads a reduced list of show commands.
   */
  public void loadMonitoringCommands() {
    // Twelve show commands, without the activation-key, flash and tech-support entries of the full
    // list.
    String[] commands =
        {"show crypto ca certificate", "show crypto key mypubkey rsa",
            "show conn", "show dhcpd state", "show interface", "show local-host",
            "show memory", "show perfmon", "show running-config",
            "show startup-config", "show version", "show xlate"};

    commandCombo.removeAllItems();

    for (int i = 0; i < commands.length; i++) {
      commandCombo.addItem(commands[i]);
    }
  }

  /**
   * Loads a reduced list of activation and show commands.
   */
  public void loadBasicCommands() {
    // Ten entries: activation and basic show commands, without the crypto, connection and
    // performance ones.
    String[] commands =
        {
            "activation-key noconfirm <Enter four-or-five-tuple activation-key>",
            "show activation-key", "show flash", "show interface",
            "show memory", "show running-config", "show startup-config",
            "show tech-support", "show tech-support no-config", "show version"};

    commandCombo.removeAllItems();

    for (int i = 0; i < commands.length; i++) {
      commandCombo.addItem(commands[i]);
    }
  }

  /**
   * Indexes the editor actions of a text component by their name.
   *
   * @param c text component whose actions are collected.
   */
  private void mapEditorActions(JTextComponent c) {
    // A fresh map is made on each call; if two actions report the same name, the later one in the
    // array replaces the earlier one.
    editorActions = new HashMap();

    Action[] actions = c.getActions();

    for (int i = 0; i < actions.length; i++) {
      Action a = actions[i];
      editorActions.put(a.getValue(Action.NAME), a);
    }
  }

  /**
   * Looks up an editor action by name.
   *
   * @param actionName name of the action.
   *
   * @return the action, or null if none has that name.
   */
  private Action getEditorAction(String actionName) {
    // Returns null when no action has that name; callers check for null before using the result.
    return (Action) (editorActions.get(actionName));
  }
}
