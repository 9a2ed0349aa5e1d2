// Stand-in for SignalA's com.bralabex.signala.ConnectionState: the states a Connection goes through.
package com.bralabex.signala;

public enum ConnectionState {
    Connecting, Connected, Disconnected
}
