/*
 * Drives the Unified Communication wizard dialog. The SelectFunctionPage always sits at container
 * index 0. Leaving it runs createPhase, which picks one of four Phase subclasses from the model's
 * mode. That phase builds its WizardPage list and appends the panels, so phase page i sits at
 * container index i+1. WizardNavigator callbacks (next, finish, step recording, help) delegate to
 * the current phase. Going back to the intro discards the phase and its pages. Finishing validates
 * the last page, has the model produce commands, applies them and reloads key pairs and trust
 * points.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.wizard.WizardNavigator;
import com.cisco.wizard.WizardPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class WizardController extends WizardNavigator {
	private Dialog dialog;
	UcWizardFrame container;
	/**
	 * Null while the intro is showing. The typed phase fields are kept so that advancing can tell
	 * whether the current phase is the full one.
	 */
	private Phase phase;
	private StandardPhase standardPhase;
	private ImportPhase importPhase;
	private ExportPhase exportPhase;
	private FullPhase fullPhase;
	/**
	 * Shared with the Phase inner classes; each phase constructor replaces it with its own page
	 * list.
	 */
	WizardPage[] pages = null;

	protected SelectFunctionPage intro = null;

	TlsProxyController model;

	public WizardController(Dialog dlg, UcWizardFrame container) {
		super(container);
		dialog = dlg;
		this.container = container;

		dialog.setTitle(AsdmDeviceUtils.getDisplayName() + " - " + DeviceContext.getDeviceName() + " - Unified Communication Wizard");
		((JDialog)dialog).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					if (WizardController.this.isActionEnabled(null, null, 3)) {
						WizardController.this.exitWizard();
					}
				}
			});

		// Key pairs and trust points are loaded before any page is created.
		initServices();

		model = new TlsProxyController();

		intro = new SelectFunctionPage(model);

		container.addPage(intro.getPanel());
	}

	@Override
	public void recordStep(JComponent component, int what) {
		// The phase sees the event before the superclass records the step, so onShow runs on the
		// page that is about to be displayed.
		if (phase != null) {
			 phase.onEvent(component, what);
		}

		super.recordStep(component, what);
	}

	public WizardPage getPage(int idx) {
		if (phase != null) {
			// idx is a phase index, which is the container index minus one because of the intro.
			return phase.pageAt(idx);
		}
		return null;
	}

	@Override
	public boolean canGoNext() {
		if (phase != null) {
			// The current index counts the intro. With four phase pages the last one is at
			// container index 4 = pageCount(), so Next is disabled and Finish is enabled there.
			return phase.isNotLast(wizard.getCurrentIndex());
		}
		return true;
	}

	@Override
	public boolean canFinish() {
		if (phase != null) {
			return phase.isLast(wizard.getCurrentIndex());
		}
		return false;
	}

	public boolean isNotLastPage() {
		return !canFinish();
	}

    @Override
	public int computeTotalSteps(JComponent component, int defaultIndex) {
		if (phase != null) {
			// The +1 counts the intro page.
			return phase.pageCount() + 1;
		}
		return 0;
	}

    @Override
	public void setTitleText(JComponent comp, String text) {
		((JLabel)comp.getComponent(0)).setText(text);
	}

    @Override
	public String getBaseTitle(JComponent comp) {
		return ((JLabel)comp.getComponent(0)).getText();
	}

    @Override
	public boolean isActionEnabled(JComponent from, JComponent to, int action) {
		// Action 0 to the intro resets the wizard, and action 0 to any other page defers to
		// canGoBack. Action 2 finishes through commitAndFinish. Action 3 asks for exit
		// confirmation. Action 1, and action 0 to the intro, fall through to the second switch on
		// the source page.
		switch (action) {
		case 0:
			switch (((WizardPanel)wizard).indexOf(to)) {
			case 0: {
				// Only the intro panel stays in the container, and every phase is dropped, so the
				// next forward step builds a fresh phase for whatever mode is chosen then.
				ArrayList al = new ArrayList(1);
				al.add(intro.getPanel());
				container.setPages(al);

				phase = null;
				standardPhase = null;
				importPhase = null;
				exportPhase = null;
				fullPhase = null;
				break;
			}

			default:
				return canGoBack();
			}
			break;

		case 1:
			break;

		case 2:
			return commitAndFinish(from);

        case 3:
			if (canCancel()) {
				boolean b = FrameDialog.showOptionDialog(intro.getPanel(), "Exit UC Wizard?",
						"Do you really wish to exit the UC Wizard?", 1,
						"Exit", "Cancel", null, null, null) == FrameDialog.RESULT_OK;
				return b;
			}
			return false;

        default:
			return true;
		}

		switch (((WizardPanel)wizard).indexOf(from)) {
		case 0: {
			// The intro's choice is applied first so that model.getMode() reflects it when the
			// phase is created.
			intro.apply();
			// decide next step
			createPhase(model.getMode());
			setNextComponent(pages[0].getPanel());
			break;
		}

		default:
			if (phase != null) {
				// advance validates and applies the source page and points to the next available
				// page; if validation fails, the wizard stays put.
				if (phase.advance(from)) {
					// the full phase may skip pages
					if (phase == fullPhase) {
						// The full phase lets the model choose the next container index. For
						// example, leaving index 2 when nextStepIndex returns 4 jumps to pages[3],
						// the MTA page, because container index equals phase index plus one.
						int oldIdx = ((WizardPanel)wizard).indexOf(from);
						int idx = model.nextStepIndex(oldIdx);
						if (idx != oldIdx + 1) {
							// force the index to the new page
							setNextComponent(pages[idx - 1].getPanel());
						}
					}
					return true;
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * A mode outside 0 to 3 creates no phase.
	 */
	private void createPhase(int mode) {
		switch (mode) {
		case 0:
			standardPhase = new StandardPhase();
			phase = standardPhase;
			break;
		case 1:
			importPhase = new ImportPhase();
			phase = importPhase;
			break;
		case 2:
			exportPhase = new ExportPhase();
			phase = exportPhase;
			break;
		case 3:
			fullPhase = new FullPhase();
			phase = fullPhase;
			break;
		}
	}

	private void initServices() {
		// Bulk mode on the trustpoint registry skips both loads.
		if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
			// load key pairs
			KeyPairUtil.loadKeyPairs();
		}

		// load trust points
		if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
			CertTrustPoints.showRetrievingDialog();
		}
	}

	/**
	 * The last page is validated and applied first; with no phase, finishing is refused.
	 */
	private boolean commitAndFinish(JComponent comp) {
		if (phase != null) {
			if (!phase.advance(comp)) {
				return false;
			}
		} else {
			return false;
		}

		boolean ifcChanged = false;
		Vector commands = new Vector();
		// If deploy adds no commands, nothing is applied and the interface reload below is
		// skipped.
		model.deploy(commands);
		if (commands.size() > 0) {
			ifcChanged = true;

			// confirm changes
			if (!MainFrameController.getInstance().applyAndRefresh(commands, false)) {
				// When apply fails, the method returns true (finish allowed) if no config apply is
				// pending, and false (wizard stays open) otherwise.
				if (!MainFrameController.getInstance().isConfigApplyPending()) {
					return true;
				}
				return false;
			}
		}

		// refresh trust points and key pairs
		CertTrustPoints.showRetrievingDialog();
		KeyPairUtil.loadKeyPairs();

		if (ifcChanged) {  // don't reload unless we've made changes
			MainFrameController.getInstance().syncWithOptions(true, false);
		}

		return true;
	}

	public void close() {
		dialog.dispose();
	}

	public void exitWizard() {
		dialog.dispose();
		// reload config list
		MainFrameController.getInstance().reloadFromDevice(false, false);
		// Turns bulk mode off after the device reload, so later loads in initServices are no
		// longer skipped.
		MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(false);
	}

	@Override
	public void onHelp() {
		if (wizard.getCurrentIndex() == 0) {
			HelpContext.showHelp(intro.getHelpText());
		} else {
			// Subtracts one to skip the intro; relies on a phase existing whenever the wizard is
			// past the intro.
			HelpContext.showHelp(phase.pageAt(wizard.getCurrentIndex() - 1).getHelpText());
		}
	}

	/**
	 * Builds the same four pages as ImportPhase; the two classes differ only by type.
	 */
	class ExportPhase extends Phase {
		ExportPhase() {
			pages = new WizardPage[]{
				new TopologyController(model),
				new CertificatePanel(model),
				new CertificateManagementPanel(model),
				new SummaryPage(model, WizardController.this)
			};

			for (int i = 0; i < pages.length; i++) {
				container.addPage(pages[i].getPanel());
			}
		}
	}

	class ImportPhase extends Phase {
		ImportPhase() {
			pages = new WizardPage[]{
				new TopologyController(model),
				new CertificatePanel(model),
				new CertificateManagementPanel(model),
				new SummaryPage(model, WizardController.this)
			};

			for (int i = 0; i < pages.length; i++) {
				container.addPage(pages[i].getPanel());
			}
		}
	}

	class FullPhase extends Phase {
		FullPhase() {
			pages = new WizardPage[]{
				new TopologyPage(model),
				new PrivateNetworkPanel(model),
				new PublicNetworkPanel(model),
				new MtaWizardPage(model),
				new CertificatePanel(model),
				new CertificateManagementPanel(model),
				new SummaryPage(model, WizardController.this)
			};

			for (int i = 0; i < pages.length; i++) {
				container.addPage(pages[i].getPanel());
			}
		}
	}

	class StandardPhase extends Phase {
		StandardPhase() {
			pages = new WizardPage[]{
				new PrivateNetworkPage(model),
				new CapfController(model),
				new PublicNetworkPanel2(model),
				new MtaWizardPage(model),
				new SummaryPage(model, WizardController.this)
			};

			for (int i = 0; i < pages.length; i++) {
				container.addPage(pages[i].getPanel());
			}
		}
	}

	class Phase {
		public void onEvent(JComponent comp, int what) {
			// Only event code 1 on a page that belongs to this phase triggers onShow.
			WizardPage wizPage = comp != null ? findPage(comp) : null;
			if (wizPage != null && what == 1) {
				wizPage.onShow();
			}
		}

		public boolean advance(JComponent comp) {
			// comp must be the panel of a page in this phase; otherwise findPage returns null and
			// validate throws.
			WizardPage wizPage = findPage(comp);
			if (wizPage.validate()) {
				wizPage.apply();

				// advance to the next page, if applicable
				int i = 0;
				for (; pages[i] != wizPage; i++) {
					// find current page
				}

				// Pages whose isAvailable is false are skipped. If none remain, the next component
				// is left unchanged.
				for (i++; i < pages.length; i++) {
					WizardPage newPage = pages[i];
					if (newPage.isAvailable()) {
						setNextComponent(newPage.getPanel());
						break;
					}
				}
				return true;
			}
			return false;
		}

		public WizardPage findPage(Component comp) {
			for (int i = 0; i < pages.length; i++) {
				if (pages[i].getPanel() == comp) {
					return pages[i];
				}
			}
			return null;
		}

		public WizardPage pageAt(int index) {
			return pages[index];
		}

		public boolean isNotLast(int index) {
			return index != pageCount();
		}

		public boolean isLast(int index) {
			return !isNotLast(index);
		}

		public int pageCount() {
			return pages.length;
		}
	}

	public static int countStaticIpInterfaces(Firewall config) {
		int count = 0;
		// Counts active units that have a primary IP and do not use DHCP; for example, three units
		// where one uses DHCP and one has no IP give 1.
		for (FirewallInterface iface : config.getActiveUnits()) {
			if (iface.getPrimaryIp() != null && !iface.isDhcpEnabled()) {
				count++;
			}
		}
		return count;
	}
}
