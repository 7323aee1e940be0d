package art.com.jdjdpm.part.user.model;

/**
 * 登录页广告
 */
public class Advertising {
}
