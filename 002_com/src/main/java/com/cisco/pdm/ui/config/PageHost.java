package com.cisco.pdm.ui.config;

import com.cisco.pdm.panel.TabPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The page panel (a TabPage) of the config screens: it shows one ConfigPanel at a time, its title
 * above and the Apply and Reset buttons below. Apply validates the page and saves its input; Reset
 * reloads it. The buttons are on while the page has changes; a read-only host hides them. Pages of
 * the TabPage kind (Page) are shown as TabPage shows them.
 */
public class PageHost extends TabPage
{
	private final JLabel header = new JLabel();
	private final JPanel content = new JPanel(new BorderLayout());
	private final List<ActionListener> applyListeners = new ArrayList<ActionListener>();
	private final Action applyAction = new AbstractAction("Apply") {
		public void actionPerformed(ActionEvent e)
		{
			applyChanges();
		}
	};
	private ConfigPanel currentPage;
	private Component currentComponent;
	private boolean readOnly = false;
	private boolean modified = false;

	public PageHost()
	{
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		header.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		header.setVisible(false);
		add(header, BorderLayout.NORTH);
	}

	// ---- pages

	/** Shows a page: the current one is hidden, the new one loaded and shown. */
	public void setPage(ConfigPanel page)
	{
		if (currentPage != null)
			currentPage.onHide();
		currentPage = null;
		setPage((com.cisco.ui.help.Page) null);
		currentPage = page;
		if (page == null) {
			showComponent(null, null);
			return;
		}
		page.setHost(this);
		showComponent(page.getTitle(), page.getPanel());
		page.onShow();
		page.loadSettings();
		setModified(false);
	}

	/** Shows a page (a ConfigPanel) or a plain component under a title. */
	public void setPage(String title, Object page)
	{
		if (page instanceof ConfigPanel) {
			setPage((ConfigPanel) page);
			if (title != null) {
				header.setText(title);
				header.setVisible(title.length() > 0);
			}
		} else {
			setPage((ConfigPanel) null);
			showComponent(title, page instanceof Component ? (Component) page : null);
		}
	}

	private void showComponent(String title, Component view)
	{
		if (currentComponent == null || currentComponent != view)
			content.removeAll();
		currentComponent = view;
		if (view != null) {
			content.add(view, BorderLayout.CENTER);
			add(content, BorderLayout.CENTER);
		} else {
			remove(content);
		}
		header.setText(title != null ? title : "");
		header.setVisible(header.getText().length() > 0);
		revalidate();
		repaint();
	}

	public ConfigPanel getCurrentPage()
	{
		return currentPage;
	}

	public Component getCurrentComponent()
	{
		return currentComponent;
	}

	public Container getContent()
	{
		return content;
	}

	public JComponent getHeader()
	{
		return header;
	}

	/** The panel of the buttons. */
	public Component getFooter()
	{
		return ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
	}

	public Container getComponent()
	{
		return this;
	}

	public String getTitle()
	{
		return header.getText();
	}

	// ---- buttons and state

	public AbstractButton getActionButton()
	{
		return getApplyButton();
	}

	public Action getApplyAction()
	{
		return applyAction;
	}

	public void activateAction()
	{
		setModified(true);
	}

	public void disableAction()
	{
		setModified(false);
	}

	/** Marks the page as changed (Apply and Reset on) or unchanged (both off). */
	public void setModified(boolean modified)
	{
		this.modified = modified;
		applyAction.setEnabled(modified && !readOnly);
		getApplyButton().setEnabled(modified && !readOnly);
		getResetButton().setEnabled(modified && !readOnly);
	}

	public boolean isModified()
	{
		return modified;
	}

	public boolean isChanged()
	{
		return modified;
	}

	public void updateButtons()
	{
		setModified(modified);
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	/** A read-only host shows pages without the Apply and Reset buttons. */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		getApplyButton().setVisible(!readOnly);
		getResetButton().setVisible(!readOnly);
		setModified(modified);
	}

	/** Listeners told after a page's changes were applied. */
	public void addApplyListener(ActionListener listener)
	{
		applyListeners.add(listener);
	}

	public void removeApplyListener(ActionListener listener)
	{
		applyListeners.remove(listener);
	}

	// ---- apply, reset, leave

	/** The Apply button: a ConfigPanel's changes are applied here, a Page's as TabPage does. */
	@Override
	public void onApply()
	{
		if (currentPage != null || getPage() == null)
			applyChanges();
		else
			super.onApply();
	}

	@Override
	public void onReset()
	{
		if (currentPage != null || getPage() == null)
			discardChanges();
		else
			super.onReset();
	}

	/**
	 * Validates the current page and saves its input. Returns false, with nothing saved, when the
	 * input is not valid.
	 */
	public boolean applyChanges()
	{
		if (currentPage != null) {
			if (!currentPage.validateInput())
				return false;
			currentPage.saveSettings();
		}
		setModified(false);
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "apply");
		for (ActionListener listener : new ArrayList<ActionListener>(applyListeners))
			listener.actionPerformed(event);
		return true;
	}

	/** Drops the changes of the current page by loading it again. */
	public void discardChanges()
	{
		if (currentPage != null)
			currentPage.loadSettings();
		setModified(false);
	}

	/**
	 * True when the current page may be left: it has no changes, or the user chose to apply them
	 * (and they were valid) or to discard them.
	 */
	public boolean canLeave()
	{
		if (!modified || readOnly)
			return true;
		int choice = JOptionPane.showConfirmDialog(this, "The configuration has been modified. Apply the changes?",
				"Apply Changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (choice == JOptionPane.YES_OPTION)
			return applyChanges();
		if (choice == JOptionPane.NO_OPTION) {
			discardChanges();
			return true;
		}
		return false;
	}

	public boolean isReadyToLeave()
	{
		return canLeave();
	}
}
