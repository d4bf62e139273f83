/*
 * Shows a list of Swing pages one at a time above a row of Back, Next, Finish, Cancel, Help and
 * About buttons, with an optional image on the left. Clicks go through ButtonHandler to the action
 * methods, and each of them asks a WizardNavigator whether its action is enabled. next and back
 * take the navigator's target page, clear its overrides, record the step, show the page and
 * refresh the buttons. finish, cancel, help and about call the navigator's hook and send a command
 * string to the registered ActionListeners. Pages, setShowAbout and setCancelText must be set
 * before buildLayout, which creates the buttons that updateButtons uses; start then shows the
 * first page.
 */
package com.cisco.wizard;

import com.cisco.applet.support.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class WizardPanel extends JPanel implements Wizard {
  protected JButton        aboutButton   = null;

  protected JButton        nextButton    = null;

  protected JButton        backButton    = null;

  protected JButton        cancelButton  = null;

  protected JButton        helpButton    = null;

  protected JButton        finishButton  = null;

  private boolean          finishHidden  = false;

  protected Box            mainBox       = null;

  protected Box            buttonBox     = null;

  protected JPanel         pageContainer = null;

  protected Box            imageBox      = null;

  /**
   * Index of the shown page in pages; the action methods treat -1 as no page.
   */
  protected int            currentIndex  = 0;

  protected ArrayList<JComponent>    pages         = new ArrayList<JComponent>();

  /**
   * Set by start and cleared by finish, cancel, restart or a navigator swap; start does nothing
   * while it is set.
   */
  private boolean          inProgress    = false;

  private Vector<ActionListener> listeners;

  private ButtonHandler    buttonHandler;

  /**
   * Always this panel, so the Runnable in showPage can validate and repaint it.
   */
  protected WizardPanel 	        wizardPanel   = null;

  private Image            image         = null;

  private String           cancelText    = CANCEL_LABEL;

  private boolean          showAbout     = false;

  private WizardNavigator  navigator     = null;

  /**
   * Page last made visible by activatePage; hideCurrentComponent hides it.
   */
  private JComponent       currentComponent = null;

  public WizardPanel() {
    this(null);
  }

  public WizardPanel(Image img) {
    listeners = new Vector<ActionListener>(1);
    buttonHandler = new ButtonHandler();
    wizardPanel = this;
    image = img;
    navigator = new WizardNavigator(this);
  }

  public void setImage(Image img) {
    image = img;
  }

  public void setCancelText(String text) {
    cancelText = text;
  }

  public void setShowAbout(boolean show) {
    showAbout = show;
  }

  /**
   * A null list is ignored. Otherwise the given list itself is kept, and the index returns to 0
   * without changing what is shown.
   */
  public void setPages(ArrayList<JComponent> p) {
    if (p != null) {
      pages = p;
      currentIndex = 0;
    }
  }
  public void setCurrentIndex(int idx) {
    currentIndex = idx;
    
  }
  
  public ArrayList<JComponent> getPages(){
    return pages;
  }
  /**
   * The mnemonic is the label's first character, so "Next >" gives N and "About..." gives A. A
   * text given to setCancelText must be non-empty, or charAt(0) throws.
   */
  private void setupButton(JButton button) {
    configureButton(button, button.getText().charAt(0));
  }

  private void configureButton(JButton button, char mnemonic) {
    Insets m = button.getMargin();
    // Keeps the current top and bottom margins and sets 8 pixels on each side.
    button.setMargin(new Insets(m.top, 8, m.bottom, 8));
    button.addActionListener(buttonHandler);
    button.setMnemonic(mnemonic);
  }

  protected void createButtons() {
    aboutButton = new JButton(ABOUT_LABEL);
    setupButton(aboutButton);
    nextButton = new JButton(NEXT_LABEL);
    setupButton(nextButton);
    backButton = new JButton(BACK_LABEL);
    // The Back label starts with "<", so its mnemonic is given explicitly.
    configureButton(backButton, 'B');
    // Back and Finish start disabled until updateButtons runs.
    backButton.setEnabled(false);
    finishButton = new JButton(FINISH_LABEL);
    setupButton(finishButton);
    finishButton.setEnabled(false);
    cancelButton = new JButton(cancelText);
    setupButton(cancelButton);
    helpButton = new JButton(HELP_LABEL);
    setupButton(helpButton);

    // layout buttons
    buttonBox = Box.createHorizontalBox();

    buttonBox.add(Box.createHorizontalGlue());
    // The About button is always created but only placed in the row when showAbout is set; the
    // wide strut after it separates it from the navigation buttons.
    if (showAbout) {
      buttonBox.add(Box.createHorizontalStrut(2));
      buttonBox.add(aboutButton);
      buttonBox.add(Box.createHorizontalStrut(260));
    } else {
      buttonBox.add(Box.createHorizontalStrut(10));
    }
    buttonBox.add(backButton);
    buttonBox.add(nextButton);
    buttonBox.add(finishButton);
    buttonBox.add(Box.createHorizontalStrut(6));
    buttonBox.add(cancelButton);
    buttonBox.add(Box.createHorizontalStrut(6));
    buttonBox.add(helpButton);
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
  }

  protected void createImagePanel() {
    imageBox = Box.createVerticalBox();
    JLabel imageLabel;
    if (null != image) {
      imageLabel = new JLabel(new ImageIcon(image));
    } else {
      imageLabel = new JLabel("Startup Image Missing");
    }
    imageBox.add(imageLabel);
    imageBox.add(Box.createHorizontalStrut(0));
  }

  /**
   * Needs at least one page, because pages.get(0) throws on an empty list. With startupFlag the
   * image column sits left of the page, which fills the center; otherwise the page sits at the
   * west edge.
   */
  public void buildLayout(boolean startupFlag) {
    createButtons();
    setLayout(new BorderLayout());
    mainBox = Box.createVerticalBox();
    pageContainer = new JPanel(new BorderLayout());
    JComponent p = pages.get(0); // set to first page index
    currentIndex = 0;
    if (startupFlag) {
      pageContainer.add(p, BorderLayout.CENTER);
      Box horizontalBox = Box.createHorizontalBox();
      Box verticalBox = Box.createVerticalBox();

      createImagePanel();
      verticalBox.add(imageBox);
      verticalBox.add(Box.createVerticalGlue());
      horizontalBox.add(verticalBox);
      horizontalBox.add(pageContainer);
      mainBox.add(horizontalBox);

    } else {
      mainBox.add(pageContainer);
      pageContainer.add(p, BorderLayout.WEST);
    }
    mainBox.add(new JSeparator(SwingConstants.HORIZONTAL));
    mainBox.add(Box.createVerticalGlue());
    mainBox.add(buttonBox);
    add(mainBox, BorderLayout.CENTER);
  }

  /**
   * The swap runs later on the event dispatch thread, after the caller has updated the index and
   * buttons; removeAll drops whichever page was shown before.
   */
  public void showPage(final int index) {
      SwingUtilities.invokeLater(new Runnable() {
    	   public void run() {
    	      pageContainer.removeAll();
    	      pageContainer.add(pages.get(index));
    	      wizardPanel.validate();
    	      wizardPanel.repaint();
    	      Utils.requestFocusLater(pages.get(index));
    	   }
      });
  }

  public void hideCurrentComponent() {
    if (null != currentComponent) {
      currentComponent.setVisible(false);
      currentComponent = null;
    }
  }

  /**
   * The page is marked visible and remembered at once, while showPage only queues the container
   * swap.
   */
  public void activatePage(int index) {
    JComponent currentPage = pages.get(index);
    currentPage.setVisible(true);
    currentComponent = currentPage;
    showPage(index);
  }

  public void next() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
    // The navigator ignores both components here; the target is fetched again after the enabled
    // check.
    JComponent prevPage = navigator.getNextComponent();
    if (!navigator.isActionEnabled(oldPage, prevPage, WizardControl.NEXT)) {
      return;
    }
    
    JComponent nextPage = navigator.getNextComponent();
    if (nextPage == null) {
      return;
    }
    int newIndex = indexOf(nextPage);
    // Overrides belong to the page being left, so they are cleared before the step is recorded and
    // before updateButtons computes the new page's defaults.
    navigator.resetOverrides();

    navigator.recordStep(nextPage,WizardControl.NEXT);

    if (newIndex < pages.size()) {
      activatePage(newIndex);
      currentIndex = newIndex;
    }
    updateButtons();
  }

  public void back() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
  	JComponent nextPage = navigator.getPreviousComponent();
    // With no current page the enabled check is skipped, and only a previous page is needed.
    if (currentIndex != -1 && !navigator.isActionEnabled(oldPage, nextPage, WizardControl.BACK)) {
      return;
    }
    nextPage = navigator.getPreviousComponent();
    if (nextPage == null) {
      return;
    }
    navigator.resetOverrides();
    navigator.recordStep(nextPage,WizardControl.BACK);

    int newIndex = indexOf(nextPage);
    // A previous page that is not in the list gives -1, which leaves the view and index unchanged.
    if (newIndex >= 0) {
      activatePage(newIndex);
      currentIndex = newIndex;
    }
    updateButtons();
  }

  public void finish() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
    if (oldPage == null) {
      return;
    }

    if (navigator.isActionEnabled(oldPage, null, WizardControl.FINISH)) {
      navigator.onFinish();
      // Clearing inProgress lets a later start or restart run again.
      inProgress = false;
      fireAction(FINISH_LABEL);
    }
  }

  public void cancel() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
    if (oldPage == null) {
      return;
    }

    if (navigator.isActionEnabled(oldPage, null, WizardControl.CANCEL)) {
      navigator.onCancel();
      inProgress = false;
      // Listeners receive the fixed "Cancel" command even when setCancelText changed the button's
      // text.
      fireAction(CANCEL_LABEL);
    }
  }
  public int indexOf(JComponent component) {
    if (component == null){
      throw new IllegalArgumentException();
    }
    // ArrayList.indexOf compares with equals, and a page not in the list gives -1.
    return pages.indexOf(component);
  }
  public void help() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
    if (oldPage == null) {
      return;
    }

    if (navigator.isActionEnabled(oldPage, null, WizardControl.HELP)) {
      navigator.onHelp();
      // Help leaves inProgress unchanged, so the wizard keeps running.
      fireAction(HELP_LABEL);
    }
  }

  public void about() {
  	JComponent oldPage = currentIndex != -1 ? getPage(currentIndex) : null;
    if (oldPage == null) {
      return;
    }

    if (navigator.isActionEnabled(oldPage, null, WizardControl.ABOUT)) {
      navigator.onAbout();
      // The command is "About", not ABOUT_LABEL, so listeners must compare against that string.
      fireAction("About");
    }
  }

  /**
   * Setting all four sizes keeps layout managers from stretching or shrinking the panel.
   */
  public void setWizardSize(Dimension dim) {
    setSize(dim);
    setPreferredSize(dim);
    setMinimumSize(dim);
    setMaximumSize(dim);
  }

  public int getCurrentIndex() {
    return currentIndex;
  }
  public int getPageCount() {
    return pages.size();
  }
  
  public boolean isFinishHidden() {
    return finishHidden;
  }

  /**
    * Enables or disables the buttons according to the navigator's state.
    * When the finish button is hidden, the next button takes its role.
    */

  public void updateButtons() {
    // The buttons exist only after buildLayout, so this must not run earlier.
    backButton.setEnabled(navigator.canGoBack());

    if (finishHidden) {
      updateNextButton();
    } else {
      nextButton.setEnabled(navigator.canGoNext());
      finishButton.setEnabled(navigator.canFinish());
    }

    cancelButton.setEnabled(navigator.canCancel());
    helpButton.setEnabled(navigator.canHelp());
    aboutButton.setEnabled(navigator.canAbout());
  }

  /**
   * Next is the only forward button here. canGoNext true shows "Next >" enabled; canGoNext false
   * with canFinish true shows "Finish" enabled; both false shows "Next >" disabled.
   */
  private void updateNextButton() {
    String text = NEXT_LABEL;
    boolean enabled = true;
    boolean canGoNext = navigator.canGoNext();
    boolean canFinish = navigator.canFinish();

    if (canGoNext || canFinish) {
      // Do Next
      if (!canGoNext && canFinish) {
        text = FINISH_LABEL;
      }
    } else {
      // Disable button.
      enabled = false;
    }

    nextButton.setText(text);
    nextButton.setEnabled(enabled);
  }

  public JComponent getPage(int idx) {
    return pages.get(idx);
  }

  public WizardControl getNavigator() {
    return navigator;
  }
  /**
   * The parameter is a WizardNavigator because start calls rebuildHistory, which WizardControl
   * does not declare.
   */
  public void setNavigator(WizardNavigator navigator) {
    WizardControl old = this.navigator;
    this.navigator = navigator;
    
    // 	If we're in the middle of a wizard, we need to 
    // properly cancel the old wizard, then restart the new one.
    
    if (inProgress){
      old.onCancel();
      inProgress = false;
      // The restart runs with the new navigator, since the field was replaced above.
      start(0);
    }
    updateButtons();
  }

  /**
   * Runs only when no wizard is in progress. Rebuilding the history first makes the NEXT record
   * below number the start page startIndex+1. Buttons are not refreshed here; restart and
   * setNavigator do that afterwards.
   */
  public void start(int startIndex) {
    final JComponent nextPage = getPage(startIndex);

    if (!inProgress) {
      navigator.rebuildHistory(startIndex);
      hideCurrentComponent();
      inProgress = true;
      navigator.resetOverrides();
      navigator.recordStep(nextPage,WizardControl.NEXT);
      activatePage(startIndex);
      currentIndex = startIndex;
    }
  }

  /**
   * The running wizard is ended through the navigator's onCancel hook only; no Cancel event goes
   * to listeners.
   */
  public void restart() {
    if (inProgress) {
      navigator.onCancel();
      inProgress = false;
    }
    start(0); // start over
    updateButtons();
  }

  public void addPage(JComponent page) {
    if (null != pages) {
      pages.add(page);
    }
  }

  public void setFinishHidden(boolean hide) {
    if (hide == finishHidden) {
      return;
    }

    if (hide && !finishHidden) {
      buttonBox.remove(finishButton);
      finishHidden = true;
    } else if (!hide && finishHidden) {
      // Adding the button again appends it at the end of the row, after the Help button and its
      // strut, not where it first stood.
      buttonBox.add(finishButton);
      finishHidden = false;
    }
  }

  /**
   * Listeners are called one after another, in the order they were added, and all get the same
   * event with this panel as its source.
   */
  private void fireAction(String command) {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
        command);

    for (ActionListener al : listeners) {
      al.actionPerformed(event);
    }
  }

  //----------------------------------------
  // Methods of Interface Wizard
  //----------------------------------------
  public void addActionListener(ActionListener l) {
    listeners.addElement(l);
  }

  public void removeActionListener(ActionListener l) {
    listeners.removeElement(l);
  }

  /**
   * Routes button clicks. With Finish hidden, the Next button calls finish() only when it reads
   * Finish, that is when canFinish() is true and canGoNext() is false. Otherwise it calls next().
   */
  class ButtonHandler implements ActionListener, Serializable {
    public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == backButton) {
        back();
      } else if (source == nextButton) {
        if (!finishHidden || navigator.canGoNext() || !navigator.canFinish()) {
          next();
          return;
        }
        finish();
      } else if (source == finishButton || 
          (source == nextButton && finishHidden && navigator.canFinish())) {
        finish();
      } else if (source == cancelButton) {
        cancel();
      } else if (source == helpButton) {
        help();
      } else if (source == aboutButton) {
        about();
      }

    }
  }
}
