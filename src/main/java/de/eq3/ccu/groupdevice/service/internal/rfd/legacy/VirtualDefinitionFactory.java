/*
 * Turns parsed device and channel descriptions into virtual device and channel definitions. Each
 * public builder walks its parameter sets, drops names the ParameterFilter rejects, and hands
 * every remaining ParameterDescription to createConfigParameter or createStatusParameter, which
 * share fillChannelParameter to copy its fields and attach a mapping back to the original device
 * type and channel index. MASTER parameters become config parameters, VALUES parameters become
 * status parameters, and tab order counts only the parameters kept.
 */
package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualDeviceDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.Aggregation;
import de.eq3.lib.groupadministration.GroupMemberType;

/**
 * Factory for creating BidCosVirtualDeviceDefinition and BidCosVirtualChannelDefinition from a
 * ChannelDescription parsed from the xml file of bidcos.
 *
 */
public class VirtualDefinitionFactory {

	/**
	 * Creates a channel definition for a virtual device from a bidcosChannelDescription.
	 * 
	 * @param channelDescription from parsing the xml-config-file
	 * @return the filled virtual channel definition
	 */
	public static BidCosVirtualChannelDefinition createVirtualChannelDefinition(ChannelDescription channelDescription, 
			String deviceType, ParameterFilter parameterFilter) {
		BidCosVirtualChannelDefinition channelDefinition = new BidCosVirtualChannelDefinition( channelDescription.getIndex(), channelDescription.getType());

		// fill parameters, status

		ParamsetDescription masterParameterSet = channelDescription.getMasterParameterSet();
		if( masterParameterSet != null) {
			// Tab order restarts at zero per parameter set and advances only for kept parameters;
			// with keys A, B, C and B filtered out, A gets 0 and C gets 1.
			int tabOrder=0;
			
			for( String parameterName : masterParameterSet.keySet() )
			{
				if( !parameterFilter.ignoreParameter(parameterName))
				{
					ParameterDescription parameterDescription = masterParameterSet.getParameterDescription( parameterName);
					channelDefinition.addConfigParameter( createConfigParameter( parameterDescription, deviceType, tabOrder++, channelDescription.getIndex()));
				}
			}
		}
		// Status parameters use their own tab order sequence, so a config and a status parameter
		// of the same channel can both have tab order 0.
		ParamsetDescription valuesParameterSet = channelDescription.getValuesParameterSet();
		if( valuesParameterSet != null) {
			int tabOrder=0;
			
			for( String parameterName : valuesParameterSet.keySet() )
			{
				if( !parameterFilter.ignoreParameter(parameterName))
				{
					ParameterDescription parameterDescription = valuesParameterSet.getParameterDescription( parameterName);
					channelDefinition.addStatusParameter( createStatusParameter( parameterDescription, deviceType, tabOrder++, channelDescription.getIndex()));
				}
			}
		}
		return channelDefinition;
	}
	
	/**
	 * Creates a device definition of a bidcos device.
	 * 
	 * @param deviceDescription from parsing the xmlconfig file.
	 * @return the filled virtual device definition
	 */
	public static BidCosVirtualDeviceDefinition createVirtualDeviceDefinition(RFDDeviceDescription deviceDescription, 
			ParameterFilter parameterFilter, String deviceType, String virtualDeviceType) {
		BidCosVirtualDeviceDefinition deviceDefinition = new BidCosVirtualDeviceDefinition( virtualDeviceType);

		// fill config parameters

		ParamsetDescription masterParameterSet = deviceDescription.getMasterParameterSet();
		if( masterParameterSet != null) {
			int tabOrder=0;
			
			for( String parameterName : masterParameterSet.keySet() )
			{
				if( !parameterFilter.ignoreParameter(parameterName))
				{
					ParameterDescription parameterDescription = masterParameterSet.getParameterDescription( parameterName);
					// Device-level parameters are mapped with channel index -1, unlike channel
					// parameters, which use the channel's own index.
					deviceDefinition.addConfigParameter( createConfigParameter( parameterDescription, deviceType, tabOrder++, -1));
				}
			}
		}
		return deviceDefinition;
	}

