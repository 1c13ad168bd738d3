// Stand-in for the payment service (billing, not available): answers unpaid unless a test sets it paid
package pay;

public final class PayService {
    private static volatile boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Pays for the goods of this key; true only when the payment went through. */
    public static boolean pay(String goodsKey) {
        return paid;
    }
}
