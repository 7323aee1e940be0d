package art.com.jdjdpm.part.art.model;

import java.util.List;

import lombok.Data;

/**
 * 首页展示出去分专区的主页专题（如：出售中 预售中）
 */
@Data
public class TopicClassify {

    /**
     * 该类展示的专题 如：出售中
     */
    public List<TopicBean> topicList;

    private Long id;

    /**
     * 专区名称
     */
    private String plateName;

    private String plateImg;

    /**
     * 状态 -1：无效 1：有效
     */
    private int status;


}
