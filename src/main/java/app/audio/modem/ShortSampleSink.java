/*
 * Writes each incoming sample as one signed 16-bit value into the ToneState it was given, scaled
 * by that state's amplitude.
 */
package app.audio.modem;

final class ShortSampleSink implements SampleSink {
  final FskEncoder encoder;
  final ToneState state;

  ShortSampleSink(FskEncoder encoder, ToneState state) {
    this.encoder = encoder;
    this.state = state;
  }

  @Override
  public final void onSample(double sample) {
    // 16-bit little-endian PCM: sine in [-1, 1] times 32767.
    state.writeShort((short) Math.round(sample * state.amplitude));
  }
}
