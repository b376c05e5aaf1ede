/*
 * Serializes a parameterized Map field into an insertion-ordered map with string keys, and leaves
 * deserialization to subclasses. Only the value type argument is used. It builds a child context
 * through which each value is passed to serializeField. Values that leave an error on that context
 * are warned about and skipped.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AMapYamlAdapter<T extends Map> extends AYamlAdapter<T> {

    public AMapYamlAdapter(Class<T> type) {
        super(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> serialize(ConfigFileContext context, Object value) throws Exception {
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        if (value == null) {
            return new LinkedHashMap<>(0);
        }

        Map<?, ?> fieldMap = (Map<?, ?>)value;

        Type elementGenericType = ((ParameterizedType)context.genericType).getActualTypeArguments()[1];  // key = [0], value = [1]
        Class<?> elementType = elementClass(elementGenericType);
        ConfigFileContext newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();

        // LinkedHashMap keeps the source map's iteration order. Keys go through String.valueOf, so
        // an Integer key 5 becomes "5" and a null key becomes "null".
        Map<String, Object> ret = new LinkedHashMap<>(fieldMap.size());
        fieldMap.forEach((k, v) -> {
            Object elementValue = context.configFile.serializeField(newContext, v);
            if(newContext.getErrorMessage() != null) {
                context.configFile.warn(newContext.clearErrorMessage());
            } else {
                ret.put(String.valueOf(k), elementValue);
            }
        });
        return ret;
    }

}
