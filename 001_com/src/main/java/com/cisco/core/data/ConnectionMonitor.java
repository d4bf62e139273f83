/*
 * Abstract source that adds and removes DataListener objects and reports a label and its last
 * update time.
 */
package com.cisco.core.data;

import java.util.Date;

public abstract class ConnectionMonitor
{

public final static int POLL_MODE = 1;
public final static String CONNECTION_LOST = "-- Connection Lost --";

public abstract boolean addListener(DataListener listener);

public abstract boolean removeListener(DataListener listener);

public abstract String getLabel();

public abstract Date getLastUpdate();
}
