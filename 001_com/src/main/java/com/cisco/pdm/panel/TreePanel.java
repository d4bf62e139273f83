/*
 * Controller that shows a tree of TreeItem nodes next to a card area, with one card per node
 * Panel, keyed by the component's class name and identity hash. setRootWithWidth installs the
 * model and builds the layout: a plain card panel when singleRootFlat is set and the root's
 * getDescendantCount is 1, or otherwise a split pane with the tree on the left and the cards on
 * the right. It then registers cards for the nodes and selects the first value node.
 * vetoableChange lets the outgoing and incoming panels refuse a selection, valueChanged shows and
 * activates the chosen card, and propertyChange swaps a card when a node's panel is replaced.
 */
package com.cisco.pdm.panel;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.ItemTree;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Permits selection of side tree to switch the center panel.
 */
public abstract class TreePanel extends PanelController2 implements TreeSelectionListener, VetoableChangeListener,
		PropertyChangeListener {

	protected ItemTree tree = new ItemTree();

	protected static final JPanel blankPanel = new JPanel();

	/**
	 * Card shown when the selected node has no Panel; populateCards registers it before any node
	 * card.
	 */
	private final JPanel blankCard = new JPanel();

	/**
	 * Subclasses can clear this to keep the tree even when the root has only one descendant.
	 */
	protected boolean singleRootFlat = true;

	public TreePanel(ManagerApplet context) {
		super(context);
		tree.addTreeSelectionListener(this);
		tree.addVetoableChangeListener(this);
	}

	protected void initDefaultLayout() {
		buildLayout(150);
	}

	/**
	 * Build display container as single panel or JSplitPane with tree
	 */
	protected void buildLayout(int dividerLeft) {
		// The root must be a TreeItemNode, so the model has to be installed before the layout is
		// built.
		Object rt = tree.getModel().getRoot();
		if (!(rt instanceof TreeItemNode)) {
			throw new IllegalAccessError("Tree initialized");
		}
		// In the flat case the tree is not placed in the layout at all, and component is the card
		// panel itself.
		if (((TreeItemNode) rt).getDescendantCount() == 1 && singleRootFlat)
			component = new JPanel(new CardLayout());
		else {
			JScrollPane tree_panel = new JScrollPane(this.tree);
			tree_panel.setPreferredSize(new Dimension(dividerLeft, 0));
			tree_panel.setMinimumSize(new Dimension(dividerLeft, 0));

			// The cards sit inside a scroll pane, and getCardContainer gets back to them through
			// its viewport.
			JScrollPane scroll = new JScrollPane(new JPanel(new CardLayout()));
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_panel, scroll);
			split.setBorder(null);
			((BasicSplitPaneUI) split.getUI()).getDivider().setBorder(null);
			component = split;
		}
	}

	protected Container getCardContainer() {
		// Must follow buildLayout: for a split pane the card panel is the view of the right-hand
		// scroll pane; otherwise component itself is used.
		if (component instanceof JSplitPane)
			return (Container) ((JScrollPane) ((JSplitPane) component).getRightComponent()).getViewport().getView();
		return (Container) component;
	}

	protected CardLayout getCardLayout() {
		Container c = getCardContainer();
		// Returns null when the card container uses another layout; showCard then does nothing and
		// populateCards adds no cards.
		if (c.getLayout() instanceof CardLayout)
			return (CardLayout) c.getLayout();
		return null;
	}

	protected ItemTree getTree() {
		return this.tree;
	}

	protected void setPanelSize(Dimension dim) {
		if (component instanceof JComponent)
			((JComponent) component).setPreferredSize(dim);
		component.setSize(dim);
	}

	protected void setRoot(TreeItemNode rt) {
		setRootWithWidth(rt, 150);
	}

	protected void setRootWithWidth(TreeItemNode rt, int dividerLeft) {
		tree.setModel(new DefaultTreeModel(rt));
		buildLayout(dividerLeft);
		populateCards();
		// Selecting the first value node fires valueChanged, which shows and activates its card;
		// with no value node nothing is selected.
		DefaultMutableTreeNode firstLeaf = rt.firstValueNode();
		if (firstLeaf != null)
			tree.setSelectionPath(new TreePath(firstLeaf.getPath()));
	}

	/**
	 * For example, a javax.swing.JPanel whose hashCode is 255 gets the key
	 * "javax.swing.JPanel@ff". The key only stays stable while the component's hashCode does.
	 */
	protected static String keyFor(Component c) {
		return c.getClass().getName() + '@' + Integer.toHexString(c.hashCode());
	}

	/**
	 * If panel is not registered, it will not show
	 */
	protected void showCard(Component c) {
		CardLayout cl = getCardLayout();
		// Components that are not Containers are never shown, and CardLayout.show ignores a key
		// that was never registered.
		if (cl != null && (c instanceof Container))
			cl.show(getCardContainer(), keyFor(c));
	}

	/**
	 * the node hierarchy is used to create cards in layout registered with the panel keys.
	 */
	protected void populateCards() {
		if (getCardLayout() == null)
			return;// single panel
		// The blank card is added first, so CardLayout displays it until a selection shows another
		// card.
		getCardContainer().add(blankCard, keyFor(blankCard));
		addNodeCards((DefaultMutableTreeNode) tree.getModel().getRoot());
	}

	/**
	 * Walks the tree depth-first from the given node. Each TreeItem gets this panel as a property
	 * listener, so replacing its panel later triggers propertyChange. An item without a Panel has
	 * a BlankPanel stored in its place, and the BlankPanel's component is not added as a card.
	 */
	protected void addNodeCards(DefaultMutableTreeNode node) {
		Container container = this.getCardContainer();
		if (container == null)
			return;
		Object o2 = node.getUserObject();
		if (o2 instanceof TreeItem) {
			Object o3 = ((TreeItem) o2).getUserObject();
			((TreeItem) o2).addPropertyChangeListener(this);
			Component c = null;
			if (o3 instanceof Panel) {
				c = ((Panel) o3).getComponent();
			} else {
				BlankPanel bp = new BlankPanel();
				// leave an empty place holder
				((TreeItem) o2).setUserObject(bp);
			}
			if (c != null)
				container.add(c, keyFor(c));
		}
		for (int i = 0; i < node.getChildCount(); ++i) {
			TreeNode tn = node.getChildAt(i);
			if (tn instanceof DefaultMutableTreeNode)
				addNodeCards((DefaultMutableTreeNode) tn);
		}
	}

	/**
	 * Returns the panel of the selected tree node.
	 */
	@Override
	protected Panel getTarget() {
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		return TreePanel.panelOf(path.getLastPathComponent());
	}

	/**
	 * Unwraps two levels: the node's user object must be a TreeItem, and that item's user object
	 * must be a Panel; anything else gives null.
	 */
	protected static Panel panelOf(Object o2) {
		if (!(o2 instanceof DefaultMutableTreeNode))
			return null;
		if (!(((DefaultMutableTreeNode) o2).getUserObject() instanceof TreeItem))
			return null;
		o2 = ((TreeItem) ((DefaultMutableTreeNode) o2).getUserObject()).getUserObject();
		return (o2 instanceof Panel) ? ((Panel) o2) : null;
	}

	@Override
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
		String propertyName = evt.getPropertyName();
		if (!"selectionPath".equals(propertyName))
			return;
		// This is a reference comparison, so only setting the very same path object again is
		// skipped.
		if (evt.getNewValue() == tree.getSelectionPath())
			return;
		// During the veto the selection has not changed yet, so getTarget still returns the
		// outgoing panel. As with tabs, the old panel is deactivated before the new one is asked,
		// and the new one is checked only when an old panel exists.
		Panel oldis = getTarget();
		Panel newis = panelOf((TreeNode) ((TreePath) evt.getNewValue()).getLastPathComponent());
		if (oldis != null) {
			if (!oldis.canDeactivate()) {
				throw new PropertyVetoException(evt.getPropertyName(), evt);
			}
			oldis.deactivate();
			if (newis != null) {
				if (!newis.canActivate())
					throw new PropertyVetoException(evt.getPropertyName(), evt);
			}
		}
	}

	/**
	 * Shows and activates the panel of the newly selected node.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Events that only remove a path are ignored; a node without a Panel shows the blank card.
		if (!e.isAddedPath())
			return;
		TreePath path = e.getNewLeadSelectionPath();
		if (path == null)
			return;
		Panel p = panelOf(path.getLastPathComponent());
		if (p != null) {
			showCard(p.getComponent());
			p.activate2();
		} else
			showCard(blankCard);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Runs when a TreeItem replaces its Panel: the old component's card is removed and the new
		// one is added under its own key. The new value must be a non-null Panel, and the card is
		// not shown here.
		if (evt.getPropertyName().equals("setController")) {
			Panel oldIs = (Panel) evt.getOldValue();
			Panel newIs = (Panel) evt.getNewValue();
			Container c = getCardContainer();
			if (oldIs != null)
				c.remove(oldIs.getComponent());
			Component pnlComponent = newIs.getComponent();
			c.add(pnlComponent, keyFor(pnlComponent));
		}
	}

	/**
	 * Placeholder Panel that always allows activation and deactivation and has no sub-items and no
	 * context.
	 */
	public static class BlankPanel implements Panel {
		private JPanel panel = new JPanel();

		@Override
		public void activate2() {
		}

		@Override
		public void deactivate() {
		}

		@Override
		public boolean canActivate() {
			return true;
		}

		@Override
		public boolean canDeactivate() {
			return true;
		}

		@Override
		public String getHelpTopic() {
			return "no_help";
		}

		@Override
		public Searchable2[] getSubItems() {
			return null;
		}

		@Override
		public Component getComponent() {
			return panel;
		}

		@Override
		public ManagerApplet getContext() {
			return null;
		}
	}
}
