/*
 * A shipping address with Lombok accessors and an explicit no-argument constructor.
 */
package art.com.jdjdpm.part.user.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 收货地址，整体经 Gson 作为新增/修改请求体，字段名即请求字段。
 */
@Data
public class Address implements Serializable, Cloneable {

    private Long id;
    private String name;
    private String tel;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;
    private String addr;
    /**
     * 是否默认地址
     */
    private Boolean defaults;

    public Address() {
    }

    /**
     * super.clone makes a shallow copy. Every field is an immutable String, Long or Boolean, so
     * the copy can be edited without touching the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
