/*
 * Attaches a JIDE balloon tip to a button so that each click toggles a balloon holding the given
 * component in a transparent panel. Each show builds a new BalloonTip and reshapes its
 * rounded-rectangle shape so the arrow sits toward the right or left edge, depending on the
 * alignment flag. It also adjusts a perspective shadow before showing the balloon. Hiding discards
 * the balloon, so the next click builds a fresh one.
 */
package com.cisco.ui.widgets;

import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ShadowStyle;
import com.jidesoft.tooltip.shadows.LeftBottomBackward;
import com.jidesoft.tooltip.shadows.PerspectiveShadow;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BalloonTipHelper
{
	protected JButton button;
	private JComponent content;

	private BalloonTip balloon;
	private BalloonShape shape;
	/**
	 * This initial value is only a placeholder: showBalloon replaces it with the new balloon's own
	 * shadow style before using it.
	 */
	private ShadowStyle shadow = new LeftBottomBackward();
	private boolean rightAligned = false;

	public BalloonTipHelper(JButton button, JComponent source, boolean right)
	{
		this.button = button;
		this.content = source;
		this.rightAligned = right;

		this.button.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				toggleBalloon();
			}
		});
	}

	private JPanel buildPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		panel.add(this.content, BorderLayout.CENTER);
		panel.setOpaque(false);
		return panel;
	}

	public void toggleBalloon()
	{
		// A balloon that still exists but is no longer visible counts as hidden, so the click
		// shows a new one.
		if (balloon != null && balloon.isVisible())
		{
			hideBalloon();
		} else
		{
			showBalloon();
		}
	}

	public void showBalloon()
	{
		// Adding the same content component to a new panel moves it out of the previous balloon's
		// panel.
		balloon = new BalloonTip(buildPanel());

		shape = balloon.getBalloonShape();

		if (shape != null && shape instanceof RoundedRectangularBalloonShape)
		{
			

			// The two branches mirror each other, putting the vertex at 0.91 for right alignment
			// against 0.23 for left.
			if (this.rightAligned)
			{
				
				((RoundedRectangularBalloonShape)shape).setArrowLeftRatio(.89);
				((RoundedRectangularBalloonShape)shape).setArrowRightRatio(.07);
				((RoundedRectangularBalloonShape)shape).setVertexPosition(.91);
	
			} else
			{
				((RoundedRectangularBalloonShape)shape).setArrowLeftRatio(.21);
				((RoundedRectangularBalloonShape)shape).setArrowRightRatio(.75);
				((RoundedRectangularBalloonShape)shape).setVertexPosition(.23);
			}
			
			((RoundedRectangularBalloonShape)shape).setBalloonSizeRatio(.88);
			((RoundedRectangularBalloonShape)shape).setCornerSize(9);
			
		}

		// The shape is set back even when it is not a rounded rectangle and was left unchanged.
		balloon.setBalloonShape(shape);

		shadow = balloon.getShadowStyle();

		if (shadow instanceof PerspectiveShadow)
		{
			((PerspectiveShadow)shadow).setXRatio(.98);
			((PerspectiveShadow)shadow).setYRatio(.25);
		}

		balloon.setShadowStyle(shadow);
		

		// The balloon is placed relative to the button, offset 10 pixels horizontally.
		balloon.show(button, 10, 0);
	}

	private void hideBalloon()
	{
		if (balloon != null)
		{
			balloon.hide();
			// Clearing the field makes the next toggle take the show branch.
			balloon = null;
		}
	}

}
