/*
 * Read-only detail of an artwork exchanged for points; every field has only a getter.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 积分兑换作品详情
 */
public class IntegralArtDetail {

    private Long id;
    /**
     * issuer_id is an Integer while id is a Long, so the two cannot be compared directly with
     * equals.
     */
    private Integer issuer_id;
    private String issuerName;
    private String name;
    private Double integral;
    /**
     * tradableVolume is a number, while tradeVolume below is a separate String field.
     */
    private Integer tradableVolume;
    private String tradeVolume;
    /**
     * 轮播图片，逗号分隔
     */
    private String carouselImage;
    /**
     * 详情图片，逗号分隔
     */
    private String imgDetails;

    public Long getId() {
        return id;
    }

    public Integer getIssuer_id() {
        return issuer_id;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getName() {
        return name;
    }

    public Double getIntegral() {
        return integral;
    }

    public Integer getTradableVolume() {
        return tradableVolume;
    }

    public String getTradeVolume() {
        return tradeVolume;
    }

    public String getCarouselImage() {
        return carouselImage;
    }

    public String getImgDetails() {
        return imgDetails;
    }
}
