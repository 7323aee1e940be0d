/*
 * Presenter contract exposing the registEvent and unregistEvent hooks.
 */
package art.com.jdjdpm.utils.http.base;

public interface IBasePresenter {

    void registEvent();
    void unregistEvent();
}
