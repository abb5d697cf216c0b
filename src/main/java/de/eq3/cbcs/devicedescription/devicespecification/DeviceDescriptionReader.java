/*
 * Builds the list of device descriptions by parsing a fixed, ordered list of bundled XML resources
 * and turning each document into one HMIPDeviceDescription. Two optional sets are added to that
 * list, one gated by a flag and one by a property, and any "device_"-prefixed files in an optional
 * directory are parsed too. loadChannelTypeDefinitions drives the flow: loadDeviceDefinitionFiles
 * produces DOM documents, and parseDeviceDefinitions reads each root's attributes and hands device
 * types, channels and internal links to the three protected parseAndAdd helpers. Afterwards
 * addOemDeviceDefinitions adds copies of matching device types for OEMs listed in
 * ServiceProperties. The only instance state is the optional directory path, and every call
 * re-reads and re-parses everything. Any exception during the run is logged and replaces the
 * result with an empty list.
 */
package de.eq3.cbcs.devicedescription.devicespecification;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.ChannelTypeDescription;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.devicedescription.OemContainerDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.channelspecification.ConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.ServiceParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.serviceparameter.DeviceInfoParameterFactory;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML attribute and element names are read only through the string constants below, so renaming an
 * attribute in the definition files means changing just its constant.
 */
public class DeviceDescriptionReader
{
	/**
	 * Names looked up on DOM nodes. CONFIG, STATE and LINK are also the accepted values of a
	 * channel parameter's type attribute, and SOURCE and TARGET are those of an internal-link
	 * parameter; all are compared case sensitively.
	 */
	private static final String CONFIG = "config";
	private static final String ID = "id";
	private static final String INDEX = "index";
	private static final String LABEL = "label";
	private static final String LINK = "link";
	private static final String MANUFACTURER_CODE = "manufacturerCode";
	private static final String MAX_LINKS = "maxLinks";
	private static final String MAX_VERSION = "maxVersion";
	private static final String MIN_VERSION = "minVersion";
	private static final String OEM = "oem";
	private static final String PARAMETER = "parameter";
	private static final String SOURCE = "source";
	private static final String SOURCE_INDEX = "sourceIndex";
	private static final String STATE = "state";
	private static final String TARGET = "target";
	private static final String TARGET_INDEX = "targetIndex";
	private static final String TYPE = "type";
	private static final String UPDATEABLE = "updateable";
	private static final String UPDATE_MODE = "updateMode";
	private static final String VERSION = "version";

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger( DeviceDescriptionReader.class );

	/**
	 * Absolute expressions evaluated against every parsed document. The @ forms select a single
	 * root attribute and are read as NODE, and the others select element lists read as NODESET. A
	 * document whose root is not deviceDescription gets null for the attribute reads, which makes
	 * the parse loop throw.
	 */
	static final String	XPathVersion					= "/deviceDescription/@version";
	static final String	XPathDescriptionId				= "/deviceDescription/@id";
	static final String	XPathDescriptionDescr			= "/deviceDescription/@description";
	static final String	XPathDescriptionType			= "/deviceDescription/@type";
	static final String	XPathDeviceTypes				= "/deviceDescription/devTypes/devType";
	static final String	XPathChannels					= "/deviceDescription/channels/channel";
	static final String	XPathInternalLinks				= "/deviceDescription/internalLinks/internalLink";
	static final String	XPathServiceParameters			= "/deviceDescription/service/parameter";
	/**
	 * Optional. When this attribute is absent the description gets a default
	 * OemContainerDescription instead of one built from a parsed id.
	 */
	static final String XPathOemContainerId             = "/deviceDescription/oemContainer/@id";
	/**
	 * Prefix of the per-vendor switch in loadDeviceDefinitionFiles; a vendor name is appended to
	 * form the full property key, which must be present and true.
	 */
	static final String SERVICE_PROPERTY_IDENTIFIER_LOAD_OEM_DEVICES = "DeviceDescriptionReader.Load.";

	/**
	 * Only device types with this manufacturer code are copied for configured OEMs. Copies carry
	 * the OEM's own code, so they are not copied again unless that OEM code is also 1.
	 */
	static final int	EQ3_MANUFACTURER_CODE			= 1;

	/**
	 * Optional directory scanned after the bundled resources. It is null with the no-argument
	 * constructor, and null or empty skips the scan entirely.
	 */
	String				pathDeviceDescriptions			= null;

	public DeviceDescriptionReader()
	{
	}

	public DeviceDescriptionReader( String pathDeviceDescriptions )
	{
		this.pathDeviceDescriptions = pathDeviceDescriptions;
	}

	public List<IDeviceDescription> loadChannelTypeDefinitions()
	{
		// Defaults to loading the WLAN HAP definition files as well.
		return loadChannelTypeDefinitions( true );
	}

	/**
	 * Create a list of device descriptions from XML device definition files.
	 * 
	 * @param supportsWlanHap whether WLAN HAPs shall be loaded
	 *
	 */
	public List<IDeviceDescription> loadChannelTypeDefinitions(boolean supportsWlanHap )
	{
		// Every path below assigns either the parsed list or a new empty list, so callers never
		// receive null.
		List<IDeviceDescription> deviceDescriptions = null;

		try
		{
			// Parsing must finish first because addOemDeviceDefinitions scans the completed
			// descriptions and appends to their device type lists in place.
			deviceDescriptions = this.parseDeviceDefinitions(supportsWlanHap );

			// Only if the parsing is finished, OEM devices are added.
			if (ServiceProperties.isInitialized())
			{
				// Runs only when ServiceProperties is initialized, since the OEM loop reads all
				// its keys from there. Otherwise the parsed list is returned without OEM types.
				deviceDescriptions = this.addOemDeviceDefinitions(deviceDescriptions);
			}
		}
		catch (Exception e)
		{
			// Catches everything, including a SAXException from one malformed file or a
			// NullPointerException from one missing required attribute. A single bad file
			// therefore discards all descriptions, not only its own.
			logger.error( "SYSTEM: error during initialization of device types", e );
			deviceDescriptions = new LinkedList<IDeviceDescription>();
		}

		return deviceDescriptions;
	}

