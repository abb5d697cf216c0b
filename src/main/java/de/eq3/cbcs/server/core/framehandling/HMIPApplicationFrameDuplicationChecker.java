package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HMIPApplicationFrameDuplicationChecker {

  private static final long DUPLICATION_TIMEOUT = 45000;
  private static final long MIN_DUPLICATION_TIMEOUT = 15000;
  private static final int MAX_ENTRIES = 50;

  private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationFrameDuplicationChecker.class);
  private static final String SHARED_MAP_HMIP_DEVICES_FRAME_HISTORY = "hmip.frame.history.devices";

  /**
   * Checks if a received frame is a duplicate of a frame in the frame history of the device. Frames that are no duplicates
   * are added to the history.
   * 
   * @param frame
   * @param timestamp
   * @return true if the frame is a duplicate
   */
  public static boolean isFrameDuplicated(Vertx vertx, String deviceId,
      ListenerMode listenerMode, ApplicationHeader header, IHomeMaticIPFrame frame,
      long timestamp) {

    LocalMap<String, ShareableDeviceFrameHistory> deviceFrameHistoryMap = vertx.sharedData().getLocalMap(SHARED_MAP_HMIP_DEVICES_FRAME_HISTORY);
    int applicationSequenceNumber = header.getApplicationSequencenumber() & 0xFF;

    // the frame type is part of the duplicate check
    HomeMaticIPFrameType frameType = frame.getFrameType();

    // response and boot status are taken from STATUS messages
    boolean response = (frameType == HomeMaticIPFrameType.HMIP_APP_ANSWER);
    boolean bootStatus = false;
    if (frameType == HomeMaticIPFrameType.HMIP_APP_STATUS) {
      response = ((StatusFrame) frame).isPiggybackAppACK();
      bootStatus = ((StatusFrame) frame).isBooted();
    }

    if ((frameType == HomeMaticIPFrameType.HMIP_APP_SERVICE) && (frame instanceof ServiceFrame)) {
      switch (((ServiceFrame) frame).getServiceType()) {
      case EMC_DATA:
        return false;
      case REPORT_TEST_RESULT:
        return false;
      case REPORT_TESTSTATUS:
        return false;
      default:
        break;
      }
    }

    ConcurrentLinkedQueue<FrameHistoryEntry> deviceFrameHistory;
    if (deviceFrameHistoryMap.get(deviceId) != null) {
      deviceFrameHistory = deviceFrameHistoryMap.get(deviceId).getFrameHistory();
    } else {
      ShareableDeviceFrameHistory history = new ShareableDeviceFrameHistory(deviceId);
      ShareableDeviceFrameHistory existing = deviceFrameHistoryMap.putIfAbsent(deviceId, history);
      deviceFrameHistory = (existing != null ? existing : history).getFrameHistory();
    }

    if (deviceFrameHistory.size() > 0) {
      // remove frames older than DUPLICATION_TIMEOUT. While more than MAX_ENTRIES are registered, frames older than MIN_DUPLICATION_TIMEOUT are deleted one by one.
      FrameHistoryEntry frameHistoryEntry = deviceFrameHistory.peek();
      while ((((frameHistoryEntry != null) && ((frameHistoryEntry.getTimestamp() + DUPLICATION_TIMEOUT) < timestamp)) ||
          (((frameHistoryEntry.getTimestamp() + MIN_DUPLICATION_TIMEOUT) < timestamp) && (deviceFrameHistory.size() > MAX_ENTRIES)) ||
          ((listenerMode == ListenerMode.PERMANENT_LISTENER_BACKBONE) && (frameHistoryEntry.getFrameType() == HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_STATUS)
              && (deviceFrameHistory.size() > MAX_ENTRIES)))) {

        deviceFrameHistory.poll();

        if (deviceFrameHistory.size() <= 0)
          break;
        frameHistoryEntry = deviceFrameHistory.peek();
      }
    }

    for (FrameHistoryEntry frameHistoryEntry : deviceFrameHistory) {
      if (frameHistoryEntry.isDuplicate(applicationSequenceNumber, frameType, response, bootStatus)) {

        if (logger.isTraceEnabled()) {
          logger.trace("Frame with appSequenceNumber: {}, frameType: {}, response: {} and bootStatus: {} is duplicate to a frame from {}",
              applicationSequenceNumber, frameType.toString(), response, bootStatus,
              new SimpleDateFormat("HH:mm:ss").format(new Date(frameHistoryEntry.getTimestamp())));
        }
        return true;
      }
    }

    deviceFrameHistory.add(new FrameHistoryEntry(applicationSequenceNumber, frameType, response, bootStatus, timestamp));
    return false;
  }

  /**
   * Removes a possible response with the application sequence number of the request from the frame history of the device,
   * so that a new response with this sequence number is not treated as a duplicate.
   * 
   * @param accessPointId - the access point that is sending the message
   * @param deviceId - the device that will handle the message
   * @param requestHeader - the header of the request 
   */
  public static void removePossibleAnswerFromHistory(Vertx vertx, String accessPointId, String deviceId,
      ApplicationHeader requestHeader) {

    LocalMap<String, ShareableDeviceFrameHistory> deviceFrameHistoryMap = vertx.sharedData().getLocalMap(SHARED_MAP_HMIP_DEVICES_FRAME_HISTORY);

    if (deviceFrameHistoryMap.get(deviceId) != null) {
      ConcurrentLinkedQueue<FrameHistoryEntry> deviceFrameHistory = deviceFrameHistoryMap.get(deviceId).getFrameHistory();

      int applicationSequenceNumber = (requestHeader.getApplicationSequencenumber() & 0xFF);
      FrameHistoryEntry entryToRemove = null;
      for (FrameHistoryEntry frameHistoryEntry : deviceFrameHistory) {
        if ((frameHistoryEntry.getSequenceNumber() == applicationSequenceNumber) && (frameHistoryEntry.isResponse())) {
          entryToRemove = frameHistoryEntry;
          logger.debug("AP {}: Remove possible respone from history of suspended frame {}", accessPointId,
              requestHeader.toString());
          break;
        }
      }
      if (entryToRemove != null) {
        deviceFrameHistory.remove(entryToRemove);
      }
    }
  }

  public static void removeDeviceHistory(Vertx vertx, String accessPointId, String deviceId,
      boolean exlusion) {

    LocalMap<String, ShareableDeviceFrameHistory> deviceFrameHistoryMap = vertx.sharedData().getLocalMap(SHARED_MAP_HMIP_DEVICES_FRAME_HISTORY);
    if (deviceFrameHistoryMap.get(deviceId) != null) {
      deviceFrameHistoryMap.remove(deviceId);
      logger.debug("AP {}: Clear frame history of device {} during {}", accessPointId, deviceId, exlusion ? "exlusion" : "inclusion");
    }
  }
}
