/*
 * Stand-in for JIDE Components' com.jidesoft.pane.CollapsiblePane (commercial, not served by
 * any registry): a titled pane whose content collapses and expands when its title is clicked.
 */
package com.jidesoft.pane;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * setSteps ignores its argument in this stub, so the content shows or hides in one step, unlike
 * JIDE's CollapsiblePane, which slides it open or shut over that number of animation steps.
 */
public class CollapsiblePane extends JPanel {
	public static final int TREE_STYLE = 0;
	public static final int DROPDOWN_STYLE = 1;
	public static final int PLAIN_STYLE = 2;
	private final JPanel titleBar = new JPanel(new BorderLayout());
	private final JLabel titleLabel = new JLabel();
	private final JPanel contentHolder = new JPanel(new BorderLayout());
	private Container contentPane = new JPanel();
	private Component titleComponent;
	private boolean collapsed;
	private boolean collapsible = true;
	private boolean showExpandButton = true;
	private boolean emphasized;
	private int style = TREE_STYLE;
	private final List<CollapsiblePaneListener> listeners = new ArrayList<CollapsiblePaneListener>();

	public CollapsiblePane() {
		this(null);
	}

	public CollapsiblePane(String title) {
		super(new BorderLayout());
		titleLabel.setText(title);
		titleBar.add(titleLabel, BorderLayout.CENTER);
		Border border = UIManager.getBorder("CollapsiblePane.titleBorder");
		titleBar.setBorder(border != null ? border : BorderFactory.createEmptyBorder(2, 4, 2, 4));
		Color bg = UIManager.getColor("CollapsiblePane.background");
		if (bg != null) {
			titleBar.setBackground(bg);
		}
		Color fg = UIManager.getColor("CollapsiblePane.foreground");
		if (fg != null) {
			titleLabel.setForeground(fg);
		}
		titleBar.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (collapsible) {
					collapse(!collapsed);
				}
			}
		});
		contentHolder.add(contentPane, BorderLayout.CENTER);
		add(titleBar, BorderLayout.NORTH);
		add(contentHolder, BorderLayout.CENTER);
		updateTitleIcon();
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setTitleIcon(Icon icon) {
		titleLabel.setIcon(icon);
		showExpandButton = showExpandButton && icon == null;
	}

	/** A component shown in the title bar in place of the title text. */
	public void setTitleComponent(Component component) {
		if (titleComponent != null) {
			titleBar.remove(titleComponent);
		}
		titleComponent = component;
		titleLabel.setVisible(component == null);
		if (component != null) {
			titleBar.add(component, BorderLayout.CENTER);
		}
		titleBar.revalidate();
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void setContentPane(Container content) {
		contentHolder.remove(contentPane);
		contentPane = content;
		contentHolder.add(content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/** Hides or shows the content; the listeners hear of the change. A vetoed change throws. */
	public void setCollapsed(boolean collapsed) throws PropertyVetoException {
		fireVetoableChange("collapsed", this.collapsed, collapsed);
		if (this.collapsed == collapsed) {
			return;
		}
		CollapsiblePaneEvent before = new CollapsiblePaneEvent(this, collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING);
		for (CollapsiblePaneListener l : new ArrayList<CollapsiblePaneListener>(listeners)) {
			if (collapsed) {
				l.paneCollapsing(before);
			} else {
				l.paneExpanding(before);
			}
		}
		this.collapsed = collapsed;
		contentHolder.setVisible(!collapsed);
		updateTitleIcon();
		revalidate();
		repaint();
		CollapsiblePaneEvent e = new CollapsiblePaneEvent(this, collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSED : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED);
		for (CollapsiblePaneListener l : new ArrayList<CollapsiblePaneListener>(listeners)) {
			if (collapsed) {
				l.paneCollapsed(e);
			} else {
				l.paneExpanded(e);
			}
		}
	}

	/** Collapses or expands, unless a listener vetoes it. */
	public void collapse(boolean collapse) {
		try {
			setCollapsed(collapse);
		} catch (PropertyVetoException e) {
			// vetoed: the pane keeps its state
		}
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		updateTitleIcon();
	}

	public void setShowExpandButton(boolean showExpandButton) {
		this.showExpandButton = showExpandButton;
		updateTitleIcon();
	}

	/** Collapsing shows and hides the content at once: there is no sliding to step through. */
	public void setSteps(int steps) {
	}

	public int getStyle() {
		return style;
	}

	/** TREE_STYLE shows the expand handle left of the title, DROPDOWN_STYLE right of it, PLAIN_STYLE none. */
	public void setStyle(int style) {
		this.style = style;
		updateTitleIcon();
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	/** Draws the title in bold. */
	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
		titleLabel.setFont(titleLabel.getFont().deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
	}

	public void setContentAreaFilled(boolean filled) {
		contentHolder.setOpaque(filled);
	}

	public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listeners.add(listener);
	}

	private void updateTitleIcon() {
		if (!showExpandButton || !collapsible || style == PLAIN_STYLE) {
			return;
		}
		Icon icon = UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon");
		titleLabel.setIcon(icon);
		titleLabel.setHorizontalTextPosition(style == DROPDOWN_STYLE ? JLabel.LEADING : JLabel.TRAILING);
	}
}
