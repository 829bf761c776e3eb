/*
 * Runtime-retained annotation listing the sysadmin roles allowed on a method or type. An empty
 * list lets no caller through the aspect.
 */
package bca.mbb.mbbcommonlib.authorization.bysysadminrole;

import bca.mbb.mbbcommonlib.constant.MBBConstant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface AuthorizedSysadminRole {
    MBBConstant.SysadminRoleEnum[] value();
}
