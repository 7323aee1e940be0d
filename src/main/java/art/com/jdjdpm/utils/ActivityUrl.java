/*
 * Holder that pairs a page name with its parameters as a JSONObject, both filled through setters
 * after construction.
 */
package art.com.jdjdpm.utils;

import org.json.JSONObject;

/**
 * 原生页面地址拆分结果：? 之前为页面名，之后的参数转为 JSON。
 */
public class ActivityUrl {

    private String activityName;
    private JSONObject paras;

    public ActivityUrl() {
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setParas(JSONObject paras) {
        this.paras = paras;
    }
}
