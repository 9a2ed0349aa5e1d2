/*
 * Callback that takes generated samples one at a time, in order; ShortSampleSink writes each as a
 * 16-bit value.
 */
package app.audio.modem;

/**
 * Receives the encoder's samples, each a sine value in [-1, 1], and stores them in PCM form.
 */
interface SampleSink {
  void onSample(double sample);
}
