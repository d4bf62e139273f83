/*
 * HTML help pane with back and forward history, where each page is either an HTML string or a URL.
 * navigateToText and navigateToUrl push the current page onto the back stack before showing the
 * new one. The back and forward buttons move pages between the two stacks. Both navigate methods
 * and both button actions call updateButtonStates, which uses both buttons, so
 * bindNavigationButtons must be called before either navigate method.
 */
package com.cisco.assistant.ui;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkListener;

public class HelpBrowser extends JPanel {

	public static final int MAX_HISTORY_SIZE = 20;

	TabExitTextPane htmlPane = new TabExitTextPane();

	JScrollPane scrollPane = new JScrollPane(htmlPane);

	JideButton backButton;

	JideButton forwardButton;


	Stack backStack = new Stack();


	Stack forwardStack = new Stack();

	Object currentPage = null;

	public HelpBrowser() {

		try {

			initComponents();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		configureScrollBars();
	}


	private void configureScrollBars() {

		scrollPane.getHorizontalScrollBar().setFocusable(true);
		scrollPane.getVerticalScrollBar().setFocusable(false);
	}

	private void initComponents() throws Exception {

		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		add(scrollPane);
	}

	void bindNavigationButtons(JideButton forward, JideButton back) {

		this.forwardButton = forward;
		this.backButton = back;
		forward.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				goForward();
				updateButtonStates();
			}
		});
		back.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				goBack();
				updateButtonStates();
			}
		});
		updateButtonStates();
	}

	private void goBack() {

		if (backStack.isEmpty())

			return;

		Object back = backStack.pop();

		// An entry that is the current page itself, compared by identity, is discarded and the
		// next one is used. If none is left, the method returns with that entry already removed.
		if (currentPage == back) {

			if (backStack.empty())

				return;

			back = backStack.pop();
		}

		pushHistory(currentPage, forwardStack);

		if (back instanceof URL)

			displayUrl((URL) back);
		else

			displayText((String) back);
	}

	private void goForward() {

		if (forwardStack.isEmpty())

			return;

		Object forward = forwardStack.pop();

		if (currentPage == forward) {

			if (forwardStack.empty())

				return;

			forward = forwardStack.pop();
		}

		pushHistory(currentPage, backStack);

		if (forward instanceof URL)

			displayUrl((URL) forward);
		else

			displayText((String) forward);
	}

	private void updateButtonStates() {

		forwardButton.setEnabled(!forwardStack.isEmpty());
		backButton.setEnabled(!backStack.isEmpty());
	}

	/**
	 * Null pages are not stored, so the first page shown leaves the back stack empty. The size
	 * check runs before the push, so a stack holds up to 21 pages: at 21 the oldest is dropped and
	 * the new one pushed.
	 */
	private static void pushHistory(Object page, Stack stack) {

		if (page == null)

			return;

		if (stack.size() > MAX_HISTORY_SIZE)

			stack.removeElementAt(0);

		stack.push(page);
	}

	public void navigateToText(String text) {

		// The forward stack is not cleared here.
		pushHistory(currentPage, backStack);
		displayText(text);
		updateButtonStates();
	}

	public void navigateToUrl(URL url) {

		pushHistory(currentPage, backStack);
		displayUrl(url);
		updateButtonStates();
	}

	public void displayText(String text) {

		currentPage = text;

		try {

			htmlPane.setText(text);
			// Every text page starts at the top, with the caret and scroll position reset.
			htmlPane.setCaretPosition(0);
			scrollPane.getViewport().setViewPosition(new Point(0, 0));
			scrollPane.getVerticalScrollBar().setValue(0);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public void displayUrl(URL url) {

		// Set before loading, so currentPage names the URL even when setPage fails.
		currentPage = url;

		try {

			htmlPane.setPage(url);
		} catch (IOException ex) {

			ex.printStackTrace();
		}
	}

	public void addHyperlinkListener(HyperlinkListener listener) {

		htmlPane.addHyperlinkListener(listener);
	}
}
