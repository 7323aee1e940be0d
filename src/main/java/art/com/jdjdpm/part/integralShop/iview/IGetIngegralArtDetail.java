/*
 * Callback contract a view implements to receive the IntegralArtDetailModel holding one artwork's
 * detail data.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetIngegralArtDetail extends IBaseView {

    void onGetIngegralArtDetail(IntegralArtDetailModel integralArtDetailModel);
}
