/*
 * Shows a device picture with packet icons that move along fixed point paths, depicting how
 * traffic crosses the device. Three animated entries are built at construction. One follows the
 * longer mainPath for inline mode, and two follow the split firstPath and secondPath for
 * promiscuous mode. setInlineMode detaches all three and reattaches only those of the chosen mode.
 * The toolbar's Start button starts all three entries, Pause flips each between paused and
 * running, and the interface and mode labels are placed again whenever their text changes.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.AnimatedIconPanel;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideButton;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/*
 * This animation panel is used to display the packet flow through the device.
 */
public class PacketFlowPanel extends JPanel {
	
	/**
	 * Anchor points on the device picture: origin starts every path, labelPoint centres the
	 * interface label, and modePoint centres the mode label.
	 */
	private Point origin = new Point(64, 65);
	private Point labelPoint = new Point(78, 97);
	private Point modePoint = new Point(210, 20);

	/**
	 * Inline route: from the origin across to (233,71), down to (135,167) and (168,167), then back
	 * up and out to (379,71).
	 */
	Point [] mainPath = new Point[] {
			origin,
			new Point(233, 71),
			new Point(135, 167),
			new Point(168, 167),
			new Point(269, 71),
			new Point(379, 71)
	};
	
	/**
	 * The two promiscuous routes share the first leg to (233,71); one then continues right to
	 * (379,71) and the other drops to (130,167).
	 */
	Point [] firstPath = new Point[] {
			origin,
			new Point(233, 71),
			new Point(379, 71)
	};
	
	Point [] secondPath = new Point[] {
			origin,
			new Point(233, 71),
			new Point(130, 167)
	};
	
	final AnimatedIconPanel.AnimatedEntry mainEntry;
	final AnimatedIconPanel.AnimatedEntry firstEntry;
	final AnimatedIconPanel.AnimatedEntry secondEntry;
	final AnimatedIconPanel animationPanel;
	/**
	 * Each entry gets its own label with the packet icon. The path is centred for that label's
	 * preferred size, and the entry is added at the path's first point. Every caller in this class
	 * passes reverse as false.
	 */
	private static AnimatedIconPanel.AnimatedEntry createEntry(AnimatedIconPanel panel,  Point[] points, boolean reverse) {
		
		ImageIcon icon = IconsFactory.getImageIcon(ImageResources.class, "packetmove.png");
		JLabel component = new JLabel(icon);
		if (reverse) {
			points = AnimatedIconPanel.reversePoints(points);
		}
		Point [] p = AnimatedIconPanel.centerPoints(points, component
				.getPreferredSize());
		return panel.addAnimated(component, p[0], p);
	}
	
	JLabel interfaceLabel;
	JLabel modeLabel;
	

	/**
	 * Each entry is toggled on its own state, so entries that are out of step stay out of step.
	 */
	private void toggleAll() {
		toggle(mainEntry);
		toggle(firstEntry);
		toggle(secondEntry);
	}
	
	private void toggle(AnimatedIconPanel.AnimatedEntry entry) {
		if (animationPanel.isAnimating(entry)) {
			animationPanel.pauseAnimation(entry);
		} else {
			animationPanel.resumeAnimation(entry);
		}
	}
	
	/*
	 * Depict whether inline or promiscuous mode
	 */
	public void setInlineMode(boolean on) {
		// All three entries are detached first, so entries of the previous mode do not stay on the
		// picture.
		animationPanel.detachComponent(firstEntry);
		animationPanel.detachComponent(secondEntry);
		animationPanel.detachComponent(mainEntry);
		
		if (on) {
			animationPanel.placeAnimated(mainEntry, origin);
			modeLabel.setText("Mode: Inline");
			// The label is placed again after its text changes, because its centred position
			// depends on its new preferred size.
			animationPanel.addPlacement(modeLabel,
					AnimatedIconPanel.centerPoint(modePoint, modeLabel
							.getPreferredSize()));
		} else {
			animationPanel.placeAnimated(firstEntry, origin);
			animationPanel.placeAnimated(secondEntry, origin);
			modeLabel.setText("Mode: Promiscous");
			animationPanel.addPlacement(modeLabel,
					AnimatedIconPanel.centerPoint(modePoint, modeLabel
							.getPreferredSize()));
		}
	}
	