	/**
	 * @param supportsWlanHap whether WLAN HAPs shall be loaded
	 */
	private List<IDeviceDescription> parseDeviceDefinitions(boolean supportsWlanHap ) throws XPathExpressionException, ParserConfigurationException, SAXException, IOException
	{
		// One description is appended per loaded document, in the order loadDeviceDefinitionFiles
		// returned them.
		List<IDeviceDescription> deviceDescriptions = new LinkedList<>();

		List<Document> deviceDefinitions = this.loadDeviceDefinitionFiles(supportsWlanHap);

		// One XPath object serves every document; each expression is compiled again for each
		// document it is evaluated against.
		XPath xPath = XPathFactory.newInstance().newXPath();

		for( Document doc : deviceDefinitions )
		{
			// The root attributes version, id, description and type are required. A missing one
			// makes evaluate return null, so getNodeValue throws. A non-numeric version such as
			// "1a" throws NumberFormatException. Both end in the empty result of
			// loadChannelTypeDefinitions.
			Node tmpNode = (Node) xPath.compile(XPathVersion).evaluate( doc, XPathConstants.NODE );
			Integer version = Integer.parseInt( tmpNode.getNodeValue() );

			tmpNode = (Node) xPath.compile(XPathDescriptionId).evaluate( doc, XPathConstants.NODE );
			String descrId = tmpNode.getNodeValue();

			tmpNode = (Node) xPath.compile(XPathDescriptionDescr).evaluate( doc, XPathConstants.NODE );
			String descrDescription = tmpNode.getNodeValue();

			tmpNode = (Node) xPath.compile(XPathDescriptionType).evaluate( doc, XPathConstants.NODE );
			String descrType = tmpNode.getNodeValue();

			// Fresh collections for each document; each is handed to that document's
			// HMIPDeviceDescription at the end of the loop body.
			List<DeviceType> deviceTypes = new LinkedList<DeviceType>();
			List<ChannelDescription> channelDescriptions = new LinkedList<ChannelDescription>();
			List<InternalLinkDescription> internalLinkDescriptions = new LinkedList<>();
			HashMap<String, ConfigurationParameter> serviceParameters = new HashMap<>();

			// As NODESET results, absent sections give an empty NodeList rather than null, and the
			// length checks below then skip the helper calls.
			NodeList deviceTypeNodes         = (NodeList) xPath.compile(XPathDeviceTypes).evaluate( doc, XPathConstants.NODESET );
			NodeList channelNodes            = (NodeList) xPath.compile(XPathChannels).evaluate( doc, XPathConstants.NODESET );
			NodeList internalLinkNodes       = (NodeList) xPath.compile(XPathInternalLinks).evaluate( doc, XPathConstants.NODESET );
			NodeList serviceParametersNodes  = (NodeList) xPath.compile(XPathServiceParameters).evaluate( doc, XPathConstants.NODESET );

			// Parse device types
			if( deviceTypeNodes.getLength() > 0 )
			{
				// Each helper appends to the list passed in rather than returning a new one; on an
				// empty NodeList it would loop zero times, so the guards only save the call.
				this.parseAndAddDeviceTypes( deviceTypes, deviceTypeNodes );
			}

			// Parse channels
			if( channelNodes.getLength() > 0 )
			{
				this.parseAndAddChannelDescriptions( channelDescriptions, channelNodes );
			}

			// Get internal link descriptions
			if( internalLinkNodes.getLength() != 0  )
			{
				this.parseAndAddInternalLinkDesriptions( internalLinkDescriptions, internalLinkNodes );
			}

			// Get service parameters
			HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList = ServiceParameterFactory.getServiceParameterList();

			// Default device-info parameters go in first and file-listed ones afterwards. Because
			// the map is keyed by parameter ID alone, a later entry with the same ID but a
			// different subtype replaces the earlier one; the last put wins.
			for( ParameterMapKey serviceParameterKey : DeviceInfoParameterFactory.getDefaultDeviceInfoParameterKeys() )
			{
				ConfigurationParameter parameter = serviceParameterList.get( serviceParameterKey );

				if( parameter != null )
				{
					serviceParameters.put( serviceParameterKey.getParameterID(), parameter );
				}
				else
				{
					// A default key missing from the factory's list is logged and left out; it
					// does not stop parsing.
					logger.warn( "Invalid service parameter or subtype: " +  serviceParameterKey );
				}
			}

			if( serviceParametersNodes.getLength() != 0 )
			{
				for( int i=0; i<serviceParametersNodes.getLength(); i++ )
				{
					tmpNode = serviceParametersNodes.item( i );

					// Service parameter nodes are turned into keys by the same helper that channel
					// parameters use, then resolved against the shared service parameter list
					// built above.
					ParameterMapKey serviceParameterKey      = ChannelTypeReader.getParameterMapKeyFromNode( tmpNode );
					ConfigurationParameter parameter         = serviceParameterList.get( serviceParameterKey );

					if( parameter != null )
					{
						serviceParameters.put( serviceParameterKey.getParameterID(), parameter );
					}
					else
					{
						// Unknown keys from the file are only logged. The description is still
						// built with whatever parameters did resolve.
						logger.warn( "Invalid service parameter or subtype: " +  serviceParameterKey );
					}
				}
			}

			// Read as a single node. A null result means the oemContainer element or its id
			// attribute is missing.
			Object oemContainerIdNode = xPath.compile(XPathOemContainerId).evaluate( doc, XPathConstants.NODE );
			OemContainerDescription oemContainerDescription;
			if (oemContainerIdNode != null) {
				// The parsed id is cast to byte, so values above 127 wrap around: 200 becomes -56,
				// and 256 becomes 0.
				int oemContainerId = Integer.parseInt(((Node) oemContainerIdNode).getNodeValue() );
				oemContainerDescription = new OemContainerDescription((byte) oemContainerId);

			} else {
				oemContainerDescription = new OemContainerDescription();
			}
			// Development-mode adjustment keyed on the root type attribute. An "HCU" description
			// gains one extra type with a fixed label, id 271 and manufacturer code 1, copying the
			// first parsed type's update mode and version bounds. A "CCU" description loses every
			// type with id 271. Other description types are left unchanged.
			if(ServiceProperties.getBool( "Development.Mode.Active", false )) {
				// Needs at least one parsed device type. With none, get(0) throws and the whole
				// load ends in the empty list. Because get(0) runs before the type check, this
				// holds for every description while development mode is on.
				DeviceType firstType = deviceTypes.get(0);
				if("HCU".equals(descrType)) {
					deviceTypes.add( 
						new DeviceType( 
							"HmIP-RFUSB", 
							271, 
							1, 
							"", 
							false, 
							firstType.getUpdateMode(), 
							firstType.getMinVersion().getVersionAsInt(), 
							firstType.getMaxVersion().getVersionAsInt()
					));
				} else if("CCU".equals(descrType)) {
					deviceTypes.removeIf(deviceType -> (deviceType.getId() == 271));
				}
			}

			// Collect all information and write it into a new device description.
			deviceDescriptions.add( new HMIPDeviceDescription( channelDescriptions, deviceTypes,
					version, descrId, descrType, descrDescription, internalLinkDescriptions, new ConfigurationDescription( serviceParameters ), oemContainerDescription
					) );
		}

		return deviceDescriptions;
	}

