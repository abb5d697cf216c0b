/*
 * Builds descriptions from the elements of a device description file:
 * <channel index="1" type="CLIMATECONTROL_RT_TRANSCEIVER">
 *   <paramset type="MASTER|VALUES"><parameter id="SET_TEMPERATURE" operations="read,write,event" control="...">
 *     <logical type="float|integer|boolean|option|string" min="4.5" max="30.5" default="20.0" unit="°C">
 *       <option id="AUTO"/>...</logical></parameter></paramset></channel>
 */
package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers that turn DOM nodes of a description file into ChannelDescription and
 * ParamsetDescription objects, evaluating relative XPath expressions with the XPath the caller
 * passes in.
 */
public class DescriptionFactory {

	public static ChannelDescription createChannelDescription(Node channel, XPath xpath) throws XPathExpressionException {
		// The cast assumes the node is an element; any other node kind throws ClassCastException.
		Element element = (Element) channel;
		String index = element.getAttribute("index");
		// A missing index attribute reads as an empty string and maps to 0, while a non-numeric
		// index throws NumberFormatException. For each paramset type only the first matching child
		// is used, and a missing one gives null.
		return new ChannelDescription(index.isEmpty() ? 0 : Integer.parseInt(index), element.getAttribute("type"),
				parseParameterSet((Node) xpath.evaluate("paramset[@type='MASTER']", channel, XPathConstants.NODE), xpath),
				parseParameterSet((Node) xpath.evaluate("paramset[@type='VALUES']", channel, XPathConstants.NODE), xpath));
	}

	public static ParamsetDescription parseParameterSet(Document doc, XPath xpath, XPathExpression expr) throws XPathExpressionException {
		// The expression is evaluated against the whole document and its first match is parsed, so
		// no match gives null.
		return parseParameterSet((Node) expr.evaluate(doc, XPathConstants.NODE), xpath);
	}

	private static ParamsetDescription parseParameterSet(Node paramset, XPath xpath) throws XPathExpressionException {
		// Returning null rather than an empty set lets callers tell a missing paramset from one
		// with no parameters.
		if (paramset == null) {
			return null;
		}
		ParamsetDescription paramsetDescription = new ParamsetDescription();
		// Only direct parameter children of this paramset are read.
		NodeList parameters = (NodeList) xpath.evaluate("parameter", paramset, XPathConstants.NODESET);
		for (int i = 0; i < parameters.getLength(); i++) {
			Element parameter = (Element) parameters.item(i);
			ParameterDescription description = new ParameterDescription();
			description.setIdentifier(parameter.getAttribute("id"));
			// A missing operations attribute reads as an empty string, which the helper turns into
			// 0.
			description.setOperations(operations(parameter.getAttribute("operations")));
			// The attribute checks here and below leave a field unset when its attribute is
			// missing, instead of setting it to an empty string.
			if (parameter.hasAttribute("control")) {
				description.setControl(parameter.getAttribute("control"));
			}
			// Only the first logical child is read. Without one, the parameter keeps just its id,
			// operations and control.
			Element logical = (Element) xpath.evaluate("logical", parameter, XPathConstants.NODE);
			if (logical != null) {
				description.setDataType(logical.getAttribute("type"));
				if (logical.hasAttribute("min")) {
					description.setMinimumValue(logical.getAttribute("min"));
				}
				if (logical.hasAttribute("max")) {
					description.setMaximumValue(logical.getAttribute("max"));
				}
				if (logical.hasAttribute("default")) {
					description.setDefaultValue(logical.getAttribute("default"));
				}
				if (logical.hasAttribute("unit")) {
					description.setUnit(logical.getAttribute("unit"));
				}
				// Option ids are collected in document order, so entry o of the value list is the
				// o-th option element. When there are no options, no value list is set.
				NodeList options = (NodeList) xpath.evaluate("option/@id", logical, XPathConstants.NODESET);
				if (options.getLength() > 0) {
					String[] valueList = new String[options.getLength()];
					for (int o = 0; o < valueList.length; o++) {
						valueList[o] = options.item(o).getNodeValue();
					}
					description.setValueList(valueList);
				}
			}
			// Each description is stored under its id attribute.
			paramsetDescription.setParameterDesciption(description.getIdentifier(), description);
		}
		return paramsetDescription;
	}

	/** read = 1, write = 2, event = 4 */
	private static int operations(String operations) {
		int result = 0;
		// Each token is trimmed and its bit is ORed in, while unknown tokens are ignored. For
		// example, "read, event" gives 1 | 4 = 5, and "read,write,event" gives 7.
		for (String operation : operations.split(",")) {
			switch (operation.trim()) {
			case "read":
				result |= 1;
				break;
			case "write":
				result |= 2;
				break;
			case "event":
				result |= 4;
				break;
			default:
				break;
			}
		}
		return result;
	}
}
