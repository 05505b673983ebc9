package com.lansatec.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class that serves an Api, and the plugin package that carries it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
    /**
     * The fully qualified class name. RUNTIME retention keeps it readable by reflection while the
     * app runs.
     */
    String main();

    /**
     * The file name of the package, such as hdp.jar.
     */
    String pack();
}
