/*
 * Polymorphic Jackson deserializer for action target values. It reads a tree, takes its "type"
 * text and maps it through OperandType to a TargetValue subclass, then binds the tree to that
 * class.
 */
package de.eq3.cbcs.statemanagement.rules.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.statemanagement.rules.model.action.TargetValue;
import de.eq3.cbcs.statemanagement.rules.model.condition.OperandType;

import java.io.IOException;

public final class CustomTagetValueDeserializer extends JsonDeserializer<TargetValue> {

	@Override
	public TargetValue deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		JsonNode node = jp.getCodec().readTree(jp);
		String typeString = node.get("type").asText();
		try
		{
			// Uses OperandType, so "EXPRESSION" passes valueOf. TargetValue.getOperandClass then
			// throws, and the catch turns that into an "Invalid target value" IOException.
			OperandType type = OperandType.valueOf(typeString);
			return jp.getCodec().treeToValue(node, TargetValue.getOperandClass(type));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new IOException("Invalid target value of type " + typeString, ex);
		}
	}
}
