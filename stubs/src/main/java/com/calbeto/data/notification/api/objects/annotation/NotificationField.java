// Stand-in for the unpublished data service framework: marks the getters whose fields go into change notifications.
package com.calbeto.data.notification.api.objects.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NotificationField {

    boolean notifyAlways() default false;

    boolean notifyChanges() default false;
}
