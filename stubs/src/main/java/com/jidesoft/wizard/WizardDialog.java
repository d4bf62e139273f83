/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.WizardDialog (commercial, not served by any
 * registry): a dialog stepping through wizard pages with Back, Next, Finish and Cancel.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class WizardDialog extends MultiplePageDialog {
	private final JPanel leftPanel = new JPanel(new BorderLayout());
	private final JLabel graphic = new JLabel();
	private final DefaultListModel<String> steps = new DefaultListModel<String>();
	private final JList<String> stepList = new JList<String>(steps);
	private final MultilineLabel header = new MultilineLabel();
	private JPanel pagesPanel;
	private Dimension contentSize;
	private final ButtonListener pageButtons = new ButtonListener() {
		public void buttonEventFired(ButtonEvent e) {
			Component c = getButtonPanel() == null ? null : getButtonPanel().getButtonByName(e.getButtonName());
			if (!(c instanceof AbstractButton)) {
				return;
			}
			AbstractButton b = (AbstractButton) c;
			switch (e.getID()) {
			case ButtonEvent.ENABLE_BUTTON:
				b.setEnabled(true);
				break;
			case ButtonEvent.DISABLE_BUTTON:
				b.setEnabled(false);
				break;
			case ButtonEvent.SHOW_BUTTON:
				b.setVisible(true);
				break;
			case ButtonEvent.HIDE_BUTTON:
				b.setVisible(false);
				break;
			case ButtonEvent.CHANGE_BUTTON_TEXT:
				b.setText(e.getUserObject());
				break;
			case ButtonEvent.SET_DEFAULT_BUTTON:
				if (b instanceof JButton) {
					getRootPane().setDefaultButton((JButton) b);
				}
				break;
			case ButtonEvent.CHANGE_BUTTON_FOCUS:
				b.requestFocusInWindow();
				break;
			default:
			}
		}
	};

	public WizardDialog(Frame owner, String title) {
		this(owner, title, true);
	}

	public WizardDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		leftPanel.add(graphic, BorderLayout.CENTER);
		stepList.setEnabled(false);
		stepList.setOpaque(false);
		leftPanel.add(stepList, BorderLayout.NORTH);
		leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		initWizard();
	}

	/** Called by the constructors; subclasses set the dialog up here. */
	protected void initWizard() {
	}

	public JComponent getLeftPanel() {
		return leftPanel;
	}

	/** The size the page area asks for (used when the content panel is built). */
	public void setContentSize(Dimension size) {
		contentSize = size;
	}

	/** Fixes the width of the step list panel on the left. */
	public void setLeftPanelWidth(int width) {
		leftPanel.setPreferredSize(new Dimension(width, leftPanel.getPreferredSize().height));
	}

	/** The picture at the top of the step list. */
	public void setDefaultGraphic(Image image) {
		graphic.setIcon(image == null ? null : new ImageIcon(image));
	}

	/** With no page list the dialog shows what callers put in its content pane. */
	protected void initComponents() {
		if (getPageList() != null) {
			super.initComponents();
		}
	}

	public void setPageList(PageList pageList) {
		super.setPageList(pageList);
		steps.clear();
		for (int i = 0; i < pageList.getPageCount(); i++) {
			AbstractDialogPage page = pageList.getPage(i);
			steps.addElement(page.getTitle());
			page.addButtonListener(pageButtons);
		}
	}

	public JComponent createBannerPanel() {
		header.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		return header;
	}

	/** The step list on the left (unless in the Mac OS X style) and the current page. */
	public JComponent createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		pagesPanel = new JPanel(new CardLayout());
		if (contentSize != null) {
			pagesPanel.setPreferredSize(contentSize);
		}
		for (int i = 0; i < getPageList().getPageCount(); i++) {
			AbstractDialogPage page = getPageList().getPage(i);
			pagesPanel.add(page, page.getFullTitle());
		}
		if (WizardStyle.getStyle() != WizardStyle.MACOSX_STYLE) {
			panel.add(leftPanel, BorderLayout.WEST);
		}
		panel.add(pagesPanel, BorderLayout.CENTER);
		if (getPageList().getPageCount() > 0) {
			setCurrentPage(getPageList().getPage(0));
		}
		return panel;
	}

	protected void showCurrentPage(AbstractDialogPage page) {
		if (page == null || pagesPanel == null) {
			return;
		}
		page.initialize();
		((CardLayout) pagesPanel.getLayout()).show(pagesPanel, page.getFullTitle());
		header.setText(page.getDescription() != null ? page.getDescription() : page.getTitle());
		int index = getPageList().getPageIndexByFullTitle(page.getFullTitle());
		stepList.setSelectedIndex(index);
		if (getButtonPanel() != null) {
			enable(ButtonNames.BACK, index > 0);
			enable(ButtonNames.NEXT, index < getPageList().getPageCount() - 1);
			enable(ButtonNames.FINISH, index == getPageList().getPageCount() - 1);
			if (page instanceof AbstractWizardPage) {
				((AbstractWizardPage) page).setupWizardButtons();
			}
		}
	}

	private void enable(String name, boolean enabled) {
		Component c = getButtonPanel().getButtonByName(name);
		if (c != null) {
			c.setEnabled(enabled);
		}
	}

	/** Back and Next: the pages get their events with the pressed button as source (a page may refuse to close). */
	private void go(int step, Object button) {
		AbstractDialogPage page = getCurrentPage();
		int index = page == null ? -1 : getPageList().getPageIndexByFullTitle(page.getFullTitle());
		int next = index + step;
		if (next >= 0 && next < getPageList().getPageCount()) {
			setCurrentPage(getPageList().getPage(next), button);
		}
	}

	/** Finish and Cancel: the current page is closed by the pressed button, then the dialog unless the page refuses. */
	private void close(Object button, int result) {
		AbstractDialogPage page = getCurrentPage();
		if (page != null) {
			page.setAllowClosing(true);
			page.firePageEvent(button, PageEvent.PAGE_CLOSING);
			if (!page.allowClosing()) {
				return;
			}
			page.firePageEvent(button, PageEvent.PAGE_CLOSED);
		}
		setDialogResult(result);
		dispose();
	}

	/** Back, Next, Finish and Cancel. */
	public ButtonPanel createButtonPanel() {
		ButtonPanel panel = new ButtonPanel();
		panel.addButton(button("< Back", ButtonNames.BACK, e -> go(-1, e.getSource())));
		panel.addButton(button("Next >", ButtonNames.NEXT, e -> go(1, e.getSource())));
		panel.addButton(button("Finish", ButtonNames.FINISH, e -> close(e.getSource(), RESULT_AFFIRMED)));
		panel.addButton(button("Cancel", ButtonNames.CANCEL, e -> close(e.getSource(), RESULT_CANCELLED)),
				ButtonPanel.CANCEL_BUTTON);
		panel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		return panel;
	}

	private static JButton button(String text, String name, final ActionListener action) {
		JButton b = new JButton(new AbstractAction(text) {
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(e);
			}
		});
		b.setName(name);
		return b;
	}
}
