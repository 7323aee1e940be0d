/*
 * Callback through which a caller receives a loaded page of art.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.ArtListModel;

public interface ArtListView {

    void onGetArtList(ArtListModel artListModel);
}
