/*
 * Stores, updates and reports on payment rows in a Room database's PaymentDB table, and reads one
 * list from its smsdb table. The constructor prepares one insert adapter and seven reusable update
 * and delete statements. The write methods borrow these statements and return them, and each write
 * runs in its own transaction that commits only when the statement finishes without throwing.
 * Readers run fixed SQL, build SQL with one placeholder per list element, or run a query the
 * caller supplies, and turn each row into a PaymentDb or a small summary object. Every overriding
 * method except getPayments refuses to run on the main thread.
 */
package com.oblalia.deazzlesdk.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.oblalia.deazzlesdk.model.SmsMessage2;
import com.oblalia.deazzlesdk.sms.JsonUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * Each instance wraps one RoomDatabase and keeps its prepared statements for as long as it lives,
 * so all of its methods share the same compiled statements and the same database.
 */
public final class PaymentDaoImpl implements ReportDao {
    /**
     * This database is shared by every method, by each prepared statement built in the
     * constructor, and by each data source that getPayments creates. All of them therefore read
     * and write the same tables and report changes through the same invalidation tracking.
     */
    private final RoomDatabase database;

    /**
     * Both insertItem and updateItems use this adapter. Its SQL is INSERT OR REPLACE, so a row
     * that conflicts with an existing row under the table's constraints replaces that row instead
     * of failing. Inserting therefore also overwrites.
     */
    private final EntityInsertionAdapter<PaymentDb> insertAdapter;

    /**
     * Backs deleteItem, which sets uploaded to 1. The only other writer of uploaded is the insert
     * adapter, which copies the entity's flag. getRecentItems treats uploaded = 0 as the set of
     * rows still pending.
     */
    private final SharedSQLiteStatement markUploadedStatement;

    /**
     * Backs setFlagByName, which binds its boolean as 1 or 0. deleteByIds sets the same column to
     * '1' through its own statement. Most of the fixed-SQL readers skip any row whose exclude is
     * not 0.
     */
    private final SharedSQLiteStatement excludeStatement;

    /**
     * Backs deleteByName. getLatestItem only returns rows whose is_announced is still 0, so
     * running this statement for a transaction removes it from getLatestItem's candidates.
     */
    private final SharedSQLiteStatement markAnnouncedStatement;

    /**
     * Backs deleteOne. getItemByName only picks payouts whose is_settlement_shown is 0, so marking
     * a transaction here removes it from that lookup.
     */
    private final SharedSQLiteStatement markSettlementShownStatement;

    /**
     * Backs updateName, which writes its name argument into the source column of the matching
     * transaction.
     */
    private final SharedSQLiteStatement sourceStatement;

    /**
     * Backs updateLabel, which writes its exclusionReason argument into the destination column of
     * the matching transaction.
     */
    private final SharedSQLiteStatement destinationStatement;

