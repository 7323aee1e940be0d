/*
 * Callback contract that receives a page of trading-hall listings together with an int position
 * supplied alongside it.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ITransactionListView extends IBaseView {
    void onGetTransactionList(TransactionListModel transactionListModel, int position);
}