	/**
	 * Appends one DeviceType per devType element, in document order, without checking for
	 * duplicate ids or labels.
	 */
	protected void parseAndAddDeviceTypes(List<DeviceType> deviceTypes, NodeList deviceTypeNodes)
	{
		for( int i=0; i<deviceTypeNodes.getLength(); i++ )
		{
			Node tmpNode = deviceTypeNodes.item( i );

			// Each attribute lookup returns null when that attribute is absent. Only oem,
			// updateMode and maxVersion are checked for null below.
			Node labelNode             = tmpNode.getAttributes().getNamedItem( LABEL );
			Node idNode                = tmpNode.getAttributes().getNamedItem( ID );
			Node manufacturerCodeNode  = tmpNode.getAttributes().getNamedItem( MANUFACTURER_CODE );
			Node oemNode               = tmpNode.getAttributes().getNamedItem( OEM );
			Node updateableNode        = tmpNode.getAttributes().getNamedItem( UPDATEABLE );
			Node updateModeNode        = tmpNode.getAttributes().getNamedItem( UPDATE_MODE );
			Node minVersionNode        = tmpNode.getAttributes().getNamedItem( MIN_VERSION );
			Node maxVersionNode        = tmpNode.getAttributes().getNamedItem( MAX_VERSION );

			// label, id, manufacturerCode, updateable and minVersion are required. A missing one
			// throws when getNodeValue is called on its null node, and non-numeric numbers throw
			// NumberFormatException; both abort the whole load.
			Integer id                 = Integer.parseInt( idNode.getNodeValue() );
			Integer manufacturerCode   = Integer.parseInt( manufacturerCodeNode.getNodeValue() );
			// parseBoolean yields true only for "true" in any letter case. "yes" or "1" give false
			// without an error.
			Boolean updateable         = Boolean.parseBoolean( updateableNode.getNodeValue() );
			Integer minVersion         = Integer.parseInt( minVersionNode.getNodeValue() );

			// OEM is an optional argument
			String  oem = (oemNode != null) ? oemNode.getNodeValue() : null;
			// A missing updateMode defaults to 1. A missing oem is passed on as null.
			Integer updateMode         = (updateModeNode == null) ? 1 : Integer.parseInt(updateModeNode.getNodeValue() );

			DeviceType devType = null;

			// maxVersion is an optional argument
			if( maxVersionNode == null )
			{
				// Without maxVersion the seven-argument constructor is used, which leaves the
				// upper bound to DeviceType. With it, the eight-argument constructor receives the
				// parsed value.
				devType = new DeviceType( labelNode.getNodeValue(), id, manufacturerCode, oem, updateable, updateMode, minVersion );
			}
			else
			{
				Integer maxVersion = Integer.parseInt( maxVersionNode.getNodeValue() );
				devType = new DeviceType( labelNode.getNodeValue(), id, manufacturerCode, oem, updateable, updateMode, minVersion, maxVersion );
			}

			deviceTypes.add( devType );
		}
	}

	/**
	 * Builds one ChannelDescription per channel element. type, version and index are required
	 * attributes, while maxLinks and the parameter child elements are optional.
	 */
	protected void parseAndAddChannelDescriptions(List<ChannelDescription> channelDescriptions, NodeList channelNodes)
	{
		for( int i=0; i<channelNodes.getLength(); i++ )
		{
			Node tmpNode = channelNodes.item( i );
			Node channelTypeNameNode    = tmpNode.getAttributes().getNamedItem( TYPE );
			Node channelTypeVersionNode = tmpNode.getAttributes().getNamedItem( VERSION );
			Node indexNode              = tmpNode.getAttributes().getNamedItem( INDEX );
			Node maxLinksNode           = tmpNode.getAttributes().getNamedItem( MAX_LINKS );

			// MAINTENANCE is both a real type name and the fallback: a name that matches no
			// constant keeps this value.
			ChannelType channelType = ChannelType.MAINTENANCE;

			// The match is exact and case sensitive. For example, "maintenance" differs from
			// "MAINTENANCE", matches no constant in the loop, logs the warning, and still ends up
			// as MAINTENANCE.
			if( !channelTypeNameNode.getNodeValue().equals( ChannelType.MAINTENANCE.name() ) )
			{
				for( ChannelType type : ChannelType.values() )
				{
					if( channelTypeNameNode.getNodeValue().equals( type.name() ) )
					{
						channelType = type;
						break;
					}
				}

				// MAINTENANCE was ruled out by name above, so still holding it here can only mean
				// that no constant matched.
				if( channelType == ChannelType.MAINTENANCE )
				{
					logger.warn( "No channel type known with the name: " + channelTypeNameNode.getNodeValue() );
				}
			}

			// index is required. A missing attribute throws a NullPointerException, and a
			// non-numeric value throws NumberFormatException.
			Integer index = Integer.parseInt( indexNode.getNodeValue() );

			// These lists keep the parameter keys in document order, split into three groups by
			// each parameter's type attribute.
			List<ParameterMapKey> deviantConfigurationParameterIdentifier  = new ArrayList<>();
			List<ParameterMapKey> deviantStateParameterIdentifier          = new ArrayList<>();
			List<ParameterMapKey> deviantLinkConfigurationParameterIdentifier = new ArrayList<>();

			// Child nodes include whitespace text and comments. The ELEMENT_NODE test skips them
			// without warnings, so only elements other than parameter are reported.
			NodeList deviantParameterNodes = tmpNode.getChildNodes();

			if( deviantParameterNodes.getLength() > 0 )
			{
				for( int j=0; j < deviantParameterNodes.getLength(); j++ )
				{
					Node deviantParameterNode = deviantParameterNodes.item( j );

					if( deviantParameterNode.getNodeType() == Node.ELEMENT_NODE )
					{
						if( !deviantParameterNode.getNodeName().equals( PARAMETER ) )
						{
							logger.warn( "Expected deviant parameter node but was: " + deviantParameterNode );
						}
						else
						{
							Node typeNode         = deviantParameterNode.getAttributes().getNamedItem( TYPE );
							// The key is built before the type check so that every warning below
							// can name the parameter it concerns.
							ParameterMapKey deviantParameter = ChannelTypeReader.getParameterMapKeyFromNode( deviantParameterNode );

							if( typeNode == null )
							{
								logger.warn( "No parameter type defined for deviant parameter: " + deviantParameter );
							}
							else
							{
								// Accepted values are config, state and link. Any other value, for
								// example "source", is logged and the parameter is dropped from
								// all three lists.
								switch( typeNode.getNodeValue() )
								{
									case CONFIG:
										deviantConfigurationParameterIdentifier.add( deviantParameter );
										break;

									case STATE:
										deviantStateParameterIdentifier.add( deviantParameter );
										break;

									case LINK:
										deviantLinkConfigurationParameterIdentifier.add( deviantParameter );
										break;

									default:
										logger.warn( "Invalid parameter type ("+ typeNode.getNodeValue() +") defined for deviant parameter: " + deviantParameter );
										break;
								}
							}
						}
					}
				}
			}

			// Create new channel type
			ChannelTypeDescription channelTypeDescription = new ChannelTypeDescription( channelType, channelTypeVersionNode.getNodeValue(),
					deviantConfigurationParameterIdentifier, deviantStateParameterIdentifier, deviantLinkConfigurationParameterIdentifier );

			// The maxLinks value is passed on as its raw string without parsing. When the
			// attribute is absent, the hint is left unset.
			if( maxLinksNode != null && maxLinksNode.getNodeValue() != null )
			{
				channelTypeDescription.setMaxLinksHint( maxLinksNode.getNodeValue() );
			}

			// Only the channel type description and the parsed index vary here; the other two
			// arguments are fixed for every channel read by this method.
			ChannelDescription channelDescription = new ChannelDescription( channelTypeDescription, false, "", index );

			channelDescriptions.add( channelDescription );
		}
	}

