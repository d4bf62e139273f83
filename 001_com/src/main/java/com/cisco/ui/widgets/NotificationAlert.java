package com.cisco.ui.widgets;

import com.cisco.client.images.ImageLoader;
import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * A popup notification alert with an optional icon, hover message and checkbox.
 * 
 */
public class NotificationAlert
{
  /**
   * Reference to the frame into which this Alert should be anchored.
   */
  private JFrame         owner;

  /**
   * An (optional) icon to display in the Alert. This is rendered before the main message.
   */
  private Icon           icon;

  /**
   * The main message to display.
   */
  private String         message;

  /**
   * The message to display when the mouse hovers over the notification alert.
   */
  private String         hoverMessage;

  /**
   * An (optional) ActionListener that will be attached to the Alert's main message label. The listener
   * will be executed when the user clicks on the alert's message, and after executing the click handler the
   * Alert will close.
   */
  private ActionListener actionListener;

  /**
   * A text string for an optional checkbox in the alert (below the main message).
   */
  private String         optionText;

  /**
   * Flag indicating whether the checkbox (if it exists) should be selected by default.
   */
  private boolean        optionChecked;

  /**
   * An (optional) ActionListener that handles checked/unchecked events for the notification checkbox.
   */
  private ActionListener optionListener;

  /**
   * The main Alert component from JIDE.
   */
  protected Alert        alert;

  /**
   * The show animation to use when displaying the Alert.
   */
  protected CustomAnimation showAnimation;

  /**
   * The hide animation to use when closing the Alert.
   */
  protected CustomAnimation hideAnimation;

  /**
   * An ActionListener that will be executed when the user clicks on the Alert's 'close' button (the 'x').
   * The listener defined for this member will handle the closure of the Alert itself.
   */
  private ActionListener closeListener;

  /**
   * The popup closes by itself after TIMEOUT_MILLIS, which is 10 seconds.
   */
  protected static final int SCREEN_BORDER_DISTANCE = 30;
  protected static final int TIMEOUT_MILLIS         = 10000;
  protected static final int POPUP_POSITION         = 4;

  /**
   * Creates a new notification alert having the specified owner and showing the specified content.
   */
  public NotificationAlert(JFrame frmOwner, JComponent cmpContent)
  {
    owner = frmOwner;
    setupAlert(cmpContent);
  }

