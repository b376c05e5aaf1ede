/*
 * Rebuilds a ConcurrentHashMap field from a YAML section, with serialization inherited from
 * AMapYamlAdapter. Each direct entry of the section is passed to deserializeValue with a child
 * context typed by the map's value type argument. Entries that leave an error message on that
 * context are warned about and left out.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.MemorySection;

public class ConcurrentHashMapYamlAdapter extends AMapYamlAdapter<ConcurrentHashMap> {

    public ConcurrentHashMapYamlAdapter() {
        super(ConcurrentHashMap.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ConcurrentHashMap<String, Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        // getValues(false) returns only the direct children, so a nested section arrives as a
        // section value for the element conversion to handle.
        Map<String, Object> fileMap = ((MemorySection)value).getValues(false);

        Type elementGenericType = ((ParameterizedType)context.genericType).getActualTypeArguments()[1];  // key = [0], value = [1]
        Class<?> elementType = elementClass(elementGenericType);
        ConfigFileContext newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();

        ConcurrentHashMap<String, Object> ret = new ConcurrentHashMap<>(fileMap.size());
        fileMap.forEach((k, v) -> {
            Object elementValue = context.configFile.deserializeValue(newContext, v);
            if (newContext.getErrorMessage() != null) {
                context.configFile.warn(newContext.clearErrorMessage());
            } else {
                // ConcurrentHashMap refuses null values, so an element that converts to null makes
                // put throw NullPointerException.
                ret.put(k, elementValue);
            }
        });
        return ret;
    }

}
