/*
 * Callback that receives each ClusterEvent through onEvent.
 */
package com.cisco.pdm.cluster;

import java.util.EventListener;

public interface ClusterEventListener
extends EventListener
{
	public void onEvent(ClusterEvent event);
}
