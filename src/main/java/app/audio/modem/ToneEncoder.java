/*
 * Builds one FskEncoder from the configuration and reuses it for every call, turning the encoder's
 * ToneState into an EncodedTone. A null result from the encoder passes through unchanged.
 */
package app.audio.modem;

/**
 * Turns message bytes into FSK audio with the given tone set.
 */
public final class ToneEncoder {
  private final FskEncoder encoder;

  public ToneEncoder(EncoderConfig config) {
    encoder = new FskEncoder(config);
  }

  /**
   * Returns null when the range runs past the end of data.
   */
  public EncodedTone encode(byte[] data, int offset, int length) {
    ToneState state = encoder.encode(data, offset, length);
    // The EncodedTone holds state.buffer itself, so the bytes are not copied here.
    return state == null ? null : new EncodedTone(state.buffer);
  }
}
