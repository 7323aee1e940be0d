/*
 * Only name is defined here; subclasses can carry more data for each item.
 */
package art.com.jdjdpm.base;

/**
 * An item of the popup selection list; name is the text shown.
 */
public class BaseSearchType {
    public String name;
}
