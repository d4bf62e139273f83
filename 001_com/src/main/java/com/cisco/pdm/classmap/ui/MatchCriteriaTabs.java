/*
 * Hosts editor pages in tabs for one inspect policy map and loads the map only into the page that
 * is showing. tabs holds the pages in the same order as the tabbed pane, so one selected index
 * addresses both. lastIndex tracks the page whose data is current.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.timezone.HelpManager;
import com.jgoodies.forms.factories.Borders;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MatchCriteriaTabs implements PanelCtrl, ChangeListener, HelpManager.HelpPageProvider {
  private JTabbedPane tabbedPane = new JTabbedPane();
  private Vector tabs = new Vector();
  private int lastIndex = 0;
  private InspectPolicyMap currentMatch;
  private ManagerApplet context;
  private boolean listening = false;

  public MatchCriteriaTabs(ManagerApplet context) {
    this.context = context;
  }

  public void addTab(String title, EditorPage tab) {
    tabbedPane.addTab(title, tab.getComponent());
    tab.getComponent().setBorder(Borders.DIALOG_BORDER);
    tabs.add(tab);
  }

  private void startListening() {
    tabbedPane.addChangeListener(this);
    listening = true;
  }

  public void setValue(InspectPolicyMap match) {
    // Listening begins on the first setValue, so change events fired while tabs are being added
    // are ignored. At least one tab must exist by then, because a selected index of -1 has no
    // element.
    if (!listening) {
      startListening();
    }

    currentMatch = match;
    int selectedIndex = tabbedPane.getSelectedIndex();
    ((EditorPage)tabs.elementAt(selectedIndex)).setData(currentMatch);
  }

  public JComponent getPanel() {
    return tabbedPane;
  }

  public void stateChanged(ChangeEvent e) {
    // Nothing to do when the selected tab has not changed.
    if (lastIndex == tabbedPane.getSelectedIndex()) {
      return;
    }

    // Leaving a page whose hasChanges is true resets that page and loads the map into the new one;
    // otherwise the selection is put back on lastIndex. That setSelectedIndex call re-enters this
    // method, which then returns at the equality check above.
    EditorPage tab = (EditorPage)tabs.elementAt(lastIndex);

    if (tab.hasChanges()) {
      tab.reset();
      lastIndex = tabbedPane.getSelectedIndex();
      ((EditorPage)tabs.elementAt(lastIndex)).setData(currentMatch);
    }
    else {
      tabbedPane.setSelectedIndex(lastIndex);
    }
  }

  public boolean isValid() {
    return ((EditorPage)tabs.elementAt(lastIndex)).hasChanges();
  }

  public void reset() {
    ((EditorPage)tabs.elementAt(lastIndex)).reset();
  }

  public String getPage() {
    int selectedIndex = tabbedPane.getSelectedIndex();
    EditorPage tab = (EditorPage)tabs.elementAt(selectedIndex);

    if (tab instanceof HelpManager.HelpPageProvider) {
      return ((HelpManager.HelpPageProvider)tab).getPage();
    } else {
      return "";
    }
  }

  public ManagerApplet getContext() {
    return context;
  }
}