    /**
     * Backs clearAll. The DELETE has no WHERE clause, so it removes every PaymentDB row, whether
     * excluded or not, and does not touch smsdb.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * The constructor only stores the database and builds statement wrappers. SQL is compiled only
     * when a statement is first acquired, so no database access happens while the object is built.
     */
    public PaymentDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // EntityInsertionAdapter pairs the SQL from createQuery with the bind method below. For
        // each entity passed to insert, it binds the fields and then executes the statement.
        this.insertAdapter = new EntityInsertionAdapter<PaymentDb>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the positional indexes 1 to 24 that bind uses. For
                // example, uploaded is the 18th name, so bind writes it at index 18. Adding,
                // removing or reordering a column here needs the same change to every index in
                // bind, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `PaymentDB` (`transaction_id`,`object_id`,`amount`,`gateway`,`uniqe_identifier`,`upi`,`payment_mode`,`payment_type`,`person_phone_number`,`name`,`tag`,`payment_date`,`msg`,`extra`,`time`,`id`,`address`,`uploaded`,`exclude`,`ui_name`,`is_settlement_shown`,`destination`,`source`,`is_announced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // bind runs once per entity, just before each execution, and must fill all 24
            // placeholders. An index left unbound would keep whatever the previous entity put
            // there.
            @Override
            public void bind(final SupportSQLiteStatement statement, final PaymentDb entity) {
                // bindString does not take null, so each nullable reference field is checked first
                // and sent as SQL NULL. The same check repeats for every String, Long and Integer
                // field below.
                if (entity.getTransactionId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTransactionId());
                }
                if (entity.getObjectId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getObjectId());
                }
                // amount is a primitive double and always gets a value, so a row written through
                // this adapter never stores NULL in amount. For such rows, count(amount) in the
                // summary queries counts every matching row.
                statement.bindDouble(3, entity.getAmount());
                if (entity.getGateway() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGateway());
                }
                if (entity.getUniqeIdentifier() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUniqeIdentifier());
                }
                if (entity.getUpi() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getUpi());
                }
                if (entity.getPaymentMode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPaymentMode());
                }
                if (entity.getPaymentType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPaymentType());
                }
                if (entity.getPersonPhoneNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPersonPhoneNumber());
                }
                if (entity.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getName());
                }
                // tag is a list stored as one text column. JsonUtils.listToString turns it into a
                // string, and a null result is stored as NULL. The readers undo this with
                // JsonUtils.parseStringList, so the two helpers must agree on the text format.
                final String _tmp = JsonUtils.listToString(entity.getTag());
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
                // payment_date is a primitive long and always has a value. The report queries
                // divide it by 1000 before passing it to 'unixepoch', which treats it as
                // milliseconds since the Unix epoch.
                statement.bindLong(12, entity.getPaymentDate());
                if (entity.getMsg() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getMsg());
                }
                // extra is a JsonObject stored as text through JsonUtils.toJsonString. Readers
                // turn it back with JsonUtils.parseJsonObject.
                final String _tmp_1 = JsonUtils.toJsonString(entity.getExtra());
                if (_tmp_1 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_1);
                }
                // time and id are boxed, so they may be null; bindLong is used only when a value
                // is present. The readers mirror this with isNull checks.
                if (entity.getTime() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getTime());
                }
                if (entity.getId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getId());
                }
                if (entity.getAddress() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getAddress());
                }
                // SQLite has no boolean type, so each boolean is stored as 1 or 0. Readers treat
                // any non-zero value as true, so a stored 2 would also read back as true.
                final int _tmp_2 = entity.getUploaded() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                final int _tmp_3 = entity.getExclude() ? 1 : 0;
                statement.bindLong(19, _tmp_3);
                if (entity.getUiName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getUiName());
                }
                // is_settlement_shown and is_announced are plain ints and are bound exactly as
                // given, not folded to 1 or 0. The update statements set them to 1, and the
                // queries compare them with 0.
                statement.bindLong(21, entity.getIsSettlementShown());
                if (entity.getDestination() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getDestination());
                }
                if (entity.getSource() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getSource());
                }
                statement.bindLong(24, entity.getIsAnnounced());
            }
        };
        // A SharedSQLiteStatement keeps one compiled statement. acquire hands it out when it is
        // free and compiles a fresh one when it is already in use, so two callers never share
        // bindings. Every acquire must be followed by release.
        this.markUploadedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the transaction id. The row count from executeUpdateDelete is
                // discarded by the caller, so a call that matches no row cannot be told apart from
                // one that matched.
                String _query = "UPDATE PaymentDB SET uploaded = 1 WHERE transaction_id = ? ";
                return _query;
            }
        };
        this.excludeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new exclude value and parameter 2 is the transaction id;
                // setFlagByName binds them in that order.
                String _query = "UPDATE PaymentDB SET exclude = ? WHERE transaction_id = ?  ";
                return _query;
            }
        };
        this.markAnnouncedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A single-parameter update keyed by transaction_id. If several rows share a
                // transaction_id, all of them are marked.
                String _query = "UPDATE PaymentDB SET is_announced = 1 WHERE transaction_id = ?";
                return _query;
            }
        };
        this.markSettlementShownStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Like the other flag updates, this only sets the flag to 1. No statement in this
                // class resets it except reinserting the row through the insert adapter.
                String _query = "UPDATE PaymentDB SET is_settlement_shown = 1 WHERE transaction_id = ?";
                return _query;
            }
        };
        this.sourceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new source text and parameter 2 is the transaction id.
                String _query = "UPDATE PaymentDB SET source = ?  WHERE transaction_id = ?";
                return _query;
            }
        };
        this.destinationStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new destination text and parameter 2 is the transaction id,
                // matching updateLabel's bind order.
                String _query = "UPDATE PaymentDB SET destination = ?  WHERE transaction_id = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes rows but keeps the table. Paged sources from getPayments watch
                // PaymentDB, so they are invalidated once the delete commits.
                String _query = "Delete from PaymentDB";
                return _query;
            }
        };
    }

    // Marks the payment with the given transaction id as uploaded.
    @Override
    public void deleteItem(final String name) {
        // The thread check runs before the statement is acquired. A call on the main thread, when
        // the database does not allow that, therefore throws before anything is borrowed and
        // nothing needs releasing.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.markUploadedStatement.acquire();
        // A null id is bound as NULL. transaction_id = NULL is never true in SQL, so the update
        // then changes no row and finishes without error.
        if (name == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, name);
        }
        // Binding happens before the try block, so a binding failure skips the whole
        // beginTransaction()/endTransaction() pair.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // setTransactionSuccessful() runs only after executeUpdateDelete() returns. If that throws,
            // setTransactionSuccessful() is skipped while endTransaction() in finally
            // still runs.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement goes back to markUploadedStatement even when the update throws, so the
            // cached compiled statement stays available for the next caller.
            this.markUploadedStatement.release(_stmt);
        }
    }

    // Marks the settlement of the given transaction as shown.
    @Override
    public void deleteOne(final String transactionId) {
        // Follows the same acquire, bind, transaction and release order as deleteItem. An unknown
        // transaction id updates zero rows and nothing reports it, because the row count is
        // dropped.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.markSettlementShownStatement.acquire();
        if (transactionId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, transactionId);
        }
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, but the value is not kept,
            // so callers cannot learn whether the transaction id existed.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markSettlementShownStatement.release(_stmt);
        }
    }

    /**
     * Inserts each PaymentDb in list order with INSERT OR REPLACE. If two entries conflict under
     * the table's constraints, the later one wins. An empty list runs an empty transaction that
     * commits.
     */
    @Override
    public void updateItems(final List<PaymentDb> items) {
        // The whole list goes through one try block. If any single insert throws, setTransactionSuccessful() is skipped
        // for the entire batch, not just for that item.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The adapter's insert iterates the list inside the transaction opened above, so all
            // rows become visible together when it commits.
            this.insertAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * DISTINCT applies to the whole (gateway, ui_name) pair; the parentheses around gateway do not
     * limit it. For example, rows (A,x), (A,x) and (A,y) give two entries, (A,x) and (A,y). There
     * is no exclude filter, so excluded rows count too.
     */
    @Override
    public List<DashboardDetails> getBreakdowns() {
        final String _sql = "select distinct(gateway) as gateway ,ui_name from PaymentDB where payment_type in ('bank_credit','bank_debit')";
        // RoomSQLiteQuery.acquire takes a query object from a shared pool sized for the argument
        // count, which is 0 here. release in finally returns it to the pool for reuse.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        // DBUtil.query is called with maybeCopy false and no cancellation signal, so the cursor is
        // read directly and the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the SQL does not produce
            // the named column. Any change to a column name or alias in _sql must be matched here.
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            // getCount is used only as the initial capacity. It makes the cursor count all rows
            // before the loop starts.
            final List<DashboardDetails> _result = new ArrayList<DashboardDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DashboardDetails _item;
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUi_name;
                _tmpUi_name = _cursor.getString(_cursorIndexOfUiName);
                // DashboardDetails takes (total, gateway, ui_name) by position, as
                // getBreakdownsAll shows. This query has no total, so the first slot is null.
                _item = new DashboardDetails(null,_tmpGateway,_tmpUi_name);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query object goes back to the pool, and both happen
            // even if reading a row throws.
            _statement.release();
        }
    }

    @Override
    public PaymentDb getLatestItem() {
        // Picks the newest row that is an income or bank_credit payment, is not excluded and has
        // not been announced. LIMIT 1 after ordering by payment_date desc gives at most one row,
        // and when two rows share a payment_date, SQLite chooses which one. deleteByName moves a
        // returned row out of this set.
        final String _sql = "SELECT * FROM paymentdb WHERE exclude = 0 AND payment_type in ('income','bank_credit') AND is_announced = 0 order by payment_date desc LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        // The cursor comes from SELECT *, so every entity column is present. That is why this
        // method can use the strict lookups below instead of mapPayment.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // All 24 entity columns are looked up strictly. If the table lacks any of them, the
            // method throws before reading a row.
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            final PaymentDb _result;
            // moveToFirst is false only for an empty result, and that is the only way this method
            // returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                // The stored text, possibly NULL, goes to parseStringList as it is, so the tag
                // list is whatever that helper builds from it.
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                // isNull is checked first because getLong returns a primitive and cannot express
                // NULL. This keeps a missing time apart from a stored 0.
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                // uploaded and exclude are read as ints and turned into booleans with != 0, which
                // reverses the 1/0 written by bind.
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                // The 24 constructor arguments follow the column order of the insert SQL. Swapping
                // two arguments of the same type, such as destination and source, would still
                // compile but would mix up the fields.
                _result = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DashboardDetails> getBreakdownsAll() {
        // Totals today's non-excluded payouts per gateway. payment_date / 1000 is integer
        // division, so 1500 ms becomes 1 second before 'unixepoch' reads it. Both that conversion
        // and date('now') work in UTC, so "today" follows the UTC day. ui_name is neither grouped
        // nor aggregated, so SQLite takes it from one row of each gateway group.
        final String _sql = "select gateway,sum(amount) as total_amount,ui_name from PaymentDB where payment_type='payout' AND date(datetime(payment_date / 1000 , 'unixepoch')) = date('now') and exclude = '0' group by gateway";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final List<DashboardDetails> _result = new ArrayList<DashboardDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DashboardDetails _item;
                final String _tmpTotal_amount;
                // total_amount is read as text, so a sum such as 250.5 reaches DashboardDetails as
                // the string SQLite makes of that number, not as a double.
                _tmpTotal_amount = _cursor.getString(_cursorIndexOfTotalAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUi_name;
                _tmpUi_name = _cursor.getString(_cursorIndexOfUiName);
                _item = new DashboardDetails(_tmpTotal_amount,_tmpGateway,_tmpUi_name);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentDb> getAllItems() {
        // Returns every row whose exclude is 0. The SQL has no ORDER BY, so the order is
        // unspecified, and nothing limits how many rows come back.
        final String _sql = "SELECT * FROM paymentdb where exclude = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            // Each row becomes a new PaymentDb with all of its values copied out. The cursor is
            // closed in finally, and the entities remain usable after that.
            while (_cursor.moveToNext()) {
                final PaymentDb _item;
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                _item = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The single-row form of updateItems: the same INSERT OR REPLACE in its own transaction, so a
     * failure leaves the table as it was.
     */
    @Override
    public void insertItem(final PaymentDb item) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public PaymentDb getItemByName(final String name) {
        // Compares the name argument with gateway and returns that gateway's newest non-excluded
        // payout whose settlement is not yet shown, or null. deleteOne sets is_settlement_shown,
        // so the next call returns the next older unshown payout.
        final String _sql = "SELECT * FROM paymentdb WHERE gateway=? AND payment_type = 'payout' AND is_settlement_shown = 0 AND exclude = 0  order by payment_date desc LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and gateway = NULL matches no row, so the result is then
        // always null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            final PaymentDb _result;
            if(_cursor.moveToFirst()) {
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                _result = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void setFlagByName(final String transactionId, final boolean flag) {
        this.database.assertNotMainThread();
        // The thread check comes before acquire here as well, so a rejected call never holds the
        // shared statement.
        final SupportSQLiteStatement _stmt = this.excludeStatement.acquire();
        int _argIndex = 1;
        // true is stored as 1 and false as 0. Passing false therefore restores a row that
        // deleteByIds or an earlier call had excluded.
        final int _tmp = flag ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (transactionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, transactionId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.excludeStatement.release(_stmt);
        }
    }

    @Override
    public void updateLabel(final String transactionId, final String exclusionReason) {
        // Writes exclusionReason into destination for the matching transaction_id; a null reason
        // sets the column to NULL. The value binds at 1 and the id at 2, in the order the SQL uses
        // them.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.destinationStatement.acquire();
        int _argIndex = 1;
        if (exclusionReason == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, exclusionReason);
        }
        _argIndex = 2;
        if (transactionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, transactionId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.destinationStatement.release(_stmt);
        }
    }

    @Override
    public List<PaymentDb> getItemsByIds(final List<Integer> ids) {
        // Builds "id in (?,?,...)" with one placeholder per list element, so the SQL text and the
        // argument count change with the list size. For example, ids [4, 9] give "id in (?,?)"
        // with 4 bound at 1 and 9 at 2. Excluded rows are dropped, and ids with no row are simply
        // missing from the result.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from PaymentDB where id in (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes size placeholders separated by commas, so the number of '?' in
        // the SQL always equals the list size.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and exclude = '0'");
        final String _sql = _stringBuilder.toString();
        // The argument count is the fixed arguments (none) plus the list placeholders. It must
        // equal the number of '?' in _sql, or binding goes past the allocated slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null element binds NULL. NULL never equals an id, so it uses a placeholder but
            // matches nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            // Rows come back in the order SQLite returns them, which the SQL does not tie to the
            // order of the ids list.
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentDb _item_1;
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                _item_1 = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentDb> getFilteredItems(final SupportSQLiteQuery query) {
        // Runs a query the caller has built and maps each row with mapPayment, so the query may
        // select any subset of columns. Its arguments must already be bound inside the
        // SupportSQLiteQuery. No pooled RoomSQLiteQuery is acquired, so only the cursor needs
        // closing.
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentDb _item;
                _item = mapPayment(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Marks the payment with the given transaction id as announced.
    @Override
    public void deleteByName(final String transactionId) {
        // Sets is_announced to 1 for the transaction. In this class only reinserting the row
        // through the insert adapter can write a different value.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.markAnnouncedStatement.acquire();
        if (transactionId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, transactionId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markAnnouncedStatement.release(_stmt);
        }
    }

    @Override
    public List<PaymentTotalResponse> getSummariesForItems(final List<String> mode,
            final long startDate, final long endDate, final List<String> filterMode) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Sums and counts non-excluded rows per payment_mode within startDate to endDate, both
        // ends inclusive, limited to the payment types in mode and the modes in filterMode.
        // gateway is neither grouped nor aggregated, so each group reports the gateway of one of
        // its rows.
        _stringBuilder.append("SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode as 'payment_mode',gateway From paymentdb where payment_date>= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and payment_date<= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND payment_type in(");
        // Each list adds as many placeholders as it has elements. With an empty list nothing is
        // appended between the parentheses, and nothing is bound for that group.
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and payment_mode IN(");
        final int _inputSize_1 = filterMode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and exclude = 0 group by payment_mode");
        final String _sql = _stringBuilder.toString();
        // The arguments are laid out as startDate at 1, endDate at 2, then the mode list, then
        // filterMode. For example, a mode list of size 2 and a filterMode list of size 3 give an
        // argument count of 7, with mode at 3 and 4 and filterMode at 5 to 7.
        final int _argCount = 2 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The mode loop already leaves _argIndex at 3 + _inputSize. Setting it explicitly keeps
        // the filterMode block correct on its own.
        _argIndex = 3 + _inputSize;
        for (String _item_1 : filterMode) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            // The alias 'transaction' is taken as the column name, so it is looked up by that
            // exact text, and amount and count are read as strings.
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final List<PaymentTotalResponse> _result = new ArrayList<PaymentTotalResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentTotalResponse _item_2;
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpPayment_mode;
                _tmpPayment_mode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                // PaymentTotalResponse takes (transaction, amount, gateway, payment_mode), which
                // differs from the SELECT order. The values are passed in constructor order, not
                // column order.
                _item_2 = new PaymentTotalResponse(_tmpTransaction,_tmpAmount,_tmpGateway,_tmpPayment_mode);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateName(final String transactionId, final String name) {
        // Writes the name argument into the source column for one transaction. The source value
        // binds at 1 and the transaction id at 2, matching sourceStatement's SQL.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.sourceStatement.acquire();
        int _argIndex = 1;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (transactionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, transactionId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.sourceStatement.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        this.database.assertNotMainThread();
        // Deleting runs in a transaction like the other writes. If the delete throws, the
        // transaction is not marked successful and endTransaction rolls it back.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<PaymentDb> getRecentItems(final int count) {
        // Returns up to count rows that are not yet marked uploaded, newest payment_date first;
        // excluded rows are included. deleteItem marks a row uploaded and so removes it from later
        // results. A count of 0 gives an empty list, and SQLite treats a negative LIMIT as no
        // limit, so -1 returns every pending row.
        final String _sql = "SELECT * From paymentdb WHERE uploaded = 0 order by payment_date desc  LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The count is bound as a parameter of LIMIT rather than written into the SQL, so one SQL
        // text serves every count.
        _statement.bindLong(_argIndex, count);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            // Even with a LIMIT, getCount still counts the cursor's rows first, and those become
            // the list's initial capacity.
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentDb _item;
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                _item = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, PaymentDb> getPayments(final SupportSQLiteQuery query) {
        // Returns a factory instead of querying now, so there is no thread check here; loading
        // happens later inside the paging library. Each create() builds a new
        // LimitOffsetDataSource over the same caller query.
        return new DataSource.Factory<Integer, PaymentDb>() {
            @Override
            public DataSource<Integer, PaymentDb> create() {
                // The source pages the query with LIMIT and OFFSET. The table array makes it
                // invalidate when PaymentDB changes, after which the paging library asks this
                // factory for a new source. false means the page loads do not need to run inside a
                // transaction.
                return new LimitOffsetDataSource<PaymentDb>(PaymentDaoImpl.this.database, query, false, new String[]{"PaymentDB"}) {
                    @Override
                    protected List<PaymentDb> convertRows(final Cursor cursor) {
                        // convertRows receives a cursor that holds one page of the caller's query,
                        // and mapPayment is used because that query decides which columns exist.
                        final List<PaymentDb> _dataSet = new ArrayList<PaymentDb>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final PaymentDb _item = mapPayment(cursor);
                            _dataSet.add(_item);
                        }
                        return _dataSet;
                    }
                };
            }
        };
    }

    @Override
    public List<String> getNames() {
        // Lists each distinct gateway once. This includes gateways of excluded rows and a null
        // entry if any row has a NULL gateway.
        final String _sql = "SELECT distinct gateway from PaymentDB ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // getString(0) works because gateway is the only selected column, so no name
                // lookup is needed.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PaymentTotalResponse getSummaryAll() {
        // An aggregate without GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when no payout matches. In that case the amount column is NULL.
        final String _sql = "select sum(amount) as 'amount' from PaymentDB where payment_type='payout' and date(datetime(payment_date / 1000 , 'unixepoch')) = date('now') and exclude = '0'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final PaymentTotalResponse _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                // Only the amount slot is filled; transaction, gateway and payment_mode are passed
                // as null.
                _result = new PaymentTotalResponse(null,_tmpAmount,null,null);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportDetails> getTotalsByTypeBetween(final long startDate, final long endDate,
            final String mode) {
        // Groups by strftime('%m'), the two-digit month number, so rows from the same month in
        // different years fall into one group. For example, rows from month 03 of two years sum
        // into one '03' entry. between is inclusive at both ends. Every row shares the bound
        // payment_type, so that column is the same across a group.
        final String _sql = "SELECT strftime('%m', datetime(payment_date/1000, 'unixepoch')) as week_date, payment_type,sum(amount) as total_amount FROM PaymentDB where payment_date between ? and ? and payment_type = ? and exclude = '0' group by week_date order by payment_date desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // startDate and endDate are compared with payment_date directly, so they must use the same
        // millisecond scale that payment_date is stored in.
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        if (mode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mode);
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfWeekDate = CursorUtil.getColumnIndexOrThrow(_cursor, "week_date");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
            final List<ReportDetails> _result = new ArrayList<ReportDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReportDetails _item;
                final String _tmpWeek_date;
                _tmpWeek_date = _cursor.getString(_cursorIndexOfWeekDate);
                final String _tmpPayment_type;
                _tmpPayment_type = _cursor.getString(_cursorIndexOfPaymentType);
                final Double _tmpTotal_amount;
                // total_amount is checked with isNull, so a group whose amounts are all NULL gives
                // a null Double instead of a number.
                if (_cursor.isNull(_cursorIndexOfTotalAmount)) {
                    _tmpTotal_amount = null;
                } else {
                    _tmpTotal_amount = _cursor.getDouble(_cursorIndexOfTotalAmount);
                }
                _item = new ReportDetails(_tmpWeek_date,_tmpTotal_amount,_tmpPayment_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentDb> getDistinctItemsByQuery(final SupportSQLiteQuery query) {
        // The same body as getFilteredItems and getItemsByQuery. Any DISTINCT behaviour must come
        // from the SQL inside the query argument.
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentDb _item;
                _item = mapPayment(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<SmsMessage2> getSettings() {
        // Reads the smsdb table, not PaymentDB. The paged sources from getPayments watch only
        // PaymentDB, so changes here do not invalidate them.
        final String _sql = "SELECT * FROM smsdb";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final List<SmsMessage2> _result = new ArrayList<SmsMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SmsMessage2 _item;
                // SmsMessage2 is made with its no-argument constructor and filled through setters.
                // Only msg, time, id and address are read, and a result without any of them throws
                // at the lookups above.
                _item = new SmsMessage2();
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                _item.setMsg(_tmpMsg);
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                _item.setTime(_tmpTime);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PaymentDb getItemByNames(final List<String> names) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // Returns the newest non-excluded income row whose gateway is in names and whose msg is
        // NULL, or null if there is none. For example, names ['A','B'] give "gateway in (?,? )"
        // with 'A' at 1 and 'B' at 2.
        _stringBuilder.append(" FROM paymentdb WHERE exclude = 0 AND payment_type = 'income' AND gateway in (");
        final int _inputSize = names.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The leading space before ')' keeps the placeholders apart from the closing parenthesis.
        // "AND" follows the parenthesis directly, which SQLite still reads as separate tokens.
        _stringBuilder.append(" )AND msg is null order by payment_date desc LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : names) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final int _cursorIndexOfUniqeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqe_identifier");
            final int _cursorIndexOfUpi = CursorUtil.getColumnIndexOrThrow(_cursor, "upi");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfPersonPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "person_phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPaymentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_date");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfExclude = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude");
            final int _cursorIndexOfUiName = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_name");
            final int _cursorIndexOfIsSettlementShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_settlement_shown");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
            final PaymentDb _result;
            if(_cursor.moveToFirst()) {
                final String _tmpTransactionId;
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
                final String _tmpObjectId;
                _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                final String _tmpUniqeIdentifier;
                _tmpUniqeIdentifier = _cursor.getString(_cursorIndexOfUniqeIdentifier);
                final String _tmpUpi;
                _tmpUpi = _cursor.getString(_cursorIndexOfUpi);
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpPaymentType;
                _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
                final String _tmpPersonPhoneNumber;
                _tmpPersonPhoneNumber = _cursor.getString(_cursorIndexOfPersonPhoneNumber);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final ArrayList<String> _tmpTag;
                _tmpTag = JsonUtils.parseStringList(_cursor.getString(_cursorIndexOfTag));
                final long _tmpPaymentDate;
                _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final JsonObject _tmpExtra;
                _tmpExtra = JsonUtils.parseJsonObject(_cursor.getString(_cursorIndexOfExtra));
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _tmpUploaded = _tmp != 0;
                final boolean _tmpExclude;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExclude);
                _tmpExclude = _tmp_1 != 0;
                final String _tmpUiName;
                _tmpUiName = _cursor.getString(_cursorIndexOfUiName);
                final int _tmpIsSettlementShown;
                _tmpIsSettlementShown = _cursor.getInt(_cursorIndexOfIsSettlementShown);
                final String _tmpDestination;
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                final int _tmpIsAnnounced;
                _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced);
                _result = new PaymentDb(_tmpTransactionId,_tmpObjectId,_tmpAmount,_tmpGateway,_tmpUniqeIdentifier,_tmpUpi,_tmpPaymentMode,_tmpPaymentType,_tmpPersonPhoneNumber,_tmpName,_tmpTag,_tmpPaymentDate,_tmpMsg,_tmpExtra,_tmpTime,_tmpId,_tmpAddress,_tmpUploaded,_tmpExclude,_tmpUiName,_tmpIsSettlementShown,_tmpDestination,_tmpSource,_tmpIsAnnounced);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByQuery(final SupportSQLiteQuery query) {
        // Returns the first column of the first row as an int, or 0 when the query returns no
        // rows. Any other columns or rows are ignored, so the count must come first in the query.
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public PaymentTotalResponse getSummaryByPeriod(final long startDate, final long endDate,
            final List<String> filterMode, final List<String> names, final List<String> mode) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Returns one aggregate over all matching rows. There is no GROUP BY, so payment_mode and
        // gateway come from one matched row, and the object is non-null even when nothing matches.
        // The parameters arrive as filterMode, names, mode, but mode binds first, then filterMode,
        // then names.
        _stringBuilder.append("SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode as 'payment_mode',gateway From paymentdb where payment_date>= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and payment_date<= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND payment_type in (");
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and exclude = 0 and payment_mode IN(");
        final int _inputSize_1 = filterMode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and gateway IN(");
        final int _inputSize_2 = names.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // For example, mode of size 1, filterMode of size 2 and names of size 2 give an argument
        // count of 7: the dates at 1 and 2, mode at 3, filterMode at 4 and 5, and names at 6 and
        // 7.
        final int _argCount = 2 + _inputSize + _inputSize_1 + _inputSize_2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _argIndex = 3 + _inputSize;
        for (String _item_1 : filterMode) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        // The names block starts after both earlier lists, at 3 plus the sizes of mode and
        // filterMode, matching the order in which the SQL places its IN groups.
        _argIndex = 3 + _inputSize + _inputSize_1;
        for (String _item_2 : names) {
            if (_item_2 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_2);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final PaymentTotalResponse _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpPayment_mode;
                _tmpPayment_mode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                _result = new PaymentTotalResponse(_tmpTransaction,_tmpAmount,_tmpGateway,_tmpPayment_mode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PaymentTotalResponse getSummaryByFilters(final List<String> names,
            final List<String> mode, final List<String> filterMode) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The same aggregate as getSummaryByPeriod but without date bounds. The SQL filters
        // payment_type, then gateway, then payment_mode, so the lists bind as mode, names,
        // filterMode, which is not the order of the parameters.
        _stringBuilder.append("SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode as 'payment_mode',gateway From paymentdb where payment_type in(");
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and exclude = 0 and gateway IN(");
        final int _inputSize_1 = names.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and payment_mode IN(");
        final int _inputSize_2 = filterMode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // There are no fixed arguments, so indexes start at 1. For example, sizes 1, 2 and 1 give
        // an argument count of 4: mode at 1, names at 2 and 3, and filterMode at 4.
        final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        for (String _item_1 : names) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        _argIndex = 1 + _inputSize + _inputSize_1;
        for (String _item_2 : filterMode) {
            if (_item_2 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_2);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final PaymentTotalResponse _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpPayment_mode;
                _tmpPayment_mode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                _result = new PaymentTotalResponse(_tmpTransaction,_tmpAmount,_tmpGateway,_tmpPayment_mode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TotalCounts getStatisticBetween(final long endDate, final long startDate) {
        // Counts non-excluded rows of three payment types and five payment modes in one pass, with
        // one CASE sum per type. endDate binds to payment_date<=? and startDate to
        // payment_date>=?, which is the order of the parameters. With no matching row, total is 0
        // and the three sums are NULL.
        final String _sql = "SELECT count(*) AS total,sum(case when payment_type = 'income' then 1 else 0 end) AS income,sum(case when payment_type = 'bank_credit' then 1 else 0 end) AS bank_credit,sum(case when payment_type = 'bank_debit' then 1 else 0 end) AS bank_debit from PaymentDB where exclude='0' AND payment_date<=? AND payment_date>=? AND payment_type in ('income','bank_debit','bank_credit') AND payment_mode in ('UPI', 'POS', 'QR', 'WALLET','online')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startDate);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
            final int _cursorIndexOfBankCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_credit");
            final int _cursorIndexOfBankDebit = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_debit");
            final TotalCounts _result;
            // The aggregate always yields one row, so the null branch below depends only on the
            // cursor being empty.
            if(_cursor.moveToFirst()) {
                final Integer _tmpTotal;
                // Each count is checked with isNull, so the NULL sums of an empty match become
                // null Integers rather than 0.
                if (_cursor.isNull(_cursorIndexOfTotal)) {
                    _tmpTotal = null;
                } else {
                    _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                }
                final Integer _tmpIncome;
                if (_cursor.isNull(_cursorIndexOfIncome)) {
                    _tmpIncome = null;
                } else {
                    _tmpIncome = _cursor.getInt(_cursorIndexOfIncome);
                }
                final Integer _tmpBank_credit;
                if (_cursor.isNull(_cursorIndexOfBankCredit)) {
                    _tmpBank_credit = null;
                } else {
                    _tmpBank_credit = _cursor.getInt(_cursorIndexOfBankCredit);
                }
                final Integer _tmpBank_debit;
                if (_cursor.isNull(_cursorIndexOfBankDebit)) {
                    _tmpBank_debit = null;
                } else {
                    _tmpBank_debit = _cursor.getInt(_cursorIndexOfBankDebit);
                }
                _result = new TotalCounts(_tmpTotal,_tmpIncome,_tmpBank_credit,_tmpBank_debit);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countSince(final long startDate) {
        // Counts rows with payment_date at or after startDate in one of four modes; its mode list
        // does not include 'online'. count(gateway) skips rows whose gateway is NULL, and neither
        // exclude nor payment_type is filtered.
        final String _sql = "select count(gateway) from PaymentDB where payment_mode in ('UPI', 'POS', 'QR', 'WALLET') AND payment_date>= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // count always returns one row, so this reads the number directly, and the 0
                // branch only covers a cursor with no rows.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PaymentTotalResponse getSummaryByNames(final List<String> mode,
            final List<String> filterMode) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Aggregates across all dates. Only payment_type and payment_mode are filtered, by the
        // mode and filterMode lists in that order. The method takes no names list.
        _stringBuilder.append("SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode as 'payment_mode',gateway From paymentdb where  payment_type in(");
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and exclude = 0 and payment_mode IN(");
        final int _inputSize_1 = filterMode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        for (String _item_1 : filterMode) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final PaymentTotalResponse _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpPayment_mode;
                _tmpPayment_mode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                _result = new PaymentTotalResponse(_tmpTransaction,_tmpAmount,_tmpGateway,_tmpPayment_mode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PaymentDb getItemByQuery(final SupportSQLiteQuery query) {
        // Maps only the first row with mapPayment. Further rows are ignored, and an empty result
        // gives null.
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final PaymentDb _result;
            if(_cursor.moveToFirst()) {
                _result = mapPayment(_cursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public PaymentTotalResponse getSummaryForItems(final List<String> mode, final long startDate,
            final long endDate, final List<String> filterMode) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The same filters and binding layout as getSummariesForItems but with no GROUP BY, so all
        // matching modes collapse into one row whose payment_mode and gateway come from one of its
        // rows.
        _stringBuilder.append("SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode as 'payment_mode',gateway From paymentdb where payment_date>= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and payment_date<= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND payment_type in(");
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and payment_mode IN(");
        final int _inputSize_1 = filterMode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and exclude = 0");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 2 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _argIndex = 3 + _inputSize;
        for (String _item_1 : filterMode) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_mode");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final PaymentTotalResponse _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAmount;
                _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpPayment_mode;
                _tmpPayment_mode = _cursor.getString(_cursorIndexOfPaymentMode);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                _result = new PaymentTotalResponse(_tmpTransaction,_tmpAmount,_tmpGateway,_tmpPayment_mode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentTotalResponse> getSummariesSinceForNames(final long startDate,
            final List<String> names) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Counts non-excluded income rows per gateway from startDate on, for the gateways in
        // names. A gateway with no such rows is missing from the result, not listed with 0.
        _stringBuilder.append("SELECT count(amount) as 'transaction',gateway From paymentdb where payment_date>= ");
        _stringBuilder.append("?");
        _stringBuilder.append("  AND payment_type = 'income' and exclude = 0 and gateway IN(");
        final int _inputSize = names.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") group by gateway");
        final String _sql = _stringBuilder.toString();
        // startDate takes the only fixed slot, so names bind from 2. For example, three names give
        // an argument count of 4, with the names at 2 to 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        for (String _item : names) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final List<PaymentTotalResponse> _result = new ArrayList<PaymentTotalResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentTotalResponse _item_1;
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                // Only the count and the gateway come from the query, so the amount and
                // payment_mode slots are null.
                _item_1 = new PaymentTotalResponse(_tmpTransaction,null,_tmpGateway,null);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentTotalResponse> getSummariesSince(final long startDate) {
        // Per-gateway count of non-excluded bank_credit rows from startDate on, across every
        // gateway.
        final String _sql = "SELECT count(amount) as 'transaction',gateway from PaymentDB where payment_date>= ? AND payment_type = 'bank_credit' and exclude = 0 group by gateway";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfGateway = CursorUtil.getColumnIndexOrThrow(_cursor, "gateway");
            final List<PaymentTotalResponse> _result = new ArrayList<PaymentTotalResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentTotalResponse _item;
                final String _tmpTransaction;
                _tmpTransaction = _cursor.getString(_cursorIndexOfTransaction);
                final String _tmpGateway;
                _tmpGateway = _cursor.getString(_cursorIndexOfGateway);
                _item = new PaymentTotalResponse(_tmpTransaction,null,_tmpGateway,null);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportDetails> getTotalsBetween(final long startDate, final long endDate) {
        // Daily income totals. strftime('%d-%m-%Y') makes one key per UTC calendar day, and days
        // without income produce no entry. There is no ORDER BY, so the list follows whatever
        // order the grouping produces.
        final String _sql = "SELECT strftime('%d-%m-%Y', datetime(payment_date/1000, 'unixepoch')) as week_date, sum(amount) as total_amount FROM PaymentDB where payment_date between ? and ? and payment_type='income' and exclude = '0' group by week_date ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfWeekDate = CursorUtil.getColumnIndexOrThrow(_cursor, "week_date");
            final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
            final List<ReportDetails> _result = new ArrayList<ReportDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReportDetails _item;
                final String _tmpWeek_date;
                _tmpWeek_date = _cursor.getString(_cursorIndexOfWeekDate);
                final Double _tmpTotal_amount;
                if (_cursor.isNull(_cursorIndexOfTotalAmount)) {
                    _tmpTotal_amount = null;
                } else {
                    _tmpTotal_amount = _cursor.getDouble(_cursorIndexOfTotalAmount);
                }
                // The SQL selects no payment_type, so that ReportDetails field is set to null
                // explicitly.
                final String _tmpPayment_type = null;
                _item = new ReportDetails(_tmpWeek_date,_tmpTotal_amount,_tmpPayment_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportDetails> getTotalsBetweenByType(final long startDate, final long endDate,
            final String mode) {
        // Like getTotalsByTypeBetween but keyed by day ('%d-%m-%Y') instead of month. payment_date
        // is neither grouped nor aggregated, so ordering by it sorts each group by the date of one
        // of its rows.
        final String _sql = "SELECT strftime('%d-%m-%Y', datetime(payment_date/1000, 'unixepoch')) as week_date, payment_type,sum(amount) as total_amount FROM PaymentDB where payment_date between ? and ? and payment_type = ? and exclude = '0' group by week_date order by payment_date desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startDate);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endDate);
        _argIndex = 3;
        if (mode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mode);
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfWeekDate = CursorUtil.getColumnIndexOrThrow(_cursor, "week_date");
            final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
            final List<ReportDetails> _result = new ArrayList<ReportDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReportDetails _item;
                final String _tmpWeek_date;
                _tmpWeek_date = _cursor.getString(_cursorIndexOfWeekDate);
                final String _tmpPayment_type;
                _tmpPayment_type = _cursor.getString(_cursorIndexOfPaymentType);
                final Double _tmpTotal_amount;
                if (_cursor.isNull(_cursorIndexOfTotalAmount)) {
                    _tmpTotal_amount = null;
                } else {
                    _tmpTotal_amount = _cursor.getDouble(_cursorIndexOfTotalAmount);
                }
                _item = new ReportDetails(_tmpWeek_date,_tmpTotal_amount,_tmpPayment_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the summed income amount of a gateway for the given modes and period.
    @Override
    public double getAverageAmount(final String gateway, final List<String> mode,
            final long startTime, final long endTime) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Binds gateway at 1, the mode list from 2, then startTime and endTime. For example, two
        // modes give an argument count of 5, with the modes at 2 and 3, startTime at 4 and endTime
        // at 5.
        _stringBuilder.append("SELECT sum(amount) as 'amount' FROM paymentdb WHERE gateway=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND payment_mode IN (");
        final int _inputSize = mode.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND payment_type = 'income' AND payment_date>= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and payment_date<= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND exclude = 0");
        final String _sql = _stringBuilder.toString();
        // The 3 counts the gateway and the two time bounds, and _inputSize adds the mode
        // placeholders between them.
        final int _argCount = 3 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (gateway == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, gateway);
        }
        _argIndex = 2;
        for (String _item : mode) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Setting the index to 2 + _inputSize places the time bounds after the list. With an empty
        // mode list, startTime binds at 2 and endTime at 3.
        _argIndex = 2 + _inputSize;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 3 + _inputSize;
        _statement.bindLong(_argIndex, endTime);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final double _result;
            // An aggregate without GROUP BY returns one row, so getDouble(0) reads the sum. The
            // 0.0 branch only covers a cursor with no rows.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Marks the payments with the given ids as excluded.
    @Override
    public void deleteByIds(final List<Integer> ids) {
        this.database.assertNotMainThread();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL depends on the list size, so it is compiled on each call with compileStatement
        // rather than kept in a SharedSQLiteStatement. For example, ids [1, 2, 3] produce
        // "in(?,?,?)". The rows stay in the table with exclude set, so setFlagByName with false
        // can restore one.
        _stringBuilder.append("UPDATE PaymentDB SET exclude = '1' WHERE id in(");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")  ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The statement is fully bound before the transaction opens. A failure during execution
        // rolls back the whole list, so no subset of the ids ends up excluded.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<PaymentDb> getItemsByQuery(final SupportSQLiteQuery query) {
        // The third raw-query list reader; like the others it relies on mapPayment. An empty
        // result gives an empty list, never null.
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentDb _item;
                _item = mapPayment(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Reads a row of a raw query; columns missing from the result get default values.
    private PaymentDb mapPayment(final Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, and each field below
        // tests for that before reading. These lookups run again for every row, because the method
        // is called once per row.
        final int transactionIdIndex = cursor.getColumnIndex("transaction_id");
        final int objectIdIndex = cursor.getColumnIndex("object_id");
        final int amountIndex = cursor.getColumnIndex("amount");
        final int gatewayIndex = cursor.getColumnIndex("gateway");
        final int uniqeIdentifierIndex = cursor.getColumnIndex("uniqe_identifier");
        final int upiIndex = cursor.getColumnIndex("upi");
        final int paymentModeIndex = cursor.getColumnIndex("payment_mode");
        final int paymentTypeIndex = cursor.getColumnIndex("payment_type");
        final int personPhoneNumberIndex = cursor.getColumnIndex("person_phone_number");
        final int nameIndex = cursor.getColumnIndex("name");
        final int tagIndex = cursor.getColumnIndex("tag");
        final int paymentDateIndex = cursor.getColumnIndex("payment_date");
        final int msgIndex = cursor.getColumnIndex("msg");
        final int extraIndex = cursor.getColumnIndex("extra");
        final int timeIndex = cursor.getColumnIndex("time");
        final int idIndex = cursor.getColumnIndex("id");
        final int addressIndex = cursor.getColumnIndex("address");
        final int uploadedIndex = cursor.getColumnIndex("uploaded");
        final int excludeIndex = cursor.getColumnIndex("exclude");
        final int uiNameIndex = cursor.getColumnIndex("ui_name");
        final int isSettlementShownIndex = cursor.getColumnIndex("is_settlement_shown");
        final int destinationIndex = cursor.getColumnIndex("destination");
        final int sourceIndex = cursor.getColumnIndex("source");
        final int isAnnouncedIndex = cursor.getColumnIndex("is_announced");
        final String _tmpTransactionId;
        // For example, with "SELECT gateway, amount FROM PaymentDB" only gateway and amount are
        // read. Every other string becomes null, payment_date becomes 0, the booleans false and
        // the int flags 0.
        _tmpTransactionId = (transactionIdIndex == -1) ? null : cursor.getString(transactionIdIndex);
        final String _tmpObjectId;
        _tmpObjectId = (objectIdIndex == -1) ? null : cursor.getString(objectIdIndex);
        final double _tmpAmount;
        _tmpAmount = (amountIndex == -1) ? 0.0 : cursor.getDouble(amountIndex);
        final String _tmpGateway;
        _tmpGateway = (gatewayIndex == -1) ? null : cursor.getString(gatewayIndex);
        final String _tmpUniqeIdentifier;
        _tmpUniqeIdentifier = (uniqeIdentifierIndex == -1) ? null : cursor.getString(uniqeIdentifierIndex);
        final String _tmpUpi;
        _tmpUpi = (upiIndex == -1) ? null : cursor.getString(upiIndex);
        final String _tmpPaymentMode;
        _tmpPaymentMode = (paymentModeIndex == -1) ? null : cursor.getString(paymentModeIndex);
        final String _tmpPaymentType;
        _tmpPaymentType = (paymentTypeIndex == -1) ? null : cursor.getString(paymentTypeIndex);
        final String _tmpPersonPhoneNumber;
        _tmpPersonPhoneNumber = (personPhoneNumberIndex == -1) ? null : cursor.getString(personPhoneNumberIndex);
        final String _tmpName;
        _tmpName = (nameIndex == -1) ? null : cursor.getString(nameIndex);
        final ArrayList<String> _tmpTag;
        // A missing tag column gives null. A tag column that is present always goes through
        // parseStringList, even when its value is NULL.
        _tmpTag = (tagIndex == -1) ? null : JsonUtils.parseStringList(cursor.getString(tagIndex));
        final long _tmpPaymentDate;
        _tmpPaymentDate = (paymentDateIndex == -1) ? 0L : cursor.getLong(paymentDateIndex);
        final String _tmpMsg;
        _tmpMsg = (msgIndex == -1) ? null : cursor.getString(msgIndex);
        final JsonObject _tmpExtra;
        _tmpExtra = (extraIndex == -1) ? null : JsonUtils.parseJsonObject(cursor.getString(extraIndex));
        final Long _tmpTime;
        // time and id need two checks: -1 for a column that is absent and isNull for a present
        // NULL value. Either one yields null.
        if (timeIndex == -1 || cursor.isNull(timeIndex)) {
            _tmpTime = null;
        } else {
            _tmpTime = cursor.getLong(timeIndex);
        }
        final Integer _tmpId;
        if (idIndex == -1 || cursor.isNull(idIndex)) {
            _tmpId = null;
        } else {
            _tmpId = cursor.getInt(idIndex);
        }
        final String _tmpAddress;
        _tmpAddress = (addressIndex == -1) ? null : cursor.getString(addressIndex);
        // An absent uploaded or exclude column reads as false, the same value a stored 0 gives.
        final boolean _tmpUploaded = (uploadedIndex == -1) ? false : (cursor.getInt(uploadedIndex) != 0);
        final boolean _tmpExclude = (excludeIndex == -1) ? false : (cursor.getInt(excludeIndex) != 0);
        final String _tmpUiName;
        _tmpUiName = (uiNameIndex == -1) ? null : cursor.getString(uiNameIndex);
        final int _tmpIsSettlementShown;
        _tmpIsSettlementShown = (isSettlementShownIndex == -1) ? 0 : cursor.getInt(isSettlementShownIndex);
        final String _tmpDestination;
        _tmpDestination = (destinationIndex == -1) ? null : cursor.getString(destinationIndex);
        final String _tmpSource;
        _tmpSource = (sourceIndex == -1) ? null : cursor.getString(sourceIndex);
        final int _tmpIsAnnounced;
        _tmpIsAnnounced = (isAnnouncedIndex == -1) ? 0 : cursor.getInt(isAnnouncedIndex);
        // The arguments follow the same 24-field order as the strict readers, so entities from raw
        // queries and fixed queries are built the same way.
        return new PaymentDb(_tmpTransactionId, _tmpObjectId, _tmpAmount, _tmpGateway,
                _tmpUniqeIdentifier, _tmpUpi, _tmpPaymentMode, _tmpPaymentType,
                _tmpPersonPhoneNumber, _tmpName, _tmpTag, _tmpPaymentDate, _tmpMsg, _tmpExtra,
                _tmpTime, _tmpId, _tmpAddress, _tmpUploaded, _tmpExclude, _tmpUiName,
                _tmpIsSettlementShown, _tmpDestination, _tmpSource, _tmpIsAnnounced);
    }
}
