// Stand-in for the UnionPay UPPay SDK (not served): the payment plugin is never installed, so startPay starts nothing.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** Always -1: the payment plugin was not found. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
