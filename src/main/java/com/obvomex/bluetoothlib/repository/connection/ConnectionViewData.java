/*
 * Immutable snapshot of one connection for a page: all six fields are final and set once in the
 * constructor, and equals, hashCode and toString cover every one of them, so comparing two
 * snapshots tells whether anything shown has changed.
 */
package com.obvomex.bluetoothlib.repository.connection;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * What a page shows about a connection: device, state label, failure label and flags.
 */
public final class ConnectionViewData {
    private final String name;
    private final String address;
    private final String state;
    private final String reason;
    private final boolean inProgress;
    /**
     * done and inProgress are independent flags; this class does not stop both being true at once.
     */
    private final boolean done;

    /**
     * @param done true once the device is connected
     */
    public ConnectionViewData(String name, String address, String state, String reason,
                              boolean inProgress, boolean done) {
        this.name = name;
        this.address = address;
        this.state = state;
        this.reason = reason;
        this.inProgress = inProgress;
        this.done = done;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectionViewData)) return false;
        ConnectionViewData that = (ConnectionViewData) o;
        // Objects.equals treats two null strings as equal, so two snapshots with no reason compare
        // equal when the rest matches.
        return inProgress == that.inProgress && done == that.done
                && Objects.equals(name, that.name) && Objects.equals(address, that.address)
                && Objects.equals(state, that.state) && Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares; a field added to one must be added to
        // the other.
        return Objects.hash(name, address, state, reason, inProgress, done);
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as the text null.
        return "ConnectionViewData(name=" + name + ", address=" + address + ", state=" + state
                + ", reason=" + reason + ", isInProgress=" + inProgress + ", isDone=" + done + ")";
    }
}
