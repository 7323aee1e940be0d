/*
 * Button listener that dismisses the clicked dialog, whichever button was pressed.
 */
package art.com.jdjdpm.utils.listener;

import android.content.DialogInterface;

/**
 * 关闭Dialog的监听器
 */
public class CloseDialogListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
