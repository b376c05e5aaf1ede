/*
 * Loads a YAML section into a Map for a parameterized field. Keys stay strings, each value is
 * converted against the declared value type, and a value that fails is logged as a warning.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public class MapYamlAdapter extends AMapYamlAdapter<Map> {

    public MapYamlAdapter() {
        super(Map.class);
    }

    @Override
    public Map<String, Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        // A raw Map field has no value type, so the result is null.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        // Only direct keys are read, and nested sections reach the element conversion as values.
        var fileMap = ((MemorySection) value).getValues(false);
        // Type argument 1 is the value type, for example Boolean in Map<String, Boolean>.
        var elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[1];
        var elementType = elementClass(elementGenericType);
        var newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();
        // A LinkedHashMap is returned, so keys keep the order they have in the file.
        var ret = new LinkedHashMap<String, Object>(fileMap.size());
        fileMap.forEach((k, v) -> {
            var elementValue = context.configFile.deserializeValue(newContext, v);
            // A failed entry is warned about and its key is skipped, and clearing the error keeps
            // later entries unaffected.
            if (newContext.getErrorMessage() != null) {
                context.configFile.warn(newContext.clearErrorMessage());
            } else {
                ret.put(k, elementValue);
            }
        });
        return ret;
    }
}
