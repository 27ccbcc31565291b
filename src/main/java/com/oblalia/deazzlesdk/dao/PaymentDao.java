package com.oblalia.deazzlesdk.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment queries that ReportDao has no counterpart for. Room implements the raw query; the
 * default method maps its rows.
 */
@Dao
public interface PaymentDao {

    @RawQuery(observedEntities = PaymentDb.class)
    Cursor query(SupportSQLiteQuery query);

    /**
     * Runs a caller-built query whose rows carry gateway, total_amount and ui_name. A column the
     * query does not select reads as null.
     */
    default List<DashboardDetails> getDashboardDetails(SupportSQLiteQuery query) {
        final Cursor cursor = query(query);
        try {
            final int gatewayIndex = cursor.getColumnIndex("gateway");
            final int totalIndex = cursor.getColumnIndex("total_amount");
            final int uiNameIndex = cursor.getColumnIndex("ui_name");
            final List<DashboardDetails> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new DashboardDetails(
                        totalIndex == -1 ? null : cursor.getString(totalIndex),
                        gatewayIndex == -1 ? null : cursor.getString(gatewayIndex),
                        uiNameIndex == -1 ? null : cursor.getString(uiNameIndex)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
