/*
 * Shows confirmation dialogs. The center of each dialog holds either a component the caller
 * supplies or a message panel built here, with a level icon, laid-out text lines and an optional
 * "don't show again" box. Below sits a bar of OK, Cancel, Help and Other buttons. Every static
 * entry point creates a new dialog through createDialog, stores it in the shared static instance
 * and configures it through applyConfiguration, then either returns the dialog or shows it and
 * returns a result code. Button presses reach actionPerformed, which records a result and asks the
 * Captioned or UpdateListener callback whether to dispose. A static read-only flag rewrites titles
 * and replaces OK with a Close button unless a call opts out.
 */
package com.cisco.ui.widgets;

import com.cisco.client.images.ImageLoader;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ButtonBarUtils;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Acts as its own window listener and action listener, so the four buttons and the close box all
 * route back into this object; each static entry point builds a fresh dialog rather than reusing
 * one.
 */
public class ConfirmDialog
  extends DefaultDialog
  implements WindowListener, ActionListener
{
  /**
   * Codes stored in result: onCancel sets 0, onOk 1, onHelp 2 when the Help button acts as a
   * choice, windowClosing 3 and onOther 4.
   */
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;
  public static final int RESULT_HELP = 2;
  public static final int RESULT_CLOSED = 3;
  public static final int RESULT_OTHER = 4;
  /**
   * Label of the checkbox that buildPanel creates when no label text is passed in.
   */
  public static final String DONT_SHOW_AGAIN_TEXT = "Do not show this message again";
  /**
   * Levels accepted by setLevel, which picks the informational, warning or fatal-error icon; any
   * other value makes it throw IllegalArgumentException.
   */
  public static final int LEVEL_INFORMATIONAL = 0;
  public static final int LEVEL_WARNING = 1;
  public static final int LEVEL_FATAL_ERROR = 2;
  /**
   * Matches the 400-pixel cap that layoutLines applies to each label's width and row count.
   */
  public static final int MAX_LABEL_WIDTH = 400;
  /**
   * Callback for the main buttons: isActive gates closing on OK, isCancelAllowed gates Cancel and
   * is told of the close box, getCaption supplies the help topic.
   */
  protected Captioned listener;
  /**
   * Told of Other presses through onUpdate instead of the dialog closing; kept only when an Other
   * label is given.
   */
  protected UpdateListener otherListener;
  /**
   * Stays -1 until a button or the close box stores one of the RESULT codes; showAndGetResult
   * returns it.
   */
  int result = -1;
  /**
   * The most recently created dialog, replaced by every static entry point, so callers of the
   * int-returning methods can still reach the checkbox through getInstance afterwards.
   */
  static ConfirmDialog instance;
  protected boolean dismissed = false;
  
  protected EnterKeyButton okButton;
  protected EnterKeyButton cancelButton;
  protected HelpButton helpButton;
  protected EnterKeyButton otherButton;
  protected JCheckBox dontShowAgain;
  protected JPanel messagePanel;
  protected JPanel titlePane;
  protected JTextArea messageArea;
  protected JPanel detailPanel;
  protected JPanel checkBoxPanel;
  /**
   * The component currently in container; clearContent never removes the reused messagePanel.
   */
  protected Component content;
  protected JLabel iconLabel;
  protected JPanel container;
  protected JPanel buttonPanel;
  protected BorderLayout borderLayout;
  protected FlowLayout flowLayout;
  /**
   * Static, so it applies to every dialog configured after it is set, until it is reset.
   */
  private static boolean readOnly = false;
  /**
   * The mode the button bar was last built in, so setCompactButtons can skip a rebuild when
   * nothing changes.
   */
  private boolean compactButtons = false;
  
  public static ConfirmDialog getInstance()
  {
    return instance;
  }
  
  public static void setReadOnly(boolean paramBoolean)
  {
    readOnly = paramBoolean;
  }
  
  public static boolean isReadOnly()
  {
    return readOnly;
  }
  
  public int getResult()
  {
    return this.result;
  }
  
  /**
   * Builds and configures a dialog without showing it, so the caller must call setVisible or
   * showAndGetResult; no Other button appears since its label is null.
   */
  public static ConfirmDialog showDialog(Component paramComponent, String paramString1, boolean paramBoolean, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5)
  {
    return showDialogFull(paramComponent, paramString1, paramBoolean, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, null, null);
  }
  
  public static ConfirmDialog showDialogFull(Component paramComponent, String paramString1, boolean paramBoolean, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, String paramString6, UpdateListener paramUpdateListener)
  {
    instance = createDialog(paramComponent);
    instance.setup(paramString1, paramBoolean, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, paramString6, paramUpdateListener);
    return instance;
  }
  
  /**
   * Builds the message panel on the new dialog, always modal, with no Help or Other button, and
   * returns it unshown.
   */
  public static ConfirmDialog showPanelDialog(Component paramComponent, String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, boolean paramBoolean)
  {
    instance = createDialog(paramComponent);
    JPanel localJPanel = instance.createPanel(paramString2, paramInt, paramBoolean);
    instance.setup(paramString1, true, localJPanel, paramString3, paramString4, null, null, null, null, null);
    return instance;
  }
  
  public static ConfirmDialog showPanelDialogWithHelp(Component paramComponent, String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, boolean paramBoolean, String paramString5)
  {
    instance = createDialog(paramComponent);
    JPanel localJPanel = instance.createPanelWithText(paramString2, paramInt, paramBoolean, paramString5);
    instance.setup(paramString1, true, localJPanel, paramString3, paramString4, null, null, null, null, null);
    return instance;
  }
  
  /**
   * The only panel variant taking a second text, shown in the text area under the title lines,
   * together with a custom checkbox label.
   */
  public static ConfirmDialog showPanelDialogWithLevel(Component paramComponent, String paramString1, String paramString2, String paramString3, int paramInt, String paramString4, String paramString5, boolean paramBoolean, String paramString6)
  {
    instance = createDialog(paramComponent);
    JPanel localJPanel = instance.buildPanel(paramString2, paramString3, null, paramInt, paramBoolean, paramString6);
    instance.setup(paramString1, true, localJPanel, paramString4, paramString5, null, null, null, null, null);
    return instance;
  }
  
  /**
   * Uses the window that DefaultDialog.findWindow finds for the component as owner; anything not a
   * Frame is cast to Dialog, so a Window of another kind would throw ClassCastException. Also
   * assigns instance itself.
   */
  private static ConfirmDialog createDialog(Component paramComponent)
  {
    Window localWindow = DefaultDialog.findWindow(paramComponent, 1);
    if ((localWindow instanceof Frame)) {
      instance = new ConfirmDialog((Frame)localWindow);
    } else {
      instance = new ConfirmDialog((Dialog)localWindow);
    }
    return instance;
  }
  
  protected ConfirmDialog(Frame paramFrame)
  {
    super(paramFrame);
    initLayout();
  }
  
  protected ConfirmDialog(Dialog paramDialog)
  {
    super(paramDialog);
    initLayout();
  }
  
  /**
   * Builds what all uses share: the content pane with the JGoodies dialog border, the empty center
   * container, two layouts for content, and four buttons wired to actionPerformed. The button bar
   * joins the content pane only in applyConfiguration.
   */
  private void initLayout()
  {
    setResizable(false);
    getContentPane().setLayout(new BorderLayout(5, 0));
    ((JPanel)getContentPane()).setBorder(Borders.DIALOG_BORDER);
    this.container = new JPanel();
    // FlowLayout alignment 1 is CENTER, used for content that has no layout manager of its own.
    this.flowLayout = new FlowLayout(1, 0, 0);
    this.borderLayout = new BorderLayout(0, 0);
    getContentPane().add(this.container, "Center");
    this.okButton = new EnterKeyButton("OK");
    this.cancelButton = new EnterKeyButton("Cancel");
    
    this.helpButton = new HelpButton("Help", false);
    this.otherButton = new EnterKeyButton("Other");
    this.buttonPanel = ButtonBarUtils.dialogBarWithExtras(new JButton[] { this.okButton, this.cancelButton }, new JButton[] { this.otherButton }, this.helpButton);
    
    addWindowListener(this);
    this.okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    this.helpButton.addActionListener(this);
    this.otherButton.addActionListener(this);
  }
  
  /**
   * Runs after a showing ends: it detaches the caller's component while keeping the dialog's own
   * message panel, and drops both callbacks so they get no further events.
   */
  protected void clearContent()
  {
    if ((this.content != null) && (this.content != this.messagePanel))
    {
      this.container.remove(this.content);
      this.content = null;
    }
    this.otherListener = null;
    this.listener = null;
  }
  
  /**
   * Plain setup, where read-only rewriting always applies.
   */
  protected void setup(String paramString1, boolean paramBoolean, Component paramComponent, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, String paramString6, UpdateListener paramUpdateListener)
  {
    applyConfiguration(paramString1, paramBoolean, paramComponent, paramString2, paramString3, paramString4, paramCaptioned, paramString5, paramString6, paramUpdateListener, false);
  }
  
  /**
   * The last flag exempts the call from read-only mode. The steps are title, modality, content
   * swap, each button's label and visibility by whether its label is null, callbacks, and finally
   * the bar placed South. Example: with readOnly true, title "Edit User" and cancel "Cancel", the
   * title becomes "View User", OK is hidden and Cancel reads "Close".
   */
  protected void applyConfiguration(String paramString1, boolean paramBoolean1, Component paramComponent, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, String paramString6, UpdateListener paramUpdateListener, boolean paramBoolean2)
  {
    if ((readOnly) && (!paramBoolean2)) {
      paramString1 = paramString1.replaceFirst("Edit", "View");
    }
    setTitle(paramString1);
    setModal(paramBoolean1);
    // Skips the swap when the same component is passed again, so repeated setup neither removes
    // nor re-adds it.
    if (this.content != paramComponent)
    {
      if (this.content != null) {
        this.container.remove(this.content);
      }
      this.content = paramComponent;
      // Containers with a layout manager fill the center of a BorderLayout; any other component is
      // centered at its preferred size by the FlowLayout.
      if (((this.content instanceof Container)) && (((Container)this.content).getLayout() != null))
      {
        this.container.setLayout(this.borderLayout);
        this.container.add(this.content, "Center");
      }
      else
      {
        this.container.setLayout(this.flowLayout);
        this.container.add(this.content = paramComponent);
      }
    }
    // Read-only mode needs a non-empty cancel label; with a null or empty one the normal branch
    // runs and OK stays.
    if ((readOnly) && (!paramBoolean2) && (paramString3 != null) && (!paramString3.equals("")))
    {
      ButtonBarUtils.setVisibleWithGroup(this.okButton, false);
      paramString3 = "Close";
    }
    else
    {
      // Only this branch makes OK the root pane's default button, so in read-only mode Enter has
      // no default OK.
      this.okButton.setText(paramString2);
      getRootPane().setDefaultButton(this.okButton);
    }
    // A null label hides Cancel; an empty string still shows it, with no text.
    if (paramString3 != null)
    {
      this.cancelButton.setText(paramString3);
      ButtonBarUtils.setVisibleWithGroup(this.cancelButton, true);
    }
    else
    {
      ButtonBarUtils.setVisibleWithGroup(this.cancelButton, false);
      this.cancelButton.setVisible(false);
    }
    // The help topic is stored only when a help label is given; onHelp falls back to it when the
    // callback supplies no caption.
    if (paramString4 != null)
    {
      this.helpButton.setText(paramString4);
      this.helpButton.setHelpTopic(paramString5);
      ButtonBarUtils.setVisibleWithGroup(this.helpButton, true);
    }
    else
    {
      ButtonBarUtils.setVisibleWithGroup(this.helpButton, false);
    }
    if (paramString6 != null)
    {
      this.otherButton.setText(paramString6);
      ButtonBarUtils.setVisibleWithGroup(this.otherButton, true);
      this.otherListener = paramUpdateListener;
    }
    else
    {
      ButtonBarUtils.setVisibleWithGroup(this.otherButton, false);
      this.otherListener = null;
    }
    this.listener = paramCaptioned;
    
    // On a second setup this just places the same panel South again, since AWT removes a component
    // from its old position before adding it.
    getContentPane().add(this.buttonPanel, "South");
    // Moves keyboard focus from the help button to the next component in the focus cycle.
    this.helpButton.transferFocus();
  }
  
  /**
   * Performs the same steps as clearContent.
   */
  protected void clearState()
  {
    if ((this.content != null) && (this.content != this.messagePanel))
    {
      this.container.remove(this.content);
      this.content = null;
    }
    this.otherListener = null;
    this.listener = null;
  }
  
  /**
   * Tells the callback through isCancelAllowed before closing, but its answer does not stop the
   * close.
   */
  protected void close()
  {
    if (this.listener != null) {
      this.listener.isCancelAllowed();
    }
    super.close();
  }
  
  /**
   * Shows the dialog and returns its result code; the Other button appears when its label is
   * non-null.
   */
  public static int showDialogWithResult(Component paramComponent, String paramString1, boolean paramBoolean, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, String paramString6, UpdateListener paramUpdateListener)
  {
    return showDialogWithResultAndFlag(paramComponent, paramString1, paramBoolean, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, paramString6, paramUpdateListener, false);
  }
  
  /**
   * Creates, configures and shows the dialog in one call; a modal dialog blocks here until a
   * button or the close box ends it. Passing the last flag as true keeps the title and OK button
   * even in read-only mode.
   */
  public static int showDialogWithResultAndFlag(Component paramComponent, String paramString1, boolean paramBoolean1, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, String paramString6, UpdateListener paramUpdateListener, boolean paramBoolean2)
  {
    instance = createDialog(paramComponent);
    instance.applyConfiguration(paramString1, paramBoolean1, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, paramString6, paramUpdateListener, paramBoolean2);
    return instance.showAndGetResult();
  }
  
  public static int showResultMessage(Component paramComponent, String paramString1, boolean paramBoolean, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5)
  {
    return showResultMessageFlag(paramComponent, paramString1, paramBoolean, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, false);
  }
  
  public static int showResultMessageFlag(Component paramComponent, String paramString1, boolean paramBoolean1, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5, boolean paramBoolean2)
  {
    return showDialogWithResultAndFlag(paramComponent, paramString1, paramBoolean1, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, paramString5, null, null, paramBoolean2);
  }
  
  public static int showResultSimple(Component paramComponent, String paramString1, boolean paramBoolean, Component paramComponent1, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned)
  {
    return showResultMessage(paramComponent, paramString1, paramBoolean, paramComponent1, paramString2, paramString3, paramString4, paramCaptioned, null);
  }
  
  public static int showResultNoParent(String paramString1, boolean paramBoolean, Component paramComponent, String paramString2, String paramString3, String paramString4, Captioned paramCaptioned, String paramString5)
  {
    return showResultMessage(null, paramString1, paramBoolean, paramComponent, paramString2, paramString3, paramString4, paramCaptioned, paramString5);
  }
  
  /**
   * Modal and without a parent, with OK, Cancel and Help labels; the help topic comes from the
   * last argument.
   */
  public static int showHelpResult(String paramString, Component paramComponent, Captioned paramCaptioned, String paramString2)
  {
    return showResultNoParent(paramString, true, paramComponent, "OK", "Cancel", "Help", paramCaptioned, paramString2);
  }
  
  public static int showOkCancel(Component paramComponent1, String paramString, Component paramComponent2, Captioned paramCaptioned)
  {
    return showOkCancelFlag(paramComponent1, paramString, paramComponent2, paramCaptioned, false);
  }
  
  /**
   * Always passes a Help label, so Help is shown, but no help topic, so onHelp relies on the
   * callback's caption.
   */
  public static int showOkCancelFlag(Component paramComponent1, String paramString, Component paramComponent2, Captioned paramCaptioned, boolean paramBoolean)
  {
    return showResultMessageFlag(paramComponent1, paramString, true, paramComponent2, "OK", "Cancel", "Help", paramCaptioned, null, paramBoolean);
  }
  
  public static int showOkCancelHelp(Component paramComponent1, String paramString, Component paramComponent2, Captioned paramCaptioned, String paramString2)
  {
    return showResultMessage(paramComponent1, paramString, true, paramComponent2, "OK", "Cancel", "Help", paramCaptioned, paramString2);
  }
  
  public static int showOkCancelNoParent(String paramString, Component paramComponent, Captioned paramCaptioned)
  {
    return showResultNoParent(paramString, true, paramComponent, "OK", "Cancel", "Help", paramCaptioned, null);
  }
  
  /**
   * Message dialog with OK and Cancel, and with no Help, no Other and no checkbox.
   */
  public static int showOptionResult(Component paramComponent, String paramString1, String paramString2, int paramInt)
  {
    return showOptionResultFull(paramComponent, paramString1, paramString2, paramInt, "OK", "Cancel", null, null, null);
  }
  
  public static int showOptionResultButtons(Component paramComponent, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    return showOptionResultFull(paramComponent, paramString1, paramString2, paramInt, paramString3, paramString4, null, null, null);
  }
  
  public static int showOptionResultFull(Component paramComponent, String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, String paramString5, Captioned paramCaptioned, String paramString6)
  {
    return showOptionResultPanel(paramComponent, paramString1, paramString2, paramInt, paramString3, paramString4, paramString5, paramCaptioned, paramString6, false);
  }
  
  public static int showOptionResultPanel(Component paramComponent, String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, String paramString5, Captioned paramCaptioned, String paramString6, boolean paramBoolean)
  {
    instance = createDialog(paramComponent);
    // Keeps the dialog that owns the built panel and checkbox, because showResultMessage below
    // creates a second dialog and replaces instance.
    ConfirmDialog localConfirmDialog = instance;
    JPanel localJPanel = instance.createPanel(paramString2, paramInt, paramBoolean);
    int i = showResultMessage(paramComponent, paramString1, true, localJPanel, paramString3, paramString4, paramString5, paramCaptioned, paramString6);
    // After the showing, instance is the second dialog, which never built a checkbox; handing it
    // the first dialog's box makes getInstance().isDontShowAgainSelected() read the box the user
    // saw.
    instance.dontShowAgain = localConfirmDialog.dontShowAgain;
    return i;
  }
  
  /**
   * Builds title lines, text-area message and detail lines on one dialog, then shows that panel in
   * the dialog showResultMessage creates; there is no checkbox, help or callback.
   */
  public static int showOptionResultLabel(Component paramComponent, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, String paramString5, String paramString6)
  {
    instance = createDialog(paramComponent);
    JPanel localJPanel = instance.createPanelWithSubtext(paramString2, paramString3, paramString4, paramInt, false);
    return showResultMessage(paramComponent, paramString1, true, localJPanel, paramString5, paramString6, null, null, null);
  }
  
  private JPanel createPanel(String paramString, int paramInt, boolean paramBoolean)
  {
    return buildPanel(paramString, null, null, paramInt, paramBoolean, null);
  }
  
  private JPanel createPanelWithText(String paramString1, int paramInt, boolean paramBoolean, String paramString2)
  {
    return buildPanel(paramString1, null, null, paramInt, paramBoolean, paramString2);
  }
  
  private JPanel createPanelWithSubtext(String paramString1, String paramString2, String paramString3, int paramInt, boolean paramBoolean)
  {
    return buildPanel(paramString1, paramString2, paramString3, paramInt, paramBoolean, null);
  }
  
  /**
   * Builds the message panel only on this dialog's first call (titlePane null) and refills it on
   * every call. The icon sits at left; beside it is a column with title lines on top, optional
   * message text in the middle and optional detail lines below, and the checkbox row runs along
   * the bottom. The checkbox label is fixed on the first build, so later label arguments are
   * ignored.
   */
  private JPanel buildPanel(String paramString1, String paramString2, String paramString3, int paramInt, boolean paramBoolean, String paramString4)
  {
    if (this.titlePane == null)
    {
      this.messagePanel = new JPanel();
      
      this.messagePanel.setLayout(new BorderLayout(0, 0));
      
      JPanel localJPanel1 = new JPanel();
      // FlowLayout alignment 0 is LEFT, with 18-pixel gaps around the icon and the text column.
      localJPanel1.setLayout(new FlowLayout(0, 18, 18));
      this.messagePanel.add(localJPanel1, "Center");
      
      this.iconLabel = new JLabel();
      localJPanel1.add(this.iconLabel);
      
      JPanel localJPanel2 = new JPanel(new BorderLayout(0, 15));
      this.titlePane = new JPanel();
      // Null layout: layoutLines positions each label itself with setBounds and sets this panel's
      // preferred size.
      this.titlePane.setLayout(null);
      localJPanel2.add(this.titlePane, "North");
      

      // Once the area has a nonzero width, its preferred width stays at that width and only the
      // height follows the text, so the width layoutMessage sets survives packing.
      this.messageArea = new JTextArea()
      {
        public Dimension getPreferredSize()
        {
          Dimension localDimension1 = getSize();
          Dimension localDimension2 = super.getPreferredSize();
          if ((localDimension1 != null) && (localDimension1.width > 0)) {
            return new Dimension(localDimension1.width, localDimension2.height);
          }
          return localDimension2;
        }
      };
      this.messageArea.setEditable(false);
      
      this.messageArea.setOpaque(false);
      localJPanel2.add(this.messageArea, "Center");
      
      this.detailPanel = new JPanel();
      this.detailPanel.setLayout(null);
      localJPanel2.add(this.detailPanel, "South");
      localJPanel1.add(localJPanel2);
      
      this.checkBoxPanel = new JPanel();
      this.checkBoxPanel.setLayout(new FlowLayout(0, 32, 5));
      this.messagePanel.add(this.checkBoxPanel, "South");
      // A null or empty label falls back to DONT_SHOW_AGAIN_TEXT.
      if ((paramString4 != null) && (!paramString4.isEmpty())) {
        this.dontShowAgain = new JCheckBox(paramString4);
      } else {
        this.dontShowAgain = new JCheckBox("Do not show this message again");
      }
      this.checkBoxPanel.add(this.dontShowAgain);
    }
    layoutMessage(paramString1, paramString2, paramString3);
    setLevel(paramInt);
    // Per-call state: the checkbox row is hidden unless requested, and the box is cleared so a
    // reused panel doesn't carry an earlier selection.
    this.checkBoxPanel.setVisible(paramBoolean);
    this.dontShowAgain.setSelected(false);
    this.messagePanel.validate();
    return this.messagePanel;
  }
  
  /**
   * Title lines always go into titlePane; the message text and detail lines are shown only when
   * non-null.
   */
  private void layoutMessage(String paramString1, String paramString2, String paramString3)
  {
    layoutLines(paramString1, this.titlePane);
    if (paramString2 != null)
    {
      this.messageArea.setVisible(true);
      this.messageArea.setText(paramString2);
      // Gives the area the title pane's current width; if titlePane has not been laid out yet that
      // width is 0, and the getPreferredSize override falls back to the text's own width.
      this.messageArea.setSize(this.titlePane.getWidth(), this.messageArea.getPreferredSize().height);
    }
    else
    {
      this.messageArea.setVisible(false);
    }
    if (paramString3 != null)
    {
      layoutLines(paramString3, this.detailPanel);
      this.detailPanel.setVisible(true);
    }
    else
    {
      this.detailPanel.setVisible(false);
    }
  }
  
  // One label per text line; lines wider than 400 pixels are capped and given extra rows of height.
  private void layoutLines(String paramString, JPanel paramJPanel)
  {
    paramJPanel.removeAll();
    // Measures with the title pane's metrics for the dialog font even when filling detailPanel;
    // the labels get the same font, so the measured widths match them.
    FontMetrics localFontMetrics = this.titlePane.getFontMetrics(DialogConstants.DEFAULT_FONT);
    // Returning the delimiters lets each "\n" token add one line height, so blank lines add
    // vertical space.
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "\n", true);
    
    // i is the x, always 0; j the running y; k one line height; m the widest capped label so far.
    int i = 0;int j = 0;int k = localFontMetrics.getHeight();int m = 0;
    int n;
    while (localStringTokenizer.hasMoreTokens())
    {
      String str;
      try
      {
        str = localStringTokenizer.nextToken();
      }
      catch (NoSuchElementException localNoSuchElementException)
      {
        break;
      }
      if (str.equals("\n"))
      {
        j += k;
      }
      else
      {
        WrappingLabel localJLabel = new WrappingLabel(str);
        localJLabel.setFont(DialogConstants.DEFAULT_FONT);
        paramJPanel.add(localJLabel);
        // Pixel width plus 10 of padding; the row count n is one per full 400 pixels plus 2, taken
        // before the cap. With k=15, a 250-pixel line gives 260, n=2, a 260x30 label and a y
        // advance of 15; a 900-pixel line gives 910, n=4, a 400x60 label and an advance of 45.
        int i1 = localFontMetrics.stringWidth(str) + 10;
        n = i1 / 400 + 2;
        if (i1 > 400) {
          i1 = 400;
        }
        if (i1 > m) {
          m = i1;
        }
        localJLabel.setBounds(i, j, i1, n * k);
        // Advances one row less than the label's height; the next "\n" token adds the rest. With
        // k=15, "A\nB" puts A at y 0, moves to 15, the newline reaches 30, and B sits at 30,
        // ending at 45.
        j += (n - 1) * k;
      }
    }
    // Preferred height is the final y but at least 24, and width the widest capped label, so empty
    // text gives 0 by 24.
    n = j > 24 ? j : 24;
    paramJPanel.setPreferredSize(new Dimension(m, n));
  }
  
  /**
   * Needs buildPanel to have run first, since iconLabel is created there; the image is loaded
   * through ImageLoader on each call.
   */
  public void setLevel(int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      this.iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("informational32.gif")));
      break;
    case 1: 
      this.iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("warning32.gif")));
      break;
    case 2: 
      this.iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("fatalerror32.gif")));
      break;
    default: 
      throw new IllegalArgumentException("PDMConfirmDialog: unknown level " + paramInt);
    }
  }
  
  /**
   * Does nothing when the mode is unchanged. Otherwise it needs the bar already placed by setup,
   * since it takes the bar's parent, removes the old bar and adds a rebuilt one South.
   */
  public void setCompactButtons(boolean paramBoolean)
  {
    if (this.compactButtons == paramBoolean) {
      return;
    }
    this.compactButtons = paramBoolean;
    // Under a look-and-feel whose name contains "aqua" the bar is not rebuilt, and only the flag
    // changes.
    if (UIManager.getLookAndFeel().getName().toLowerCase().indexOf("aqua") == -1)
    {
      Container localContainer = this.buttonPanel.getParent();
      localContainer.remove(this.buttonPanel);
      this.buttonPanel = ButtonBarUtils.platformDialogBar(new JButton[] { this.okButton, this.cancelButton }, new JButton[] { this.otherButton }, this.helpButton, paramBoolean);
      // Every hidden component of the new bar is cast to JButton before being hidden with its
      // group, so a hidden non-button there would throw ClassCastException.
      for (int i = 0; i < this.buttonPanel.getComponentCount(); i++) {
        if (!this.buttonPanel.getComponent(i).isVisible()) {
          ButtonBarUtils.setVisibleWithGroup((JButton)this.buttonPanel.getComponent(i), false);
        }
      }
      localContainer.add(this.buttonPanel, "South");
    }
  }
  
  public void setCallback(Captioned paramCaptioned)
  {
    this.listener = paramCaptioned;
  }
  
  public void clearCallback()
  {
    this.listener = null;
  }
  
  /**
   * Returns true when no checkbox was ever built, as in dialogs showing the caller's own
   * component.
   */
  public boolean isDontShowAgainSelected()
  {
    if (this.dontShowAgain != null) {
      return this.dontShowAgain.isSelected();
    }
    return true;
  }
  
  /**
   * Packs before showing so the dialog fits its current content and buttons, then sends a
   * COMPONENT_SHOWN event (id 102) to the content. For a modal dialog, super.setVisible(true)
   * returns only once the dialog closes.
   */
  public void setVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      pack();
      if (this.content != null) {
        this.content.dispatchEvent(new ComponentEvent(this.content, 102));
      }
    }
    super.setVisible(paramBoolean);
  }
  
  /**
   * A modal dialog returns the code of whatever ended it; a modeless one returns at once, giving
   * -1 unless a button was already pressed. The content is detached in both cases.
   */
  public int showAndGetResult()
  {
    setVisible(true);
    clearContent();
    return this.result;
  }
  
  /**
   * Disposes directly; unlike close, it sends nothing to the callback.
   */
  protected void close2()
  {
    dispose();
  }
  
  public void windowActivated(WindowEvent paramWindowEvent) {}
  
  public void windowClosed(WindowEvent paramWindowEvent) {}
  
  /**
   * Stores RESULT_CLOSED and tells the callback through isCancelAllowed, whose answer is not used
   * here.
   */
  public void windowClosing(WindowEvent paramWindowEvent)
  {
    this.result = 3;
    if (this.listener != null) {
      this.listener.isCancelAllowed();
    }
  }
  
  public void windowDeactivated(WindowEvent paramWindowEvent) {}
  
  public void windowDeiconified(WindowEvent paramWindowEvent) {}
  
  public void windowIconified(WindowEvent paramWindowEvent) {}
  
  public void windowOpened(WindowEvent paramWindowEvent) {}
  
  /**
   * Dispatches by identity of the event source; the four buttons are the only sources this object
   * registered with.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    Object localObject = paramActionEvent.getSource();
    if (localObject == this.okButton) {
      onOk();
    } else if (localObject == this.cancelButton) {
      onCancel();
    } else if (localObject == this.helpButton) {
      onHelp();
    } else if (localObject == this.otherButton) {
      onOther();
    }
  }
  
  /**
   * Stores RESULT_OK first, then closes only when there is no callback or isActive returns true;
   * otherwise the dialog stays open with result already 1.
   */
  public void onOk()
  {
    this.result = 1;
    if ((this.listener == null) || (this.listener.isActive())) {
      close2();
    }
  }
  
  protected void onCancel()
  {
    this.result = 0;
    // The dialog stays open when isCancelAllowed returns false, while result is already 0.
    if ((this.listener == null) || (this.listener.isCancelAllowed())) {
      close2();
    }
  }
  
  /**
   * With a listener, Other only reports through onUpdate and the dialog stays open with result 4;
   * without one it closes as a third choice.
   */
  protected void onOther()
  {
    this.result = 4;
    if (this.otherListener != null) {
      this.otherListener.onUpdate();
    } else {
      close2();
    }
  }
  
  /**
   * Without a callback, a Help button relabeled to anything but "Help" acts as a third answer: it
   * stores result 2 and disposes. The topic is the callback's caption, else the stored one; a
   * topic that parses as a URL is shown with showHelp(true), any other with showHelp(false), and a
   * null topic shows nothing.
   */
  protected void onHelp()
  {
    String str = null;
    if (this.listener == null)
    {
      if (!this.helpButton.getText().equals("Help"))
      {
        this.result = 2;
        close2();
      }
    }
    else
    {
      str = this.listener.getCaption();
    }
    if (str == null) {
      str = this.helpButton.getHelpTopic();
    }
    if (str != null)
    {
      // Overwrites the setup topic, so if the callback later returns null, this caption is what
      // gets used.
      this.helpButton.setHelpTopic(str);
      boolean bool = true;
      try
      {
        new URL(str);
      }
      catch (MalformedURLException localMalformedURLException)
      {
        bool = false;
      }
      this.helpButton.showHelp(bool);
    }
  }
  
  public EnterKeyButton getOkButton()
  {
    return this.okButton;
  }
  
  public EnterKeyButton getCancelButton()
  {
    return this.cancelButton;
  }
  
  public EnterKeyButton getHelpButton()
  {
    return this.helpButton;
  }
  
  public EnterKeyButton getOtherButton()
  {
    return this.otherButton;
  }

  // The further names the screens call these members by.

  /** Builds the message dialog with a "don't show again" box, as showPanelDialog does. */
  public static ConfirmDialog create(Component parent, String title, String message, int level, String yes, String no, boolean withCheckBox)
  {
    return showPanelDialog(parent, title, message, level, yes, no, withCheckBox);
  }

  public static ConfirmDialog create(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic)
  {
    return showDialog(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
  }

  /**
   * Shares its name with the private createDialog(Component) through a different parameter list;
   * it creates, configures and returns the dialog without showing it.
   */
  public static ConfirmDialog createDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener)
  {
    return showDialogFull(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener);
  }

  public static int showConfirm(Component parent, String title, String message, int level)
  {
    return showOptionResult(parent, title, message, level);
  }

  public static int showConfirm(Component parent, String title, String message, String yes, String no, int level)
  {
    return showOptionResultButtons(parent, title, message, yes, no, level);
  }

  public static int showConfirm(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic)
  {
    return showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
  }

  /**
   * flag is the checkbox switch of showOptionResultPanel.
   */
  public static int showConfirm(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic, boolean flag)
  {
    return showOptionResultPanel(parent, title, message, level, yes, no, other, callback, helpTopic, flag);
  }

  public static int confirm(Component parent, String title, String message, int level)
  {
    return showOptionResult(parent, title, message, level);
  }

  public static int confirm(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic, boolean flag)
  {
    return showOptionResultPanel(parent, title, message, level, yes, no, other, callback, helpTopic, flag);
  }

  public static int choose(Component parent, String title, String message, int level)
  {
    return showOptionResult(parent, title, message, level);
  }

  public static int show(Component parent, String title, Component content, Captioned callback)
  {
    return showOkCancel(parent, title, content, callback);
  }

  public static int show(Component parent, String title, String message, String yes, String no, int level)
  {
    return showOptionResultButtons(parent, title, message, yes, no, level);
  }

  public static int showDialog(String title, Component content, Captioned callback)
  {
    return showOkCancelNoParent(title, content, callback);
  }

  public static int showDialog(Component parent, String title, Component content, Captioned callback)
  {
    return showOkCancel(parent, title, content, callback);
  }

  /**
   * Unlike showPanelDialog(Component, ...), shows the built dialog and returns its result code.
   */
  public static int showDialog(Component parent, String title, String message, int level, String yes, String no, boolean withCheckBox)
  {
    ConfirmDialog dialog = showPanelDialog(parent, title, message, level, yes, no, withCheckBox);
    return dialog.showAndGetResult();
  }

  public static int showConfirmDialog(Component parent, String title, String message, String yes, String no, int level)
  {
    return showOptionResultButtons(parent, title, message, yes, no, level);
  }

  /**
   * message becomes the title lines, detail the text area and question the detail lines.
   */
  public static int showConfirmDialog(Component parent, String title, String message, String detail, String question, int level, String yes, String no)
  {
    return showOptionResultLabel(parent, title, message, detail, question, level, yes, no);
  }

  public static int showOptionDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic)
  {
    return showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
  }

  public static int showOptionDialog(Component parent, String title, String message, String detail, String question, int level, String yes, String no)
  {
    return showOptionResultLabel(parent, title, message, detail, question, level, yes, no);
  }

  /**
   * flag exempts this call from read-only mode.
   */
  public static int showOptionDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener, boolean flag)
  {
    return showDialogWithResultAndFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener, flag);
  }

  public static int showDetailsDialog(Component parent, String title, String message, String detail, String question, int level, String yes, String no)
  {
    return showOptionResultLabel(parent, title, message, detail, question, level, yes, no);
  }

  /**
   * No parent; modal, with OK, Cancel and Help labels and no help topic.
   */
  public static int showPanelDialog(String title, Component content, Captioned callback)
  {
    return showOkCancelNoParent(title, content, callback);
  }

  public static int showPanelDialog(String title, Component content, Captioned callback, String helpTopic)
  {
    return showHelpResult(title, content, callback, helpTopic);
  }

  public static int showPanelDialog(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic)
  {
    return showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
  }

  public static int showPanelDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic)
  {
    return showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
  }

  public static int showOptionResult(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic)
  {
    return showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
  }

  /**
   * flag is the read-only exemption passed on to showResultMessageFlag.
   */
  public static int showMessage(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, boolean flag)
  {
    return showResultMessageFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, flag);
  }

  public static int showChoiceDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic)
  {
    return showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
  }

  public static int showContent(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, boolean flag)
  {
    return showResultMessageFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, flag);
  }

  /**
   * Shows the dialog without detaching the content afterwards, unlike showAndGetResult.
   */
  public void showDialog()
  {
    setVisible(true);
  }

  /**
   * Same answer as isDontShowAgainSelected, including true when no checkbox exists.
   */
  public boolean isSuppressed()
  {
    return isDontShowAgainSelected();
  }

  public boolean isRemembered()
  {
    return isDontShowAgainSelected();
  }

  public boolean isDontAskAgain()
  {
    return isDontShowAgainSelected();
  }

  public boolean isDoNotAskSelected()
  {
    return isDontShowAgainSelected();
  }

  /**
   * OK is also the root pane's default button, except in read-only mode.
   */
  public JButton getDefaultButton()
  {
    return okButton;
  }

  public JButton getExtraButton()
  {
    return otherButton;
  }

  public JPanel getButtonPanel()
  {
    return buttonPanel;
  }

  /**
   * Sets visibility of the Help button alone, not its group as setup does; the next setup resets
   * it from the help label.
   */
  public void setHelpVisible(boolean visible)
  {
    if (helpButton != null)
      helpButton.setVisible(visible);
  }

  /**
   * Goes through close, so the callback hears isCancelAllowed first, unlike the button paths that
   * call close2.
   */
  public void closeDialog()
  {
    close();
  }
}
