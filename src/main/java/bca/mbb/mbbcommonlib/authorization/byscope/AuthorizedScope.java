/*
 * Lists the scopes a caller must hold; the scope aspect requires all of them, so their order and
 * any extra user scopes don't matter.
 */
package bca.mbb.mbbcommonlib.authorization.byscope;

import bca.mbb.mbbcommonlib.constant.MBBConstant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.TYPE})
public @interface AuthorizedScope {

    MBBConstant.ScopeEnum[] value();

}
