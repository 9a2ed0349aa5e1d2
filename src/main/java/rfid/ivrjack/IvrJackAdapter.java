/*
 * Of the four callbacks, only onConnect carries data: the card number as a String.
 */
package rfid.ivrjack;

/**
 * Callbacks of IvrJackService about the audio-jack card reader.
 */
public interface IvrJackAdapter {
  /**
   * The reader was recognized; device is its card number.
   */
  void onConnect(String device);

  /**
   * The reader was unplugged.
   */
  void onDisconnect();

  void onStatusChange(IvrJackStatus status);
}
