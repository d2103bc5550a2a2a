// Stand-in for the 4399 recharge SDK's order value (cn.m4399.recharge.RechargeOrder, outside code).
package cn.m4399.recharge;

/** 充值订单: 订单号, 价格(分), 商品. */
public class RechargeOrder {
    private final String mOrderId;
    private final int mPriceFen;
    private final String mProduct;

    public RechargeOrder(String orderId, int priceFen, String product) {
        mOrderId = orderId;
        mPriceFen = priceFen;
        mProduct = product;
    }

    @Override
    public String toString() {
        return "order=" + mOrderId + ", price=" + mPriceFen + ", product=" + mProduct;
    }
}
