/*
 * Rebuilds an ArrayList field from a YAML sequence, with serialization inherited from
 * AListYamlAdapter. Each file element is passed to deserializeValue with a child context typed by
 * the list's type argument. Elements that leave an error message on that context are warned about
 * and omitted, so a file list of three where one fails yields a list of two.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class ArrayListYamlAdapter extends AListYamlAdapter<ArrayList> {

    public ArrayListYamlAdapter() {
        super(ArrayList.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        // A raw ArrayList field has no element type to convert to, so null is returned.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        // The file value must be a Collection, or this cast throws ClassCastException.
        final Collection<?> fileCollection = (Collection<?>) value;

        final Type elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[0];
        final Class<?> elementType = elementClass(elementGenericType);
        final ConfigFileContext newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();

        ArrayList<Object> ret = new ArrayList<>(fileCollection.size());
        fileCollection.stream()
                .map(fileElementValue -> context.configFile.deserializeValue(newContext, fileElementValue))
                .forEach(elementValue -> {
                    if (newContext.getErrorMessage() != null) {
                        context.configFile.warn(newContext.clearErrorMessage());
                    } else {
                        ret.add(elementValue);
                    }
                });

        return ret;
    }

}
