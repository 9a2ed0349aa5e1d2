/*
 * Turns headset plug broadcasts into listener calls: a state extra of 0 reports unplugged and 1
 * reports plugged in, while other values, a missing extra or an unset listener are ignored.
 */
package rfid.ivrjack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <b>HeadsetPlugReceiver</b> broadcast receiver for the headset plug and unplug events.
 */

final class HeadsetPlugReceiver extends BroadcastReceiver {
  private HeadsetListener listener;

  public final void setListener(HeadsetListener l){
    listener = l;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.hasExtra("state")){
      if (intent.getIntExtra("state", 0) == 0){
        if (listener!=null)
          listener.onPlugChanged(false);
      }else
      if (intent.getIntExtra("state", 0) == 1){
        if (listener!=null)
          listener.onPlugChanged(true);
      }
    }
  }
}