	/**
	 * Builds one InternalLinkDescription per internalLink element. Unlike channel parameters, link
	 * parameters are resolved to ConfigurationParameter objects right away, so unknown keys never
	 * reach the description.
	 */
	protected void parseAndAddInternalLinkDesriptions(List<InternalLinkDescription> internalLinkDescriptions, NodeList internalLinkNodes)
	{
		for( int i=0; i<internalLinkNodes.getLength(); i++ )
		{
			Node tmpNode = internalLinkNodes.item( i );
			Node sourceIndexNode = tmpNode.getAttributes().getNamedItem( SOURCE_INDEX );
			Node targetIndexNode = tmpNode.getAttributes().getNamedItem( TARGET_INDEX );

			// sourceIndex and targetIndex are required integers. A missing attribute or a
			// non-numeric value throws and aborts the whole load.
			int sourceIndex = Integer.parseInt( sourceIndexNode.getNodeValue() );
			int targetIndex = Integer.parseInt( targetIndexNode.getNodeValue() );

			NodeList deviantParameterNodes = tmpNode.getChildNodes();

			List<ConfigurationParameter> deviantSourceParameterIdentifier = new ArrayList<>();
			List<ConfigurationParameter> deviantTargetParameterIdentifier = new ArrayList<>();

			if( deviantParameterNodes.getLength() > 0 )
			{
				for( int j=0; j < deviantParameterNodes.getLength(); j++ )
				{
					Node deviantParameterNode = deviantParameterNodes.item( j );

					if( deviantParameterNode.getNodeType() == Node.ELEMENT_NODE )
					{
						if( !deviantParameterNode.getNodeName().equals(PARAMETER) )
						{
							logger.warn( "Expected deviant parameter node but was: " + deviantParameterNode );
						}
						else
						{
							Node typeNode         = deviantParameterNode.getAttributes().getNamedItem( TYPE );
							ParameterMapKey deviantParameterKey = ChannelTypeReader.getParameterMapKeyFromNode( deviantParameterNode );

							if( typeNode == null )
							{
								logger.warn( "No parameter type defined for deviant parameter: " + deviantParameterKey );
							}
							else
							{
								// The lookup happens before the type switch, so an unknown key is
								// skipped with continue whatever its type value is.
								ConfigurationParameter deviantParameter = ConfigurationParameterFactory.getConfigurationParameterList().get( deviantParameterKey );

								if( deviantParameter == null )
								{
									logger.warn( "Invalid internal link parameter or subtype: " +  deviantParameterKey );
									continue;
								}

								// Accepted values are source and target. config, state or any
								// other value is logged and the resolved parameter is ignored.
								switch( typeNode.getNodeValue() )
								{
									case SOURCE:
										deviantSourceParameterIdentifier.add( deviantParameter );
										break;

									case TARGET:
										deviantTargetParameterIdentifier.add( deviantParameter );
										break;

									default:
										logger.warn( "Invalid parameter type ("+ typeNode.getNodeValue() +") defined for deviant parameter: " + deviantParameter );
										break;
								}
							}
						}
					}
				}
			}

			internalLinkDescriptions.add( new InternalLinkDescription( sourceIndex, targetIndex, deviantSourceParameterIdentifier, deviantTargetParameterIdentifier ) );
		}
	}

