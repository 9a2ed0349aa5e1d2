/*
 * Holds a fixed FSK tone set: the constructor stores the five values as given, without checks, and
 * each getter returns one of them through EncoderConfig. The values never change after
 * construction, so one instance can serve several encoders.
 */
package app.audio.modem;

/**
 * The tone set of the card reader link. TonePlayer uses 1800 Hz for 0 and 3600 Hz for 1 at 600
 * baud, i.e. 3 and 6 cycles per bit, the gap and mark lengths ToneReceiver counts.
 */
public final class ToneGenerator implements EncoderConfig {
  private final int zeroFrequency;
  private final int oneFrequency;
  private final int sampleRate;
  private final int bytesPerSample;
  private final int baudRate;

  /**
   * Arguments come in the order zero tone, one tone, sample rate, bytes per sample, baud rate;
   * swapping the two frequencies swaps which tone means 0 and which means 1.
   */
  public ToneGenerator(int zeroFrequency, int oneFrequency, int sampleRate, int bytesPerSample, int baudRate) {
    this.zeroFrequency = zeroFrequency;
    this.oneFrequency = oneFrequency;
    this.sampleRate = sampleRate;
    this.bytesPerSample = bytesPerSample;
    this.baudRate = baudRate;
  }

  @Override
  public int getZeroFrequency() {
    return zeroFrequency;
  }

  @Override
  public int getOneFrequency() {
    return oneFrequency;
  }

  @Override
  public int getSampleRate() {
    return sampleRate;
  }

  @Override
  public int getBytesPerSample() {
    return bytesPerSample;
  }

  @Override
  public int getBaudRate() {
    return baudRate;
  }
}
