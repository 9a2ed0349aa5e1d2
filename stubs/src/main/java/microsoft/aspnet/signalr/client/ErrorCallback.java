// Stand-in for the ASP.NET SignalR Java client's microsoft.aspnet.signalr.client.ErrorCallback:
// called with each failure of the connection (negotiate, connect, poll or send).
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
