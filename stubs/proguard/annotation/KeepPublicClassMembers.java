// Stand-in for ProGuard's annotation of the same name (not served): marks code for a shrinker; no effect here.
package proguard.annotation;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface KeepPublicClassMembers {
}
