/*
 * On insertion it starts the audio receiver, reports detecting and launches a DetectThread. On
 * removal it cancels running operations, clears ready, stops the receiver and launches an
 * UnplugThread to report the unplug.
 */
package rfid.ivrjack;

import app.audio.modem.ReceiverControl;

/**
 * <b>ServiceHeadsetListener</b> reacts to the headset plug and unplug events.
 */

final class ServiceHeadsetListener implements HeadsetListener {

  final IvrJackService service;

  ServiceHeadsetListener(IvrJackService s){
    service = s;
  }

  @Override
  public final void onPlugChanged(boolean inserted) {
    if (inserted){
      ReceiverControl.start2(service.serialHandler);

      if (service.adapter!=null){
        service.adapter.onStatusChange(IvrJackStatus.ijsDetecting);
      }

      new DetectThread(this).start();
    } else {
      service.cancelled = true;
      service.ready = false;

      ReceiverControl.stop();

      new UnplugThread(this).start();
    }
  }

}
