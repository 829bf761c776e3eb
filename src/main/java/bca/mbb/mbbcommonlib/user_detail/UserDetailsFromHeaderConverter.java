/*
 * Spring converter that maps a header string to UserLoginDetails through MBBMapperHelper.toObject,
 * passing a default whose ids, names, menu groups and scopes are empty and whose other fields are
 * null.
 */
package bca.mbb.mbbcommonlib.user_detail;

import bca.mbb.mbbcommonlib.helper.MBBMapperHelper;

import java.util.Collections;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class UserDetailsFromHeaderConverter implements Converter<String, UserLoginDetails> {

    @Override
    public UserLoginDetails convert(String source) {
        return MBBMapperHelper.toObject(source, UserLoginDetails.class, UserLoginDetails.builder()
                .corpId("")
                .userId("")
                .corporateName("")
                .userFullName("")
                .menuGroups(Collections.emptyList())
                .scopes(Collections.emptyList()).build());
    }
}
