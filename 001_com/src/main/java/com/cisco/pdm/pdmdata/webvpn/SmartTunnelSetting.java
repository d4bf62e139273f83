/*
 * A webvpn smart-tunnel setting whose string holds the application and whose mode is enable,
 * disable or auto-start. setString and setMode keep the two consistent, and toCliString renders
 * them as one line. generateDelta compares against the original and writes that line or a "no"
 * line, with special handling when the setting becomes inherited or AllExternalApplications is
 * cleared.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class SmartTunnelSetting extends Setting.StringSetting {

    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";
    public static final String AUTO_START = "auto-start";
    public static final String ALL_EXTERNAL_APPLICATIONS = "AllExternalApplications";
    public static final String SMART_TUNNEL = "smart-tunnel";

    private String mode;
    private boolean allExternal = false;

    public SmartTunnelSetting() {
        super(SMART_TUNNEL);
    }
    
    @Override
    public boolean equals(Object o) {
        if(!super.equals(o))
            return false;
        if(!(o instanceof SmartTunnelSetting))
            return false;
        // An inherited setting equals any object that passes the base check, without comparing
        // mode or application.
        if(isInherited())
        	return true;
        SmartTunnelSetting other = (SmartTunnelSetting)o;
        return bothEqual(getMode(), other.getMode()) && bothEqual(getApplication(), other.getApplication())
        		&& allExternal == other.isAllExternal();
    }

    @Override
    public int hashCode() {
        // A constant, so that settings which are equal under the looser inherited rule still share
        // a hash.
        return SMART_TUNNEL.hashCode();
    }

    public void setAllExternal(boolean allExternal) {
		this.allExternal = allExternal;
	}

	public boolean isAllExternal() {
		return allExternal;
	}

    @Override
    public void setString(String s) {
        super.setString(s);
        // An empty application forces disable, while a new application keeps an existing
        // auto-start mode instead of resetting it.
        if(isEmptyString(s))
            mode = DISABLE;
        else if(mode == null || !mode.equals(AUTO_START))
            mode = ENABLE;
    }
    
    public void setModeAndApplication(String mode, String application) {
    	// The application is set first because setString may reset the mode to enable; calling
    	// setMode afterwards makes the given mode win.
    	setString(application);
    	setMode(mode);
    }
    
    public void setMode(String mode) {
      if (this.mode == null || !bothEqual(mode,this.mode)) {
        this.mode = mode;
        setModified();
      }
      // The mode must not be null here; disable also clears the application.
      if (mode.equals(DISABLE))
        setString(null);
    }

    public String getMode() {
        return mode;
    }
    
    public String getApplication() {
    	return this.getString();
    }
    
    @Override
    public String toCliString() {
        String rv = null;
        String mode = this.getMode();
        String app = this.getString();
        if (!isEmptyString(app)) {
          rv = labelPrefix + ' ' + mode + ' ' + quoteIfSpaced(app);
          // Rendering AllExternalApplications also configures the smart-tunnel network list on the
          // current device, every time this runs.
          if (app.equals(ALL_EXTERNAL_APPLICATIONS))
        	  SmartTunnelNetworkList.configureAllExternalApplications(MainFrameController.currentDevice());
        }
        else
            rv = labelPrefix + ' ' + DISABLE;
        return rv;
    }

   @Override
    public void generateDelta(ConfigObject origObj,Vector<ConfigSetting> rv) {
       if(origObj != null && !(origObj instanceof Setting))
            throw new IllegalArgumentException();
        // A missing original is compared as a fresh setting with no mode and no application; an
        // original that is a Setting but not a SmartTunnelSetting fails at the cast below.
        if(origObj == null)
            origObj = new SmartTunnelSetting();
        if(bothEqual(this,origObj))
            return;

        SmartTunnelSetting origSetting = (SmartTunnelSetting) origObj;
        String origApp = null;
        String origMode = null;
        if (!origSetting.isInherited()) {
        	origApp = origSetting.getString();
        	origMode = origSetting.getMode();
        }
        String cmd = null;
        if(isInherited()) {
            // Becoming inherited removes the original line: a missing or disabled original mode
            // gives "no <label> disable", an original with an application gives its negated mode
            // and application, and any other case writes nothing.
            if (origMode == null || origMode.equals(DISABLE))
               cmd = "no " + labelPrefix + ' ' + DISABLE;
            else if (!isEmptyString(origApp)) {
               cmd = "no " + labelPrefix +' ' + origMode + ' ' + quoteIfSpaced(origApp);
            }
            if (cmd != null) {
            	appendLine(rv, cmd);
            }
        }
        else {
        	// Clearing AllExternalApplications writes its negated line with the original mode
        	// instead of a plain disable line.
        	if(origApp != null && origApp.equals(ALL_EXTERNAL_APPLICATIONS) && isEmptyString(this.getString()))
        		cmd = "no " + labelPrefix +' ' + origMode + ' ' + origApp;
        	else
        		cmd = toCliString();
        	appendLine(rv, cmd);
        }
    }
}
