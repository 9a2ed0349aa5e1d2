// Stand-in for the ASP.NET SignalR Java client's microsoft.aspnet.signalr.client.MessageReceivedHandler:
// called (on the connection's polling thread) with each message the server sends.
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

public interface MessageReceivedHandler {
    void onMessageReceived(JsonElement json);
}
