package com.cisco.pdm.cli2;

/**
 * Records the minimum and maximum argument count for a
 * command filter.
 *
 * @see CommandFilter
 */
public class ArgSpec {

    /**
     * Minimum number of arguments this filter requires.
     */
    int minCount;

    /**
     * Maximum number of arguments this filter may take.
     */
    int maxCount;

    /**
     * The filter that handles this part of the command line.
     */
    CommandFilter validator;

    /**
     * Default constructor
     *
     */
    public ArgSpec() {
        // Leaves both counts at 0 and the validator null until the fields are assigned directly.
        super();
    }

    /**
     * Constructor that fills all the fields
     *
     * @param min minimum number of match
     * @param max maximum number of match
     * @param filter filter
     */
    public ArgSpec(int min, int max, CommandFilter filter) {
        // No check is made here that min is at most max.
        this.minCount = min;
        this.maxCount = max;
        this.validator = filter;
    }

}
