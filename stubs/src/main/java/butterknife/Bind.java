/*
 * Stand-in for butterknife.Bind, the field annotation of ButterKnife 7 that 8.x renamed to BindView.
 * act/MemberChongZhiAct still imports it, and the served ButterKnife 8.8.1 lacks it. It only marks
 * the field with its view id (class retention, like BindView); the binding itself is done by the
 * *_ViewBinding class that ButterKnife.bind loads.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value is one plain int here, so a field gets a single view id.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int value();
}
