/*
 * Serializes a parameterized List field into an ArrayList of per-element serialized values, and
 * leaves deserialization to concrete subclasses. The element type comes from the field's generic
 * type and is packed into a child context that reuses the parent's file, object and field name.
 * Each element goes to the config file's serializeField with that context. Elements that leave an
 * error message on the context are warned about and left out.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AListYamlAdapter<T extends List> extends AYamlAdapter<T> {

    public AListYamlAdapter(Class<T> type) {
        super(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Object> serialize(ConfigFileContext context, Object value) throws Exception {
        // A raw List has no type argument to read an element type from, so null is returned
        // instead of a list, while a null value gives an empty list.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        if (value == null) {
            return new ArrayList<>(0);
        }
        final Collection<?> fieldCollection = (Collection<?>)value;

        // Only the first type argument is used, so for List<String> elements are serialized as
        // String and for List<? extends Number> as Number.
        final Type elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[0];
        final Class<?> elementType = elementClass(elementGenericType);
        final ConfigFileContext newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();

        ArrayList<Object> ret = new ArrayList<>(fieldCollection.size());
        fieldCollection.stream()
                .map(fieldElementValue -> context.configFile.serializeField(newContext, fieldElementValue))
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
