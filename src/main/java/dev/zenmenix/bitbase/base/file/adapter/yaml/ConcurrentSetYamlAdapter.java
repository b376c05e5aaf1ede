/*
 * Rebuilds a Netty ConcurrentSet field from a YAML sequence, with serialization inherited from
 * ASetYamlAdapter, which writes it as a list. Each file element passes through deserializeValue
 * with a child context typed by the set's type argument. Failing elements are warned about and
 * dropped.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import io.netty.util.internal.ConcurrentSet;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public class ConcurrentSetYamlAdapter extends ASetYamlAdapter<ConcurrentSet> {

    public ConcurrentSetYamlAdapter() {
        super(ConcurrentSet.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ConcurrentSet<Object> deserialize(ConfigFileContext context, Object value) throws Exception {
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

        // The set is built without a size hint, and duplicates in the file collapse, so [a, a, b]
        // yields two elements.
        ConcurrentSet<Object> ret = new ConcurrentSet();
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
