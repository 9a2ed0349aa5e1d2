package app.audio.modem;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.BitSet;

/**
 * Listens on the microphone for tone bursts and turns each burst into bits by timing runs of loud
 * samples. Decoded bytes go to the handler as a Message with what 0, obj the byte array and arg1
 * the byte count.
 */
public final class ToneReceiver {

	// bits required in sequence to indicate bit = 0
	private final int gapLength = 3;

	// bits required in sequence to indicate bit = 1
	private final int markLength = 6;

	// sample rate in Hz
	private int sampleRate = 44100;

	private final int syncLength = 3;

	/**
	 * Also serves as the listen switch. captureUntilTone runs only while it is true, and
	 * setSampleRate refuses changes while it is true.
	 */
	private boolean recording = false;

	private Handler handler;

	private AudioRecord recorder;

	// receiver channel config mono
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

	// receiver audio sample format
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	// receiver audio buffer size
	private int bufferSize;

	private int silenceLimit = 500;

	private double threshold = 0.5;

	public ToneReceiver(Handler handler2) {
		handler = handler2;
		setSampleRate(this.sampleRate);
	}
	
	/**
	 * Decodes bits into msgBytes, posts the message, and returns the number of slots filled.
	 */
	private int decodeMessage(BitSet bits) {
		Message msg = Message.obtain();
		byte[] msgBytes = new byte[256];
		msg.what = 0;
		msg.obj = msgBytes;
		int bytesDecoded = 0;
		
		// Slot 0 takes the marker written by findPreamble: 1, or -2 when extra set bits follow the
		// preamble. Bytes then start at slot 1.
		int i = findPreamble(bits, 0, msgBytes, bytesDecoded);

		if (i != -1) {
			int byte_bit = -1;
			byte value = 0;
			bytesDecoded = 1;
			int frameStart = 0;
			int onCounter = 0;
			int offCounter = 0;

			while (i < bits.length()) {
				if (bits.get(i)) {
					onCounter++;
				} else {
					offCounter++;
				}

				// While idle (byte_bit -1), gapLength off bits start a byte. Bits come least
				// significant first: markLength on bits make a 1 and gapLength off bits make a 0.
				// Example: marks at positions 0 and 2 give value 5.
				if (byte_bit != -1 || offCounter != gapLength) {
					if (byte_bit >= 0) {

						if (onCounter == markLength) {
							if (byte_bit < 8) {
								value += 1 << byte_bit;
							}
							byte_bit++;

							// Only a mark can push byte_bit to 10, so positions 8 and 9 must be
							// marks. A 0 is accepted only below position 8.
							if (byte_bit == 10) {
								if (bytesDecoded >= msgBytes.length) {
									break;
								}
								msgBytes[bytesDecoded] = value;
								bytesDecoded++;

								// The slot after the frame's marker holds the frame length, and the
								// frame ends when bytesDecoded reaches the marker slot plus that
								// length plus 4. Example: length 5 ends the first frame once 9
								// slots are filled. findPreamble writes the next
								// marker into the following slot, bytesDecoded++ keeps it, and i--
								// offsets the i++ at the loop end.
								if (bytesDecoded > frameStart + 2 && bytesDecoded == frameStart + msgBytes[frameStart + 1] + 4) {
									i = findPreamble(bits, i, msgBytes, bytesDecoded);
									if (i == -1) {
										break;
									} else {
										i--;
										frameStart = bytesDecoded;
										bytesDecoded++;
									}
								}

								byte_bit = -1;
							}

							onCounter = 0;
						} else if (offCounter == gapLength && byte_bit < 8) {
							// a gap stands for a 0 bit
							value += 0 << byte_bit;
							byte_bit++;
							offCounter = 0;
						}
					}
				} else {
					offCounter = 0;
					byte_bit = 0;
					value = 0;
				}

				i++;

			} // while

			// Never more than 256, the array size.
			msg.arg1 = Math.min(bytesDecoded, msgBytes.length);
			handler.sendMessage(msg);
		}
	
		// Stays 0 when no preamble is found, and then no message is sent.
		return bytesDecoded;
	}

