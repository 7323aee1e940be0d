// Stand-in for the ChinaUMS unify pay SDK (not served): receives the pay result.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
