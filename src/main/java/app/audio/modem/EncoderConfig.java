/*
 * Supplies the FSK encoder's five parameters; ToneGenerator implements it by returning the values
 * passed to its constructor.
 */
package app.audio.modem;

/**
 * FSK parameters read by FskEncoder: tone frequencies of a 0 and a 1 bit (Hz), sample rate (Hz),
 * bytes per PCM sample (1 or 2) and bits per second.
 */
public interface EncoderConfig {
  int getZeroFrequency();

  int getOneFrequency();

  int getSampleRate();

  int getBytesPerSample();

  int getBaudRate();
}
