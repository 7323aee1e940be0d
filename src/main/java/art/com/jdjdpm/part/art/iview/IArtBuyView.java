/*
 * Callback receiving the server's result after an art purchase request returns.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IArtBuyView extends IBaseView{
    void onBuyArtResult(ArtBuyModel artBuyModel);
}
