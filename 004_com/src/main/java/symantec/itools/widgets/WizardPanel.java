/*
 * Holds an ordered list of page components and shows one at a time above a separator and a row of
 * previous, next, finish, cancel and help buttons. Components added to the panel become pages
 * through addImpl rather than direct children. A page joins the null-layout page container the
 * first time it is shown, and doLayout stretches it to fill. A ControlHost controller,
 * TelnetTableView by default, decides navigation: the button handlers ask it canMove before
 * moving, and updateButtons reads its flags to enable the buttons. currentPage, currentComponent
 * and pageActive are the shared state these steps keep in step.
 */
package symantec.itools.widgets;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.widgets.shapes.Separator;

public class WizardPanel extends Panel implements ComponentList, Serializable {
	/**
	 * Decides which moves are allowed and which page comes next; setController can replace it.
	 */
	private ControlHost controller;
	/**
	 * Set by showPage and cleared by finish, cancel, a controller change, a reset or removing the
	 * last page. While it is true, showPage does nothing.
	 */
	private boolean pageActive = false;
	private boolean designMode = false;
	private VetoableChangeSupport vetoSupport = new VetoableChangeSupport(this);
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private Vector pages;
	/**
	 * Index of the page showPage starts at; addImpl shows that page automatically when a page
	 * lands there and no run is active.
	 */
	private int defaultPage = 0;
	/**
	 * Index into pages of the shown page, or -1 when none is shown; addImpl and removePage shift
	 * it as pages move.
	 */
	private int currentPage = -1;
	/**
	 * The page component currently made visible; hideCurrentPage hides it and clears this field.
	 */
	private Component currentComponent = null;
	private WizardPanel.ButtonListener buttonListener;
	private WizardPanel.ButtonMouseListener mouseListener;
	protected Panel pageContainer;
	protected Separator pageHolder;
	protected Panel buttonPanel;
	protected Panel navigationPanel;
	protected Panel helpPanel;
	protected Button previousButton;
	protected Button nextButton;
	protected Button finishButton;
	protected Button cancelButton;
	protected Button helpButton;
	private boolean helpButtonVisible;
	private boolean combinedButton;
	private Vector actionListeners;
	protected static String labelPrevious;
	protected static String labelNext;
	protected static String labelFinish;
	protected static String labelCancel;
	protected static String labelHelp;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	/**
	 * Read in the constructor to order the help and cancel group, so changing it affects only
	 * panels built afterwards.
	 */
	protected static boolean helpOnLeft;

