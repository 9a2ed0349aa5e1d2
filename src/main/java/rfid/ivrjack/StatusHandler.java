/*
 * Delivers status results on the handler's looper. Message 0 from DetectThread clears detecting
 * and reports recognized with the card number, or unrecognized. Message 2 from UnplugThread
 * reports the unplug and disconnect.
 */
package rfid.ivrjack;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class StatusHandler extends Handler {
  WeakReference serviceRef;

  StatusHandler(IvrJackService parent){
    serviceRef = new WeakReference(parent);
  }

  @Override
  public final void handleMessage(Message msg) {
    IvrJackService service = (IvrJackService) serviceRef.get();

    switch (msg.what){
      case 0:
        service.detecting = false;

        // A cancelled flag set by an unplug during detection suppresses this result, and it stays
        // set until message 2 clears it.
        if (!service.cancelled)
          if (service.recognized){
            // success
            if (service.adapter!=null){
              service.adapter.onStatusChange(IvrJackStatus.ijsRecognized);
              service.adapter.onConnect(String.valueOf(service.cardNumber));
            }
          } else {
            // error
            if (service.adapter!=null){
              service.adapter.onStatusChange(IvrJackStatus.ijsUnRecognized);
            }
          }

        break;

      case 2:
        if (service.adapter!=null){
          service.adapter.onStatusChange(IvrJackStatus.ijsPlugout);
          service.adapter.onDisconnect();
        }

        service.cancelled = false;

        break;
    }
  }
}
