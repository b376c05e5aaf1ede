package dev.zenmenix.bitbase.base.file;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
Fields with this annotation are skipped by the automatic read and/or write, depending on the scope,
and should be handled directly within the class, for example in afterRead or beforeWrite.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomField {
    Scope scope() default Scope.ALL;

    /**
     * Each scope says whether read, write, or both skip the field; ALL, the default, skips both.
     */
    enum Scope {
        READ(true, false),
        WRITE(false, true),
        ALL(true, true);

        public final boolean customRead;
        public final boolean customWrite;

        Scope(boolean customRead, boolean customWrite) {
            this.customRead = customRead;
            this.customWrite = customWrite;
        }
    }
}
