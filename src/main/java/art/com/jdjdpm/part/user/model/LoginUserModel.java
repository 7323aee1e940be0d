/*
 * Data holder for the login reply, with user details and a coupon count. Lombok @Data adds
 * accessors, equals, hashCode and toString.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

@Data
public class LoginUserModel {

    public String _aeb;
    public String _kC;
    public String myk_pb;
    public String _vern;
    public User   user;
    public String nameWechat;
    public String invitationCode;
    public String photoWechat;
    public Long   userId;
    public int    couponCount;
    public String mobile;
    public String superiorInvitationCode;
}
