package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.communication.rpc.RpcRemoteException;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.backend.WrongAccessPointException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.json.JsonObject;

public class NotificationUtil {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(NotificationUtil.class);

    /**
     * Checks whether a backend notification contains an expected response
     *
     * @param response  backend notification to check
     * @return          true if it is a response, else false
     */
    public static boolean isResponseSuccessful(JsonObject response) {
        if (response == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Notification is null, return false");
            }
            return false;
        }

        BackendNotificationType notificationType = getNotificationType(response);
        if (logger.isDebugEnabled()) logger.debug("Got notification of type " + notificationType.name());

        switch (notificationType) {
            case RESPONSE_ACK:
            case RESPONSE_CONFIG_DATA:
            case RESPONSE_STATUS_DATA:
            case RESPONSE_SERVICE_DATA:
            case RESPONSE_SERVICE_DATA_FINISHED:
            case RECEIVED_STATUS_DATA:
            case RESPONSE_ROUTING_TABLE:
            case RESPONSE_PRODUCTION_TOOL_KEY_GENERATION:
            case REPORT_DEVICE_TEST_RESULT:
            case REPORT_DEVICE_TEST_STATE:
                if (logger.isTraceEnabled()) logger.trace("Notification accepted as response.");
                return true;
            default:
                if (logger.isTraceEnabled()) logger.trace("Notification is not handled as response.");
                return false;
        }
    }


    /**
     * Gets the notification type from a backend notification
     *
     * @param response  backend response
     * @return          backend notification type
     */
    public static BackendNotificationType getNotificationType(JsonObject response) {
        int notificationTypeAsInt = response.getInteger("notification.type", -1);
        return BackendNotificationType.getByValue(notificationTypeAsInt);
    }


    /**
     * Gets the matching RpcRemoteException for a given error JsonObject
     *
     * @param notification  error (e.g. wrong access point)
     * @return              matching exception
     */
    public static RpcRemoteException getRpcRemoteException(JsonObject notification) {
        int faultCode = -1;
        String faultMessage = "Generic error";

        if (notification != null) {
            BackendNotificationType notificationType = getNotificationType(notification);

            switch (notificationType) {
                case AP_BUSY:
                case RESPONSE_NAK:
                case TIMEOUT:
                case UNKNOWN:
                    faultMessage = faultMessage  + " (" + notificationType.toString() + ")";
                    break;
                case WRONG_ACCESS_POINT:
                case UNKNOWN_ACCESS_POINT:
                case UNKNOWN_DEVICE:
                case INVALID_CHANNEL:
                    faultCode = -2;
                    faultMessage = "Invalid access point, device or channel";
                    break;
                case UNKNOWN_PARAMETER:
                case INVALID_PARAMETER_VALUE:
                    faultCode = -5;
                    faultMessage = "Invalid parameter or value";
                    break;
                case TRANSMISSION_PENDING:
                    return createTransmissionPendingRpcRemoteException();
                default:
                    faultMessage = faultMessage  + " (" + notificationType.toString() + ")";
                    break;
            }
        }

        return new RpcRemoteException(faultMessage, faultMessage, faultCode);
    }


    /**
     * Gets the matching RpcRemoteException for a given internal exception
     *
     * @param internalException exception (e.g. DeviceNotFoundException)
     * @return                  matching remote exception
     */
    public static RpcRemoteException getRpcRemoteException(Exception internalException) {
        int faultCode = -1;
        String faultMessage = "Generic error";

        if (internalException instanceof DeviceNotFoundException) {
            faultCode = -2;
            faultMessage = "Invalid device";
        } else if (internalException instanceof AccessPointNotFoundException) {
            faultCode = -2;
            faultMessage = "Invalid access point";
        } else if (internalException instanceof WrongAccessPointException) {
            faultCode = -2;
            faultMessage = "Invalid access point or device";
        } else if (internalException instanceof TransmissionPendingException) {
            return createTransmissionPendingRpcRemoteException();
        }

        return new RpcRemoteException(faultMessage, internalException.toString(), faultCode);
    }


    /**
     * Creates the a matching exception for the case that a transmission is pending
     *
     * @return matching remote exception
     */
    public static RpcRemoteException createTransmissionPendingRpcRemoteException() {
        String faultMessage = "Transmission is pending.";
        return new RpcRemoteException(faultMessage, faultMessage, -10);
    }


    /**
     * Creates the a matching exception for the event that a requested parameter set is unknown
     *
     * @param parameterSetType  invalid parameter set
     * @return                  matching remote exception
     */
    public static RpcRemoteException getUnknownParamsetRpcRemoteException(String parameterSetType) {
        int faultCode = -3;
        String faultMessage = "Unknown Paramset: " + parameterSetType;

        return new RpcRemoteException(faultMessage, faultMessage, faultCode);
    }


    /**
     * Creates the a matching exception for the event that a requested parameter/value is invalid
     *
     * @param valueKey          value key (operand)
     * @param parameterInvalid  whether the parameter (key part) is invalid
     * @return                  matching remote exception
     */
    public static RpcRemoteException getUnknownParameterValueRpcRemoteException(String valueKey, boolean parameterInvalid) {
        int faultCode = -5;

        String faultMessage = "Unknown Parameter ";
        if (!parameterInvalid) {
            faultMessage += "value ";
            faultCode = -5;
        }
        faultMessage += "for value key: " + valueKey;

        return new RpcRemoteException(faultMessage, faultMessage, faultCode);
    }


    /**
     * Creates the a matching exception for the event that a device address is expected
     *
     * @return matching remote exception
     */
    public static RpcRemoteException getDeviceExpectedException() {
        int faultCode = -5;
        String faultMessage = "A device address was expected but a chanel address was given";

        return new RpcRemoteException(faultMessage, faultMessage, faultCode);
    }


    /**
     * Extracts an RpcStruct out of a backend notification
     *
     * @param notification  backend notification
     * @return              map with parameter set
     */
    public static RpcStruct getParameterset(JsonObject notification) {
        JsonObject deviceValues = notification.getJsonObject("device.parameters.values");
        if (deviceValues == null) {
            return new RpcStruct();
        }

        return new RpcStruct(deviceValues.getMap());
    }


    /**
     * Checks whether a transmission is pending
     *
     * @param notification  backend notification
     * @return              true is pending, else false
     */
    public static boolean isTransmissionPendingResult(JsonObject notification) {
        if (getNotificationType(notification) == BackendNotificationType.TRANSMISSION_PENDING ||
            getNotificationType(notification) == BackendNotificationType.UNREACH) {
            return true;
        }
        return false;
    }


    /**
     * Checks whether a backend notification indicates that delivery was not possible (no response)
     *
     * @param notification  backend notification
     * @return              true, if device is unreachable
     */
    public static boolean isUnreachResult(JsonObject notification) {
        return getNotificationType(notification) == BackendNotificationType.UNREACH;
    }


    public static RpcRemoteException createDeleteDeviceRpcRemoteException(final JsonObject notification) {
        String faultMessage = "Generic error";
        int faultCode = -1;

        if( notification != null) {
            final BackendNotificationType notificationType = getNotificationType(notification);
            switch( notificationType) {
                case AP_BUSY:
                case RESPONSE_NAK:
                case TIMEOUT:
                case TRANSMISSION_PENDING:
                case STACK_BUSY:
                case UNREACH:
                    return createTransmissionPendingRpcRemoteException();
                case WRONG_ACCESS_POINT:
                case UNKNOWN_ACCESS_POINT:
                case UNKNOWN_DEVICE:
                case INVALID_CHANNEL:
                    faultCode = -2;
                    faultMessage = "Invalid access point, device or channel";
                    break;
                case UNKNOWN_PARAMETER:
                case INVALID_PARAMETER_VALUE:
                    faultCode = -5;
                    faultMessage = "Invalid parameter or value";
                    break;
                default:
                    break;
            }
        }

        return new RpcRemoteException( faultMessage, faultMessage, faultCode);
    }

}
