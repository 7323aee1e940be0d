/*
 * Lombok generates accessors; selling_Price keeps its underscore, as in getSelling_Price.
 */
package art.com.jdjdpm.part.art.model;

import lombok.Data;

/**
 * 作品列表项
 */
@Data
public class ArtForListBean {

    public Long id;

    public String name;

    public String image;

    private Double selling_Price;

    private int status;
}
