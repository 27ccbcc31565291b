package com.oblalia.deazzlesdk;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.oblalia.deazzlesdk.dao.OrderDao;
import com.oblalia.deazzlesdk.dao.OrderInfo;
import com.oblalia.deazzlesdk.dao.OrderSummary;
import com.oblalia.deazzlesdk.dao.PaymentDao;
import com.oblalia.deazzlesdk.dao.PaymentDaoImpl;
import com.oblalia.deazzlesdk.dao.PaymentDb;
import com.oblalia.deazzlesdk.dao.ReportDao;
import com.oblalia.deazzlesdk.dao.SmsDB;
import com.oblalia.deazzlesdk.dao.SummaryDao;
import com.oblalia.deazzlesdk.sms.JsonUtils;

/**
 * The SDK's database (name and migrations in DatabaseManager). A fresh install gets all four
 * tables from these entities. ReportDao is the hand-written PaymentDaoImpl, one per database.
 */
@Database(entities = {PaymentDb.class, SmsDB.class, OrderInfo.class, OrderSummary.class}, version = 8, exportSchema = false)
@TypeConverters(JsonUtils.class)
public abstract class AppDatabase extends RoomDatabase {

    private volatile ReportDao reportDao;

    public ReportDao reportDao() {
        if (reportDao == null) {
            synchronized (this) {
                if (reportDao == null) {
                    reportDao = new PaymentDaoImpl(this);
                }
            }
        }
        return reportDao;
    }

    public ReportDao getReportDao() {
        return reportDao();
    }

    public abstract PaymentDao paymentDao();

    public abstract OrderDao orderDao();

    public abstract SummaryDao summaryDao();
}