	public void setInterfaceName(String name) {
		interfaceLabel.setText(name);
		// Re-centres the label on labelPoint for the width of the new text.
		animationPanel.addPlacement(interfaceLabel,
				AnimatedIconPanel.centerPoint(labelPoint, interfaceLabel
						.getPreferredSize()));
	}

	
	public PacketFlowPanel() {
		ExtendedFormBuilder ffb = new ExtendedFormBuilder(
				"pref:grow", this);
		
		
		// A model name containing asa5505 in any letter case, e.g. ASA5505, selects the ASA5505
		// picture, and every other model uses the ASA5540 picture. Both branches assign the final
		// animationPanel, as Java requires.
		if (MainFrameController.currentDevice().getModel().toLowerCase().indexOf("asa5505")!=-1) {
			animationPanel = new AnimatedIconPanel(ImageResources.loadImageIcon("ASA5505-SSC.png"));  
		}
		
		else {
			animationPanel = new AnimatedIconPanel(ImageResources.loadImageIcon("ASA5540.png"));
		}
		
		
		
		interfaceLabel = new JLabel("<in-interface>");
		modeLabel = new JLabel("Mode: Inline");

		animationPanel.addPlacement(interfaceLabel, AnimatedIconPanel
				.centerPoint(labelPoint, interfaceLabel.getPreferredSize()));
		
		animationPanel.addPlacement(modeLabel, AnimatedIconPanel
				.centerPoint(modePoint, modeLabel.getPreferredSize()));
		
		
		
		// All three entries are created here, whichever mode is chosen later.
		firstEntry = createEntry(animationPanel,  firstPath, false);
		secondEntry = createEntry(animationPanel,  secondPath, false);
		mainEntry = createEntry(animationPanel,  mainPath, false);

		
		final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

		final AbstractAction startAction = new AbstractAction("Start", ImageResources.playIcon) {

			@Override
			public void actionPerformed(ActionEvent event) {
				// mainEntry, whose path has six points, is given 6000, while the three-point paths
				// get 5000.
				animationPanel.startAnimation(firstEntry, 5000, 1);
				animationPanel.startAnimation(secondEntry, 5000, 1);
				animationPanel.startAnimation(mainEntry, 6000, 1); 
				 
			}
		};

		JideButton startButton = new JideButton(startAction);
		startButton.setText("Start");

		final AbstractAction pauseAction = new AbstractAction("Pause", ImageResources.stopIcon) {

			@Override
			public void actionPerformed(ActionEvent event) {
				toggleAll();
			}
		};
		JideButton pauseButton = new JideButton(pauseAction);
		pauseButton.setText("Pause");
		toolBar.setFloatable(false);
		toolBar.add(startButton);
		toolBar.add(pauseButton); 
		
		ffb.appendSeparator("Packet Flow Diagram for the selected rule");
		JLabel label=new JLabel( "Click on the start button to see the packet flow animation");
		label.setIcon(IconsFactory.getImageIcon(ImageResources.class, "informational16.gif"));
		ffb.append(label);
		ffb.append(animationPanel);
		ffb.append(toolBar);
		
	}
	/*
	 * Test Packet Flow Panel
	 */
	public static void main(String[] args) throws Exception {
		// Manual test in promiscuous mode; the constructor still calls MainFrameController.currentDevice(),
		// so a current device must be available.
		com.cisco.pdm.PdmStandLauncher.loadDevice(args[0]);
		ImageResources.loadImages(); // the device picture comes through the image loader (with its fallback)
		PacketFlowPanel pp=new PacketFlowPanel();
		pp.setInlineMode(false);
	 
		// Closing the test window ends the JVM.
		final JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(pp);
		f.pack();  
		f.setVisible(true); 
		 
	 
	}

}
