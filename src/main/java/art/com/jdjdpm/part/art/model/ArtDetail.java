/*
 * Lombok @Data generates getters, setters, equals and toString for this artwork detail. The boxed
 * fields stay null until set.
 */
package art.com.jdjdpm.part.art.model;

import lombok.Data;

/**
 * 作品详情
 */
@Data
public class ArtDetail {

    private Long id;

    private String name;

    private String author;

    private String size;

    /**
     * 库号
     */
    private String libraryNumber;

    private Integer type;

    private Integer status;

    /**
     * 可购买数量
     */
    private Integer tradableVolume;

    private Double sellingPrice;

    /**
     * 轮播图片，逗号分隔
     */
    private String carouselImage;

    /**
     * 详情图片，逗号分隔
     */
    private String imgDetails;

    private String detail;
}
