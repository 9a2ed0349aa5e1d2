/*
 * Package-private, so only code in rfid.ivrjack can implement or call it.
 */
package rfid.ivrjack;

/**
 * Told when something is plugged into (true) or pulled from (false) the headset jack.
 */
interface HeadsetListener {
  void onPlugChanged(boolean inserted);
}
