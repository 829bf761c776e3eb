/*
 * Lists the roles allowed to call a method; the role aspect admits a user whose single role
 * matches any entry.
 */
package bca.mbb.mbbcommonlib.authorization.byrole;

import bca.mbb.mbbcommonlib.constant.MBBConstant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.TYPE})
public @interface AuthorizedRole {

    MBBConstant.RoleEnum[] value();

}
