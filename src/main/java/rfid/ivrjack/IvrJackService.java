package rfid.ivrjack;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.audio.modem.ReceiverControl;
import app.audio.modem.TonePlayer;

/**
 * Access to an IvrJack reader plugged into the headset jack.<p>
 *
 * Commands are handed to the tone player, the answers of the reader are collected by the
 * receive handler into the receive buffer.
 */

public class IvrJackService {

  private HeadsetPlugReceiver headsetReceiver;
  AudioManager audioManager;
  ReceiveHandler serialHandler;

  // the tag uid, filled by getTagUID()
  public  int uid = 0;

  // the tag type (0 for a 4 byte uid, 1 for a longer uid, -1 for an empty uid) and its uid bytes, prefixed by their count
  public  byte cardType = 0;
  /**
   * ids[0] holds the uid length, so up to 15 uid bytes fit after it.
   */
  public  byte[] ids = new byte[16];

  // the receive buffer
  int rxCount = 0;
  /**
   * Filled by ReceiveHandler on its handler's thread and polled by the command methods, which
   * sleep between checks. The write position wraps to 0 after index 255.
   */
  byte[] rxBuffer = new byte[256];

  // the number reported by the reader when it was detected
  int cardNumber = 0;

  // set if an operation is cancelled
  boolean cancelled = false;

  // private members
  private Context context = null;

  // the status change adapter
  IvrJackAdapter adapter = null;

  // the status variables
  boolean detecting = false;
  /**
   * Set by DetectThread and read by StatusHandler when it reports the detection result.
   */
  boolean recognized;
  /**
   * Gates every tag command: while false, each returns -2. It is set from a detection result and
   * cleared on unplug.
   */
  boolean ready = false;
  StatusHandler statusHandler = null;

  private void registerHeadsetReceiver() {
    headsetReceiver = new HeadsetPlugReceiver();
    headsetReceiver.setListener(new ServiceHeadsetListener(this));

    IntentFilter iFilter = new IntentFilter();

    iFilter.addAction("android.intent.action.HEADSET_PLUG");

    context.registerReceiver(headsetReceiver, iFilter);
  }

  /**
   * An answer frame is 0x01, length n, command code, n data bytes, then a checksum. The checksum
   * is the byte sum of length, code and data, wrapping modulo 256. For n = 4 the sum covers
   * indices 1 to 6 and is compared with index 7. For an acknowledge (n = 0) it covers indices 1
   * and 2 and is compared with index 3.
   */
  private static boolean verifyChecksum(byte[] rxBuffer) {
    byte calcChecksum=0;

    for (int i = 0; i < rxBuffer[1]+2; i++){
      calcChecksum += rxBuffer[i+1];
    }

    // return the test
    return (calcChecksum == rxBuffer[rxBuffer[1]+3]);
  }

 /**
  * Broadcasts the music service pause command. Nothing here tells whether any player acted on it.
  */
 private void pauseMusicPlayer() {
    Intent i = new Intent();

    i.setAction("com.android.music.musicservicecommand.pause");

    i.putExtra("command", "pause");

    context.sendBroadcast(i);
  }

  private void startReader() {
    ReceiverControl.start2(serialHandler);
  }

  private static void stopReader() {
    ReceiverControl.stop();
  }

