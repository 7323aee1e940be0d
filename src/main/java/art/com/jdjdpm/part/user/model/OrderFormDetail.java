package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 订单/兑换卡片详情
 * */
@Data
public class OrderFormDetail {
    private Long id;
    private String serialNum;//订单号
    private Integer issuer_id;//商家id
    private String issuer_Name;//商家名称
    private String issuer_fullName;//商家全称
    private Integer type;//商品类型
    private String name;//商品名称
    private String image;//图片
    /**
     * Starts at 0, so an unset count reads as zero instead of null, unlike the other numeric
     * fields.
     */
    private Integer tradeNumber=0;//商城购买商品数量
    private Double price;//单价
    private Double totalPrice;//实际付款 等同于订单总价格
    private Double integral;//赠送积分
    private Double totalIntegral;//赠送总积分
    private Double totalConvertableIntegral;//可转让积分
    /**
     * Starts at 0.0 for the same reason, so it can be summed or shown without a null check.
     */
    private Double totalLockPosition=0.0;//可锁仓积分
    private String contacts;//联系人姓名
    private String phone;//联系人手机号
    private String address;//联系地址
    private Integer isDeliver;//是否发货
    private String deliveredTime;//发货时间
    private String expressNumber;//运单号
    private String expressCompany;//物流公司
    private String succTime;//成功时间
    private String createDate; //创建时间
    private String payTime;// 支付时间
}
