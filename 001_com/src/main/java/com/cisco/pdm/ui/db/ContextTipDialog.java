package com.cisco.pdm.ui.db;

import com.cisco.pdm.support.UserPreferences;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A "Did you know...?" tip shown once per user: the id is remembered in the user preferences,
 * so the tip does not come back. The text shows the hover text while the mouse is over it, and a
 * click on it runs the action (for example opening an assistant topic).
 */
public final class ContextTipDialog
{
	private ContextTipDialog()
	{
	}

	public static void showTipOnce(Component owner, final String id, final String text,
		final String hoverText, final ActionListener action)
	{
		if (UserPreferences.getBoolean(id)) {
			return;
		}
		UserPreferences.setBoolean(id, true);
		final JLabel label = new JLabel(text);
		if (action != null) {
			label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			label.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
				{
					label.setText(hoverText);
				}

				public void mouseExited(MouseEvent e)
				{
					label.setText(text);
				}

				public void mouseClicked(MouseEvent e)
				{
					action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, id));
				}
			});
		}
		JOptionPane.showMessageDialog(owner, label, "Tip", JOptionPane.INFORMATION_MESSAGE);
	}
}