  /**
   * Sends the detect command and waits for the 8 byte answer: 0x01 0x04 0x01, four number bytes,
   * checksum. Returns 0 and sets cardNumber on success, 1 after three failed tries or a cancel,
   * and 2 on an exception. Runs on DetectThread because it sleeps for up to about 3 s.
   */
  final int detectCard() {
    int retVal = 0;

    cancelled = false;

    try {
      // Command frames are code, length, code + length, then the payload. This one has no payload:
      // 0x01 + 0x00 = 0x01.
      final byte[] detectCard = {(byte) 0x01, (byte) 0x00, (byte) 0x01};

      // try at most 3 times
      for (int i = 0; i < 3; i++) {
        // break command?
        if (cancelled)
          return 1;

        // Listening is paused while the command is queued. Once it restarts, rxCount is cleared so
        // the answer is read from index 0.
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(detectCard);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          // Eight bytes make a full answer with a 4 byte payload.
          if (rxCount > 7)
            break;

          // an answer has to start with 0x01
          if ((rxCount > 2) && (rxBuffer[0] != 0x01))
            break;

          // break command?
          if (cancelled)
            break;

          Thread.sleep(10);
        }

        if (rxCount > 7) {
          if (rxBuffer[0] == 0x01) {
            if ((rxBuffer[1] == 0x04) && (rxBuffer[2] == 0x01)) {
              if (verifyChecksum(rxBuffer)) {
                // Big-endian, and each byte is masked so a value of 0x80 or more is not
                // sign-extended. For example, 0x12 0x34 0x56 0x78 gives 0x12345678.
                cardNumber = ((rxBuffer[3] << 24) & 0xFF000000) + ((rxBuffer[4] << 16) & 0x00FF0000) +
                        ((rxBuffer[5] << 8) & 0x0000FF00) + (rxBuffer[6] & 0x000000FF);

                // success
                return retVal;
              }
            }
          }
        }
      }

      retVal = 1;
    } catch (Exception e) {
      e.printStackTrace();

      retVal = 2;
    }
    return retVal;
  }

  /**
   * Sends the reset command (0x0F + 0x00 = 0x0F) and clears the count so the next answer starts at
   * index 0. The wait loops call it when the buffer does not start like an answer frame.
   */
  private void resetReader() {
    final byte[] resetReader = {(byte) 0x0f, (byte) 0x00, (byte) 0x0f};

    ReceiverControl.stopListening();

    TonePlayer.enqueue(resetReader);

    rxCount = 0;

    ReceiverControl.startListening();
  }

  /**
   * Stops tone output and the receiver, then unregisters the plug receiver only if one was
   * created.
   */
  public void close() {
    TonePlayer.stopPlayback();
    stopReader();
    if (headsetReceiver!=null)
      if (context!=null)
        context.unregisterReceiver(headsetReceiver);
  }

  /**
   * <b>getTagUID</b> waits for the uid answer of the reader and stores it in uid, cardType and ids.<p>
   * <br>
   * @return <ul>
   *         <li>0 - no error
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>-2 - the reader is not recognized
   *      </ul>
   */
  public int getTagUID() {
    // Meant to follow a readTag() that returned 0. rxCount is not cleared here, so bytes readTag
    // left in the buffer are parsed first.
    int retVal = 0;

    // the reader is not recognized
    if (!ready)
      return -2;

    uid=0;
    cardType=0;
    ids[0]=0;

    cancelled = false;

    try {
      int cnt = 0;

      // Waits up to 11 s (1100 ticks of 10 ms) for the first byte. Once one arrives the counter
      // jumps to 900, which leaves about 2 s for the rest of the answer.
      while (((cnt < 1100) && (rxCount <= 7))) {
        if ((rxCount > 0) && (cnt < 900))
          cnt = 900;

        if (((rxCount > 0) && (rxBuffer[0] != 0x01)) || ((rxCount > 1) && ((rxBuffer[1] > rxCount-4) || (rxBuffer[1] < 4)))){
          resetReader();
          cnt = 900;
        }

        if (cancelled)
          break;

        Thread.sleep(10);
        cnt++;
      }

      // The uid answer is 0x01, length, code 0x03, uid bytes, checksum.
      if ((rxCount > 7) && (rxBuffer[0] == 0x01) && (rxBuffer[1] >= 4) && (rxBuffer[2] == 0x03) && verifyChecksum(rxBuffer)) {
        if (rxBuffer[1] == 4) {
          // a 4 byte uid
          cardType=0;

          ids[0]=4;

          for (int i = 0; i < 4; i++)
            ids[i+1]=rxBuffer[i+3];

          uid = ((rxBuffer[3] << 24) & 0xFF000000) + ((rxBuffer[4] << 16) & 0x00FF0000) +
                  ((rxBuffer[5] << 8) & 0x0000FF00) + (rxBuffer[6] & 0x000000FF);

          if (uid==0)
            cardType=-1;
        } else {
          // a longer uid
          cardType=1;

          // For a longer answer the first data byte is skipped. A length of 8 gives 7 uid bytes,
          // taken from indices 4 to 10.
          ids[0]=(byte)(rxBuffer[1]-1);

          uid=0;

          for (int i = 0; i < ids[0]; i++){
            ids[i+1]=rxBuffer[i+4];
            // Here uid becomes the sum of the signed uid bytes, not a number built from them. A
            // sum of 0 sets cardType to -1.
            uid+=rxBuffer[i+4];
          }

          if (uid==0)
            cardType=-1;
        }

      } else {
        // error
        retVal=1;
      }
    } catch (Exception e) {
      retVal=2;
    }
    return retVal;
  }

  /**
   * <b>open</b> loads the required resources for using the API.
   * <br>
   * @param context the context used for the headset receiver and the audio service
   * @param adapter the function to be called when the status of the reader is changing
   */
  public void open(Context context, IvrJackAdapter adapter) {
    // The context, handlers and audioManager are set before the receiver is registered.
    // HEADSET_PLUG is a sticky broadcast, so the current plug state can arrive right after
    // registering, and the plug listener uses all of these. Both handlers bind to the calling
    // thread's looper, so open must be called on a thread that has one.
    this.context = context;
    this.adapter = adapter;

    pauseMusicPlayer();

    TonePlayer.startPlayback();

    serialHandler = new ReceiveHandler(this, this);

    statusHandler = new StatusHandler(this);

    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    registerHeadsetReceiver();
  }

  /**
   * <b>readTag</b> asks the reader for a tag.
   * <br><br>
   * @return <ul>
   *         <li>0 - no error
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>-1 - the reader reported an error
   *         <li>-2 - the reader is not recognized
   *      </ul>
   */
  public int readTag() {
    int retVal = 0;

    // the reader is not recognized
    if (!ready)
      return -2;

    cancelled = false;

    try {
      // Payload 0x0A followed by its checksum 0x0A; the third byte is 0x03 + 0x02 = 0x05.
      final byte[] pt = {(byte)0x03,(byte)0x02,(byte)0x05,(byte)0x0A,(byte)0x0A};

      // stays set unless the reader answers
      retVal = 1;

      // try at most 3 times, unless cancelled
      for (int i = 0; (i < 3) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(pt);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          // an error answer is only complete after 6 bytes
          if ((rxCount > 3) && ((rxBuffer[1] != 0x02) || (rxCount > 5)))
            break;

          // break command?
          if (cancelled)
            break;

          Thread.sleep(10);
        }

        // Three answers are accepted: a 4 byte acknowledge 0x01 0x00 0x03, a uid answer without an
        // acknowledge, and a 6 byte error 0x01 0x02 0x02.
        if (rxCount > 3) {
          if ((rxBuffer[0] == 0x01) && (rxBuffer[1] == 0x00) && (rxBuffer[2] == 0x03)) {
            // drop the acknowledge, keep what followed it
            if (rxCount > 4) {
              // Bytes after the acknowledge are moved to the front, so getTagUID finds the uid
              // answer at index 0.
              for (int k = 4; k < rxCount; k++)
                rxBuffer[k - 4] = rxBuffer[k];

              rxCount -= 4;
            } else {
              rxCount = 0;
            }

            retVal = 0;
            break;
          } else {
            if ((rxBuffer[0] == 0x01) && (rxBuffer[1] >= 0x04) && (rxBuffer[2] == 0x03)) {
              // The uid answer stays in the buffer for getTagUID.
              retVal = 0;
              break;
            } else {
              if ((rxCount > 5) && (rxBuffer[0] == 0x01) && (rxBuffer[1] == 0x02) && (rxBuffer[2] == 0x02)) {
                rxCount = 0;

                // error from reader
                retVal = -1;
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      retVal = 2;
    }
    return retVal;
  }

  /**
   * <b>tagAuthenticate</b> authenticates a sector with key type 0.
   * <br><br>
   * @param sectorNo the sector to authenticate on
   * @param key the 6 bytes long authentication key
   * @return the status word reported by the reader, or
   *      <ul>
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>-2 - the reader is not recognized
   *      </ul>
   */
  public int tagAuthenticate(byte sectorNo, byte[] key)
  {
    return tagAuthenticate((byte)0x00, sectorNo, key);
  }

  /**
   * <b>tagAuthenticate</b> authenticates a sector.
   * <br><br>
   * @param key_type the type of key to be used
   * @param sectorNo the sector to authenticate on
   * @param key the 6 bytes long authentication key
   * @return the status word reported by the reader, or
   *      <ul>
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>-2 - the reader is not recognized
   *      </ul>
   */
  public int tagAuthenticate(byte key_type, byte sectorNo, byte[] key)
  {
    int retVal = 0;

    // the reader is not recognized
    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      byte[] ntag_Command = new byte[11];

      byte calcChecksum=0;

      // Code 0x05 with length 8 (sector byte, six key bytes, checksum); the third byte is 0x05 +
      // 0x08 = 0x0D.
      ntag_Command[0] = 0x05;
      ntag_Command[1] = 0x08;
      ntag_Command[2] = (byte)0x0D;

      // the key type goes into the top bit
      ntag_Command[3] = (byte)(((key_type << 7) & 0x80) + sectorNo);

      // Only bit 0 of key_type is used, and sectorNo is added below it: key type 1 with sector 5
      // gives 0x85. The checksum covers bytes 3 to 9, not the header.
      calcChecksum = ntag_Command[3];

      for (int i = 0; i < 6; i++) {
        ntag_Command[i+4] = key[i];
        calcChecksum += key[i];
      }

      ntag_Command[10] = calcChecksum;

      // stays set unless the reader answers
      retVal = 1;

      // try at most 3 times, unless cancelled
      for (int i = 0; (i < 3) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 5) {
            break;
          }

          // break command?
          if (cancelled)
            break;

        }

        // the answer carries the status word of the reader
        if ((rxCount > 5) && (rxBuffer[0] == 0x01) && (rxBuffer[1] == 0x02) && (rxBuffer[2] == 0x05)) {
          if (verifyChecksum(rxBuffer)) {
            // The status word is big-endian: 0x12 0x34 gives 0x1234.
            retVal = ((rxBuffer[3] << 8) & 0x0000FF00) + (rxBuffer[4] & 0x000000FF);

            // success
            break;
          }
        }
      }
    } catch (Exception e) {
      retVal = 2;
    }
    return retVal;
  }


  /**
   * <b>tagReadBlockData</b> reads block data with key type 0.
   * <br><br>
   * @param keySector the sector on which authentication was made
   * @param keyBlock the block on which authentication was made
   * @param dataSector the sector to read data from
   * @param dataBlock the block to read data from
   * @param key the 6 bytes long authentication key
   * @param blockData the buffer where the read data is to be stored (32 bytes)
   * @return see the full variant
   */
  public int tagReadBlockData(byte keySector, byte keyBlock, byte dataSector, byte dataBlock, byte[] key, byte[] blockData)
  {
    return tagReadBlockData((byte)0x00, keySector, keyBlock, dataSector, dataBlock, key, blockData);
  }

  /**
   * <b>tagReadBlockData</b> reads block data.
   * <br><br>
   * @param keyType the type of key to be used
   * @param keySector the sector on which authentication was made
   * @param keyBlock the block on which authentication was made
   * @param dataSector the sector to read data from
   * @param dataBlock the block to read data from
   * @param key the 6 bytes long authentication key
   * @param blockData the buffer where the read data is to be stored (32 bytes)
   * @return <ul>
   *         <li>0 - ok
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>3 - the answer was too short
   *         <li>-2 - the reader is not recognized
   *         <li>otherwise the status word reported by the reader
   *      </ul>
   */
  public int tagReadBlockData(byte keyType, byte keySector, byte keyBlock, byte dataSector, byte dataBlock, byte[] key, byte[] blockData) {
    int retVal = 0;

    // the reader is not recognized
    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      byte[] ntag_Command = new byte[13];

      byte calcChecksum = 0;

      // Length 10 covers two sector/block bytes, six key bytes, the key type and a checksum. The
      // third byte is 0x0B + 0x0A = 0x15.
      ntag_Command[0] = 0x0B;
      ntag_Command[1] = 0x0A;
      ntag_Command[2] = 0x15;

      // Sector goes in the top five bits and block in the low three: sector 2, block 1 gives 0x11.
      // Only sectors 0 to 31 and blocks 0 to 7 fit.
      ntag_Command[3] = (byte)(((keySector << 3) & 0x00F8) | (keyBlock & 0x0007));

      ntag_Command[4] = (byte)(((dataSector << 3) & 0x00F8) | (dataBlock & 0x0007));

      calcChecksum += ntag_Command[3];
      calcChecksum += ntag_Command[4];

      for (int i = 0; i < 6; i++) {
        ntag_Command[i + 5] = key[i];
        calcChecksum += key[i];
      }

      ntag_Command[11] = keyType;
      // Byte 12 is the checksum of bytes 3 to 11: the sum above plus the key type.
      ntag_Command[12] = (byte) (keyType + calcChecksum);

      int index = 0;

      // stays set unless the reader acknowledges
      retVal = 1;

      // try at most 3 times, unless cancelled
      for (int i = 0; (i < 3) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 3) {
            break;
          }

          // break command?
          if (cancelled)
            break;
        }

        if ((rxCount > 3) && (rxBuffer[0] == 0x01) && (rxBuffer[1] == 0x00) && (rxBuffer[2] == 0x0B)) {
          // the data answer follows the 4 byte acknowledge
          if (rxCount > 4) {
            // index marks where the data answer begins. From here on, rxCount counts only the
            // bytes received after the acknowledge.
            index = 4;
            rxCount -= index;
          } else {
            index = 0;
            rxCount = 0;
          }
          retVal = 0;
          break;
        }
      }

      // wait for the data answer
      if ((retVal == 0) && (cancelled==false)) {
        // Waits up to 2 s, and the timer restarts on every reset. A status answer is complete at 6
        // bytes; a data answer carries 32 data bytes.
        for (int j = 0; j < 200; j++) {
          if ((rxCount > 5) && ((rxBuffer[index+1] == 0x02) || (rxCount > 34)))
            break;

          // restart the reader on a malformed answer
          if ((rxCount > 0) && (rxBuffer[index] != 0x01)) {
            index = 0;
            j=0;
            resetReader();
          } else if ((rxCount > 1) && ((rxBuffer[index + 1] > rxCount-4) || ((rxBuffer[index + 1] != 0) && (rxBuffer[index + 1] != 32)))) {
            index = 0;
            j=0;
            resetReader();
          }

          // break command?
          if (cancelled)
            break;

          Thread.sleep(10);
        }

        if ((rxCount > 5) && (rxBuffer[index + 0] == 0x01))
          if (((rxBuffer[index + 1] == 0x02) || (rxBuffer[index + 1] == 32)) && (rxBuffer[index + 2] == 0x0B)) {
            // A data answer is 0x01, 32, 0x0B, the 32 data bytes, then a checksum.
            if (rxBuffer[index + 1] == 32){ // 32 bytes read
              if (rxCount >= 34) {
                // copy the 32 data bytes into the buffer
                for (int i = 0; i < 32; i++) {
                  blockData[i] = rxBuffer[index + 3 + i];
                }

                // success
                retVal = 0;
              } else {
                // error
                retVal = 3;
              }
            } else {
              // status-only answer
              retVal = ((rxBuffer[index + 3] << 8) & 0x0000FF00) + (rxBuffer[index + 4] & 0x000000FF);
            }
          } else {
            retVal = 1;
          }
        else
          retVal = 1;
      }
    } catch (Exception e) {
      retVal = 2;
    }
    return retVal;
  }

  /**
   * <b>tagReadData</b> reads a 16 byte block.
   * <br><br>
   * @param sector the block to read data from
   * @param blockData the buffer where the read data is stored
   * @return <ul>
   *         <li>0 - ok
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>3 - the answer was too short
   *         <li>-2 - the reader is not recognized
   *         <li>otherwise the status word reported by the reader
   *      </ul>
   */
  public int tagReadData(byte sector, byte[] blockData)
  {
    int retVal = 0;

    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      // The payload is the block number, repeated as its own checksum. The third byte is 0x07 +
      // 0x02 = 0x09.
      final byte[] ntag_Command = {(byte)0x07,(byte)0x02,(byte)0x09,sector,sector};

      int index=0;

      // stays set unless the reader acknowledges
      retVal = 1;

      // a single try, unless cancelled
      for (int i = 0; (i <= 0) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 3)
            break;

          // break command?
          if (cancelled)
            break;

        }

        if ((rxCount > 3) &&
                (rxBuffer[0] == 0x01) &&
                (rxBuffer[1] == 0x00) &&
                (rxBuffer[2] == 0x07) &&
                verifyChecksum(rxBuffer)) {
          // the data answer follows the 4 byte acknowledge
          if (rxCount > 4) {
            index = 4;
            rxCount -= index;
          } else {
            index = 0;
            rxCount = 0;
          }
          retVal = 0;
          break;
        }
      }

      // wait for the data answer
      if ((retVal == 0) && (cancelled == false)) {
        // Waits up to 2 s, restarted on every reset. A data answer carries 16 bytes.
        for (int j = 0; j < 200; j++) {
          if ((rxCount > 5) && ((rxBuffer[index+1] == 0x02) || (rxCount > 18)))
            break;

          // restart the reader on a malformed answer
          if ((rxCount > 0) && (rxBuffer[index] != 0x01)) {
            index = 0;
            j=0;
            resetReader();
          } else if ((rxCount > 1) && ((rxBuffer[index + 1] > rxCount-4) || ((rxBuffer[index + 1] != 0) && (rxBuffer[index + 1] != 16)))) {
            index = 0;
            j=0;
            resetReader();
          }

          // break command?
          if (cancelled)
            break;

          Thread.sleep(10);
        }

        if (rxCount > 5 && rxBuffer[index] == 0x01){
          if ((rxBuffer[index + 1] == 0x02 || rxBuffer[index + 1] == 16) && rxBuffer[index + 2] == 0x07) {
            if (rxBuffer[index + 1] == 16){ // sixteen bytes read
              if (rxCount >= 18) {
                // copy the block data (16 bytes long) into the buffer
                for (int i = 0; i < 16; i++) {
                  blockData[i] = rxBuffer[index + 3 + i];
                }

                // success
                retVal = 0;
              } else {
                // error
                retVal = 3;
              }
            } else {
              // status-only answer
              retVal = ((rxBuffer[index + 3] << 8) & 0x0000FF00) + (rxBuffer[index + 4] & 0x000000FF);
            }
          } else {
            retVal = 1;
          }
        } else {
          retVal = 1;
        }
      }
    } catch (Exception e) {
      retVal = 2;
    }
    return retVal;
  }

  /**
   * <b>tagReadDataUL</b> reads pages.
   * <br><br>
   * @param page the page to read data from
   * @param pages the number of pages to read
   * @param blockData the buffer where the read data is stored
   * @return <ul>
   *         <li>0 - ok
   *         <li>1 - no valid answer received
   *         <li>2 - internal error
   *         <li>3 - the answer was too short
   *         <li>-2 - the reader is not recognized
   *         <li>otherwise the status word reported by the reader
   *      </ul>
   */
  public int tagReadDataUL(byte page, byte pages, byte[] blockData) {
    int retVal = 0;

    // the reader is not recognized
    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      byte[] ntag_Command = new byte[6];

      // Length 3 covers page, page count and checksum. The third byte is 0x08 + 0x03 = 0x0B.
      ntag_Command[0] = 0x08;
      ntag_Command[1] = 0x03;
      ntag_Command[2] = 0x0B;
      ntag_Command[3] = page;
      ntag_Command[4] = pages;
      // Payload checksum: page 4 with 2 pages gives 6.
      ntag_Command[5] = (byte)(page+pages);

      int index=0;

      // stays set unless the reader acknowledges
      retVal = 1;

      // a single try, unless cancelled
      for (int i = 0; (i <= 0) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 3)
            break;

          // break command?
          if (cancelled)
            break;

        }

        if ((rxCount > 3) && (rxBuffer[0] == 0x01) && (rxBuffer[1] == 0x00) && (rxBuffer[2] == 0x08) && verifyChecksum(rxBuffer)) {
          // the data answer follows the 4 byte acknowledge
          if (rxCount > 4) {
            index = 4;
            rxCount -= index;
          } else {
            index = 0;
            rxCount = 0;
          }
          retVal = 0;
          break;
        }
      }

      // wait for the data answer
      if ((retVal == 0) && (cancelled==false)) {
        for (int j = 0; j < 200; j++) {
          if ((rxCount > 5) && ((rxBuffer[index+1] == 0x02) || (rxCount > 8)))
            break;

          // restart the reader on a malformed answer
          if ((rxCount > 0) && (rxBuffer[index] != 0x01)) {
            index = 0;
            j=0;
            resetReader();
          } else if ((rxCount > 1) && ((rxBuffer[index + 1] > rxCount-4) || ((rxBuffer[index + 1] != 0) && (rxBuffer[index + 1] < 4)))) {
            index = 0;
            j=0;
            resetReader();
          }

          // break command?
          if (cancelled)
            break;

          Thread.sleep(10);
        }

        if (rxCount > 5 && rxBuffer[index] == 0x01)
          if ((rxBuffer[index + 1] == 0x02 || rxBuffer[index + 1] >= 4) && rxBuffer[index + 2] == 0x08) {
            // The length byte sets how many bytes are copied, so blockData must hold at least that
            // many.
            if (rxBuffer[index + 1] >= 4){ // data bytes read
              if (rxCount >= 8) {
                // copy the data bytes into the buffer
                for (int i = 0; i  < rxBuffer[index + 1]; i++) {
                  blockData[i] = rxBuffer[index + 3 + i];
                }

                // success
                retVal = 0;
              } else {
                // error
                retVal = 3;
              }
            } else {
              // status-only answer
              retVal = ((rxBuffer[index + 3] << 8) & 0x0000FF00) + (rxBuffer[index + 4] & 0x000000FF);
            }
          } else {
            retVal = 1;
          }
        else
          retVal = 1;
      }
    } catch (Exception e) {
      retVal = 2;
    }
    return retVal;
  }

  /**
   * <b>tagWriteData</b> writes a 16 byte block.
   * <br><br>
   * @param sector the block to write data on
   * @param blockData the buffer where the block's new data is stored (16 bytes long).
   * @return <ul>
   *         <li>1 - the reader did not acknowledge
   *         <li>2 - internal error
   *         <li>3 - no valid status answer received
   *         <li>-2 - the reader is not recognized
   *         <li>otherwise the status word reported by the reader
   *      </ul>
   */
  public int tagWriteData(byte sector, byte[] blockData) {
    int retVal=0;

    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      byte[] ntag_Command = new byte[21];
      // Length 0x12 = 18 covers the block number, 16 data bytes and a checksum. The third byte is
      // 0x09 + 0x12 = 0x1B.
      ntag_Command[0] = 0x09;
      ntag_Command[1] = 0x12;
      ntag_Command[2] = 0x1B;
      ntag_Command[3] = sector;

      byte calcChecksum = ntag_Command[3];

      for (int i = 0; i < 16; i++) {
        ntag_Command[i + 4] = blockData[i];
        calcChecksum += blockData[i];
      }

      ntag_Command[20] = calcChecksum;

      // stays set unless the reader acknowledges
      retVal = 1;

      // try at most 3 times, unless cancelled
      for (int i = 0; (i < 3) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 3) {
            break;
          }

          // break command?
          if (cancelled)
            break;
        }

        if (rxCount > 3 && rxBuffer[0] == 0x01 && rxBuffer[1] == 0x00 && rxBuffer[2] == 0x09 && verifyChecksum(rxBuffer)) {
          // Cleared so the status answer lands at index 0.
          rxCount = 0;
          retVal = 0;
          break;
        }
      }

      if ((retVal == 0) && (cancelled==false)) {
        // try to receive at most two seconds
        for (int j = 0; j < 200; j++) {
          Thread.sleep(10);

          if (rxCount > 5)
            break;

          // break command?
          if (cancelled)
            break;

        }

        // The status answer is 0x01, 0x02, 0x09, two status bytes, checksum.
        if (rxCount > 5 && rxBuffer[0] == 0x01 && rxBuffer[1] == 0x02 && rxBuffer[2] == 0x09) {
          retVal = ((rxBuffer[3] << 8) & 0x0000FF00) + (rxBuffer[4] & 0x000000FF);
        } else {
          retVal = 3;
        }
      }
    } catch (Exception e) {
    retVal = 2;
  }
  return retVal;
  }

  /**
   * <b>tagWriteDataUL</b> writes pages.
   * <br><br>
   * @param page the page the write data
   * @param pages te number of pages to write (4 bytes each)
   * @param data the data to be written on the card
   * @return <ul>
   *         <li>1 - the reader did not acknowledge
   *         <li>2 - internal error
   *         <li>3 - no valid status answer received
   *         <li>-2 - the reader is not recognized
   *         <li>otherwise the status word reported by the reader
   *      </ul>
   */
  public int tagWriteDataUL(byte page, byte pages, byte[] data) {
    int retVal=0;

    if (!ready){
      return -2;
    }

    cancelled = false;

    try {
      // The frame is 6 bytes plus 4 per page. With 2 pages it is 14 bytes, the length byte is 11,
      // and byte 2 is 0x0A + 11 = 0x15.
      byte[] ntag_Command = new byte[6 + (pages * 4)];

      ntag_Command[0] = 0x0A;
      ntag_Command[1] = (byte)(3 + (pages * 4));
      ntag_Command[2] = (byte)((ntag_Command[0]) + (ntag_Command[1]));
      ntag_Command[3] = page;
      ntag_Command[4] = pages;

      // The checksum covers page, page count and all data bytes. data must hold at least pages * 4
      // bytes.
      byte calcChecksum = (byte)(page+pages);

      for (int i = 0; i < (pages * 4); i++) {
        ntag_Command[i + 5] = data[i];
        calcChecksum += data[i];
      }

      ntag_Command[5+(pages * 4)] = calcChecksum;

      // stays set unless the reader acknowledges
      retVal = 1;

      // try at most 3 times, unless cancelled
      for (int i = 0; (i < 3) && !cancelled; i++) {
        ReceiverControl.stopListening();

        // send the command
        TonePlayer.enqueue(ntag_Command);

        ReceiverControl.startListening();

        rxCount = 0;

        // try to receive at most one second
        for (int j = 0; j < 100; j++) {
          Thread.sleep(10);

          if (rxCount > 3) {
            break;
          }

          // break command?
          if (cancelled)
            break;

        }

        if (rxCount > 3 && rxBuffer[0] == 0x01 && rxBuffer[1] == 0x00 && rxBuffer[2] == 0x0A && verifyChecksum(rxBuffer)) {
          rxCount = 0;

          retVal = 0;
          break;
        }
      }

      if ((retVal == 0) && (cancelled==false)) {
        // try to receive at most two seconds
        for (int j = 0; j < 200; j++) {
          Thread.sleep(10);

          if (rxCount > 5)
            break;

          // break command?
          if (cancelled)
            break;

        }

        if (rxCount > 5 && rxBuffer[0] == 0x01 && rxBuffer[1] == 0x02 && rxBuffer[2] == 0x0A)
          retVal = ((rxBuffer[3] << 8) & 0x0000FF00) + (rxBuffer[4] & 0x000000FF);
        else
          retVal = 3;
      }
    } catch (Exception e) {
    retVal = 2;
  }
  return retVal;
  }
}
