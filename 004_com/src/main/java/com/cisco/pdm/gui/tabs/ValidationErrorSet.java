package com.cisco.pdm.gui.tabs;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Component;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import symantec.itools.widgets.TabPanel;

import tea.set.Folder;

/**
 * Collects validation messages sorted from most to least severe. When the
 * messages are reported, the tab (in a JTabbedPane, Folder or tab panel)
 * holding the offending input is brought to front and the input is focused.
 * 
 * @see JTabbedPane
 */
public class ValidationErrorSet extends TreeSet {

	// constants to specify the severity of the error message
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_NOTE = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 3;
	public static final int SEVERITY_SEVERE = 4;
	public static final int SEVERITY_FATAL = 5;

	/**
	 * Maps the severity of the error message to a dialog type.
	 */
	public static final int[] DIALOG_TYPES = { 0, 1, 1, 2, 2, 3 };

    /**
     * Tab index used when a message has no tab or its tab was not found.
     */
    public static final int NO_INDEX = -1;
    private Folder folder = null;
	private JTabbedPane tabbedPane = null;
	private TabPanel tabPanel = null;
	/**
	 * Context of the running check. At most one of folder, tabbedPane and tabPanel is set, and
	 * tabIndex refers to it. Each ErrorMessage copies this context when created, so a message gets
	 * a tab only if it is added while a check method runs. Every check method leaves the context
	 * empty when it returns.
	 */
	private int tabIndex = NO_INDEX;
	
	/**
	 * Insertion counter that breaks ties between equal severities. It must stay unique within the
	 * set, because TreeSet drops an element that compares equal to one already present.
	 */
	private int nextOrder = 0;

	/**
	 * Set by findTabIndex and read right afterwards by the ErrorMessage(int, String, Panel)
	 * constructor.
	 */
	private Folder lastFolder = null;
	private JTabbedPane lastTabbedPane = null;
	private TabPanel lastTabPanel = null;

	/**
	 * Creates a ValidationErrorSet and initializes the Comparator used to
	 * sorted the error messages from most severe to least severe.
	 */
    public ValidationErrorSet() {
        super(
            new Comparator(){
                public int compare(Object o1, Object o2) {
                    // Only ErrorMessage instances may be added; anything else makes the insert
                    // fail with ClassCastException.
                    if (!(o1 instanceof ErrorMessage))
                        throw new ClassCastException(o1 + " not GUIMessage");
                    if (!(o2 instanceof ErrorMessage))
                        throw new ClassCastException(o2 + " not GUIMessage");
    
                    ErrorMessage g1 = (ErrorMessage) o1;
                    ErrorMessage g2 = (ErrorMessage) o2;
                    // invert the order since we want most severe first
                    int diff = g2.severity - g1.severity;
                    if (diff != 0) return diff;  
                    else  // order messages with same severity in order entered
						return g1.order - g2.order;
                }
                public boolean equals(Object obj) {
                  return (this==obj);
                }
	});
        nextOrder = 0;
    }
    
	/**
	 * Overrides TreeSet.clear to initialize nextOrder also.
	 */
	public void clear() {
		super.clear();
		// Numbering can restart here because the set is now empty.
		nextOrder = 0;
	}

	/**
	 * Runs the checks without associating the messages with a tab.
	 * 
	 * @param check
	 *            the object containing validation checks
	 * @return the result of the check
	 */
	public boolean checkAll(ValidationCheck check) {
        folder = null;
        tabbedPane = null;
        tabPanel = null;
		tabIndex = NO_INDEX;
		// Messages added during this check are tied to no tab.
		return check.check(this);
	}

	/**
	 * Runs the checks, associating the messages with the tab of a component
	 * in a JTabbedPane.
	 */
	public boolean checkTabComponent(ValidationCheck check,
			JTabbedPane tabbedPane, Component comp) {
        folder = null;
        tabPanel = null;
		this.tabbedPane = tabbedPane;
		// indexOfComponent gives -1 when comp is not a tab. That equals NO_INDEX, so focusTab then
		// selects nothing.
		this.tabIndex = (tabbedPane != null) ? tabbedPane.indexOfComponent(comp)
				: NO_INDEX;
		boolean result = check.check(this);
		// Cleared so that messages added after the check are not tied to this tab.
		this.tabbedPane = null;
		this.tabIndex = NO_INDEX;
		return result;
	}

