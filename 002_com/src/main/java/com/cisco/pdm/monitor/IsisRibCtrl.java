package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

public final class IsisRibCtrl
		extends AuthorizedCommand
{
	private final String command = "show isis rib";
	/**
	 * Field initializers run after the superclass constructor, so both fields refer to the dialog
	 * passed to super.
	 */
	IsisRibPanel view = (IsisRibPanel) super.getDialog();

	WrappedLabel textArea = ((IsisRibPanel) super.getDialog()).ribTable;

	public IsisRibCtrl()
	{
		super(new IsisRibPanel());
		this.textArea.setBounds(25, 25, 350, 220);
	}

	@Override
	public void doWork(Object value) throws Exception
	{
		String tableValue = "";
		String result = MainFrameController.getConfigHelper().handleWithTimeout("show isis rib");

		if ((result.startsWith("https://")) || (!checkAuth("show isis rib", result))) {
			return;
		}
		StatusBar.updateProgress(3);
		this.textArea.setText("");
		this.textArea.setText(result);
	}

	@Override
	public void performAction() {}

	@Override
	public Object getTarget()
	{
		return "show isis rib";
	}
}
