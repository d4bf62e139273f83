package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.ui.db.TimeInputPanel;

/**
 * An hh:mm:ss entry for one GTP enforce timeout (GtpTimeoutPanel), bounded by the inspect map's
 * MIN_TIMEOUT and MAX_TIMEOUT; an all-blank entry does not pass.
 */
class GtpTimeoutField extends TimeInputPanel {

    GtpTimeoutField(String name) {
        super(name, GtpInspectMap.MIN_TIMEOUT, GtpInspectMap.MAX_TIMEOUT, false);
    }

    /** The entered time; call isInputValid first (non-numeric text throws). */
    TimeoutDuration getTimeout() {
        return getTime();
    }

    void setTimeout(TimeoutDuration value) {
        setTimeValue(value);
    }

    /** Shows the message and focuses the field when the entry is malformed or out of range. */
    boolean isInputValid() {
        return validateInput();
    }

    /**
     * The lower bound becomes floor when floor is above min (GtpParamsPanel passes the request
     * timeout for the T3-response one), else min; the upper bound stays MAX_TIMEOUT.
     */
    void setMinimum(TimeoutDuration min, TimeoutDuration floor) {
        TimeoutDuration lower = (floor != null && floor.compareTo(min) > 0) ? floor : min;
        setRange(lower, GtpInspectMap.MAX_TIMEOUT);
    }
}
