/*
 * Turns bytes into a frequency-shift-keyed sine waveform held in a ToneState buffer. encode sizes
 * the buffer and picks a one- or two-byte sample sink from the configured sample width. It then
 * sets samplesPerBit and the per-sample phase steps, and emits a preamble of 33 one-tones followed
 * by eleven tones per data byte. emitTone advances the shared phase and hands each sine value to
 * the sink, which stores it. samplesPerBit and both steps must be set before any tone is emitted.
 */
package app.audio.modem;

public final class FskEncoder {
	public static final int ZERO_BIT = 0;
	public static final int ONE_BIT = 1;
	int samplesPerBit;
  private EncoderConfig config = null;

  public FskEncoder(EncoderConfig config) {
    this.config = config;
  }

	private int bufferSizeFor(int length) {
    // Reserves 33 preamble bits plus 11 bits per byte at the exact rate: 44100 Hz, 1200 baud and 2
    // bytes give 55 × 44100 / 1200 = 2021.25, plus 0.5 rounds to 2022 samples, times bytes per
    // sample.
    return Math.round(Float.valueOf((float) (config.getSampleRate() * (33 + 11 * length) / Float.valueOf(config.getBaudRate()).floatValue() + 0.5)).floatValue()) * config.getBytesPerSample();
  }

	// One start bit (0), eight data bits LSB first, two stop bits (1).
	private void writeFrame(byte value, ToneState state) {
    emitTone(state, ZERO_BIT);
    for (int i = 0; i < 8; i++) {
      if ((byte) ((1 << i) & value) == 0)
        emitTone(state, ZERO_BIT);
      else
        emitTone(state, ONE_BIT);
    }
    emitTone(state, ONE_BIT);
    emitTone(state, ONE_BIT);
  }

	private void emitTone(ToneState state, int bit) {
    double step = bit == ZERO_BIT ? state.zeroStep : state.oneStep;
    int i = 1;
    while (true) {
      if (i > samplesPerBit)
        return;
      // Phase is never reset between bits, so a frequency change continues the wave without a
      // jump.
      state.phase += step;
      double s = Math.sin(state.phase);
      SampleSink sink = state.sink;
      sink.onSample(s);
      i++;
    }
  }

	public final ToneState encode(byte[] data) {
    return encode(data, 0, data.length);
  }

	public final ToneState encode(byte[] data, int offset,
			int length) {
    if (length > data.length - offset)
      return null;
    byte[] buffer = new byte[bufferSizeFor(length)];
    ToneState toneState = new ToneState();
    SampleSink sampleSink = null;
    if (config.getBytesPerSample() == 1) {
      toneState.amplitude = 127.0F;
      sampleSink = new ByteSampleSink(this, toneState);
      toneState.setSink(sampleSink);
    } else if (config.getBytesPerSample() == 2) {
      toneState.amplitude = 32767.0F;
      sampleSink = new ShortSampleSink(this, toneState);
      toneState.setSink(sampleSink);
    }

    toneState.phase = 0.0D;
    toneState.buffer = buffer;
    // Integer division truncates, so 44100 / 1200 gives 36 samples per bit, never more than
    // bufferSizeFor reserved.
    this.samplesPerBit = ((config.getSampleRate() + toneState.extraSamples) / config
        .getBaudRate());
    toneState.zeroStep = (6.283185307179586D * config.getZeroFrequency() / config.getSampleRate());
    toneState.oneStep = (6.283185307179586D * config.getOneFrequency() / config.getSampleRate());

    // Preamble of 33 one-bit tones
    for (int i2 = 0; i2 < 33; i2++)
      emitTone(toneState, ONE_BIT);
    for (int i3 = offset; i3 < length + offset; i3++) {
      byte b = data[i3];
      emitTone(toneState, ZERO_BIT);
      for (int i4 = 0; i4 < 8; i4++) {
        if ((byte) ((1 << i4) & b) == 0)
          emitTone(toneState, ZERO_BIT);
        else
          emitTone(toneState, ONE_BIT);
      }
      emitTone(toneState, ONE_BIT);
      emitTone(toneState, ONE_BIT);
    }
    return toneState;
  }
}
