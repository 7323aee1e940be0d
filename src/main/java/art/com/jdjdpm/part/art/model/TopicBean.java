package art.com.jdjdpm.part.art.model;

import lombok.Data;

/**
 * 首页热门专题（出售中/预售中的艺术品）
 */
@Data
public class TopicBean {

    /**
     * Boxed Integer, so it can be null, unlike the primitive type and status fields, which default
     * to 0.
     */
    private Integer showOrder;

    /**
     * id
     */
    private Long id;

    /**
     * topicId == activityId   活动id
     */
    private Long topicId;

    private String title;

    private String picUrl;

    private String picSmallUrl;

    /**
     * 艺术品预售 当该专题为预售专题时，艺术品开售时间or艺术品展示开始时间，预售时--离开售倒计时，再售时--离发售倒计时
     */
    private String timeFrom;

    /**
     * 专题排序 该专题该艺术品的结束时间，在售时展示--离下架倒计时，售罄或者结束时无需展示
     */
    private String timeTo;

    /**
     * 类型
     */
    private int type;

    /**
     * 状态 0：无效 1：有效
     */
    private int status;

    /**
     * 如果展示的是单个艺术品 则设置为true，true时使用title|picSmallUrl，否则使用title|defaultImg
     */
    private boolean isAlone = false;

}
