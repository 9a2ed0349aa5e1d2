/*
 * A plain enum without fields; its ordinals follow declaration order, starting at ijsDetecting.
 */
package rfid.ivrjack;

/**
 * States of the audio-jack reader: plugged in and being detected, recognized, not recognized,
 * unplugged.
 */
public enum IvrJackStatus {
  ijsDetecting,
  ijsRecognized,
  ijsUnRecognized,
  ijsPlugout
}
