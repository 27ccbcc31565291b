package com.oblalia.deazzlesdk.dao;

import androidx.room.Dao;
import androidx.room.Insert;

/**
 * Messages left out of an order, in table OrderMessageEntity. The same orders text twice fails the
 * insert (the column is unique).
 */
@Dao
public interface SummaryDao {

    @Insert
    void insert(OrderSummary summary);
}
