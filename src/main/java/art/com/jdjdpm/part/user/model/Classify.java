/*
 * A plain category holder with public String fields and no accessors.
 */
package art.com.jdjdpm.part.user.model;

/**
 * 作品分类
 */
public class Classify {
    public String id;
    public String name;
    public String icon;
}
