/*
 * Callback receiving one art item's detail model after the detail request for its id returns.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetArtDetailView extends IBaseView{
    /**
     * 获取艺术品详情回调
     * @param artDetailModel
     */
    void onGetArtDetail(ArtDetailModel artDetailModel);
}
