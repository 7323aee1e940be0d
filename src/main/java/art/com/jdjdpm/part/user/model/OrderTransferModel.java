/*
 * Builds the request for an art transfer step, and notifyType decides its shape. With -1 the
 * serial number goes into the URL path and the body stays empty. Any other value posts to a fixed
 * notify path with serailNum and notifyType in the JSON body, plus payType when it is 1 or
 * consigneeid when it is 3.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTransferModel extends BaseModel{
    public static class Input implements IBaseInput{
        public String serailNum;//物流单号/地址ID
        public Integer payType;//支付方式(1:微信 2:支付宝)
        public int notifyType;//处理类型(1:用户支付 3:用户选择快递地址 -1:用户付款成功，客户端确认)
        /**
         * Private and only set through the constructor; it is sent only when notifyType is 3.
         */
        private Long consigneeid;//收货地址

        @Override
        public String getRequestUrl() {

            // Example: notifyType -1 with serailNum "A1" gives gateway/trade/api/art/transfer/A1.
            if (notifyType == -1){
                return "gateway/trade/api/art/transfer/" + serailNum;//用户付款成功，客户端确认
            }else {
                return "gateway/trade/api/art/notifyTransfer/";
            }
        }

        public Input(String serailNum, int notifyType, Integer payType, Long consigneeid) {
            this.serailNum = serailNum;
            this.payType = payType;
            this.notifyType = notifyType;
            this.consigneeid = consigneeid;
        }

        public static Input buildInput( String serailNum, int notifyType,  Integer payType,Long consigneeid) {
            return new Input(serailNum, notifyType, payType, consigneeid);
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject requestObject = new JSONObject();
            // The -1 confirmation carries its data in the path, so it sends an empty object.
            if (notifyType != -1){
                try {
                    requestObject.put("serailNum",serailNum);
                    // Only 1 and 3 add an extra field; other values send just serailNum and
                    // notifyType.
                    if (notifyType == 1) {
                        requestObject.put("payType",payType);
                    }else if (notifyType == 3){

                        requestObject.put("consigneeid",consigneeid);
                    }
                    requestObject.put("notifyType",notifyType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return requestObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
