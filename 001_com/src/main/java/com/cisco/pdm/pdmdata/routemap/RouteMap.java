package com.cisco.pdm.pdmdata.routemap;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class represents the route map objects.
 */
public final class RouteMap extends ConfigObject implements MessageCodes
{
    
    /**
     * Specifies the default action for the {@code RouteMap}.
     */
    public static final Action2 DEFAULT_ACTION = Action2.PERMIT;
    
    /**
     * Lists the possible route types.
     */
    public static final String[] TYPES = { "type-1", "type-2" };
    
    /**
     * The maximum length of a route-map name.
     */
    public static final int MAX_NAME_LENGTH = 58;
    
    /**
     * The minimum sequence number for a route map.
     */
    public static final int MIN_SEQUENCE = 0;
    
    /**
     * The maximum sequence number for a route map.
     */
    public static final int MAX_SEQUENCE = 65535;
    
    /**
     * The default sequence number for a route map.
     */
    public static final int DEFAULT_SEQUENCE = 10;
    
    // Fields
    private Action2 action;
    /**
     * Name and sequence together form the object key, which RouteMapManager looks up by.
     */
    private String name;
    /**
     * The clauses are final and created with this map as their owner, so they live as long as the
     * map.
     */
    private final MatchClause matchClause;
    private int sequence;
    private final SetMetricClause metricClause;
    private final MatchClause2 trackClause;
    private final RouteMapSetClause sourceClause;
    private final SetClause setClause;
    
    /**
     * Indicates whether the route map should be permitted or denied.
     */
    public enum Action2
    {
        /**
         * The label is the CLI keyword that toCommand writes.
         */
        DENY("deny"),
        PERMIT("permit");
        
        private final String label;
        
        private Action2(String label)
        {
            this.label = label;
        }
        
        @Override
        public String toString()
        {
            return label;
        }
    }
    
    /**
     * Creates a new {@code RouteMap}.
     */
    public RouteMap()
    {
        // The name stays null until setName is called. getObjectKey and toCommand would then print
        // it as the text "null".
        this(null, DEFAULT_ACTION, DEFAULT_SEQUENCE);
    }
    
    /**
     * Creates a new {@code RouteMap} with the specified action and
     * sequence.
     * 
     * @param name the route-map name
     * @param action the action
     * @param sequence the sequence number
     */
    public RouteMap(String name, Action2 action, int sequence)
    {
        this.action = action;
        this.name = name;
        this.sequence = sequence;
        matchClause = new MatchClause(this);
        metricClause = new SetMetricClause(this);
        trackClause = new MatchClause2(this);
        sourceClause = new RouteMapSetClause(this);
        setClause = new SetClause(this);
    }
    
    /**
     * Creates a new {@code RouteMap} with the same values as another
     * {@code RouteMap}.
     * 
     * @param another the {@code RouteMap} to copy
     */
    public RouteMap(RouteMap another)
    {
        // Each clause is rebuilt as a new object owned by the copy, so edits to the copy's clauses
        // do not touch the original's.
        this.action = another.action;
        this.name = another.name;
        this.sequence = another.sequence;
        matchClause = new MatchClause(this, another.getMatchClause());
        metricClause = new SetMetricClause(this, another.getMetricClause());
        trackClause = new MatchClause2(this, another.getTrackClause());
        sourceClause = new RouteMapSetClause(this, another.getSourceClause());
        setClause = new SetClause(this, another.getSetClause());
    }
    
    /**
     * Returns the object key.
     * 
     * @return the object key
     */
    @Override
    public String getObjectKey()
    {
        // The key has the form "<name> <sequence>", e.g. "OUT 10". It must stay in step with the
        // string built in RouteMapManager.hasRouteMap.
        final StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(' ');
        sb.append(sequence);
        return sb.toString();
    }
    
    /**
     * Generates delete commands.
     * 
     * @param aVec receives the delete commands
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> aVec)
    {
        // The delete line repeats the full header, action included, e.g. "no route-map OUT permit
        // 10".
        appendLine(aVec, "no " + toCommand());
    }
    
    /**
     * Converts this {@code RouteMap} object to a CLI command line.
     * 
     * @return the CLI command line corresponding to this 
     * {@code RouteMap} object
     */
    public String toCommand()
    {
        // For example "route-map OUT deny 20".
        final StringBuilder result = new StringBuilder();
        result.append("route-map ");
        result.append(name);
        result.append(' ');
        result.append(action);
        result.append(' ');
        result.append(sequence);
        return result.toString();
    }
    
