/*
 * Turns a layout resource id plus an inflated root view into the matching data binding object for
 * 38 layouts. A static SparseIntArray maps each R.layout id to a dense code from 1 to 38.
 * getDataBinder switches on that code, checks that the root view's tag is exactly the expected
 * "layout/<name>_0" string, and constructs the paired BindingImpl class, throwing when the tag is
 * missing or different. Ids outside the table yield null, and collectDependencies names the base
 * adapters mapper as the one further mapper. getLayoutId goes the other way, from a tag back to a
 * layout id, and convertBrIdToString reads BR constants by reflection; the table is filled once in
 * the static initializer and only read after that.
 */
package com.callatra.deazzleutility;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.callatra.deazzleutility.binding.ActivityProfileBindingImpl;
import com.callatra.deazzleutility.binding.ActivityNewTransactionTabsBindingImpl;
import com.callatra.deazzleutility.binding.ActivityEditBankTransactionBindingImpl;
import com.callatra.deazzleutility.binding.FragmentStartupReportIncomeExpenseBindingImpl;
import com.callatra.deazzleutility.binding.LayoutRneLogItemBindingImpl;
import com.callatra.deazzleutility.binding.LayoutOrderItemBindingImpl;
import com.callatra.deazzleutility.binding.LayoutConfirmOrderItemBindingImpl;
import com.callatra.deazzleutility.binding.LayoutDashboardCardsBindingImpl;
import com.callatra.deazzleutility.binding.FragmentStartupReportCreditdebitCollectionBindingImpl;
import com.callatra.deazzleutility.binding.ItemPaymentGatewayBindingImpl;
import com.callatra.deazzleutility.binding.FragmentIncomeBindingImpl;
import com.callatra.deazzleutility.binding.ActivityPaymentGatewayReportBindingImpl;
import com.callatra.deazzleutility.binding.BroadcastTemplateLayoutBindingImpl;
import com.callatra.deazzleutility.binding.LayoutItemAllTransactionsBindingImpl;
import com.callatra.deazzleutility.binding.LayoutReportCardCellBindingImpl;
import com.callatra.deazzleutility.binding.LayoutItemCashTransactionsBindingImpl;
import com.callatra.deazzleutility.binding.FragmentLoginBindingImpl;
import com.callatra.deazzleutility.binding.FragmentGetStartedBindingImpl;
import com.callatra.deazzleutility.binding.ActivityOrderDetailsBindingImpl;
import com.callatra.deazzleutility.binding.LayoutItemOrdersBindingImpl;
import com.callatra.deazzleutility.binding.ActivityPartnerBindingImpl;
import com.callatra.deazzleutility.binding.ActivityMydetailsBindingImpl;
import com.callatra.deazzleutility.binding.LayoutProgressBindingImpl;
import com.callatra.deazzleutility.binding.ActivityEditQrpostransactionBindingImpl;
import com.callatra.deazzleutility.binding.EditOrderItemLayoutBindingImpl;
import com.callatra.deazzleutility.binding.LayoutAlertRegisterWithReferralCodeBindingImpl;
import com.callatra.deazzleutility.binding.ActivityReferralBindingImpl;
import com.callatra.deazzleutility.binding.ActivityReferralLogsBindingImpl;
import com.callatra.deazzleutility.binding.FragmentRneLogsBindingImpl;
import com.callatra.deazzleutility.binding.ActivitySettlementBindingImpl;
import com.callatra.deazzleutility.binding.FragmentSignUpBindingImpl;
import com.callatra.deazzleutility.binding.LayoutAlertRegisterBindingImpl;
import com.callatra.deazzleutility.binding.LayoutSmsSyncingBindingImpl;
import com.callatra.deazzleutility.binding.FragmentReportsBindingImpl;
import com.callatra.deazzleutility.binding.AudioCueSettingsItemBindingImpl;
import com.callatra.deazzleutility.binding.ActivityTrendLineReportBindingImpl;
import com.callatra.deazzleutility.binding.LayoutReferralBindingImpl;
import com.callatra.deazzleutility.binding.ActivityWeeklyReportBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every lookup goes through the shared static layoutCodes table, so any
 * number of instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the switch codes 1 to 38; 38 is the initial capacity,
     * matching the number of entries put below. SparseIntArray.get returns 0 for a missing key,
     * which is why no layout is given code 0.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(38);

    static {
        // Codes follow the alphabetical order of the layout names, and each one must match a case
        // label in getDataBinder. Adding a layout means a put here with the next unused code and a
        // case with the same number; a put without a case falls through the switch and returns
        // null.
        layoutCodes.put(R.layout.activity_edit_bank_transaction, 1);
        layoutCodes.put(R.layout.activity_edit_qrpostransaction, 2);
        layoutCodes.put(R.layout.activity_mydetails, 3);
        layoutCodes.put(R.layout.activity_new_transaction_tabs, 4);
        layoutCodes.put(R.layout.activity_order_details, 5);
        layoutCodes.put(R.layout.activity_partner, 6);
        layoutCodes.put(R.layout.activity_payment_gateway_report, 7);
        layoutCodes.put(R.layout.activity_profile, 8);
        layoutCodes.put(R.layout.activity_referral, 9);
        layoutCodes.put(R.layout.activity_referral_logs, 10);
        layoutCodes.put(R.layout.activity_settlement, 11);
        layoutCodes.put(R.layout.activity_trend_line_report, 12);
        layoutCodes.put(R.layout.activity_weekly_report, 13);
        layoutCodes.put(R.layout.audio_cue_settings_item, 14);
        layoutCodes.put(R.layout.broadcast_template_layout, 15);
        layoutCodes.put(R.layout.edit_order_item_layout, 16);
        layoutCodes.put(R.layout.fragment_get_started, 17);
        layoutCodes.put(R.layout.fragment_income, 18);
        layoutCodes.put(R.layout.fragment_login, 19);
        layoutCodes.put(R.layout.fragment_reports, 20);
        layoutCodes.put(R.layout.fragment_rne_logs, 21);
        layoutCodes.put(R.layout.fragment_sign_up, 22);
        layoutCodes.put(R.layout.fragment_startup_report_creditdebit_collection, 23);
        layoutCodes.put(R.layout.fragment_startup_report_income_expense, 24);
        layoutCodes.put(R.layout.item_payment_gateway, 25);
        layoutCodes.put(R.layout.layout_alert_register, 26);
        layoutCodes.put(R.layout.layout_alert_register_with_referral_code, 27);
        layoutCodes.put(R.layout.layout_confirm_order_item, 28);
        layoutCodes.put(R.layout.layout_dashboard_cards, 29);
        layoutCodes.put(R.layout.layout_item_all_transactions, 30);
        layoutCodes.put(R.layout.layout_item_cash_transactions, 31);
        layoutCodes.put(R.layout.layout_item_orders, 32);
        layoutCodes.put(R.layout.layout_order_item, 33);
        layoutCodes.put(R.layout.layout_progress, 34);
        layoutCodes.put(R.layout.layout_referral, 35);
        layoutCodes.put(R.layout.layout_report_card_cell, 36);
        layoutCodes.put(R.layout.layout_rne_log_item, 37);
        // Highest code in the table; the final case of the switch must carry the same 38.
        layoutCodes.put(R.layout.layout_sms_syncing, 38);
    }

    /**
     * Single-root lookup: the layout id selects a case, the root view's tag confirms the match,
     * and each call builds a new binding, with nothing cached between calls.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any id that was never put reads back as 0, the SparseIntArray default.
        int localizedLayoutId = layoutCodes.get(layoutId);
        // Codes start at 1, so this test separates mapped layouts from unknown ones; unknown ids
        // skip every tag check and reach the final return null.
        if (localizedLayoutId > 0) {
            // The tag is read only for mapped layouts, so a tagless view whose layout id is
            // unknown returns null instead of throwing.
            final Object tag = view.getTag();
            // For a mapped layout a missing tag is an error, not a non-match, and it raises a
            // plain RuntimeException rather than the IllegalArgumentException used for a wrong
            // tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No default branch: a code present in layoutCodes without a case here would leave the
            // switch and return null.
            switch (localizedLayoutId) {
                case 1: {
                    // equals is called on the literal, so the test works for a tag of any type; a
                    // tag that is not a String, or a String with another name or suffix, fails it.
                    if ("layout/activity_edit_bank_transaction_0".equals(tag)) {
                        return new ActivityEditBankTransactionBindingImpl(bindingComponent, view);
                    }
                    // Reached when a tag is present but differs; the message names the layout this
                    // code expects and appends the received tag through its toString.
                    throw new IllegalArgumentException("The tag for activity_edit_bank_transaction is invalid. Received: " + tag);
                }
                case 2: {
                    // Code 2 comes only from activity_edit_qrpostransaction's id, so passing this
                    // test means the id and the tag agree on the same layout.
                    if ("layout/activity_edit_qrpostransaction_0".equals(tag)) {
                        return new ActivityEditQrpostransactionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_qrpostransaction is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_mydetails_0".equals(tag)) {
                        // Binding class names do not follow layout names. activity_mydetails
                        // builds ActivityMydetailsBindingImpl while activity_profile builds
                        // ActivityProfileBindingImpl, so keep the pairs exactly as listed when renaming
                        // either side.
                        return new ActivityMydetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mydetails is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_new_transaction_tabs_0".equals(tag)) {
                        return new ActivityNewTransactionTabsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_transaction_tabs is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_order_details_0".equals(tag)) {
                        return new ActivityOrderDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order_details is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/activity_partner_0".equals(tag)) {
                        return new ActivityPartnerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_partner is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_payment_gateway_report_0".equals(tag)) {
                        return new ActivityPaymentGatewayReportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_payment_gateway_report is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/activity_profile_0".equals(tag)) {
                        // activity_profile maps to ActivityProfileBindingImpl, not to
                        // ActivityMydetailsBindingImpl.
                        return new ActivityProfileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/activity_referral_0".equals(tag)) {
                        // activity_referral builds ActivityReferralBindingImpl, while layout_referral builds
                        // LayoutReferralBindingImpl.
                        return new ActivityReferralBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_referral is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/activity_referral_logs_0".equals(tag)) {
                        // ActivityReferralLogsBindingImpl belongs to activity_referral_logs.
                        // FragmentRneLogsBindingImpl belongs to fragment_rne_logs, so the two are not
                        // interchangeable.
                        return new ActivityReferralLogsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_referral_logs is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/activity_settlement_0".equals(tag)) {
                        // activity_settlement has code 11; the literal must spell the layout name
                        // exactly as the resource does, since the String comparison is case
                        // sensitive.
                        return new ActivitySettlementBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settlement is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/activity_trend_line_report_0".equals(tag)) {
                        return new ActivityTrendLineReportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_trend_line_report is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/activity_weekly_report_0".equals(tag)) {
                        return new ActivityWeeklyReportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_weekly_report is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/audio_cue_settings_item_0".equals(tag)) {
                        return new AudioCueSettingsItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for audio_cue_settings_item is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/broadcast_template_layout_0".equals(tag)) {
                        return new BroadcastTemplateLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for broadcast_template_layout is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/edit_order_item_layout_0".equals(tag)) {
                        return new EditOrderItemLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_order_item_layout is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/fragment_get_started_0".equals(tag)) {
                        return new FragmentGetStartedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_get_started is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/fragment_income_0".equals(tag)) {
                        return new FragmentIncomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_income is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        // Worked case: the id R.layout.fragment_login gives code 19; a tag of
                        // "layout/fragment_login_0" builds the binding, while a tag such as
                        // "layout/fragment_login_1" reaches the throw below.
                        return new FragmentLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/fragment_reports_0".equals(tag)) {
                        return new FragmentReportsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reports is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/fragment_rne_logs_0".equals(tag)) {
                        // This is the binding for fragment_rne_logs, distinct from
                        // ActivityReferralLogsBindingImpl used for activity_referral_logs.
                        return new FragmentRneLogsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_rne_logs is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/fragment_sign_up_0".equals(tag)) {
                        // FragmentSignUpBindingImpl is the class built for fragment_sign_up.
                        return new FragmentSignUpBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/fragment_startup_report_creditdebit_collection_0".equals(tag)) {
                        // FragmentStartupReportCreditdebitCollectionBindingImpl serves this layout while ItemPaymentGatewayBindingImpl
                        // serves item_payment_gateway. The Impl suffix does not pair them.
                        return new FragmentStartupReportCreditdebitCollectionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_report_creditdebit_collection is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/fragment_startup_report_income_expense_0".equals(tag)) {
                        return new FragmentStartupReportIncomeExpenseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_report_income_expense is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/item_payment_gateway_0".equals(tag)) {
                        // Built for item_payment_gateway, unrelated to FragmentStartupReportCreditdebitCollectionBindingImpl used by
                        // fragment_startup_report_creditdebit_collection.
                        return new ItemPaymentGatewayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_payment_gateway is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/layout_alert_register_0".equals(tag)) {
                        // Plain layout_alert_register builds LayoutAlertRegisterBindingImpl.
                        return new LayoutAlertRegisterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_alert_register is invalid. Received: " + tag);
                }
                case 27: {
                    if ("layout/layout_alert_register_with_referral_code_0".equals(tag)) {
                        // The referral-code variant builds LayoutAlertRegisterWithReferralCodeBindingImpl, not
                        // LayoutAlertRegisterBindingImpl.
                        return new LayoutAlertRegisterWithReferralCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_alert_register_with_referral_code is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/layout_confirm_order_item_0".equals(tag)) {
                        return new LayoutConfirmOrderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_confirm_order_item is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/layout_dashboard_cards_0".equals(tag)) {
                        return new LayoutDashboardCardsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_dashboard_cards is invalid. Received: " + tag);
                }
                case 30: {
                    if ("layout/layout_item_all_transactions_0".equals(tag)) {
                        return new LayoutItemAllTransactionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_all_transactions is invalid. Received: " + tag);
                }
                case 31: {
                    if ("layout/layout_item_cash_transactions_0".equals(tag)) {
                        return new LayoutItemCashTransactionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_cash_transactions is invalid. Received: " + tag);
                }
                case 32: {
                    if ("layout/layout_item_orders_0".equals(tag)) {
                        // layout_item_orders builds LayoutItemOrdersBindingImpl, while layout_order_item
                        // builds LayoutOrderItemBindingImpl.
                        return new LayoutItemOrdersBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_orders is invalid. Received: " + tag);
                }
                case 33: {
                    if ("layout/layout_order_item_0".equals(tag)) {
                        // layout_order_item maps to LayoutOrderItemBindingImpl, not to
                        // LayoutItemOrdersBindingImpl.
                        return new LayoutOrderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_order_item is invalid. Received: " + tag);
                }
                case 34: {
                    if ("layout/layout_progress_0".equals(tag)) {
                        // layout_progress, code 34, follows the same rule as every case: one exact
                        // tag, one binding class, and anything else throws.
                        return new LayoutProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_progress is invalid. Received: " + tag);
                }
                case 35: {
                    if ("layout/layout_referral_0".equals(tag)) {
                        // layout_referral builds LayoutReferralBindingImpl, not ActivityReferralBindingImpl.
                        return new LayoutReferralBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_referral is invalid. Received: " + tag);
                }
                case 36: {
                    if ("layout/layout_report_card_cell_0".equals(tag)) {
                        return new LayoutReportCardCellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_report_card_cell is invalid. Received: " + tag);
                }
                case 37: {
                    if ("layout/layout_rne_log_item_0".equals(tag)) {
                        // layout_rne_log_item builds LayoutRneLogItemBindingImpl.
                        return new LayoutRneLogItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_rne_log_item is invalid. Received: " + tag);
                }
                case 38: {
                    if ("layout/layout_sms_syncing_0".equals(tag)) {
                        // Code 38 is the last one put into layoutCodes, and every case either
                        // returns or throws, so a mapped id never reaches the return after the
                        // switch.
                        return new LayoutSmsSyncingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_sms_syncing is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from layoutCodes; null signals that this mapper has no
        // binding for the id.
        return null;
    }

    /**
     * Multi-root variant: it rejects null or empty arrays and, for a mapped layout, requires a tag
     * on the first view, but it has no switch, so it never constructs a binding and returns null
     * whenever it does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checked first so that views[0] below cannot fail on a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is examined; the other views in the array are never read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Mapped and unmapped ids both end here once the tag check has passed.
        return null;
    }

    /**
     * Returns a new list on each call, sized for its single entry: a fresh instance of the base
     * adapters DataBinderMapperImpl from androidx.databinding.library.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /** The layout whose root tag is "layout/<name>_0", or 0 when none of the mapped layouts has it. */
    @Override
    public int getLayoutId(String tag) {
        // The null test is in the loop condition, so a null tag returns 0 without touching
        // resources. Otherwise this is a linear scan over up to 38 keys with a resource name
        // lookup for each, not a direct table lookup.
        for (int i = 0; tag != null && i < layoutCodes.size(); i++) {
            // keyAt walks the keys in ascending resource id order, which need not match the code
            // order 1 to 38; the scan stops at the first key whose name fits.
            int layoutId = layoutCodes.keyAt(i);
            // The expected tag is rebuilt from the resource entry name: a key whose entry name is
            // fragment_login matches only the string "layout/fragment_login_0". Resources are read
            // through the context that App.Companion.appContext() returns.
            if (tag.equals("layout/" + App.Companion.appContext().getResources().getResourceEntryName(layoutId) + "_0")) {
                return layoutId;
            }
        }
        // 0 is not a valid Android resource id, so it works as the not-found value; a tag with
        // another suffix such as _1 also ends here.
        return 0;
    }

    /** The name of the BR field that holds the given variable id. */
    @Override
    public String convertBrIdToString(int localId) {
        // getFields returns only public fields, including inherited ones, in no guaranteed order,
        // so if two fields held the same value either name could be returned.
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // getInt with a null receiver reads a static field; the first field whose value
                // equals localId wins and its name is returned.
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // One inaccessible field ends the whole search with null instead of moving on to
                // the next field.
                return null;
            }
        }
        // No public BR field holds localId, which includes the case where BR declares no public
        // fields at all.
        return null;
    }
}
