/*
 * Holds the mutable state of one encode run: the output buffer and its write position, the running
 * phase, the phase step for each bit value, the sample amplitude and the sink that writes samples.
 * The write methods store at position and advance it by the bytes written.
 */
package app.audio.modem;

public final class ToneState {
	public byte[] buffer = null;
	public int position = 0;
	public int extraSamples = 0;
	public double phase = 0.0D;
	public double zeroStep = 0.0D;
	public double oneStep = 0.0D;
	public float amplitude = 0.0F;
	public SampleSink sink = null;

  private SampleSink getSink() {
    return sink;
  }

	private void writeBytes(byte[] bytes) {
		this.buffer[this.position] = bytes[0];
		this.buffer[(1 + this.position)] = bytes[1];
		this.position = (this.position + bytes.length);
	}

	public final void writeByte(byte value) {
		this.buffer[this.position] = value;
		this.position = (1 + this.position);
	}

  public final void setSink(SampleSink sink) {
    this.sink = sink;
  }

	// Little-endian: low byte first.
	public final void writeShort(short value) {
		this.buffer[this.position] = (byte)value;
		this.buffer[(1 + this.position)] = (byte)(value >>> 8);
		this.position = (2 + this.position);
    }
}