	/**
	 * Runs the checks, associating the messages with the tab of the given
	 * title in a JTabbedPane.
	 */
	public boolean checkTabTitle(ValidationCheck check, JTabbedPane tabbedPane,
			String title) {
        folder = null;
        tabPanel = null;
		this.tabbedPane = tabbedPane;
		this.tabIndex = (tabbedPane != null) ? tabbedPane.indexOfTab(title) : NO_INDEX;
		boolean result = check.check(this);
		this.tabbedPane = null;
		this.tabIndex = NO_INDEX;
		return result;
	}

	/**
	 * Runs the checks, associating the messages with the page of a Folder.
	 */
	public boolean checkFolderPage(ValidationCheck check, Folder f, Component page) {
        tabbedPane = null;
        tabPanel = null;
        folder = f;
		if (folder != null) {
			// Pages are matched by identity, scanning from the last. The loop ends at -1
			// (NO_INDEX) when page is absent.
			tabIndex = folder.getPageCount()-1;
			while (tabIndex >= 0 && folder.getPage(tabIndex) != page)
				tabIndex--;
		}
		else
			tabIndex = NO_INDEX;
		boolean result = check.check(this);
		folder = null;
		tabIndex = NO_INDEX;
		return result;
	}
	
	/**
	 * Runs the checks, associating the messages with the page of the given
	 * title in a Folder.
	 */
	public boolean checkFolderTitle(ValidationCheck check, Folder f, String title) {
        tabbedPane = null;
        tabPanel = null;
		folder = f;
		tabIndex = (folder != null) ? folder.getIndex(title) : NO_INDEX;
		boolean result = check.check(this);
		folder = null;
		tabIndex = NO_INDEX;
		return result;
	}

	/**
	 * Runs the checks, associating the messages with the tab of a component
	 * in a tab panel.
	 */
	public boolean checkTabPanelComponent(ValidationCheck check, TabPanel panel,
			Component comp) {
        tabbedPane = null;
        folder = null;
        tabPanel = panel;
		// The result of do__5 is taken as the tab index. focusTab ignores negative values.
		tabIndex = (tabPanel != null) ? tabPanel.getTabIndex(comp)
				: NO_INDEX;
		boolean result = check.check(this);
		tabPanel = null;
		tabIndex = NO_INDEX;
		return result;
	}

	/**
	 * Runs the checks, associating the messages with the tab of the given
	 * title in a tab panel.
	 */
	public boolean checkTabPanelTitle(ValidationCheck check, TabPanel panel, String title) {
        tabbedPane = null;
        folder = null;
        tabPanel = panel;
        // A null panel or null title gives NO_INDEX. Otherwise titles are compared with equals
        // from the last, ending at -1 when none matches.
        if (tabPanel != null && title != null) {
        	String[] titles = tabPanel.getTabLabels();
        	tabIndex = titles.length-1;
        	while (tabIndex >= 0 && !title.equals(titles[tabIndex]))
        		tabIndex--;
        }
        else
        	tabIndex = NO_INDEX;
		boolean result = check.check(this);
		tabPanel = null;
		tabIndex = NO_INDEX;
		return result;
	}

	/**
	 * Finds the tab index for a Subpanel
	 * 
	 * @param page
	 *            the Subpanel to find the tab index for
	 * @return the tab index for page
	 */
	private int findTabIndex(Panel page) {

		// find the container holding the page
		Component container = (page instanceof Component) ? page : null;
		// The walk starts at the parent of page, so page itself never counts as the holder.
		// Reaching a null parent logs a message, clears the last* fields and returns NO_INDEX.
		do {
			if (container == null) {
				System.out
						.println("Internal error: No containing JTabbedPane, Folder, or TabPanel for Subpanel, "
								+ page.toString() + ", found for tab index.");
				lastFolder = null;
				lastTabbedPane = null;
				lastTabPanel = null;
				return NO_INDEX;
			}
			container = container.getParent();
		} while (!(container instanceof JTabbedPane) && !(container instanceof Folder)
				&& !(container instanceof TabPanel));

		// Each branch records which holder was found, so the new ErrorMessage can focus it.
		if (container instanceof JTabbedPane) {
			lastTabbedPane = (JTabbedPane) container;
			lastFolder = null;
			lastTabPanel = null;
			return lastTabbedPane.indexOfComponent(page);
		}
		else if (container instanceof Folder) {
			lastFolder = (Folder) container;
			lastTabbedPane = null;
			lastTabPanel = null;
			int i = lastFolder.getPageCount()-1;
			while (i >= 0 && lastFolder.getPage(i) != page)
				i--;
			return i;
		}
		else if (container instanceof TabPanel) {
			lastTabbedPane = null;
			lastFolder = null;
			lastTabPanel = (TabPanel) container;
			return lastTabPanel.getTabIndex(page);
		}
		else {
			lastTabbedPane = null;
			lastFolder = null;
			lastTabPanel = null;
			return NO_INDEX;
		}
	}

