package com.cisco.pdm.gui.tabs;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import symantec.itools.widgets.TabPanel;

import tea.set.Folder;

/**
 *  This class implements the exit strategy upon tab switching.
 *  It is a base class of each specific panel page class.
 *  The subclass sets the tab container and every tab of interest to it
 *  before calling setupContainer().
 *
 */

public abstract class TabSwitcher extends ChangeApplier 
 implements PropertyChangeListener, VetoableChangeListener, ChangeListener, ActionListener {
/**
 * Returned by getView; if the subclass leaves it null, the setup method fills it in.
 */
protected Panel tabPanel;
protected Container tabContainer;

// instance attributes can not be set in construction, so we must allow for
// late initialization.

protected ChangeApplier[] tabs;

/**
 * The last selection that was accepted. It starts at 0, matching the first tab shown by each setup
 * method.
 */
protected int selectedIndex=0;

  public TabSwitcher(BasePanel2 gc) {
    super(gc);
    
  }
  
  /**
   * subclasses must first initialized all attributes before calling this method.
   */
  protected void setupContainer() {
    if (tabs==null) 
      throw new IllegalAccessError("attributes not intialized");
    // The tabs are added to whichever supported container type is present; any other type is
    // rejected.
    if (tabContainer instanceof JTabbedPane) {
      setupJTabs();
    } else if (tabContainer instanceof TabPanel) {
      setupAxTabs();
    } else if (tabContainer instanceof Folder) {
      setupFolderTabs();
    } else
      throw new IllegalAccessError("tabPanel is not the righ type");
    tabContainer.setFont(UiConstants.standardFont);

    // Loads data for the tab selected once setup is done.
    prepare();
  }
  
  private void setupAxTabs() {
      TabPanel panel = (TabPanel)tabContainer;
      if (tabPanel==null) {
        tabPanel = panel;
      }
      String[] names = new String[tabs.length];
      for (int i=0;i<tabs.length; i++) {
        Panel subpanel = tabs[i].getView();
        panel.add(subpanel);
        names[i] = subpanel.getName(); 
      }
      try {
        // Any exception from naming the tabs is ignored; the tabs themselves are already added.
        panel.setTabLabels(names);
      } catch (Exception e) {
      }
      
      panel.addPropertyChangeListener(this);
      panel.addVetoableChangeListener(this);
  }

  private void setupJTabs() {

      JTabbedPane panel = (JTabbedPane)tabContainer;
      // getView must return an AWT Panel, so the JTabbedPane is wrapped in one. The wrapper takes
      // the container's current size, so that size must be set before this call.
      if (tabPanel==null) {
          // migrate to container panel
          tabPanel = new Panel();
          Dimension dim = tabContainer.getSize();
          tabPanel.setSize(dim);
          tabPanel.add(tabContainer);
      }
      for (int i=0;i<tabs.length; i++) {
        Panel subpanel = tabs[i].getView();
        panel.add(subpanel);
      }

      panel.addChangeListener(this);

  }

  private void setupFolderTabs() {
      Folder panel = (Folder)tabContainer;
      if (tabPanel==null) {
        tabPanel = panel;
      }
      for (int i=0;i<tabs.length; i++) {
        Panel subpanel = tabs[i].getView();
        panel.add(subpanel, subpanel.getName());
      }

      // Brings tab 0 forward so the container agrees with selectedIndex.
      panel.toFront(0);
      panel.addActionListener(this);

  }


  /**
   * called when the panel should reset its state to the original 
   *  state when user first navigated to this page.
   */
  public void reset() {
    int idx = getSelectedIndex2();
    tabs[idx].reset();
  }
  
  /**
   * called when the user enters a page, the panel should use this
   * method to load data from the cache.
   */
  public void prepare() {
    int idx = getSelectedIndex2();
    tabs[idx].prepare();
  }

  
  /**
   * called by some one who wants this instance's gui representaion
   */
  public Panel getView() {
    return tabPanel;
  }

  /**
   * Asks the selected tab whether the user may navigate away from it.
   */
  public boolean isBusy() {
    int idx = getSelectedIndex2();
    return tabs[idx].isBusy();
  }
  
  // PropertyChangeListener
  public void propertyChange(PropertyChangeEvent event){
    // the selected tab changed, load the data of the new tab
    prepare();
  }
  
	public void vetoableChange(PropertyChangeEvent event)
	   throws PropertyVetoException{

		int current = getSelectedIndex2();
		// Assumes the new value is a non-null Integer index. Re-selecting the current tab is never
		// vetoed.
		if(event.getNewValue().equals(new Integer(current))) {
			 return; // No actual changes, so we will not be vetoing...
		}

    // isBusy() true allows leaving and resets the current tab; false vetoes the change, so the tab
    // stays.
    if(!isBusy()) {
			 throw new PropertyVetoException (null, null);	
    } else {
       // need to reset current tab
       reset();
    }


	}

  ///////////////////////////////////////////////////////////
  // ChangeListener - for JTabbedPane
  
  public void stateChanged(ChangeEvent e){
    if (!(tabContainer instanceof JTabbedPane))
      throw new IllegalAccessError("tabContainer is not JTabbedPane");
    onSelectionChanged();
  }
  
  //////////////////////////////////////////////////////////
  // ActionListener - for Folder
  
  public void actionPerformed(ActionEvent e) {
    if (!(tabContainer instanceof Folder))
      throw new IllegalAccessError("tabContainer is not Folder");
    onSelectionChanged();
  }  


  /**
   * Returns 0 for an unrecognised container. JTabbedPane gives -1 when nothing is selected, and
   * callers use the result directly as an index into tabs.
   */
  private int getSelectedIndex2() {
    int index = 0;

    if (tabContainer instanceof JTabbedPane) {
      index = ((JTabbedPane)tabContainer).getSelectedIndex();
    } else if (tabContainer instanceof TabPanel) {
      index = ((TabPanel)tabContainer).getCurrentTab();
    } else if (tabContainer instanceof Folder) {
      index =  ((Folder)tabContainer).getIndex(((Folder)tabContainer).getCurrentTab());
    }
    return index;
  }

  private void setSelectedIndex2(int index) {
    if (tabContainer instanceof JTabbedPane) {
      ((JTabbedPane)tabContainer).setSelectedIndex(index);
    } else if (tabContainer instanceof TabPanel) {
      try {
        ((TabPanel)tabContainer).setCurrentTab(index);
      } catch (Exception e) {
      }
    } else if (tabContainer instanceof Folder) {
      ((Folder)tabContainer).toFront(index);
    }

    // Recorded even if the container call above threw and was ignored.
    selectedIndex = index;
  }
  
  /**
   * Called when the selected tab changes. Goes back to the previous tab
   * if it may not be left, otherwise resets it and prepares the new one.
   */
  private void onSelectionChanged() {
    
    // Putting a JTabbedPane back fires another change event. At that point the container is back
    // at selectedIndex, so that nested call returns here.
    if (selectedIndex== getSelectedIndex2()) 
      return;

    // The old tab is reset before the new one is prepared. selectedIndex moves only after both
    // steps.
    if (!tabs[selectedIndex].isBusy()) {
      // put back
      setSelectedIndex2(selectedIndex);
    } else {
      // send command to the last panel;
      tabs[selectedIndex].reset();
      int idx = getSelectedIndex2();
      tabs[idx].prepare();

      selectedIndex = idx;
    }
  }

}
