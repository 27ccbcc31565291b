package com.oblalia.deazzlesdk.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

/**
 * Orders in table OrderDB. Inserting an order whose id is already stored replaces it.
 */
@Dao
public interface OrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrders(OrderInfo order);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrderList(List<OrderInfo> orders);

    @Update
    void updateOrders(OrderInfo order);

    @Update
    void updateOrderList(List<OrderInfo> orders);

    /** Orders not yet uploaded and not removed. */
    @Query("SELECT * FROM OrderDB WHERE is_uploaded = 0 AND exclude = 0")
    List<OrderInfo> pendingOrders();

    /** Orders saved at or after the time. */
    @Query("SELECT * FROM OrderDB WHERE exclude = 0 AND c_date >= :time ORDER BY c_date DESC")
    List<OrderInfo> ordersSince(long time);

    /** Orders saved at or before the time. */
    @Query("SELECT * FROM OrderDB WHERE exclude = 0 AND c_date <= :time ORDER BY c_date DESC")
    List<OrderInfo> ordersUntil(long time);

    @RawQuery(observedEntities = OrderInfo.class)
    List<OrderInfo> rawQuery(SupportSQLiteQuery query);
}
