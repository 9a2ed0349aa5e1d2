// Stand-in for SignalA's com.bralabex.signala.Transport.StateBase: one state of a Connection, as
// passed to Connection.OnStateChanged and returned by Connection.getCurrentState().
package com.bralabex.signala.Transport;

import com.bralabex.signala.ConnectionState;

public class StateBase {
    private final ConnectionState state;

    public StateBase(ConnectionState state) {
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    @Override
    public String toString() {
        return state.name();
    }
}