	/**
	 * Runs the checks, associating the messages with the tab that contains
	 * the checking component.
	 * 
	 * @param check
	 *            the object containing validation checks
	 * @return the result of the check
	 */
	public boolean checkInContainer(ValidationCheck check) {

		// find the container holding the ValidationCheck
		Component container = (check instanceof Component) ? (Component) check
				: null;
		// This is the same walk as in findTabIndex, starting above check. When no holder is found,
		// the check still runs, only without a tab.
		do {
			if (container == null) {
				System.out
						.println("Internal error: No containing JTabbedPane, Folder, or TabPanel for Subpanel, "
								+ check.toString() + ", found.");
				tabbedPane = null;
				folder = null;
				tabPanel = null;
				tabIndex = NO_INDEX;
				return check.check(this);
			}
			container = container.getParent();
		} while (!(container instanceof JTabbedPane) && !(container instanceof Folder)
				&& !(container instanceof TabPanel));

		if (container instanceof JTabbedPane) {
			tabbedPane = (JTabbedPane) container;
			folder = null;
			tabPanel = null;
			// This is -1 unless check is itself a tab page of that pane.
			tabIndex = tabbedPane.indexOfComponent((Component) check);

			boolean result = check.check(this);
			tabbedPane = null;
			tabIndex = NO_INDEX;
			return result;
		}
		else if (container instanceof Folder) {
			folder = (Folder) container;
			tabbedPane = null;
			tabPanel = null;
			tabIndex = folder.getPageCount()-1;
			while (tabIndex >= 0 && folder.getPage(tabIndex) != check)
				tabIndex--;
			
			boolean result = check.check(this);
			folder = null;
			tabIndex = NO_INDEX;
			return result;
		}
		else if (container instanceof TabPanel) {
			tabbedPane = null;
			folder = null;
			tabPanel = (TabPanel) container;
			tabIndex = tabPanel.getTabIndex((Component) check);
			
			boolean result = check.check(this);
			tabPanel = null;
			tabIndex = NO_INDEX;
			return result;
		}
		else {
			tabbedPane = null;
			folder = null;
			tabPanel = null;
			tabIndex = NO_INDEX;
			return check.check(this);
		}
	}

	/**
	 * Returns true only if there are errors or continue is false.
	 * 
	 * @param continue
	 *            if true, errors are checked
	 * @return true if errors found or continue is false, otherwise false
	 */
	public boolean hasSevereErrors(boolean _continue) {
		// The set is sorted most severe first, so first() alone decides. A false _continue returns
		// true before anything is checked.
		if (!_continue)
			return true;
		if (size() == 0)
			return false;
		ErrorMessage sg = (ErrorMessage) first();
		return (sg.getSeverity() >= SEVERITY_ERROR);
	}

	/**
	 * Returns true only if there are severe errors or continue is false.
	 * 
	 * @param continue
	 *            if true, severe errors are checked
	 * @return true if severe errors found or continue is false, otherwise false
	 */
	public boolean hasFatalErrors(boolean _continue) {
		if (!_continue)
			return true;
		if (size() == 0)
			return false;
		ErrorMessage sg = (ErrorMessage) first();
		return (sg.getSeverity() >= SEVERITY_SEVERE);
	}

	/**
	 * Returns true only if there are fatal errors or continue is false.
	 * 
	 * @param continue
	 *            if true, fatal errors are checked
	 * @return true if fatal errors found or continue is false, otherwise false
	 */
	public boolean hasPanicErrors(boolean _continue) {
		if (!_continue)
			return true;
		if (size() == 0)
			return false;
		ErrorMessage sg = (ErrorMessage) first();
		return (sg.getSeverity() == SEVERITY_FATAL);
	}

	/**
	 * Reports the collected messages. See reportErrorsIf(boolean).
	 * 
	 * @return true if processing may continue, otherwise false
	 */
	public boolean reportErrors() {
		return reportErrorsIf(true);
	}