	/**
	 * statusparameter = last value
	 */
	private static BidCosVirtualChannelStatusParameter createStatusParameter(ParameterDescription parameterDescription, 
			String deviceType, int tabOrder, int index)
	{
		BidCosVirtualChannelStatusParameter statusParameter = new BidCosVirtualChannelStatusParameter();
		fillChannelParameter(parameterDescription, statusParameter, deviceType, tabOrder, index);
		// Applied after filling; fillChannelParameter never sets an aggregation, so LAST is the
		// only one status parameters get here.
		statusParameter.setAggregation( Aggregation.LAST);
		return statusParameter;
	}

	/**
	 * configparameter read & write
	 */
	
	private static BidCosVirtualChannelParameter createConfigParameter(ParameterDescription parameterDescription, 
			String deviceType, int tabOrder, int index)
	{
		BidCosVirtualChannelParameter configParameter = new BidCosVirtualChannelParameter();
		fillChannelParameter(parameterDescription, configParameter, deviceType, tabOrder, index);
		// Must follow fillChannelParameter, which copies the description's own operation; this
		// fixed value replaces it for every config parameter.
		configParameter.setOperations(3);
		return configParameter;
	}
	
	private static void fillChannelParameter(ParameterDescription parameterDescription, 
			BidCosVirtualChannelParameter channelParameter, String deviceType, int tabOrder, int index)
	{
		channelParameter.setName( parameterDescription.getIdentifier());
		channelParameter.setTabOrder( tabOrder);
		channelParameter.setControl(parameterDescription.getControl());
		channelParameter.setOperations(parameterDescription.getOperation());
		// Optional fields that are null in the description are left unset on the parameter rather
		// than written as text.
		if (parameterDescription.getMaximumValue() != null)
		{
			channelParameter.setMax(String.valueOf(parameterDescription.getMaximumValue()));
		}
		
		if (parameterDescription.getMinimumValue() != null)
		{
			channelParameter.setMin(String.valueOf(parameterDescription.getMinimumValue()));
		}
		if (parameterDescription.getUnit() != null)
		{
			channelParameter.setUnit(parameterDescription.getUnit());
		}
		if (parameterDescription.getDataType() != null)
		{
			channelParameter.setType(convertType(parameterDescription.getDataType()));
			// The value list is copied only for option parameters, which convertType turns into
			// ENUM.
			if (parameterDescription.getDataType().equals("option"))
			{
				channelParameter.setValueList(parameterDescription.getValueList());
			}
		}
		if (parameterDescription.getDefaultValue() != null)
		{
			channelParameter.setDefaultValue(String.valueOf(parameterDescription.getDefaultValue()));
		}
		GroupMemberType memberType = new GroupMemberType( deviceType);
		BidCosParameterMapping bidcosMapping = new BidCosParameterMapping();
		bidcosMapping.setBidCosDeviceType( memberType);
		bidcosMapping.setChannelIndex(index);
		// Reads the name set from the identifier at the start of this method, so that assignment
		// has to stay first.
		bidcosMapping.setParameterName(channelParameter.getName());
		channelParameter.addParameterMapping(bidcosMapping);
	}

	/**
	 * Join a list of strings to a long string, the strings are separated with a comma.
	 */
	public static String joinString(String[] valueList)
	{
		StringBuilder builder = new StringBuilder();

		// A null element is appended as the text null.
		for (String value : valueList)
		{
			builder.append(value).append(',');
		}
		// Removes the trailing comma: for {"a","b"} the builder holds "a,b," and becomes "a,b".
		// The length check keeps an empty array from calling deleteCharAt(-1), which would throw,
		// and yields an empty string instead.
		if (valueList.length != 0)
		{
			builder.deleteCharAt(builder.length() - 1);
		}

		return builder.toString();
	}
	
	/**
	 * Converts a datatype of the rfd file in a valid datatype of the webui.
	 */
	private static String convertType(String type)
	{
		String datatype;
		
		// Switching on a null type would throw, but fillChannelParameter only calls this after a
		// null check.
		switch (type)
		{
			case "boolean":
				datatype = "BOOL";
				break;
			case "option":
				datatype = "ENUM";
				break;
			default:
				// Any other type is passed through in upper case, for example integer becomes
				// INTEGER and float becomes FLOAT.
				datatype = type.toUpperCase();
		}
		
		return datatype;
	}
}
