/*
 * Wraps the PCM byte array of one encoded message; the array is stored as given, not copied.
 */
package app.audio.modem;

/**
 * One encoded message: PCM bytes ready for the AudioTrack.
 */
public final class EncodedTone {
  public final byte[] samples;

  EncodedTone(byte[] samples) {
    this.samples = samples;
  }
}
