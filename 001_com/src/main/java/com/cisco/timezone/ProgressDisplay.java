package com.cisco.timezone;

import com.cisco.ui.widgets.TimedProgressBar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <B>Purpose:</B><BR>
 * Let user know what stage of monitoring data refreshion is in.
 * 
 */
public abstract class ProgressDisplay extends JPanel {

	/**
	 * Step values index PROGRESS_PERCENTS and STEP_MESSAGES directly, so they must stay 1 to 4 and
	 * in the same order as those arrays; index 0 is an unused placeholder with 0 percent and an
	 * empty message.
	 */
	public static final int STEP_CLEAR = 1;
	public static final int STEP_CONTACT = 2;
	public static final int STEP_PARSE = 3;
	public static final int STEP_DONE = 4;

	protected static ProgressDisplay instance;

	/**
	 * Progress for each step of monitoring data refreshing.
	 */
	protected static final int[] PROGRESS_PERCENTS = { 0, 10, 40, 75, 100 };

	/**
	 * Status message for each step.
	 */
	protected static final String[] STEP_MESSAGES = { "", "Clearing existing data...", "Contacting the device for latest monitoring data...", "Parsing and displaying the latest monitoring data...",
			"Data Refreshed Successfully." };

	/**
	 * Label showing the current status message.
	 */
	public static final JLabel statusLabel = new JLabel();

	protected static final TimedProgressBar progressBar = new TimedProgressBar(100, false, 150);

	/**
	 * Sets the status message to the message concerned.
	 * 
	 * @param message
	 *            The message to display. A null message is ignored.
	 */
	public static final void setStatusMessage(final String message) {
		// Swing components may only be touched on the event dispatch thread, so calls from other
		// threads re-post themselves and return before the label changes.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setStatusMessage(message);
				}
			});
			return;
		}

		if (instance == null || message == null)
			return;

		// An unchanged message is skipped, which avoids a needless revalidation of the label.
		if (statusLabel.getText().equals(message))
			return;

		statusLabel.setEnabled(false);
		statusLabel.setText(message);
		statusLabel.setToolTipText(message);
		statusLabel.setEnabled(true);
		statusLabel.validate();

	}

	/**
	 * Updates the progress bar to reflect the given progress step.
	 * 
	 * @param step
	 *            The new progress step
	 */
	public static final boolean updateProgress(final int step) {
		// Returns false off the event dispatch thread because the update is only queued there; an
		// interrupted thread queues nothing and the step is lost.
		if (!SwingUtilities.isEventDispatchThread()) {
			if (!Thread.currentThread().isInterrupted()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						updateProgress(step);
					}
				});
			}

			return false;
		}

		// The bar is started only by STEP_CLEAR and stopped only by STEP_DONE or showError, so a
		// refresh that skips STEP_CLEAR never starts it.
		if (step == STEP_CLEAR) {
			progressBar.start();
			progressBar.setVisible(true);
		}

		// Set the progress of this step and the target of the next step.
		int nCurrentPercent = getProgressPercent(step);
		// For example, STEP_CONTACT sets 10 percent with 40 as the target, and STEP_DONE gets a
		// target of 0.
		int nCurrentTarget = getNextProgressPercent(step);
		progressBar.setProgress(nCurrentPercent, nCurrentTarget);

		// Display the appropriate message for the step
		String message = getStepMessage(step);
		setStatusMessage(message);

		if (step == STEP_DONE) {
			progressBar.setVisible(false);
			progressBar.stop();
		}

		return true;
	}

	/**
	 * Reports an error in getting or parsing the monitoring data.
	 */
	public static void reportMonitoringError() {
		String sErrMsg = "Error in getting/parsing the monitoring data.";
		showError(sErrMsg);
	}

	/**
	 * Shows the given message as the status message and hides the progress
	 * bar.
	 * 
	 * @param message
	 *            The error message to show.
	 */
	public static void showError(final String message) {
		if (!SwingUtilities.isEventDispatchThread()) {
			if (!Thread.currentThread().isInterrupted()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						showError(message);
					}
				});
			}
			return;
		}

		// Also ends a refresh early, so the bar is hidden whatever step it had reached.
		progressBar.setProgress(100, 0);
		progressBar.setVisible(false);
		progressBar.stop();
		setStatusMessage(message);
	}

	/**
	 * Gets the progress bar percent for the concerned step.
	 */
	private static int getProgressPercent(final int step) {
		int n = 0;

		// Steps outside 1 to 4 show 0 percent rather than failing.
		if (step >= STEP_CLEAR && step <= STEP_DONE)
			n = PROGRESS_PERCENTS[step];

		return n;
	}

	private static int getNextProgressPercent(final int step) {
		int n = 0;
		if (step >= STEP_CLEAR && step < STEP_DONE) {
			try {
				n = PROGRESS_PERCENTS[step + 1];
			} catch (Exception e) {
				n = 0;
			}
		}
		return n;
	}

	/**
	 * Gets the status message for the concerned step.
	 */
	private static String getStepMessage(final int step) {
		String s = "";
		// Unlike getProgressPercent, step 0 is accepted here and maps to the empty message.
		if (step >= 0 && step <= STEP_DONE)
			s = STEP_MESSAGES[step];

		return s;
	}

}
