/*
 * Builds the capture setup wizard around a single TrafficSelectorModel session, which the rule
 * editors, the buffer controller and the run controller all share. The constructor adds the pages
 * from getPanels to the frame in array order, so a page's index is its position in that array.
 * There are seven pages when AppState.isSecure() is true, with a cluster page at index 1, and six
 * otherwise. As each page is shown, recordStep prepares it and picks its help topic, while
 * isActionEnabled decides per page index whether Next is allowed. Finish, cancel and closing the
 * window each stop the run controller's tasks before no-capture commands are sent for both
 * captures.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.support.AppState;
import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class CaptureWizard extends WizardNavigator {

	// Data component used by the GUI:
	private TrafficSelectorModel session = new TrafficSelectorModel();

	// Panel and component controllers:
	private OverviewPanel overviewPanel = new OverviewPanel();
	private ClusterOptionsPanel clusterOptions = new ClusterOptionsPanel();
	private CaptureOptionsListener clusterOptionsListener = new CaptureOptionsListener(
			clusterOptions);
	private TrafficSelectorPanel ingressPanel = new TrafficSelectorPanel(
			"  Ingress Traffic Selector", 1);
	/**
	 * Both rule editors write into the same session that the run controller reads, so choices made
	 * on the traffic pages reach the run page.
	 */
	private AclRuleEditor ingressRuleEditor = new AclRuleEditor(ingressPanel,
			session);
	private TrafficSelectorPanel egressPanel = new TrafficSelectorPanel(
			"  Egress Traffic Selector", 2);
	private AclRuleEditor egressRuleEditor = new AclRuleEditor(egressPanel,
			session);
	private CaptureBufferPanel bufferPanel = new CaptureBufferPanel();
	private CaptureBuffersController bufferSelector = new CaptureBuffersController(
			bufferPanel, session);
	private CaptureSummaryPanel summaryPanel = new CaptureSummaryPanel();
	private CapturePanel runPanel = new CapturePanel();
	private CaptureWizRunCtl runController;
	/**
	 * Set once in the constructor; its length is what computeTotalSteps reports.
	 */
	private final JComponent[] panels;

	// Constants used to identify each panel:
	private final int PAGE_OVERVIEW = 0;
	private final int PAGE_CLUSTER = 1;
	private final int PAGE_INGRESS = 2;
	private final int PAGE_EGRESS = 3;
	private final int PAGE_BUFFERS = 4;

	// Panels:
	private final int PANEL_CLUSTER_NONE = 0;
	private final int PANEL_INGRESS_ITEM = 1;
	private final int PANEL_EGRESS_ITEM = 2;
	private final int PANEL_BUFFER_ITEM = 3;
	private final int PANEL_SUMMARY_ITEM = 4;
	private final int PANEL_RUN_ITEM = 5;

	/**
	 * Static, so its value is shared by every wizard; CaptureWizRunCtl reads it to choose cluster
	 * or single-device fetching.
	 */
	public static boolean clusterEnabled = false; // flag to track if cluster has been selected

	private TitledDialog dialog;
	boolean completed = false;
	/**
	 * Written by recordStep as pages are shown, and read by onHelp.
	 */
	private String currentHelpTopic = "capture_overview";

	/**
	 * @param frame
	 *            the wizard holding the panels
	 * @param applet
	 *            used to send commands
	 * @param dialog
	 *            the dialog showing the wizard
	 */
	public CaptureWizard(CaptureWizardFrame frame, ManagerApplet applet,
			TitledDialog dialog) {
		super(frame);
		this.dialog = dialog;
		// The run controller must exist before the close listener below and before recordStep
		// reaches the run page.
		runController = new CaptureWizRunCtl(runPanel, session, applet);

		refreshIngress();
		// Must be assigned before computeTotalSteps or isActionEnabled can run, since both depend
		// on it.
		panels = getPanels();

		for (int i = 0; i < panels.length; i++) {
			frame.addPage(panels[i]);
		}

		// Closing the window calls isActive, whose result is ignored, to stop the command task,
		// the fetch tasks and the pollers; fetchCaptures then submits no-capture commands for both
		// captures.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				runController.isActive();
				runController.fetchCaptures();
			}
		});

	}

	/**
	 * Builds a new array on every call, so the constructor keeps the one it gets in panels.
	 */
	public JComponent[] getPanels() {
		int index = 0;
		JComponent[] ret = null;

		if (AppState.isSecure()) {
			ret = new JComponent[7];
			ret[index++] = overviewPanel;
			ret[index++] = clusterOptions;
			ret[index++] = ingressPanel;
			ret[index++] = egressPanel;
			ret[index++] = bufferPanel;
			ret[index++] = summaryPanel;
			ret[index++] = runPanel;
		} else {
			ret = new JComponent[6];
			ret[index++] = overviewPanel;
			ret[index++] = ingressPanel;
			ret[index++] = egressPanel;
			ret[index++] = bufferPanel;
			ret[index++] = summaryPanel;
			ret[index++] = runPanel;
		}

		return ret;
	}

	/**
	 * Prepares the ingress rule.
	 */
	public void refreshIngress() {
		ingressRuleEditor.prepareRule();
	}

	/**
	 * Called when a panel is about to be shown.
	 * 
	 * @param panel
	 *            the panel about to be shown
	 * @param page
	 *            the page number of the panel
	 */
	public void recordStep(JComponent panel, int page) {

		// Each branch prepares its page from the current session before super.recordStep runs.
		if (panel == summaryPanel) {
			summaryPanel.showSummary(session);
			currentHelpTopic = "capture_summary";
		} else if (panel == runPanel) {
			runController.prepareRunPage(session);
			currentHelpTopic = "capture_run";

			// After the run page is shown, canCancel turns false, so the cancel case in
			// isActionEnabled returns false.
			setCanCancel(false);
		}

		// prepare to run rule editors
		else if (panel == ingressPanel) {
			ingressRuleEditor.prepareRule();
			currentHelpTopic = "capture_traffic_ingress";
		} else if (panel == egressPanel) {
			egressRuleEditor.prepareRule();
			currentHelpTopic = "capture_traffic_egress";
		} else if (panel == clusterOptions) {
			clusterOptionsListener.resetFlagIfChecked();
			currentHelpTopic = "cluster_options_ctrl";
		} else if (panel == bufferPanel) {
			currentHelpTopic = "capture_buffers";
		}

		super.recordStep(panel, page);
	}

	/**
	 * @return the number of panels in the wizard
	 */
	public int computeTotalSteps(JComponent panel, int page) {
		// The arguments are ignored; the count is 6 or 7 depending on the layout.
		return (panels.length);
	}

	/**
	 * Sets the caption text of the given panel.
	 */
	public void setTitleText(JComponent panel, String text) {
		// Assumes the panel's first child is a JLabel; otherwise the cast throws
		// ClassCastException.
		JLabel label = ((JLabel) panel.getComponent(0));
		label.setText(text);
	}

	/**
	 * @return the caption text of the given panel
	 */
	public String getBaseTitle(JComponent panel) {
		JLabel label = ((JLabel) panel.getComponent(0));
		return (label.getText());
	}

	/**
	 * @return true if the next page is allowed
	 */
	public boolean canGoNext() {
		boolean ret = true;
		int current = ((WizardPanel) wizard).getCurrentIndex();

		// Cases 1 to 4 leave ret true. For index 5, the secure layout (summary page) breaks with
		// true, while the six-page layout (run page) falls through to super.canGoNext(), as do
		// indices 0 and 6.
		switch (current) {

		// these pages must never be disabled
		case PAGE_CLUSTER:
		case PAGE_INGRESS:
		case PAGE_EGRESS:
		case PAGE_BUFFERS:

			break;

		case PANEL_RUN_ITEM:
			if (AppState.isSecure()) {
				break;
			}
		default:
			ret = super.canGoNext();
			break;
		}
		return (ret);
	}

	/**
	 * Identical to setButtonsEnabled: both toggle Back and Next together.
	 */
	public void setNavigationEnabled(boolean state) {
		setCanGoBack(state); setCanGoNext(state);
	}

	public void setButtonsEnabled(boolean state) {
		setCanGoBack(state); setCanGoNext(state);
	}

	public boolean shouldHalt() {
		return (super.canCancel());
	}

	///////////////////////////////////////////////////////////////////////////////
	// Wizard Action Handlers
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Runs the no-capture commands of the ingress and egress captures.
	 */
	private void pickCaptureFiles() {
		// One vector is reused; clearing it between the two captures gives the second FilePicker
		// only the source capture's commands.
		Vector argv = new Vector();

		// Stops the running command, fetch and polling work before the no-capture commands are
		// built.
		runController.isActive();
		session.getDestinationList().addNoCaptureCommand(argv);
		new FilePicker(argv).pickFile();

		argv.clear();
		session.getSourceList().addNoCaptureCommand(argv);
		new FilePicker(argv).pickFile();
	}

	/**
	 * @return true if the given button is enabled
	 */
	public boolean isActionEnabled(JComponent panel, JComponent requester,
			int button) {

		// Button codes are 0 previous, 1 next, 2 finish, 3 cancel and 4 help; any other code
		// returns false.
		switch (button) {

		case 0: // previous
			return (canGoBack());

		case 1: // next

			// In the secure layout, PANEL_RUN_ITEM (5) matches the summary page, so index 6 (the
			// run page) reaches default, prints a stack trace and returns false. In the six-page
			// layout, index 5 (run) also reaches default.
			if (AppState.isSecure()) {
				switch (((WizardPanel) wizard).indexOf(panel)) {

				case PAGE_OVERVIEW:
				case PAGE_CLUSTER:
					return (true);

				case PAGE_INGRESS:
					return (ingressRuleEditor.isActive());

				case PAGE_EGRESS:
					return (egressRuleEditor.isActive());

				case PAGE_BUFFERS:
					return (bufferSelector.isActive());

				case PANEL_RUN_ITEM:
					return (true);

				default:
					new Exception("No such index").printStackTrace();
					return (false);
				}
			} else {

				switch (((WizardPanel) wizard).indexOf(panel)) {

				case PAGE_OVERVIEW:
					return (true);

				case PANEL_INGRESS_ITEM:
					return (ingressRuleEditor.isActive());

				case PANEL_EGRESS_ITEM:
					return (egressRuleEditor.isActive());

				case PANEL_BUFFER_ITEM:
					return (bufferSelector.isActive());

				case PANEL_SUMMARY_ITEM:
					return (true);

				default:
					new Exception("No such index").printStackTrace();
					return (false);
				}
			}
		// Finish is always enabled; onFinish sends the no-capture commands for both captures.
		case 2: // finish
			return (true);

		case 3: // cancel
			if (!canCancel())
				return (false);

			// Returns true only when the user picks Exit, which lets the wizard cancel.
			int result = FrameDialog
					.showConfirm(
							ingressPanel,
							"Exit capture setup Wizard?",
							"Do you really wish to exit the capture setup Wizard?",
							1, "Exit", "Cancel", null,
							null, null);
			return (result == FrameDialog.RESULT_OK);

		case 4: // help
			return (canHelp());

		default:
			return (false);
		}
	}

	public void onHelp() {
		HelpContext.show(currentHelpTopic);
	}

	public void onCancel() {
		// The dialog is disposed before the FilePicker calls run.
		dialog.dispose();
		pickCaptureFiles();
	}

	public boolean isCompleted() {
		return (completed);
	}

	public void onFinish() {
		dialog.dispose();
		pickCaptureFiles();

		// After disposing the dialog and sending the no-capture commands, the main frame is
		// reloaded from the device.
		MainFrameController.getInstance().reloadFromDevice(false, false);
	}

	void resetCompleted() {
		completed = false;
	}

}
