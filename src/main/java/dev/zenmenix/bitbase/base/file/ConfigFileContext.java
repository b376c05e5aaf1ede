package dev.zenmenix.bitbase.base.file;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;

@Data
@Builder
public class ConfigFileContext {
    public YamlConfig<?> configFile;
    public Object object;
    public String fieldName;
    public Class<?> fieldType;
    public String fieldKey;
    public Type genericType;
    @Getter(AccessLevel.NONE)
    private AtomicReference<String> errorMessage;

    // The error message used when parsing object soft fails.
    public void setErrorMessage(String message, Object... args) {
        // The reference is created on first use, so configFile and its plugin must already be set.
        if (errorMessage == null) {
            errorMessage = new AtomicReference<>(configFile.plugin.replaceArgs(message, args));
        } else {
            errorMessage.set(configFile.plugin.replaceArgs(message, args));
        }
    }

    // Get an error message from context, if any.
    // Calling this method does not clear the message automatically
    public String getErrorMessage() {
        return errorMessage != null ? errorMessage.get() : null;
    }

    // Clear error message from context, if any, and return the cleared message.
    public String clearErrorMessage() {
        if (errorMessage == null) {
            return null;
        }
        // getAndSet reads and clears in one step, so a later getErrorMessage returns null.
        return errorMessage.getAndSet(null);
    }
}