    /**
     * Generates the delta commands.
     * 
     * @param anObj the original (unchanged) {@code RouteMap}
     * @param aVec receives the delta commands
     */
    @Override
    public void generateDelta(ConfigObject anObj, Vector<ConfigSetting> aVec)
    {
        // Passing anything that is not a RouteMap throws ClassCastException here.
        RouteMap anotherMap = (RouteMap) anObj;
        
        if (anotherMap == null)
        {
            // We need to generate all commands, compared against the
            // clauses of a default route map.
            RouteMap defaultMap = new RouteMap();
            // The header line must come before the clause commands that follow it.
            appendLine(aVec, this.toCommand());
            matchClause.generateDelta(defaultMap.getMatchClause(), aVec);
            metricClause.generateDelta(defaultMap.getMetricClause(), aVec);
            trackClause.generateDelta(defaultMap.getTrackClause(), aVec);
            sourceClause.generateDelta(defaultMap.getSourceClause(), aVec);
            setClause.generateDelta(defaultMap.getSetClause(), aVec);
        }
        else
        {
            // Otherwise, go through pairwise..

            // If the two route maps have differences..
            if (!equals(anotherMap))
            {

                // Generate the route-map command.
                appendLine(aVec, this.toCommand());

                // If the two match clauses are different, generate the
                // delta for the match clause.
                if (!this.matchClause.equals(anotherMap.getMatchClause()))
                {
                    // Each clause is diffed only when it differs, so unchanged clauses add no
                    // lines.
                    matchClause.generateDelta(anotherMap.getMatchClause(), aVec);
                }

                if (!metricClause.equals(anotherMap.getMetricClause()))
                {
                    metricClause.generateDelta(anotherMap.getMetricClause(), aVec);
                }
                
                if (!trackClause.equals(anotherMap.getTrackClause()))
                {
                    trackClause.generateDelta(anotherMap.getTrackClause(), aVec);
                }
                
                if (!sourceClause.equals(anotherMap.getSourceClause()))
                {
                    sourceClause.generateDelta(anotherMap.getSourceClause(), aVec);
                }
                
                if (!setClause.equals(anotherMap.getSetClause()))
                {
                    setClause.generateDelta(anotherMap.getSetClause(), aVec);
                }
            }

            // If the only command we've generated is the create command,
            // and the create command doesn't differ from the original..
            if (aVec.size() == 1
                    && this.toCommand().equals(anotherMap.toCommand()))
            {
                // Clear the list.  We don't need to generate any delta
                // commands.
                aVec.clear();
            }
        }
    }
    
    /**
     * Returns route-map name.
     * 
     * @return route-map name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Sets route-map name.
     * 
     * @param name new route-map name
     */
    public void setName(String name)
    {
        // The map is marked modified only on a real change. The same applies to the other setters.
        if (!bothEqual(this.name, name))
        {
            this.name = name;
            this.setModified();
        }
    }
    
    /**
     * Gets action.
     * 
     * @return permit or deny
     */
    public Action2 getAction()
    {
        return action;
    }
    
    /**
     * Sets action.
     * 
     * @param action the new action (permit or deny)
     */
    public void setAction(Action2 action)
    {
        if (this.action != action)
        {
            this.action = action;
            this.setModified();
        }
    }
    
    /**
     * Gets sequence number.
     * 
     * @return sequence number.
     */
    public int getSequence()
    {
        return sequence;
    }
    
    /**
     * Sets sequence number.
     * 
     * @param sequence new sequence number
     */
    public void setSequence(int sequence)
    {
        if (this.sequence != sequence)
        {
            this.sequence = sequence;
            this.setModified();
        }
    }
    
    /**
     * Gets match clause.
     * 
     * @return match clause
     */
    public MatchClause getMatchClause()
    {
        return matchClause;
    }
    
    /**
     * Gets metric.
     * 
     * @return metric
     */
    public SetMetricClause getMetricClause()
    {
        return metricClause;
    }
    
    /**
     * Returns the {@code MatchClause2}.
     * 
     * @return the {@code MatchClause2}
     */
    public MatchClause2 getTrackClause()
    {
        return trackClause;
    }
    
    /**
     * Returns the source clause.
     * 
     * @return the source clause
     */
    public RouteMapSetClause getSourceClause()
    {
        return sourceClause;
    }
    
    /**
     * Returns the set clause.
     * 
     * @return the set clause
     */
    public SetClause getSetClause()
    {
        return setClause;
    }
    
 
    /**
     * Compares two {@code RouteMap}s.
     * 
     * @param obj the {@code RouteMap} to compare to
     * @return true if the {@code RouteMap}s are equal; false otherwise
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (!(obj instanceof RouteMap))
        {
            return false;
        }
        final RouteMap another = (RouteMap) obj;

        // Equality covers action, name, sequence and all five clauses.
        return (bothEqual(this.action, another.action) && bothEqual(this.name,
                another.name)
                && bothEqual(this.matchClause, another.matchClause)
                && this.sequence == another.sequence
                && bothEqual(this.metricClause, another.metricClause)
                && bothEqual(trackClause, another.trackClause)
                && bothEqual(sourceClause, another.sourceClause) && bothEqual(setClause, another.setClause));
    }
    
    @Override
    public void dispatch(int facility, String event, Vector<Assignment> notification)
    {
        // Only the match clause reacts to dispatched events.
        this.matchClause.dispatch(facility, event, notification);
    }

    @Override
    public RouteMap clone() {
        // Cloning goes through the copy constructor, so the clone gets its own clauses.
        return new RouteMap(this);
    }


}