	/**
	 * @param supportsWlanHap whether WLAN HAP device description files shall be loaded
	 */
	private List<Document> loadDeviceDefinitionFiles(boolean supportsWlanHap ) throws ParserConfigurationException, SAXException, IOException
	{
		// Create reader
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Under JAXP, an empty string permits no protocol for external access. A definition that
		// references an external DTD or schema therefore fails with an exception instead of
		// loading it.
		docBuilderFactory.setAttribute( XMLConstants.ACCESS_EXTERNAL_DTD, "" );
		docBuilderFactory.setAttribute( XMLConstants.ACCESS_EXTERNAL_SCHEMA, "" );
		// One builder parses every file in turn. It stays local because a DocumentBuilder is not
		// required to be thread-safe.
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		
		List<Document> deviceDefinitions = new ArrayList<>();

		Document device = null;
		
		// load and parse xml files
		List<String> deviceTypeFiles = new ArrayList<>();
		// Names resolve relative to the runtime class's package through getResourceAsStream, and
		// their order here fixes the order of the resulting descriptions. A name without a
		// matching resource is skipped with only a debug message.
		deviceTypeFiles.add( "eQ-3/device_swdo.xml" );
		deviceTypeFiles.add( "eQ-3/device_swdo_le_v1_15.xml" );
		deviceTypeFiles.add( "eQ-3/device_swdo_le_v1_17.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_le_v2_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrc2_le_v1_17.xml" );
		deviceTypeFiles.add( "eQ-3/device_wrc2.xml" );

		deviceTypeFiles.add( "eQ-3/device_wth_le_v1_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_wth2.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth2_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth2_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth2_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth2_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth2_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_wth3.xml" );

		deviceTypeFiles.add( "eQ-3/device_psm.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v2_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v2_11.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_le_v2_21.xml" );

		deviceTypeFiles.add( "eQ-3/device_psm_2.xml" );
		deviceTypeFiles.add( "eQ-3/device_psm_2_le_v2_21.xml" );

		deviceTypeFiles.add( "eQ-3/device_ps.xml" );
		deviceTypeFiles.add( "eQ-3/device_ps_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_ps_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_ps_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_ps_le_v2_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_ps_le_v2_11.xml" );

		deviceTypeFiles.add( "eQ-3/device_ps_2.xml" );

		deviceTypeFiles.add( "eQ-3/device_pr.xml" );

		deviceTypeFiles.add( "eQ-3/device_sd.xml" );

		deviceTypeFiles.add( "eQ-3/device_swsd_2.xml" );
		deviceTypeFiles.add( "eQ-3/device_swsd_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_krc4.xml" );
		deviceTypeFiles.add( "eQ-3/device_krc4_le_v2_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_krca.xml" );
		deviceTypeFiles.add( "eQ-3/device_krca_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_krca_le_v2_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_krck.xml" );
		deviceTypeFiles.add( "eQ-3/device_krck_le_v2_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_smi.xml" );

		deviceTypeFiles.add( "eQ-3/device_smi_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi_le_v1_4_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_bsm.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsm_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsm_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsm_le_v1_11.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsm_le_v1_19.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsm_i.xml" );

		deviceTypeFiles.add( "eQ-3/device_rc8.xml" );
		deviceTypeFiles.add( "eQ-3/device_rc8_le_v2_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrc6_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_wrc6.xml" );

		deviceTypeFiles.add( "eQ-3/device_bdt.xml" );
		deviceTypeFiles.add( "eQ-3/device_bdt_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_bdt_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_bdt_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_bdt_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_bdt_i.xml" );

		deviceTypeFiles.add( "eQ-3/device_asir.xml" );
		deviceTypeFiles.add( "eQ-3/device_asir_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_asir_o.xml" );

		deviceTypeFiles.add( "eQ-3/device_srh.xml" );
		deviceTypeFiles.add( "eQ-3/device_srh_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_smo.xml" );
		deviceTypeFiles.add( "eQ-3/device_smo_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_smo_le_v1_2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_smo_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_smo_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_fal6.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal6_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal6_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal6_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal6_le_v2_3.xml" );
	
		deviceTypeFiles.add( "eQ-3/device_fal10.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal10_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal10_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal10_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_fal10_le_v2_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_miob_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_miob_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_miob_le_v2_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_miob.xml" );

		deviceTypeFiles.add( "eQ-3/device_fsm.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsm_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsm_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsm_le_v1_11.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsm_le_v1_22.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsm_le_v1_24.xml" );

		deviceTypeFiles.add( "eQ-3/device_rbg.xml" );
		deviceTypeFiles.add( "eQ-3/device_rbg_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_rbg_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_rbg_le_v2_5.xml" );

		deviceTypeFiles.add( "eQ-3/device_rbga.xml" );

		deviceTypeFiles.add( "eQ-3/device_sth.xml" );
		deviceTypeFiles.add( "eQ-3/device_sth_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_sth_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_sth_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_sth_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_sth_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_sthd.xml" );
		deviceTypeFiles.add( "eQ-3/device_sthd_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_sthd_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_sthd_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_sthd_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_sthd_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_pdt.xml" );
		deviceTypeFiles.add( "eQ-3/device_pdt_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_pdt_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_pdt_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_pdt_le_v2_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_fdt.xml" );
		deviceTypeFiles.add( "eQ-3/device_fdt_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_fdt_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_fdt_le_v1_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_fdt_le_v2_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_sam.xml" );

		deviceTypeFiles.add( "eQ-3/device_stv_l_v1_2.xml" );
		deviceTypeFiles.add( "eQ-3/device_stv.xml" );

		deviceTypeFiles.add( "eQ-3/device_bwth.xml" );
		deviceTypeFiles.add( "eQ-3/device_bwth_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_bwth_le_v2_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_bwth_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_bwth_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_spi.xml" );
		deviceTypeFiles.add( "eQ-3/device_spi_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_spi_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_spi_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_spi_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_spdr.xml" );
		deviceTypeFiles.add( "eQ-3/device_spdr_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_mod_oc8.xml" );
		deviceTypeFiles.add( "eQ-3/device_mod_oc8_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_mod_oc8_le_v1_11.xml" );

		deviceTypeFiles.add( "eQ-3/device_pcbs_bat.xml" );
		deviceTypeFiles.add( "eQ-3/device_pcbs_bat_le_v1_7.xml" );

		deviceTypeFiles.add( "eQ-3/device_broll.xml" );
		deviceTypeFiles.add( "eQ-3/device_broll_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_broll_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_broll_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_broll_le_v1_9.xml" );

		deviceTypeFiles.add( "eQ-3/device_froll.xml" );
		deviceTypeFiles.add( "eQ-3/device_froll_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_froll_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_froll_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_froll_le_v1_9.xml" );

		deviceTypeFiles.add( "eQ-3/device_fbl.xml" );
		deviceTypeFiles.add( "eQ-3/device_fbl_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_fbl_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_fbl_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_fbl_le_v1_9.xml" );

		deviceTypeFiles.add( "eQ-3/device_bbl.xml" );
		deviceTypeFiles.add( "eQ-3/device_bbl_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_bbl_le_v1_5.xml" );
		deviceTypeFiles.add( "eQ-3/device_bbl_le_v1_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_bbl_le_v1_9.xml" );

		deviceTypeFiles.add( "eQ-3/device_swdo_i.xml" );
		deviceTypeFiles.add( "eQ-3/device_swdo_i_le_v1_15.xml" );
		deviceTypeFiles.add( "eQ-3/device_swdo_i_le_v1_17.xml" );

		deviceTypeFiles.add( "eQ-3/device_wgc.xml" );

		deviceTypeFiles.add( "eQ-3/device_mod_rc8.xml" );

		deviceTypeFiles.add( "eQ-3/device_stho.xml" );

		deviceTypeFiles.add( "eQ-3/device_swo-b.xml" );
		deviceTypeFiles.add( "eQ-3/device_swo-b_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_swo-pl.xml" );
		deviceTypeFiles.add( "eQ-3/device_swo-pl_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_swo-pr.xml" );
		deviceTypeFiles.add( "eQ-3/device_swo-pr_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_whs2.xml" );
		deviceTypeFiles.add( "eQ-3/device_whs2_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_whs2_le_v2_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_smi55.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi55_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_smi55_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_brc2.xml" );
		deviceTypeFiles.add( "eQ-3/device_brc2_le_v2_7.xml" );

		deviceTypeFiles.add( "eQ-3/device_pmfs.xml" );

		deviceTypeFiles.add( "eQ-3/device_slo.xml" );

		deviceTypeFiles.add( "eQ-3/device_swd.xml" );

		deviceTypeFiles.add( "eQ-3/device_pcbs2.xml" );
		deviceTypeFiles.add( "eQ-3/device_pcbs2_le_v1_11.xml" );

		deviceTypeFiles.add( "eQ-3/device_dbb.xml" );

		deviceTypeFiles.add( "eQ-3/device_bsl.xml" );
		deviceTypeFiles.add( "eQ-3/device_bsl_le_v1_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_swdm.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_b.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_c_2.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_c.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_c_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_mod_tm.xml" );

		deviceTypeFiles.add( "eQ-3/device_mp3p.xml" );

		deviceTypeFiles.add( "eQ-3/device_falmot12.xml" );
		deviceTypeFiles.add( "eQ-3/device_falmot12_le_v1_0_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_falmot12_le_v1_2.xml" );

		deviceTypeFiles.add( "eQ-3/device_fci1.xml" );
		deviceTypeFiles.add( "eQ-3/device_fci6.xml" );

		deviceTypeFiles.add( "eQ-3/device_rcb1.xml" );

		deviceTypeFiles.add( "eQ-3/device_wt.xml" );

		deviceTypeFiles.add( "eQ-3/device_mod_ho.xml" );

		deviceTypeFiles.add( "eQ-3/device_sci.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrcd.xml" );

		deviceTypeFiles.add( "eQ-3/device_swdo_pl_le_v1_17.xml" );
		deviceTypeFiles.add( "eQ-3/device_swdo_pl.xml" );

		deviceTypeFiles.add( "eQ-3/device_mio16_pcb.xml" );

		deviceTypeFiles.add( "eQ-3/device_wth_b.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth_b_le_v1_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_wth_b_le_v1_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_fsi16.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsi16_le_v2_255.xml" );
		deviceTypeFiles.add( "eQ-3/device_fsi.xml" );

		deviceTypeFiles.add( "eQ-3/device_fs.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrcr.xml" );

		deviceTypeFiles.add( "eQ-3/device_drsi4.xml" );
		deviceTypeFiles.add( "eQ-3/device_drbli4_l_v1_6.xml" );
		deviceTypeFiles.add( "eQ-3/device_drbli4_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_drbli4.xml" );
		deviceTypeFiles.add( "eQ-3/device_drdi3_le_v1_4_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_drdi3_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_drdi3.xml" );

		deviceTypeFiles.add( "eQ-3/device_srd.xml" );
		deviceTypeFiles.add( "eQ-3/device_dsd_pcb.xml" );

		deviceTypeFiles.add( "eQ-3/device_ste2_pcb.xml" );

		deviceTypeFiles.add( "eQ-3/device_drsi1.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrcc2.xml" );
		deviceTypeFiles.add( "eQ-3/device_wrcc2_le_v2_2_7.xml" );

		deviceTypeFiles.add( "eQ-3/device_sfd_l_v1_2.xml" );
		deviceTypeFiles.add( "eQ-3/device_sfd.xml" );

		deviceTypeFiles.add( "eQ-3/device_dld_le_v1_4_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_dld.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_e_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_trv_e.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_f.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_scth230.xml" );

		deviceTypeFiles.add( "eQ-3/device_usbsm.xml" );

		deviceTypeFiles.add( "eQ-3/device_dls.xml" );

		deviceTypeFiles.add( "eQ-3/device_wsc.xml" );

		deviceTypeFiles.add( "eQ-3/device_fwi.xml" );

		deviceTypeFiles.add( "eQ-3/device_sti.xml" );

		deviceTypeFiles.add( "eQ-3/device_smo230.xml" );

		deviceTypeFiles.add( "eQ-3/device_wkp.xml" );

		deviceTypeFiles.add( "eQ-3/device_bs2.xml" );

		deviceTypeFiles.add( "eQ-3/device_wua.xml" );

		deviceTypeFiles.add( "eQ-3/device_mod_wd_vk.xml" );

		deviceTypeFiles.add( "eQ-3/device_rgbw.xml" );

		deviceTypeFiles.add( "eQ-3/device_lss.xml" );

		deviceTypeFiles.add( "eQ-3/device_trv_cl.xml" );

		deviceTypeFiles.add( "eQ-3/device_sw1_bat.xml" );

		deviceTypeFiles.add( "eQ-3/device_sps25.xml" );

		deviceTypeFiles.add( "eQ-3/device_esi.xml" );

		deviceTypeFiles.add( "eQ-3/device_bm-s.xml" );

		deviceTypeFiles.add( "eQ-3/device_taco.xml" );

		deviceTypeFiles.add( "eQ-3/device_cth.xml" );

		deviceTypeFiles.add( "eQ-3/device_sb8.xml" );

		deviceTypeFiles.add( "eQ-3/device_flc.xml" );

		deviceTypeFiles.add( "eQ-3/device_fdc.xml" );

		deviceTypeFiles.add( "eQ-3/device_psmco.xml" );

		deviceTypeFiles.add( "eQ-3/device_psmci.xml" );

		deviceTypeFiles.add( "eQ-3/device_ctv.xml" );

		deviceTypeFiles.add( "eQ-3/device_cap.xml" );

		deviceTypeFiles.add( "eQ-3/device_wgs.xml" );
		deviceTypeFiles.add( "eQ-3/device_wgs_le_1_0_22.xml" );

		deviceTypeFiles.add( "eQ-3/device_wgt.xml" );

		deviceTypeFiles.add( "eQ-3/device_wgtc.xml" );

		deviceTypeFiles.add( "eQ-3/device_falmot8.xml" );

		deviceTypeFiles.add( "eQ-3/device_esi_linky.xml" );

		deviceTypeFiles.add( "eQ-3/device_wsm_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_wsm.xml" );

		deviceTypeFiles.add( "eQ-3/device_krco.xml" );

		deviceTypeFiles.add( "eQ-3/device_crc.xml" );

		deviceTypeFiles.add( "eQ-3/device_smsi.xml" );

		deviceTypeFiles.add( "eQ-3/device_wrc6_230.xml" );

		deviceTypeFiles.add( "eQ-3/device_wss.xml" );

		deviceTypeFiles.add( "eQ-3/device_bulb.xml" );
		deviceTypeFiles.add( "eQ-3/device_dlp.xml" );
		deviceTypeFiles.add( "eQ-3/device_dlp_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_wgd.xml" );
		deviceTypeFiles.add( "eQ-3/device_wgd_pl.xml" );

		deviceTypeFiles.add( "eQ-3/device_sms2.xml" );

		deviceTypeFiles.add( "eQ-3/device_udi_pb2.xml" );

		deviceTypeFiles.add( "eQ-3/device_udi_smi55.xml" );

		deviceTypeFiles.add( "eQ-3/device_pti2.xml" );

		deviceTypeFiles.add( "eQ-3/device_td.xml" );

		deviceTypeFiles.add( "eQ-3/device_dusi.xml" );

		deviceTypeFiles.add( "eQ-3/device_cwd.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_drs8.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_drs4.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_drbl4_l_v1_6.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drbl4_le_v1_9.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drbl4.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_drd3_le_v1_4_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drd3_le_v2_1.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drd3.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_dri16_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_dri16.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_dri32_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_dri32.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_fio6_le_v1_3.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_fio6.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_sth.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_sth_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_sth_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_sthd.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_sthd_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_sthd_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_wth.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_wth_le_v2_7.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_wth_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_fal6.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_fal6_le_v2_3.xml" );
		
		deviceTypeFiles.add( "eQ-3/device_hmipw_fal10.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_fal10_le_v2_3.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_smi55.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_smi55_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_spi.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_spi_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_brc2.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_wrc2.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_falmot12.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_wrc6.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_wgd.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_wgd_pl.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_scthd.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_scthd_le_v1_0_2.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_av.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_av_co2.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_av_rh.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_av_s.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_av_svn.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_dravc.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_dravc_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_smo230.xml" );

		deviceTypeFiles.add( "eQ-3/device_drg_dali.xml" );
		deviceTypeFiles.add( "eQ-3/device_drg_dali_le_v1_1.xml" );

		deviceTypeFiles.add( "eQ-3/device_hmipw_drap.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drap_le_v2_1_69.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drap_le_v2_4_13.xml" );
		deviceTypeFiles.add( "eQ-3/device_hmipw_drap_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_hap.xml" );

		deviceTypeFiles.add( "eQ-3/device_hap_le_v2_255.xml" );

		deviceTypeFiles.add( "eQ-3/device_local_adapter.xml" );

		deviceTypeFiles.add( "eQ-3/device_local_adapter_hcu.xml" );
		
		deviceTypeFiles.add( "eQ-3/device_hap2.xml" );

		// The WLAN HAP files are included only when the caller requests them; the no-argument
		// overload requests them.
		if ( supportsWlanHap) {
			deviceTypeFiles.add( "eQ-3/device_wlan-hap.xml" );

			deviceTypeFiles.add( "eQ-3/device_wlan-hap_le_v2_255.xml" );

			deviceTypeFiles.add( "eQ-3/device_wlan-hap-b.xml" );
		}
		
		deviceTypeFiles.add( "eQ-3/device_sniffer.xml" );

		deviceTypeFiles.add( "HunterDouglas/device_mod_hd.xml" );
		
		deviceTypeFiles.add( "HunterDouglas/device_rc_hd.xml" );

		// The vendor block needs its property both present and true. has is checked first so that
		// getBool is never asked for a missing key.
		String boschProperty = SERVICE_PROPERTY_IDENTIFIER_LOAD_OEM_DEVICES + "Bosch";
		if (ServiceProperties.has(boschProperty) && ServiceProperties.getBool(boschProperty)) {
			deviceTypeFiles.add( "Bosch/device_bbl_bosch.xml" );
			deviceTypeFiles.add( "Bosch/device_bbl_le_v1_3_bosch.xml" );
			deviceTypeFiles.add( "Bosch/device_bbl_le_v1_5_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_bsm_bosch_le_v1_11.xml" );
			deviceTypeFiles.add( "Bosch/device_bsm_bosch.xml" );
			deviceTypeFiles.add( "Bosch/device_bsm_le_v1_5_bosch.xml" );
			deviceTypeFiles.add( "Bosch/device_bsm_le_v1_9_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_bwth_bosch_le_v2_4_9.xml" );
			deviceTypeFiles.add( "Bosch/device_bwth_bosch_le_v2_5.xml" );
			deviceTypeFiles.add( "Bosch/device_bwth_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_bwth24_bosch_le_v2_4_9.xml" );
			deviceTypeFiles.add( "Bosch/device_bwth24_bosch_le_v2_5.xml" );
			deviceTypeFiles.add( "Bosch/device_bwth24_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_psmr_le_v1_7.xml" );
			deviceTypeFiles.add( "Bosch/device_psmr_le_v2_11.xml" );
			deviceTypeFiles.add( "Bosch/device_psmr_le_v2_9.xml" );
			deviceTypeFiles.add( "Bosch/device_psmr.xml" );

			deviceTypeFiles.add( "Bosch/device_sd_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_swd_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_thb_bosch_le_v2_5.xml" );
			deviceTypeFiles.add( "Bosch/device_thb_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_trv_bosch_le_v1_2.xml" );
			deviceTypeFiles.add( "Bosch/device_trv_bosch_le_v1_5.xml" );
			deviceTypeFiles.add( "Bosch/device_trv_bosch_le_v1_8.xml" );
			deviceTypeFiles.add( "Bosch/device_trv_bosch.xml" );

			deviceTypeFiles.add( "Bosch/device_wrc2_bosch.xml" );
		}

		// Bundled resources are always parsed before the directory scan, so directory files end up
		// after them in the result.
		for( String deviceTypeFile : deviceTypeFiles )
		{
			// try-with-resources closes each stream after parsing. A null stream is accepted by
			// the statement and simply not closed.
			try( InputStream is = this.getClass().getResourceAsStream(deviceTypeFile) )
			{
				if( is != null )
				{
					// Only IOException is handled per file. A SAXException from malformed XML
					// leaves this method and ends the whole load in an empty list.
					device = docBuilder.parse( is );
					deviceDefinitions.add( device );
				}
				else
				{
					// A resource that is missing from the classpath is not an error. Its
					// description is simply absent from the result.
					logger.debug( "SYSTEM: could not load device type file {}, no resource available" , deviceTypeFile );
				}
			}
			catch( IOException ex )
			{
				logger.warn( "SYSTEM: could nor load device type file {} Exception: {}" , deviceTypeFile, ex.getMessage() );
			}
		}

		if( pathDeviceDescriptions != null && !pathDeviceDescriptions.isEmpty() )
		{
			File pathChannelTypeDefinitions = new File( pathDeviceDescriptions );

			// A path that does not exist or is not a directory is ignored without any log message.
			if( pathChannelTypeDefinitions.exists() && pathChannelTypeDefinitions.isDirectory() )
			{
				// File.list returns names in no guaranteed order. Only the device_ prefix is
				// checked, not the extension, and parse or IO errors here are not caught locally.
				for(String fileName : pathChannelTypeDefinitions.list())
				{
					if( fileName.startsWith("device_") )
					{
						// For example, a directory "/defs" and the name "device_x.xml" give
						// "/defs/device_x.xml" on systems whose separator is a slash.
						String filePath = pathDeviceDescriptions + File.separator + fileName;
						logger.debug( "SYSTEM: load device type file {}", filePath );
						deviceDefinitions.add( docBuilder.parse( filePath ) );
					}
				}
			}
		}

		return deviceDefinitions;
	}

