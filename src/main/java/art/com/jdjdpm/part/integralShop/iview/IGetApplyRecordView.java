/*
 * Callback contract a view implements to receive one page of apply records as an ApplyRecordModel.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetApplyRecordView extends IBaseView {

    void onGetApplyRecord(ApplyRecordModel applyRecordModel);
}
