/*
 * Account record of id, mobile, password and token, with Lombok-generated accessors, equality and
 * toString.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

@Data
public class User {

    private Long id;
    public String mobile;
    private String password;
    public String token;
}
