package symantec.itools.widgets;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.net.URL;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 * A clickable hyperlink component that loads a specified URL page
 * into a specified frame.  If the link is clicked and no frame (or a
 * blank frame) is specified, the current html window is used.
 * It inherits from ActionButton (see that class for details).
 * (Note that loading the page and the "show status of link in
 * status bar" feature will only run in an applet, not as a
 * stand-alone program.)
 */



public class Hyperlink extends ActionButton {

    /**
     * Starts null, so a click or hover does nothing until a URL is set.
     */
    protected URL url;
    /**
     * Transient because a context cannot be serialized; addNotify looks it up again from the
     * nearest enclosing Applet.
     */
    protected transient AppletContext appletContext;
    protected String frame;

    private ShowDocumentAction showDocumentAction = null;
    private StatusHoverListener hoverListener = null;

    private VetoableChangeDispatcher vetoableSupport =
	new VetoableChangeDispatcher( this );
    private PropertyChangeDispatcher propertySupport =
	new PropertyChangeDispatcher( this );

    /**
     * Constructs a Hyperlink with no url, frame or applet context.
     */

    public Hyperlink() { 
	super();
	frame = null;
	url = null;
	appletContext = null;
    }


    /**
     * Sets the url of this Hyperlink. This will be the address
     * of the page that is loaded in the specified frame.
     * If null, no action will be performed.
     * @param url - the html page to be loaded.
     * @exception PropertyVetoException if change is vetoed
     * by any of registered listeners.  
     */

    public void setURL( URL url ) throws PropertyVetoException {
	// Equal values, including two nulls, fire no events. Listeners may veto before the field
	// changes, so a veto leaves the old URL in place.
	if ( !Util.equalsNullSafe( this.url, url ) ) {
	    URL oldValue = this.url;
	    vetoableSupport.fireVetoableChange( "URL", oldValue, url );
	    this.url = url;
	    propertySupport.firePropertyChange( "URL", oldValue, url );
	}
    }



    /**
     * Get the url of this Hyperlink.
     * @return url of hyperlink
     */

    public URL getURL() { 
	return url; 
    }



    /**
     *Set the frame value of the hyperlink. A null or blank
     *frame value loads the page into the current window. Ignored
     *if a stand-alone program (ie, not an applet) is used.
     * @exception PropertyVetoException if change is vetoed
     * by any of registered listeners.  
     */
    public void setFrame(String frame) throws PropertyVetoException {
	// There is no equality check here, so listeners are notified even when the frame is set to its
	// current value.
	String 	oldValue = this.frame;
	vetoableSupport.fireVetoableChange( "Frame", oldValue, frame );
	this.frame = frame;
	propertySupport.firePropertyChange( "Frame", oldValue, frame);
    }



    /**
     * Returns the name of the target frame. A null or blank
     *frame value loads the page into the current window. Ignored
     *if a stand-alone program (ie, not an applet) is used.
     */
    public String getFrame() { 
	return frame; 
    }



    public synchronized void addNotify() {	
        super.addNotify();

        // The null checks keep repeated addNotify calls from registering the same listener twice.
        if ( null == showDocumentAction ) {
            showDocumentAction = new ShowDocumentAction();
            addActionListener( showDocumentAction );
        }

        if ( null == hoverListener ) {
            hoverListener = new StatusHoverListener( this );
            addMouseListener( hoverListener );
        }

        //so we can give status messages....
        Container parent = getParent();
        // Walks up the containment tree to the first Applet. If there is none, the context is left
        // as it was.
        while( null != parent ) {
            if ( parent instanceof Applet ) {
                setAppletContext( ((Applet)parent).getAppletContext() );
                break;
            } 
            parent = parent.getParent();
        }
    }



    /**
     * The listeners are dropped so the next addNotify creates fresh ones. The applet context is
     * kept.
     */
    public synchronized void removeNotify() {
        if ( null != showDocumentAction ) {
            removeActionListener( showDocumentAction );
            showDocumentAction = null;
        }
	
        if ( null != hoverListener ) {
            removeMouseListener( hoverListener );
            hoverListener = null;
        }

        super.removeNotify();
    }



    /**
     * Listeners are registered in both places, so they hear the inherited properties as well as
     * URL and Frame.
     */
    public synchronized void addPropertyChangeListener( PropertyChangeListener listener ) {
	super.addPropertyChangeListener( listener );
	propertySupport.addPropertyChangeListener( listener );
    }


    public synchronized void removePropertyChangeListener( PropertyChangeListener listener ) {
	super.removePropertyChangeListener( listener );
	propertySupport.removePropertyChangeListener( listener );
    }



    public synchronized void addVetoableChangeListener( VetoableChangeListener listener ) {
	super.addVetoableChangeListener( listener );
	vetoableSupport.addVetoableChangeListener( listener );
    }




    public synchronized void removeVetoableChangeListener( VetoableChangeListener listener ) {
	super.removeVetoableChangeListener( listener );
	vetoableSupport.removeVetoableChangeListener( listener );
    }



    ////////////////////////////////////////

    /**
     * Sets the applet context used to show documents and status messages.
     */
    protected void setAppletContext( AppletContext ctx ) {
	appletContext = ctx;
    }


    ////////////////////////////////////////


    class ShowDocumentAction implements ActionListener, Serializable {

        public void actionPerformed( ActionEvent e ) {
            //only run if this is in an applet context
            if ( null != appletContext && null != url ) {
    		// An empty frame name counts the same as null and loads into the current window.
    		if ( null != frame && frame.length() != 0 ) {
        	    appletContext.showDocument( url, frame );
    		}
    		else { 
		    appletContext.showDocument( url );
    		}
	    }
	}


    }   




    /**
     * MouseListener to show link address on status bar.  
     */
    static class StatusHoverListener extends MouseAdapter {
    
        /**
         * Records that this listener set the status text, so mouseExited clears only a status it
         * set itself.
         */
        boolean 	entered;
        private final Hyperlink 	hyperlink;
    
        StatusHoverListener( Hyperlink link) {
    	    hyperlink = link;
	    entered = false;
        }
    
        public void mouseEntered( MouseEvent e ) {
            if ( null != hyperlink.appletContext && null != hyperlink.url ) {
        	entered = true;
		hyperlink.appletContext.showStatus( hyperlink.url.toString());
    	    }
        }

        public void mouseExited( MouseEvent e ) {
    	    if ( null != hyperlink.appletContext && entered) {
    		entered = false;
		hyperlink.appletContext.showStatus( "" );
	    }
        }
    }




}
