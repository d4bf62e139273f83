package com.cisco.pdm.gui.tabs;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.TabPanel;
import com.cisco.pdm.gui.widgets.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

/**
 * <p>A navigational layout manager which displays one of several card panels.
 * Each card is identified by a name and key, and may include an image.
 * Panel selection is driven by value change events from the navigator.</p>
 */

public class CardPanel extends Panel
   implements ValueChangeListener, BrowserApi {

// A TabPanel is used for navigation

   private TabPanel navigator = new TabPanel();

// The card panel contains a stack of panels

   private BreadcrumbPanel titleBar = new BreadcrumbPanel();
   private Panel cardPanel = new Panel();
   private Panel contentPanel = new Panel();
   private Panel headerPanel = new Panel();
   private Panel topPanel = new Panel();
   /**
    * Passed as the height, not the width, of both the navigator and its border.
    */
   private final int unusedWidth = 300;
   /**
    * The navigation border is one pixel wider than this (97), matching the one-pixel right margin
    * set on it.
    */
   public static final int NAV_WIDTH = 96;
   private final int headerHeight = 20;
   private final int titleWidth = 100;
   private Panel currentPanel = null;
   private Panel selectedPanel = null;
   private CardLayout cardLayout = new CardLayout();

/* The panelsByName table associates each panel on the stack with the name
   of the navigator entry which selects it. */

   private Hashtable panelsByName = new Hashtable();
   private String currentName = null;
   private Object currentIcon = null;
   /**
    * Only navigateOnce sets this, and this class never clears it, so every navigateOnce call after
    * the first does nothing.
    */
   private boolean navigating = false;
   /**
    * Holds a single name, overwritten by showCurrent and both navigateTo methods, so only one step
    * of history exists.
    */
   private String lastName = null;


/* Panel initialization. Installs the CardPanel as the event handler for
   the TabPanel. */

   public CardPanel(String title) {
      this(null, title);
   } // End of CardPanel constructor

   /**
    * The panel goes in the NORTH slot of the top panel; a later call takes that slot from the
    * earlier panel.
    */
   public void addTopPanel(Panel p) {
      topPanel.add(p, BorderLayout.NORTH);
   }

   /**
    * Layout: the title bar sits over the top panel to form the header, the header sits above the
    * card stack, and the navigator goes on the west side.
    */
   public CardPanel(Panel titlePanel, String title) {
/* Set the top level layout and the default sizes. */

      setLayout(new BorderLayout(0, 0));
      cardPanel.setLayout(cardLayout);
      topPanel.setLayout (new BorderLayout());

      headerPanel.setLayout(new BorderLayout());
      headerPanel.add(titleBar, BorderLayout.NORTH);
      headerPanel.add(topPanel, BorderLayout.CENTER);
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(headerPanel, BorderLayout.NORTH);
      contentPanel.add(cardPanel, BorderLayout.CENTER);

/* This space reserved size must be kept in sync with the actual navigator
   size.*/

      navigator.setSize(NAV_WIDTH, unusedWidth);
      titleBar.setSize(titleWidth, headerHeight);
      navigator.setVisible(true);
      navigator.addEventListener(this);
      titleBar.prefix = title;

 /* Configure and add the two components.  First, create two BeanPanels, put the
    content area in the centre one, the navigation area in the west one. Then we
    add these to the main panel. */

      BeanPanel contentBorder = new BeanPanel();
      BeanPanel navigationBorder = new BeanPanel();

// Set size of navigation panel

      navigationBorder.setSize(NAV_WIDTH+1, unusedWidth);

// Set margins on the BeanPanels - a left margin on central panel, right margin on navigation panel.

      try {
        navigationBorder.setRightMargin(1);
        contentBorder.setLeftMargin(1);
        navigationBorder.setTopMargin(1);
        contentBorder.setTopMargin(1);
      } catch (PropertyVetoException p) {
        // No margins this time around
      }
      Panel navPad = new Panel();
      navPad.setLayout(new BorderLayout());
      navPad.add(navigator, BorderLayout.WEST);

// add content panels
      contentBorder.add(contentPanel);
      navigationBorder.add(navPad);

      this.add(contentBorder, BorderLayout.CENTER);
      this.add(navigationBorder, BorderLayout.WEST);

      navigator.showPanel();
      this.validate();
   } // End of CardPanel constructor

/* The onValueChanged method is called when the current navigator item is changed.
   The navigator passes a string identifying the newly selected panel, and a
   corresponding image. */

   public void onValueChanged(String alarmsPaneTitle,  Object alarmsPaneImage) {
   // This only records the selection; nothing is shown until showCurrent. A name added with no
   // panel leaves selectedPanel null, and a null name throws from the Hashtable.
   this.currentName = alarmsPaneTitle;
   this.currentIcon = alarmsPaneImage;
      /* remember the panel registered under the selected name */
      selectedPanel = (Panel)panelsByName.get(alarmsPaneTitle);
   } // End of onValueChanged

   public Panel getCurrentPanel() {
   return currentPanel;
   } // End of getCurrentPanel

   public Panel getSelectedPanel() {
   return selectedPanel;
   } // End of getSelectedPanel

/* The showCurrent method is called to bring the current navigator item to the top
   of the stack and thus to the foreground of the screen.*/

   public void showCurrent() {
   // Requires a panel registered under currentName: CardLayout ignores unknown names, but
   // selectedPanel.validate() below needs a non-null panel.
   cardLayout.show(cardPanel, currentName);
      titleBar.setPath("",currentName, null);
      currentPanel = (Panel)panelsByName.get(currentName);
      titleBar.setPath("",currentName, (Image)currentIcon);
      currentPanel = selectedPanel;
      lastName = currentName;
      selectedPanel.validate();

      // While auto-browsing, the next path element is handed to the panel instead of updating the
      // browser, so updateBrowser runs only otherwise.
      if (DMBrowser.isAutoBrowsing() && selectedPanel instanceof BrowserApi) {
        // get next node in autobrowsing path, and ask this panel to browse to it
        BrowserApi autoBrowseablePanel = (BrowserApi)selectedPanel;
        autoBrowseablePanel.autoBrowseTo( DMBrowser.getNextDestAndTrim() );

      }
      else {
        updateBrowser();
      }

   } // End of ShowCurrent method

/* setTitle lets you change the text of the title bar */

   public void setTitle(String newTitle) {
      titleBar.setText(newTitle);
   }

/* setNavEnabled lets you enable or disable the navigator for a CardPanel. */

   public void setNavEnabled(boolean state) {

      navigator.setEnabled(state);
      if (state) {
        navigator.repaint();
      }
   }


/* showLast is used to navigate back to the last card displayed.  Note that
   you can't go back more than one jump.*/

   public void showLast() {
   // Needs an earlier showCurrent or navigateTo; while lastName is still null, the table lookup
   // throws.
   cardLayout.show(cardPanel, lastName);
      titleBar.setPath("",lastName, null);
      currentPanel = (Panel)panelsByName.get(lastName);
      titleBar.setPath("",lastName, (Image)currentIcon);
      currentPanel.validate();
   }

   public void refreshNavigator() {
     navigator.setBusy();
   }

   public void navigateOnce(String navigateToCardName) {
      if (!navigating) {
        navigating = true;
        navigateTo(navigateToCardName);
      }
   }

   public void resetNavigator() {
     navigator.showSelected();
   }

   /**
    * lastName becomes the target name itself, not the name being left.
    */
   public void navigateTo(String navigateToCardName, boolean fireEvent) {
      currentPanel = (Panel)panelsByName.get(navigateToCardName);
      this.lastName = navigateToCardName;

      navigator.setItemEnabled(navigateToCardName, fireEvent);
   }

   public void navigateTo(String navigateToCardName) {
      currentPanel = (Panel)panelsByName.get(navigateToCardName);
      this.lastName = navigateToCardName;

      // execute action on behalf of the card panel, just like the user was doing it
      navigator.selectItem(navigateToCardName);
   }

   /** returns the name of the previous card (panel) in this section - null if n/a **/
   public String getLastName() {
      return lastName;
   }

   public void showNavigator() {
     navigator.setVisible(true);
     validate();
   }
   
   public void hideNavigator() {
     navigator.setVisible(false);
     validate();
   }
   
   public void showTopPanel() {
     topPanel.setVisible(true);
     validate();
   }

   public void hideTopPanel() {
     topPanel.setVisible(false);
     validate();
   }
/* addPanel adds an entry to the navigator list and, if a panel is given, adds
   it to the end of the stack.  The entry uses the panel name, optional panel
   images, a key and a font. Any panel which does not yet contain content can be
   passed as a null. */

   public void addPanel(String panelName, Image panelImage, Image selectedPanelImage, Object panelKey, Panel targetPanel, Font panelfont) {
      navigator.updateItemFull(panelName, panelImage, selectedPanelImage, panelKey, panelfont);

      if (targetPanel != null) {
/*      Add the panel to the stack of panels in the card panel, and put it into the
      table too. */

         cardPanel.add(panelName, targetPanel);
         // The stack and the table are both keyed by panelName, so it must be non-null. Adding the
         // same name again replaces the table entry.
         panelsByName.put(panelName, targetPanel);
      }
   } // End of addPanel method

   /** adds a panel without a specific font **/
   public void addPanelWithoutFont(String panelName, Image panelImage, Image selectedPanelImage, Object panelKey, Panel targetPanel) {
      addPanel(panelName, panelImage, selectedPanelImage, panelKey, targetPanel, null);
   }
   

   public String getCurrentPath() {
      // Example: with currentName "Access" and an inner path "Rules", the result is "Access", the
      // separator, then "Rules". A null or empty inner path leaves the name alone.
      String path = currentName;

      // traverse down to tab's panel if it implements BrowserApi
      if (getSelectedPanel() instanceof BrowserApi) {
        // get current path in viewing card, append to our current path
        String innerPath = ((BrowserApi)this.getSelectedPanel()).getCurrentPath();
        if ((innerPath != null) && (innerPath.length()>0)) {
            path += DMBrowser.PATH_SEPARATOR + innerPath;
        }
      }

      return path;
   }
   
   public void autoBrowseTo(String itemName) {
     Panel keyPanel = null;
     // Names with no registered panel are reported through trapBrokenLink and not navigated to. A
     // null name throws from the Hashtable.
     keyPanel = (Panel)panelsByName.get(itemName);
     if (keyPanel == null) {
       DMBrowser.trapBrokenLink(itemName);
     }
     else {
       String key = itemName;
       navigateTo(key);
       navigator.repaint();
     }
   }

   public void updateBrowser() {
      DMBrowser.updateBrowser();
   }

} // End of CardPanel class
