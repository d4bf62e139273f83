/*
 * Shows the output of "show track" for the route given through setRoute. getTarget builds the
 * command from the route's track id, doWork fetches and filters the text, and performAction puts
 * the route type and that text into the view.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

public class TrackPanel extends AuthorizedCommand {

    private TrackStatusPanel view;
    private String trackingText;
    private String trackCommandPrefix = "show track ";
    
    private TrackEntry route = null;
    
    public TrackPanel() {
        super(new TrackStatusPanel());
        view = (TrackStatusPanel) super.getDialog();
        trackingText = "";
    }

    @Override
    public void doWork(Object target) throws Exception {
        if ((String) target != null) {
            trackingText = MainFrameController.getConfigHelper()
                    .handleWithTimeout((String) target);
            
            if(!checkAuth((String) target, trackingText))
            	trackingText = "";
        } else {
            trackingText = "";
        }

        // Output is kept only if it contains "Response Time Reporter". Empty, unauthorized or
        // other output becomes the no-data message.
        if (trackingText.length() > 0) {
            if (trackingText.indexOf("Response Time Reporter") == -1)
                trackingText = "No tracking data avaialable";
        } else {
            trackingText = "No tracking data avaialable";
        }
    }

    @Override
    public void performAction() {
        // Without a route set, the label reads "Invalid route".
        view.statusLabel.setText(null != route?route.routeType:"Invalid route");
        view.statusArea.setText(trackingText);
        view.statusArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget() {
    	int trackId = (null != route?route.trackId:-1);
    	// The prefix already ends in a space, so id 5 gives "show track  5". With no route the id
    	// is -1.
    	String out = trackCommandPrefix + " " + trackId;
        return out;
    }
    
	public void setRoute(TrackEntry route) {
		this.route = route;
    }
}
