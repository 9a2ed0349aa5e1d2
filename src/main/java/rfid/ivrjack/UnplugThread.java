/*
 * Polls every 100 ms while detecting is set, then sends message 2, so a detection in progress
 * reports before the unplug.
 */
package rfid.ivrjack;

final class UnplugThread extends Thread {
  final ServiceHeadsetListener plugListener;

  UnplugThread(ServiceHeadsetListener l){
    plugListener = l;
  }

  @Override
  public final void run() {
    while (plugListener.service.detecting) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
    }

    plugListener.service.statusHandler.sendEmptyMessage(2);
  }
}
