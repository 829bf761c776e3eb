/*
 * Holds a logged-in user's corporate and user identity, role, scopes and menu access.
 */
package bca.mbb.mbbcommonlib.user_detail;

import bca.mbb.mbbcommonlib.constant.MBBConstant;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class UserLoginDetails implements Serializable {

    private String corpId;
    private String userId;
    private String userFullName;
    private String corporateName;
    private String cin;
    private String userType;
    private String sysUserId;
    private String sysUserGroupId;
    private MBBConstant.RoleEnum role;
    private MBBConstant.SysadminRoleEnum sysadminRole;
    private List<String> menuCodes;
    private List<MenuGroups> menuGroups;
    private List<MBBConstant.ScopeEnum> scopes;

    /**
     * Overrides the Lombok getter to return the id upper-cased, so "ab1" reads back as "AB1"; the
     * field keeps its stored case and null stays null.
     */
    public String getUserId() {
        return this.userId == null ? null : this.userId.toUpperCase();
    }

    /**
     * Upper-cases like getUserId; because Lombok's equals reads through getters, corp ids
     * differing only in case compare equal.
     */
    public String getCorpId() {
        return this.corpId == null ? null : this.corpId.toUpperCase();
    }
}
