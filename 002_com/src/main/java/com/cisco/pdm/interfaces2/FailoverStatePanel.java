/*
 * Lays out a fixed-position panel with a failover state label, a scrollable text area and a row of
 * buttons along y = 311. Device feature 400 decides which buttons are set up. With it, Update
 * Route, Test Authentication and Failover Status get text and bounds; without it, Reset Failover
 * and Reload Secondary do. Every button is added either way, so the ones left unconfigured keep
 * their zero default size and do not show under the null layout. compactButtons can later hide
 * Suspend Config Sync and slide four buttons to the right.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.common.swing.panels.BasePanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FailoverStatePanel extends BasePanel
{
  JLabel stateLabel = new JLabel();
  JTextArea stateText = new JTextArea();
  /**
   * Scroll bars appear on either axis only when the text overflows.
   */
  JScrollPane stateScroll = new JScrollPane(stateText,
                                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JButton makePrimaryButton = new JButton();
  JButton makeSecondaryButton = new JButton();
  JButton resetFailoverButton = new JButton();
  JButton updateRouteButton = new JButton();
  JButton failoverStatusButton = new JButton();
  JButton testAuthButton = new JButton();
  JButton reloadSecondaryButton = new JButton();
  JButton suspendSyncButton = new JButton();


  public FailoverStatePanel()
  {
    // Layout exceptions are printed and swallowed, so the panel is still returned, possibly only
    // partly laid out.
    try
    {
      layoutComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void layoutComponents()
		throws Exception
  {
    // Null layout: every component is placed only by the explicit bounds set below.
    setLayout(null);
    stateLabel.setText("Failover state of the system:");
    stateLabel.setBounds(new Rectangle(25, 19, 283, 22));
    stateText.setFont(UiFonts.textAreaFont);
    stateText.setBackground(AsdmConstants.textAreaBackground);
    stateScroll.setBounds(new Rectangle(35, 51, 560, 240));

    makePrimaryButton.setText("Make Primary");
    makePrimaryButton.setBounds(new Rectangle(1, 311, 90, 28));
    // Small side margins let the labels fit the narrow fixed widths.
    makePrimaryButton.setMargin(new Insets(0, 2, 0, 2));
    makeSecondaryButton.setText("Make Secondary");
    makeSecondaryButton.setBounds(new Rectangle(90, 311, 98, 28));
    makeSecondaryButton.setMargin(new Insets(0, 2, 0, 2));
    // This condition and the one below are opposites, so only one of the two button groups gets
    // text and bounds.
    if(MainFrameController.currentDevice().isFeatureEnabled(400))
    {
      updateRouteButton.setBounds(new Rectangle(260, 311, 98, 28));
      updateRouteButton.setMargin(new Insets(0, 2, 0, 2));
      updateRouteButton.setText("Update Route");
      testAuthButton.setBounds(new Rectangle(365, 311, 110, 28));
      testAuthButton.setMargin(new Insets(0, 2, 0, 2));
      testAuthButton.setText("Test Authentication");
      failoverStatusButton.setBounds(new Rectangle(480, 311, 98, 28));
      failoverStatusButton.setMargin(new Insets(0, 2, 0, 2));
      failoverStatusButton.setText("Failover Status");
    }

    if(!MainFrameController.currentDevice().isFeatureEnabled(400))
    {
      resetFailoverButton.setBounds(new Rectangle(242, 311, 98, 28));
      resetFailoverButton.setMargin(new Insets(0, 2, 0, 2));
      resetFailoverButton.setText("Reset Failover");
      reloadSecondaryButton.setText("Reload Secondary");
      reloadSecondaryButton.setBounds(new Rectangle(363, 311, 104, 28));
      reloadSecondaryButton.setMargin(new Insets(0, 2, 0, 2));
    }

    // These buttons cannot become the window's default button for Return.
    makePrimaryButton.setDefaultCapable(false);
    makeSecondaryButton.setDefaultCapable(false);
    resetFailoverButton.setDefaultCapable(false);
    reloadSecondaryButton.setDefaultCapable(false);

    suspendSyncButton.setDefaultCapable(false);
    suspendSyncButton.setBounds(new Rectangle(485, 311, 131, 28));
    suspendSyncButton.setMargin(new Insets(0, 2, 0, 2));
    suspendSyncButton.setText("Suspend Config Sync");

    // Added in the same set regardless of the feature check; position comes only from the bounds
    // set above.
    add(stateLabel);
    add(stateScroll);
    add(makeSecondaryButton);
    add(updateRouteButton);
    add(testAuthButton);
    add(failoverStatusButton);
    add(resetFailoverButton);
    add(reloadSecondaryButton);
    add(makePrimaryButton);
    add(suspendSyncButton);
  }

  /**
   * Hides Suspend Config Sync and moves four buttons right by 60, 66, 72 and 78 pixels, so the
   * distance between neighbours grows by 6. Make Primary moves from x 1 to 61, Make Secondary from
   * 90 to 156, Reset Failover from 242 to 314 and Reload Secondary from 363 to 441.
   */
  public void compactButtons()
  {
    suspendSyncButton.setVisible(false);
    shiftButton(makePrimaryButton, 60);
    shiftButton(makeSecondaryButton, 66);
    shiftButton(resetFailoverButton, 72);
    shiftButton(reloadSecondaryButton, 78);
  }

  /**
   * Moves the button horizontally by shiftX, keeping its y and size; each call adds to the
   * previous position.
   */
  private void shiftButton(JButton button, int shiftX)
  {
    Rectangle rect = button.getBounds();
    button.setBounds(rect.x+shiftX, rect.y, rect.width, rect.height);
  }
  
}
