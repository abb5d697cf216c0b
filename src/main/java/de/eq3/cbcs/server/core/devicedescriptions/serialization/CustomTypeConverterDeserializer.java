/*
 * Reads the whole JSON object into a tree, uses its className field to pick the concrete converter
 * class through AbstractTypeConverter.getConverterClass, then binds the same tree to that class.
 */
package de.eq3.cbcs.server.core.devicedescriptions.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.devicedescription.typeconversion.converter.AbstractTypeConverter;

import java.io.IOException;

/**
 * Custom device type converter deserializer, necessary because of a custom property called {@code className} that is
 * added and may not appear as property at the resulting {@code AbstractTypeConverter}.
 * <p>
 */
public final class CustomTypeConverterDeserializer extends JsonDeserializer<AbstractTypeConverter> {

    @Override
    public AbstractTypeConverter deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException, JsonProcessingException {

        JsonNode node = jp.getCodec().readTree(jp);

        String className = node.get("className").asText();

        try {
            // Any exception from resolving the class or binding the tree is passed on to the caller
            // as an IOException.
            return jp.getCodec().treeToValue(node, AbstractTypeConverter.getConverterClass(className));
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException("Could not deserialize type converter of class " + className, ex);
        }
    }
}
