/*
 * Shows an AWT confirmation dialog. Its center holds either a component the caller passes in or a
 * generated icon-and-message panel, and OK, Cancel, Other and Help buttons sit below. The static
 * show methods all end in showDialogWithOther. It picks a Frame or Dialog owner, calls configure
 * to place the component and to label or hide buttons, then calls showAndGetResult, which returns
 * the result field set by the button handlers or by window closing. An optional Validatable can
 * stop OK and Cancel and can supply a help URL, and an optional Refreshable runs on Other. Hiding
 * the dialog through setVisible(false) detaches the component, callback and handler via reset.
 */
package com.cisco.dmcommon.gui.widgets;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.images.DMCommonImages;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import symantec.itools.widgets.AlignedLabel;

public class ConfirmDialog
  extends com.cisco.ui.widgets.BaseDialog
  implements WindowListener, ActionListener {
  /**
   * Message levels accepted by setLevel; each selects an icon, and any other value makes setLevel
   * throw IllegalArgumentException.
   */
  public static final int LEVEL_INFORMATIONAL = 0;
  public static final int LEVEL_WARNING = 1;
  public static final int LEVEL_FATAL_ERROR = 2;

  /**
   * Pixel cap on each text label's width in addTextLines; text longer than this gets extra label
   * height instead of extra width.
   */
  public static final int MAX_MESSAGE_WIDTH = 400;

  /**
   * Values stored in result and returned by showAndGetResult; since 0 is also the field's initial
   * value, RESULT_CANCEL is what a dialog reports when no handler has set anything.
   */
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;
  public static final int RESULT_HELP = 2;
  public static final int RESULT_CLOSED = 3;
  public static final int RESULT_OTHER = 4;

  protected int result;

  protected boolean doNotShowAgainOff = false;

  /**
   * Optional hook consulted by onOk, onCancel, onHelp, close and windowClosing; replaced by
   * configure and cleared by reset.
   */
  protected Validatable callback;
  protected Refreshable otherHandler;
  protected DialogButton okButton,
    cancelButton,
    otherButton;
  protected HelpButton helpButton;

  protected Checkbox doNotShowCheckbox;
  protected Panel contentPanel;
  protected Panel headerPanel;
  protected TextArea detailTextArea;
  protected Panel footerPanel;
  protected Panel checkboxPanel;
  protected Component customComponent;
  protected ImagePanel iconCanvas;
  protected Panel centerPanel,
    buttonPanel;
  protected BorderLayout borderLayout;
  protected FlowLayout flowLayout;

  public static ConfirmDialog create(
    Component parent,
    String title,
    boolean modal,
    Component custComp,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl) {
    return createWithOptions(
      parent,
      title,
      modal,
      custComp,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl,
      null,
      null);
  }

  public static ConfirmDialog createWithOptions(
    Component parent,
    String title,
    boolean modal,
    Component custComp,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl,
    String otherStr,
    Refreshable otherHandler) {
    ConfirmDialog dialog = createFor(parent);
    dialog.configure(title,
      modal,
      custComp,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl,
      otherStr,
      otherHandler);
    return dialog;
  }

  /**
   * A Frame owner gets the Frame constructor; any other window found is cast to Dialog.
   */
  private static ConfirmDialog createFor(Component c) {
    Window window = findWindow(c, 1);
    return (window instanceof Frame)
      ? new ConfirmDialog((Frame) window)
      : new ConfirmDialog((Dialog) window);
  }

  protected ConfirmDialog(Frame f) {
    super(f);
    initComponents();
  }

  protected ConfirmDialog(Dialog d) {
    super(d);
    initComponents();
  }

  /**
   * Builds the parts every use shares: an empty center panel and a row with all four buttons, each
   * routed back to actionPerformed. The row is attached to the dialog only in configure, so
   * buttons appear only after configure runs.
   */
  private void initComponents() {
    int gap = 0;

    setResizable(false);
    setLayout(new BorderLayout(5, 0));

    centerPanel = new Panel();
    // Both layouts are kept so configure can switch centerPanel between them as components are
    // swapped.
    flowLayout = new FlowLayout(FlowLayout.CENTER, gap, gap);
    borderLayout = new BorderLayout(gap, gap);
    add(centerPanel, BorderLayout.CENTER);

    buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    okButton = new DialogButton("OK");
    cancelButton = new DialogButton("Cancel");
    helpButton = new HelpButton("Help", false);
    otherButton = new DialogButton("Other");

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(otherButton);
    buttonPanel.add(helpButton);

    addWindowListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    helpButton.addActionListener(this);
    otherButton.addActionListener(this);
  }

  protected void configure(
    String title,
    boolean modal,
    Component custComp,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl,
    String otherStr,
    Refreshable otherHandler) {
    setTitle(title);
    setModal(modal);

    // Swaps only when a different component is passed, so reconfiguring with the same one leaves
    // it in place.
    if (customComponent != custComp) {
      if (customComponent != null) {
        centerPanel.remove(customComponent);
      }
      customComponent = custComp;

      // A container with its own layout is stretched over the whole center by BorderLayout;
      // anything else is centered at its preferred size by FlowLayout.
      if (customComponent instanceof Container
        && (((Container) customComponent).getLayout() != null)) {
        centerPanel.setLayout(borderLayout);
        centerPanel.add(customComponent, BorderLayout.CENTER);
      } else {
        centerPanel.setLayout(flowLayout);
        centerPanel.add(customComponent = custComp);
      }
    }

    // OK is always shown; each other button is hidden when its label is null, and the help URL is
    // applied only when Help is shown.
    okButton.setLabel(yesStr);

    if (noStr != null) {
      cancelButton.setLabel(noStr);
      cancelButton.setVisible(true);
    } else {
      cancelButton.setVisible(false);
    }
    if (helpStr != null) {
      helpButton.setLabel(helpStr);
      helpButton.setHelpUrl(helpUrl);
      helpButton.setVisible(true);
    } else {
      helpButton.setVisible(false);
    }
    if (otherStr != null) {
      otherButton.setLabel(otherStr);
      otherButton.setVisible(true);
      this.otherHandler = otherHandler;
    } else {
      otherButton.setVisible(false);
      // Dropping the handler when Other is hidden keeps one from an earlier configure from
      // running.
      this.otherHandler = null;
    }

    this.callback = callback;

    // Adding the same panel again moves it rather than duplicating it, so repeated configure calls
    // keep a single button row.
    add(buttonPanel, BorderLayout.SOUTH);

    helpButton.transferFocus();
  }

  protected void reset() {
    // The generated message panel stays attached so buildMessagePanel can reuse it; any
    // caller-supplied component is detached.
    if ((customComponent != null) && (customComponent != contentPanel)) {
      centerPanel.remove(customComponent);
      customComponent = null;
    }
    otherHandler = null;
    callback = null;
  }

  protected void close() {
    // The callback's return value is ignored here, so unlike onCancel it cannot keep the dialog
    // open.
    if (callback != null) {
      callback.pdmCancel();
    }
    super.close();
  }

  public static int showDialogWithOther(
    Component parent,
    String title,
    boolean modal,
    Component listOrPanel,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl,
    String otherStr,
    Refreshable otherHandler) {
    // Each call builds a new dialog; for a modal dialog showAndGetResult blocks until a handler
    // disposes or hides it.
    ConfirmDialog dialog = createFor(parent);
    dialog.configure(title,
      modal,
      listOrPanel,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl,
      otherStr,
      otherHandler);
    return dialog.showAndGetResult();
  }

  public static int showDialog(
    Component parent,
    String title,
    boolean modal,
    Component listOrPanel,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl) {
    return showDialogWithOther(
      parent,
      title,
      modal,
      listOrPanel,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl,
      null,
      null);
  }

  public static int showDialogNoHelp(
    Component parent,
    String title,
    boolean modal,
    Component listOrPanel,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback) {
    // Help still appears when helpStr is non-null; only its URL is null, so onHelp can find one
    // only through the callback.
    return showDialog(
      parent,
      title,
      modal,
      listOrPanel,
      yesStr,
      noStr,
      helpStr,
      callback,
      null);
  }

  public static int showDialogNoParent(
    String title,
    boolean modal,
    Component listOrPanel,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable valid,
    String helpUrl) {
    return showDialog(
      null,
      title,
      modal,
      listOrPanel,
      yesStr,
      noStr,
      helpStr,
      valid,
      helpUrl);
  }

  public static int showDefaultDialogNoParent(
    String title,
    Component listOrPanel,
    Validatable valid,
    String helpUrl) {
    // Modal, with the default OK, Cancel and Help labels.
    return showDialogNoParent(
      title,
      true,
      listOrPanel,
      "OK",
      "Cancel",
      "Help",
      valid,
      helpUrl);
  }

  public static int showDefaultDialog(
    Component parent,
    String title,
    Component listOrPanel,
    Validatable valid) {
    return showDialog(
      parent,
      title,
      true,
      listOrPanel,
      "OK",
      "Cancel",
      "Help",
      valid,
      null);
  }

  public static int showDefaultDialogWithHelp(
    Component parent,
    String title,
    Component listOrPanel,
    Validatable valid,
    String helpUrl) {
    return showDialog(
      parent,
      title,
      true,
      listOrPanel,
      "OK",
      "Cancel",
      "Help",
      valid,
      helpUrl);
  }

  public static int showDefaultDialogNoParentNoHelp(
    String title,
    Component listOrPanel,
    Validatable valid) {
    // The "Help" label is passed with no URL, so Help is shown; with a null valid, onHelp then
    // neither closes the dialog nor finds a URL.
    return showDialogNoParent(
      title,
      true,
      listOrPanel,
      "OK",
      "Cancel",
      "Help",
      valid,
      null);
  }

  public static int showLevelMessage(
    Component parent,
    String title,
    String text,
    int level) {
    // No help label is passed, so Help is hidden and only OK and Cancel show.
    return showLevelMessageWithButtons(
      parent,
      title,
      text,
      level,
      "OK",
      "Cancel",
      null,
      null,
      null);
  }

  public static int showLevelMessageWithButtons(
    Component parent,
    String title,
    String text,
    int level,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl) {
    return showLevelMessageWithCheckbox(
      parent,
      title,
      text,
      level,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl,
      false);
  }

  public static int showLevelMessageWithCheckbox(
    Component parent,
    String title,
    String text,
    int level,
    String yesStr,
    String noStr,
    String helpStr,
    Validatable callback,
    String helpUrl,
    boolean showCheckbox) {
    // The panel is built on a separate dialog instance from the one showDialog creates to display
    // it; an unknown level throws here, before anything is shown.
    Panel customCompnent = createFor(parent).buildPanel(
      text,
      level,
      showCheckbox);

    return showDialog(
      parent,
      title,
      true,
      customCompnent,
      yesStr,
      noStr,
      helpStr,
      callback,
      helpUrl);
  }

  public static int showLevelMessageWithDetail(
    Component parent,
    String title,
    String header,
    String body,
    String footer,
    int level,
    String yesStr,
    String noStr) {
    // Same path as above, with a header, a scrolling body and a footer, and no checkbox.
    Panel customCompnent =
      createFor(parent).buildMessagePanel(header, body, footer, level, false);

    return showDialog(
      parent,
      title,
      true,
      customCompnent,
      yesStr,
      noStr,
      null,
      null,
      null);
  }

  private Panel buildPanel(String text, int level, boolean showCheckbox) {
    return buildMessagePanel(text, null, null, level, showCheckbox);
  }

  private Panel buildMessagePanel(
    String headerText,
    String bodyText,
    String footerText,
    int level,
    boolean showCheckbox) {
    // Pixel gaps: 28 around the icon and message, 15 between header, body and footer.
    final int borderSpacer = 28;
    final int msgSpacer = 15;

    // Built once per instance; later calls only refresh the texts, the icon and the checkbox.
    if (headerPanel == null) {
      contentPanel = new Panel();
      contentPanel.setLayout(new BorderLayout(0, 0));
      Panel panel = new Panel();
      panel.setLayout(
        new FlowLayout(FlowLayout.LEFT, borderSpacer, borderSpacer));
      contentPanel.add(panel, BorderLayout.CENTER);

      iconCanvas = new ImagePanel();
      panel.add(iconCanvas);

      Panel messagePanel = new Panel(new BorderLayout(0, msgSpacer));
      headerPanel = new Panel();
      // No layout manager: addTextLines positions each label with setBounds and sizes the panel
      // itself.
      headerPanel.setLayout(null);
      messagePanel.add(headerPanel, BorderLayout.NORTH);
      detailTextArea = new TextArea() {
        // Once the area has a positive width it keeps that width and takes only the preferred
        // height, so the width setMessages gives it survives layout; before that it reports the
        // plain preferred size.
        public Dimension getPreferredSize() {
          Dimension mySize = getSize();
          Dimension prefSize = super.getPreferredSize();
          Dimension newSize;
          if ((mySize == null) || (mySize.width <= 0)) {
            newSize = prefSize;
          } else {
            newSize = new Dimension(mySize.width, prefSize.height);
          }
          return newSize;
        }
      };

      detailTextArea.setEditable(false);
      messagePanel.add(detailTextArea, BorderLayout.CENTER);
      footerPanel = new Panel();
      footerPanel.setLayout(null);

      messagePanel.add(footerPanel, BorderLayout.SOUTH);
      panel.add(messagePanel);

      checkboxPanel = new Panel();
      checkboxPanel.setLayout(
        new FlowLayout(
          FlowLayout.LEFT,
          32,
          5));
      contentPanel.add(checkboxPanel, BorderLayout.SOUTH);
      doNotShowCheckbox = new Checkbox("Do not show this message again");
      checkboxPanel.add(doNotShowCheckbox);
    }

    setMessages(headerText, bodyText, footerText);
    setLevel(level);
    // The checkbox is shown only when asked for and is reset to unchecked on every reuse.
    checkboxPanel.setVisible(showCheckbox);
    doNotShowCheckbox.setState(false);
    contentPanel.validate();

    return contentPanel;
  }

  private void setMessages(
    String headerText,
    String bodyText,
    String footerText) {
    // The body is sized after the header, whose width addTextLines has just computed; for example,
    // a widest header line of 200 px makes the text area 200 px wide.
    addTextLines(headerText, headerPanel);
    if (bodyText != null) {
      detailTextArea.setVisible(true);
      detailTextArea.setText(bodyText);
      detailTextArea.setSize(
        headerPanel.getWidth(),
        detailTextArea.getPreferredSize().height);
    } else {
      detailTextArea.setVisible(false);
    }
    if (footerText != null) {
      addTextLines(footerText, footerPanel);
      footerPanel.setVisible(true);
    } else {
      footerPanel.setVisible(false);
    }
  }

  private void addTextLines(String text, Panel panel) {
    panel.removeAll();

    // Header and footer are both measured with the header panel's metrics for DIALOG_FONT, the
    // font set on every label.
    FontMetrics metrics = headerPanel.getFontMetrics(GuiConstants.DIALOG_FONT);
    // Delimiters come back as tokens, so each "\n" adds one line height, and two in a row leave a
    // blank line.
    StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);
    int left = 0,
      top = 0;
    int height = metrics.getHeight();
    int maxWidth = 0;

    while (tokenizer.hasMoreTokens()) {
      String token;
      try {
        token = tokenizer.nextToken();
      } catch (NoSuchElementException e) {
        break;
      }
      if (token.equals("\n")) {
        top += height;
        continue;
      }
      AlignedLabel label = new AlignedLabel(token);
      label.setFont(GuiConstants.DIALOG_FONT);

      panel.add(label);
      // Width is the text plus 10 px, and nLines uses the uncapped width. With a line height of
      // 15, 190 px of text gives width 200, nLines 2, a 30 px label and top +15. 850 px gives 860,
      // nLines 4, width 400, a 60 px label and top +45.
      int width = metrics.stringWidth(token) + 10;
      int nLines = (width / MAX_MESSAGE_WIDTH) + 2;

      if (width > MAX_MESSAGE_WIDTH) {
        width = MAX_MESSAGE_WIDTH;
      }
      int bottom = nLines * height;
      if (width > maxWidth) {
        maxWidth = width;
      }
      label.setBounds(left, top, width, bottom);
      // A label is one line taller than the step added to top, and the following "\n" adds another
      // line; in "a\nb", b starts two heights down.
      top += (nLines - 1) * height;
    }

    // As wide as the widest label and as tall as the final top, but at least 24 px.
    panel.setSize(maxWidth, (top > 24) ? top : 24);
  }

  public void setLevel(int level) {
    switch (level) {
      case LEVEL_INFORMATIONAL :
        iconCanvas.setImage(DMCommonImages.getImage("informational32.gif"));
        break;
      case LEVEL_WARNING :
        iconCanvas.setImage(DMCommonImages.getImage("warning32.gif"));
        break;
      case LEVEL_FATAL_ERROR :
        iconCanvas.setImage(DMCommonImages.getImage("fatalerror32.gif"));
        break;
      default :
        throw new IllegalArgumentException(
          "PDMConfirmDialog: unknown level " + level);
    }
  }

  public void setCallback(Validatable callback) {
    this.callback = callback;
  }

  public void clearCallback() {
    this.callback = null;
  }

  /**
   * Returns true when this instance never built a checkbox.
   */
  public boolean isDoNotShowAgain() {
    if (doNotShowCheckbox != null) {
      return doNotShowCheckbox.getState();
    } else {
      return true;
    }
  }

  public void setVisible(boolean v) {
    if (v) {
      // The custom component receives COMPONENT_SHOWN after packing and before the window appears.
      pack();
      if (customComponent != null) {
        customComponent.dispatchEvent(
          new ComponentEvent(customComponent, ComponentEvent.COMPONENT_SHOWN));
      }
    }

    // For a modal dialog this call blocks until the dialog is hidden or disposed.
    super.setVisible(v);

    if (!v) {
      // Hiding detaches the component and callback so the next configure starts clean.
      reset();
    }
  }

  public int showAndGetResult() {
    setVisible(true);
    return result;
  }

  protected void closeDialog() {
    // OK, Cancel and Help end the dialog through here; disposing a modal dialog lets the blocked
    // showAndGetResult return.
    dispose();
  }

  /**
   * Records RESULT_CLOSED; the callback's cancel answer is not consulted and nothing here stops
   * the close.
   */
  public void windowClosing(WindowEvent event) {
    if (callback != null) {
      callback.pdmCancel();
    }
    result = RESULT_CLOSED;
  }

  public void windowActivated(WindowEvent event) {
  }

  public void windowDeactivated(WindowEvent event) {
  }

  public void windowIconified(WindowEvent event) {
  }

  public void windowDeiconified(WindowEvent event) {
  }

  public void windowOpened(WindowEvent event) {
  }

  public void windowClosed(WindowEvent event) {
  }

  public void actionPerformed(ActionEvent event) {
    // Routes on the identity of the source, so only the four buttons built in initComponents are
    // handled.
    Object source = event.getSource();
    if (source == okButton) {
      onOk();
    } else if (source == cancelButton) {
      onCancel();
    } else if (source == helpButton) {
      onHelp();
    } else if (source == otherButton) {
      onOther();
    }
  }

  public void onOk() {
    // A callback whose pdmValidate returns false keeps the dialog open with result unchanged.
    if (callback == null || callback.pdmValidate()) {
      result = RESULT_OK;
      closeDialog();
    }
  }

  protected void onCancel() {
    // Likewise, pdmCancel returning false keeps the dialog open.
    if (callback == null || callback.pdmCancel()) {
      result = RESULT_CANCEL;
      closeDialog();
    }
  }

  /**
   * Other does not close the dialog; a later OK, Cancel or close overwrites the RESULT_OTHER set
   * here.
   */
  protected void onOther() {
    if (otherHandler != null) {
      otherHandler.refresh();
    }
    result = RESULT_OTHER;
  }

  /**
   * Without a callback, a Help button relabelled from "Help" acts as a third answer that closes
   * with RESULT_HELP. The URL comes from the callback first, else from the button; when there is
   * none, nothing more happens. Otherwise the URL is stored on the button and flagged by whether
   * it parses.
   */
  protected void onHelp() {
    String url = null;
    if (callback == null) {
      if (!helpButton.getLabel().equals("Help")) {
        result = RESULT_HELP;
        closeDialog();
      }
    } else {
      url = callback.pdmGetHelpURL();
    }
    if (url == null) {
      url = helpButton.getHelpUrl();
    }
    if (url == null) {
      return;
    }
    helpButton.setHelpUrl(url);

    boolean valid = true;
    try {
      // Only parses the string; nothing is fetched.
      new URL(url);
    } catch (MalformedURLException e) {
      valid = false;
    }
    helpButton.setUrlValid(valid);
  }

  public Button getOkButton() {
    return okButton;
  }

  public Button getCancelButton() {
    return cancelButton;
  }

  public Button getHelpButton() {
    return helpButton;
  }

}
