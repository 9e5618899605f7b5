/*
 * Field annotation that Saripaar checks at runtime with TaxIdRule; messageResId, message and
 * sequence are the values the validator reads for the error text and ordering.
 */
package br.com.solrolia.util.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@ValidateUsing(TaxIdRule.class)
public @interface TaxId {
    int messageResId() default -1;
    String message() default "Invalid tax id";
    int sequence() default -1;
}
