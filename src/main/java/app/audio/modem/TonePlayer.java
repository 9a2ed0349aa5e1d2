/*
 * Static front end for sending tones. startPlayback builds the tone generator and encoder and
 * starts PlayerRunnable, which uses the queue, current, chunkLength, bufferBytes and track fields
 * here. enqueue encodes one message to PCM bytes, queues them and interrupts the player thread so
 * it plays them. stopPlayback clears playing and joins that thread. startPlayback must run before
 * enqueue, since enqueue uses encoder and playerThread.
 */
package app.audio.modem;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;

public final class TonePlayer {
	
	/**
	 * Shared with the player thread; holds byte arrays of encoded samples.
	 */
	public static LinkedList queue = new LinkedList<Object>();
	public static boolean playing = false;
	public static float volume = 2.0f;
	private static ToneEncoder encoder;
	private static EncodedTone encodedFrame;
	static byte[] current;
	private static Thread playerThread;
	static int chunkLength;
	static int bufferBytes;
	static AudioTrack track;
	private static ToneGenerator synth;
	
	public static void startPlayback() {
		
		synth = new ToneGenerator(1800, 3600, 44100, 2, 600);
		encoder = new ToneEncoder(synth);
			
		playerThread = new Thread(new PlayerRunnable());
		playerThread.start();
		
		while (!playing) { // waits until the player thread has created the track
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {		
				e.printStackTrace();
			}					
		}	
	}
	
	public static void enqueue(byte[] msg) {
		
		// Clearing first drops any earlier message the player has not yet polled, so only the
		// newest is sent.
		queue.clear();
		
		encodedFrame = encoder.encode(msg, 0, msg.length);
		queue.add(encodedFrame.samples); // queue up the samples to be played
		playerThread.interrupt(); // wakes the player thread from its sleep so it plays the queue
	}
	
	public static void stopPlayback() {
		// The player thread sees this after its current 10 ms sleep or playback and leaves its
		// loop; join waits for that.
		playing = false;
		
		if (playerThread != null && playerThread.isAlive()) {
			try {
				playerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean hasPendingSamples() {
		
		try {
			// Compares the head position in frames with the byte length of current; an exception,
			// such as current being null after playback, yields false.
			if (track.getPlaybackHeadPosition() < current.length) {
				return true;
			}
		} catch (Exception e) {
			// any failure counts as nothing pending
		}
		
		return false;
	}
	
	private static void playLoop() {
		
		playing = true;
		bufferBytes = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 16; // 16 times the minimum buffer
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes, AudioTrack.MODE_STREAM);
		track.setStereoVolume(1.0f, 1.0f);			
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
		while (playing) {
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) { // interrupted by enqueue(): play what is queued
				while (!queue.isEmpty()) {
					current = (byte[])queue.poll();
					chunkLength = current.length;
					track.play();
					track.write(current, 0, chunkLength); 
					track.stop();
					current = null;
				}
			}
				
		} // while
	}
}
