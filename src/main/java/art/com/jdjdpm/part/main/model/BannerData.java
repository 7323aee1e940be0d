/*
 * Holds one banner entry; getImagePath returns the image field, which is the value BannerAdapter
 * appends to the image prefix.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.iview.IBannerData;

public class BannerData extends IBannerData {
    public int id;
    public int type;
    public String title;
    public String url;
    public String image;

    @Override
    public String getImagePath() {
        return image;
    }
}
