/*
 * Loads a YAML section into a SortedMap for a parameterized field. Each value is converted against
 * the declared value type, failed values are logged as warnings and dropped, and keys end up in
 * sorted order.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.util.SortedMap;
import java.util.TreeMap;

import org.bukkit.configuration.MemorySection;

public class SortedMapYamlAdapter extends AMapYamlAdapter<SortedMap> {

    public SortedMapYamlAdapter() {
        super(SortedMap.class);
    }

    @Override
    public SortedMap<String, Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        // A raw SortedMap field has no value type, so the result is null.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        // Only top-level keys are read, and nested sections are passed on as values.
        var fileMap = ((MemorySection) value).getValues(false);
        // Type argument 1 is the value type, and keys stay strings.
        var elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[1];
        var elementType = elementClass(elementGenericType);
        var newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();
        // A TreeMap sorts keys in natural string order, so keys b, a, B come out as B, a, b.
        var ret = new TreeMap<String, Object>();
        fileMap.forEach((k, v) -> {
            var elementValue = context.configFile.deserializeValue(newContext, v);
            // The error is cleared after the warning so that the next entry starts with no error.
            if (newContext.getErrorMessage() != null) {
                context.configFile.warn(newContext.clearErrorMessage());
            } else {
                ret.put(k, elementValue);
            }
        });
        return ret;
    }
}
