/*
 * Declares one callback that delivers a Date, without extending IBaseView.
 */
package art.com.jdjdpm.part.main.view;

import java.util.Date;

public interface IGetNetTimeView {
    void onGetNetDate(Date date);
}
