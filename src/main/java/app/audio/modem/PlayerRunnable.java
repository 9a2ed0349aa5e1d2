/*
 * Runs on the player thread started by TonePlayer.startPlayback. It builds a 44100 Hz mono 16-bit
 * streaming AudioTrack in TonePlayer's shared static fields, then idles in 10 ms sleeps until an
 * interrupt from enqueue makes it play every queued sample array.
 */
package app.audio.modem;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class PlayerRunnable implements Runnable {
	@Override
	public final void run() {
		
		// TonePlayer.startPlayback spins until this flag turns true, so it is set first.
		TonePlayer.playing = true;
		TonePlayer.bufferBytes = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 16; // 16 times the minimum buffer
		TonePlayer.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, TonePlayer.bufferBytes, AudioTrack.MODE_STREAM);
		TonePlayer.track.setStereoVolume(1.0f, 1.0f);			
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
		while (TonePlayer.playing) {
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) { // interrupted by enqueue(): play what is queued
				while (!TonePlayer.queue.isEmpty()) {
					TonePlayer.current = (byte[])TonePlayer.queue.poll();
					TonePlayer.chunkLength = TonePlayer.current.length;
					TonePlayer.track.play();
					TonePlayer.track.write(TonePlayer.current, 0, TonePlayer.chunkLength); 
					// In stream mode, stop lets the data already written finish playing before the
					// track halts.
					TonePlayer.track.stop();
					TonePlayer.current = null;
				}
			}
				
		} // while
	}

}
