/*
 * The pane's selected index decides which page receives refresh, validate, applyChanges, isDirty
 * and help calls, while currentIndex remembers the page last accepted. pages must be set before
 * buildTabs, which adds each page's component and listens for tab switches. pdmValidate validates
 * and applies the current page, then calls the subclass's afterApply.
 */
package com.cisco.pdm.gui.tabs;

import com.cisco.pdm.gui.widgets.Labelled;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a set of pages in a tabbed pane and applies the changes of the
 * current page before another tab may be selected.
 */

public abstract class TabbedPageController implements Labelled,
		ChangeListener {

	protected Container container = null;
	protected JTabbedPane tabPane = null;
	protected TabPage[] pages = null;
	protected Object attributes = null;
	protected int currentIndex = 0;
	
	protected boolean ready;

	public interface TabPage {
		void refresh();

		void applyChanges();

		boolean validate();

		boolean isDirty();

		Component getComponent();
		
		String getHelpURL();
	}

	public boolean pdmValidate() {
		boolean result = validate();
		if (result) {
			applyChanges();
			afterApply();
		}

		return result;
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		// getSelectedIndex gives -1 when no tab is selected, so there is no help URL.
		if (getCurrentIndex() == -1)
			return null;
		return pages[getCurrentIndex()].getHelpURL();
	}

	public Object getAttributes() {
		return attributes;
	}

	public void setAttributes(Object attributes) {
		this.attributes = attributes;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof TabbedPageController)
				((TabbedPageController) pages[i]).setAttributes(attributes);
		}
	}

	public Component getComponent2() {
		return container;
	}

	public boolean isReady() {
		return ready;
	}

	public void applyChanges() {
		int current = getCurrentIndex();
		pages[current].applyChanges();
	}

	public void refresh() {
		int current = getCurrentIndex();
		pages[current].refresh();
	}

	public boolean validate() {
		int current = getCurrentIndex();
		return pages[current].validate();
	}

	public boolean isDirty() {
		int current = getCurrentIndex();
		return pages[current].isDirty();
	}

	public void propertyChanged(PropertyChangeEvent e) {
		refresh();
	}

	public void stateChanged(ChangeEvent e) {
		onTabChanged();
	}

	abstract public void afterApply();

	protected void buildTabs() {
		if (pages == null)
			throw new IllegalAccessError("attributes not intialized");

		if (tabPane == null)
			tabPane = new JTabbedPane();
		if (container == null)
			container = tabPane;

		// The listener is off while tabs are rebuilt, so removeAll and add do not run
		// onTabChanged; refresh then loads the selected page.
		tabPane.removeChangeListener(this);
		tabPane.removeAll();

		for (int i = 0; i < pages.length; i++) {
			Component component = pages[i].getComponent();
			tabPane.add(component);
		}
		tabPane.addChangeListener(this);

		refresh();
	}

	public int getCurrentIndex() {
		int i = 0;
		return tabPane.getSelectedIndex();
	}

	public String getCurrentTitle() {
		String title = "";
		return tabPane.getTitleAt(getCurrentIndex());
	}

	private void selectTab(int index) {
		tabPane.setSelectedIndex(index);
		currentIndex = index;
	}

	private void onTabChanged() {
		// This early return also ends the nested stateChanged fired when selectTab restores the
		// old tab, since currentIndex already equals that selection.
		if (currentIndex == getCurrentIndex())
			return;

		// The switch is kept only when the page being left reports both isDirty and validate true.
		// For example, leaving dirty, valid page 0 for tab 1 applies page 0, refreshes page 1 and
		// sets currentIndex to 1.
		if (pages[currentIndex].isDirty() && pages[currentIndex].validate()) {
			pages[currentIndex].applyChanges();

			int selected = getCurrentIndex();
			pages[selected].refresh();
			currentIndex = selected;
		} else {
			// stay on the previous tab
			selectTab(currentIndex);
		}
	}
}
