/*
 * Builds a single status bar. It has a message label in the center and, on the east, a row of
 * fixed-size slots separated by divider panels. The slots hold the progress bar, user name,
 * privilege level, icons for ignored commands, connection, save-needed, refresh-needed, warning
 * and SSL, and the device time. Most components and flags are static, so the static setters act on
 * the components made by initComponents and need it to have run first. getInstance builds the bar
 * lazily, and initComponents records it as visibleOwner as its last step. setMode3 is called with
 * poll kinds and, for byte polls, refreshes the clock from AppState.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.ProgressReporter;
import com.cisco.dmcommon.gui.widgets.ColorUtil;
import com.cisco.dmcommon.gui.widgets.LayoutMode;
import com.cisco.dmcommon.gui.widgets.RowLayout;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

import tea.set.ImageButton;
import tea.set.TooltipManager;

/**
 *  This class defines a custom client object for the
 *  status bar object.
 */
public class StatusBar extends ProgressReporter implements Labeled
{

  private static Label statusLabel;
  private static Label timeLabel;
  /**
   * Fixed at zero offset and reused by every updateTime call, so its time is shared state that
   * each call overwrites.
   */
  private static GregorianCalendar utcCalendar =
      new GregorianCalendar(new SimpleTimeZone(0,"UTC"));
  /**
   * Short date with medium time in the default locale; formatTime resets its zone to UTC on each
   * call.
   */
  private static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
  private static SimpleTimeZone utcZone = new SimpleTimeZone(0,"UTC");
  
  private static final int SPACER_WIDTH = 2;
  private static final int SPACER_HEIGHT = 4;

  /**
   * Returned by getInsets: 3 pixels on each side until setInsets replaces it.
   */
  private Insets insets = new Insets(3,3,3,3);
  private Panel buttonPanel = new Panel();
  private boolean showTopLine = true;
  private boolean showBottomLine = true;
  private SizedPanel ignoredPanel;
  private SizedPanel privilegePanel;
  private SizedPanel timePanel;
  private static SizedPanel sslPanel;
  private static SizedPanel savePanel;
  private static SizedPanel refreshPanel;
  private static SizedPanel ignoredCommandsPanel;
  private static SizedPanel connPanel;
  private SizedPanel userPanel;
  private static SizedPanel usersPanel;
  private Panel centerPanel = new Panel();
  private SizedPanel warningPanel;

  /**
   * Null until initComponents creates them, so the static setters that use them must not run
   * before the bar exists.
   */
  public static ImageButton sslButton = null;
  public static ImageButton saveButton = null;
  public static ImageButton refreshButton = null;
  public static ImageButton connButton = null;
  public static ImageButton ignoredButton = null;
  public static ImageButton warningButton = null;

  private static Label privilegeLabel = new Label();
  private static Label userLabel = new Label();

  /**
   * Holds the last state passed to setConnectionState.
   */
  private static boolean connected = false;
  private static boolean firstConnection = true;

