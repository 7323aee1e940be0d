/*
 * Wraps one information object. The nested classes carry public fields and have no Lombok
 * accessors.
 */
package art.com.jdjdpm.part.user.model;

import java.util.List;

import lombok.Data;

/**
 * 物流信息
 */
@Data
public class OrderExpressRes {

    private OrderExpressInformation information;

    public static class OrderExpressInformation {
        public String payTime;
        public String expressCompany;
        public String expressNumber;
        /**
         * The tracking steps, one OrderProcess each.
         */
        public List<OrderProcess> data;
    }

    /**
     * 物流进度
     */
    public static class OrderProcess {
        public String context;
        public String time;
    }
}
