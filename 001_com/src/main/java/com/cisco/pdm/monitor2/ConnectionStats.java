/*
 * Keeps the latest in-use and most-used connection counts and exposes them as one two-series
 * graph. parseResponse splits a pipe-delimited reply at the first "MH|", reads the counters from
 * the part before it into the inherited values array, calls recordAll, and hands the rest to
 * parseMetricTokens. getGroups builds the single GraphData group on first use and returns a copy
 * of the group list; both series bind back to this monitor by item name. itemNames, itemKeys and
 * the two index fields must stay aligned, because the indices select from both the names and the
 * values array.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Retrieves and graphs connection utilization data.
 */

public class ConnectionStats extends HistoryMonitor
{
    /**
     * Last in-use count stored by parseResponse; zero until the first reply is parsed.
     */
    private int inUse;
    /**
     * Last most-used count; set equal to inUse when the reply carries no second value.
     */
    private int mostUsed;
    
    /// Vector to hold the categories.
    private java.util.Vector categories = 
            new java.util.Vector(5);
    
    /**
     *  Title for connections category
     */

    public static String connectionsTitle = "Connections";

    /**
     * Must equal the length of itemNames and itemKeys, since all three are handed to the
     * superclass together.
     */
    public static final int itemCount = 2;

    public static String connUtilizationTitle = "Connection Utilization"; 

    private static int inUseIndex = 0;

    private static int mostUsedIndex = 1;  
        
    /**
     * Parallel to itemKeys: position 0 is read through inUseIndex and position 1 through
     * mostUsedIndex, and createConnUtilization2 binds its series by these names.
     */
    public static String[] itemNames = new String[]{"In Use", "Most Used"};

    static String[] itemKeys =new String[]{"IU", "MU"};

    public ConnectionStats(
        ServiceContext returnCtx)
    {
        // The one-argument form uses connectionsTitle as the monitor name.
        super(connectionsTitle, //commandText,
              itemCount,
              itemNames,
              itemKeys,
              returnCtx
              );
    }
    
    public ConnectionStats(
        String name,
        ServiceContext returnCtx)
    {
        super(name, //commandText,
            itemCount,
            itemNames,
            itemKeys,
            returnCtx
          );
    }

    /**
    * <p>Returns the categories of this monitor; each
    * category is a GraphData object.</p>
    */

    @Override
    public synchronized java.util.Vector getGroups()
    {
        java.util.Vector returnValue = new java.util.Vector();
        // The null check restores a cleared field, and an empty list triggers createCategories, so
        // the graph is built once and then reused.
        if(categories == null)
            categories = new java.util.Vector();
        
        if (categories.size() == 0)
            createCategories();
        
        // Copies into a fresh Vector so callers can change the returned list without touching
        // categories; the GraphData objects themselves are shared.
        java.util.Enumeration elements = categories.elements();
        while (elements.hasMoreElements())
            returnValue.addElement((GraphData) elements.nextElement());

            return returnValue;
    }

    public synchronized void createCategories()
    {
        createConnUtilization2();
    }

    /**
     * Creates the connection utilization graph data and adds it
     * to the categories vector.
     */

    private synchronized void createConnUtilization2()
    {
        // One graph with two series, in-use first and most-used second; series order follows the
        // addSeries calls.
        GraphData connUtilization =
                new GraphData(connUtilizationTitle,
                              "Conn|Conn Utilization",
                              dataSource);

        try
	{
		connUtilization.addSeries(
                    new MetricBinding(itemNames[inUseIndex], this));

		connUtilization.addSeries(
                    new MetricBinding(itemNames[mostUsedIndex], this));

	}
        catch(Exception ex)
        {
            // A failing addSeries is only printed; the graph is still added below with whatever
            // series were added before the failure.
            System.out.println(
                "createConnUtilization() - Error:" + ex.getMessage());
        }		
		
	categories.addElement(connUtilization);    
    }

   /**
    * Returns the unit of measure for this monitor.
    */
    @Override
    public Measure createQuery(String query)
    {        
        try
        {
            // The query text is ignored; every call builds the same Measure, and null comes back
            // only if that constructor throws.
            return new Measure(7, 105);
        }
        catch(Exception e)
        {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }
    
    @Override
    public void parseResponse(String resp)
    {
        // Without an "MH|" marker the whole reply is treated as counters, and the metric tokenizer
        // later gets an empty string and yields no tokens.
        int metricLoc = resp.indexOf("MH|");
        if (metricLoc == -1)
            metricLoc = resp.length();
        StringTokenizer st = new StringTokenizer(
            resp.substring(0, metricLoc),
            "|");

        // skip the two leading tokens
        st.nextToken();
        st.nextToken();
        
	    // Example: a prefix "a|b|5|MU|9" gives inUse 5 and mostUsed 9, while "a|b|5" gives 5 for
	    // both. Fewer than three tokens throws NoSuchElementException and a non-number throws
	    // NumberFormatException; StringTokenizer drops empty fields, which shifts positions.
	    inUse = Integer.parseInt(st.nextToken());	

	if (st.hasMoreTokens())
        {
	    		// The token before the most-used value is a label and is dropped.
	    		st.nextToken(); // Most used
	    		mostUsed = Integer.parseInt(st.nextToken());
		}
        else
	    mostUsed = inUse;

        // values is updated before recordAll is called, so that call sees the counts from this
        // reply.
        values[inUseIndex] = inUse;
	    values[mostUsedIndex] = mostUsed;

        recordAll();
        st = new StringTokenizer(resp.substring(metricLoc), "|");
        parseMetricTokens(st);
    }

    @Override
    public String buildKey(String command, int period)
    {
        // Command and period are ignored, so every call for this monitor yields the same key.
        return getCommandPrefix() + "conns " + CLIENT_NAME;
    }
    

    /**
     * Serialized as inUse; the value is whatever the last parseResponse stored.
     */
    @JsonProperty("inUse")
    public int getInUse() {
        return inUse;
    }

    @JsonProperty("mostUsed")
    public int getMostUsed() {
        return mostUsed;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.CONNECTIONS;
    }
}