  /**
   * Creates a new NotificationAlert instance.
   * 
   * @param frmOwner
   *          The JFrame that will own the new alert.
   * @param icoAlert
   *          An (optional) icon to display to the left of the alert.
   * @param strMessage
   *          The main alert message content.
   * @param strHoverMessage
   *          The text to display as the main alert message if the mouse hovers over the 'normal' message.
   * @param actionListener
   *          An (optional) ActionListener that will handle mouse clicks on the alert's main content.
   * @param strOption
   *          A string for an optional checkbox in the alert.
   * @param blnOptionSelected
   *          Flag indicating whether the checkbox (if it exists) should be selected by default.
   * @param optionListener
   *          An (optional) ActionListener that handles checked/unchecked events for the notification
   *          checkbox.
   */
  public NotificationAlert(JFrame frmOwner, Icon icoAlert, String strMessage, String strHoverMessage,
      ActionListener actionListener, String strOption, boolean blnOptionSelected, ActionListener optionListener)
  {
    JComponent cmpContent;

    // Rules: a message is required, checkbox text and its listener must be given together, and a
    // pre-checked box needs both.
    if (strMessage == null) throw new IllegalArgumentException("strContent is missing.");
    if (blnOptionSelected && (strOption == null || optionListener == null))
      throw new IllegalArgumentException(
          "Option flag specified as true, but with not checkbox text or action handler.");
    if (strOption != null && optionListener == null) throw new IllegalArgumentException(
        "actionListener must be specified if strOption is provided.");
    if (strOption == null && optionListener != null) throw new IllegalArgumentException(
        "actionListener cannot be specified if strOption is null.");

    owner = frmOwner;
    icon = icoAlert;
    message = strMessage;
    // Falling back to the main message means hovering never shows a blank label.
    hoverMessage = (strHoverMessage != null) ? strHoverMessage : strMessage; // hover message must always be non-null
    this.actionListener = actionListener;
    optionText = strOption;
    optionChecked = blnOptionSelected;
    this.optionListener = optionListener;

    // The actionListener of the close button must always close the alert.
    closeListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        hidePopup();
      }
    };

    // closeListener must be assigned before this call, because the content panel attaches it to
    // the close button and to the label's click handler.
    cmpContent = createContentPanel();
    setupAlert(cmpContent);
  }

  /**
   * Creates and displays a new notification alert having the specified owner, icon, and message. The second
   * string specified in the argument list is the message that will be displayed if the user's mouse hovers
   * over the 'normal' alert message. If an ActionListener is specified, the owning JFrame subsequently has no
   * way of knowing whether the user ever 'reacted' to the alert by clicking on it or ignoring it -- the
   * listener will simply be executed. Therefore if knowledge of such a reaction is important, the caller
   * should simply reuse the passed-in ActionListener or set up a new one which performs the up-call to the
   * caller.
   * 
   * @param frmOwner
   *          The JFrame that will own the new alert.
   * @param icoAlert
   *          An (optional) icon to display to the left of the alert.
   * @param txtAlert
   *          The main alert message content.
   * @param strHoverMessage
   *          The text to display as the main alert message if the mouse hovers over the 'normal' message.
   * @param actionListener
   *          An (optional) ActionListener that will handle mouse clicks on the alert's main content.
   * @param strOption
   *          A string for an optional checkbox in the alert.
   * @param blnOptionSelected
   *          Flag indicating whether the checkbox (if it exists) should be selected by default.
   * @param optionListener
   *          An (optional) ActionListener that handles checked/unchecked events for the notification
   *          checkbox.
   */
  public static void showAlert(JFrame frmOwner, Icon icoAlert, String txtAlert, String strHoverMessage,
      ActionListener actionListener, String strOption, boolean blnOptionSelected, ActionListener optionListener)
  {
    NotificationAlert notification;

    notification = new NotificationAlert(frmOwner, icoAlert, txtAlert, strHoverMessage, actionListener,
        strOption, blnOptionSelected, optionListener);
    notification.show();
  }

  /**
   * Creates and displays a simple informational alert (just a message).
   * 
   * @param frmOwner
   *          The JFrame that will own the new alert.
   * @param icoAlert
   *          The icon to display to the left of the alert.
   * @param txtAlert
   *          The alert message.
   * @param strHoverMessage
   *          The message to show if the the user's cursor hoves over the main message part.
   * @param actionListener
   *          An (optional) ActionListener. If specified, will be fired when the user clicks on the alert's
   *          main message content.
   */
  public static void showSimpleAlert(JFrame frmOwner, Icon icoAlert, String txtAlert, String strHoverMessage,
      ActionListener actionListener)
  {
    showAlert(frmOwner, icoAlert, txtAlert, strHoverMessage, actionListener, null, false, null);
  }

  /**
   * Performs common alert setup: initializes the Alert object, adds content, animations, etc.
   * 
   * @param cmpContent
   *          The main content component for the Alert.
   */
  protected void setupAlert(JComponent cmpContent)
  {
    // Each call builds a new Alert, so calling setupAlert again drops the previous one and its
    // content.
    alert = new Alert();
    alert.setOwner(owner);
    alert.getContentPane().setLayout(new BorderLayout());
    alert.getContentPane().add(cmpContent);
    // createAnimations fills showAnimation and hideAnimation, so it must run before they are
    // handed to the Alert; subclasses can override it to change the animations.
    createAnimations();

    alert.setShowAnimation(showAnimation);
    alert.setHideAnimation(hideAnimation);
    alert.setResizable(false);
    alert.setMovable(true);
    alert.setTimeout(TIMEOUT_MILLIS);
    alert.setTransient(false);
    alert.setPopupBorder(BorderFactory.createLineBorder(new Color(10, 30, 106)));
    // DISTANCE_TO_SCREEN_BORDER is a field on the Alert and is set per instance.
    alert.DISTANCE_TO_SCREEN_BORDER = SCREEN_BORDER_DISTANCE;
  }

  /**
   * Creates the appear/disappear animations to use for the Alert.
   */
  protected void createAnimations()
  {
    showAnimation = new CustomAnimation(0, 100, 20, 50);
    hideAnimation = new CustomAnimation(1, 201, 20, 50);
  }

  /**
   * Displays the Alert.
   */
  public void show()
  {
    // The popup is placed relative to the owner frame using POPUP_POSITION.
    alert.showPopup(POPUP_POSITION, owner);
  }

  /**
   * Closes the alert.
   */
  public void hidePopup()
  {
    alert.hidePopupImmediately();
  }

  /**
   * Creates the content of the alert.
   * 
   * @return The JPanel for the alert.
   */
  private JComponent createContentPanel()
  {
    JideButton cmdClose;
    JPanel pnlClose;
    PaintPanel panel = new PaintPanel(new BorderLayout(6, 6));
    panel.setBorder(BorderFactory.createEmptyBorder(6, 7, 7, 7));
    // With no icon, nothing is added to the leading side and the message takes the space.
    if (icon != null)
    {
      JPanel pnl = new JPanel(new BorderLayout(6, 6));
      pnl.add(new JLabel(icon));
      panel.add(pnl, BorderLayout.BEFORE_LINE_BEGINS);
    }

    pnlClose = new JPanel(new GridLayout(1, 1, 0, 0));

    cmdClose = new JideButton(new ImageIcon(ImageLoader.getImage("close.png")));
    cmdClose.addActionListener(closeListener);
    pnlClose.add(cmdClose);

    // The close button is placed at the top of the trailing side.
    panel.add(JideSwingUtilities.createTopPanel(pnlClose), BorderLayout.AFTER_LINE_ENDS);

    if (optionText != null)
    {
      final JCheckBox checkBox = new JCheckBox(optionText);
      checkBox.setSelected(optionChecked);
      if (optionListener != null) checkBox.addActionListener(optionListener);
      panel.add(checkBox, BorderLayout.PAGE_END);
    }

    // The label switches between the main and hover text as the mouse enters and leaves; if no
    // hover text was given, both are the same.
    final JLabel label = new JLabel(message);
    label.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseEntered(MouseEvent evt)
      {
        label.setText(hoverMessage);
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        label.setText(message);
      }

      @Override
      public void mouseClicked(MouseEvent evt)
      {
        // The caller's listener runs first and the alert closes afterwards; the event's source is
        // the MouseEvent and its command is null. If the listener throws, the alert stays open.
        if (actionListener != null) actionListener.actionPerformed(new ActionEvent(evt, evt.getID(), null));
        closeListener.actionPerformed(new ActionEvent(evt, evt.getID(), null));
      }
    });
    panel.add(label, BorderLayout.CENTER);

    // Children are made transparent so that the gradient painted by the outer panel shows through
    // them; only the outer panel stays opaque.
    for (int i = 0; i < panel.getComponentCount(); i++)
    {
      JideSwingUtilities.setOpaqueRecursively(panel.getComponent(i), false);
    }
    panel.setOpaque(true);
    // The gradient height comes from the preferred size, so this must run after every child has
    // been added.
    panel.setBackgroundPaint(new GradientPaint(0, 0, new Color(231, 229, 224), 0, panel.getPreferredSize().height,
        new Color(212, 208, 200)));
    return panel;
  }

}
