/*
 * Shared response envelope with a result code and a message; BasePresenter casts every response to
 * this type.
 */
package art.com.jdjdpm.utils.http.base;

public class BaseModel implements IBaseModel{

    public String message;
    public int result;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
