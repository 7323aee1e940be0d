/*
 * Single-method task that computes and returns an IResult when run.
 */
package art.com.jdjdpm.utils.http;

public interface Callable<IResult> {
    IResult run();
}
