/*
 * Static controller for one ToneReceiver and the thread that runs ReceiverRunnable. start2 builds
 * the receiver, starts that thread and blocks until the thread sets running, then waits 300 ms
 * more. startListening and stopListening only flip the receiver's recording flag, which the loop
 * polls every 50 ms. stop clears running, joins the thread, then closes the recorder.
 */
package app.audio.modem;

import android.os.Handler;

public final class ReceiverControl {

	private static Thread thread;

	static ToneReceiver receiver;
	
	/**
	 * Shared with ReceiverRunnable, which sets it true and loops while it stays true.
	 */
	static boolean running = false;	

	public static void stopListening() {
		if (receiver != null) {
			receiver.setRecording(false);
		}
	}

	public static void start2(Handler handler) {
		
		receiver = new ToneReceiver(handler);
		
		thread = new Thread(new ReceiverRunnable());
		
		thread.start();
		
		while (!running) { // set once the receive loop has started
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}					
		}
		
		try {
			Thread.sleep(300); // wait another 300 ms before returning
		} catch (InterruptedException e) {		
			e.printStackTrace();
		}	
	}

	public static void startListening() {
		if (receiver != null) {
			receiver.setRecording(true);
		}
	}

	public static void stop()  {
	
		try {
			running = false;
			if (receiver != null) {
				receiver.setRecording(false);
			}
			if (thread != null && thread.isAlive()) {
				// Joining first ensures the capture loop has exited before the recorder is stopped
				// and released.
				thread.join();
			}
			if (receiver != null) {
				receiver.stopRecording();
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}

	private static void receiveLoop() {
		
		running = true;
		
		receiver.startRecording();

		while (running) {			
			if (!receiver.isRecording()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				receiver.captureUntilTone();
			}
		} // while
	}

}
