package com.cisco.pdm.pdmdata;

/**
 * Reports information messages in the response to a command.
 */

class InfoResponseParser implements ResponseParser {

    /**
     * Reports a response that starts with an information message.
     * 
     * @param buf
     *            incoming response message
     * @return the response
     * @throws CliException
     *            carrying the information message
     */
    @Override
    public String filter(String buf) throws CliException 
    {
        // Only a response starting with "INFO: ", space included, is thrown. Everything else, null
        // included, passes through unchanged.
        if (buf != null && buf.startsWith("INFO: "))
        {
            throw new CliException(buf, 0);
        }
        return buf;
    }
    
}
