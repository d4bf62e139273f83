package com.cisco.pdm.ui.db;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * a compact way of showing a collapsed ui component.
 *
 * the label is drawn with a vertical label UI, and on mouseOver
 * (after a delay) or on mouse press, the component is shown in a popup.
 *
 */

public class PopupHintLabel extends JLabel implements MouseListener,Runnable{
    //if the content is not set, then no popup will be displayed.
    private JComponent content=null;
    private PopupContainer popup = new PopupContainer();
    private boolean pending = false;
    private Thread thread;
    private boolean running;
    /**
     * Milliseconds the pointer must stay over the label before the popup opens.
     */
    private long delay = 500; //0.5 second
    private boolean immediate=false;

    public PopupHintLabel(){
        this(null,null);
    }

    public PopupHintLabel(String vertLabel, JComponent content){
        super(vertLabel);

        setUI(new VerticalLabelUI());

        this.content=content;
        setOpaque(true);
        setBackground(SystemColor.window);
        setForeground(SystemColor.windowText);
        setBorder(BorderFactory.createLoweredBevelBorder());
        // Each label starts its own worker; as a daemon it never keeps the JVM alive.
        startWorker();
    }

    private void startWorker(){
        running = true;
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
        addMouseListener(this);
    }


    //stops the worker thread
    @Override
    public void finalize() throws Throwable{
        running=false;
        super.finalize();
    }

    //this is the worker thread code that shows the popup after a delay..
    public synchronized void run(){
        // wait releases this monitor, so the mouse handlers can set or clear pending while the
        // worker sleeps.
        while (running){
            try{
                while (!pending){
                    wait();
                }
                //wait is triggered by a show event..
                if (!immediate)
                wait(delay);
            } catch(Exception e){

            }
            //if we are still here,
            //it is the right time to show the sub-gui..
            if (pending) {
                // A cancel during the delay clears pending, so leaving early shows nothing; a
                // press during the delay wakes the wait and shows at once.
                showPopup();
                pending=false;
            }
        }
    }

    public void mouseClicked(MouseEvent e){
    }
    public void mousePressed(MouseEvent e){
        schedulePopup(true);
    }
    public void mouseReleased(MouseEvent e){
    }
    public void mouseEntered(MouseEvent e){
        schedulePopup(false);
    }
    public void mouseExited(MouseEvent e){
        cancelPopup();
    }



    /*
    * Arguments:  immediate- if true, then the popup should be
    * displayed without delay.
    */
    synchronized void schedulePopup(boolean immediate){
        // Requests are ignored while the popup is already showing.
        if (!popup.isVisible()){
            this.immediate=immediate;
            pending = true;
            this.notifyAll();
        }
    }

    synchronized void cancelPopup(){
        pending = false;

    }

    synchronized void showPopup(){
        popup.add(content,BorderLayout.CENTER);
        // Clears the size pinned by the last setPopupSize, so the preferred size follows the
        // current content.
        popup.setPreferredSize(null);
        Dimension d = popup.getPreferredSize();
        d.width = Math.max(d.width,150);

        JFrame f =(JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,this);

        //try to figure out how tall the popup can be..
        if (f!= null){
            // Height runs from the label down to 30 pixels above the frame bottom: a 600-pixel
            // frame with the label 100 below its top gives 470.
            d.height = f.getHeight() - 30 - (getLocationOnScreen().y - f.getLocationOnScreen().y);
        }
        popup.setPopupSize(d);

        // Opens flush with the label's right edge, aligned to its top.
        popup.show(this,getWidth(),0);
        //force the popup to repaint
        popup.repaint();
    }

    //inner class to hold the popup content
    private class PopupContainer extends JPopupMenu{
        public PopupContainer(){
            super();
            setLayout(new java.awt.BorderLayout());
        }

        @Override
        public void setVisible(boolean visible){
            if (!visible){
                // Content is detached on every hide and added again by showPopup on the next show.
                remove(content);
            }
            super.setVisible(visible);
        }

    };
}
