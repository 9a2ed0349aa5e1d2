/*
 * Detects the reader on its own thread. It sets music volume to its maximum, waits 100 ms, flags
 * detecting, then stores whether detectCard returned 0 in recognized and ready. Message 0 to the
 * status handler follows even after an exception.
 */
package rfid.ivrjack;

import android.media.AudioManager;

final class DetectThread extends Thread {
  final ServiceHeadsetListener plugListener;

  DetectThread(ServiceHeadsetListener l){
    plugListener = l;
  }

  @Override
  public final void run() {
    try {
      // force max music volume
      int max = plugListener.service.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      plugListener.service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);

      Thread.sleep(100);

      plugListener.service.detecting = true;

      // detect the reader
      plugListener.service.recognized = (plugListener.service.detectCard()==0);
      plugListener.service.ready = plugListener.service.recognized;
    } catch (Exception e) {
      e.printStackTrace();
      plugListener.service.recognized = false;
    }

    plugListener.service.statusHandler.sendEmptyMessage(0);
  }
}
