// Stand-in for the ASP.NET SignalR Java client's microsoft.aspnet.signalr.client.Logger: receives
// the connection's log lines.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
