/*
 * AWT panel with absolute layout that hands its command-view calls to a ChangeApplier wrapped
 * around itself. The applier's getView, prepare, reset and isBusy call back into this panel, while
 * the applier supplies the apply logic and the three buttons.
 */
package com.cisco.pdm.gui.tabs;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.dmcommon.gui.refresh.GuiContext;

import java.awt.Button;
import java.awt.Panel;

public abstract class BasePanel extends Panel implements CommandView {

	protected ChangeApplier delegate;

	public BasePanel() {
		setLayout(null);
	}

	public BasePanel(GuiContext browserApi) {
		// Only this constructor creates delegate; after the no-argument one it stays null and
		// every method that uses it throws NullPointerException.
		this();

		delegate = new ChangeApplier(browserApi) {
			public Panel getView() {
				return BasePanel.this;
			}

			public void prepare() {
				BasePanel.this.prepare();
			}

			public void reset() {
				BasePanel.this.reset();
			}

			public boolean isBusy() {
				return BasePanel.this.isBusy();
			}
		};
	}

	public Panel getView() {
		return this;
	}

	public GuiContext getContext() {
		return delegate.getContext();
	}

	public void onEnter() {
		delegate.onEnter();
	}

	public void onCancel() {
		delegate.onCancel();
	}

	public boolean finish() {
		// Returns ChangeApplier.isValid, which also runs canFinish and so applies the collected
		// changes.
		return delegate.isValid();
	}

	public boolean canFinish() {
		return delegate.canFinish();
	}

	public boolean isDirty() {
		return delegate.isDirty();
	}

	public boolean canGoBack() {
		return delegate.canGoBack();
	}

	public Button getApplyButton() {
		return delegate.getPrimaryButton();
	}

	public Button getCancelButton() {
		return delegate.getSecondaryButton();
	}

	public Button getHelpButton() {
		return delegate.getTertiaryButton();
	}
}
