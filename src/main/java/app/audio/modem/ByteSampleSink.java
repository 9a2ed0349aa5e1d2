/*
 * Writes each sine sample into the tone buffer as one signed byte, then advances the write
 * position.
 */
package app.audio.modem;

final class ByteSampleSink implements SampleSink {
  final FskEncoder encoder;
  final ToneState state;

  ByteSampleSink(FskEncoder encoder, ToneState state) {
    this.encoder = encoder;
    this.state = state;
  }

  @Override
  public final void onSample(double sample) {
    // Scales by amplitude and rounds, so 0.5 × 127 = 63.5 stores 64.
    state.buffer[state.position] = ((byte) (int) Math.round(sample * state.amplitude));
    state.position = (1 + state.position);
  }
}