	/**
	 * Brings up a dialog for the collected messages and returns whether to
	 * continue or not. For errors only the most severe message is shown and
	 * its input is focused; for warnings the user is asked whether to
	 * continue. All messages are erased at the end of this.
	 * 
	 * @param continue
	 *            if false, the messages are silently dropped
	 * @return true if processing may continue, otherwise false
	 */
	public boolean reportErrorsIf(boolean _continue) {
		if (!_continue) {
			// super.clear leaves nextOrder counting on. Orders stay unique and increasing, which
			// is all the comparator needs.
			super.clear(); // silent clear
			return false;
		}

		// empty message list allows continuing
		int size = size();
		if (size == 0)
			return true;

		// get most severe greatest failure
		ErrorMessage sg = (ErrorMessage) first();

		int severity = sg.getSeverity();
		// For errors and worse, only the most severe text is shown and the caller is told to stop.
		if (severity >= SEVERITY_ERROR) {
			// severe failure
			Iterator iter = iterator();
			// The walk goes in severity order and stops at the first message that focused an
			// input. Messages without an input only select their tab and keep the walk going.
			while (iter.hasNext()) {
				ErrorMessage msg = (ErrorMessage) iter.next();
				if (msg.onFocus())
					break;
			}
			// DIALOG_TYPES is indexed by severity, so severities must stay within 0 to 5.
			PromptDialog.displayMessage(
                    CliContext.getFrame(),
					sg.text,
					DIALOG_TYPES[severity]);
			super.clear(); // silent clear
			return false;
		}

		// all non sever messages appended to a query message
		StringBuffer buff = new StringBuffer(size * 200);
		// Texts are concatenated as they are, with nothing inserted between them. The capacity is
		// only a starting size.
		for (ErrorMessage msg: (Iterable<ErrorMessage>) this)
			buff.append(msg.getText());

		// When a warning is the worst message, the user may accept all of the messages. Any answer
		// other than 1 stops processing.
		if (severity == SEVERITY_WARNING) {
			sg.onFocus();
			buff.append("\nContinue anyway?");
			if (FrameDialog.showLevelMessage(
                    CliContext.getFrame(),
					"Warning",
					buff.toString(),
					DIALOG_TYPES[severity]) != FrameDialog.RESULT_OK) {
				super.clear(); // silent clear
				return false;
			}
		}
		else {
			// Notes and info only inform; processing continues.
			PromptDialog.displayMessage(
                    CliContext.getFrame(),
					buff.toString(),
					DIALOG_TYPES[severity]);
		}
		// Full clear, which also restarts the order counter.
		clear();
		return true;
	}

	/**
	 * Adds a fatal error not associated with a component.
	 * 
	 * @param msg
	 *            the text to display
	 */
	public void addFatalError(String msg) {
		// This message is tied to no input. Focusing it selects the tab and returns false, so
		// reportErrorsIf keeps looking for an input to focus.
		add(new ErrorMessage(SEVERITY_FATAL, msg) {
			protected boolean onFocus() {
				focusTab();
				return false;
			}
		});
	}

	/** See addFatalError(String) */
	public void addSevereError(String msg) {
		add(new ErrorMessage(SEVERITY_ERROR, msg) {
			protected boolean onFocus() {
				focusTab();
				return false;
			}
		});
	}

	/** See addFatalError(String) */
	public void addInfo(String msg) {
		add(new ErrorMessage(SEVERITY_NOTE, msg, NO_INDEX));
	}

	/** See addFatalError(String) */
	public void addWarning(String msg) {
		add(new ErrorMessage(SEVERITY_WARNING, msg, NO_INDEX));
	}

	/** See addFatalError(String) */
	public void addNote(String msg) {
		add(new ErrorMessage(SEVERITY_INFO, msg, NO_INDEX));
	}

	/**
	 * Adds an error associated with a text field.
	 * 
	 * @param errorMsg
	 *            the text to display
	 */
	public void addFieldError(TextField field, String errorMsg) {
		add(new TextFieldError(field, SEVERITY_ERROR, errorMsg));
	}

	public void addFieldErrorWithFocus(TextField field, Component comp,
			String errorMsg) {
		add(new TextFieldError(field, comp, SEVERITY_ERROR, errorMsg));
	}