	/**
	 * Looks for 12 consecutive set bits and gives up 48 bits past start. Writes a marker into
	 * msgBytes[bytesDecoded] when that slot exists. Returns the index of the first bit after the
	 * preamble and any extra set bits, or -1.
	 */
	private static int findPreamble(BitSet bits, int start, byte[] msgBytes, int bytesDecoded) {

		int i = start;
		int sequence = 0;
		boolean found = false;

		while (i < bits.length()) {

			if (bits.get(i)) {
				sequence++;
			} else {
				sequence = 0;
			}

			if (sequence == 12) {
				found = true;
				break;
			}

			if (i >= start + 48) { // unlikely a preamble would be found at > 48 bits from start position
				break;
			}

			i++;

		} // while

		if (found) {

			// move position to bit value following preamble
			i++;

			// Extra set bits are skipped up to the first 0. If they run to the end, i is returned.
			if (i < bits.length() && bits.get(i)) {
				// loop until next 0
				for (int j = i; j < bits.length(); j++) {
					if (!bits.get(j)) {
						return j;
					}
					if (bytesDecoded < msgBytes.length) {
						msgBytes[bytesDecoded] = -2;
					}
				}
				return i;
			}

			if (bytesDecoded < msgBytes.length) {
				msgBytes[bytesDecoded] = 1;
			}
			return i;
		}

		return -1;
	}

	/**
	 * Same steps as toBitSet followed by decodeMessage. Returns the slots decoded, or 0 when 60
	 * bits or fewer were found.
	 */
	private int decodeSamples(byte[] buffer) {

		short val;
		int i;
		int j;
		int maxAmplitude = 0;
		int minAmplitude = 256;
		int maxPositive = 0;
		int maxNegative = 0;
		float silenceThresholdFactor = 0.15f;
		boolean toneDetected = false;
		boolean longToneDetected = false;
		int longToneToneCount = 0;
		int consecutiveSilenceCount = 0;
		BitSet bits = new BitSet();

		// find highest amplitude levels
		for (i = buffer.length - 1; i > 1; i = i - 2) {
			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val > 0) {
				if (maxPositive < val) {
					maxPositive = val;
				}
			} else {
				if (maxNegative < Math.abs(val)) {
					maxNegative = Math.abs(val);
				}
			}
		}

		if (maxNegative < maxPositive * 0.6) {
			// signal appears to be off center
			silenceThresholdFactor = 0.2f;
		}

		// find starting point 20% of highest amplitude
		int dataStart = (int) (maxPositive * 0.2);
		int amplitude;
		int k = 0;
		boolean foundStart = false;

		// amplify positive samples from the starting point on, clamped to 32767
		for (j = 0; j < buffer.length - 2; j = j + 2) {

			if (buffer[j] > 0) {
				val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

				if (!foundStart && val > dataStart) {
					k = j;
					foundStart = true;
				}

				if (foundStart) {
					amplitude = val * 10;
					if(amplitude > 32767) {
						amplitude = 32767;
					}
					val = (short)amplitude;

					buffer[j] = (byte) ((val & 0xFF00) >> 8);
					buffer[j + 1] = (byte) (val & 0xFF);
				}
			}
		}

		amplitude = (int) (32767 * silenceThresholdFactor);