  /**
   * Private, so only getInstance creates the bar. Images are set after initComponents so that each
   * icon already has its picture while still hidden; any failure is printed and swallowed.
   */
  private StatusBar()
  {
    //Create and add the components.

    try
    {
      initComponents();
      ignoredButton.setImage(PDMImages.ignoredCommands);
      connButton.setImage(PDMImages.connUp);
      saveButton.setImage(PDMImages.saveNeeded);
      refreshButton.setImage(PDMImages.refreshNeeded);
      sslButton.setImage(PDMImages.lock);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Component initialization code
   */
  void initComponents() throws Exception
  {

    // The message label fills the center, and buttonPanel on the east takes the width its slots
    // need.
    this.setLayout(new BorderLayout());

    buttonPanel.setLayout(new RowLayout(LayoutMode.HORIZONTAL_ALIGNMENT,LayoutMode.VERTICAL_ALIGNMENT,0));
    this.add(buttonPanel,"East");

    centerPanel.setLayout(new GridLayout(1,1));
    messageLabel.setFont(UiConstants.standardFont);
    centerPanel.add(messageLabel);

    this.add(centerPanel,"Center");

    usersPanel = new SizedPanel();
    usersPanel.setLayout(new GridLayout(1,1));
    usersPanel.setSize(75,18);
    // The inherited progress bar gets its own 75 by 18 slot and starts hidden.
    usersPanel.add(progressBar);
    buttonPanel.add(usersPanel);
    progressBar.setVisible(false);

    // Each spacer is a divider 4 pixels wide and, here, 15 tall.
    addSpacer(15);

    userPanel = new SizedPanel();
    userPanel.setLayout(new GridLayout(1,1));
    userPanel.setSize(75,20);
    userLabel.setFont(UiConstants.standardFont);
    userPanel.add(userLabel);
    buttonPanel.add(userPanel);

    addSpacer(15);

    privilegePanel = new SizedPanel();
    privilegePanel.setLayout(new GridLayout(1,1));
    privilegePanel.setSize(80,20);
    privilegeLabel.setFont(UiConstants.standardFont);
    privilegePanel.add(privilegeLabel);
    buttonPanel.add(privilegePanel);

    addSpacer(15);

    ignoredCommandsPanel = new SizedPanel();
    ignoredCommandsPanel.setLayout(new BorderLayout());
    ignoredCommandsPanel.setSize(16,16);
    buttonPanel.add(ignoredCommandsPanel);

    ignoredButton = new ImageButton() {
      // Returning false keeps keyboard focus from landing on the icon; each icon button below does
      // the same.
      public boolean isFocusTraversable() { return false;}
    };
    ignoredButton.setBorder(0);
    ignoredButton.setSize(16,16);
    ignoredCommandsPanel.add(ignoredButton,"Center");
    ignoredButton.setVisible(false);

    addSpacer(15);

    connPanel = new SizedPanel();
    connPanel.setLayout(new BorderLayout());
    connPanel.setSize(16,16);
    buttonPanel.add(connPanel);

    connButton = new ImageButton() {
      public boolean isFocusTraversable() { return false;}
    };
    connButton.setBorder(0);
    connButton.setSize(16,16);
    connPanel.add(connButton,"Center");
    connButton.setVisible(false);

    addSpacer(15);

    savePanel = new SizedPanel();
    savePanel.setLayout(new BorderLayout());
    savePanel.setSize(16,16);
    buttonPanel.add(savePanel);

    saveButton = new ImageButton() {
      public boolean isFocusTraversable() { return false;}
    };
    saveButton.setBorder(0);
    saveButton.setSize(16,16);
    savePanel.add(saveButton,"Center");
    saveButton.setVisible(false);

    addSpacer(15);

    refreshPanel = new SizedPanel();
    refreshPanel.setLayout(new BorderLayout());
    refreshPanel.setSize(16,16);
    buttonPanel.add(refreshPanel);

    refreshButton = new ImageButton() {
      public boolean isFocusTraversable() { return false;}
    };
    refreshButton.setBorder(0);
    refreshButton.setSize(16,16);
    refreshPanel.add(refreshButton,"Center");
    refreshButton.setVisible(false);

    addSpacer(15);

		warningPanel = new SizedPanel();
		warningPanel.setLayout(new BorderLayout());
		warningPanel.setSize(16,16);
		buttonPanel.add(warningPanel);

		warningButton = new ImageButton() {
			public boolean isFocusTraversable() { return false;}
		};
		warningButton.setBorder(0);
		warningButton.setSize(16,16);
		warningPanel.add(warningButton,"Center");
		warningButton.setVisible(false);

    addSpacer(15);

    sslPanel = new SizedPanel();
    sslPanel.setLayout(new BorderLayout());
    sslPanel.setSize(16,16);
    buttonPanel.add(sslPanel);

    sslButton = new ImageButton() {
      public boolean isFocusTraversable() { return false;}
    };
    sslButton.setBorder(0);
    sslButton.setSize(16,16);
    sslPanel.add(sslButton,"Center");
    sslButton.setVisible(false);

    addSpacer(15);

    timePanel = new SizedPanel();
    timePanel.setLayout(new GridLayout(1,1));
    timePanel.setSize(16,16);
    // Starts with the client clock formatted by dateFormat, followed by six spaces, until
    // updateTime replaces it with the device time.
    timeLabel = new Label((new StringBuffer()).append(dateFormat.format(new Date())).append("      ").toString());
    timeLabel.setFont(UiConstants.standardFont);
  
    TooltipManager.getInstance().register(timeLabel,"Current Time");
    buttonPanel.add(timeLabel);

    // Set as the last step, so getInstance can only find an instance once every component has been
    // created.
    visibleOwner = this;
  } // end initComponenets()

  /**
	 * Gets the instance attribute of the StatusBar class
	 */
  public static StatusBar getInstance() {
    // The new object is not kept here; it is found through visibleOwner, which initComponents
    // sets.
    if ( visibleOwner == null) new StatusBar();
    return (StatusBar) visibleOwner;
  }

  /**
	 * Gets the instance attribute of the StatusBar class
	 */
  public static StatusBar peekInstance() {
	  // Unlike getInstance, never creates the bar and returns null if none has been built.
	  return (StatusBar) visibleOwner;
  }

  /**
   * refresh the user, privilege and SSL indicators
   */

  public static void refreshUserInfo()
  {
     // Without an instance the SSL button and its panel do not exist yet, so the method returns
     // early.
     if (visibleOwner == null) return;

      TooltipManager tooltips = TooltipManager.getInstance();

      // update user information
      userLabel.setText(CliContext.getUsername());

      try {

        // The privilege string is parsed as an integer, for example "15" gives 15, which is passed
        // to FeatureFlags; a non-numeric string leaves the label unchanged.
        privilegeLabel.setText(FeatureFlags.getPrivilegeLabel(java.lang.Integer.parseInt(CliContext.getPrivilegeString())));

      } catch (NumberFormatException e ) { }

      tooltips.register(userLabel,"User");
      tooltips.register(privilegeLabel,"Privilege Level");

      // The SSL icon is shown only when the code base starts with "https" and is never hidden
      // here.
      if ( CliContext.getCodeBase().startsWith("https"))
      {
          sslButton.setVisible(true);
          tooltips.register(sslButton,"SSL Secured");
          sslPanel.validate();
      }
  }
      

  /**
   *  This method sets the visible state of the save panel of the status bar.
   *
   *  @param state boolean indicating the state.
   */
  public static void setSaveNeeded(boolean state)
  {
    TooltipManager tooltips = TooltipManager.getInstance();

    // Keeps visibility and tooltip in step: true shows the icon with its tooltip, false hides it
    // and removes the tooltip.
    saveButton.setVisible(state);
    if(state) {
      tooltips.register(saveButton,"Save to Flash Needed");
    }
    else {
       tooltips.unregister(saveButton);
    }
    saveButton.validate();
  }

	/**
	 * Sets the warning attribute of the StatusBar class
	 */
	public static void setWarning(boolean state, Image image, String tip)
	{
	  TooltipManager tooltips = TooltipManager.getInstance();
	  // Creates a standalone button when none exists yet, so the calls below have a target.
	  if ( warningButton == null)
	  {
		  warningButton = new ImageButton() {
			  public boolean isFocusTraversable() { return false;}
		  };
	  }
	  warningButton.setImage(image);
	  warningButton.setVisible(state);
	  if (state)
	  {
		  tooltips.register(warningButton, tip);
	  }
	  else
	  {
		  tooltips.unregister(warningButton);
	  }
	  warningButton.validate();
	}

  /**
   *  This method sets the visible state of the refresh panel of the status bar.
   *
   *  @param state boolean indicating the state.
   */
  public static void setRefreshNeeded(boolean state)
  {
    TooltipManager tooltips = TooltipManager.getInstance();

    // Same show-and-tooltip pairing as setSaveNeeded, for the refresh icon.
    refreshButton.setVisible(state);
    if(state) {
      tooltips.register(refreshButton,"Refresh Needed");
    }
    else {
       tooltips.unregister(refreshButton);
    }
    refreshButton.validate();
  }

  /**
   *  Empties the status message.
   */
  public static void clear()
  {
    setStatusMessage("");
  }

	/**
	 *  Shows the connection state icon with the given tooltip.
	 */
  public static void setConnectionState(boolean connectState,String tip)
  {
    // Only clears the flag on the first call; nothing else in this method depends on it.
    if (firstConnection)
    {
      firstConnection = false;
    }
    // Hidden while the image and tooltip are swapped, then shown again at the end, so the icon is
    // visible after every call in either state.
    connButton.setVisible(false);

    connected = connectState;
    TooltipManager tooltips = TooltipManager.getInstance();
    // Unregistering first lets the new tooltip text replace any earlier one.
    tooltips.unregister(connButton);

    if(connected)
    {
      connButton.setImage(PDMImages.connUp);
      tooltips.register(connButton,tip);
    }
    else
    {
      connButton.setImage(PDMImages.connLost);
      tooltips.register(connButton,tip);
    }
    connButton.validate();

    connPanel.validate();

    connButton.setVisible(true);
    
  }

  public static void setIgnoredCommands(boolean state)
  {
    TooltipManager tooltips = TooltipManager.getInstance();
    ignoredButton.setVisible(state);
    if(state)
    {
      // The tooltip names the product returned by FirewallUtils.
      tooltips.register(ignoredButton,"Commands Ignored by " + FirewallUtils.getProductName());
    }
    else {
       tooltips.unregister(ignoredButton);
    }
    ignoredButton.validate();
 }


 /**
 * Sets the showTopLine attribute of the StatusBar object
 *
 * @param state The new showTopLine value
 */
  public void setShowTopLine(boolean state)
  {
    showTopLine = state;
  }


  /**
   * Gets the showTopLine attribute of the StatusBar object
   *
   * @return The showTopLine value
   */
  public boolean getShowTopLine()
  {
    return showTopLine;
  }


  /**
   * Sets the showBottomLine attribute of the StatusBar object
   *
   * @param state The new showBottomLine value
   */
  public void setShowBottomLine(boolean state)
  {
    showBottomLine = state;
  }


  /**
   * Gets the showBottomLine attribute of the StatusBar object
   *
   * @return The showBottomLine value
   */
  public boolean getShowBottomLine()
  {
    return showBottomLine;
  }

  /**
   * Paint method for the Statusbar component
   */
  public void paint(Graphics g)
  {

    // Draws on a context from getGraphics in place of the argument; it returns when that is null,
    // and the finally block disposes the context it obtained.
    g = getGraphics();
    if (g == null) return;

    try
    {

      super.paint(g);

      int x = 0;
      int y = 0;
      int lineOffset = 1;
      Dimension dim = getSize();
      int w = dim.width;
      int h = dim.height;

      if (showTopLine)
      {
        g.setColor( ColorUtil.subtleVariant(getBackground()) );
        // Top edge: two one-pixel lines at y 1 and y 2, subtle above contrasting; for a width of
        // 400 they run from x 1 to 398.
        g.drawLine(x + lineOffset,y + lineOffset, x + w - lineOffset-1, y + lineOffset);
        g.setColor( ColorUtil.contrastingText(getBackground()) );
        g.drawLine(x + lineOffset,y + lineOffset + 1, x + w - lineOffset-1, y + lineOffset + 1);
      }

      if (showBottomLine)
      {
        g.setColor( ColorUtil.contrastingText(getBackground()) );
        // Bottom edge: contrasting at y h-1 and subtle at h-2; with h of 25 these are rows 24 and
        // 23, spanning x 0 to w-1.
        g.drawLine(x + lineOffset - 1,y + h - lineOffset, x + w - lineOffset, y + h - lineOffset);
        g.setColor( ColorUtil.subtleVariant(getBackground()) );
        g.drawLine(x + lineOffset - 1,y + h - lineOffset - 1, x + w - lineOffset, y + h - lineOffset -1 );
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      g.dispose();
    }

  }

  /**
   *  This method adds a spacer to the status bar.
   */
  public void addSpacer(int height)
  {
    // The divider is 4 pixels wide and as tall as requested, with the bar's background colour.
    DividerPanel panel = new DividerPanel();
    panel.setBackground(getBackground());
    panel.setSize(4,height);
    buttonPanel.add(panel);
  }

  /**
   * Gets the insets attribute of the StatusBar object
   *
   * @return The insets value
   */
  public Insets getInsets()
  {
    return insets;
  }


  /**
   * Sets the insets attribute of the StatusBar object
   *
   * @param insets The new insets value
   */
  public void setInsets(Insets insets)
  {
    this.insets = insets;
  }


  /**
   * Gets the preferredSize attribute of the StatusBar object
   *
   * @return The preferredSize value
   */
  public Dimension getPreferredSize()
  {
    // Keeps the current width and fixes the height at 25.
    Dimension dim = getSize();
    dim.height = 25;
    return dim;
  }

  /**
   *  This method updates the time on the status bar.
   *
   *  @param t The time in secs.
   */
  public static void updateTime(long t,String zoneId)
  {
    // t is in seconds and Date takes milliseconds; for example, t of 90 becomes 90000 ms.
    utcCalendar.setTime(new Date(t*1000));
    timeLabel.setText(formatTime(utcCalendar,zoneId));
    
    // Unregistering first replaces the start-up "Current Time" tooltip with one naming the
    // platform.
    TooltipManager.getInstance().unregister(timeLabel);
    TooltipManager.getInstance().register(timeLabel,FirewallUtils.getPlatformName() + " Time");
  }

  public static String formatTime(Calendar cal,String zoneId)
  {
    // A null calendar yields an empty string; a null zoneId becomes "", so the result then ends
    // with a trailing space.
    if (cal == null) return "";
    if (zoneId == null) zoneId = "";
    
    // The time is always shown in UTC; zoneId is only appended as text and does not shift the
    // time.
    dateFormat.setTimeZone(utcZone);

    return new StringBuffer().append(
      dateFormat.format(cal.getTime())).append(" ").append(zoneId).toString();

  }

  private static String formatTwoDigits(int n)
  {
    // Example: 5 becomes "05" and 42 stays "42"; -5 is already two characters and stays "-5".
    String toRet = String.valueOf(n);
    return padTwoDigits(toRet);
  }

  private static String padTwoDigits(String str)
  {
    // Null, or two or more characters after trimming, is returned unchanged; an empty or blank
    // string (trimmed length 0) is also returned unchanged.
    if(str == null || str.trim().length() >= 2)
      return str;
    else if(str.trim().length() == 1)
      return (new StringBuffer()).append("0").append(str).toString();
    else
      return str;
  }

	/**
	 * Gets the clientName attribute of the StatusBar class
	 */
	public String getClientName()
	{
    // Fixed name for this client, the same for every instance.
    return "StatusPanel";
   }

   /**
	 * Sets the mode3 attribute of the StatusBar class
	 */
   public synchronized void setMode3(int state)
	 {
    // Only byte poll events update the clock and the refresh button; other kinds are ignored.
    if (state == Poller.KIND_BYTE)
    {
        updateTime(AppState.getEndTime(),AppState.getTimeZoneId());

        AppContext.getMainInstance().updateRefreshButton();
    }
  }
}
