/*
 * Receiver thread body: opens the microphone, signals ReceiverControl through running, then calls
 * captureUntilTone while recording is on, otherwise polls every 50 ms.
 */
package app.audio.modem;

final class ReceiverRunnable implements Runnable {
	@Override
	public final void run() {
		
		ReceiverControl.running = true;
				
		ReceiverControl.receiver.startRecording(); 

		while (ReceiverControl.running) {			
			if (!ReceiverControl.receiver.isRecording()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				ReceiverControl.receiver.captureUntilTone();
			}
		} // while
	}
}
