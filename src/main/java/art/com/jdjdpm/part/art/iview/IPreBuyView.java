/*
 * Callback receiving the pre-purchase check result for an art id and quantity.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IPreBuyView extends IBaseView{
    void onPreBuyResult(PreBuyModel preBuyModel);
}