	/** See addFieldError(TextField, String) */
	public void addFieldFatalError(TextField field, String errorMsg) {
		add(new TextFieldError(field, SEVERITY_SEVERE, errorMsg));
	}

	/** See addFieldError(TextField, String) */
	public void addFieldPanicError(TextField field, String errorMsg) {
		add(new TextFieldError(field, SEVERITY_FATAL, errorMsg));
	}

	/** See addFieldError(TextField, String) */
	public void addFieldNote(TextField field, String errorMsg) {
		add(new TextFieldError(field, SEVERITY_WARNING, errorMsg));
	}

	/**
	 * Adds an error associated with a component.
	 * 
	 * @param errorMsg
	 *            the text to display
	 */
	public void addComponentError(Component comp, String errorMsg) {
		add(new ComponentError(comp, null, SEVERITY_ERROR, errorMsg));
	}

	public void addComponentErrorInPanel(Component comp, Panel tab, String errorMsg) {
		// The tab is found by walking up from tab, not from the current check context.
		add(new ComponentError(comp, tab, null, SEVERITY_ERROR, errorMsg));
	}

	/**
	 * Adds an error associated with a component, focusing another component.
	 * 
	 * @param errorMsg
	 *            the message
	 * @see addComponentError
	 */
	public void addComponentErrorWithFocus(Component comp, Component focusComp,
			String errorMsg) {
		add(new ComponentError(comp, focusComp, SEVERITY_ERROR, errorMsg));
	}

	/**
	 * Adds a severe error associated with a component. See
	 * addComponentError(Component, String) for details
	 */
	public void addComponentFatalError(Component comp, String errorMsg) {
		add(new ComponentError(comp, null, SEVERITY_SEVERE, errorMsg));
	}

	/**
	 * Adds a fatal error associated with a component. See
	 * addComponentError(Component, String) for details
	 */
	public void addComponentPanicError(Component comp, String errorMsg) {
		add(new ComponentError(comp, null, SEVERITY_FATAL, errorMsg));
	}

	/**
	 * Adds a warning associated with a component. See
	 * addComponentError(Component, String) for details
	 */
	public void addComponentNote(Component comp, String errorMsg) {
		add(new ComponentError(comp, null, SEVERITY_WARNING, errorMsg));
	}

	/** See addComponentError(Component, String) */
	public void addComboBoxError(JComboBox combo, String errorMsg) {
		add(new ComboBoxError(combo, SEVERITY_ERROR, errorMsg));
	}

	/** See addComboBoxError(JComboBox, String) */
	public void addComboBoxFatalError(JComboBox combo, String errorMsg) {
		add(new ComboBoxError(combo, SEVERITY_SEVERE, errorMsg));
	}

	/** See addComboBoxError(JComboBox, String) */
	public void addComboBoxPanicError(JComboBox combo, String errorMsg) {
		add(new ComboBoxError(combo, SEVERITY_FATAL, errorMsg));
	}

	/** See addComboBoxError(JComboBox, String) */
	public void addComboBoxNote(JComboBox combo, String errorMsg) {
		add(new ComboBoxError(combo, SEVERITY_WARNING, errorMsg));
	}

	/**
	 * Checks the input against the given mode flags. If this check fails, an
	 * error is added for the input.
	 * 
	 * @param modeFlags
	 *            bit 1 checks the length, bit 4 rejects spaces, bit 2
	 *            rejects empty input
	 */
	public boolean checkInputLength(PairWidget userInput, int max_len, int modeFlags) {

		if (userInput == null || max_len < 0) {
			throw new IllegalArgumentException("Software Error: "
					+ "userInput = " + userInput + "\n" + "max_len = "
					+ max_len);
		}

		String message = null;
		String input;

		// Bit 4 tests the value as it is. Otherwise only leading spaces are cut from the text, and
		// trailing ones still count toward the length.
		if ((modeFlags & 4) == 4)
			input = userInput.getTrimmedText();
		else
			input = trimLeading(userInput.getText());

		String displayName = userInput.getName();
		// Falls back to the label when no name is set.
		if (displayName == null || displayName.length() == 0) {
			displayName = userInput.getLabelText();
		}

		// size has precedence over input requirement
		if ((modeFlags & 1) == 1 && input.length() > max_len) {
			// check if input length exceed to maximum length
			int excess = input.length() - max_len;
			// For example, max_len 8 and 10 characters give excess 2. Only the first failing check
			// produces a message.
			message = MessageStrings.formatMaxLengthMessage(
					displayName, max_len, excess);
		}
		else if ((modeFlags & 4) == 4 && input.indexOf(" ") >= 0) {
			// check if input contains space
			message = MessageStrings.spacesNotAllowedMessage(displayName);
		}
		else if ((modeFlags & 2) == 2 && input.length() <= 0) {
			// check if input is empty
			message = MessageStrings.cannotBeEmptyMessage(displayName);
		}

		if (message != null) {
			// Bringing this message to front focuses the widget and selects its text.
			addFieldError(userInput, message);
			return false;
		}
		return true;
	}

