package com.cisco.monitor.events;

/**
 * Clients that need to communicate with the connection thread
 * should imeplement this interface.
 */
public interface ClientListener
{
    /**
    * Implementers need to redirect incoming/received events to here.
    * @param code Indicates event type. Defined in <code>EventsConnection.</code>
    * @param message Description of the event
    */
    public void onEvent(int code, String message);


    /**
     * Implementers need to redirect incoming messages here.
     *
     * @param message New message from the events connection
     */
    public void onMessage(String message);


    /**
     * Returns a name identifying this client.
     * @return The client name
     */
    public String getClientName();
}
