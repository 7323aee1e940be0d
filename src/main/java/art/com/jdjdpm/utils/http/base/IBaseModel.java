/*
 * Empty marker for response models; BaseModel implements it.
 */
package art.com.jdjdpm.utils.http.base;

public interface IBaseModel {
}
