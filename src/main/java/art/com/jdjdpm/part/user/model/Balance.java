/*
 * Plain bean for an account balance, with a getter and setter for each field. Amounts are kept as
 * Strings, so the text stays exactly as received and callers must parse it before doing
 * arithmetic. proportion is a Double and id is a Long.
 */
package art.com.jdjdpm.part.user.model;

public class Balance {
    private Long id;
    /**
     * balance, blocked_balance, purchaseBalance, totalBalance and lockBalance are stored side by
     * side. No code here derives any one of them from the others.
     */
    private String balance;
    private String blocked_balance;
    private String purchaseBalance;
    private String totalBalance;
    /**
     * Boxed types let id and proportion stay null when the data leaves them out.
     */
    private Double proportion;
    private String lockBalance;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBlocked_balance() {
        return blocked_balance;
    }

    public void setBlocked_balance(String blocked_balance) {
        this.blocked_balance = blocked_balance;
    }

    public String getPurchaseBalance() {
        return purchaseBalance;
    }

    public void setPurchaseBalance(String purchaseBalance) {
        this.purchaseBalance = purchaseBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public Double getProportion() {
        return proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public String getLockBalance() {
        return lockBalance;
    }

    public void setLockBalance(String lockBalance) {
        this.lockBalance = lockBalance;
    }
}
