package com.cylerel.wallet.model.db.order;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.OrderInfo2;
import com.cylerel.wallet.OrderInfo2Dao;

import java.util.List;

/**
 * Reads and writes the local cache of finished bill details (table ORDER_INFO2).
 */
public class OrderService {
    private final OrderInfo2Dao orderDao;

    public OrderService() {
        orderDao = CylerelApplication.getDaoSession2().getOrderInfo2Dao();
    }

    public long insertOrder(OrderInfo2 order) {
        return orderDao.insert(order);
    }

    /**
     * Writes the row back. An order that was never stored has no row (no id), so nothing is
     * written for it.
     */
    public void updateOrder(OrderInfo2 order) {
        if (order.getId() == null) {
            return;
        }
        orderDao.update(order);
    }

    /**
     * The cached order with this server id (the newest row if it was stored more than once), or
     * null.
     */
    public OrderInfo2 searchByOrderId(int orderId) {
        List<OrderInfo2> orders = orderDao.queryBuilder()
                .where(OrderInfo2Dao.Properties.OrderId.eq(orderId))
                .orderDesc(OrderInfo2Dao.Properties.Id)
                .limit(1)
                .list();
        return orders.isEmpty() ? null : orders.get(0);
    }
}
