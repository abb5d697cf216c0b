package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.UniversalLightMaxCapabilities;
import de.eq3.cbcs.devicemanagement.HMIPChannel;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.UndefinedValue;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkValuesCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUtil {
	
	
	public static void putParameterSet( String address, String parameterSetType, RpcStruct parameterSet, int requestID, Vertx vertx ) throws AccessPointNotFoundException, DeviceNotFoundException {
		String deviantAddress = null;
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
		}
		LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap( "devicemanagement.hmip.devices" );
		
		if( "ALL_SMOKE_DETECTORS".equalsIgnoreCase( deviceID ) ) {
			deviantAddress = "F00005";
			for (IDevice device : deviceMap.values()) {
				if ( isDeviceNewSmokeDetector( device ) ) {
					deviceID = device.getID();
					break;
				}else if ( isDeviceOldSmokeDetector( device ) ) {
					deviceID = device.getID();
				}
			}
		}
		
		IDevice device = getDevice( deviceID, vertx );
		if( device == null || device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		HashMap<String, Object> values = validateAndConvertValues(parameterSetType, parameterSet, channelIndex, device);
		if( parameterSetType.equals("VALUES") ) {
			// --------------- Check if client requests state transition of a blind channel
			if( checkBlindLevel( address, device, channelIndex, values ) ) {
				setBlindLevel( vertx,  device.getAccessPoint().getID(), device, channelIndex, requestID, values, deviantAddress );
			} else {
				
				if( isDeviceNewSmokeDetector( device ) && checkIfSmokeDetectorGroupsAreConfigured( address, device, channelIndex, values ) ) {
					Object command = values.remove( "SMOKE_DETECTOR_COMMAND" );
					if( command != null ) {
						values.put( "SMOKE_DETECTOR_COMMAND_GROUP", command );
						addGroupParameters( address, values );
					}
				}
				
				//--------------- Normal value assignment ---------------
				if( deviantAddress == null ) {
					DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET, values );
					vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				} else {
					DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress );
					vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				}
			}
		} else if( parameterSetType.equals("MASTER") ) {
			if (values.containsKey( "MULTICAST_ROUTER_MODULE_ENABLED" )) {
				replaceMulticastRouterEnabledParameter(values);
			}
			if (isDeviceNewSmokeDetector( deviceID, vertx ) ) {
				saveSmokeDetectorGroupsInMetadataIfNeeded( address, values );
			}
			if(isDeviceRGBWController( deviceID, vertx ) && channelIndex == 0 && values.containsKey( "DEVICE_OPERATION_MODE" )) {
				mapRgbwDeviceOperationModeToVirtualUniversalLightMaxCapabilities(vertx, deviceID, device, values);
			}
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_CONFIG_SET, values );
			vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		} else {
			//check link partner validity
			boolean validLinkPartner = false;
			String linkPartnerDeviceID = getDeviceID( parameterSetType, vertx );
			int linkPartnerChannelIndex = getChannelIndex( parameterSetType );
			if( device != null && device.getChannelList().size() > channelIndex ) {
				IChannel channel = device.getChannel( channelIndex );
				for( LinkPartner linkPartner : channel.getLinkPartners() ) {
					if( linkPartner.getLinkPartnerID().equals( linkPartnerDeviceID ) && linkPartner.getChannelIndex() == linkPartnerChannelIndex ) {
						validLinkPartner = true;
						break;
					}
				}
			}
			if( !validLinkPartner ) {
				throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
			}
			
			LinkValuesCommandDTO commandDTO = new LinkValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.LINK_CONFIG_SET, linkPartnerDeviceID, linkPartnerChannelIndex, values );
			vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		}
	}


	private static HashMap<String, Object> validateAndConvertValues( String parameterSetType, RpcStruct parameterSet, int channelIndex, IDevice device ) throws DeviceNotFoundException {
		HashMap<String, Object> values;
		if( device == null || device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		correctInfiniteDuration( device, channelIndex, parameterSet);
		values = new HashMap<String, Object>();
		for( String valueKey : parameterSet.keySet() ) {
			//--------------- COMBINED_PARAMETER is split into its single parameters, which are validated and converted
			if( parameterSetType.equals("VALUES") && "COMBINED_PARAMETER".equals( valueKey ) ) {
				Object value = parameterSet.get( valueKey );
				if( value.toString().startsWith( "{" ) ) {
					List<String> splittedValues = createSeperatedStrings( value.toString() );
					for(String combinedParameter : splittedValues) {
						values.putAll( validateAndConvertValues( parameterSetType, convertMultiCombinedParameter( device, channelIndex, combinedParameter ), channelIndex, device ) );
					}
				} else {
					values.putAll( validateAndConvertValues( parameterSetType, convertCombinedParameter( device, channelIndex, value ), channelIndex, device ) );
				}
			} else {
				values.put( valueKey, convertParameterValue( device, channelIndex, valueKey, parameterSet.get( valueKey ), false, parameterSetType ) );
				boolean disabled = isLegacyParameterDisabled( device.getChannel( channelIndex ).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey );
				if( disabled ) {
					throw NotificationUtil.getUnknownParameterValueRpcRemoteException( valueKey,  true );
				}
			}
		}
		return values;
	}
	
	private static void mapRgbwDeviceOperationModeToVirtualUniversalLightMaxCapabilities(Vertx vertx, String deviceID,
			IDevice device, HashMap<String, Object> values) {
		String value = values.get("DEVICE_OPERATION_MODE").toString();
		Map<String, Object> channel1Capabilities = new HashMap<>();
		Map<String, Object> channel2Capabilities = new HashMap<>();
		Map<String, Object> channel3Capabilities = new HashMap<>();
		Map<String, Object> channel4Capabilities = new HashMap<>();
		switch (value) {
			case "RGBW":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_RGBW.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "RGB":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_RGB.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "2_TUNABLE_WHITE":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_TUNABLE_WHITE.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_TUNABLE_WHITE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "4_PWM":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				break;
	
			default:
				break;
		}
		
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 1, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel1Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 2, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel2Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 3, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel3Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 4, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel4Capabilities ).toJson() );
	}
	
	
	public static int askValue( String address, String valueKey, int requestID, Vertx vertx ) throws DeviceNotFoundException, AccessPointNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		IDevice device = getDevice( deviceID, vertx );
		if( device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  true);
		}
		DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_ASK );
		vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		return channelIndex;
	}
	public static int askConfiguration( String address, int requestID, Vertx vertx ) throws DeviceNotFoundException, AccessPointNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		IDevice device = getDevice( deviceID, vertx );
		int channelCount = 0;
		for( int i=1; i < device.getChannelList().size(); i++ ) {
			HMIPChannel channel = (HMIPChannel)device.getChannel( i );
			if(	!channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription().getParameters().isEmpty() && !isWeekProfileChannel( channel.getChannelDescription().getChannelTypeDescription().getChannelType()) ) {
				DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO( device.getAccessPoint().getID(), device.getID(), i, "legacy", requestID, BackendCommandType.DEVICE_CONFIG_ASK );
				vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				channelCount++;
			}
		}
		return channelCount;
	}
	
	private static boolean isWeekProfileChannel(ChannelType channelType) {
		if(channelType != null && channelType.toString().contains("WEEK_PROFILE")) {
			return true;
		}
		return false;
	}


	public static Object getValue( String address, String valueKey, int mode, Vertx vertx ) throws DeviceNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		IDevice device = getDevice( deviceID, vertx );
		if( device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		if( "OEM".equals( valueKey ) ) {
			LocalMap<String, String> deviceLastOemContainer = vertx.sharedData().getLocalMap( "device.last.oem.container" );
			return deviceLastOemContainer.get( device.getID() );
		}

		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  true);
		}
		boolean disabled = isLegacyParameterDisabled( device.getChannel( channelIndex ).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey );
		if( disabled ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException( valueKey,  true );
		}

		if( "CONFIG_PENDING".equals( valueKey ) ) {
			Boolean cfgPendingValue = device.isAnyConfigurationTransmissionPending();
			if( mode == 1 ) {
				UndefinedValue response = new UndefinedValue();
				response.setUndefined( false );
				response.setValue( cfgPendingValue );
				response.setTime( device.getLastCyclicInfoTelegramTimestamp() );
				return response;
			} else {
				return cfgPendingValue;
			}
		} else if( "UPDATE_PENDING".equals( valueKey ) ) {
			Boolean updatePendingValue = HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING.equals(device.getUpdateState())
					|| HMIPDeviceFirmwareUpdateState.PERFORMING_UPDATE.equals(device.getUpdateState())
					|| HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE.equals(device.getUpdateState());
			if( mode == 1 ) {
				UndefinedValue response = new UndefinedValue();
				response.setUndefined( false );
				response.setValue( updatePendingValue );
				response.setTime( device.getLastCyclicInfoTelegramTimestamp() );
				return response;
			} else {
				return updatePendingValue;
			}
		}

		IChannel channel = device.getChannel( channelIndex );
		IParameterValue value = channel.getParameterValue( valueKey );
		if( isSuppressedServiceParam( address, valueKey ) ) {
			Object paramValue = ServiceMessage.getNonErrorValue( valueKey, value.getValue() );
			return convertParameterValue( device, channelIndex, valueKey, paramValue, true, "VALUES" );
		} else if( mode == 1 ) {
			AbstractParameter abstractParameter = channel.getStateParameter( valueKey );
			UndefinedValue response = new UndefinedValue();
			if( value == null ) {
				if( abstractParameter != null ) {
					response.setUndefined( true );
					response.setValue( convertParameterValue( device, channelIndex, valueKey, abstractParameter.getDefaultValue(), true, "VALUES" ) );
				} else {
					throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  abstractParameter == null );
				}
			} else {
				response.setUndefined( false );
				response.setValue( convertParameterValue( device, channelIndex, valueKey, value.getValue(), true, "VALUES" ) );
				response.setTime( value.getTimestamp() );
			}
			return response;
		} else {
			if( value == null ) {
				AbstractParameter abstractParameter = channel.getStateParameter( valueKey );
				throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  abstractParameter == null);
			} else {
				return convertParameterValue( device, channelIndex, valueKey, value.getValue(), true, "VALUES" );
			}
		}
	}
	
}
