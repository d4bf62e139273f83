/*
 * Base class for the wizard steps. It wraps a content panel in a StepTitlePanel whose title is the
 * model description followed by a caption. Subclasses implement the hooks the controller calls:
 * onShow when the page is displayed, validate then apply when leaving it, and getHelpText for
 * help. The controller uses isAvailable to skip a page. Static helpers format JLabel text with
 * MessageFormat and append an icon row to an ExtendedFormBuilder form.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.wizard.StepTitlePanel;
import com.jgoodies.forms.layout.RowSpec;

import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardPage {
	protected TlsProxyController model;
	protected boolean active;
	protected boolean validated = false;
	protected WizardController controller;
	private StepTitlePanel page;

	public WizardPage(TlsProxyController model, JPanel panel, String caption) {
		this(model, panel, caption, true);
	}

	public WizardPage(TlsProxyController model, JPanel panel, String caption, boolean hasLabel) {
		// Description and caption are joined with no separator; when hasLabel is false the title
		// is the caption alone.
		page = new StepTitlePanel(panel, (hasLabel ? model.getDescription() : "") + caption);
		this.model = model;
	}

	public abstract void onShow();
	public abstract boolean validate();
	public abstract void apply();

	public abstract String getHelpText();

	/**
	 * Returns the wrapping title panel, which is the object the controller adds to the container
	 * and compares against in findPage; getContentPanel returns the inner panel.
	 */
	public JPanel getPanel() {
		return page;
	}

	public JPanel getContentPanel() {
		return page.getContentPanel();
	}

	public boolean isAvailable() {
		return true;
	}

	public void setTitle(String title) {
		page.setTitle(title);
	}

	protected static void formatLabel(JLabel label, String text) {
		// Uses the label's current text as the pattern, so a second call formats text whose
		// placeholders were already replaced.
		formatLabelWith(label, label.getText(), text);
	}

	protected static void formatLabelWith(JLabel label, String text, String arg) {
		formatLabelWithArgs(label, text, new Object[]{arg});
	}

	protected static void formatLabelWithArgs(JLabel label, String text, Object[] args) {
		label.setText(MessageFormat.format(text, args));
	}

	public static void addSpacer(ExtendedFormBuilder builder) {
	}

	public static void addIconSection(ExtendedFormBuilder builder, ImageIcon icon) {
		addIconLabel(builder, icon, false);
	}

	public static JLabel addIconLabel(ExtendedFormBuilder builder, ImageIcon icon, boolean addSeparation) {
		// The row gets top alignment and vertical grow, so the icon row takes the spare height.
		builder.getLayout().setRowSpec(builder.getRowCount(), new RowSpec("top:pref:grow"));
		builder.appendSeparator(addSeparation ? "Network Topology" : "");
		builder.nextLine();
		// The offset is reset to 0 so the image row starts at the first column and spans every
		// column.
		builder.setLeadingColumnOffset(0);
		final JLabel networkTopologyImage = new JLabel(icon, JLabel.CENTER);
		builder.appendLineWithSpan(networkTopologyImage, builder.getColumnCount());
		return networkTopologyImage;
	}

	public static void setComponentText(JComponent comp, String text) {
		((JLabel)comp.getComponent(0)).setText(text);
	}
}
