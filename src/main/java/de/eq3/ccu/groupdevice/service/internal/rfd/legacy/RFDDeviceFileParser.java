/*
 * Reads one device description XML file into a device description and returns it in a map keyed by
 * its type. parse builds a DOM, then fills the description first with the root-level MASTER
 * parameter set and then with one channel description per typed channel, both through XPath
 * queries evaluated with DescriptionFactory. Any parser, IO or XPath failure is logged and yields
 * an empty map, so callers never see an exception from this class.
 */
package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RFDDeviceFileParser {

	IEQ3Logger logger = EQ3LoggerFactory.getLogger(RFDDeviceFileParser.class);

	private final String filename;

	public RFDDeviceFileParser(String filename)
	{
		this.filename = filename;
	}

	/**
	 * Parses the file to a number of device definitions.
	 */
	public Map<String, RFDDeviceDescription> parse()
	{
		// Holds at most one entry, since only a single description is built per file.
		Map<String, RFDDeviceDescription> deviceMap = new HashMap<String, RFDDeviceDescription>();
		RFDDeviceDescription deviceDescription = new RFDDeviceDescription();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();

			// A relative filename is resolved against the working directory, and a missing file
			// ends in the IOException branch below.
			Document doc = builder.parse(new File(filename));
			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xpath = xPathfactory.newXPath();

			// parse all master parameters
			parseDeviceMasterParameterSet(doc, xpath, deviceDescription);
			parseDeviceChannels(doc, xpath, deviceDescription);
			// Runs only after both parse steps succeed, so a failure anywhere leaves the map empty
			// instead of holding a half-filled description.
			deviceMap.put(deviceDescription.getType(), deviceDescription);
		}
		catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e)
		{
			if (logger.isWarnEnabled())
			{
				logger.warn("IO or parse exception", e);
			}
		}
		return deviceMap;
	}

	private void parseDeviceChannels(Document doc, XPath xpath, RFDDeviceDescription deviceDescription) throws XPathExpressionException
	{
		XPathExpression expr = xpath.compile("/device/channels/channel");
		NodeList channelList = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);

		if (channelList.getLength() >= 1)
		{
			// parse all channels
			for (int i = 0; i < channelList.getLength(); i++)
			{
				Node channel = channelList.item(i);
				NamedNodeMap attributes = channel.getAttributes();
				Node channelType = attributes.getNamedItem("type");

				// Channels lacking a type attribute are skipped with a warning, and the remaining
				// channels are still parsed.
				if (channelType == null)
				{
					logger.warn("Bad channel without type");
				}
				else
				{
					if(logger.isTraceEnabled())
					{
						logger.trace("Channeltype: " + channelType);
					}
					
					ChannelDescription channelDescription = DescriptionFactory.createChannelDescription(channel, xpath);
					deviceDescription.addChannelDescription(channelDescription);
				}
			}
		}
	}

	private void parseDeviceMasterParameterSet(Document doc, XPath xpath, RFDDeviceDescription deviceDescription) throws XPathExpressionException
	{
		// Selects only paramset elements of type MASTER directly under the root device element,
		// not those nested inside channels.
		XPathExpression expr = xpath.compile("/device/paramset[@type='MASTER']");
		deviceDescription.setMasterParameterSet(DescriptionFactory.parseParameterSet(doc, xpath, expr));
	}
}
