package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.jdom.Document;

/**
 * IdsEvent
 *
 * IdsEvent extends the Observable class in order to be able to tell an
 * object that subscribes to it (a custom implementor of the Observer class)
 * that it has a new rdep event request document.
 *
 */
public class IdsEventSource extends Observable
                               implements Observer {

    //hook to crude threading
    TaskManager worker = null;

    static final int SUBSCRIBE = 1;
    static final int UNSUBSCRIBE = 2;
    private final Integer subscribeId = new Integer( SUBSCRIBE );
    private final Integer unsubscribeId = new Integer( UNSUBSCRIBE );

    //persistent connection data
    private SdeeClient2 rdepEvent = null;

    //connection status
    private boolean subscribed = false;
    private StringBuffer subscriptionId = new StringBuffer();

    //Polling data
    private int eventLimit = 100;
    private int startIndex = 1;
    private int pollInterval = 5000;
    private Date lastPoll = new Date();

    //vector of filters
    private Vector filters = new Vector();

    public IdsEventSource() {
    }

    /**
     * start
     *
     * start the poller
     */
    public void start() {
        worker = new TaskManager();
        worker.addObserver(this);
        worker.addIdleObserver(this);
        worker.start();
    }

    /**
     * getSubscriptionId
     *
     * @return StringBuffer  id string
     */
    public StringBuffer getSubscriptionId() {
        return this.subscriptionId;
    }

    /**
     * isSubscribed
     *
     * @return boolean true is subscribed, false otherwise
     */
    public boolean isSubscribed() {
        return this.subscribed;
    }

    /**
     * getEventLimit
     *
     * @return int  maximum number events
     */
    public int getEventLimit() {
        return this.eventLimit;
    }

    /**
     * setEventLimit
     *
     * set the maximum number of events to retrieve from the event source
     * in a single poll.
     */
    public void setEventLimit(int eventLimit) {
        this.eventLimit = eventLimit;
    }

    /**
     * getStartIndex
     *
     * get index of first event
     *
     * @return int start index
     */
     public int getStartIndex() {
        return this.startIndex;
     }

     /**
      * setStartIndex
      *
      * set index of first event
      * @param startIndex int
      */
      public void setStartIndex(int startIndex) {
         this.startIndex = startIndex;
      }

    /**
     * getFilters
     *
     * filters are returned by this method in a Vector object.
     *
     * @return Vector
     *
     */
    public Vector getFilters() {
      return this.filters;
    }

    // setFilters
    public void setFilters(Vector filters) {
        this.filters.removeAllElements();
        Iterator iter = filters.iterator();
        while (iter.hasNext()) {
            this.filters.addElement(iter.next());
        }
    }

    //poll interval
    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    //rdep event
    public void setRdepEvent(SdeeClient2 rdepEvent) {
        this.rdepEvent = rdepEvent;
    }

    /**
     * Subscribe
     *
     * subscribe to the Rdep query queue.
     *
     * @exception Exception    an unrecoverable error as occured, quit
     */
    public void subscribe()
    throws Exception
    {
        worker.add( subscribeId );
    }

    /**
     * unsubscribe
     *
     * close a subscription against rdep event queue
     *
     * @exception Exception    an unrecoverable error as occured, quit
     */
    public void unsubscribe()
    throws Exception
    {
        worker.add( unsubscribeId );
    }

    /**
     * update
     *
     * overrides method in Observer interface, must be implemented for
     * a class to operate as observer/observable.
     */
    public void update(Observable observable, Object object) {

        try {

            // run through events
            if (null == object) {

                doPoll( );

            } else {

                Integer eventType = (Integer) object;

                switch (eventType.intValue()) {
                    case SUBSCRIBE:
                        doSubscribe();
                        break;
                    case UNSUBSCRIBE:
                        doUnsubscribe();
                        break;
                    default:
                        throw new Exception("Unsupported request id in IdsEvent.update() ["
                                + eventType.intValue() + "]");
                }

            }

        } catch (Exception e) {
            //reported on the error stream
            e.printStackTrace();
        }
    }

    /**
     * do_subscribe
     *
     * subscribe
     */
    protected void doSubscribe( )
    throws Exception
    {
        if (rdepEvent != null) {

            //request document
            String xmlRequest = null;

            //build the query string
            StringBuffer finalQuery = new StringBuffer();

            for (String filter : (Vector<String>) filters) {
                if (finalQuery.length() == 0) {
                    finalQuery.append(filter);
                } else {
                    finalQuery.append("+" + filter);
                }
            }

            InputStream response = rdepEvent.subscribe(subscriptionId,
                                                       true,
                                                       xmlRequest,
                                                       finalQuery.toString(),
                                                       null,
                                                       null,
                                                       null,
                                                       null);

            StringBuffer responseText = SdeeClient.readText(response);

            //final check for error
            if (responseText.length() > 0) {

                String errorString = SdeeClient.getErrorMessage(SdeeClient.parseDocument(responseText.toString()));

                //no intelligent parsing here.  There has been an error with a
                //an rdep query subscription open and everything should shut down
                if (errorString.length() > 0) {
                    throw new Exception(
                            "Error occurred in rdep subscription open ["
                            + errorString
                            + "]");
                } else {
                    subscribed = true;
                }
            } else {
                subscribed = true;
            }

        } else {
            throw new Exception(
                    "IdsEvent is unable to open a subscription because rdepEvent is null");
        }

    }

    /**
     * unsubscribe
     *
     * send the unsubscribe request to the rdep query queue
     */
    protected void doUnsubscribe( )
    throws Exception
    {
        subscribed = false;

        if (rdepEvent != null) {

            InputStream response = rdepEvent.unsubscribe(subscriptionId.
                    toString());

            StringBuffer responseText = SdeeClient.readText(response);

            //final check for error
            if (responseText.length() > 0) {

                String errorString = SdeeClient.getErrorMessage(SdeeClient.parseDocument(responseText.toString()));

                //throw the exception and let the next level up handle it.
                if (errorString.length() > 0) {
                    throw new Exception(
                            "Error occurred in rdep subscription close ["
                            + errorString + "]");
                } else {
                    subscriptionId = new StringBuffer();
                }
            } else {
                subscriptionId = new StringBuffer();
            }

        } else {
            throw new Exception(
                   "IdsEvent is unable to close a subscription because rdepEvent is null");
        }

    }

    /**
     * doPoll
     *
     * for every poll event do the query against the IDS sensor for new
     * information once the poll interval has elapsed, keeping at least
     * one second between queries.
     *
     * @throws Exception  the query failed
     */
    protected void doPoll( )
    throws Exception
    {
        if (subscribed) {
            Date now = new Date();
            long timeSinceLastPoll = new Date(now.getTime()
                                              - lastPoll.getTime()).getTime();

            if (timeSinceLastPoll > pollInterval) {

                //update the poll time stamp because we are now processing an
                //event
                lastPoll = new Date();

                Integer eventLimitInteger = new Integer(this.eventLimit);
                Integer startIndexInteger = new Integer(this.startIndex);

                //get the event
                StringBuffer newEventDoc = SdeeClient.readText(rdepEvent.poll(
                        subscriptionId,
                        startIndexInteger.toString(),
                        eventLimitInteger.toString()));

                //parse
                Document newEventTree = SdeeClient.parseDocument(newEventDoc.
                        toString());

                //get checked
                String errorString =
                        SdeeClient.getErrorMessage(newEventTree);

                if (errorString.length() != 0) {

                    //the exception is reported by update()
                    throw new Exception(
                            "Error occurred in rdep subscription query ["
                            + errorString + "]");

                }

                setChanged();
                notifyObservers( newEventTree );

                // if we got here sooner than one second, wait for the rest
                // of the second
                Date now2 = new Date();
                Date wouldBeLastPoll = new Date(now2.getTime() -
                                                lastPoll.getTime());
                if (wouldBeLastPoll.getTime() < 1000) {
                    Thread.sleep(1000 - (int)wouldBeLastPoll.getTime());
                }


            } else {
                //poll interval not yet elapsed - wait
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ee) {
                    ;
                }

            }
        } else {
            //not subscribed - wait
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ee) {
                ;
            }
        }

    }

    /**
     * stop
     *
     * shutdown thread
     */
    public void stop() {
        worker.stop( );
    }

}
