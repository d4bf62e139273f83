package com.cisco.pdm.ui.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows one config page at a time: its title above, its view in the middle and the Apply and
 * Reset buttons below. Apply validates the page and saves its input; Reset reloads it. The
 * buttons are enabled while the page has changes. A read-only host hides them.
 */
public class PageHost extends JPanel
{
	private final JLabel header = new JLabel();
	private final JPanel content = new JPanel(new BorderLayout());
	private final JPanel footer = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private final List<ActionListener> applyListeners = new ArrayList<ActionListener>();
	private final Action applyAction = new AbstractAction("Apply") {
		public void actionPerformed(ActionEvent e)
		{
			applyChanges();
		}
	};
	private final Action resetAction = new AbstractAction("Reset") {
		public void actionPerformed(ActionEvent e)
		{
			discardChanges();
		}
	};
	private final JButton applyButton = new JButton(applyAction);
	private final JButton resetButton = new JButton(resetAction);
	private final JButton extraButton = new JButton();
	private ConfigPanel currentPage;
	private Component currentComponent;
	private boolean readOnly = false;
	private boolean modified = false;

	public PageHost()
	{
		super(new BorderLayout());
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		header.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		extraButton.setVisible(false);
		footer.add(applyButton);
		footer.add(resetButton);
		footer.add(extraButton);
		add(header, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
		setModified(false);
	}

	// ---- pages

	/** Shows a page: the current one is hidden, the new one loaded and shown. */
	public void setPage(ConfigPanel page)
	{
		if (currentPage != null)
			currentPage.onHide();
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
			if (title != null)
				header.setText(title);
		} else {
			if (currentPage != null)
				currentPage.onHide();
			currentPage = null;
			showComponent(title, page instanceof Component ? (Component) page : null);
			setModified(false);
		}
	}

	private void showComponent(String title, Component view)
	{
		content.removeAll();
		currentComponent = view;
		if (view != null)
			content.add(view, BorderLayout.CENTER);
		header.setText(title != null ? title : "");
		content.revalidate();
		content.repaint();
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

	public JComponent getFooter()
	{
		return footer;
	}

	public Component getComponent()
	{
		return this;
	}

	public String getTitle()
	{
		return header.getText();
	}

	// ---- buttons and state

	public AbstractButton getApplyButton()
	{
		return applyButton;
	}

	public AbstractButton getActionButton()
	{
		return applyButton;
	}

	public AbstractButton getResetButton()
	{
		return resetButton;
	}

	/** A third button, hidden until a page gives it a text and shows it. */
	public AbstractButton getExtraButton()
	{
		return extraButton;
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
		resetAction.setEnabled(modified && !readOnly);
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
		applyButton.setVisible(!readOnly);
		resetButton.setVisible(!readOnly);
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
