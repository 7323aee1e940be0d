/*
 * Abstract base whose subclasses must supply an image path string.
 */
package art.com.jdjdpm.part.user.iview;

public abstract class IBannerData {



    public abstract String getImagePath ();



}
