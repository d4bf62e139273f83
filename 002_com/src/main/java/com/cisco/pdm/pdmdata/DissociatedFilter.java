package com.cisco.pdm.pdmdata;

/**
 * Raises a CliException for lines reporting a dissociation.
 */
class DissociatedFilter implements ResponseParser
{
    /**
     * Returns the line for further processing, or throws a CliException when it reports a dissociation.
     *
     * @param line an entire line of input.
     *
     * @return the result.
     *
     * @throws CliException passing a specific line filter-derived error.
     */
    @Override
    public String filter( String line ) throws CliException
    {
        // Any line containing "is dissociated..." stops processing with code 0, the code
        // SeverityFilter uses for INFO lines.
        if ( line != null && line.indexOf( "is dissociated..." ) != -1 )
        {
            throw new CliException( line, 0 );
        }
        return line;
    }
}
