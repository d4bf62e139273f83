package com.cisco.pdm.pdmdata;

class NullStringFilter implements ResponseParser {
    /**
     * Discards every reply: the result is always null, whatever the input.
     */
    @Override
    public String filter(String result) {
        // filter out all the replies anyways
        return null;
    }
}
