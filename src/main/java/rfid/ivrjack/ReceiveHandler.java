/*
 * Appends bytes from message 0, with their count in arg1, to the service's receive buffer at
 * rxCount, which the command methods poll.
 */
package rfid.ivrjack;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ReceiveHandler extends Handler {
  final IvrJackService service;

  WeakReference serviceRef;

  ReceiveHandler(IvrJackService parent, IvrJackService s){
    service = parent;
    serviceRef = new WeakReference(s);
  }

  @Override
  public final void handleMessage(Message msg) {
    IvrJackService service = (IvrJackService) serviceRef.get();
    switch (msg.what){
      case 0: // msg.obj as byte[]
        byte[] data = (byte[]) msg.obj;
        int p = service.rxCount;

        for (int i = 0; i < msg.arg1; i++){
          service.rxBuffer[p] = data[i];

          p++;
          // Wraps within the 256-byte buffer, so 255 stored plus 3 received leaves rxCount at 2.
          if (p > 255)
            p = 0;
        }

        service.rxCount = p;
        break;
    }
  }
}
