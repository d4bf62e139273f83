/*
 * Dialog form that adds or edits a next-hop verify entry holding a sequence number, an IPv4
 * address and a tracking object id. Passing no existing entry selects add mode; otherwise the
 * fields are prefilled and the sequence number is locked. isActive checks the fields in order and
 * stops at the first bad one, showing an error focused on that field. Only when every check passes
 * does it write the values into the entry, which getNexthop then returns. getCaption yields a key
 * that differs by mode.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.routemap.NextHopList;
import com.cisco.pdm.pdmdata.routemap.NextHopVerify;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.Captioned;

import java.text.MessageFormat;

public class PbrNexthopDialog implements Captioned
{
    final SequenceTrackPanel form = new SequenceTrackPanel();
    /**
     * Null until isActive succeeds in add mode; in edit mode it is the caller's own instance,
     * changed in place on success.
     */
    private NextHopVerify nexthop;
    private NextHopList policy;
    private enum EditMode { ADD, EDIT };
    private EditMode mode;

    public PbrNexthopDialog(NextHopList p) {
        this(null, p);
    }

    public PbrNexthopDialog(NextHopVerify nexthop, NextHopList policy)
    {
        this.nexthop = nexthop;
        this.policy = policy;

        if ( nexthop != null ) {
            // The sequence number is stored as the entry's access list number, so it is shown
            // read-only when editing.
            form.sequenceField.setText( Integer.toString( nexthop.getAccessList()));
            form.sequenceField.setEnabled( false );
            form.sequenceRangeLabel.setEnabled( false );
            form.ipField.setText( nexthop.getNextHopAddress());
            form.trackingField.setText( Integer.toString( nexthop.getTrackNumber()));
        }

        mode = (nexthop == null) ? EditMode.ADD : EditMode.EDIT;
    }

    @Override
    public boolean isActive()
    {
        boolean add = (nexthop == null);
        int sequence = 0;
        // In add mode the sequence text must be nonempty and lie within AccessListNumber MIN..MAX
        // inclusive. In edit mode the stored value is reused because the field is disabled.
        if ( add ) {
            String s = form.sequenceField.getText();
            if ( s.isEmpty()) {
                MessageDialogs.showErrorAndFocus( form, form.sequenceField, "Sequence Number cannot be empty." );
                return false;
            }
            sequence = Integer.parseInt( s );
            if ( sequence < NextHopVerify.AccessListNumber.MIN.getValue() || sequence > NextHopVerify.AccessListNumber.MAX.getValue()) {
                String msg = MessageFormat.format( "Sequence Number must be between {0} and {1}",
                                                   NextHopVerify.AccessListNumber.MIN, NextHopVerify.AccessListNumber.MAX );
                MessageDialogs.showErrorAndFocus( form, form.sequenceField, msg );
                return false;
            }
        }
        else
            sequence = nexthop.getAccessList();

        String i = form.ipField.getText().trim();
        if ( i.isEmpty()) {
            MessageDialogs.showErrorAndFocus( form, form.ipField, "IP Address cannot be empty." );
            return false;
        }

        if ( !IpAddress.isValidIpv4( i )) {
            MessageDialogs.showErrorAndFocus( form, form.ipField, "IP Address is not a valid IPv4 address." );
            return false;
        }

        String t = form.trackingField.getText();
        if (t.isEmpty()) {
            MessageDialogs.showErrorAndFocus( form, form.trackingField, "Tracking Object Id cannot be empty." );
            return false;
        }
        int track = Integer.parseInt( t );

        // Tracking ids outside TrackNumber MIN..MAX inclusive are rejected with both bounds in the
        // message.
        if (track < NextHopVerify.TrackNumber.MIN.getValue() || track > NextHopVerify.TrackNumber.MAX.getValue()) {
            String msg = MessageFormat.format( "Tracking Object Id must be between {0} and {1}",
                                               NextHopVerify.TrackNumber.MIN, NextHopVerify.TrackNumber.MAX );
            MessageDialogs.showErrorAndFocus( form, form.trackingField, msg );
            return false;
        }

        if ( add ) nexthop = new NextHopVerify();
        nexthop.setNextHopAddress( i );
        nexthop.setAccessList( sequence );
        nexthop.setTrackNumber( track );

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption()
    {
        return (mode == EditMode.ADD) ? "add_pbr_nexthop_verify_availability"
                                      : "edit_pbr_nexthop_verify_availability";
    }

    public NextHopVerify getNexthop() {
        return nexthop;
    }
}