	/**
	 * Checks to make sure the input is not to large, not empty and without
	 * spaces. If this check fails, an error is added for the input.
	 */
	public boolean checkInputMaxLength(PairWidget userInput, int max_len) {
		// 7 sets all three flags: length, empty and spaces.
		return checkInputLength(userInput, max_len, 7);
	}

	/**
	 * Checks to make sure the input is a number from 1 to 65535. If this
	 * check fails, an error is added for the input.
	 */
	public boolean checkInputRange(PairWidget userInput, int default_value) {
		return checkInputBounds(userInput, 1, 65535, default_value);
	}

	/**
	 * Checks to make sure the input is a number from 1 to 65535. If this
	 * check fails, an error is added for the input.
	 */
	public boolean checkInput(PairWidget userInput) {
		// A default of 0 adds no default to the missing-value message.
		return checkInputRange(userInput, 0);
	}

	/**
	 * Checks to make sure the input is within the range from min to max and
	 * not empty. If this check fails, an error is added for the input.
	 */
	public boolean checkInputBounds(PairWidget userInput, int min, int max,
			int default_value) {
		if (userInput == null) {
			throw new IllegalArgumentException("Software Error: "
					+ "userInput = " + userInput);
		}

		String message = null;
		String input = userInput.getTrimmedText();
		String default_string;
		// Only a positive default is shown. 0 and Integer.MIN_VALUE give an empty string.
		if (default_value > 0)
			default_string = Integer.toString(default_value);
		else
			default_string = "";

		int output = FirewallConfig.checkIntegerRange(input, min,
				max);

		// Empty input is reported as missing whatever checkNumericRange returned. After that, 3
		// gives the not-numeric message and 1 the out-of-range message; any other result passes.
		if (input.length() == 0) {
			message = MessageStrings.withDefaultMessage(userInput.getLabelText(), default_string);
		}
		else if (output == 3) {
			message = MessageStrings.numericOnlyMessage(userInput.getLabelText());
		}
		else if (output == 1) {
			message = MessageStrings.rangeMessage(userInput.getLabelText(),
					Integer.toString(min), Integer.toString(max));
		}

		if (message != null) {
			addFieldError(userInput, message);
			return false;
		}
		return true;
	}

	/**
	 * Checks to make sure the input is within the range from min to max and not
	 * empty. If this check fails, an error is added for the input.
	 */
	public boolean checkInputRangeDefault(PairWidget userInput, int min, int max) {
		return checkInputBounds(userInput, min, max, Integer.MIN_VALUE);
	}

	// utlities
	public static String trimLeading(String input) {
		int i = 0; // number of leading spaces
		// Only ' ' counts, so tabs stay. For example, "  ab " becomes "ab ", and all-space input
		// becomes empty.
		for (int loc = 0; loc < input.length() && input.charAt(loc) == ' '; loc++) {
			i++;
		}

		return input.substring(i);
	}

    /**
     * A message with its severity and the tab it belongs to.
     */
	public class ErrorMessage {
		
		private int severity;
		private int order;
		private String text;
		private int tabIndex;
		private Folder folder;
		private JTabbedPane tabbedPane;
		private TabPanel tabPanel;

		public ErrorMessage(int severity, String text, int tabIndex) {
            this.severity = severity;
            // Every constructor takes the next order, which keeps insertion order within one
            // severity.
            this.order = nextOrder++;
			this.text = text;
			this.tabIndex = tabIndex;
			// This copies the set's current check context, so later changes to that context do not
			// affect this message.
			this.tabbedPane = ValidationErrorSet.this.tabbedPane;
			this.folder = ValidationErrorSet.this.folder;
			this.tabPanel = ValidationErrorSet.this.tabPanel;
		}
		public ErrorMessage(int severity, String text) {
			this(severity, text, ValidationErrorSet.this.tabIndex);
		}
		public ErrorMessage(int severity, String text, Panel tab) {
			this.severity = severity;
            this.order = nextOrder++;
			this.text = text;
			// This must run before the next three lines, which read the last* fields it sets.
			this.tabIndex = findTabIndex(tab);
			this.tabbedPane = lastTabbedPane;
			this.folder = lastFolder;
			this.tabPanel = lastTabPanel;
		}
		
