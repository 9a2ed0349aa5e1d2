// Stand-in for SignalA's com.bralabex.signala.SendCallback: told (on the main thread) whether
// Connection.Send delivered a message.
package com.bralabex.signala;

public abstract class SendCallback {
    public abstract void OnSent(CharSequence messageSent);

    public abstract void OnError(Exception ex);
}
