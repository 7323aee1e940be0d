/*
 * Label and value pair with an int type that the constructor leaves at 0.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

@Data
public class OrderMessage {
    String label;
    String value;
    int type;

    public OrderMessage(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