		// attempt to locate end of message prefix marker
		for (i = buffer.length - 1; i > 0; i = i - 2) {

			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val >= amplitude) {

				// amplitude indicates tone signal
				if (!toneDetected) {
					toneDetected = true;
				}

				if (!longToneDetected && val > 16383) {
					// 16383 is half of max amplitude so longTone triggered
					longToneDetected = true;
				}

				longToneToneCount++;

			} else if (val <= 0 && toneDetected) {

				// amplitude indicates silence signal
				if (longToneDetected && longToneToneCount >= gapLength && longToneToneCount < 15) {

					// step j past initial small negative blip
					for (j = i + gapLength; j < buffer.length - 1; j += 2) {

						val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

						if (val <= 0) {
							i = j + 1;
							break;
						}
					} // for

					break;
				} else {
					toneDetected = false;
					longToneDetected = false;
					longToneToneCount = 0;
				}
			}
		} // for

		int count = 0;
		toneDetected = false;

		// attempt to get marker bit counts
		while (count < 12 && i > 0) { // using initial known part of message (the marker) for syncing

			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val > amplitude) {
				if (!toneDetected) {
					toneDetected = true;
				}
				consecutiveSilenceCount++;
			} else if (val <= 0 && toneDetected) {
				if (consecutiveSilenceCount >= gapLength) {
					if (consecutiveSilenceCount < minAmplitude) {
						minAmplitude = consecutiveSilenceCount;
					}
					if (consecutiveSilenceCount > maxAmplitude) {
						maxAmplitude = consecutiveSilenceCount;
					}
					count++;
				}
				toneDetected = false;
				consecutiveSilenceCount = 0;
			}
			i = i - 2;
			
		} // while

		int mid;

		// widen the accepted bit length range measured from the marker
		if (maxAmplitude == markLength) {
			mid = maxAmplitude - minAmplitude;
			if (mid == 1) {
				maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.4);
			} else {
				maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.5);
			}
		} else if (maxAmplitude == markLength + 1) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.3);
		} else if (maxAmplitude == markLength + 2) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.2);
		} else if (maxAmplitude == gapLength + 1) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.75);
		} else if (maxAmplitude < markLength) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.7);
		}

		if (minAmplitude >= markLength) {
			minAmplitude = (int) (minAmplitude - minAmplitude * 0.25);
		}

		int counter = 0;
		int bitCount = 0;
		toneDetected = false;

		// now decode the whole message
		for (j = k; j < buffer.length - 2; j = j + 2) {

			val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

			if (val >= amplitude) {

				// amplitude indicates tone signal
				if (!toneDetected) {
					toneDetected = true;
				}

				counter++;

			} else if (val <= 0 && toneDetected) {

				// amplitude indicates silence signal
				if (counter >= minAmplitude && counter <= maxAmplitude) {
					// keep it a 1
					bits.set(bitCount++, true);
				} else if (counter > maxAmplitude) {
					// keep it a 0
					bits.set(bitCount++, false);
				}

				counter = 0;
				toneDetected = false;
			}
		}

		bitCount = 0;
		if (bits.length() > 60) {
			bitCount = decodeMessage(bits);
		}

		return bitCount;
	}
	
	/**
	 * Turns big-endian 16-bit PCM (high byte first, as DataOutputStream writes it) into one bit
	 * per tone run. Modifies buffer in place and expects an even length.
	 */
	private BitSet toBitSet(byte[] buffer, boolean autoSync) {

		short val;
		int i;
		int j;
		int maxAmplitude = 0;
		int minAmplitude = 256;
		int maxPositive = 0;
		int maxNegative = 0;
		float silenceThresholdFactor = 0.15f;
		boolean toneDetected = false;
		boolean longToneDetected = false;
		int longToneToneCount = 0;
		int consecutiveSilenceCount = 0;
		BitSet bits = new BitSet();

		// find highest amplitude levels
		for (i = buffer.length - 1; i > 1; i = i - 2) {

			// Pairs are read backward as i-1 high and i low, so i always points at a low byte.
			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val > 0) {
				if (maxPositive < val) {
					maxPositive = val;
				}
			} else {
				if (maxNegative < Math.abs(val)) {
					maxNegative = Math.abs(val);
				}
			}
		}

		// The tone threshold is 15% of full scale, or 20% when the negative peak is under 60% of
		// the positive peak. That gives 4915 or 6553.
		if (maxNegative < maxPositive * 0.6) {
			// signal is determined to be 'off center'
			silenceThresholdFactor = 0.2f;
		}

		// find starting point 20% of highest amplitude
		int dataStart = (int) (maxPositive * 0.2);
		int amplitude;

		int k = 0;
		boolean foundStart = false;

		// amplify positive samples from the starting point on, clamped to 32767
		for (j = 0; j < buffer.length - 2; j = j + 2) {

			// Only samples with a positive high byte (values 256 and up) are touched. From the
			// first one above 20% of the positive peak, the gain is 10, clamped: 2000 becomes
			// 20000 and 4000 becomes 32767. k keeps that offset as the start for the final decode.
			if (buffer[j] > 0) {
				val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

				if (!foundStart && val > dataStart) {
					k = j;
					foundStart = true;
				}
				if (foundStart) {
					
					amplitude = val * 10;
					if(amplitude > 32767) {
						amplitude = 32767;
					}
					val = (short)amplitude;

					buffer[j] = (byte) ((val & 0xFF00) >> 8);
					buffer[j + 1] = (byte) (val & 0xFF);
				}
			}
		}

		amplitude = (int) (32767 * silenceThresholdFactor);

		// attempt to locate end of message prefix marker
		for (i = buffer.length - 1; i > 0; i = i - 2) {

			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val >= amplitude) {

				// amplitude indicates tone signal
				if (!toneDetected) {
					toneDetected = true;
				}

				if (!longToneDetected && val > 16383) {
					// 16383 is half of max amplitude so longTone is triggered
					longToneDetected = true;
				}

				longToneToneCount++;

			} else if (val <= 0 && toneDetected) {

				// amplitude indicates silence signal
				if (longToneDetected && longToneToneCount >= gapLength && longToneToneCount < 15) {

					// step j past initial small negative blip
					for (j = i + gapLength; j < buffer.length - 1; j += 2) {

						val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

						if (val <= 0) {
							i = j + 1;
							break;
						}
					} // for

					break;

				} else {
					toneDetected = false;
					longToneDetected = false;
					longToneToneCount = 0;
				}

			}

		} // for

		// If no marker was found, i ends at or below 0 and the next loop is skipped. maxAmplitude
		// then stays 0 and minAmplitude becomes 192, so every tone run decodes as 0.
		int count = 0;
		toneDetected = false;

		// attempt to get marker bit counts
		while (count < 12 && i > 0) { // using recvd known part of message (preamble) for syncing

			val = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (val > amplitude) {
				if (!toneDetected) {
					toneDetected = true;
				}
				consecutiveSilenceCount++;
			} else if (val <= 0 && toneDetected) {
				if (consecutiveSilenceCount >= gapLength) {
					if (consecutiveSilenceCount < minAmplitude) {
						minAmplitude = consecutiveSilenceCount;
					}
					if (consecutiveSilenceCount > maxAmplitude) {
						maxAmplitude = consecutiveSilenceCount;
					}
					count++;
				}
				toneDetected = false;
				consecutiveSilenceCount = 0;
			}

			i = i - 2;

		} // while

		int mid;

		// widen the accepted bit length range measured from the marker
		if (maxAmplitude == markLength) {
			mid = maxAmplitude - minAmplitude;

			if (mid == 1) {
				maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.4);
			} else {
				maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.5);
			}
		} else if (maxAmplitude == markLength + 1) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.3);
		} else if (maxAmplitude == markLength + 2) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.2);
		}  else if (maxAmplitude == gapLength + 1) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.75);
		} else if (maxAmplitude < markLength) {
			maxAmplitude = (int) (maxAmplitude + maxAmplitude * 0.7);
		}

		// Example: a shortest run of 8 lowers the bound to 6.
		if (minAmplitude >= markLength) {
			minAmplitude = (int) (minAmplitude - minAmplitude * 0.25);
		}

		int counter = 0;
		int bitCount = 0;
		toneDetected = false;

		// now decode the whole message
		for (j = k; j < buffer.length - 2; j = j + 2) {

			val = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

			// A run ends only at a non-positive sample; samples between 0 and the threshold
			// neither count nor end it. A length within the bounds gives 1, a longer one gives 0,
			// and a shorter one is dropped.
			if (val >= amplitude) {

				// amplitude indicates tone signal
				if (!toneDetected) {
					toneDetected = true;
				}

				counter++;

			} else if (val <= 0 && toneDetected) {

				// amplitude indicates silence signal
				if (counter >= minAmplitude && counter <= maxAmplitude) {
					// keep it a 1
					bits.set(bitCount++, true);
				} else if (counter > maxAmplitude) {
					// keep it a 0
					bits.set(bitCount++, false);
				}
				counter = 0;
				toneDetected = false;
			}
		}

		return bits;
	}

	private void setThreshold(double thresh) {
		threshold = thresh;
	}

	/**
	 * Buffer size in bytes comes from getMinBufferSize and is multiplied by 8 when it is 640 or
	 * less.
	 */
	private void setSampleRate(int frequency) {
		if (!recording) {
			sampleRate = frequency;
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			if (bufferSize <= 640) {
				bufferSize *= 8;
			}
		} else {
			throw new IllegalStateException("Cannot set frequency while recording");
		}

	}

	/**
	 * Same steps as toBitSet under shorter names.
	 */
	private BitSet pcmToBits(byte[] buffer) {

		short s;
		int i;
		int j;
		int maxAmp = 0;
		int minAmp = 256;
		int maxPos = 0;
		int maxNeg = 0;
		float adj = 0.15f; // assume centered signal
		boolean foundTone = false;
		boolean longTone = false;
		int longToneCount = 0;
		int counter = 0;
		BitSet bits = new BitSet();

		// find highest amplitude levels
		for (i = buffer.length - 1; i > 1; i = i - 2) {

			s = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (s > 0) {
				if (maxPos < s) {
					maxPos = s;
				}
			} else {
				if (maxNeg < Math.abs(s)) {
					maxNeg = Math.abs(s);
				}
			}
		}

		if (maxNeg < maxPos * 0.6) {
			// signal is determined to be 'off center'
			adj = 0.2f;
		}

		// find starting point 20% of highest amplitude
		int baseline = (int) (maxPos * 0.2);
		int amp;

		int k = 0;
		boolean haveBase = false;

		// amplify positive samples from the starting point on, clamped to 32767
		for (j = 0; j < buffer.length - 2; j = j + 2) {

			if (buffer[j] > 0) {

				s = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

				if (!haveBase && s > baseline) {
					k = j;
					haveBase = true;
				}
				if (haveBase) {

					amp = s * 10;

					if (amp > 32767) {
						amp = 32767; // no amplitude greater than 32767
					}

					s = (short) amp;

					buffer[j] = (byte) ((s & 0xFF00) >> 8);
					buffer[j + 1] = (byte) (s & 0xFF);

				}
			}

		}

		amp = (int) (32767 * adj);

		// attempt to locate end of message prefix marker
		for (i = buffer.length - 1; i > 0; i = i - 2) {

			s = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (s >= amp) {

				// amplitude indicates tone signal
				if (!foundTone) {
					foundTone = true;
				}

				if (!longTone && s > 16383) {
					// 16383 is half of max amplitude so longTone is triggered
					longTone = true;
				}

				longToneCount++;

			} else if (s <= 0 && foundTone) {

				// amplitude indicates silence signal
				if (longTone && longToneCount >= gapLength && longToneCount < 15) {

					// step j past initial small negative blip
					for (j = i + gapLength; j < buffer.length - 1; j += 2) {

						s = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

						if (s <= 0) {
							i = j + 1;
							break;
						}
					}

					break;
				} else {
					foundTone = false;
					longTone = false;
					longToneCount = 0;
				}
			}

		}

		int count = 0;
		foundTone = false;

		// attempt to get marker bit counts
		while (count < 12 && i > 0) { // using recvd known part of message (preamble) for syncing

			s = (short) ((((short) buffer[i - 1] << 8) | buffer[i] & 0xFF));

			if (s > amp) {
				if (!foundTone) {
					foundTone = true;
				}
				counter++;
			} else if (s <= 0 && foundTone) {
				if (counter >= gapLength) {
					if (counter < minAmp) {
						minAmp = counter;
					}
					if (counter > maxAmp) {
						maxAmp = counter;
					}
					count++;
				}
				foundTone = false;
				counter = 0;
			}

			i = i - 2;

		} // while

		int mid;

		// widen the accepted bit length range measured from the marker
		if (maxAmp == markLength) {
			mid = maxAmp - minAmp;
			if (mid == 1) {
				maxAmp = (int) (maxAmp + maxAmp * 0.4);
			} else {
				maxAmp = (int) (maxAmp + maxAmp * 0.5);
			}
		} else if (maxAmp == markLength + 1) {
			maxAmp = (int) (maxAmp + maxAmp * 0.3);
		} else if (maxAmp == markLength + 2) {
			maxAmp = (int) (maxAmp + maxAmp * 0.2);
		} else if (maxAmp == gapLength + 1) {
			maxAmp = (int) (maxAmp + maxAmp * 0.75);  
		} else if (maxAmp < markLength) {
			maxAmp = (int) (maxAmp + maxAmp * 0.7);
		}

		if (minAmp >= markLength) {
			minAmp = (int) (minAmp - minAmp * 0.25);  
		}

		counter = 0;
		int bitCounter = 0;
		foundTone = false;

		// now decode the whole message
		for (j = k; j < buffer.length - 2; j = j + 2) {

			s = (short) ((((short) buffer[j] << 8) | buffer[j + 1] & 0xFF));

			if (s >= amp) {

				// amplitude indicates tone signal
				if (!foundTone) {
					foundTone = true;
				}

				counter++;

			} else if (s <= 0 && foundTone) {

				// amplitude indicates silence signal
				if (counter >= minAmp && counter <= maxAmp) {
					// keep it a 1
					bits.set(bitCounter++, true);
				} else if (counter > maxAmp) {
					// keep it a 0
					bits.set(bitCounter++, false);
				}
				counter = 0;
				foundTone = false;
			}
		}

		return bits;
	}

	private void setSilenceLimit(int limit) {
		silenceLimit = limit;
	}

	private int getSampleRate() {
		return sampleRate;
	}

	private int getSilenceLimit() {
		return silenceLimit;
	}

	private double getThreshold() {
		return threshold;
	}

	public final void setRecording(boolean val) {
		recording = val;
	}

	public final boolean isRecording() {
		return recording;
	}

	/**
	 * Leaves recording false, so captureUntilTone does nothing until setRecording(true).
	 */
	public final void startRecording() {
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
		recorder.startRecording();
		recording = false;
	}

	/**
	 * recorder is cleared only when both stop and release succeed.
	 */
	public final void stopRecording() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops audio until the level rises, stores it until the level falls again, then decodes it.
	 * Returns true after one burst, and false once recording is switched off.
	 */
	public final boolean captureUntilTone() {

		short[] sBuffer = new short[640];
		byte[] buffer = null;
		float[] energy = new float[4];
		int count;
		int sum;
		int i;
		int index = 0;
		boolean toneFound = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(baos));

		while (recording) { // runs until recording is switched off

			// Blocks for up to 640 samples, about 14.5 ms at 44100 Hz.
			count = recorder.read(sBuffer, 0, sBuffer.length);

			if (!recording) {
				return false;
			}

			sum = 0;

			for (int j = 0; j < count; j++) {
				if (recording) {
					// Each term is divided before summing, so with 640 samples any sample below
					// 640 in magnitude adds nothing.
					sum += Math.abs(sBuffer[j]) / count;
				} else {
					break;
				}
			}

			// Ring of the last 4 block levels. Until 4 blocks are read, the empty slots count as 0
			// in the average.
			energy[index % 4] = sum;

			float average = 0;
			for (i = 0; i < energy.length; i++) {
				average += energy[i];
			}

			average = average / 4.0f;

			if (average >= 0 && average <= 350 && !toneFound) {
				// silence before any tone: these samples are not kept
			} else {
				if (average > 350 && !toneFound) {
					toneFound = true;
				}

				if (average >= 0 && average <= 350 && toneFound) {
					
					// Closing flushes the buffered stream before toByteArray reads it. Returns
					// true even when too few bits were found to decode.
					try {
						dos.close();
						buffer = baos.toByteArray();

						BitSet bits = toBitSet(buffer, true);

						if (bits.length() > 60) {
							decodeMessage(bits);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					return true;
				}

				// Stored as big-endian shorts. The block that brings the average back to 350 or
				// less is not stored.
				if (recording) {

					for (i = 0; i < count; i++) {
						if (recording) {
							try {
								dos.writeShort(sBuffer[i]);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}
					}
				} else {
					break;
				}
			}

			index++;

		} // while

		return false; // recording stopped
		
	}
}
