/*
 * Animates packet icons along fixed paths over a device picture to show how traffic moves in
 * inline or promiscuous mode. The constructor picks the picture, places an interface label and a
 * mode label, and creates three packet artifacts: one for the inline path and two that together
 * draw the promiscuous case. setInlineMode stops all three and puts back at the start only the
 * packets for the chosen mode. The Start and Pause toolbar actions run and toggle the animation.
 * main shows the panel alone in a frame.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.widgets.AnimatedDiagram;
import com.cisco.pdm.resources.IconResources;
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
import javax.swing.SwingConstants;

public class PacketFlowPanel extends JPanel {
    /**
     * Positions in the diagram: startPoint begins every path, middlePoint centres the interface
     * label and modePoint centres the mode label.
     */
    private Point startPoint = new Point(64,65);
    private Point middlePoint = new Point(78,97);
    private Point modePoint    = new Point(210, 20);
    /**
     * The inline path has six points: it goes to the shared turn point, down to the lower row,
     * back up and out to the right. The firewall path crosses in three points, and the promiscuous
     * path branches down from the same turn point.
     */
    Point[] inlinePath={startPoint, new Point(233,71),new Point(135,167),new Point(168,167),new Point(269,71),new Point(379,71)};
    Point[] firewallPath={startPoint, new Point(233,71),new Point(379,71)};
    Point[] promiscuousPath={startPoint, new Point(233,71),new Point(130,167)};
    final AnimatedDiagram.Artifact   inlinePacket;
    final AnimatedDiagram.Artifact   firstPacket;
    final AnimatedDiagram.Artifact   secondPacket;
    final AnimatedDiagram  diagramView;
    JLabel interfaceLabel;
    JLabel modeLabel;
    
    private static AnimatedDiagram.Artifact createPacket(AnimatedDiagram diagramView, Point[] pathPoints,boolean transformPoints) {
        ImageIcon icon= IconsFactory.getImageIcon(IconResources.class,"packetmove.png");
        JLabel artifact = new JLabel(icon);
       // All three calls in the constructor pass false, so the paths are used as given, without
       // transformPath.
       if (transformPoints) {
       pathPoints=AnimatedDiagram.transformPath(pathPoints);
       }
       // Adjust the path points to the artifact's size
       Point []corrX=AnimatedDiagram.offsetPath(pathPoints,artifact.getPreferredSize());
       // The first offset point is used as the start position, so each packet begins at the head
       // of its own path.
       return diagramView.addArtifact(artifact,corrX[0],corrX );
    }
 
  
    private void pauseAnimation() {
     	
    	// Lets toggle the animation 
    		togglePacket(inlinePacket);
    		togglePacket(firstPacket);
    		togglePacket(secondPacket);
    }
    
    /**
     * A packet that is animating is paused, and one that is not animating is resumed, so pressing
     * Pause a second time continues the movement.
     */
    private void togglePacket( AnimatedDiagram.Artifact packet) {

    	if (!diagramView.isAnimating(packet)) {
    		diagramView.resume(packet);
    	} else {
    		diagramView.pause(packet);
    	}
    	
    }      
   public void setInlineMode(boolean inline) {
	   // All three packets are stopped before the mode is applied, so switching halts any packet
	   // of the other mode.
	   diagramView.stop(firstPacket);
	   diagramView.stop(secondPacket); 
	   diagramView.stop(inlinePacket);
	   if (inline) { 
		   diagramView.placeAt(inlinePacket, startPoint);
		   modeLabel.setText("Mode: Inline");
		   // Re-centred after the text changes, because the label's preferred width depends on its
		   // new text.
		   diagramView.placeLabel(modeLabel, 
				   AnimatedDiagram.centerOn(modePoint, modeLabel.getPreferredSize()));   
	   } else {
		   diagramView.placeAt(firstPacket,startPoint);
		   diagramView.placeAt(secondPacket,startPoint);
		   modeLabel.setText("Mode: Promiscous");
		   diagramView.placeLabel(modeLabel, 
				   AnimatedDiagram.centerOn(modePoint, modeLabel.getPreferredSize()));   
	   }
   }
   public void  setInterfaceName(String name) {
	   interfaceLabel.setText(name);
	   // Centred on middlePoint using the preferred size of the new name, so a longer name extends
	   // equally on both sides.
	   diagramView.placeLabel(interfaceLabel, 
   AnimatedDiagram.centerOn(middlePoint, interfaceLabel.getPreferredSize()));
   }
    public PacketFlowPanel() {

       
        FormBuilder mainBuilder = new FormBuilder("pref:grow",this);
        
        // A case-insensitive substring test on the device's transport name chooses between two
        // device pictures.
        if(AsdmMainWindow.getFirePowerDevice().getTransportName().toLowerCase().indexOf("asa5505") != -1) 	
    		diagramView = new AnimatedDiagram(IconsFactory.getImageIcon(IconResources.class, "ASA5505-SSC.png"));
    	else
    		diagramView = new AnimatedDiagram( IconsFactory.getImageIcon(IconResources.class, "ASA5540.png"));

       interfaceLabel = new JLabel("<in-interface>");
      modeLabel = new JLabel("Mode: Inline");
       diagramView.placeLabel(interfaceLabel, 
    		   AnimatedDiagram.centerOn(middlePoint, interfaceLabel.getPreferredSize()));
       diagramView.placeLabel(modeLabel, 
    		   AnimatedDiagram.centerOn(modePoint, modeLabel.getPreferredSize()));
       
       firstPacket = createPacket(diagramView, firewallPath,false);
       secondPacket = createPacket(diagramView, promiscuousPath,false);
       inlinePacket= createPacket(diagramView, inlinePath,false);
       
      JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        AbstractAction startAction =
                new AbstractAction("Start", IconResources.START_ICON) {
                     public void actionPerformed(ActionEvent e) {
                          // The inline packet is given 6000 against 5000 for the other two, so it
                          // takes longer over its six-point path.
                          diagramView.animate(firstPacket,5000,1);
                          diagramView.animate(secondPacket,5000,1);
                          diagramView.animate(inlinePacket,6000,1);
                         }
                };
        JideButton startButton = new JideButton(startAction);
        startButton.setText("Start");

        AbstractAction pauseAction =
                new AbstractAction("Pause", IconResources.PAUSE_ICON) {
                    public void actionPerformed(ActionEvent e) {
                        pauseAnimation();

                      
                    }
                };

        JideButton pauseButton = new JideButton(pauseAction);
        pauseButton.setText("Pause");


        toolBar.setFloatable(false);
        toolBar.add(startButton);
        toolBar.add(pauseButton);
        
        
        mainBuilder.appendSeparator("Packet Flow Diagram for the selected rule");
        JLabel infoLabel = new JLabel("Click on the start button to see the packet flow animation");
        infoLabel.setIcon(IconsFactory.getImageIcon(IconResources.class,"informational16.gif"));
            mainBuilder.append(infoLabel);	 
        mainBuilder.append(diagramView);
        mainBuilder.append(toolBar);
       
        }  
    /**
     * Shows the panel alone in promiscuous mode, and closing the frame exits the JVM. The
     * constructor still reads the current device from the main window.
     */
    public static void main(String args[]) {
    final PacketFlowPanel panel = new PacketFlowPanel();
    panel.setInlineMode(false);
    javax.swing.JFrame diagramFrame = new javax.swing.JFrame();
    diagramFrame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    diagramFrame.add(panel);
    diagramFrame.pack();
    diagramFrame.setVisible(true);
}
 }