		/**
		 * Brings the error to front; returns true if an input was focused.
		 */
		protected boolean onFocus() { return false; }
		
		/**
		 * Helper function to select the tab containing the error message.
		 */
		protected void focusTab() {
			// A negative index selects nothing. At most one holder is non-null, and they are tried
			// in this order.
			if (this.tabIndex >= 0) {
				if (tabbedPane != null)
					tabbedPane.setSelectedIndex(tabIndex);
				else if (folder != null)
					folder.toFront(tabIndex);
				else if (tabPanel != null) {
					try {
						tabPanel.setCurrentTab(tabIndex);
					}
					catch (PropertyVetoException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Returns the severity of the message.
		 */
		public int getSeverity() {
			return this.severity;
		}
		
		/**
		 * Generates the message for the dialog
		 */
		public String getText() {
			return this.text;
		}
	}

	/**
	 * A message associated with a text field that is focused and selected
	 * when the message is brought to front.
	 */
	public class TextFieldError extends ErrorMessage {

		protected TextField textField;
		protected Component focusComponent = null;

		/**
		 * Creates a text field error message
		 * 
		 * @param textField
		 *            the text field that is marked
		 * @param text
		 *            the message to display
		 */
		public TextFieldError(TextField textField, int level, String text) {
			this(textField, null, level, text);
		}
		public TextFieldError(TextField textField, String text) {
			this(textField, null, SEVERITY_ERROR, text);
		}

		/**
		 * Creates a text field error message with focus
		 * 
		 * @param textField
		 *            the text field that is marked
		 * @param focusComponent
		 *            the component to focus on when onFocus() is called (null
		 *            to focus on textField
		 * @param text
		 *            the message to display
		 */
		public TextFieldError(TextField textField, Component focusComponent,
				int level, String text) {
			super(level, text);
			this.textField = textField;
			this.focusComponent = focusComponent;
		}

		/**
		 * Returns true so that reportErrorsIf stops at this message.
		 */
		protected boolean onFocus() {
			focusTab();
			// When focusComponent is given it replaces the field as the focus target, and the
			// field text is then not selected.
			if (focusComponent != null)
				focusComponent.requestFocusInWindow();
			else {
				textField.requestFocus();
				textField.selectAll();
			}
			return true;
		}
	}

	/**
	 * A message associated with a component that is focused when the message
	 * is brought to front.
	 */
	public class ComponentError extends ErrorMessage {

		protected Component component;
		protected Component focusComponent = null;

		public ComponentError(Component component, String text) {
			this(component, null, SEVERITY_ERROR, text);
		}

		public ComponentError(Component component, Component focusComponent,
				int level, String text) {
			super(level, text);
			this.component = component;
			this.focusComponent = focusComponent;
		}

		public ComponentError(Component component, Panel tab, Component focusComponent,
				int level, String text) {
			super(level, text, tab);
			this.component = component;
			this.focusComponent = focusComponent;
		}

		protected boolean onFocus() {
			focusTab();
			if (focusComponent != null)
				focusComponent.requestFocusInWindow();
			else
				component.requestFocusInWindow();
			return true;
		}
	}

	/**
	 * A message associated with a combo box whose editor is focused and
	 * selected when the message is brought to front.
	 */
	public class ComboBoxError extends ErrorMessage {

		protected JComboBox comboBox;

		public ComboBoxError(JComboBox comboBox, String text) {
			this(comboBox, SEVERITY_ERROR, text);
		}

		public ComboBoxError(JComboBox comboBox, int level, String text) {
			super(level, text);
			this.comboBox = comboBox;
		}

		protected boolean onFocus() {
			focusTab();
			comboBox.requestFocus();
			comboBox.getEditor().selectAll();
			return true;
		}
	}

	/**
	 * Implemented by objects that add their validation messages to a set.
     */
	public interface ValidationCheck {
		
		/**
		 * Returns the check's own verdict. The messages go into set.
		 */
		boolean check(ValidationErrorSet set);
	}
}
