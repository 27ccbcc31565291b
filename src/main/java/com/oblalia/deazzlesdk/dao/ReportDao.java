package com.oblalia.deazzlesdk.dao;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.oblalia.deazzlesdk.model.SmsMessage2;

import java.util.List;

/**
 * Queries on the PaymentDB table (and one read of smsdb), implemented by PaymentDaoImpl. It carries
 * no Room annotations: AppDatabase hands out a PaymentDaoImpl itself. Several names do not say
 * what the method does; the comment on each one does.
 */
public interface ReportDao {

    /** Marks the payment with this transaction id as uploaded. */
    void deleteItem(String name);

    /** Marks the settlement of this transaction as shown. */
    void deleteOne(String transactionId);

    /** Inserts or replaces every payment of the list. */
    void updateItems(List<PaymentDb> items);

    /** Distinct gateway and ui_name of the bank credit and debit rows. */
    List<DashboardDetails> getBreakdowns();

    /** The newest income or bank_credit payment not yet announced. */
    PaymentDb getLatestItem();

    /** Today's payouts summed per gateway. */
    List<DashboardDetails> getBreakdownsAll();

    List<PaymentDb> getAllItems();

    /** Inserts or replaces one payment. */
    void insertItem(PaymentDb item);

    /** The newest payout of this gateway whose settlement is not yet shown. */
    PaymentDb getItemByName(String name);

    /** Sets the exclude flag of one transaction. */
    void setFlagByName(String transactionId, boolean flag);

    /** Writes the destination column. */
    void updateLabel(String transactionId, String exclusionReason);

    List<PaymentDb> getItemsByIds(List<Integer> ids);

    List<PaymentDb> getFilteredItems(SupportSQLiteQuery query);

    /** Marks the payment with this transaction id as announced. */
    void deleteByName(String transactionId);

    /** Totals per payment mode of the given types and modes within the dates. */
    List<PaymentTotalResponse> getSummariesForItems(List<String> mode, long startDate, long endDate,
            List<String> filterMode);

    /** Writes the source column. */
    void updateName(String transactionId, String name);

    /** Deletes every PaymentDB row. */
    void clearAll();

    List<PaymentDb> getRecentItems(int count);

    /** Pages through the rows of a caller-built query. */
    DataSource.Factory<Integer, PaymentDb> getPayments(SupportSQLiteQuery query);

    /** Distinct gateways of all rows. */
    List<String> getNames();

    /** Today's payouts summed. */
    PaymentTotalResponse getSummaryAll();

    /** Month totals of one type within the dates. */
    List<ReportDetails> getTotalsByTypeBetween(long startDate, long endDate, String mode);

    List<PaymentDb> getDistinctItemsByQuery(SupportSQLiteQuery query);

    /** Reads the smsdb table. */
    List<SmsMessage2> getSettings();

    /** The newest income of these gateways that came without an SMS. */
    PaymentDb getItemByNames(List<String> names);

    /** Runs the query and returns column 0 of its first row. */
    int countByQuery(SupportSQLiteQuery query);

    PaymentTotalResponse getSummaryByPeriod(long startDate, long endDate, List<String> filterMode,
            List<String> names, List<String> mode);

    PaymentTotalResponse getSummaryByFilters(List<String> names, List<String> mode,
            List<String> filterMode);

    /** Counts of cashless income, bank credits and bank debits; the end date comes first. */
    TotalCounts getStatisticBetween(long endDate, long startDate);

    /** Count of UPI, POS, QR and WALLET payments since the date. */
    int countSince(long startDate);

    PaymentTotalResponse getSummaryByNames(List<String> mode, List<String> filterMode);

    PaymentDb getItemByQuery(SupportSQLiteQuery query);

    /** One total of the given types and modes within the dates. */
    PaymentTotalResponse getSummaryForItems(List<String> mode, long startDate, long endDate,
            List<String> filterMode);

    /** Income counts per gateway of these gateways since the date. */
    List<PaymentTotalResponse> getSummariesSinceForNames(long startDate, List<String> names);

    /** Bank credit counts per gateway since the date. */
    List<PaymentTotalResponse> getSummariesSince(long startDate);

    /** Day totals of income within the dates. */
    List<ReportDetails> getTotalsBetween(long startDate, long endDate);

    /** Day totals of one type within the dates. */
    List<ReportDetails> getTotalsBetweenByType(long startDate, long endDate, String mode);

    /** Sum of the gateway's income in these modes within the times. */
    double getAverageAmount(String gateway, List<String> mode, long startTime, long endTime);

    /** Sets the exclude flag of the rows with these SMS ids. */
    void deleteByIds(List<Integer> ids);

    List<PaymentDb> getItemsByQuery(SupportSQLiteQuery query);
}
