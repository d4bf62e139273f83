/*
 * Attaches a JIDE balloon tip to a button so that each click toggles it, shown 15 pixels below the
 * button's origin. Text starting with "<html>" in any case is shown in a JLabel, which renders
 * HTML; other text goes in a MultilineLabel. The button is made non-focusable, and the balloon
 * shape is assumed to be a RoundedRectangularBalloonShape.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class HelpBalloonTip extends BalloonTip {
    protected AbstractButton parent;

    public HelpBalloonTip(AbstractButton parent, String tip, int position) {
        // The prefix test lowercases the tip, so "<HTML>" also selects the JLabel.
        this(parent, tip.toLowerCase().startsWith("<html>")
                ? new JLabel(tip) : new MultilineLabel(tip), position);
    }

    public HelpBalloonTip(AbstractButton parent, JComponent tip, int position) {
        super(tip);
        this.parent = parent;
        setPosition(position);
        parent.setFocusable(false);
        parent.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                toggle();
            }
        });
    }

    public void setVertexPosition2(double value) {
        getRoundedShape().setVertexPosition(value);
    }

    private RoundedRectangularBalloonShape getRoundedShape() {
        return ((RoundedRectangularBalloonShape)getBalloonShape());
    }

    private void toggle() {
        if (isVisible())
            hide();
        else
            show(parent, 0, 15);
    }


    private void setPosition(int value) {
        getRoundedShape().setPosition(value);
    }
}