	/**
	 * Mutates the given descriptions in place and returns the same list. For each configured OEM
	 * it gathers that OEM's device type ids, then adds to every description a relabelled copy of
	 * each matching type with manufacturer code 1, carrying the OEM's code and id.
	 */
	private List<IDeviceDescription> addOemDeviceDefinitions(List<IDeviceDescription> existingDeviceDescriptions)
	{
		// Iterate through the configured OEMs using the ID as termination condition
		for(int oemIndex = 1; ServiceProperties.has("OEM.{0}.ID", oemIndex); oemIndex++)
		{
			// Get the id of the next OEM from the properties
			String oemId = ServiceProperties.get("OEM.{0}.ID", oemIndex);

			// Get the corresponding manufacturer code for the configured OEM
			// and continue with the next one if no manufacturer code can be found.
			// With the lack of information which code to take these devices cannot
			// be assigned at any time.
			if(!ServiceProperties.has("OEM.{0}.ManufacturerCode", oemId))
			{
				// An OEM without a manufacturer code is skipped, but the outer loop carries on
				// with the next index.
				logger.warn("No manufacturer type is defined for OEM with ID '" + oemId + "'.");
				continue;
			}

			// The outer loop stops at the first missing OEM index. From here on, keys use the OEM
			// id value read above rather than the numeric index, for both the manufacturer code
			// and the device type entries.
			int oemManufacturerCode = ServiceProperties.getInt("OEM.{0}.ManufacturerCode", oemId);

			// IDs of the device types configured for this OEM
			Set<Integer> configuredOemDeviceTypes = new HashSet<>();

			// Now loop through the OEM devices using their IDs as termination condition
			for(int deviceTypeIndex = 1; ServiceProperties.has("OEM.{0}.DeviceType.{1}.ID", oemId, deviceTypeIndex); deviceTypeIndex++)
			{
				// Add the configured device type id to the list of configured OEM device types.
				int oemDeviceTypeId = ServiceProperties.getInt("OEM.{0}.DeviceType.{1}.ID", oemId, deviceTypeIndex);
				// Enumeration stops at the first missing index, so with entries 1, 2 and 4 only
				// the ids from 1 and 2 are collected. The set absorbs duplicate ids.
				configuredOemDeviceTypes.add(oemDeviceTypeId);
			}

			// Iterate through the list of already detected device descriptions to add
			// the new OEM device types.
			for(IDeviceDescription description : existingDeviceDescriptions)
			{
				// Copies are gathered per description and added only after its type list has been
				// scanned. The scan therefore never meets or revisits the types it creates.
				List<DeviceType> createdOemDeviceTypes = new ArrayList<>();

				// Then iterate through the list of device types within one
				// device description.
				for(DeviceType existingDeviceType : description.getDeviceTypeList())
				{
					// Only if an OEM device type id from the configuration is the same
					// as one of an eQ-3 device type, add the OEM device type besides the existing.
					// To differ between types defined by eQ-3 and types defined for the OEM
					// they are initialized with the manufacturer code
					// of the configured manufacturer.
					if(configuredOemDeviceTypes.contains(existingDeviceType.getId()) && existingDeviceType.getManufacturerCode() == EQ3_MANUFACTURER_CODE)
					{
						// Example: a type labelled "ABC" with id 5, for OEM id "7" with
						// manufacturer code 9, yields label "ABC-7", id 5, code 9 and oem "7".
						// Updateability, update mode and the version bounds are copied from the
						// original.
						DeviceType oemDeviceType = new DeviceType(
								existingDeviceType.getLabel() + "-" + oemId,
								existingDeviceType.getId(),
								oemManufacturerCode,
								oemId,
								existingDeviceType.isUpdatable(),
								existingDeviceType.getUpdateMode(),
								existingDeviceType.getMinVersion().getVersionAsInt(),
								existingDeviceType.getMaxVersion().getVersionAsInt());

						createdOemDeviceTypes.add(oemDeviceType);

						logger.debug("Adding for OEM '" + oemId + "': " + oemDeviceType.toString());
					}
				}

				// Merge instead of to override
				for(DeviceType newDeviceType : createdOemDeviceTypes)
				{
					// Each copy is appended beside its original, and the original with code 1
					// stays in the description.
					description.addDeviceType(newDeviceType);
				}
			}
		}

		// Having extended the device descriptions by the OEM
		// device types we return the same list of descriptions as input.
		return existingDeviceDescriptions;
	}
}
