package com.cisco.pdm.pdmdata;

/**
 * When errors, infos or warnings are encountered, throw a CliException.
 */
class SeverityFilter implements ResponseParser
{

    /**
     * Returns the modified line for further processing.
     *
     * @param line an entire line of input.
     *
     * @return the result.
     *
     * @throws com.cisco.pdm.pdmdata.CliException
     *          passing a specific line filter-derived error.
     */
    @Override
    public String filter(String line) throws CliException
    {
        // Prefixes are case-sensitive and need the colon; ERROR gives code 2, WARNING 1, INFO 0.
        if(line != null && line.startsWith("ERROR:"))
        {
            throw new CliException(line, 2);
        }
        else if(line != null && line.startsWith("INFO:"))
        {
            throw new CliException(line, 0);
        }
        else if(line != null && line.startsWith("WARNING:"))
        {
            throw new CliException(line, 1);
        }
        else
        {
            // Null passes through as null.
            return line;
        }

    }
}
