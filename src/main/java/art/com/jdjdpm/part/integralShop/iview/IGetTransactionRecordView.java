/*
 * Callback contract a view implements to receive one page of personal transaction records as a
 * TransactionRecordModel.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetTransactionRecordView extends IBaseView {
    void onGetTransactionRecord(TransactionRecordModel transactionRecordModel);
}
