package com.cisco.pdm.pdmdata;

/**
 * The interface for filtering rules.
 *
 */
public interface RecordFilter {
    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * these instances.
     */
    RecordFilter DEFAULT = new AcceptAllRule();

    ReconstructingFilter IF_FILTER = new ReconstructingFilter();
    
    boolean accepts(Rule rule);
}
