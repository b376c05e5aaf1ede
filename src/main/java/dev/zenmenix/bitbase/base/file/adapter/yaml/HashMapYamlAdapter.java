/*
 * Rebuilds a HashMap field from a YAML section, with serialization inherited from AMapYamlAdapter.
 * Each direct entry of the section is passed to deserializeValue with a child context typed by the
 * map's value type argument. Entries that leave an error message on that context are warned about
 * and skipped.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public class HashMapYamlAdapter extends AMapYamlAdapter<HashMap> {

    public HashMapYamlAdapter() {
        super(HashMap.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        // The file value must be a MemorySection, or the cast throws ClassCastException, and
        // getValues(false) yields only direct children.
        Map<String, Object> fileMap = ((MemorySection)value).getValues(false);

        Type elementGenericType = ((ParameterizedType)context.genericType).getActualTypeArguments()[1];
        Class<?> elementType = elementClass(elementGenericType);
        ConfigFileContext newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();

        // A LinkedHashMap is still a HashMap, and it keeps keys in the order getValues yields
        // them.
        HashMap<String, Object> ret = new LinkedHashMap<>(fileMap.size());
        fileMap.forEach((k, v) -> {
            Object elementValue = context.configFile.deserializeValue(newContext, v);
            if (newContext.getErrorMessage() != null) {
                context.configFile.warn(newContext.clearErrorMessage());
            } else {
                ret.put(k, elementValue);
            }
        });
        return ret;
    }

}