	public WizardPanel() {
		this.helpButtonVisible = true;
		this.combinedButton = false;
		// Uses super.setLayout and super.addImpl because this class overrides both: its setLayout
		// ignores changes, and its addImpl treats components as pages.
		super.setLayout(new GridBagLayout());
		this.pageContainer = new Panel();
		this.pageContainer.setLayout((LayoutManager)null);
		GridBagConstraints var1 = new GridBagConstraints();
		var1.gridx = 0;
		var1.gridy = 0;
		var1.weightx = 1.0D;
		var1.weighty = 1.0D;
		// fill 1 is GridBagConstraints.BOTH. With weighty 1, this row takes all extra height, so
		// the page area grows while the separator and button rows keep their preferred height.
		var1.fill = 1;
		var1.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)super.getLayout()).setConstraints(this.pageContainer, var1);
		super.addImpl(this.pageContainer, (Object)null, -1);
		this.pageHolder = new Separator();

		try {
			this.pageHolder.setStyle(0);
		} catch (PropertyVetoException var5) {
			;
		}

		GridBagConstraints var2 = new GridBagConstraints();
		var2.gridx = 0;
		var2.gridy = 1;
		var2.weightx = 1.0D;
		var2.fill = 1;
		var2.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)super.getLayout()).setConstraints(this.pageHolder, var2);
		super.addImpl(this.pageHolder, (Object)null, -1);
		this.buttonPanel = new Panel();
		// FlowLayout alignment 2 is RIGHT, which is what getButtonsAlignment reports until it is
		// changed; both gaps are 5 px.
		this.buttonPanel.setLayout(new FlowLayout(2, 5, 5));
		GridBagConstraints var3 = new GridBagConstraints();
		var3.gridx = 0;
		var3.gridy = 2;
		var3.weightx = 1.0D;
		var3.fill = 1;
		var3.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout)super.getLayout()).setConstraints(this.buttonPanel, var3);
		super.addImpl(this.buttonPanel, (Object)null, -1);
		this.navigationPanel = new Panel();
		this.navigationPanel.setLayout(new GridLayout());
		this.previousButton = new Button();
		// All buttons share one action command, so ButtonListener tells them apart by event
		// source.
		this.previousButton.setActionCommand("button");
		this.previousButton.setLabel(labelPrevious);
		this.previousButton.setEnabled(false);
		this.navigationPanel.add(this.previousButton);
		this.nextButton = new Button();
		this.nextButton.setActionCommand("button");
		this.nextButton.setLabel(labelNext);
		this.nextButton.setEnabled(false);
		this.navigationPanel.add(this.nextButton);
		this.finishButton = new Button();
		this.finishButton.setActionCommand("button");
		this.finishButton.setLabel(labelFinish);
		this.finishButton.setEnabled(false);
		this.navigationPanel.add(this.finishButton);
		this.helpPanel = new Panel();
		this.helpPanel.setLayout(new GridLayout(1, 2, 6, 0));
		this.cancelButton = new Button();
		this.cancelButton.setActionCommand("button");
		this.cancelButton.setLabel(labelCancel);
		// designMode is still false at this point, so cancel and help start disabled whenever
		// Beans reports design time.
		if(!this.designMode && Beans.isDesignTime()) {
			this.cancelButton.setEnabled(false);
		}

		this.helpButton = new Button();
		this.helpButton.setActionCommand("button");
		this.helpButton.setLabel(labelHelp);
		if(!this.designMode && Beans.isDesignTime()) {
			this.helpButton.setEnabled(false);
		}

		if(helpOnLeft) {
			this.buttonPanel.add(this.helpPanel);
			this.buttonPanel.add(this.navigationPanel);
			this.helpPanel.add(this.helpButton);
			this.helpPanel.add(this.cancelButton);
		} else {
			this.buttonPanel.add(this.navigationPanel);
			this.buttonPanel.add(this.helpPanel);
			this.helpPanel.add(this.cancelButton);
			this.helpPanel.add(this.helpButton);
		}

		this.pages = new Vector();
		this.actionListeners = new Vector();
		// Default controller; showPage passes it the start page through populate.
		this.controller = new TelnetTableView(this);
	}

	/**
	 * Negative values are ignored; the new default takes effect at the next showPage, not
	 * immediately.
	 */
	public void setDefaultPage(int var1) {
		if(var1 >= 0) {
			this.defaultPage = var1;
		}

	}

	public void setDesignMode(boolean var1) {
		this.designMode = var1;
	}

	public boolean isDesignMode() {
		return this.designMode;
	}

	/**
	 * A running page is ended on the old controller with moveDown and restarted on the new one at
	 * defaultPage. That restart throws ArrayIndexOutOfBoundsException if no page exists at
	 * defaultPage.
	 */
	public void setController(ControlHost var1) {
		ControlHost var2 = this.controller;
		this.controller = var1;
		if(this.pageActive) {
			var2.moveDown();
			this.pageActive = false;
			this.showPage(this.defaultPage);
		}

		this.updateButtons();
	}

	/**
	 * getPage runs first, so an invalid index throws before any state changes. Nothing happens
	 * while a run is active, which is why refreshPage and setController clear pageActive before
	 * calling. The page is inserted into the controller at position 1 and registered with add only
	 * after it is shown.
	 */
	private void showPage(int var1) {
		Component var2 = this.getPage(var1);
		if(!this.pageActive) {
			// the default controller is told which page the wizard starts on
			if(this.controller instanceof TelnetTableView) {
				((TelnetTableView)this.controller).populate(var1);
			} else {
				this.controller.clear();
			}

			this.pageActive = true;
			this.hideCurrentPage();
			this.controller.refresh();
			this.controller.insert(var2, 1);
			this.showComponent(var2);
			this.currentPage = var1;
			this.controller.add(var2);
		}

	}

	/**
	 * Ends any running page through the controller's moveDown and starts again at defaultPage.
	 */
	public void refreshPage() {
		if(this.pageActive) {
			this.controller.moveDown();
			this.pageActive = false;
		}

		this.showPage(this.defaultPage);
		this.updateButtons();
	}

	public ControlHost getController() {
		return this.controller;
	}

	public int getSelectedIndex() {
		return this.currentPage;
	}

	/**
	 * The veto fires before the vector changes, so a rejected replacement leaves everything as it
	 * was. If the replaced page is the one showing, the new component takes its place on screen.
	 */
	public void setPage(int var1, Component var2) throws PropertyVetoException {
		if(!this.isValidIndex(var1)) {
			throw new ArrayIndexOutOfBoundsException();
		} else if(var2 == null) {
			throw new IllegalArgumentException();
		} else {
			Component var3 = this.getPage(var1);
			this.vetoSupport.fireVetoableChange("ComponentAt", var3, var2);
			this.pages.setElementAt(var2, var1);
			if(var1 == this.currentPage) {
				this.hideCurrentPage();
				this.showComponent(var2);
			}

			this.changeSupport.firePropertyChange("ComponentAt", var3, var2);
		}
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for any index outside the pages, including -1.
	 */
	public Component getPage(int var1) {
		if(!this.isValidIndex(var1)) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			return (Component)this.pages.elementAt(var1);
		}
	}

	/**
	 * The veto fires first, so a PropertyVetoException leaves the button where it is. A re-shown
	 * button is appended to helpPanel, so with help on the left it comes back after cancel instead
	 * of before it.
	 */
	public void setHelpButtonVisible(boolean var1) throws PropertyVetoException {
		if(var1 != this.helpButtonVisible) {
			Boolean var2 = new Boolean(this.helpButtonVisible);
			Boolean var3 = new Boolean(var1);
			this.vetoSupport.fireVetoableChange("HelpButtonVisible", var2, var3);
			if(var1 && !this.helpButtonVisible) {
				this.helpPanel.add(this.helpButton);
				this.helpButtonVisible = true;
			} else if(!var1 && this.helpButtonVisible) {
				this.helpPanel.remove(this.helpButton);
				this.helpButtonVisible = false;
			}

			this.changeSupport.firePropertyChange("HelpButtonVisible", var2, var3);
		}
	}

	public boolean isHelpButtonVisible() {
		return this.helpButtonVisible;
	}

	/**
	 * In combined mode the finish button leaves the panel and next doubles as finish. The next
	 * label becomes finish only when updateButtons is next called; leaving the mode restores it.
	 */
	public void setCombinedButton(boolean var1) throws PropertyVetoException {
		if(var1 != this.combinedButton) {
			Boolean var2 = new Boolean(this.combinedButton);
			Boolean var3 = new Boolean(var1);
			this.vetoSupport.fireVetoableChange("combinedButton", var2, var3);
			if(var1 && !this.combinedButton) {
				this.navigationPanel.remove(this.finishButton);
				this.combinedButton = true;
			} else if(!var1 && this.combinedButton) {
				// navigationPanel then holds only previous and next, so finish returns to its last
				// slot.
				this.navigationPanel.add(this.finishButton);
				this.nextButton.setLabel(labelNext);
				this.combinedButton = false;
			}

			this.changeSupport.firePropertyChange("combinedButton", var2, var3);
		}
	}

	public boolean isCombinedButton() {
		return this.combinedButton;
	}

	/**
	 * Accepts ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT, whose values 0, 1 and 2 match FlowLayout's.
	 * invalidate marks the row for re-layout on the next validate.
	 */
	public void setButtonsAlignment(int var1) throws PropertyVetoException {
		if(var1 != 0 && var1 != 1 && var1 != 2) {
			throw new IllegalArgumentException();
		} else {
			Integer var2 = new Integer(this.getButtonsAlignment());
			Integer var3 = new Integer(var1);
			this.vetoSupport.fireVetoableChange("buttonsAlignment", var2, var3);
			((FlowLayout)this.buttonPanel.getLayout()).setAlignment(var1);
			this.buttonPanel.invalidate();
			this.changeSupport.firePropertyChange("buttonsAlignment", var2, var3);
		}
	}

	public int getButtonsAlignment() {
		return ((FlowLayout)this.buttonPanel.getLayout()).getAlignment();
	}

	/**
	 * Returns -1 for a component that is not a page; remove(Component) passes that to removePage,
	 * which then throws ArrayIndexOutOfBoundsException.
	 */
	public int indexOfPage(Component var1) {
		if(var1 == null) {
			throw new IllegalArgumentException();
		} else {
			return this.pages.indexOf(var1);
		}
	}

	/**
	 * Does nothing for an invalid index or for the page already shown; unlike showPage, it never
	 * involves the controller.
	 */
	private void selectPage(int var1) {
		if(this.isValidIndex(var1)) {
			if(var1 != this.currentPage) {
				this.hideCurrentPage();
				Component var2 = this.getPage(var1);
				this.showComponent(var2);
				this.currentPage = var1;
			}

		}
	}

	private void hideCurrentPage() {
		if(this.currentComponent != null) {
			this.currentComponent.setVisible(false);
			this.currentComponent = null;
		}

	}

	/**
	 * A page becomes a child of pageContainer only the first time it is shown, which a linear
	 * identity scan detects. The container is hidden while the page is added and shown again
	 * afterwards. validate then lets doLayout size the page to the container.
	 */
	private void showComponent(Component var1) {
		this.currentComponent = var1;
		if(this.currentComponent != null) {
			Component[] var2 = this.pageContainer.getComponents();
			int var4 = var2.length;

			int var5;
			for(var5 = 0; var5 < var4 && var2[var5] != this.currentComponent; ++var5) {
				;
			}

			if(var5 == var4) {
				this.pageContainer.setVisible(false);
				this.pageContainer.add(this.currentComponent, -1);
			}

			this.pageContainer.setVisible(true);
			this.currentComponent.setVisible(true);
			this.currentComponent.requestFocus();
			this.validate();
		}

	}

	/**
	 * Valid indices run from 0 to getItemCount() - 1.
	 */
	private boolean isValidIndex(int var1) {
		return var1 >= 0 && var1 < this.getItemCount();
	}

	/**
	 * Removing the shown page first moves to a neighbour: the next page, or the previous one if
	 * the removed page is last. Removing the only page clears the selection and ends a running
	 * page. Example: with pages A, B, C showing B, removing index 1 shows C at index 2, then the
	 * index drops to 1, still C. Showing C and removing index 2 shows B at index 1, which stays 1.
	 */
	public void removePage(int var1) {
		if(!this.isValidIndex(var1)) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			int var2 = this.getItemCount();
			if(var1 == this.currentPage) {
				if(this.getItemCount() == 1) {
					if(this.currentComponent != null) {
						this.currentComponent.setVisible(false);
					}

					this.currentPage = -1;
					if(this.pageActive) {
						this.controller.moveDown();
						this.pageActive = false;
					}
				} else if(this.currentPage == this.getItemCount() - 1) {
					this.selectPage(this.currentPage - 1);
				} else {
					this.selectPage(this.currentPage + 1);
				}
			}

			Component var3 = this.getPage(var1);
			this.pageContainer.remove(var3);
			this.pages.removeElementAt(var1);
			if(this.currentPage != -1 && var1 < this.currentPage) {
				--this.currentPage;
			}

			this.updateButtons();
			int var4 = this.getItemCount();
			// PageCount carries the page counts before and after the removal.
			this.changeSupport.firePropertyChange("PageCount", new Integer(var2), new Integer(var4));
		}
	}

	/**
	 * Starts over with an empty page list and empties pageContainer too, so pages added later join
	 * it again when first shown.
	 */
	public void removeAllPages() {
		if(this.currentComponent != null) {
			this.currentComponent.setVisible(false);
		}

		this.currentComponent = null;
		this.pages = new Vector();
		this.currentPage = -1;
		if(this.pageActive) {
			this.controller.moveDown();
			this.pageActive = false;
		}

		this.pageContainer.removeAll();
		this.updateButtons();
	}

	public int getItemCount() {
		return this.pages.size();
	}

	/**
	 * The page at the index: the list's items are the pages, as getItemCount counts them and
	 * add/remove keep them (ComponentList).
	 */
	public Component getComponent(int var1) {
		return this.getPage(var1);
	}

	/**
	 * The page's index, as getComponent counts (the AWT's z-order code pairs the two).
	 */
	public int getComponentZOrder(Component var1) {
		return this.indexOfPage(var1);
	}

	public void addPropertyChangeListener(PropertyChangeListener var1) {
		this.changeSupport.addPropertyChangeListener(var1);
	}

	public void removePropertyChangeListener(PropertyChangeListener var1) {
		this.changeSupport.removePropertyChangeListener(var1);
	}

	public void addVetoableChangeListener(VetoableChangeListener var1) {
		this.vetoSupport.addVetoableChangeListener(var1);
	}

	public void removeVetoableChangeListener(VetoableChangeListener var1) {
		this.vetoSupport.removeVetoableChangeListener(var1);
	}

	public void addActionListener(ActionListener var1) {
		this.actionListeners.addElement(var1);
	}

	public void removeActionListener(ActionListener var1) {
		this.actionListeners.removeElement(var1);
	}

	/**
	 * Every listener gets the same event, with this panel as source, id 0 and the command Finish,
	 * Cancel or Help.
	 */
	private void fireAction(String var1) {
		ActionEvent var2 = new ActionEvent(this, 0, var1);
		Enumeration var3 = this.actionListeners.elements();

		while(var3.hasMoreElements()) {
			((ActionListener)var3.nextElement()).actionPerformed(var2);
		}

	}

	/**
	 * Every add call on this panel arrives here and inserts a page: index -1 appends, and any
	 * other index inserts at that position (insertElementAt throws outside 0..count). currentPage
	 * shifts when the insert is at or before it; for example, showing index 1 and inserting at 0
	 * makes it 2. At design time with designMode off, the new page is shown at once. Otherwise it
	 * is shown only when it lands at defaultPage and no run is active.
	 */
	protected void addImpl(Component var1, Object var2, int var3) {
		if(var1 == null) {
			throw new IllegalArgumentException();
		} else {
			int var4 = this.getItemCount();
			int var5;
			if(var3 == -1) {
				var5 = this.getItemCount();
				this.pages.addElement(var1);
			} else {
				var5 = var3;
				this.pages.insertElementAt(var1, var5);
			}

			if(this.currentPage != -1 && var5 <= this.currentPage) {
				++this.currentPage;
			}

			if(!this.designMode && Beans.isDesignTime()) {
				this.selectPage(var5);
			} else if(!this.pageActive && var5 == this.defaultPage) {
				this.showPage(this.defaultPage);
			}

			this.updateButtons();
			int var6 = this.getItemCount();
			this.changeSupport.firePropertyChange("PageCount", new Integer(var4), new Integer(var6));
		}
	}

	public void remove(Component var1) {
		if(var1 != null) {
			this.removePage(this.indexOfPage(var1));
		}
	}

	public void remove(int var1) {
		this.removePage(var1);
	}

	/**
	 * The mouse listener is attached only at design time with designMode off. Both listeners are
	 * created once and detached again in removeNotify.
	 */
	public void addNotify() {
		super.addNotify();
		if(this.mouseListener == null && !this.designMode && Beans.isDesignTime()) {
			this.mouseListener = new WizardPanel.ButtonMouseListener(this);
			this.addMouseListener(this.mouseListener);
		}

		if(this.buttonListener == null) {
			this.buttonListener = new WizardPanel.ButtonListener();
			this.previousButton.addActionListener(this.buttonListener);
			this.nextButton.addActionListener(this.buttonListener);
			this.finishButton.addActionListener(this.buttonListener);
			this.cancelButton.addActionListener(this.buttonListener);
			this.helpButton.addActionListener(this.buttonListener);
		}

	}

	public void removeNotify() {
		if(this.mouseListener != null) {
			this.removeMouseListener(this.mouseListener);
			this.mouseListener = null;
		}

		if(this.buttonListener != null) {
			this.previousButton.removeActionListener(this.buttonListener);
			this.nextButton.removeActionListener(this.buttonListener);
			this.finishButton.removeActionListener(this.buttonListener);
			this.cancelButton.removeActionListener(this.buttonListener);
			this.helpButton.removeActionListener(this.buttonListener);
			this.buttonListener = null;
		}

		super.removeNotify();
	}

	/**
	 * Ignored, so callers cannot replace the GridBagLayout that arranges the page area, separator
	 * and buttons. getLayout reports null, and the constructor reaches the real layout through
	 * super.getLayout.
	 */
	public void setLayout(LayoutManager var1) {
	}

	public LayoutManager getLayout() {
		return null;
	}

	/**
	 * pageContainer has no layout manager, so after GridBag places it, the shown page is stretched
	 * here to its full size.
	 */
	public void doLayout() {
		super.doLayout();
		if(this.currentComponent != null) {
			Rectangle var1 = this.pageContainer.getBounds();
			this.currentComponent.setBounds(0, 0, var1.width, var1.height);
		}

	}

	/**
	 * Passed on to the inner panels so the page area and button rows share the colour; pages keep
	 * their own.
	 */
	public void setBackground(Color var1) {
		super.setBackground(var1);
		this.pageContainer.setBackground(var1);
		this.buttonPanel.setBackground(var1);
		this.navigationPanel.setBackground(var1);
		this.helpPanel.setBackground(var1);
	}

	/**
	 * Finish path: with a page showing, the controller is asked canMove with code 2. If it agrees,
	 * it ends the run with moveUp and listeners get a Finish action. moveDown and removeSelected
	 * follow the same pattern with codes 3 (Cancel) and 4 (Help); Help calls the controller's
	 * selectAll and leaves the run active.
	 */
	public void moveUp() {
		Component var1 = null;
		if(this.currentPage != -1) {
			var1 = this.getPage(this.currentPage);
		}

		if(var1 != null) {
			if(this.controller.canMove(var1, (Component)null, 2)) {
				this.controller.moveUp();
				this.pageActive = false;
				this.fireAction("Finish");
			}

		}
	}

	public void moveDown() {
		Component var1 = null;
		if(this.currentPage != -1) {
			var1 = this.getPage(this.currentPage);
		}

		if(var1 != null) {
			if(this.controller.canMove(var1, (Component)null, 3)) {
				this.controller.moveDown();
				this.pageActive = false;
				this.fireAction("Cancel");
			}

		}
	}

	public void removeSelected() {
		Component var1 = null;
		if(this.currentPage != -1) {
			var1 = this.getPage(this.currentPage);
		}

		if(var1 != null) {
			if(this.controller.canMove(var1, (Component)null, 4)) {
				this.controller.selectAll();
				this.fireAction("Help");
			}

		}
	}

	/**
	 * These four forward straight to the controller and change neither the page state nor the
	 * buttons.
	 */
	public void setSelectedIndex(int var1) {
		this.controller.setMode(var1);
	}

	public void removeComponentAt(int var1) {
		this.controller.setPosition(var1);
	}

	public void addComponent(Component var1) {
		this.controller.select(var1);
	}

	public void removeComponent(Component var1) {
		this.controller.deselect(var1);
	}

	/**
	 * Previous path: unless no page is shown, the controller's canMove with code 0 must allow the
	 * move. The target is read again from getFirst, and a null target changes nothing. Otherwise
	 * the old page is hidden and passed to controller.removeComponent, and the target is inserted
	 * at position 0 and shown. Its index in pages then becomes currentPage.
	 */
	public void selectAll() {
		Component var1 = null;
		if(this.currentPage != -1) {
			var1 = this.getPage(this.currentPage);
		}

		Component var2 = this.controller.getFirst();
		if(var2 != null) {
			this.indexOfPage(var2);
		}
		if(this.currentPage == -1 || this.controller.canMove(var1, var2, 0)) {
			var2 = this.controller.getFirst();
			if(var2 != null) {
				int var5 = this.indexOfPage(var2);
				if(this.currentPage != -1) {
					this.hideCurrentPage();
					this.controller.removeComponent(var1);
				}

				this.controller.refresh();
				this.controller.insert(var2, 0);
				this.showComponent(var2);
				this.currentPage = var5;
				this.controller.add(var2);
				this.updateButtons();
			}
		}
	}

	private void disableButtons() {
		this.previousButton.setEnabled(false);
		this.nextButton.setEnabled(false);
		this.finishButton.setEnabled(false);
		this.cancelButton.setEnabled(false);
		this.helpButton.setEnabled(false);
	}

	/**
	 * Next path, like selectAll but with getLast, code 1 and insert position 1. All five buttons
	 * are disabled while the step runs. Their earlier states are restored when the move is refused
	 * or there is no target; on success, updateButtons sets them afresh.
	 */
	public void clearSelection() {
		boolean var1 = this.previousButton.isEnabled();
		boolean var2 = this.nextButton.isEnabled();
		boolean var3 = this.finishButton.isEnabled();
		boolean var4 = this.cancelButton.isEnabled();
		boolean var5 = this.helpButton.isEnabled();
		this.disableButtons();
		Component var6 = null;
		if(this.currentPage != -1) {
			var6 = this.getPage(this.currentPage);
		}

		Component var7 = this.controller.getLast();
		if(var7 != null) {
			this.indexOfPage(var7);
		}
		if(this.currentPage == -1 || this.controller.canMove(var6, var7, 1)) {
			var7 = this.controller.getLast();
			if(var7 == null) {
				this.previousButton.setEnabled(var1);
				this.nextButton.setEnabled(var2);
				this.finishButton.setEnabled(var3);
				this.cancelButton.setEnabled(var4);
				this.helpButton.setEnabled(var5);
			} else {
				int var10 = this.indexOfPage(var7);
				if(this.currentPage != -1) {
					this.hideCurrentPage();
					this.controller.removeComponent(var6);
				}

				this.controller.refresh();
				this.controller.insert(var7, 1);
				this.showComponent(var7);
				this.currentPage = var10;
				this.controller.add(var7);
				this.updateButtons();
			}

		} else {
			this.previousButton.setEnabled(var1);
			this.nextButton.setEnabled(var2);
			this.finishButton.setEnabled(var3);
			this.cancelButton.setEnabled(var4);
			this.helpButton.setEnabled(var5);
		}
	}

	/**
	 * Button states come straight from the controller: previous from isEmpty, next from isFull,
	 * finish from isActive, cancel from isVisible and help from isEnabled. In combined mode,
	 * updateNextButton handles next and finish is left untouched.
	 */
	public void updateButtons() {
		this.previousButton.setEnabled(this.controller.isEmpty());
		if(this.combinedButton) {
			this.updateNextButton();
		} else {
			this.nextButton.setEnabled(this.controller.isFull());
			this.finishButton.setEnabled(this.controller.isActive());
		}

		this.cancelButton.setEnabled(this.controller.isVisible());
		this.helpButton.setEnabled(this.controller.isEnabled());
	}

	// with a combined button, the next button turns into finish on the last page
	private void updateNextButton() {
		// If isFull is true, the label is next and the button is enabled whatever isActive says.
		// If isFull is false and isActive is true, the label is finish and the button is enabled.
		// If both are false, the label is next and the button is disabled.
		String var1 = labelNext;
		boolean var2 = true;
		boolean var3 = this.controller.isFull();
		boolean var4 = this.controller.isActive();
		if(!var3 && !var4) {
			var2 = false;
		} else if(!var3 && var4) {
			var1 = labelFinish;
		}

		this.nextButton.setLabel(var1);
		this.nextButton.setEnabled(var2);
	}

	/**
	 * This and the following setters only forward their flag to the controller; call updateButtons
	 * to make the buttons reflect any change.
	 */
	public void setControllerEnabled(boolean var1) {
		this.controller.setEnabled(var1);
	}

	public void setControllerVisible(boolean var1) {
		this.controller.setVisible(var1);
	}

	public void setControllerFocusable(boolean var1) {
		this.controller.setEnabledFor(var1);
	}

	public void setSelectable(boolean var1) {
		this.controller.setSelected(var1);
	}

	public void setMultiSelect(boolean var1) {
		this.controller.setFlag(var1);
	}

	public Button getPreviousButton() {
		return this.previousButton;
	}

	public Button getNextButton() {
		return this.nextButton;
	}

	public Button getFinishButton() {
		return this.finishButton;
	}

	public Button getCancelButton() {
		return this.cancelButton;
	}

	public Button getHelpButton() {
		return this.helpButton;
	}

	/**
	 * Takes effect only for panels constructed afterwards.
	 */
	public static void setHelpOnLeft(boolean var0) {
		helpOnLeft = var0;
	}

	public static boolean isHelpOnLeft() {
		return helpOnLeft;
	}

	static {
		// The labels are loaded once, when the class is initialised; a missing bundle or key
		// throws at that point and the class cannot be used.
		ResourceBundle
				var0 = ResourceBundle.getBundle("symantec.itools.resources.ResBundle");
		labelPrevious = var0.getString("wizard_label_previous");
		labelNext = var0.getString("wizard_label_next");
		labelFinish = var0.getString("wizard_label_finish");
		labelCancel = var0.getString("wizard_label_cancel");
		labelHelp = var0.getString("wizard_label_help");
		helpOnLeft = false;
	}

	class ButtonListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent var1) {
			Object var2 = var1.getSource();
			// In combined mode, a next click goes to moveUp whenever the controller's isActive is
			// true, and to clearSelection otherwise.
			if(var2 == WizardPanel.this.previousButton) {
				WizardPanel.this.selectAll();
			} else if(var2 == WizardPanel.this.nextButton
					&& (!WizardPanel.this.combinedButton || !WizardPanel.this.controller
					.isActive())) {
				WizardPanel.this.clearSelection();
			} else if(var2 == WizardPanel.this.finishButton
					|| var2 == WizardPanel.this.nextButton && WizardPanel.this.combinedButton
					&& WizardPanel.this.controller.isActive()) {
				WizardPanel.this.moveUp();
			} else if(var2 == WizardPanel.this.cancelButton) {
				WizardPanel.this.moveDown();
			} else if(var2 == WizardPanel.this.helpButton) {
				WizardPanel.this.removeSelected();
			}

		}
	}

	// at design time, clicks on the navigation buttons are routed through the panel itself
	static class ButtonMouseListener extends MouseAdapter implements Serializable {
		private final WizardPanel wizard;

		ButtonMouseListener(WizardPanel var1) {
			this.wizard = var1;
		}

		public void mousePressed(MouseEvent var1) {
			// The event point is shifted in place at each level, so after each translatePoint it
			// is relative to the panel just entered: first the button panel, then the navigation
			// or help panel. Only previous and next trigger navigation.
			if(this.wizard.getComponentAt(var1.getPoint()) == this.wizard.buttonPanel) {
				var1.translatePoint(-this.wizard.buttonPanel.getLocation().x,
						-this.wizard.buttonPanel.getLocation().y);
				Component var2 = this.wizard.buttonPanel.getComponentAt(var1.getPoint());
				if(var2 == this.wizard.navigationPanel) {
					var1.translatePoint(-this.wizard.navigationPanel.getLocation().x,
							-this.wizard.navigationPanel.getLocation().y);
					Component var3 = this.wizard.navigationPanel.getComponentAt(var1
							.getPoint());
					if(var3 == this.wizard.previousButton) {
						this.wizard.selectAll();
					} else if(var3 == this.wizard.nextButton) {
						this.wizard.clearSelection();
					}
				} else if(var2 == this.wizard.helpPanel) {
					var1.translatePoint(-this.wizard.helpPanel.getLocation().x,
							-this.wizard.helpPanel.getLocation().y);
					Component var4 = this.wizard.helpPanel.getComponentAt(var1.getPoint());
					System.err.println("  panel4: " + var1.getPoint());
					if(var4 == this.wizard.cancelButton) {
						;
					} else if(var4 == this.wizard.helpButton) {
						;
					}
				}

			}
		}
	}
}
